package com.veldevo.panels.platform.facebook;

import com.veldevo.panels.ui.OnCompleteListener;

import java.util.List;

/**
 * The data string given to requestSendAppRequest is what AppRequestData later parses as its data.
 * Its type key must hold an AppRequestType value such as invite, or the request reads as UNKNOWN.
 * isInvited and setInvited hold the installer invite flag.
 */
public interface FacebookUtil {

	/** ログイン */
	void login(FacebookStatusResult result);

	/** ログアウト */
	void logout(FacebookStatusResult result);

	/** 自分のプロフィール取得 */
	void requestMyProfile();

	/** 自分のプロフィール取得 */
	FacebookUserData getUser();

	/** 有効かどうか */
	boolean isEnable();

	/** ログイン完了しているか */
	boolean isSessionOpened();

	/** ログインプロセス実行中かどうか */
	boolean isLoginProcessDuring();

	/** 自分のFacebook ID取得 */
	String getFacebookUserId();

	/** インストーラー招待完了済かどうか */
	boolean isInvited();
	/** インストーラー招待完了済かどうか設定 */
	void setInvited(boolean isInvited);


	/** アプリアクティベート処理 */
	void activateApp();

	/** Facebookのすべてのプロセス終了 */
	void endFacebookProcess();

	/**
	 * アプリリクエスト取得
	 * @param result
	 */
	void requestGetMyAppRequest(FacebookGetRequestResult result);

	/**
	 * アプリリクエスト送信
	 *
	 * @param message リクエスト本文
	 * @param result レスポンス
	 */
	void requestSendAppRequest(String userIds,String message,String data,FacebookSendRequestResult result);

	/**
	 * 友人取得
	 * @param type
	 * @param result
	 */
	void requestFriendList(ChoiceFriendType type,FacebookFriendsResult result);

	/**
	 * アプリリクエスト削除
	 */
	void deleteAppRequests(List<String> requests);

	/**
	 * アプリリクエスト削除
	 */
	void deleteAppRequest(String requestId);

	/**
	 * シェア
	 */
	void requestShare(String name,String caption,String description,String picture,String link, OnCompleteListener onComplete);

	void setLogEnable(boolean enable);

	/** Facebookプロセス実行中かどうか */
	boolean isFacebookProcessDuring();
}
