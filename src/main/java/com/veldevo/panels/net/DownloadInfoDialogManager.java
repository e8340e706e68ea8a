/*
 * Fetches download-info entries from the server, builds one dialog per entry, shows the dialogs
 * one after another, and reports each "check" click back to the server. Calls must go in order:
 * requestCheck fills downloadInfoList and calls finish, createInfoDialogComponent builds
 * dialogList from that list, and setCompleteListener must run before showDownloadInfoDialog walks
 * the dialogs. The iterator field indexes both lists at once. Once showDialog is false (offline, a
 * connection failure or an empty list), later requestCheck and createInfoDialogComponent calls do
 * nothing.
 */
package com.veldevo.panels.net;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.DownloadInfoDialogData;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.adwars.DownloadInfoDialogUI;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * ダウンロード案内ダイアログの管理
 */
public class DownloadInfoDialogManager extends DataManagerBase {
    private static final String TAG = "DownloadInfoDialogManager";
    private boolean showDialog;
    private List<DownloadInfoDialogData> downloadInfoList;
    private ArrayList<DownloadInfoDialogUI> dialogList;
    private OnFinishListener complete;
    /**
     * Position of the dialog now shown, in both dialogList and downloadInfoList. It starts at 0,
     * only grows, and is never reset in this class.
     */
    private int iterator;

    /**
     * All dialogs share this listener, and it reports the entry at the current iterator. This is
     * correct only because dialogList is built in the same order as downloadInfoList.
     */
    private OnClickUIListener check = new OnClickUIListener() {
        @Override
        public void onClick() {
            requestDialogChecking(downloadInfoList.get(iterator));
        }
    };

    private static DownloadInfoDialogManager ourInstance = new DownloadInfoDialogManager();
    public static DownloadInfoDialogManager get() {
        return ourInstance;
    }
    private DownloadInfoDialogManager() {
        showDialog = true;
        downloadInfoList = new ArrayList<>();
        dialogList = new ArrayList<>();
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void requestCheck(final OnFinishListener finish) {
        // On this early return, and on a server-side error below, finish is never called, so the
        // caller's continuation runs only after a successful fetch.
        if(!PlatformFactory.get().isConnected() || !showDialog) {
            showDialog = false;
            return;
        }

        JsonObject userJson = UserManager.get().createUserJsonObjectOffline();
        userJson.addProperty("language", DeviceLanguageUtil.get().getLanguageCode());
        userJson.addProperty("time", System.currentTimeMillis());

        connectStart(URLManager.URL_DOWNLOAD_INFO_GET, userJson, new HttpResponseAdapter() {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {
                ResultData result = analyzeHttpResponse(httpResponse);
                // A flag of 0 means success. The decoded list replaces the previous one wholesale
                // rather than merging with it.
                if (result.getFlag() == 0) {
                    downloadInfoList = (List<DownloadInfoDialogData>)HttpResultDataAnalyzer.get().getData(jsonObject, new TypeToken<List<DownloadInfoDialogData>>(){}.getType());
                    BsLog.logi(TAG, "get Respons OK = " + downloadInfoList.toString());
                    finish.onFinish();
                } else {
                    BsLog.logi(TAG, "Result Error " + result.getMessage());
                    commonRetFailed("DownlodInfo failed", null, null);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                BsLog.logi(TAG, "connect failed" + t.getMessage());

                // A transport failure disables the dialogs for this instance, while a result error
                // above leaves showDialog unchanged.
                showDialog = false;
                commonRetFailed("UserLife failed", null, null);
            }
        });
    }

    /**
     * A null entry or an offline device skips the report silently. The server's answer is only
     * logged and does not affect which dialog comes next.
     */
    private void requestDialogChecking(DownloadInfoDialogData data) {
        if(data == null || !PlatformFactory.get().isConnected()) {
            return;
        }

        JsonObject userJson = UserManager.get().createUserJsonObjectOffline();
        userJson.addProperty("time", System.currentTimeMillis());
        userJson.addProperty("info",data.getId());

        connectStart(URLManager.URL_DOWNLOAD_INFO_CHECK, userJson, new HttpResponseAdapter() {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {
                ResultData result = analyzeHttpResponse(httpResponse);
                if (result.getFlag() == 0) {
                    BsLog.logi(TAG, "get Respons OK = " + result.getMessage());
                } else {
                    BsLog.logi(TAG, "Result Error " + result.getMessage());
                    commonRetFailed("DownlodInfo failed", null, null);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                BsLog.logi(TAG, "connect failed");
                // A failed report also sets showDialog false, which blocks later fetches and
                // rebuilds but not the dialog sequence already running.
                showDialog = false;
                commonRetFailed("DownlodInfo failed", null, null);
            }
        });
    }

    public void setCompleteListener(OnFinishListener listener) {
        complete = listener;
    }

    /**
     * With two dialogs, iterator 0 shows the first. Closing it moves to 1 and shows the second,
     * and closing that moves to 2, where 2 <= 2 ends the sequence. complete is called
     * unconditionally at the end, so it must be set before then.
     */
    public void showDownloadInfoDialog() {
        if(dialogList.size() <= iterator) {
            showDialog = false;
            complete.onFinish();
            return;
        }

        dialogList.get(iterator).show();
    }

    public void createInfoDialogComponent() {
        //ダイアログリストがない場合はDialogを表示しない
        if(downloadInfoList.isEmpty()) {
            showDialog = false;
            return;
        }

        if(!showDialog) return;

        // Clearing first stops a rebuild from appending a second copy of every dialog.
        if(!dialogList.isEmpty()) dialogList.clear();

        for(DownloadInfoDialogData data : downloadInfoList) {
            // Each dialog's close listener advances iterator and shows the next dialog, which
            // chains the dialogs until showDownloadInfoDialog runs past the end.
            dialogList.add(new DownloadInfoDialogUI(data.getImageName(),data.getLinkUrl(),check,new OnClickUIListener() {
                @Override
                public void onClick() {
                    iterator++;
                    showDownloadInfoDialog();
                }
            }));
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
