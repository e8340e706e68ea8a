/*
 * Builds the JSON payloads attached to Facebook app requests, sends invite requests to chosen
 * friends and logs successful invites to the game server, and runs the Facebook login and logout
 * flows. Login checks that the platform Facebook object exists and is enabled, then logs in, shows
 * a success dialog, reads the player's pending app requests to set the invited flag, and can
 * reload user data behind a connecting dialog before calling the caller's listener. The three
 * dialog objects are static and shared by every call. Callers never receive a result directly:
 * they get it only through the listeners they pass in.
 */
package com.veldevo.panels.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.FriendType;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.AppRequestData;
import com.veldevo.panels.platform.facebook.AppRequestType;
import com.veldevo.panels.platform.facebook.FacebookGetRequestResult;
import com.veldevo.panels.platform.facebook.FacebookSendRequestResult;
import com.veldevo.panels.platform.facebook.FacebookStatusResult;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.facebook.FacebookConnectingDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionFailedDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionSuccessDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsDialogType;
import com.veldevo.panels.ui.dialog.sns.SnsDisconnectedDialogUI;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Facebookユーティリティクラス
 * 
 */
public class PanelsFacebookUtil {

	/** タグ */
	private static final String TAG = "PanelsFacebookUtil";

	/**
	 * One instance of each dialog is kept for the whole class and reused on every call.
	 * onLoginFacebook shows the success dialog, onConnectFacebookFailed the failure dialog and
	 * onLogoutFacebook the disconnect dialog.
	 */
	private static SnsConnectionSuccessDialogUI sSnsConnectionSuccessDialogUIs 	= new SnsConnectionSuccessDialogUI();		// ログイン成功ダイアログ（シングルトン化）
	private static SnsConnectionFailedDialogUI sSnsConnectionFailedDialogUIs 	= new SnsConnectionFailedDialogUI();		// ログイン失敗ダイアログ（シングルトン化）
	private static SnsDisconnectedDialogUI sSnsDisconnectedDialogUIs 			= new SnsDisconnectedDialogUI();			// ログアウトダイアログ（シングルトン化）

