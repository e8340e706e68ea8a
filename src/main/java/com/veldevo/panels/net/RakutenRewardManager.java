/*
 * Eagerly created singleton that reports whether the Rakuten reward feature applies to the current
 * user and supplies the button listener that opens the platform reward center.
 * checkEnableSdkSession asks the platform for the session state and caches it, and isTargetUser
 * reads that cached value, so the check has to run first for a current answer.
 */
package com.veldevo.panels.net;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class RakutenRewardManager {

    // 楽天リワード
    private static final String TAG = "RakutenRewardManager";
    private static RakutenRewardManager ourInstance = new RakutenRewardManager();

    public static RakutenRewardManager get() {
        return ourInstance;
    }

    /**
     * Starts true, so isTargetUser can return true before any session check has run.
     */
    private boolean enableSdk = true;
    private boolean showButton = true;

    private RakutenRewardManager() {
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    private OnClickUIListener buttonListener = new OnClickUIListener() {
        @Override
        public void onClick() {
            PlatformFactory.get().openRewardCenter();
        }
    };

    public OnClickUIListener getButtonListener() {
        return buttonListener;
    }

    /**
     * 楽天SDKのセッションが有効か
     */
    public boolean checkEnableSdkSession() {
        boolean ret = PlatformFactory.get().isEnableRakutenRewardSession();
        BsLog.logi(TAG, "getSessionEnable = " + ret);
        enableSdk = ret;
        return ret;
    }

    /**
     * リワード件数の取得
     */
    public int getUnClaimedCount() {
        int ret = PlatformFactory.get().getUnClaimedCount();
        BsLog.logi(TAG, "getUnClaimedCount= " + ret);
        return ret;
    }

    /**
     * 対象者かどうか
     */
    public boolean isTargetUser() {
        // All three conditions must hold: the game setting is enabled, the device language is
        // Japanese and the last cached session state is true.
        if(!GameSettingFacade.get().isRakutenRewardShow()) {
            return false;
        }
        return (DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA) && enableSdk;
    }
}
