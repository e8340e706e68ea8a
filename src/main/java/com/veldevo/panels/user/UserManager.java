/*
 * Keeps the signed-in player's state in one shared instance: the UserInfo record, the per-slot
 * life recovery times, two life countdown timers, the stage being played and the offline data
 * store. Each request method builds a JSON body, most of them starting from createUserJsonObject,
 * which reads the current user_id and device_id, and sends it with the inherited connectStart.
 * Each response handler calls analyzeHttpResponse and branches on the returned flag or error code.
 * Handlers that accept a returned user usually pass it through copyUser. copyUser merges it into
 * userInfo, restarts the life timers, refreshes the offline store and pushes the scores to
 * StageDataFacade. Authentication through requestAuth, usually reached via updateUserData or
 * checkAuth, has to finish before the other requests. Until then userInfo carries no server id.
 */
package com.veldevo.panels.user;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.conversiontracking.PanelsConversionTracking;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.item.DailyQuestItemsData;
import com.veldevo.panels.item.PresentItemResult;
import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.RouletteData;
import com.veldevo.panels.net.entity.TextData;
import com.veldevo.panels.net.entity.VersionUpData;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.net.file.UseItemTranManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.device.DeviceInfo;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.twitter.TwitterUserData;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.system.VersionManager;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.review.StoreReviewManager;
import com.veldevo.panels.user.stage.StagePlayData;
import com.veldevo.panels.user.stage.StageSynchronizeResultListener;
import com.veldevo.panels.util.CountdownTimer;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.veldevo.panels.worldmap.WorldUnlockType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A single instance is created eagerly and reached through get(). Request methods return before
 * the server answers and report back through the listener they were given.
 */
public class UserManager extends DataManagerBase {

	private static final String LOG_TAG = "UserManager";

	public static final int USER_GP_MAX = 99999;
	/**
	 * requestCheckUnlockWorld reports a world as unlockable when the returned list has at least
	 * this many entries: with 3, a list of 2 gives false and a list of 3 gives true.
	 */
	public static final int FRIEND_WORLD_UNLOCK_NUM = 3;
	
	/**
	 * The constructor runs init, so userInfo is non-null from the moment the class loads, unless
	 * setUserInfo later replaces it with null.
	 */
	private static final UserManager self = new UserManager();
	
	/**
	 * Most methods, including copyUser and createUserJsonObject, dereference this without a null
	 * check, so it must be non-null before any request is made.
	 */
	private UserInfo userInfo;
	private OfflineDataManager offlineDataManager = new OfflineDataManager();

	/**
	 * Counts down to the next single life. copyUser and requestUnlockWorld start it from the first
	 * non-zero recovery time they receive.
	 */
	private CountdownTimer lifeTimer = new CountdownTimer();
	/**
	 * Counts down to full life recovery. checkLifeAllRecoveryTimer restarts it only when a
	 * non-zero value arrives, so a zero leaves the previous countdown running.
	 */
	private CountdownTimer lifeAllRecoveryTimer = new CountdownTimer();

	/**
	 * setStageAndPlay writes this field together with the two quest flags, and the getters further
	 * down read them back while a stage is in play.
	 */
	private StageEntity currentStage = null;
	private boolean playingDailyQuest = false; // デイリークエストをプレイ中かどうか。
	/**
	 * Only stored and read through setDailyQuestRewardItem and getDailyQuestRewardItem; nothing in
	 * this class fills it.
	 */
	private UserItem dailyQuestRewardItem = null;
	private boolean playingMysteryQuest = false; // ミステリークエストをプレイ中かどうか。
	
	private UserManager() {
		init();
	}
	
	public static UserManager get() {
		return self;
	}
	
	@Override
	public String getTagName() {
		return LOG_TAG;
	}
	
	/**
	 * Replaces only the user record. The timers, stage state and offline store keep their values.
	 */
	public void init() {
		userInfo = new UserInfo();
	}
	
	/**
     * ユーザー情報を取得
     * @return
     */
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
    /**
     * ユーザー情報を設定
     * @param userInfo
     */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * ユーザーIDの取得
	 */
	public long getUserId() {
		// Falls back to 0 when there is no user record, and 0 is also what
		// updateLifeAllRecoveryInterval treats as not logged in.
		return (userInfo != null) ? userInfo.getId() : 0;
	}
		
	/**
	 * デバイスIDの取得
	 */
	public long getDeviceId() {
		return (userInfo != null) ? userInfo.getDevice_id() : 0;
	}

	/**
	 * 現在のライフ数を取得.
	 */
	public int getCurrentLifeNum() {
		// Counts the slots whose recovery time is 0, meaning the life is available. With a maximum
		// of 5 and times {0, 0, 0, 1200, 3000}, the result is 3.
		int ret = 0;
		
		if (userInfo != null) {
			int life_max = GameSettingFacade.get().getLifeMax();
			for (int i = 0; i < life_max; i++) {
				if (userInfo.getLife_recover_time(i) == 0) {
					ret++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * ローカルとして把握しているライフ数を取得.
	 */
	public int getLocalLifeNum() {
		// This count is kept inside UserInfo and is separate from the slot count that
		// getCurrentLifeNum derives.
		return userInfo != null ? userInfo.getLocalLifeNum() : 0;
	}
	
	/**
	 * ライフを使用したのでライフ数を一つ減らして回復時間を設定.
	 */
	public void setUseLife() {
		// Scans from the last slot down and marks the highest-index free slot as recovering. With
		// times {0, 0, 0, 0, 0}, slot 4 becomes 30000 and getCurrentLifeNum drops from 5 to 4.
		if (userInfo != null) {
			int life_max = GameSettingFacade.get().getLifeMax();
			for (int i = life_max - 1; i >= 0; i--) {
				if (userInfo.getLife_recover_time(i) == 0) {
					userInfo.setLife_recover_time(i, 30000);
					break;
				}
			}
		}
	}

	/**
	 * ライフを回復する.
	 */
	public void setRecoverLife() {
		// Scans from the first slot up and clears the lowest-index recovering slot. With times {0,
		// 0, 0, 30000, 0}, slot 3 becomes 0.
		if (userInfo != null) {
			int life_max = GameSettingFacade.get().getLifeMax();
			for (int i = 0; i < life_max; i++) {
				if (userInfo.getLife_recover_time(i) != 0) {
					userInfo.setLife_recover_time(i, 0);
					break;
				}
			}
		}
	}
	
    /**
     * ライフがすべて全回復しているかチェック.
     * @return
     */
	public boolean isLifeFull() {
		// Uses >= so that a count above the configured maximum also counts as full.
		int ret = getCurrentLifeNum();
		int max = GameSettingFacade.get().getLifeMax();
		
		return ret >= max;
	}
	
	/**
	 * ライフの回復時間を取得.
	 */
	public int getRestRecoverTime() {
		// The timer is updated before it is read, so the remaining time reflects the current
		// moment and not the last update.
		lifeTimer.update();
		return lifeTimer.getRestTime();
	}
	
	/**
	 * ライフタイマー開始.
	 */
	public void startLifeTimer(int second) {
		lifeTimer.start(second);
	}

	/**
	 * ユーザ情報の解析とコピー.
	 * @param listener 解析後の処理をするリスナー.
	 * @param http_json
	 */
	public void analyzeAndCopyUser(final UserRequestListener listener, final JsonObject http_json) {
	
		// Parses a UserInfo out of the response body. When parsing fails the listener still gets
		// onSuccess, but with null, so callers must treat a null user as failure.
		UserInfo user = HttpResultDataAnalyzer.get().getData(http_json, UserInfo.class);
		if (user != null) {
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "user.id=" + user.getId() + ", user.gp=" + user.getGp());
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "data:" + user.toString());

			copyUser(user);
			if (listener != null) {
				listener.onSuccess(user);
			}
		} else {
			if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
			if (listener != null) {
				listener.onSuccess(null);
			}
		}
	}
	
	/**
	 * ユーザ情報の解析とコピー.
	 * @param listener 解析後の処理をするリスナー.
	 * @param http_json
	 */
	public void analyzeAndCopyUser(final UserContinueItemRequestListener listener, final JsonObject http_json) {
		
		// Same flow as the other overload, but it also passes on the three item ids granted by
		// continuing, read from the response's data object.
		UserInfo user = HttpResultDataAnalyzer.get().getData(http_json, UserInfo.class);
		if (user != null) {
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "user.id=" + user.getId() + ", user.gp=" + user.getGp());
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "data:" + user.toString());
			
			copyUser(user);
			if (listener != null) {
				// 続けるで付与するアイテムリスト
				JsonObject data = jsonObject.getAsJsonObject("data");
				if (data == null) {
					if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
					if (listener != null) {
						// By this point copyUser has already merged the user, yet the listener
						// receives null and -1 for all three ids.
						listener.onSuccess(null, -1, -1, -1);
					}
					return;
				}
				int id0 = data.get("continue_item_id0").getAsInt();
				int id1 = data.get("continue_item_id1").getAsInt();
				int id2 = data.get("continue_item_id2").getAsInt();
				listener.onSuccess(user, id0, id1, id2);
			}
		} else {
			if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
			if (listener != null) {
				listener.onSuccess(null, -1, -1, -1);
			}
		}
	}
	
