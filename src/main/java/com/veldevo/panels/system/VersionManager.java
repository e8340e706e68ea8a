/*
 * Asks the server whether the app or its data files need updating and routes the answer to a
 * VersionUpResultListener. Each request posts the app version and OS name; local file timestamps
 * are added only when the check interval has passed since the last recorded check. Flags 0, 2 and
 * 3 each call updateCheckTime and then onSuccess, onNeedAppVersionUp or onUpdateFiles; any other
 * flag calls onFailed. showFilesUpdateDialog switches to the file-update screen once its dialog is
 * tapped.
 */
package com.veldevo.panels.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.VersionUpData;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.screen.UpdateFilesScreen;
import com.veldevo.panels.ui.OnClickUIListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class VersionManager extends DataManagerBase {

	private static final String LOG_TAG = "VersionManager";

	private static final VersionManager self = new VersionManager();
    public static VersionManager get() { return self; }
    private VersionManager() {}
    
    
    /** 最後にチェックした時のミリ秒 */
    private long mLastFileCheckTime = 0;
    

    /**
     * reqListener may be null; the success-path callbacks are then skipped, though updateCheckTime
     * still runs for flags 0, 2 and 3.
     */
    public void requestCheckVersionUp(final VersionUpResultListener reqListener) {
		JsonObject postData = new JsonObject();
		postData.addProperty("version", PlatformFactory.get().getAppVersionCode());
		postData.addProperty("os", PlatformFactory.get().getDeviceInfo().getOsName());
		if(isFileCheckEnable() == true) {
			addFilesVersionData(postData);
		}
		

		connectStart(URLManager.URL_VERSION_UP_CHECK, postData, new HttpResponseAdapter(){
	         @Override
	         public void onSuccess(Net.HttpResponse httpResponse) {
	        	 ResultData resultData = analyzeHttpResponse(httpResponse);
	        	 
	        	 if (resultData.getFlag() == 0) {
	        		 updateCheckTime();
	        		 if (reqListener != null) {
	        			 reqListener.onSuccess();
	        		 }
	        	 } else if (resultData.getFlag() == 2) {
	    			 updateCheckTime();
	        		 if (reqListener != null) {
		        		 // jsonObject is inherited from DataManagerBase and read right after
		        		 // analyzeHttpResponse; title, message and url are URL-decoded before the
		        		 // listener sees them.
		        		 VersionUpData data = HttpResultDataAnalyzer.get().getData(jsonObject, VersionUpData.class);
		        		 reqListener.onNeedAppVersionUp(NetUtil.urlDecode(data.getTitle()), 
		        				 NetUtil.urlDecode(data.getMessage()), NetUtil.urlDecode(data.getUrl()));
		        	 }
	        	 } else if (resultData.getFlag() == 3) {
	    			 updateCheckTime();
	        		 if (reqListener != null) {
			        	 reqListener.onUpdateFiles();
	        		 }
	        	 } else {
	        		 // Any other flag, e.g. 1, reports failure with a null throwable and leaves
	        		 // the check time unchanged.
	        		 if (reqListener != null) {
		                 reqListener.onFailed(null);
		        	 }
	        	 }
	         }
	         
	         @Override
	         public void onFailed(Throwable t) {
	        	 commonRetFailed("requestCheckVersionUp failed", reqListener, t);
	         }
	     });
    }
    
    public void showFilesUpdateDialog(final GameContext context) {
    	//ファイル更新ダイアログを表示し、押されたら更新画面へ遷移する
    	ErrorDialog.show(ErrorType.UPDATE_FILE, new OnClickUIListener(){
			@Override
			public void onClick() {
				// The click callback hands the screen change to Gdx.app.postRunnable, which runs
				// it on the rendering thread.
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run() {
						context.setScreen(new UpdateFilesScreen(context));
					}
				});
			}
		});
    }


	/**
	 * リクエスト用JsonObjectにファイルバージョンチェック用データを付け足す
	 */
	public void addFilesVersionData(JsonObject postData) {
		// One array entry per local timestamp, in the order the file manager returns them, sent
		// under "vercheck" together with the setting facade's check value.
		final long[] filesVersion = EntityDataFileManager.get().getLocalFilesTimestampArray();
		JsonArray array = new JsonArray();
		for(long local: filesVersion) {
			array.add(new JsonPrimitive(local));
		}
		postData.add("vercheck", array);
		postData.addProperty("vercheck_value", GameSettingFacade.get().getFileCheckValue());
	}
	
	public boolean isFileCheckEnable() {
		boolean flg = true;
		// Zero means no check has been recorded yet, so the first call always allows a check.
		if(mLastFileCheckTime != 0) {
			// Blocked while now is before last plus interval, e.g. last 1,000,000 ms with interval
			// 60,000 allows the next check from 1,060,000 ms.
			if(System.currentTimeMillis() < mLastFileCheckTime + GameSettingFacade.get().getFileCheckInterval()) {
				flg = false;
			}
		}
		if (BsLog.isEnable()) {
    		BsLog.logi(LOG_TAG, "VersionManager.isFileCheckEnable() " +
    				"lastTime = " + mLastFileCheckTime +
    				", nextTime = " +  (mLastFileCheckTime + GameSettingFacade.get().getFileCheckInterval()) +
    				", flg = " + flg);
    	}
		return flg;
	}
	
	public void updateCheckTime() {
		// The time only moves when a check was due, so a response arriving inside the interval
		// does not push the next check further out.
		if(isFileCheckEnable() == true) {
			mLastFileCheckTime = System.currentTimeMillis();
		}
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