	/**
	 * 招待用リクエストデータ情報作成
	 * 
	 * @return
	 */
	public static String createInviteData() {
		JsonObject jsonObj = new JsonObject();

		// If any getter throws, the trace is printed and the object is still returned with only
		// the properties added before the throw, so the payload may lack facebook_id or user_id.
		try {
			// Produces {"type":…, "facebook_id":…, "user_id":…}, with the numeric game user id
			// turned into a string.
			jsonObj.addProperty("type", AppRequestType.INVITE.getJsonValue());

			// 基本的にFacebookIdが必要なときはFacebook.getFacebookUserId()を使います。
			jsonObj.addProperty("facebook_id", PlatformFactory.get().getFacebook().getFacebookUserId());

			// ゲームのUserIdも必要な時はこっちのUserIdを使います。
			jsonObj.addProperty("user_id", String.valueOf(UserManager.get().getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObj.toString();
	}

	/**
	 * スクランジ用リクエストデータを生成
	 * 
	 * @param appRequestType
	 * @return
	 */
	public static String createScroungeData( AppRequestType appRequestType) {

		JsonObject jsonObj = new JsonObject();

		// Same fields and same partial-result behaviour on an exception as createInviteData; only
		// the type value comes from the caller.
		try {
			jsonObj.addProperty("type", appRequestType.getJsonValue());

			// 基本的にFacebookIdが必要なときはFacebook.getFacebookUserId()を使います。
			jsonObj.addProperty("facebook_id", PlatformFactory.get().getFacebook().getFacebookUserId());

			// ゲームのUserIdも必要な時はこっちのUserIdを使います。
			jsonObj.addProperty("user_id", String.valueOf(UserManager.get().getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	/**
	 * 友達にFacebookリクエストを送ります。
	 * 
	 * @param friendsList
	 */
	public static void requestSendInvite( final List<FacebookUserData> friendsList) {

		// The platform call takes the recipients as one comma-joined string of Facebook ids, not
		// as a list.
		String friends = convertFacebookUserDataToStringByFacebookId(friendsList);
		// The invite message is a localized text looked up by key.
		String message = TextDataManager.get().getText("request_07_0091");

		// 送信（Requestモーダルダイアログを起動）
		PlatformFactory.get().getFacebook().requestSendAppRequest(friends, message, PanelsFacebookUtil.createInviteData(), new FacebookSendRequestResult() {

			// Runs when the request dialog closes. Only on success is the server log sent, and it
			// uses the same friendsList that was offered to the dialog.
			@Override
			public void onCompleted( boolean isSuccess, String requestId) {

				if ( BsLog.isEnable()) {
					BsLog.logi(TAG, "Facebook send request success=" + isSuccess + ", requestId=" + requestId);
				}

				if ( isSuccess) {
					if ( BsLog.isEnable()) {
						BsLog.logi(TAG, "Facebook requestSendInvite() success.");
					}
					// フェイスブック招待ログ送信
					sendFacebookInviteLogs( friendsList);
				} else {
					if ( BsLog.isEnable()) {
						BsLog.loge(TAG, "Facebook requestSendInvite() failed.");
					}
				}
			}
		});
	}

	/**
	 * Facebook招待操作ログを送信
	 * 
	 * @param friendsList
	 */
	private static void sendFacebookInviteLogs( List<FacebookUserData> friendsList) {

		// The server log body is {"from": own Facebook id, "to": [friend ids…]}. If building it
		// throws, nothing is sent.
		JsonObject jsonObj = new JsonObject();
		try {
			// FacebookId
			jsonObj.addProperty("from", PlatformFactory.get().getFacebook().getFacebookUserId());

			// 招待先のFacebookId
			JsonArray to = new JsonArray();
			for ( FacebookUserData fbUserData : friendsList) {
				to.add( new JsonPrimitive( fbUserData.getId()));
			}
			jsonObj.add("to", to);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String url = URLManager.URL_FACEBOOK_INVITE_LOG_REGISTER;
		// The JSON is URL-encoded because it travels as the form field "json=…" in a POST body.
		String json = NetUtil.urlEncode( jsonObj.toString());
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "connect start url=" + url + ", json=" + json);
		}
		
		// HttpRequest作成
		final Net.HttpRequest httpRequest = NetUtil.createHttpRequest("POST", url, "json=" + json);

		// The request is posted to run on the libGDX application thread. Its outcome is only
		// written to the log, so callers learn nothing about whether the log was stored.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {

				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

					@Override
					public void handleHttpResponse( Net.HttpResponse httpResponse) {
						// Call this when the request has been processed
						// and returned the value.
						JsonObject result = HttpResultDataAnalyzer.get().analyze(httpResponse);
						// analyze returns null when the response cannot be parsed, and that case
						// is logged as an error with the raw response.
						if (result != null) {
							ResultData resultData = HttpResultDataAnalyzer.get().getResultData(result);
							if (resultData != null) {
								if ( BsLog.isEnable()) {
									BsLog.logi(TAG, resultData.toString());
								}
							}
						} else {
							if (BsLog.isEnable()) {
								BsLog.loge(TAG, "analyze failed. httpResponse=" + httpResponse.toString());
							}
						}

					}

					// A transport error or a cancellation is dropped silently, with no retry and
					// no log.
					@Override
					public void failed( Throwable t) {
						// Call this if the request has an error and couldn't be
						// processed.
					}

					@Override
					public void cancelled() {
						// Call this if the request was canceled.
					}
				});
			}
		});
	}

	/**
	 * FacebookユーザーデータをFacebookIdだけに変換
	 * 
	 * @param friendsList
	 * @return
	 */
	public static String convertFacebookUserDataToStringByFacebookId( List<FacebookUserData> friendsList) {

		// Joins the ids with commas and no trailing comma, e.g. ids [11, 22, 33] give "11,22,33".
		// An empty list gives "".
		StringBuilder sb = new StringBuilder();

		for (int i = 0, len = friendsList.size(); i < len; i++) {
			sb.append(friendsList.get(i).getId());

			if (i != len - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * ログイン
	 * 
	 * @param context
	 * @param login
	 * @param failure
	 * @param isUserDataUpdate
	 */
	public static void loginFacebook( final GameContext context, final OnFinishListener login, final OnClickUIListener failure, boolean isUserDataUpdate) {

		// A missing or disabled Facebook integration calls failure directly, without the failure
		// dialog.
		final FacebookUtil facebook = PlatformFactory.get().getFacebook();
		if (facebook == null) {
			if (failure != null) {
				failure.onClick();
			}
			return;
		}
		if (!facebook.isEnable()) {
			if (failure != null) {
				failure.onClick();
			}
			return;
		}
		// With a session already open, login is called at once: no success dialog is shown and app
		// requests are not re-read.
		if (facebook.isSessionOpened()) {
			login.onFinish();
		} else {
			PlatformFactory.get().getFacebook().login( new FacebookStatusResult() {
				@Override
				public void onCompleted( boolean isSuccess) {

					if ( BsLog.isEnable()) {
						BsLog.logi( "loginFacebook", "success = " + isSuccess);
					}

					// A failed login skips all of this and goes to the failure dialog at the else
					// branch below.
					if ( isSuccess) {

						// With isUserDataUpdate, the success dialog comes first. The connecting
						// dialog, the request check and the user-data reload run only after the
						// player closes it.
						if ( isUserDataUpdate) {

							if ( BsLog.isEnable()) {
								BsLog.logi( "loginFacebook", "isUserDataUpdate = " + isUserDataUpdate);
							}
							PanelsFacebookUtil.onLoginFacebook( true, new OnFinishListener() {

								@Override
								public void onFinish() {

									// ロード中
									final FacebookConnectingDialogUI facebookConnectingDialogUI = new FacebookConnectingDialogUI();
									// Kept in a final local so both the success and the failure
									// callbacks of updateUserData can dismiss it before handing
									// control back.
									facebookConnectingDialogUI.show();

									// 順位の取得先をFacebookに変更
									FriendManager.get().setPrecedenceSnsType( FriendType.FACEBOOK);

									// SNS連携ボーナス表示フラグリセット
									UserSettings.get().setSnsBonusShow( false);

									if ( BsLog.isEnable()) {
										BsLog.logi( "loginFacebook", "onFinish");
									}

									// Facebook側のAppRequest取得
									getMyAppRequests( new FacebookGetRequestResult() {
										// The invite check runs before the user-data reload, so
										// the invited flag is already set when the new data
										// arrives.
										@Override
										public void onCompleted( boolean isSuccess, List<AppRequestData> appRequestDataList) {

											// 招待のみチェック
											PanelsFacebookUtil.checkInviteRequestData( appRequestDataList);

											if ( BsLog.isEnable()) {
												BsLog.logi( "loginFacebook", "onCompleted");
											}

											// ユーザーデータ更新
											UserManager.get().updateUserData(context, new OnFinishListener() {
												// User data loaded: dismiss the loading dialog, then
												// report success.
												@Override
												public void onFinish() {
													facebookConnectingDialogUI.fastDismiss();

													if ( login != null) {
														login.onFinish();
													}
												}
											}, new OnFinishListener() {
												// User data failed to load: dismiss the loading
												// dialog, then report failure, without the failure
												// dialog.
												@Override
												public void onFinish() {
													facebookConnectingDialogUI.fastDismiss();
													if (failure != null) {
														failure.onClick();
													}
												}
											}, false );
										}
									});
								}
							});

						} else {
							// Facebook側のAppRequest取得
							getMyAppRequests( new FacebookGetRequestResult() {
								// Without a data reload, the order is reversed: app requests are
								// checked first, and the success dialog is shown afterwards.
								@Override
								public void onCompleted( boolean isSuccess, List<AppRequestData> appRequestDataList) {

									// 招待のみチェック
									PanelsFacebookUtil.checkInviteRequestData( appRequestDataList);

									onLoginFacebook( true, login);
								}
							});
						}
					} else {
						// Any failed login attempt ends in the shared failure dialog, which is
						// handed the failure listener.
						onConnectFacebookFailed( failure);
					}
				}

			});
		}
	}

	/**
	 * Facebookログアウト
	 */
	public static void logoutFacebook( final OnFinishListener logout, final OnClickUIListener failure) {
		// Applies the same availability checks as login, and calls failure directly when Facebook
		// is missing or disabled.
		FacebookUtil facebook = PlatformFactory.get().getFacebook();
		if (facebook == null) {
			if (failure != null) {
				failure.onClick();
			}
			return;
		}
		if (!facebook.isEnable()) {
			if (failure != null) {
				failure.onClick();
			}
			return;
		}
		if (facebook.isSessionOpened()) {
			// A successful logout shows the disconnect dialog; a failed logout shows the same
			// failure dialog as a failed login.
			facebook.logout(new FacebookStatusResult() {
				@Override
				public void onCompleted(boolean isSuccess) {
					if (isSuccess) {
						onLogoutFacebook(logout);
					} else {
						onConnectFacebookFailed(failure);
					}
				}
			});
		}
	}

	/**
	 * Facebook Appリクエスト取得
	 * @param result
	 */
	public static void getMyAppRequests( FacebookGetRequestResult result) {
		// Asynchronous: the requests arrive only through result.onCompleted.
		PlatformFactory.get().getFacebook().requestGetMyAppRequest(result);
	}

	// --------------------------------------------------
	// 内部的処理

	/**
	 * Facebookログイン成功時の処理
	 * @param isSuccess
	 * @param login
	 */
	private static void onLoginFacebook( boolean isSuccess, final OnFinishListener login) {
		// On success, login fires only when the player closes the success dialog. Otherwise it
		// fires immediately.
		if ( isSuccess) {
			sSnsConnectionSuccessDialogUIs.show(SnsDialogType.FACEBOOK, new OnClickUIListener() {
				@Override
				public void onClick() {
					if (login != null) {
						login.onFinish();
					}
				}
			} );
		} else {
			if ( login != null) {
				login.onFinish();
			}
		}
	}

	/**
	 * Facebookログアウト時の処理
	 * @param logout
	 */
	private static void onLogoutFacebook(final OnFinishListener logout) {
		// 順位の取得先をもとの低いほうに変更
		FriendManager.get().setPrecedenceSnsType(FriendType.RANKING);
		// The ranking source is switched back before the dialog appears; logout is called only
		// once the dialog is closed.
		sSnsDisconnectedDialogUIs.show( SnsDialogType.FACEBOOK, new OnClickUIListener() {
			@Override
			public void onClick() {
				if (logout != null) {
					logout.onFinish();
				}
			}
		});
	}

	/**
	 * Facebook接続失敗時の処理
	 * @param failure
	 */
	private static void onConnectFacebookFailed(final OnClickUIListener failure) {
		// The caller's failure listener is passed straight to the dialog.
		sSnsConnectionFailedDialogUIs.show(failure);
	}


	/**
	 * 招待リクエストデータのみチェック
	 * @param appRequestDataList
	 */
	private static void checkInviteRequestData( List<AppRequestData> appRequestDataList) {
		// The flag is cleared first so a value left from an earlier login cannot survive. It then
		// becomes true when any request is of type INVITE, and the scan stops at the first match.
		PlatformFactory.get().getFacebook().setInvited(false);
		for ( AppRequestData appRequestData : appRequestDataList) {
			AppRequestType type = appRequestData.getRequestType();
			if ( type == AppRequestType.INVITE) {
				PlatformFactory.get().getFacebook().setInvited(true);
				break;
			}
		}
	}
}