	/**
	 * Requires userInfo to be non-null. It merges the parsed user into the existing record, so
	 * fields absent from the response depend on what merge keeps.
	 */
	private void copyUser(UserInfo user) {
		// マージ前のユーザー固有テキストIDを保持.
		String unique_text_id = userInfo.getUnique_text_id();
		// ユーザー情報更新.
		userInfo.merge(user);

		// マージ前後でユーザー固有テキストIDが変わっていれば保存する.
		if (!userInfo.getUnique_text_id().isEmpty() && !unique_text_id.equals(userInfo.getUnique_text_id())) {
			UserSettings.get().setUserUniqueTextId(userInfo.getUnique_text_id());
		}

		// ライフ情報.
		int life_max = GameSettingFacade.get().getLifeMax();
		// The timer starts from the first non-zero slot in the incoming user, not the merged
		// record. With times {0, 0, 1800, 3600, 0}, it starts at 1800 and the loop stops.
		for (int i = 0; i < life_max; i++) {
			if (user.getLife_recover_time(i) != 0) {
				startLifeTimer((int)user.getLife_recover_time(i));
				break;
			}
		}
	
		// Reads the merged record's full-recovery value, which only restarts the timer when it is
		// non-zero.
		checkLifeAllRecoveryTimer((int)userInfo.getLife_recover_time5());
	
		// オフラインデータ更新
		offlineDataManager.setUserInfo(userInfo);
		// The offline store gets the merged record but the incoming score list, and
		// updateOfflineData then writes them out together.
		offlineDataManager.setUserScores(user.getScores());
		offlineDataManager.updateOfflineData();

		// ステージ情報.
		StageDataFacade.get().setUserScore(user.getScores());
	}
	
