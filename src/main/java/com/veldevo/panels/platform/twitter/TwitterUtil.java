package com.veldevo.panels.platform.twitter;

import java.util.List;

/**
 * User ids are long in the id requests but String in requestMention.
 */
public interface TwitterUtil {

	/**
	 * Mutual followers match TwitterFriendStatus.MUTUAL_FOLLOWER and come either as one string or
	 * as a list.
	 */
	String getMutualFollowerIdsString();

	List<Long> getMutualFollowerIds();

	/**
	 * 投稿
	 * @param message
	 * @param result
	 */
	void requestTweet(String message, TwitterTweetResult result);

	/**
	 * Reports through the same TwitterTweetResult as requestTweet, onCancel included.
	 */
	void showTweetDialog(String message, TwitterTweetResult result);

	void showTweetErrorDialog(int errorCode);

	/**
	 * メンション
	 * @param userId
	 * @param message
	 */
	void requestMention(String userId,String message);

	/**
	 * 友達一覧取得
	 * @param userId
	 * @param callBack
	 */
	void requestGetFriendsIds(long userId, TwitterIdsResult callBack);

	/**
	 * フォロワー一覧取得
	 * @param userId
	 * @param callBack
	 */
	void requestGetFollowerIds(long userId, TwitterIdsResult callBack);

	/**
	 * ログイン
	 */
	void requestLogin(TwitterStatusResult callBack);

	/**
	 * ログアウト
	 */
	void requestLogout(TwitterStatusResult callBack);

	/**
	 * In the OAuth flow the service redirects to this URL with a verifier, which comes back
	 * through receiveOAuthVerifier.
	 */
	void setCallbackURL(String callbackURL);

	void receiveOAuthVerifier(String oAuthVerifier);
	/**
	 * インスタンス取得
	 */
	TwitterUserData getUserData();

	/**
	 * 有効かどうか
	 */
	boolean isEnable();

	/**
	 * ログイン状態か
	 */
	boolean isLogined();
}
