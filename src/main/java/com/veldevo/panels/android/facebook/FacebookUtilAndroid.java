/*
 * Wraps the Facebook Android SDK for one activity: login and logout, loading the signed-in user's
 * profile and friends, sending, listing and deleting game requests, and link sharing. Results come
 * back through listener fields: login and logout fill m_statusResult, which runStatusResult calls;
 * game request dialogs report to m_requestResult; and the share dialog reports to
 * m_sharerResultListener. onCreate must run first, because it initializes the SDK and creates the
 * CallbackManager on which the login callback and every dialog are registered. The activity must
 * also forward onActivityResult so those callbacks fire. Most Graph requests go through
 * executeRequest, which posts them to the supplied handler, and dialogs are opened on the main
 * thread.
 */
package com.veldevo.panels.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.platform.facebook.AppRequestData;
import com.veldevo.panels.platform.facebook.ChoiceFriendType;
import com.veldevo.panels.platform.facebook.FacebookFriendsResult;
import com.veldevo.panels.platform.facebook.FacebookGetRequestResult;
import com.veldevo.panels.platform.facebook.FacebookSendRequestResult;
import com.veldevo.panels.platform.facebook.FacebookStatusResult;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.ui.OnCompleteListener;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook を利用するためのユーティリティクラス
 */
public class FacebookUtilAndroid implements FacebookUtil {
	/**
	 * Static, so setLogEnable on any instance changes logging for all of them; it gates only Log.i
	 * calls, while BsLog output follows BsLog.isEnable instead.
	 */
	private static boolean LOG_ENABLE = true;
	private static final String TAG = "FacebookUtilAndroid";

	/**
	 * The activity is used for login, for dialogs and for runOnUiThread; the handler is the thread
	 * on which executeRequest runs Graph requests.
	 */
	private Activity m_activity;
	private Handler m_handler;

	/**
	 * Set to true by login and reported by isLoginProcessDuring.
	 */
	private boolean m_loginProcessDuring = false;
	/**
	 * Cleared by endFacebookProcess and read by isFacebookProcessDuring.
	 */
	private boolean m_facebookProcessDuring = false;

	private boolean m_invited = false; // 招待フラグ

	/**
	 * Pending login or logout listener; runStatusResult calls it once and then nulls it, so a
	 * second login started before the first finishes replaces the earlier listener.
	 */
	private FacebookStatusResult m_statusResult;
	/**
	 * Game request listener; runDoneRequestSend does not clear it, so it keeps receiving later
	 * dialog results until requestSendAppRequest replaces it.
	 */
	private FacebookSendRequestResult m_requestResult;
	/**
	 * Starts as an empty object, is replaced on each successful profile response and becomes null
	 * when the profile JSON fails to parse, which is why the getters below check for null.
	 */
	private FacebookUserData m_userData = new FacebookUserData();

	/**
	 * Set by requestShare and cleared by whichever share outcome arrives; onNewIntent treats a
	 * non-null value as a share still waiting for its result.
	 */
	private FacebookCallback<Sharer.Result> m_sharerResultListener = null;

	/**
	 * Created in onCreate; onActivityResult and every dialog registration depend on it, so they
	 * must not run earlier.
	 */
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	/**
	 * Updated by profileTracker and read only for the icon URL.
	 */
	private Profile profile;

	public FacebookUtilAndroid(Activity activity, Handler handler) {
		m_activity = activity;
		m_handler = handler;
	}

	// ログを表示するか
	public void setLogEnable(boolean enable) {
		LOG_ENABLE = enable;
	}

	// Facebookにログインする
	public void login(final FacebookStatusResult result) {
		if (LOG_ENABLE) Log.i(TAG, "login() start.");

		m_loginProcessDuring = true;
		m_statusResult = result;
		// The outcome arrives later through the LoginManager callback registered in onCreate:
		// success loads the profile, which then reports through runStatusResult, while cancel or
		// error reports false.
		LoginManager.getInstance().logInWithReadPermissions(m_activity, Arrays.asList("public_profile","user_friends"));

	}