	//---------------------------------------------------------------------------------------
	/**
	 * ユーザ認証.
	 * @param need_self_files_version ファイルバージョンデータを付加するかどうか.
	 * @param only_auth 認証のみを行うかどうか.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestAuth(boolean need_self_files_version, final boolean only_auth, final UserAuthListener reqListener) {
		
		// This is the settings object. It is captured so the success handler can compare and store
		// the invite token under the name user.
		UserSettings user = UserSettings.get();
		// The store review state is reset on every authentication attempt, whether or not the
		// attempt succeeds.
		StoreReviewManager.get().reset();

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("uuid", PlatformFactory.get().getUid());

		// 既にFirebaseIDを取得済みであればIDを指定する.
		String firebase_uid = BsFirebase.get().getUid("");
		if (!firebase_uid.isEmpty()) {
			jsonObject.addProperty("firebase_id", firebase_uid);
			jsonObject.addProperty("firebase_login_type", BsFirebase.get().getLoginType().name());
		}
		
		// Facebookログイン済み判定
		FacebookUtil facebook = PlatformFactory.get().getFacebook();
		if (facebook != null && FriendManager.get().isFacebookLogined()) {
			FacebookUserData facebook_user = facebook.getUser();
			// Null profile fields are sent as empty strings. A null or empty gender is sent as
			// "unknown".
			if (facebook_user.isEnable()) {
				jsonObject.addProperty("facebook_id", facebook_user.getId() != null ? facebook_user.getId() : "");
				jsonObject.addProperty("facebook_name", facebook_user.getName() != null ? facebook_user.getName() : "");
				jsonObject.addProperty("facebook_first_name", facebook_user.getFirstName() != null ? facebook_user.getFirstName() : "");
				jsonObject.addProperty("facebook_last_name", facebook_user.getLastName() != null ? facebook_user.getLastName() : "");
				String gender = facebook_user.getGender();
				jsonObject.addProperty("facebook_gender", gender != null && !gender.isEmpty() ? gender : "unknown");
				jsonObject.addProperty("facebook_birthday", facebook_user.getBirthday() != null ? facebook_user.getBirthday() : "");
				jsonObject.addProperty("facebook_picture", facebook_user.getPicture() != null ? facebook_user.getPicture() : "");
				jsonObject.addProperty("facebook_invited", PlatformFactory.get().getFacebook().isInvited());
				jsonObject.addProperty("facebook_location", facebook_user.getLocation() != null ? facebook_user.getLocation() : "");
			}
		}
		
		// Twitterログイン済み判定
		TwitterUtil twitter = PlatformFactory.get().getTwitter();
		if (twitter != null && FriendManager.get().isTwitterLogined()) {
			TwitterUserData twitter_user = twitter.getUserData();
			// The Twitter fields are added only when user data is available, and they are sent as
			// returned, with no empty-string fallback.
			if (twitter_user != null) {
				jsonObject.addProperty("twitter_id", twitter_user.getTwitterId());
				jsonObject.addProperty("twitter_user_name", twitter_user.getName());
				jsonObject.addProperty("twitter_screen_name", twitter_user.getScreenName());
				jsonObject.addProperty("twitter_image_url", twitter_user.getImageUrl());
				jsonObject.addProperty("twitter_friend_num", twitter_user.getFriendNum());
				jsonObject.addProperty("twitter_follower_num", twitter_user.getFollowerNum());
				jsonObject.addProperty("twitter_language", twitter_user.getLanguage());
			}
		
		}
		
		// OS情報を設定.
		DeviceInfo device_info = PlatformFactory.get().getDeviceInfo();
		// The OS, device and language fields and the app version code are sent on every
		// authentication call.
		jsonObject.addProperty("os", device_info.getOsName());
		jsonObject.addProperty("device_name", device_info.getDeviceName());
		jsonObject.addProperty("device_ver", device_info.getOsVersion());

		// デバイス言語をセット.
		jsonObject.addProperty("language", DeviceLanguageUtil.get().getLanguageCode());
		
		// バージョンコード.
		jsonObject.addProperty("version", PlatformFactory.get().getAppVersionCode());
		
		// The file version data is attached only when the caller asks for it and VersionManager
		// has file checking enabled. updateUserData asks for it; checkAuth does not.
		if (need_self_files_version && VersionManager.get().isFileCheckEnable()) {
			// ファイルバージョンデータを各Jsonに追加
			VersionManager.get().addFilesVersionData(jsonObject);
		}
		
		// 事前登録シリアルコードを設定.
		String pre_serial_code = PlatformFactory.get().getPreregistrationSerialCode();
		// The pre-registration code, cookie code and invite token are each sent only when
		// non-empty, so the server sees the key only when a value exists.
		if (!pre_serial_code.isEmpty()) {
			jsonObject.addProperty("preregistration_serial_code", pre_serial_code);
		}
		
		// クッキーシリアルコードを設定
		String adv_cookie_id = PlatformFactory.get().getCookieSerialCode();
		if (!adv_cookie_id.isEmpty()) {
			jsonObject.addProperty("cookie_serial_code", adv_cookie_id);
		}
		
		String invite_token = PlatformFactory.get().getCookieInviteToken();
		if (!invite_token.isEmpty()) {
			jsonObject.addProperty("user_invite_token", invite_token);
		}

		// 通信開始.
		connectStart(URLManager.URL_USER_AUTH, jsonObject, new HttpResponseAdapter() {
	
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
	
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "UserAuth handleHttpResponse.");
	
				// The flag chooses the outcome: 0 is success, 2 is a required app update, 3 is a
				// file update, 4 is maintenance, and anything else is failure.
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {

					VersionManager.get().updateCheckTime();

	                // For a full authentication the local record is cleared and then rebuilt from
	                // the response. A check-only call leaves userInfo as it was.
	                if (!only_auth) {
		                // ユーザー情報をリセット.
		                userInfo.reset();
		
						// ユーザ情報を解析してコピーする.
		                analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);

						// 招待トークンの取得.
						TextData text_data = HttpResultDataAnalyzer.get().getData2(UserManager.this.jsonObject, TextData.class);
						// The stored invite token is overwritten only when the server's value
						// differs from it.
						if (!user.getUserInviteToken().equals(text_data.getText())) {
							// 招待トークンが違う場合は更新する.
							user.setUserInviteToken(text_data.getText());
						}

						// コンバージョンレポート(認証成功)
						if (PanelsConversionTracking.get().isEnable()) {
							PanelsConversionTracking.get().report(PanelsConversionTracking.Label.AUTH);
						}
	                } else {
	                    // In check-only mode the parsed user goes straight to the listener without
	                    // copyUser, so timers, offline data and scores stay untouched.
	                    UserInfo user = HttpResultDataAnalyzer.get().getData(UserManager.this.jsonObject, UserInfo.class);
	                    if (reqListener != null) {
	                        reqListener.onSuccess(user);
	                    }
	                }

				} else if (result_data.getFlag() == 2) {
					if (reqListener != null) {
					    VersionUpData versionData = HttpResultDataAnalyzer.get().getData(UserManager.this.jsonObject, VersionUpData.class);
						reqListener.onNeedAppVersionUp(
								NetUtil.urlDecode(versionData.getTitle()),
								NetUtil.urlDecode(versionData.getMessage()),
								NetUtil.urlDecode(versionData.getUrl()));
					}
					
				} else if (result_data.getFlag() == 3) {

					// The check time is refreshed here, as for flag 0, before the listener is told
					// that files need updating.
					VersionManager.get().updateCheckTime();
					
					if (reqListener != null) {
						reqListener.onFilesUpdate();
					}
					
				} else if (result_data.getFlag() == 4) {
					
					if (reqListener != null) {
						// The server's maintenance message goes to the listener, which decides
						// whether to stop the game.
						reqListener.onMaintenance(result_data.getMessage());
					}
					
				} else {
					// Any other flag is treated as failure and reported with a null throwable, the
					// same path a transport error takes.
					commonRetFailed("UserAuth failed", reqListener, null);
				}

			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("UserAuth failed", reqListener, t);
			}
		});

	}
	
	/**
	 * オフライン対応したユーザデータの更新とステージデータの更新.
	 * @param context
	 * @param success
	 * @param failed
	 */
	public void updateUserData(final GameContext context, final OnFinishListener success, final OnFinishListener failed, boolean force_offline) {
		//ユーザーデータをリセット.
		GameDataManager.get().reseUserData();
		//ステージの解放状態をリセット.
		StageDataFacade.get().clear();

		//通信環境チェック.
		if (PlatformFactory.get().isConnected() && !force_offline) {

			// The game user data and stage unlock state were cleared above. The online branch
			// rebuilds them through StageDataFacade.update after authentication, and the offline
			// branch rebuilds them through offlineDataManager.updateUserData.
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "updateUserData() online　UserId = " + UserManager.get().getUserId());
			// The offline score list is cleared first, so the scores copyUser stores come only
			// from this authentication.
			offlineDataManager.resetUserScores();

			// This is a full authentication with file version data, so a success merges the user
			// and refreshes the offline data and the stage scores.
			requestAuth(true, false, new UserAuthListener() {

				@Override
				public void onMaintenance(String message) {
					MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.STOP);
				}

				@Override
				public void onSuccess(UserInfo userInfo) {

					// A null user means the response could not be parsed, and that goes to the
					// failed callback.
					if (userInfo != null) {
						//オフライン用のユーザー情報を上書き.
						offlineDataManager.setUserInfo(userInfo);
						//ステージデータを更新.
						StageDataFacade.get().update();

						if(success != null) {
							success.onFinish();
						}

					} else {
						if(failed != null) {
							failed.onFinish();
						}
					}
				}

				@Override
				public void onNeedAppVersionUp(String title, String message, String url) {
					// The forced-update dialog receives the failed callback.
					ForceUpdateDialogUI.get().show(title, message, url, failed);
				}

				@Override
				public void onFailed(Throwable t) {

					//失敗時はエラーダイアログを表示.
					ErrorDialog.show(ErrorType.USER_AUTH, t, new OnClickUIListener() {

						@Override
						public void onClick() {
							//ダイアログのボタンを押したら再び通信開始.
							updateUserData(context, success, failed, true);
						}	
					});
				}
				
				@Override
				public void onFilesUpdate() {
				    VersionManager.get().showFilesUpdateDialog(context);
				}
			});

		} else {

			//オフライン時.
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "updateUserData() offline");

			// This returns true when saved offline data could be loaded. Only then does the game
			// continue without the server.
			if (offlineDataManager.updateUserData()) {

				//オフラインファイルが有ればオフラインのデータを使用.
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "updateUserData() updateUserData");
				// success is called here without a null check, so callers that can go offline must
				// pass a non-null success.
				success.onFinish();
			} else {

				//無ければエラーダイアログを表示.
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "updateUserData() show errordialog");
				// With no saved data and no connection, the only path forward is the dialog, and
				// its button leads to the failed callback.
				ErrorDialog.show(ErrorType.OFFLINE, new OnClickUIListener() {

					@Override
					public void onClick() {
						if(failed != null) {
							failed.onFinish();
						}
					}
				});
			}
		}
	}
	
	/**
	 * リトライ時などにユーザー認証のみを行う.
	 * @param context
	 * @param success
	 * @param failed
	 */
	public void checkAuth(final GameContext context, final OnFinishListener success, final OnFinishListener failed) {
		
		//通信環境チェック.
		if (PlatformFactory.get().isConnected()) {

			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "checkAuth() online　UserId = " + UserManager.get().getUserId());
			
			// This is a check-only call without file data, so userInfo is not reset or merged.
			// Only the parsed user's presence decides success.
			requestAuth(false, true, new UserAuthListener() {

				@Override
				public void onSuccess(UserInfo userInfo) {
					if (userInfo != null) {
						
						if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "checkAuth() success　UserId = " + userInfo.getId());
						success.onFinish();
					} else {						
						failed.onFinish();
					}
					
				}

				// Maintenance is ignored here: neither success nor failed runs for this outcome.
				@Override
				public void onMaintenance(String message) {
				}
				
				@Override
				public void onNeedAppVersionUp(String title, String message, String url) {
					ForceUpdateDialogUI.get().show(title, message, url, failed);
				}

				@Override
				public void onFailed(Throwable t) {
					//失敗時はエラーダイアログを表示.
					ErrorDialog.show(ErrorType.USER_AUTH, t, new OnClickUIListener() {

						@Override
						public void onClick() {
							//ダイアログのボタンを押したら再び通信開始.
							checkAuth(context, success, failed);
						}	
					});
				}
				
				@Override
				public void onFilesUpdate() {
				    VersionManager.get().showFilesUpdateDialog(context);
				}
			});
		} else {
			//オフライン時はエラーダイアログを出す.
			if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "checkAuth() show errordialog");
			ErrorDialog.show(ErrorType.OFFLINE, new OnClickUIListener() {
				
				@Override
				public void onClick() {
					failed.onFinish();
				}
			});
		}
	}
	
	/**
	 * GP追加.
	 * @param gp_id GP ID.
	 * @param receipt_json レシート情報.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestAddGp(int gp_id, JsonObject receipt_json, final UserRequestListener reqListener) {
	
		// When gp_id is sent without a receipt, the body holds only the user ids and gp_id.
		JsonObject jsonObject = createUserJsonObject();
		jsonObject.addProperty("gp_id", gp_id);
		// When a receipt is present, the OS name is attached next to it.
		if (receipt_json != null) {
			jsonObject.addProperty("os", PlatformFactory.get().getDeviceInfo().getOsName());
			jsonObject.add("receipt", receipt_json);
		}
		connectStart(URLManager.URL_BUY_GP, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
	
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "BuyGp handleHttpResponse.");
	
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {
	
					analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);

					// コンバージョンレポート(GP購入成功)
					if (PanelsConversionTracking.get().isEnable()) {
						PanelsConversionTracking.get().report(PanelsConversionTracking.Label.BUY_GP);
					}
					
				} else {
					
					// For error code 110 the billing transaction is marked completed before
					// failure is reported, so the listener still sees onFailed.
					if (result_data.getError_code() == 110) {
						// レシートの情報が重複しているのでここで処理完了とする
						PlatformFactory.get().getBilling().sendTransactionCompleted();
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "requestAddGp errorCode:110 receipt is exist");
					}
					
					commonRetFailed("BuyGp failed", reqListener, null);
				}
			}
	
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("BuyGp failed", reqListener, t);
			}
		});
	}	

	/*
	 * ライフタイプ.
	 */
	public enum LifeType {
		// 回復.
		ADD,
		// 使用.
		SUB,	
	}

	/**
	 * ライフ数の回復.
	 * @param type ライフ種別
	 * @param num ライフ回復数.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestLife(final LifeType type, final int num, final UserRequestListener reqListener) {
	
		JsonObject jsonObject = createUserJsonObject();
	
		// The enum ordinal is the value sent, ADD as 0 and SUB as 1, so reordering the constants
		// changes what the server receives.
		jsonObject.addProperty("type", type.ordinal());
		jsonObject.addProperty("value", num);
	
		connectStart(URLManager.URL_USER_LIFE, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
	
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "UserLife handleHttpResponse.");
	
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {
	
					analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);
	
				} else {
					commonRetFailed("UserLife failed", reqListener, null);
				}
			}
	
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("UserLife failed", reqListener, t);
			}
		});
	}

	/*
	 * ライフの同期(ライフ回復処理).
	 */
	public void requestSynchronizeLife(final UserRequestListener reqListener) {
		// This sends an ADD of 0 lives, so the server can apply any recovery that is due and
		// return the user, which copyUser then merges.
		requestLife(LifeType.ADD, 0, reqListener);
	}
	
	/**
	 * ユーザ情報の取得.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestGetMyInfo(final UserRequestListener reqListener) {
		JsonObject jsonObject = createUserJsonObject();
		connectStart(URLManager.URL_GET_USER_INFO, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
	
				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "UserInfo handleHttpResponse.");
	
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {
	
					// The user is parsed and handed over without copyUser, so the local record,
					// timers and offline data do not change.
					UserInfo user = HttpResultDataAnalyzer.get().getData(UserManager.this.jsonObject, UserInfo.class);
					if (user != null) {
						if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "user.id=" + user.getId() + ", user.gp=" + user.getGp());
						if (reqListener != null) {
							reqListener.onSuccess(user);
						}
					} else {
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
						if (reqListener != null) {
							reqListener.onSuccess(null);
						}
					}
	
				} else {
					commonRetFailed("UserInfo failed", reqListener, null);
				}
			}
	
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("UserInfo failed", reqListener, t);
			}
		});
	}

	/**
	 * アイテム購入.
	 * @param itemSellId アイテム販売ID.
	 * @param reqListener リクエストリスナ.
	 */
	public boolean requestBuyItem(final int itemSellId, final UserRequestListener reqListener) {
		
		// When the item cannot be purchased, nothing is sent and no listener method runs. The
		// caller has to act on the false result.
		if (!ItemSellFacade.isPurchaseAvailable(itemSellId)) {
			return false;
		}

		JsonObject jsonObject = createUserJsonObject();
		jsonObject.addProperty("item_sell_id", itemSellId);
	
		connectStart(URLManager.URL_BUY_ITEM, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
	
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {
	
					analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);
	
				} else {
					commonRetFailed("requestBuyItem failed", reqListener, null);
				}
			}
	
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("requestBuyItem failed", reqListener, t);
			}
		});

		// true means only that the request was sent. The outcome arrives through the listener.
		return true;
	}
	
	/**
	 * アイテム使用.
	 * @param itemId アイテムID.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestUseItem(final int itemId, final UserRequestListener reqListener) {
		// A single item goes through the multi-item path as a one-element array.
		int[] ids = { itemId };
		requestUseItems(ids, reqListener);
	}
	
	/**
	 * 複数アイテム使用.
	 * @param itemIDs アイテムIDの配列.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestUseItems(final int[] itemIDs, final UserRequestListener reqListener) {

		// トランザクションIDを取得.
		final UseItemTranManager tranManager = UseItemTranManager.get();

		final JsonObject jsonObject = createUserJsonObject();
		JsonArray idsArray = new JsonArray();
		// The item ids are sent in the caller's order, and the transaction arrays below follow the
		// same order.
		for (int id : itemIDs) {
			idsArray.add(new JsonPrimitive(id));
		}
		jsonObject.add("items", idsArray);

		// トランザクションID追加.
		JsonArray tranIds = new JsonArray();
		JsonArray oldTranIds = new JsonArray();
		for (int id : itemIDs) {
			// A new transaction id is produced for each item. When an id was already saved for
			// that item, it is also listed in oldTranIds.
			String string = tranManager.generateTranId(id);
			tranIds.add(new JsonPrimitive(string));
			if (tranManager.exist(id)) {
				string = tranManager.getTranId(id);
				oldTranIds.add(new JsonPrimitive(string));
			}
		}
		jsonObject.add("tranIds", tranIds);
		jsonObject.add("oldTranIds", oldTranIds);

		connectStart(URLManager.URL_USE_ITEM, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {

				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {

					analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);

					// トランザクションID破棄.
					for (int id : itemIDs) {
						// After a successful use, the saved id of each item is deleted, so the
						// next request for that item sends no old id.
						tranManager.delete(id);
					}

				} else {
					commonRetFailed("requestUseItems failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				// The new ids are saved only when no old ids were sent. For example, with items
				// {7, 9} and no saved ids, both new ids are stored for the next attempt; if either
				// item had an old id, nothing new is saved.
				if (oldTranIds.size() != 0) {
					commonRetFailed("requestUseItems failed", reqListener, t);
				} else {
					// トランザクションID保存.
					if (itemIDs.length == tranIds.size()) {
						for (int i = 0; i < itemIDs.length; i++) {
							JsonElement json = tranIds.get(i);
							if (json != null) {
								tranManager.save(itemIDs[i], json.getAsString());
							}
						}
					}
					commonRetFailed("requestUseItems failed", reqListener, t);
				}
			}
		});
	}


	/**
	 * ステージ同期リクエスト.
	 * @param playList 挑戦回数情報.
	 * @param clearList クリア情報.
	 * @param reqListener リクエストリスナ.
	 */
	public void stageSynchronize(List<StagePlayData> playList, List<GameStatistics> clearList, final StageSynchronizeResultListener reqListener) {
		// This uses userInfo directly, so it must be non-null. Both lists must be non-null even
		// when empty.
		final JsonObject jsonObject = new JsonObject();
		Gson gson = new Gson();
	
		jsonObject.addProperty("user_id", userInfo.getId());
		jsonObject.addProperty("device_id", userInfo.getDevice_id());
	
		// An empty list leaves out its key entirely rather than sending an empty array.
		if (playList.size() > 0) {
			JsonArray jsonArray = new JsonArray();
			for (StagePlayData data : playList) {
				JsonElement play_json = gson.toJsonTree(data, StagePlayData.class);
				jsonArray.add(play_json);
			}
			jsonObject.add("play", jsonArray);
		}
	
		if (clearList.size() > 0) {
			JsonArray jsonArray = new JsonArray();
			for (GameStatistics data : clearList) {
				JsonElement clear_json = gson.toJsonTree(data, GameStatistics.class);
				jsonArray.add(clear_json);
			}
			jsonObject.add("clear", jsonArray);
		}
		connectStart(URLManager.URL_STAGE_SYNC, jsonObject, new HttpResponseAdapter() {
				@Override
				public void onSuccess(Net.HttpResponse httpResponse) {
	
					ResultData result_data = analyzeHttpResponse(httpResponse);
					if (result_data.getFlag() == 0) {
	
						analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);
	
					} else {
						// Both failure paths pass a null throwable and call the listener without a
						// null check, so reqListener must be non-null.
						reqListener.onFailed(null);
					}
				}
	
				@Override
				public void onFailed(Throwable t) {
					reqListener.onFailed(null);
				}
		});
	}

	/**
	 * ステージリクエスト.
	 * @param stageEntity ステージ.
	 * @param itemIDs セットアイテム.
	 * @param playingDailyQuest デイリークエストフラグ.
	 * @param playingMysteryQuest ミステリークエストフラグ.
	 * @param reqListener リクエストリスナ.
	 * @param force_offline オフラインとして処理するかどうか.
	 */
	public void setStageAndPlay(final StageEntity stageEntity, final int[] itemIDs, boolean playingDailyQuest, 
								boolean playingMysteryQuest, final PlayStageListener reqListener, boolean force_offline) {

		// The stage and quest flags are recorded and the item log is reset before the null check,
		// so a null stage still clears the previous play state and then returns without a
		// callback.
		this.currentStage = stageEntity;
		this.playingDailyQuest = playingDailyQuest;
		this.playingMysteryQuest = playingMysteryQuest;
		// 各ステージ挑戦時に、アイテム使用履歴をリセットする。
		UseItemLogManager.get().reset();

		if (currentStage == null) {
			return;
		} 

		// The same play record serves both branches: it is the request body online and the queued
		// entry offline.
		StagePlayData playData = new StagePlayData(userInfo.getId(), userInfo.getDevice_id(), stageEntity.getId(), playingDailyQuest, itemIDs);

		// Both branches deduct a life locally with setUseLife. The online branch does it right
		// after queuing the request, without waiting for the response.
		if (PlatformFactory.get().isConnected() && !force_offline) {
			Gson gson = new Gson();
			// The play record is serialized straight into the request body, so its field names
			// become the JSON keys.
			final JsonObject jsonObject = (JsonObject)gson.toJsonTree(playData, StagePlayData.class);

			connectStart(URLManager.URL_PLAY_STAGE, jsonObject, new HttpResponseAdapter() {
					@Override
					public void onSuccess(Net.HttpResponse httpResponse) {

						ResultData result_data = analyzeHttpResponse(httpResponse);

						if (result_data.getFlag() == 0) {

							// 使用済みアイテムログにアイテムを追加。
							if (itemIDs != null) {
								for (int id : itemIDs) {
									UseItemLogManager.get().setUsedItemLog(id);
								}
							}

							analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);

						} else if (result_data.getFlag() == 4) {

							// Maintenance is passed on without a null check on reqListener, unlike
							// the error branches below.
							reqListener.onMaintenance(result_data.getMessage());

						} else if (result_data.getError_code() == 150) {

							// ライフがないのでステージをプレイできない(ライフエラー)
							if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "setStageAndPlay() error. life is zero.");
							if (reqListener != null) {
								reqListener.onLifeError();
							}

						} else if (result_data.getError_code() == 120) {

							// デイリークエストをプレイできない(プレイ期間エラー)
							if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "setStageAndPlay() error. daily quest is not playable.");
							if (reqListener != null) {
								reqListener.onDailyQuestError();
							}

						}
						
						else {
							commonRetFailed("setStageAndPlay failed", reqListener, null);
						}

					}

					@Override
					public void onFailed(Throwable t) {
						commonRetFailed("setStageAndPlay failed", reqListener, t);
					}
			});

			// ライフは即座に削る.
			get().setUseLife();
			
		} else {

			get().setUseLife();

			//オフライン処理.
			// ステージ挑戦オフライン時は、オフラインデータマネージャに登録.
			offlineDataManager.addStagePlayDatas(playData);
			// The offline play is persisted right away, so it survives until a later sync.
			offlineDataManager.updateOfflineData();

			//最新のユーザ情報を返す.
			if (reqListener != null) {
				// Offline, the listener receives the current record after the local life
				// deduction, since no server copy exists.
				reqListener.onSuccess(UserManager.get().getUserInfo());
			}
		}
	}

	/**
	 * ステージ離脱リクエスト.
	 * @param stageId ステージID.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestEscape(final int stageId, final UserRequestListener reqListener) {

		// 使用済みアイテムのIdとNumをログから取得。
		String tmp = "";
		// The counts are sent as one comma-separated string in the order 10, 7, 9, 8. With 2 uses
		// of item 7 and none of the others, it reads "10:0,7:2,9:0,8:0".
		tmp += "10:" + UseItemLogManager.get().getItemUsedNum(10);
		tmp += ",7:" + UseItemLogManager.get().getItemUsedNum(7);
		tmp += ",9:" + UseItemLogManager.get().getItemUsedNum(9);
		tmp += ",8:" + UseItemLogManager.get().getItemUsedNum(8);

		final JsonObject jsonObject = createUserJsonObject();
		jsonObject.addProperty("stage_id", stageId);
		jsonObject.addProperty("item_id_and_num", tmp);

		connectStart(URLManager.URL_ESCAPE_STAGE, jsonObject, new HttpResponseAdapter() {

			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {

				if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "EscapeStage handleHttpResponse.");

				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {

					// ログ側のアイテムをユーザ側に戻す。
					List<UserItem> myItems = UserManager.get().userInfo.getItems();
					int itemSize = myItems.size();
					for (int i = 0; i < itemSize; i++) {
						UserItem useItem = myItems.get(i);
						switch (useItem.getItem_id()) {
						case 7:
							useItem.setNum(useItem.getNum() + UseItemLogManager.get().getItemUsedNum(7));
							break;
						case 8:
							useItem.setNum(useItem.getNum() + UseItemLogManager.get().getItemUsedNum(8));
							break;
						case 9:
							useItem.setNum(useItem.getNum() + UseItemLogManager.get().getItemUsedNum(9));
							break;
						case 10:
							useItem.setNum(useItem.getNum() + UseItemLogManager.get().getItemUsedNum(10));
							break;
						default:
							// その他アイテム
							break;
						}
					}
					// ユーザのアイテムリストを更新。
					UserManager.get().getUserInfo().setItems(myItems);

					// The server's user is merged after the local refund, so server values take
					// precedence for any fields the response carries.
					analyzeAndCopyUser(reqListener, UserManager.this.jsonObject);

				} else {
					commonRetFailed("EscapeStage failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("EscapeStage failed", reqListener, t);
			}
		});
	}

	/**
	 * アイテム使用時のリスポンス共通処理.
	 */
	abstract class ItemRequestResponseListener extends HttpResponseAdapter {
	    /**
	     * Holds the caller's listener so the shared success and failure handling can report to it.
	     */
	    private UserItemRequestListener reqListener = null;
	    
	    public ItemRequestResponseListener(UserItemRequestListener reqListener) {
	        this.reqListener = reqListener;
	    }

		@Override
		public void onSuccess(Net.HttpResponse httpResponse) {

			// Flag 0 is success, flag 1 is a known error mapped by the subclass, and any other
			// flag is failure.
			ResultData result_data = analyzeHttpResponse(httpResponse);
			if (result_data.getFlag() == 0) {
				
				// jsonObject is the enclosing UserManager's inherited field, because this is an
				// inner class.
				UserInfo userInfo = HttpResultDataAnalyzer.get().getData(jsonObject, UserInfo.class);
				List<UserItem> itemList = (List<UserItem>) HttpResultDataAnalyzer.get().getData2(jsonObject, new TypeToken<List<UserItem>>(){}.getType());

				if (userInfo != null && itemList != null) {
					// 送信完了.
					UserManager.this.userInfo.merge(userInfo);
					if (reqListener != null) {
						reqListener.onCompleted(true, PresentItemResult.SUCCESS, itemList);
					}
				} else {
					// アイテム解析に失敗.
					if (reqListener != null) {
						reqListener.onCompleted(false, PresentItemResult.ERROR, new ArrayList<UserItem>());
					}
				}
			} else if (result_data.getFlag() == 1) {
				// エラーの種類に応じて通知を変える.
				PresentItemResult presentResult = getPresentItemResult(result_data.getError_code());

				// An error code the subclass does not recognise maps to ERROR and is reported as a
				// failure. Known codes are reported through onCompleted with an empty item list.
				if (presentResult == PresentItemResult.ERROR) {
					commonRetFailed("requestUseItemCode failed", reqListener, null);
				} else {
					// 送信失敗.
					if (reqListener != null) {
						reqListener.onCompleted(true, presentResult, new ArrayList<UserItem>());
					}
				}

			} else {
				commonRetFailed("requestUseItemCode failed", reqListener, null);
			}
		}

		@Override
		public void onFailed(Throwable t) {
			commonRetFailed("requestUseItemCode failed", reqListener, t);
		}

		/**
		 * Subclasses map server error codes to PresentItemResult values, and any code left
		 * unmapped should return ERROR.
		 */
		public abstract PresentItemResult getPresentItemResult(int errorCode);
	}
	
	/**
	 * アイテムコード使用リクエスト.
	 * @param itemCode アイテムコード.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestUseItemCode(final String itemCode, final UserItemRequestListener reqListener) {

		final JsonObject jsonObject = createUserJsonObject();
		jsonObject.addProperty("item_code", itemCode);

		connectStart(URLManager.URL_USE_ITEM_CODE, jsonObject, new ItemRequestResponseListener(reqListener) {
			@Override
			public PresentItemResult getPresentItemResult(int errorCode) {
				// The codes map as follows: 104 and 108 give INCORRECT, 106 and 109 give RECEIVED,
				// 110 gives EXPIRED, and any other code stays ERROR.
				PresentItemResult presentResult = PresentItemResult.ERROR; 
				
				// エラーの種類に応じて通知を変える.
				if (errorCode == 104
					|| errorCode == 108) {
					// 入力したアイテムコードが存在しない.
					presentResult = PresentItemResult.INCORRECT;
					
				} else if (errorCode == 106 
					|| errorCode == 109) {
					// 利用可能なアイテムがない.
					presentResult = PresentItemResult.RECEIVED;

				} else if (errorCode == 110) {
					// 受け取ることができる期間を過ぎたアイテムである.
					presentResult = PresentItemResult.EXPIRED;
				}
				
				return presentResult;
			}
		});
	}

	/**
	 * Requests the item for a stage and reuses the shared item response handling.
	 */
	public void requestGetStageItem(final int stageId, final UserItemRequestListener reqListener) {
		
		final JsonObject jsonObject = createUserJsonObject();
		jsonObject.addProperty("stage_id", stageId);
		
		connectStart(URLManager.URL_GET_STAGE_ITEM, jsonObject, new ItemRequestResponseListener(reqListener) {
			@Override
			public PresentItemResult getPresentItemResult(int errorCode) {
				PresentItemResult presentResult = PresentItemResult.ERROR; 
				
				// Only 107 is told apart, as already received. Any other error code is reported as
				// a failure.
				if (errorCode == 107) {
					// すでに取得しているので取得不可.
					presentResult = PresentItemResult.RECEIVED;
				}

				return presentResult;
			}
		});
	}
	
	//--------------------------------------------------------------------------------------------
	/**
	 * ライフ全回復タイマーのチェック.
	 * @param sec
	 */
	private void checkLifeAllRecoveryTimer(int sec) {
		// A zero leaves the timer as it was, so a response without a full-recovery time does not
		// restart it.
		if (sec != 0) {
			lifeAllRecoveryTimer.start(sec);
		}
	}
	
	/**
	 * ライフ全回復タイマーの更新.
	 */
	public int updateLifeAllRecoveryInterval() {
		// Returns 0 when there is no user record, the id is 0, lives are already full, or the
		// timer has finished. Otherwise it returns the remaining time.
		if (userInfo != null && userInfo.getId() != 0 && !isLifeFull()) {
			lifeAllRecoveryTimer.update();

			if (!lifeAllRecoveryTimer.isFinished()) {
				return lifeAllRecoveryTimer.getRestTime();
			} 
		}

		return 0;
	}

	//--------------------------------------------------------------------------------------------
	/**
	 * JSONオブジェクトのユーザー情報を作成.
     * @return
     */
	public JsonObject createUserJsonObject() {
		JsonObject jsonObject = new JsonObject();
		// Requires userInfo to be non-null. Before authentication these ids come from a fresh
		// UserInfo.
		jsonObject.addProperty("user_id", userInfo.getId());
		jsonObject.addProperty("device_id", userInfo.getDevice_id());
		
		return jsonObject;
	}

	/**
	 * JSONオブジェクトのオフラインユーザー情報を作成.
     * @return
     */
	public JsonObject createUserJsonObjectOffline() {
		JsonObject jsonObject = new JsonObject();
		OfflineDataManager offlineData = UserManager.get().getOfflineDataManager();
		
		// Without offline user data, both ids are sent as 0.
		if (offlineData.getUserInfo() != null) {
			jsonObject.addProperty("user_id", offlineData.getUserInfo().getId());
			jsonObject.addProperty("device_id", offlineData.getUserInfo().getDevice_id());
			
		} else {
			jsonObject.addProperty("user_id", 0);
			jsonObject.addProperty("device_id", 0);
		}
		
		return jsonObject;
	}
	
	/**
	 * デイリークエスト情報リクエスト.
	 * @param reqListener リクエストリスナ.
	 */
	public void requestDailyQuestInfo(final UserDailyQuestInfoRequestListener reqListener) {
		
		JsonObject jsonObject = createUserJsonObject();
		
		connectStart(URLManager.URL_CHECK_DAILY_QUEST_INFO, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {

				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {

					// A missing payload goes to onFailed, the same path as a transport error.
					DailyQuestItemsData data = HttpResultDataAnalyzer.get().getData(UserManager.this.jsonObject, DailyQuestItemsData.class);
					
					if (data != null) {
						if (reqListener != null) {
							reqListener.onSuccess(data);
						}
					} else {
						commonFailed();
					}

				} else if (result_data.getError_code() == 120) {
					
					// Error code 120 has its own callback, separate from general failure.
					if (reqListener != null) {
						reqListener.onPlayableError();
					}
					
				} else {
					commonFailed();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonFailed();
			}
			
			// Null-checks the listener once for the three failure paths of this request.
			private void commonFailed() {
				if (reqListener != null) {
					reqListener.onFailed();
				}
			}
		});
	}

	/**
	 * デイリークエスト表示可否リクエスト.
	 * @param listener リクエストリスナ.
	 */
	public void requestDailyQuestCheck(final UserRequestListener listener) {

		JsonObject json = createUserJsonObject();

		connectStart(URLManager.URL_CHECK_DAILY_QUEST_SHOW, json, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {

				ResultData result = analyzeHttpResponse(httpResponse);
				if (result.getFlag() == 0) {
					
					// The parsed value is only logged. The listener receives onSuccess with null.
					Long nextCheckSec = HttpResultDataAnalyzer.get().getData(jsonObject, Long.class);
					listener.onSuccess(null);
					BsLog.logi(LOG_TAG, "Check DailyQuest Success." + nextCheckSec);

				} else if (result.getFlag() == 4) {
					
					listener.onMaintenance(result.getMessage());
					
				} else {
					// For other flags this only logs, and the listener receives no callback.
					BsLog.logi(LOG_TAG, "Check DailyQuest Failed.");
				}
			}

			@Override
			public void onFailed(Throwable t) {
				listener.onFailed(t);
			}
		});
	}


	//--------------------------------------------------------------------------------------------

	public boolean isPlayingDailyQuest() {
		return playingDailyQuest;
	}

	public boolean isPlayingMysteryQuest() {
		return playingMysteryQuest;
	}

	public StageEntity getPlayingStage() {
		return currentStage;
	}

	public int getPlayingWorldId() {
		// Returns 1 when no stage is set.
		return currentStage == null ? 1 : currentStage.getWorldmap_id();
	}

	public UserItem getDailyQuestRewardItem() {
		return dailyQuestRewardItem;
	}

	public void setDailyQuestRewardItem(UserItem rewardItem) {
		this.dailyQuestRewardItem = rewardItem;
	}

	/**
	 * ワールド解放条件のチェックリクエスト.
	 * @param worldId
	 * @param reqListener
	 */
	public void requestCheckUnlockWorld(int worldId, final UserCheckUnlockWorldResultListener reqListener) {
		JsonObject json = UserManager.get().createUserJsonObject();
		json.addProperty("world_id", worldId);
		// new_unlock is sent only when the setting is on, and only then is the unlock-timer
		// payload read from the reply.
		if(GameSettingFacade.get().isNewWorldUnlockEnable()) {
			json.addProperty("new_unlock", true);
		}
		
		connectStart(URLManager.URL_CHECK_UNLOCK_WORLD, json, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				ResultData result = analyzeHttpResponse(httpResponse);

				if (result.getFlag() == 0) {
					// The size of this list decides whether the world can be unlocked, compared
					// against FRIEND_WORLD_UNLOCK_NUM.
					List<MessageAppendData> list = (List<MessageAppendData>) HttpResultDataAnalyzer.get().getData(jsonObject, new TypeToken<List<MessageAppendData>>(){}.getType());
					
					int unlocktimer = -1;
					if(GameSettingFacade.get().isNewWorldUnlockEnable()) {
						//解放までの残り時間を時間単位で取得(1時間未満は1時間とする)
						UserUnlockWorldData data = HttpResultDataAnalyzer.get().getData2(jsonObject, UserUnlockWorldData.class);
						if(data != null) {
							// The returned unlock data is stored on the user record, which
							// supplies the unlock timers that the interval methods below read.
							userInfo.updateUserUnlockWorld(data);
							unlocktimer = data.getRestTime();
							if(unlocktimer > 0) {
								// Milliseconds are converted to whole hours, rounding down, with a
								// minimum of 1. For example, 9,000,000 ms gives 2 and 1,800,000 ms
								// gives 1. A value of 0 or less, or a missing payload, leaves 0 or
								// the value as is, or -1.
								unlocktimer = (int)TimeUnit.MILLISECONDS.toHours(unlocktimer);
								if(unlocktimer < 1) {
									unlocktimer = 1;
								}
							}
						}
					}
					
					if(reqListener != null) {
						// The first argument is always true here. Failures go through
						// commonRetFailed instead.
						reqListener.onCompleted(true, list.size() >= UserManager.FRIEND_WORLD_UNLOCK_NUM, list, unlocktimer);
					}
				} else {
					commonRetFailed("requestCheckUnlockWorld failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("requestCheckUnlockWorld failed", reqListener, t);
			}
		});
	}

	/**
	 * ワールド解放リクエスト.
	 * @param worldId
	 * @param unlock_type
	 * @param reqListener
	 */
	public void requestUnlockWorld(final int worldId, final WorldUnlockType unlock_type, final UserRequestListener reqListener) {
		JsonObject json = UserManager.get().createUserJsonObject();
		json.addProperty("world_id", worldId);
		// The enum ordinal is sent, so the order of WorldUnlockType's constants is part of the
		// request format.
		json.addProperty("unlock_type", unlock_type.ordinal());

		// プレイ中の友達のユーザーIDを送信。
		FriendManager manager = FriendManager.get();
		// The playing friends' ids and the URL-encoded SNS name are sent with every unlock
		// request.
		json.addProperty("send_friend_ids", manager.getPlayingFriendsUserIdString());
		json.addProperty("user_name", NetUtil.urlEncode(manager.getMySnsName()));
		
		boolean newUnlockEnable = false;
		if(GameSettingFacade.get().isNewWorldUnlockEnable()) {
			newUnlockEnable = true;
			json.addProperty("new_unlock", newUnlockEnable);
			
			if(GameSettingFacade.get().isMedalUnlockEnable()) {
				
			}
		}
		
		connectStart(URLManager.URL_UNLOCK_WORLD, json, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {

				ResultData result = analyzeHttpResponse(httpResponse);

				if (result.getFlag() == 0) {
					
					UserInfo user = HttpResultDataAnalyzer.get().getData(jsonObject, UserInfo.class);

					if (user != null) {
						// After the merge, the unlock timer is reset and the life timers are
						// restarted the same way copyUser does. The offline data and stage scores
						// are not refreshed.
						userInfo.merge(user);

						// ユーザータイマーを初期化する. 
						userInfo.resetUnlockTimer();

						int life_max = GameSettingFacade.get().getLifeMax();
						for (int i = 0; i < life_max; i++) {
							if (user.getLife_recover_time(i) != 0) {
								startLifeTimer((int)user.getLife_recover_time(i));
								break;
							}
						}

						checkLifeAllRecoveryTimer((int)userInfo.getLife_recover_time5());
						
						//解放時にクリアランクを再計算する。
						GameDataManager.get().calculateClearRank();

						if (reqListener != null) {
							reqListener.onSuccess(user);
						}
					} else {
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
						if (reqListener != null) {
							reqListener.onSuccess(null);
						}
					}

				} else {
					commonRetFailed("requestUnlockWorld failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("requestUnlockWorld failed", reqListener, t);
			}
		});
	}

	//--------------------------------------------------------------------------------------------
	// ステージ挑戦データ.

	public void setAddScoreData(long userId, int stageId, int score, int clearNum, int playNum, int medalNum) {
		// Builds a score entry. The medal count is set only when it is non-zero, so 0 leaves
		// UserScore's own default.
		UserScore userScore = new UserScore();
		userScore.setId(userId);
		userScore.setStage_id(stageId);
		userScore.setScore(score);
		userScore.setClear_num(clearNum);
		userScore.setPlay_num(playNum);
		if (medalNum != 0) {
			userScore.setMedal_num(medalNum);
		}

		// stageId is passed as the first argument to the score list's add, so it acts as the
		// position rather than a lookup key.
		userInfo.getScores().add(stageId, userScore);
	}

	public int updateWorldUnlockNextQuestInterval() {
		if (userInfo != null) {
			// Updates the timer before reading it. Returns 0 when there is no user record or no
			// timer.
			CountdownTimer nextQuestTimer = userInfo.getUnlockNextQuestTimer();
			if(nextQuestTimer != null) {
				nextQuestTimer.update();
				return nextQuestTimer.getRestTime();
			}
		}
		
		return 0;
	}
	
	public int updateWorldUnlockRestInterval() {
		if (userInfo != null) {
			// Uses the same update-then-read pattern, but on the timer for the unlock date.
			CountdownTimer restTimer = userInfo.getUnlockDateTimer();
			if(restTimer != null) {
				restTimer.update();
				return restTimer.getRestTime();
			}
		}
		
		return 0;
	}
	
	public OfflineDataManager getOfflineDataManager() {
		return offlineDataManager;
	}

	/**
	 * Replacing the store changes where copyUser and setStageAndPlay write offline data.
	 */
	public void setOfflineDataManager(OfflineDataManager offlineData) {
		this.offlineDataManager = offlineData;
	}
	
	/**
	 * ユーザー名の変更リクエスト.
	 * @param name
	 * @param iconNum
	 * @param useRanking
	 * @param reqListener
	 */
	public void requestUpdateUserName(String name, int iconNum, boolean useRanking, final UserRequestListener reqListener) {
		JsonObject json = UserManager.get().createUserJsonObject();
		json.addProperty("name", name);
		json.addProperty("icon_num", iconNum);
		json.addProperty("use_ranking", useRanking);
		// 全角スペース、半角スペースのみを入力時にリクエストの送信を行わない.
		if (!name.equals("　") && !name.equals(" ")) {
			// Only a name that is exactly one full-width or one half-width space is held back. An
			// empty name or a name with several spaces is still sent.
			connectStart(URLManager.URL_UPDATE_USER_NAME, json, new HttpResponseAdapter() {
	
				@Override
				public void onSuccess(Net.HttpResponse httpResponse) {
					ResultData result_data = analyzeHttpResponse(httpResponse);
					if (result_data.getFlag() == 0) {
						// ユーザーネームのアップデート成功.
						if (reqListener != null) {
							reqListener.onSuccess(null);
						}
					} else if (result_data.getFlag() == 2) {
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "userInfo failed.");
						if (reqListener != null) {
							reqListener.onFailed(null);
						}
					} else {
						commonRetFailed("requestUserNameUpdate Result Error" + result_data.getMessage(), reqListener, null);
					}
				}
	
				@Override
				public void onFailed(Throwable t) {
					commonRetFailed("UserName Update Request Failed", reqListener, t);
				}
			});
		} else {
			// For a held-back name, onFailed runs at once, before any request, and reqListener
			// must be non-null here.
			reqListener.onFailed(null);
		}
	}
	
	/**
	 * ルーレットを回すリクエスト.
	 * @param reqListener リクエストリスナ.
	 */
	public boolean requestRouletteRun(int worldId, int rouletteType, final UserRouletteRequestListener reqListener) {
		final JsonObject json = createUserJsonObject();
		json.addProperty("world_id", worldId);
		json.addProperty("roulette_type", rouletteType);
		
		connectStart(URLManager.URL_ROULETTE_RUN, json, new HttpResponseAdapter() {

			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				ResultData result_data = analyzeHttpResponse(httpResponse);
				if (result_data.getFlag() == 0) {
					//ユーザーデータが返ってくる.
					UserInfo user = HttpResultDataAnalyzer.get().getData(jsonObject, UserInfo.class);
					if (user != null) {
						// The returned user goes through copyUser, so timers, offline data and
						// scores are refreshed before the roulette result arrives.
						copyUser(user);
					}
					//ルーレットデータが返ってくる.
					RouletteData result = HttpResultDataAnalyzer.get().getData2(jsonObject, RouletteData.class);
					// When the roulette payload is missing, no listener method runs, even though
					// the user may already have been merged.
					if (result != null) {
						if (reqListener != null) {
							reqListener.onSuccess(result);
						}
					}		
				} else {
					commonRetFailed("requestRouletteRun failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed("requestRouletteRun failed", reqListener, t);
			}
			
		});
		
		// Always returns true once the request has been sent. The result arrives only through the
		// listener.
		return true;
	}
}
