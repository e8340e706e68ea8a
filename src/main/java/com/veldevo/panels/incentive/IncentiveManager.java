/*
 * Keeps one shared instance that asks the server about incentives and holds the result for a later
 * dialog. Both requests run only when the platform reports CarrierType.AU on a cellular network;
 * otherwise the listener is answered at once with false. requestCheckSmartPassShowAd sets a show
 * flag and builds a destination URL when the server says to show. A caller can then read
 * isShowIncentiveDialog and call showIncentiveDialog, which opens the dialog with that URL and
 * clears both values. requestCheckSmartPassIncentive separately reports whether any unclaimed
 * messages exist.
 */
package com.veldevo.panels.incentive;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.SmartPassIncentiveType;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.SmartPassIncentiveData;
import com.veldevo.panels.net.entity.SmartPassIncentiveReceiveData;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
import com.veldevo.panels.platform.device.CarrierType;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.SmartPassIncentiveReceiveListener;
import com.veldevo.panels.ui.dialog.SmartPassIncentiveDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonObject;

/**
 *  スマートパス インセンティブ管理クラス
 */
public class IncentiveManager extends DataManagerBase {
    private static final String TAG = "IncentiveManager";

    /**
     * Created once in the private constructor and reused by every showIncentiveDialog call.
     */
    private SmartPassIncentiveDialogUI smartPassIncentiveDialogUI; // スマートパスインセンティブダイアログ

    // インセンティブダイアログを出すフラグ
    private boolean mIsShowIncentiveDialog = false;

    // 公認サイトのURL
    private String mUrlIncentive = "";

    // シングルトン
    private static IncentiveManager self = new IncentiveManager();
    /**
     * The instance is built when the class is initialised, so every caller shares the same flag
     * and URL.
     */
    public static IncentiveManager get() {
        return self;
    }

    private IncentiveManager() {
        smartPassIncentiveDialogUI = new SmartPassIncentiveDialogUI();
    }

    /**
     * リセット
     */
    public void reset() {
        // Both values go back to their defaults, so isShowIncentiveDialog stays false until a
        // later show check succeeds.
        mIsShowIncentiveDialog = false;
        mUrlIncentive = "";
    }

    /**
     * インセンティブダイアログ表示するかのフラグを取得
     */
    public boolean isShowIncentiveDialog() {
        return mIsShowIncentiveDialog;
    }

    /**
     * 公認サイトのURLを取得
     */
    public String getUrlIncentive() {
        return mUrlIncentive;
    }

    /**
     * インセンティブ表示ダイアログを表示
     */
    public void showIncentiveDialog(OnClickUIListener listener) {
        if(BsLog.isEnable()) {
            BsLog.logi(TAG, "showIncentiveDialog()");
        }

        // The URL is passed before reset runs, so the dialog gets the value from the last
        // successful show check; a second call with no new check passes the cleared value.
        smartPassIncentiveDialogUI.show(false, mUrlIncentive, listener);

        // インセンティブ用の変数を初期化
        reset();
    }

    /**
     * 未受け取りのインセンティブが存在するかを確認
     */
    public void requestCheckSmartPassIncentive(final SmartPassIncentiveReceiveListener listener) {
        PlatformFactoryInterface platform = PlatformFactory.get();
        if (platform.getCarrierType() == CarrierType.AU && platform.isCellularNetWork()) {
            // au かつ LTE、3G、2Gの場合、APIを呼ぶ（Wi-Fiはやらない）

            JsonObject jsonObject = createUserJsonObject();

            // The request body carries only the user and device ids from createUserJsonObject.
            connectStart(URLManager.URL_SMARTPASS_INCENTIVE, jsonObject, new HttpResponseAdapter() {
                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    if (BsLog.isEnable()) BsLog.logi("CheckSmartPassIncentive","Success");
                    ResultData result = analyzeHttpResponse(httpResponse);

                    // A flag of 0 is success; any other flag is logged with its error code and
                    // reported through commonFailed.
                    if (result.getFlag() == 0) {
                        // API成功
                        SmartPassIncentiveReceiveData IncentiveData = HttpResultDataAnalyzer.get().getData(IncentiveManager.this.jsonObject, SmartPassIncentiveReceiveData.class);
                        // The payload above is read from the inherited jsonObject field, qualified
                        // with IncentiveManager.this so that it is not the request object local to
                        // this method.
                        if (IncentiveData != null ){
                            if (listener != null) {
                                // 未受け取りドロップがあるかどうか判別する
                                if (IncentiveData.getMessages() != null && IncentiveData.getMessages().size() > 0) {
                                    // 1つでも未受け取りドロップがある場合は、trueを返却にする
                                    listener.onReceived(true, IncentiveData);
                                } else {
                                    // Null and empty message lists both report false but still
                                    // hand over the parsed data.
                                    listener.onReceived(false, IncentiveData);
                                }
                            }
                        }
                        else{
                            if (BsLog.isEnable())BsLog.logi("CheckSmartPassIncentive","return value is null");
                            commonFailed();
                        }
                    } else {
                        if (BsLog.isEnable())BsLog.logi("CheckSmartPassIncentive","return ERROR. ErrorCode = " + result.getError_code());
                        commonFailed();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    if (BsLog.isEnable())BsLog.logi("CheckSmartPassIncentive","called onFailed() t = " + t.toString());
                    commonFailed();
                }

                // Shared by missing-data, server-error and transport failures; the listener gets
                // false and null data.
                private void commonFailed() {
                    if (BsLog.isEnable())BsLog.logi("CheckSmartPassIncentive","called commonFailed()");
                    listener.onReceived(false,null);
                }
            });

        } else {
            // au かつモバイル回線でなければそのまま返却
            listener.onReceived(false,null);
        }
    }

