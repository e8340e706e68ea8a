package com.veldevo.BsSDK.libgdx.core.firebase;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsDialogType;

/**
 * Per-platform implementation behind BsFirebase. In the Android one, login results arrive
 * asynchronously and logout completes only after the sign-out task finishes.
 */
public interface BsFirebaseInterface {

    /**
     * 初期化
     * @param isLoginEnabled    trueの場合、ログインを有効にする
     */
    void initialize(final boolean isLoginEnabled);

    /**
     * FCM の register token をサーバーに登録するようリクエスを行う
     */
    void requestRegisterFCMToken();
    /**
     * @return true:FirebaseIDログインが有効
     */
    boolean isLoginEnabled();

    /**
     * まだ対応していないので GoogleID固定とする
     * @return 使用するログインの方法
     */
    BsFirebaseLoginType getLoginType();

    /**
     * ログインを実行する
     * @param gameContext  game context
     * @param onSucceed    ログイン成功時のコールバック
     * @param onFailure    ログイン失敗時のコールバック
     */
    void login(final GameContext gameContext, OnFinishListener onSucceed, OnFinishListener onFailure);

    /**
     * Firebase の UID を取得する
     * @param defaultValue  デフォルト値
     * @return UID が保存されていた場合にはUID を取得
     *          それ以外の場合は、 defaultValue を取得
     */
    String getUid(final String defaultValue);

    /**
     * アカウント連携時に呼び出す
     */
    void onLinkSuccess();

    /**
     * @param finishListener  連携解除後のコールバック
     */
    void logout(final OnFinishListener finishListener);

    /**
     * @return ログイン状態なら true
     */
    boolean isLoggedIn();

    /**
     * @return SnsDialogType
     */
    SnsDialogType getDialogType();
}
