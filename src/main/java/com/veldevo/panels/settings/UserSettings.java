/*
 * Holds the user's local settings in one shared instance backed by a libGDX Preferences file, and
 * the constructor reads each persisted value with its default. Each persisting setter updates the
 * field, writes the key and flushes through save. It then applies the change, such as starting or
 * stopping background music or asking the device manager to enable or disable notification ids.
 * News, mailbox and last-stage values, and an invite token set at runtime, live only in memory.
 */
package com.veldevo.panels.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.friend.FriendType;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.RakutenRewardManager;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.system.RegisterDeviceManager;

/**
 * ユーザー設定類
 * 
 */
public class UserSettings
{
	/** 楽天リワードボタン表示フラグキー */
	public static final String PKEY_RAKUTEN = "key_rakuten";
	/** 音楽ON/OFFキー */
	public static final String PKEY_MUSIC = "key_music";
	/** SE再生フラグキー */
	public static final String PKEY_SE = "key_se";
	/** ユーザ固有テキストIDキー */
	public static final String PKEY_USER_UNIQUE_TEXT_ID = "key_user_unique_text_id";
	/** ユーザ招待トークンキー */
	public static final String PKEY_USER_INVITE_TOKEN = "key_user_invite_token";
	/** 言語設定 */
	public static final String PKEY_LANGUAGE = "key_language";
	/**SNSのボーナス表示フラグ */
	public static final String PKEY_SHOW_SNS_BONUS = "key_showSnsBonus";
	/**優先するSNS種別 */
	public static final String PKEY_PRO_SNS_TYPE = "key_precedenceSnsType";
	/**プッシュ通知設定(ON/OFF)  */
	public static final String PKEY_NOTIFICATION = "key_notification";
	
	/*プリファレンス*/
	/** プリファレンスファイル名 */
	public static final String PREFERENCE_NAME = "com.veldevo.panels.settings";

	/**
	 * Built when the class loads, and the constructor calls Gdx.app, so the class must not be
	 * touched before the libGDX application has set Gdx.app.
	 */
	private static UserSettings self = new UserSettings();

	public static UserSettings get()
	{
		return self;
	}

	/** 音楽再生の可否 */
	private boolean isMusicEnable;
	/** SEの可否 */
	private boolean isSeEnable;
	/** 楽天リワードボタン表示設定 */
	private boolean isRakutenRrewardButtonShow;

	private boolean isNotificationEnable;

	/**新規お知らせフラグ */
	private int newsFlag;

	/** 前回のステージエントリー時のステージID */
	private int lastPlayingStageId;

	/** プレイヤーコード */
	private String mUserUniqueTextId;

	/** 自分自身の招待トークン */
	private String mUserInviteToken;


	/**プリファレンスパッケージ管理*/
	private Preferences preference = null;


	/**現在選択されている言語(ja,en...) */
	private String selectLanguage;

	/**SNSのボーナスを表示するかのフラグ */
	private boolean snsBonusShow;

	/**優先するSNS種別 */
	private String precedenceSnsType;

	private UserSettings()
	{
		preference = Gdx.app.getPreferences(PREFERENCE_NAME);

		// サウンド設定
		isMusicEnable = preference.getBoolean(PKEY_MUSIC, true);
		// Defaults of true mean sound, music, the reward button, notifications and the SNS bonus
		// display all start enabled on a first run.
		isSeEnable = preference.getBoolean(PKEY_SE, true);

		// 楽天リワードボタン表示設定
		isRakutenRrewardButtonShow = preference.getBoolean(PKEY_RAKUTEN, true);


		// 通知設定
		isNotificationEnable = preference.getBoolean(PKEY_NOTIFICATION, true);

		// The news flag and the last played stage are not read from preferences, so they start at
		// 0 on each launch.
		newsFlag = 0;

		// 前回プレイステージ
		lastPlayingStageId = 0;

		// プレイヤーID
		mUserUniqueTextId = preference.getString(PKEY_USER_UNIQUE_TEXT_ID);

		// 招待トークン
		mUserInviteToken = preference.getString(PKEY_USER_INVITE_TOKEN, "");
		
		//言語設定
		selectLanguage = preference.getString(PKEY_LANGUAGE, "");
		snsBonusShow = preference.getBoolean(PKEY_SHOW_SNS_BONUS, true);
		precedenceSnsType = preference.getString(PKEY_PRO_SNS_TYPE, "ranking");

	}

