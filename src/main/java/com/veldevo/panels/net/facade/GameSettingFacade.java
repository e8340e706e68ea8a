/*
 * Singleton facade for the name/value settings table. Loading follows FacadeBase: rows come from
 * the cache, the server or bundled assets, and are keyed by id. Lookups go by name, so findByName
 * scans every row. setCacheValue copies known names into typed fields that the getters return; it
 * has to run after the map is loaded, or the getters keep their field defaults.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.GameSetting;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class GameSettingFacade extends FacadeBase<GameSetting> {
	private static final String LOG_TAG = "GameSettingFacade";
	public static final String TABLE_NAME = "settings";

	private static final GameSettingFacade self = new GameSettingFacade();

	public static GameSettingFacade get() {
		return self;
	}

	/* キャッシュされるので中身を入れる。（初期値）*/

	private int fileCheckInterval = 0;
	/**
	 * Each field keeps its initial value until setCacheValue finds a row with the matching name.
	 */
	private int fileCheckValue = 0;
	private int facebookIosIncentives = 0;
	private int newsCheckFlag = 0;
	private int facebookAndroidIncentives = 0;
	private boolean newWorldUnlockEnable = false;
	private int mailBoxFlg = 0;
	private boolean medalUnlockEnable = false;
	/**
	 * Has no initializer, so it starts at 0 like the other int fields.
	 */
	private int newMailBoxFlg;
	private int newNewsFlg = 0;
	private int dynamicClearFlg = 0;
	private int mulliganFlg = 0;
	private int applovinOutbreakStageLevel = 0;
	private boolean panelPathEffectFlg = false;
	private boolean grayFilterCanfoldPanel = false;
	/**
	 * Has no initializer, so it starts false like the explicitly initialized booleans.
	 */
	private boolean rakutenRewardShowFlag;
	private boolean rankingFriendsShowWithSns = false;
	private boolean rankingFriendsScroungeForGateEnable = false;

	/**
	 * イベント情報を再取得する間隔のキャッシュ値
	 */
	private long eventInfoConnectPeriodicTime = 0L;
	/**
	 * The default of 5 stays until setCacheValue applies a life_max row.
	 */
	private int lifeMax = 5;

	protected GameSettingFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("GameSettingJsonObject", jsonObject.toString());

		/*
		 * GSONからObjectを作成する
		 */
		// 渡したい型に合わせる.
		Type typeToken = new TypeToken<List<GameSetting>>() {
		}.getType();
		// Rows are decoded and then stored by id; setCacheValue later reads getName and getValue
		// from these decoded objects.
		List<GameSetting> data = (List<GameSetting>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);

		BsLog.logi(LOG_TAG, "jsonData = " + jsonObject.toString());

		for (GameSetting setting : data) {
			/*  デコード */
			setting.decode();
			map.put(setting.getId(), setting);
		}
		writeResult();
	}

	@Override
	public void onFailed() {
		BsLog.logi("StageEntityJsonObject", "AssetsJsonGet!");
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Asset fallback when the request fails. Rows are stored exactly as in onSuccess, but the
		// cache gets the fixed asset timestamp.
		GameSetting[] settings = gson.fromJson(dataFile.readAssetsToJsonString(), GameSetting[].class);
		
		for (GameSetting setting : settings) {
			/*  デコード */
			setting.decode();
			map.put(setting.getId(), setting);
		}
		
		writeResultFromAssets();
	}

	/* 指定した名前の条件で限定します */
	public GameSetting findByName(String name) {
		// Linear scan over all rows. Returns the first match in HashMap iteration order, or null
		// when no row has that name or the map is empty.
		Collection<GameSetting> collection = map.values();
		for (GameSetting data : collection) {
			if (data.getName().equals(name)) {
				return data;
			}
		}
		return null;
	}


	public void setCacheValue() {
		// Every row is logged and then matched by exact, case-sensitive name, and names without a
		// case are ignored. A field whose name is absent from the table keeps its current value,
		// so a second call only overwrites what the table contains. If two rows share a name, the
		// one visited last wins.
		Collection<GameSetting> collection = map.values();
		for (GameSetting data : collection) {
			BsLog.logi(LOG_TAG,"GameSettingFacade data.getName() = " + data.getName() + ", value = "  + data.getValue());
			switch (data.getName()) {
			case "file_check_interval":
				fileCheckInterval = data.getValue();
				break;
			case "file_check_value":
				fileCheckValue = data.getValue();
				break;
			case "facebook_iOS_incentives":
				facebookIosIncentives = data.getValue();
				break;
			case "news_check_flag":
				newsCheckFlag = data.getValue();
				break;
			case "facebook_Android_incentives":
				facebookAndroidIncentives = data.getValue();
				break;
			case "mailbox_flg":
				mailBoxFlg = data.getValue();
				break;
			case "new_mailbox_flg":
				newMailBoxFlg = data.getValue();
				break;
			case "medal_unlock_enable":
				// Int flags become booleans by a non-zero test: a value of 0 gives false, while 1
				// or 2 give true.
				medalUnlockEnable = data.getValue() == 0 ? false : true;
				break;
			case "new_world_unlock_enable":
				newWorldUnlockEnable = data.getValue() == 0 ? false : true;
				break;
			case "event_info_connect_periodic_time":
				// The int value is widened to long with no unit conversion.
				eventInfoConnectPeriodicTime = data.getValue();
				break;
			case "new_news_flg":
				newNewsFlg = data.getValue();
				break;
			case "dynamic_clear_direction8":
				// The dynamic_clear_direction8 row feeds dynamicClearFlg, so the key and the
				// getter name differ.
				dynamicClearFlg = data.getValue();
				break;
			case "mulligan_flg":
				mulliganFlg = data.getValue();
				break;
			case "applovin_outbreak_stage_level":
				applovinOutbreakStageLevel = data.getValue();
				break;
			case "panel_path_effect_flag":
				panelPathEffectFlg = data.getValue() == 0 ? false : true;
				break;
			case "gray_filter_canfold_panel":
				grayFilterCanfoldPanel = data.getValue() == 0 ? false : true;
				break;
			case "rakuten_reward_show":
				rakutenRewardShowFlag = data.getValue() == 0 ? false : true;
				break;
			case "ranking_friends_show_with_sns":
				rankingFriendsShowWithSns = data.getValue() == 0 ? false : true;
				break;
			case "ranking_friends_scrounge_for_gate_enable":
				rankingFriendsScroungeForGateEnable = data.getValue() == 0 ? false : true;
				break;
			case "life_max":
				// Overrides the default of 5, and a row value of 0 is applied as it stands.
				lifeMax = data.getValue();
				break;
			default:
				break;
			}
		}

	}

	public int getFileCheckInterval() {
		return fileCheckInterval;
	}

	public int getFileCheckValue() {
		return fileCheckValue;
	}

	public int getFacebookIosIncentives() {
		return facebookIosIncentives;
	}

	public int getNewsCheckFlag() {
		return newsCheckFlag;
	}

	public int getFacebookAndroidIncentives() {
		return facebookAndroidIncentives;
	}

	public boolean isNewWorldUnlockEnable() {
		return newWorldUnlockEnable;
	}

	/**
	 * mailBoxFlgを取得します。
	 * 
	 * @return mailBoxFlg
	 */
	public int getMailBoxFlg() {
		return mailBoxFlg;
	}

	/**
	 * medalUnlockEnableを取得します。
	 * 
	 * @return medalUnlockEnable
	 */
	public boolean isMedalUnlockEnable() {
		return medalUnlockEnable;
	}

	/**
	 * newMailBoxFlgを取得します。
	 * 
	 * @return newMailBoxFlg
	 */
	public int getNewMailBoxFlg() {
		return newMailBoxFlg;
	}

	/**
	 * newNewsFlgを取得します。
	 * 
	 * @return newNewsFlg
	 */
	public int getNewNewsFlg() {
		return newNewsFlg;
	}

	/**
	 * dynamicClearFlgを取得します。
	 */
	public int getDynamicClearFlg() {
		return dynamicClearFlg;
	}

	/**
	 * mulliganFlgを取得します。
	 */
	public int getMulliganFlg() {
		return mulliganFlg;
	}

	public int getApplovinOutbreakStageLevel() {
		return applovinOutbreakStageLevel;
	}

	public boolean isPanelPathEffectFlg() {
		return panelPathEffectFlg;
	}

	public boolean isGrayFilterCanfoldPanel() {
		return grayFilterCanfoldPanel;
	}

	/**
	 * Reflects the rakuten_reward_show row; it stays false until setCacheValue sees a non-zero
	 * value.
	 */
	public boolean isRakutenRewardShow() {
		return rakutenRewardShowFlag;
	}

	public boolean isRankingFriendsShowWithSns(){
		return rankingFriendsShowWithSns;
	}

	/**
	 * Reflects ranking_friends_scrounge_for_gate_enable; it stays false until setCacheValue sees a
	 * non-zero value.
	 */
	public boolean isRankingFriendsScroungeForGate(){
		return rankingFriendsScroungeForGateEnable;
	}

	/**イベント情報を再取得する間隔
	 * @return イベント情報を再取得する間隔
	 */
	public long getEventInfoConnectPeriodicTime() {
		// Returns the value copied by setCacheValue, which is 0 until that call finds the row.
		return eventInfoConnectPeriodicTime;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

	public int getLifeMax() {
		// Returns 5 unless a loaded life_max row has been applied by setCacheValue.
		return lifeMax;
	}
}
