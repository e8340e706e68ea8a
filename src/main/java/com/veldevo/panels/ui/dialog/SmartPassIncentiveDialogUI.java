/*
 * Shows a campaign image loaded from a fixed URL; tapping it opens the given url in the browser,
 * and the close button is wired to close. When isAlreadyShow is true, it also asks
 * IncentiveManager to check for incentive items. On the reply it dismisses this dialog and either
 * steps through one receive dialog per returned message or, on failure, calls close directly. The
 * resume runnable always passes true, so a rebuilt dialog makes the check.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.net.entity.SmartPassIncentiveReceiveData;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.SmartPassIncentiveReceiveListener;

import java.util.List;

public class SmartPassIncentiveDialogUI extends DialogUIBaseWindowB{
	static final String TAG = "SmartPassIncentiveDialogUI";
	public SmartPassIncentiveDialogUI() {
		super();
	}

	public boolean show(boolean isAlreadyShow,final String url, final OnClickUIListener close) {

		if(!super.initialize(null)) {
			return false;
		}

		dialog.getBase().setDebug(true);
		DialogUI.setResumeDialogRunnable(new Runnable() {

			@Override
			public void run() {
				SmartPassIncentiveDialogUI.this.show(true,url,close);
			}
		});

		//スマートパスの特典アイテム付与処理
		if(isAlreadyShow) {
			// The isEnable check skips building the log string when logging is off.
			if(BsLog.isEnable()) {
				BsLog.logi(TAG, "url = " + URLManager.URL_SMARTPASS_INCENTIVE);
			}
			IncentiveManager.get().requestCheckSmartPassIncentive(new SmartPassIncentiveReceiveListener() {

				@Override
				public void onReceived(boolean success, SmartPassIncentiveReceiveData data) {
					if(BsLog.isEnable()) {
						BsLog.logi(TAG, "success = " + success);
					}

					dismiss();
					if(success){
						showDialog(0,data.getMessages().size(),data.getMessages(),close);
					}else{
						if(close != null){
							close.onClick();
						}
					}
				}
			});
		}

		//キャンペーン画像表示
		ImageViewGL imageViewGL = new ImageViewGL(Anchor.CENTER,URLManager.URL_SMARTPASS_CAMP_IMAGE,0,0,560,490, null, new OnClickUIListener() {

			@Override
			public void onClick() {

				if(BsLog.isEnable()) {
					BsLog.logi(TAG, "url = " + url);
				}

				PlatformFactory.get().openUrlForBrowser(url);
			}
		});
		imageViewGL.setPosition(0, 0);
		imageViewGL.setScaleAnimation(false);
		dialog.addView(imageViewGL);

		addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, close);
		super.show();
		return true;
	}


	/**
	 * Shows messages[i] in a fresh receive dialog. Its button dismisses that dialog and then
	 * either recurses with i + 1 or, at the last index, calls close. For three messages, i = 0, 1
	 * and 2 are shown in turn, and the tap at i = 2 calls close.
	 */
	private void showDialog(final int i,final int len,final List<String> messages, final OnClickUIListener close){
		final SmartPassIncentiveReceiveDialogUI dialog = new SmartPassIncentiveReceiveDialogUI();
		dialog.show(new OnClickUIListener() {

			@Override
			public void onClick() {
				if(i == len - 1){
					dialog.dismiss();
					if(close != null){
						close.onClick();
					}
				}else{
					dialog.dismiss();
					showDialog(i + 1, len, messages, close);
				}
			}
		}, messages.get(i));
	}
}