    /**
     * スマートパス経由型 公認サイトの表示判別
     * @param stageId          ステージid
     * @param smartPassIncentiveType  スマートパスドロップのタイプ
     * @param listener         通信完了リスナー
     */
    public void requestCheckSmartPassShowAd(final int stageId,final SmartPassIncentiveType smartPassIncentiveType,final OnCompleteListener listener) {

        // Same carrier and network gate as requestCheckSmartPassIncentive.
        PlatformFactoryInterface platform = PlatformFactory.get();
        if (platform.getCarrierType() == CarrierType.AU && platform.isCellularNetWork()) {

            JsonObject jsonObject = createUserJsonObject();
            // The stage id and the incentive type's id are added to the user fields.
            jsonObject.addProperty("stage_id",stageId);
            jsonObject.addProperty("type",smartPassIncentiveType.getId());

            connectStart(URLManager.URL_SMARTPASS_SHOW_AD, jsonObject, new HttpResponseAdapter() {
                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    if (BsLog.isEnable()) BsLog.logi("CheckSmartPassIncentive","Success");
                    ResultData result = analyzeHttpResponse(httpResponse);

                    if (result.getFlag() == 0) {
                        // API成功
                        SmartPassIncentiveData showData = HttpResultDataAnalyzer.get().getData(IncentiveManager.this.jsonObject, SmartPassIncentiveData.class);
                        // As in the other request, the parsed data comes from the inherited
                        // jsonObject field.
                        if (showData != null) {
                            // The flag and URL are set only inside this branch, so with a null
                            // listener the response is parsed but nothing is stored.
                            if (listener != null) {
                                // Any show value above 0 means show. A value of 0 or below answers
                                // false and leaves the stored flag and URL as they were.
                                if (showData.getShow() > 0) {
                                    // 公認サービスのURLを生成
                                    mIsShowIncentiveDialog = true;
                                    // The URL combines the user's invite token from UserSettings
                                    // with the app key returned by the server.
                                    mUrlIncentive = URLManager.getUrlSmartpassMiddle(UserSettings.get().getUserInviteToken(), showData.getAppKey());
                                    listener.onCompleted(true);

                                    BsLog.logi("IncentiveManager","CheckSmartPassIncentive setShow TRUE");
                                } else {
                                    listener.onCompleted(false);

                                    BsLog.logi("IncentiveManager","CheckSmartPassIncentive setShow FALSE");
                                }
                            }
                        }
                        else{
                            if (BsLog.isEnable())BsLog.logi("CheckSmartPassShowAd","return data is null");
                            commonFailed();
                        }
                    } else {
                        if (BsLog.isEnable())BsLog.logi("CheckSmartPassShowAd","return ERROR. ErrorCode = " + result.getError_code());
                        commonFailed();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    if (BsLog.isEnable())BsLog.logi("CheckSmartPassShowAd","called onFailed() t = " + t.toString());
                    commonFailed();
                }

                private void commonFailed() {
                    // Failures here are logged and the listener is answered with false. The flag
                    // and URL keep their previous values.
                    if (BsLog.isEnable())BsLog.logi("CheckSmartPassShowAd","called commonFailed()");
                    if (listener != null) {
                        listener.onCompleted(false);
                    }
                }
            });

        } else {
            // Answered synchronously, before any network call.
            listener.onCompleted(false);
        }
    }

    /**
     * ユーザ情報を含むJsonObject生成
     */
    public JsonObject createUserJsonObject() {
        // With no user info the object is empty, and callers still send it.
        UserInfo info = UserManager.get().getUserInfo();
        JsonObject jsonObject = new JsonObject();
        if (info != null) {
            jsonObject.addProperty("user_id", info.getId());
            jsonObject.addProperty("device_id", info.getDevice_id());
        }
        return jsonObject;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