	/**
	 * 音楽個別有効の取得
	 * 
	 * @return
	 */
	public boolean isMusicEnable()
	{
		return isMusicEnable;
	}

	/**
	 * 音楽個別有効の設定
	 * 
	 * @param isMusicEnable
	 */
	public void setMusicEnable(boolean isMusicEnable)
	{
		this.isMusicEnable = isMusicEnable;
		preference.putBoolean(PKEY_MUSIC, isMusicEnable);
		save();

		// Music starts or stops right after the choice is flushed.
		if (isMusicEnable)
		{
			SmartBGM.get().playBGM();
		}
		else
		{
			SmartBGM.get().stopBGM();
		}
	}

	/**
	 * SE可否取得
	 * 
	 * @return
	 */
	public boolean isSeEnable()
	{
		return isSeEnable;
	}

	/**
	 * SE可否設定
	 * 
	 * @param isSeEnable
	 */
	public void setSeEnable(boolean isSeEnable)
	{
		this.isSeEnable = isSeEnable;
		// Persisted and flushed at once; no sound call is made here.
		preference.putBoolean(PKEY_SE, isSeEnable);
		save();
	}

	// ---- 通知設定 ----

	/**
	 * 通知可否取得
	 * 
	 * @return
	 */
	public boolean isNotificationEnable()
	{
		return isNotificationEnable;
	}

	/**
	 * 通知可否設定
	 * 
	 * @param enable
	 */
	public void setNotificationEnable(boolean enable)
	{
		this.isNotificationEnable = enable;
		preference.putBoolean(PKEY_NOTIFICATION, isNotificationEnable);
		save();

		// Asks the device manager to validate or invalidate the notification id after the setting
		// is saved.
		if (enable)
		{
			RegisterDeviceManager.get().requestValidateNotificationID();
		}
		else
		{
			RegisterDeviceManager.get().requestInvalidNotificationID();
		}
	}

	// ---- 楽天リワードボタン表示設定 ----

	/**
	 * 楽天ボタンの表示
	 * 
	 * @return
	 */
	public boolean isRakutenRewardButtonShow()
	{
		return isRakutenRrewardButtonShow;
	}

	/**
	 * 楽天ボタンの表示設定
	 * 
	 * @param show
	 */
	public void setRakutenRrewardButtonShow(boolean show)
	{
		this.isRakutenRrewardButtonShow = show;
		preference.putBoolean(PKEY_RAKUTEN, isRakutenRrewardButtonShow);
		save();

		// Saves first, then pushes the visibility to the reward manager.
		RakutenRewardManager.get().setShowButton(show);
	}

	/**
	 * 楽天ボタンの表示設定
	 *
	 * @param show
	 */
	public void setRakutenRewardButtonShow(boolean show)
	{
		this.isRakutenRrewardButtonShow = show;
		preference.putBoolean(PKEY_RAKUTEN, isRakutenRrewardButtonShow);
		// Pushes the visibility to the reward manager before flushing, the reverse of the order in
		// setRakutenRrewardButtonShow.
		RakutenRewardManager.get().setShowButton(show);

		save();
	}

	/**
	 * @return the snsBonusShow
	 */
	public boolean isSnsBonusShow()
	{
		return snsBonusShow;
	}

	/**
	 * @param snsBonusShow
	 *            the snsBonusShow to set
	 */
	public void setSnsBonusShow(boolean snsBonusShow)
	{
		this.snsBonusShow = snsBonusShow;
		preference.putBoolean(PKEY_SHOW_SNS_BONUS, snsBonusShow);
		save();
	}

	/**
	 * @return the precedenceSnsType
	 */
	public FriendType getPrecedenceSnsType()
	{
		// Converted from the stored name on each call; the name is "ranking" until
		// setPrecedenceSnsType stores another type.
		return FriendType.fromString(precedenceSnsType);
	}