	// Facebookからログアウトする
	public void logout(final FacebookStatusResult result) {
		if (LOG_ENABLE) Log.i(TAG, "logout() start.");

		m_statusResult = result;

		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// With no current token there is nothing to revoke, so the listener gets true at once.
		if (accessToken == null) {
			this.runStatusResult(true);
			return;
		}
		GraphRequest.Callback requestCk = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				LoginManager.getInstance().logOut();
				runStatusResult(true);
			}
		};
		// Revokes the app's permissions with a DELETE on /me/permissions; the callback ignores the
		// response, logs out locally and reports true either way.
		new GraphRequest(accessToken, "/me/permissions/", null, HttpMethod.DELETE, requestCk).executeAsync();
	}

	// 現在のセッションオブジェクトの状態をチェックします。 セッションを開いた場所では、true を返します
	public boolean isSessionOpened(){
		// A session counts as open whenever the SDK holds a current access token.
		boolean ret = AccessToken.getCurrentAccessToken() != null ? true : false;
		if( ret ){
			if( LOG_ENABLE ) Log.i( TAG, "isSessionOpened() true." );
		} else {
			if(LOG_ENABLE) Log.i(TAG, "isSessionOpened() false.");
		}
		return ret;
	}

	// AccessToken.getCurrentAccessToken()をチェックして、取得できなかった場合何もしない
	// ※ isSessionOpened()と併用のこと
	public void requestMyProfile() {
		// The loaded profile reaches a listener only if a login or logout left one pending in
		// m_statusResult.
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			getMyProfile(accessToken);
		}
	}

	// 招待リクエスト送信
	public void requestSendAppRequest( String userIds, String message, String data, FacebookSendRequestResult result ){
		// userIds is a comma-separated list that sendAppRequest splits, so "12,34" becomes two
		// recipients; without a token the caller gets false and a null id, and m_requestResult is
		// left unchanged.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			m_requestResult = result;
			sendAppRequest( accessToken, message, userIds, data );
		} else {
			result.onCompleted( false, null );
		}
	}

	// 招待リクエスト一覧を取得
	public void requestGetMyAppRequest( final FacebookGetRequestResult result ) {
		// Without a token the caller gets a null list, not the empty list that getMyAppRequest's
		// own check passes.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			getMyAppRequest(accessToken, result);
		} else {
			result.onCompleted(false, null);
		}
	}

	/**
	 * 対人関係一覧を取得
	 * INSTALLEDの場合はゲームをインストールしている友達のみ
	 * NOT_INSTALLEDの場合はゲームをインストールしていない友達のみ
	 */
	public void requestFriendList(ChoiceFriendType type, final FacebookFriendsResult result) {
		// Without a token the listener is not called at all.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			getMyFriends(accessToken, type, result);
		}
	}

	// 保持しているユーザー情報を返す
	public FacebookUserData getUser() {
		return m_userData;
	}

	// フェイスブックIDを返す
	public String getFacebookUserId() {
		// Returns "" only when the profile was discarded after a parse failure; otherwise it
		// returns whatever the stored object holds, including before any profile has loaded.
		return (m_userData != null) ? m_userData.getId() : "";
	}

	// 招待リクエストを削除
	public void deleteAppRequest(final String requestID){
		try {
			GraphRequest.Callback ck = new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					if( LOG_ENABLE ) Log.i( TAG, "deleteAppRequest() success request_id= " + requestID);
				}
			};
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			// Deletes one request with DELETE /{id}/; the callback logs without inspecting the
			// response, so a failed delete is not reported to the caller.
			GraphRequest req = new GraphRequest(accessToken, "/" + requestID + "/", null, HttpMethod.DELETE, ck);
			executeRequest(req);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	// 招待リクエストを一括削除
	public void deleteAppRequests(final List<String> requestIDs) {
		try {
			List<GraphRequest> requests = new ArrayList();
			// Each callback captures its own reqId, so the logged id matches the request it
			// belongs to.
			for (final String reqId: requestIDs) {
				GraphRequest.Callback ck = new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						if( LOG_ENABLE ) Log.i( TAG, "deleteAppRequest() success request_id= " + reqId);
					}
				};
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				GraphRequest req = new GraphRequest(accessToken, "/" + reqId + "/", null, HttpMethod.DELETE, ck);
				requests.add(req);
			}
			// All deletes go out as one batch, run directly rather than through executeRequest and
			// the handler.
			GraphRequest.executeBatchAsync(requests);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public boolean isLoginProcessDuring() {
		return m_loginProcessDuring;
	}

	public boolean isFacebookProcessDuring() {
		return m_facebookProcessDuring;
	}

	public void endFacebookProcess() {
		m_facebookProcessDuring = false;
	}

	/**
	 * リクエストを取得します。
	 * @param accessToken
	 * @param result
	 */
	private void getMyAppRequest(final AccessToken accessToken, final FacebookGetRequestResult result) {

		if(accessToken == null) {
			// アクセストークンなし
			result.onCompleted(false, new ArrayList<AppRequestData>());
			return;
		}

		try{
			// The request is built on the UI thread and then handed to executeRequest, so it
			// executes on the handler's thread.
			m_activity.runOnUiThread(new Runnable() {
				public void run() {
					GraphRequest.Callback requestCk = new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							List<AppRequestData> list = new ArrayList<AppRequestData>();
							boolean success = false;
							// success stays false when the response is null, carries no JSON, or
							// any entry fails; in the last case the list may still hold the
							// entries parsed before the failure.
							if(response != null) {
								JSONObject obj = response.getJSONObject();
								if(obj != null) {
									try {
										JSONArray data = obj.getJSONArray( "data");
										for (int i = 0; i < data.length(); i++) {
											if (LOG_ENABLE) Log.i(TAG, "request[" + i + "]:" + data.getJSONObject(i).toString());
											// Each entry's raw JSON string goes to AppRequestData,
											// whose create() is called before the entry is added;
											// an exception from either ends the loop.
											AppRequestData appRequest = new AppRequestData(data.getString(i));
											appRequest.create();
											list.add(appRequest);
										}
										success = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							if( result != null ) result.onCompleted( success, list );
						}
					};

					GraphRequest req = new GraphRequest(accessToken, "me/apprequests", null, HttpMethod.GET, requestCk);
					executeRequest(req);
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * ログインユーザーの情報を取得します。
	 * @param accessToken
	 */
	private void getMyProfile(AccessToken accessToken) {
		if(accessToken == null) {
			// アクセストークンなし
			runStatusResult(false);
			return;
		}

		// Request のインスタンス化
		GraphRequest req = GraphRequest.newMeRequest(
				accessToken,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object,GraphResponse response) {
						// エラーが発生したかチェック
						boolean result = false;
						// On a Graph error m_userData keeps its previous contents and the listener
						// gets false.
						FacebookRequestError error = response.getError();
						if( error != null ) {
							Log.i(TAG, "response.getError() != null");
						} else {
							try {
								Log.i( TAG, "getMyProfile() JSONObject = " + object.toString() );
								// A fresh object is used so that fields missing from this response
								// do not carry over from an earlier profile.
								m_userData = new FacebookUserData();
								if (! object.isNull("id") )          m_userData.setId( object.getString( "id" ) );
								if (! object.isNull("name") )        m_userData.setName( object.getString( "name" ) );
								if (! object.isNull("first_name") )  m_userData.setFirstName(object.getString("first_name"));
								if (! object.isNull("last_name") )   m_userData.setLastName(object.getString("last_name"));
								if (! object.isNull("link") )        m_userData.setLink(object.getString("link"));
								if (! object.isNull("birthday") )    m_userData.setBirthday(object.getString("birthday"));
								if (! object.isNull("gender") )      m_userData.setGender(object.getString("gender"));
								// The picture URL is nested as picture.data.url.
								if (! object.isNull("picture") )     m_userData.setPicture(object.getJSONObject("picture").getJSONObject("data").getString("url"));
								result = true;
								if(LOG_ENABLE) {
									Log.i(TAG, "getMyProfile() " + m_userData.toString());
								}
							} catch( JSONException e ) {
								BsLog.log( TAG, e.toString() );
								// A parse failure discards the profile, so getUser returns null
								// and getFacebookUserId returns "".
								m_userData = null;
							}
						}
						// When no listener is pending, for example when the token tracker
						// triggered the load, this does nothing.
						runStatusResult( result );
					}
				}
		);

		Bundle parameters = new Bundle();
		// location is requested, but the callback above does not copy it into m_userData.
		parameters.putString("fields", "name,first_name,last_name,link,birthday,gender,picture,location");
		req.setParameters(parameters);

		req.executeAsync();

		executeRequest(req);
	}

	/**
	 * ログインユーザーとつながっている友達の情報を取得します。
	 * @param accessToken
	 */
	private void getMyFriends(final AccessToken accessToken, final ChoiceFriendType type, final FacebookFriendsResult result) {
		if(accessToken == null) {
			// アクセストークンなし
			result.onCompleted(false, new ArrayList<FacebookUserData>());
		}

		String path = "";
		// INSTALLED maps to me/friends and NOT_INSTALLED to /me/invitable_friends; any other type
		// reports false with an empty list.
		if(type == ChoiceFriendType.INSTALLED) {
			path = "me/friends";
		} else if(type == ChoiceFriendType.NOT_INSTALLED) {
			path = "/me/invitable_friends";
		} else {
			result.onCompleted(false, new ArrayList<FacebookUserData>());
		}

		GraphRequest.Callback requestCk = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				//　グラフ API のレスポンスの JSON を取得
				JSONObject obj = response.getJSONObject();
				boolean success = false;
				List<FacebookUserData> list = new ArrayList<FacebookUserData>();
				// When the response carries no JSON object, the listener is not called.
				if(obj != null) {
					if( LOG_ENABLE ) Log.i( TAG, "getMyFriends() JSONObject = " + obj.toString());
					try{
						// A response without "data" still counts as success and yields an empty
						// list.
						if (!obj.isNull("data")) {
							JSONArray array = obj.getJSONArray("data");
							for( int i=0 ; i < array.length() ; i++ ){
								JSONObject jsonObj = array.getJSONObject(i);
								if( jsonObj != null ){
									FacebookUserData fbUser = new FacebookUserData();
									if(!jsonObj.isNull("id")) 	 	    fbUser.setId( jsonObj.getString( "id" ) );
									if(!jsonObj.isNull("name")) 	    fbUser.setName( jsonObj.getString( "name" ) );
									if(!jsonObj.isNull("first_name"))	fbUser.setFirstName( jsonObj.getString( "first_name" ) );
									if(!jsonObj.isNull("last_name"))    fbUser.setLastName( jsonObj.getString( "last_name" ) );
									// As in the profile, the friend's picture URL sits at
									// picture.data.url.
									if(!jsonObj.isNull("picture"))      fbUser.setPicture( jsonObj.getJSONObject("picture").getJSONObject("data").getString("url") );
									list.add( fbUser );
									if( LOG_ENABLE ) Log.i( TAG, "getMyFriends() fbUser=" + fbUser.toString() );
								}
							}
						}
						success = true;
					} catch (JSONException e) {
						BsLog.log(TAG, e.toString());
					}
					result.onCompleted( success, list );
				}
			}
		};


		// Graph APIのエンドポイント、HTTPメソッド、コールバッククラスを設定
		Bundle parameters = new Bundle();
		// Only these fields are requested; id is returned by the Graph API regardless, and the
		// loop above reads it.
		parameters.putString("fields", "name,first_name,last_name,picture");
		GraphRequest req = new GraphRequest(accessToken, path, parameters, HttpMethod.GET, requestCk);

		executeRequest(req);
	}

	/**
	 * Facebookログイン後に各クラスに結果を通知する
	 * @param result
	 */
	private void runStatusResult(boolean result) {
		// Clearing the listener after the call means each login or logout gets at most one report,
		// and later profile loads from the token tracker do not reach an old listener.
		if (m_statusResult != null) {
			if (LOG_ENABLE) Log.i(TAG, "runStatusResult() result=" + result);
			m_statusResult.onCompleted(result);
			m_statusResult = null;
		}
	}

	/**
	 * ログインしているユーザーの性別を返す
	 * @return
	 */
	private String getGenderFromGraphUser() {
		return (m_userData != null) ? m_userData.getGender() : null;
	}

	/**
	 * ログインしているユーザーのアイコン画像URLのパスを返す
	 * @return
	 */
	private String getIconUrlFromGraphUser() {
		// Asks the Profile for a 60x60 picture URI and returns only its encoded path, not the full
		// URL.
		return (profile != null) ? profile.getProfilePictureUri(60, 60).getEncodedPath() : null;
	}

	/**
	 * ログインしているユーザーの住んでいる場所を返す
	 * @return
	 */
	private String getLocationFromGraphUser() {
		return (m_userData != null) ? m_userData.getLocation() : null;
	}

	/**
	 * AppRequestを送信
	 * @param accessToken
	 * @param message
	 * @param to
	 * @param data
	 */
	private void sendAppRequest( final AccessToken accessToken, String message, String to, String data ){

		GameRequestContent.Builder params = new GameRequestContent.Builder();
		// Null or empty arguments are skipped, so the builder leaves those fields unset.
		if( message != null && 0 != message.length() )	params.setMessage(message);
		// The split does not trim, so "12, 34" yields the recipients "12" and " 34".
		if( to != null && 0 != to.length() ) 			params.setRecipients(Arrays.asList(to.split(",")));
		if( data != null && 0 != data.length() )		params.setData(data);
		final GameRequestContent content = params.build();

		final FacebookCallback<GameRequestDialog.Result> requestCallback =
			new FacebookCallback<GameRequestDialog.Result>() {
				public void onSuccess(GameRequestDialog.Result result) {
					String requestId = result.getRequestId();
					// A success without a request id is reported the same way as a cancel: false
					// with "".
					if( requestId != null ) {
						if(LOG_ENABLE) Log.i( TAG, "Request success" );
						runDoneRequestSend( true, requestId );
					} else{
						if(LOG_ENABLE) Log.i( TAG, "Request cancelled" );
						runDoneRequestSend( false, "" );
					}
				}
				public void onCancel() {
					if(LOG_ENABLE) Log.i( TAG, "Request cancelled" );
					runDoneRequestSend( false, "" );
				}
				public void onError(FacebookException error) {
					if(LOG_ENABLE) Log.i( TAG, "Network Error");
					runDoneRequestSend( false, "" );
				}
			};

		// マルチスレッド内からダイアログを開くためにメインスレッドに依頼する
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				GameRequestDialog dialog = new GameRequestDialog(m_activity);
				// Registering on callbackManager means the result arrives only once the activity
				// forwards onActivityResult.
				dialog.registerCallback(callbackManager, requestCallback);
				dialog.show(content);
			}
		});
	}

	/**
	 * リクエストを送信したことを通知する
	 * @param success
	 * @param requestId
	 */
	private void runDoneRequestSend(boolean success, String requestId) {
		// The listener is kept after the call, so each later dialog result also reaches it.
		if( m_requestResult != null ) {
			if (LOG_ENABLE) Log.i(TAG, "runDoneRequestSend() success=" + success + ", requestId=" + requestId);
			m_requestResult.onCompleted( success, requestId );
		}
	}

	private void executeRequest(final GraphRequest req) {
		// Handler経由でRequestを実行する
		m_handler.post(new Runnable() {
			public void run() {
				// executeAsync is called from whichever thread the handler belongs to.
				req.executeAsync();
			}
		});
	}

	private FacebookCallback<Sharer.Result> createSharerResultListener(final OnCompleteListener onComplete) {
		// Each outcome reports once through onComplete and then clears m_sharerResultListener, so
		// a later onNewIntent cannot report the same share again.
		return new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				if( LOG_ENABLE ) Log.i(TAG, "Facebook share success. post_id=" + result.getPostId());
				onComplete.onCompleted(true);
				m_sharerResultListener = null;
			}

			@Override
			public void onCancel() {
				if( LOG_ENABLE ) Log.i(TAG, "Facebook share canceled.");
				onComplete.onCompleted(false);
				m_sharerResultListener = null;
			}

			@Override
			public void onError(FacebookException error) {
				// Both branches report false; only the log message differs.
				if (error instanceof FacebookOperationCanceledException) {
					if( LOG_ENABLE ) Log.i(TAG, "Facebook share closed");
					onComplete.onCompleted(false);
				} else {
					if( LOG_ENABLE ) Log.i(TAG, "Facebook share error. e=" + error);
					onComplete.onCompleted(false);
				}
				m_sharerResultListener = null;
			}
		};
	}

	public void requestShare(String name, String caption, String description, String picture, String link,
							 final OnCompleteListener onComplete) {

		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

		if (name != null && !name.isEmpty()) {
			builder.setContentTitle(name);
			if (LOG_ENABLE) Log.i(TAG, "Facebook share Bundle add. name:" + name);
		}
		// The caption is only logged and is never set on the builder.
		if (caption != null && !caption.isEmpty()) {
			if (LOG_ENABLE) Log.i(TAG, "Facebook share Bundle add. caption:" + caption);
		}
		if (description != null && !description.isEmpty()) {
			builder.setContentDescription(description);
			if (LOG_ENABLE) Log.i(TAG, "Facebook share Bundle add. description:" + description);
		}
		if (picture != null && !picture.isEmpty()) {
			builder.setImageUrl(Uri.parse(picture));
			if (LOG_ENABLE) Log.i(TAG, "Facebook share Bundle add. picture:" + picture);
		}
		if (link != null && !link.isEmpty()) {
			builder.setContentUrl(Uri.parse(link));
			if (LOG_ENABLE) Log.i(TAG, "Facebook share Bundle add. link:" + link);
		}

		// Stored before the dialog opens so that onNewIntent can report it as cancelled.
		m_sharerResultListener = createSharerResultListener(onComplete);

		final ShareLinkContent content = builder.build();

		// マルチスレッド内からダイアログを開くためにメインスレッドに依頼する
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public synchronized void run() {
				ShareDialog dialog = new ShareDialog(m_activity);
				// The field is read when the post runs, so if another requestShare ran in between,
				// this dialog registers the newer listener.
				dialog.registerCallback(callbackManager, m_sharerResultListener);
				dialog.show(content);
			}
		});
	}

	/**
	 * The invite flag is only stored and returned here.
	 */
	public void setInvited( boolean invited ){ m_invited = invited; }
	public boolean isInvited(){ return m_invited; }


	///////////////////////////////////////////////////////////////////////////////////////////////

	public void onCreate(Bundle savedInstanceState) {
		// The SDK is initialized before the callback manager, the trackers and the login callback
		// are created.
		FacebookSdk.sdkInitialize(m_activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				profile = currentProfile;
			}
		};
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken,
					AccessToken currentAccessToken) {
				if (BsLog.isEnable()) {
					BsLog.log(TAG, "AccessTokenTracker onCurrentAccessTokenChanged() oldAccessToken=" + oldAccessToken + ", currentAccessToken=" + currentAccessToken);
				}
				// Each new non-null token reloads the profile; a null token, as after logout,
				// leaves m_userData as it was.
				if (currentAccessToken != null) {
					getMyProfile(currentAccessToken);
				}
			}
		};

		LoginManager.getInstance().registerCallback( callbackManager,
			new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					if (BsLog.isEnable()) {
						BsLog.log(TAG, "FacebookCallback<LoginResult>() onSuccess()");
					}
					// The profile load ends in runStatusResult, which completes the login started
					// by login().
					getMyProfile(loginResult.getAccessToken());
				}

				@Override
				public void onCancel() {
					if (BsLog.isEnable()) {
						BsLog.log(TAG, "FacebookCallback<LoginResult>() onCancel()");
					}
					runStatusResult(false);
				}

				@Override
				public void onError(FacebookException error) {
					if (BsLog.isEnable()) {
						BsLog.log(TAG, "FacebookCallback<LoginResult>() onError()" + error.toString());
					}
					runStatusResult(false);
				}
			}
		);

		// Loads the profile for a token kept from an earlier session; with no pending listener
		// this only refreshes m_userData.
		requestMyProfile();
	}

	public void onResume() {
		activateApp();
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns whether the SDK handled this request code; callbackManager exists only after
		// onCreate.
		return callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onStop() {
	}

	public void onDestroy() {
		// The null checks let onDestroy run even if onCreate never did.
		if (profileTracker != null)
			profileTracker.stopTracking();
		if (accessTokenTracker != null)
			accessTokenTracker.stopTracking();
	}

	public boolean isEnable() {
		// Always reports Facebook support as available.
		return true;
	}

	public void onNewIntent(Intent intent) {
		// When the activity receives a new intent while a share is still pending, the share is
		// reported as cancelled, and onCancel clears the field.
		if (m_sharerResultListener == null) {
			if (LOG_ENABLE) Log.i(TAG, "Facebook onNewIntent() m_sharerResultListener = null");
		} else {
			// 戻ってきた時点で共有はキャンセル扱いにする
			m_sharerResultListener.onCancel();
		}
	}

	public void activateApp() {
	}
}
