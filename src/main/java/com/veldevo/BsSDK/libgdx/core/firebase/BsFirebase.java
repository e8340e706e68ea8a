package com.veldevo.BsSDK.libgdx.core.firebase;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsDialogType;

/**
 * Process-wide facade that forwards each call to the platform interface. setBsFirebaseInterface
 * must be called first; every method except isEnable and setEnable dereferences
 * mFirebaseInterface.
 */
public class BsFirebase {

    public static final String TAG = "BsFirebase";

    public static final String AUTH_KEY_ID = "firebase_id";
    public static final String AUTH_KEY_LOGIN_TYPE = "firebase_login_type";

    /**
     * シングルトンインスタンス
     */
    private static final BsFirebase self = new BsFirebase();
    public static BsFirebase get() { return self; }

    /**
     * プラットフォーム依存インタフェース
     */
    private BsFirebaseInterface mFirebaseInterface = null;

    /**
     * Starts true and is only stored and returned. None of the forwarding methods check it.
     */
    private boolean mEnable = true;

    private BsFirebase() {}

    /**
     * プラットフォーム依存インタフェースの設定
     *
     * @param platformInterface    プラットフォーム依存インタフェース
     */
    public void setBsFirebaseInterface(final BsFirebaseInterface platformInterface) {
        // Replaces any earlier interface. initialize is not called here, so the caller still has
        // to call it on the platform object.
        this.mFirebaseInterface = platformInterface;
    }

    /**
     * サポート状態の問い合わせ
     * @return サポートされている場合には true
     */
    public boolean isEnable() { return mEnable; }

    /**
     * Firebase 機能の状態変更
     * @param isEnable true: 機能を有効にする false: 機能を無効にする
     */
    public void setEnable(boolean isEnable) {
        mEnable = isEnable;
    }

    /**
     * FCM の register token をサーバーに登録するようリクエスを行う
     */
    public void requestRegisterFCMToken() {
        mFirebaseInterface.requestRegisterFCMToken();
    }

    /**
     * @return true:FirebaseIDログインが有効
     */
    public boolean isLoginEnabled() {
        return mFirebaseInterface.isLoginEnabled();
    }

    /**
     * まだ対応していないので GoogleID固定とする
     * @return 使用するログインの方法
     */
    public BsFirebaseLoginType getLoginType() {
        return mFirebaseInterface.getLoginType();
    }

    /**
     * ログインを実行する
     * @param gameContext  game context
     * @param onSucceed    ログイン成功時のコールバック
     * @param onFailure    ログイン失敗時のコールバック
     */
    public void login(final GameContext gameContext,
                      final OnFinishListener onSucceed, final OnFinishListener onFailure) {
        mFirebaseInterface.login(gameContext, onSucceed, onFailure);
    }

    /**
     * Firebase の UID を取得する
     * @param defaultValue  デフォルト値
     * @return UID が保存されていた場合にはUID を取得
     *          それ以外の場合は、 defaultValue を取得
     */
    public String getUid(final String defaultValue) {
        return mFirebaseInterface.getUid(defaultValue);
    }

    /**
     * アカウント連携時に呼び出す
     */
    public void notifyLinkSuccess() {
        mFirebaseInterface.onLinkSuccess();
    }

    /**
     * @param finishListener  連携解除後のコールバック
     */
    public void logout(final OnFinishListener finishListener) {
        mFirebaseInterface.logout(finishListener);
    }

    /**
     * @return ログイン状態なら true
     */
    public boolean isLoggedIn() {
        return mFirebaseInterface.isLoggedIn();
    }

    /**
     * @return SnsDialogType
     */
    public SnsDialogType getDialogType() {
        return mFirebaseInterface.getDialogType();
    }
}