	/**
	 * @param snsType
	 *            the precedenceSnsType to set
	 */
	public void setPrecedenceSnsType(FriendType snsType)
	{
		// Stores the type's SNS name, the same form the constructor reads back.
		this.precedenceSnsType = snsType.getSnsName();
		preference.putString(PKEY_PRO_SNS_TYPE, this.precedenceSnsType);
		save();
	}

	// ---- 言語設定 ----
	/**
	 * 言語設定の取得
	 * 
	 * @return
	*/
	public LanguageCodeType getLanguageType()
	{
		BsLog.logi("UserSettings", "getLanguageString = "+selectLanguage);
		// Returns null while no language code has been stored; otherwise the code is resolved
		// through LanguageCodeType.codeOf.
		if(selectLanguage.isEmpty())
		{
			//現在1つもなし
			return null;
		}
		else
		{
			return LanguageCodeType.codeOf(selectLanguage);
		}
	}

	/**
	 * 言語設定の設定
	 * @param languageCodeType
	 */
	public void setLanguage(LanguageCodeType languageCodeType)
	{
		// Stores the type's language code string, which getLanguageType resolves back.
		this.selectLanguage = languageCodeType.getLanguageCode();
		preference.putString(PKEY_LANGUAGE, this.selectLanguage);
		save();
	}

	public boolean isShowNews()
	{
		// True only while the flag set by setShowNews equals the news check flag from
		// GameSettingFacade; resetShowNews sets the flag back to 0.
		return newsFlag == GameSettingFacade.get().getNewsCheckFlag();
	}

	public void setShowNews(int flag)
	{
		this.newsFlag = flag;
	}

	public void resetShowNews()
	{
		newsFlag = 0;
	}

	/**
	 * 前回遊んだステージIDの取得
	 * 
	 * @return
	 */
	public int getLastPlayingStageId()
	{
		return lastPlayingStageId;
	}

	/**
	 * 前回遊んだステージIDの設定
	 * 
	 * @param lastPlayingStageId
	 */
	public void setLastPlayingStageId(int lastPlayingStageId)
	{
		// Kept in memory only: the value is not written to preferences and is 0 again after a
		// restart.
		this.lastPlayingStageId = lastPlayingStageId;
	}

	/**
	 * ユーザ固有テキストIDの取得
	 * 
	 * @return mUserUniqueTextId
	 */
	public String getUserUniqueTextId()
	{
		return mUserUniqueTextId;
	}

	/**
	 * ユーザ固有テキストIDの設定
	 * 
	 * @param userUniqueTextId
	 *            セットする userUniqueTextId
	 */
	public void setUserUniqueTextId(String userUniqueTextId)
	{
		this.mUserUniqueTextId = userUniqueTextId;
		preference.putString(PKEY_USER_UNIQUE_TEXT_ID, userUniqueTextId);
		save();
	}

	/**
	 * ユーザ招待トークンの取得
	 * 
	 * @return mUserInviteToken
	 */
	public String getUserInviteToken()
	{
		return mUserInviteToken;
	}

	/**
	 * ユーザ招待トークンの設定
	 * 
	 * @param userInviteToken
	 *            セットする userInviteToken
	 */
	public void setUserInviteToken(String userInviteToken)
	{
		// Changes the field only; nothing is written to preferences, so the token stored on disk
		// stays as read at startup.
		this.mUserInviteToken = userInviteToken;
	}

	/**
	 * 現在のプリファレンスの取得
	 * 
	 * @return
	 */
	public Preferences getPreference()
	{
		// Gives callers the same Preferences object, and values they put are persisted by the next
		// save.
		return preference;
	}

	/**
	 * プリファレンスの保存
	 */
	public void save()
	{
		if (preference != null)
		{
			// flush writes all pending puts, including ones made through getPreference.
			preference.flush();
		}
	}

	/**
	 * ワールドマップ上のメールボックス表示フラグ
	 */
	private int mailBoxFlag;

	/**
	 * ワールドマップ上のメールボックス表示フラグを取得
	 */
	public int getMailBoxFlag()
	{
		return mailBoxFlag;
	}
	/**
	 * ワールドマップ上のメールボックス表示フラグを設定
	 */
	public void setMailBoxFlag(int flag)
	{
		// Kept in memory only, like the news flag.
		this.mailBoxFlag = flag;
	}
	
	
}
