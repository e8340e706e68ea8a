/*
 * Tracks per-table timestamps for the master tables so that cached table files older than the
 * server's copies can be deleted. localFileMap holds local times: every TABLE_LIST key is set to a
 * default date, then overlaid with the map saved in timestamp.dat. serverFileMap is filled from
 * the server's update-check response. A typical order is init, requestUpdateFileCheck, then
 * checkLatestFiles. Afterwards callers record new times with updateFileTimestamp or
 * setFileTimestamp and persist them with save.
 */
package com.veldevo.panels.net.file;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 *　データファイルマネージャー
 */
public class EntityDataFileManager extends DataManagerBase {

	private static final String TAG = "EntityDataFileManager";


	/** マスターテーブルリスト */
	public static final String[] TABLE_LIST = {
			"feature",
			"settings",
			"item_master",
			"item_sell_master",
			"properties",
			"sound_master",
			"worldmap",
			"map_master",
			"stage",
			"gp_master",
			"store_review",
			"system_text_master",
			"text_master_multi_lang",
			"continue_master",
			"roulette_lotteries"
	};

	/**
	 * A single eagerly created instance holds both maps for the whole process.
	 */
	private static final EntityDataFileManager self = new EntityDataFileManager();
	public static EntityDataFileManager get() {
		return self;
	}

	// -------------------------------------------------

	/** ローカルの各テーブルのタイムスタンプMAP */
	private HashMap<String, Long> localFileMap = new HashMap<>();

	// タイムスタンプ保存ファイル名
	private static final String FILE_NAME = "timestamp";


	//サーバ内 テーブルのタイムスタンプMAP []
	private HashMap<String,Long>serverFileMap = new HashMap<>();
	// -------------------------------------------------

	/** デフォルトのタイムスタンプ日時 */
	public static final String UPDATE_DATE_STRING = "2019/04/08 00:00:00";


	// -------------------------------------------------
	/** テーブル更新情報処理 */
	public void init() {
		// Both maps are cleared, so checkLatestFiles does nothing until a later update check
		// succeeds.
		localFileMap.clear();
		serverFileMap.clear();

		final EntityDataFile dataFile = new EntityDataFile(FILE_NAME);
		//.datが保存されていないなら、デフォルト値をmap化
		//それ以外は、.datのHashMapを取得する
		if (dataFile.isExistFile()){

			final HashMap<String, Long> localFileMap =
					(HashMap<String, Long>) dataFile.read();

			//取得できなかったとき
			if (localFileMap == null){
				if (BsLog.isEnable()){
					BsLog.loge(TAG, "EntityDataFile timestamp.dat exist. but set default.");
				}
				defaultDataSet();

			}else { //取得できた場合
				if (BsLog.isEnable()){
					BsLog.logi(TAG, "EntityDataFile timestamp.dat exist. success.");
				}
				// Defaults are set before putAll, so keys missing from the saved map keep the
				// default date and saved keys override it. Saved keys outside TABLE_LIST are kept
				// too.
				defaultDataSet();
				this.localFileMap.putAll(localFileMap);
			}
		} else {
			if (BsLog.isEnable()){
				BsLog.loge(TAG, "EntityDataFile timestamp.dat is not found. set default.");
			}
			defaultDataSet();
		}
	}
	// -------------------------------------------------
	public static Date toDate(final String pDate) throws ParseException {
		// Parses in the device's default time zone, so the epoch milliseconds of the default date
		// depend on that zone.
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return simpleDateFormat.parse(pDate);
	}

	private void defaultDataSet() {
		for (final String tableKey : TABLE_LIST) {
			try {
				// Every table gets the same default value; a parse failure only leaves that key
				// unset.
				localFileMap.put(tableKey, toDate(UPDATE_DATE_STRING).getTime());
			} catch (final ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ローカルファイルのタイムスタンプをTABLE_LISTの順に配列で返す。
	 *
	 * @return タイムスタンプの配列
	 */
	public long[] getLocalFilesTimestampArray() {
		final long[] ret = new long[TABLE_LIST.length];
		for (int i = 0; i < TABLE_LIST.length; i++) {
			// Every TABLE_LIST key holds a value: the defaults are filled before the stored ones.
			ret[i] = localFileMap.get(TABLE_LIST[i]);
		}
		return ret;
	}


	public void requestUpdateFileCheck(final EntityDataFileRequestListener reqListener) {

		// Loads the local timestamps lazily if init has not run yet.
		if (localFileMap.isEmpty()){
			init();
		}


		connectStart(URLManager.URL_CHECK_UPDATE_FILE, null, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {

				// A nonzero flag is treated as a server error. All TABLE_LIST entries are reset to
				// the default date before the listener is told.
				if (analyzeHttpResponse(httpResponse).getFlag() != 0) {
					//サーバー異常判定
					defaultDataSet();
					reqListener.onFailed(null);

				} else {

					//レスポンスのJSONからサーバのタイムスタンプを取得する
					final HashMap<String, Long>result = (HashMap<String, Long>) HttpResultDataAnalyzer.get().getData(jsonObject,
							new TypeToken<HashMap<String, Long>>(){}.getType());
					//取得できていればserverFileMapを更新
					if (! result.isEmpty()){
						// The server map is replaced only when the response has entries, so an
						// empty result keeps the previous server times.
						serverFileMap.clear();
						serverFileMap.putAll(result);
					}

					final EntityDataFileRequestListener listener = reqListener;
					if (listener != null) {
						listener.onSuccess();
					}

				}
			}

			@Override
			public void onFailed(final Throwable t) {
				defaultDataSet();
				reqListener.onFailed(t);
			}
		});

	}
	// -------------------------------------------------
	/**
	 * 各テーブルの更新data比較し、サーバのdataの方が新しければファイル削除
	 * @param flag trueならマルチ言語テキストを常に削除対象とする
	 */
	public void checkLatestFiles(final boolean flag) {

		// Returns early if no update check has succeeded yet.
		if(serverFileMap.isEmpty()){
			return;
		}

		//各ファイルを走査し、サーバの方が新しければ当該ファイル削除
		for (final String key : serverFileMap.keySet()) {

			// A table with no local time counts as 0, so any positive server time marks its file
			// stale.
			long localtime = 0;
			final long serverTime = serverFileMap.get(key);

			if (localFileMap.containsKey(key)) {
				localtime = localFileMap.get(key);
			}
			if(BsLog.isEnable())
				BsLog.loge(TAG, "checkLatestFiles key=" + key + "local=" + localtime + ", server=" + serverTime);

			// With the flag set, the multilingual text is always stale. For example, equal local
			// and server times would normally keep the file, but local becomes 0 and the file is
			// deleted.
			if(Objects.equals(key, "text_master_multi_lang") && flag == true){
				localtime = 0;
			}

			//サーバーの方が新しかったらファイルを削除
			if (localtime < serverTime) {

				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "checkLatestFiles key=" + key + ", is not latest file. File delete.");
				}

				// 当該ファイル削除
				final EntityDataFile dataFile = new EntityDataFile(key);
				dataFile.delete();

			}else{
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "checkLatestFiles key=" + key + ", is latest file. File keep.");
				}
			}
		}
	}
	// -------------------------------------------------
	/**
	 * 管理する全ファイルを削除する。
	 */
	public void deleteAllFiles() {

		if (localFileMap.isEmpty()){
			init();
		}


		// Iterates the local keys, so it covers every TABLE_LIST table plus any extra keys loaded
		// from timestamp.dat.
		for (final String key : localFileMap.keySet()) {
			final EntityDataFile dataFile = new EntityDataFile(key);
			dataFile.delete();
		}
	}
	// -------------------------------------------------
	/**
	 * 各ファイルのタイムスタンプ値をサーバの値で更新。
	 * @param key テーブル名
	 */
	public void updateFileTimestamp(final String key) {

		// Only keys the server reported can be updated; others are logged and ignored.
		if (serverFileMap.containsKey(key)) {
			localFileMap.put(key,  serverFileMap.get(key));
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "updateFileTimestamp( " + key + " ) value=" +
						String.valueOf(serverFileMap.get(key)));
			}

		} else {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "updateFileTimestamp( " + key + " ) is not key.");
			}
		}
	}
	/**
	 * 各ファイルのタイムスタンプ値を指定値で更新。
	 * @param key テーブル名
	 * @param val タイムスタンプ値
	 */
	public void setFileTimestamp(final String key, final long val) {

		// The value comes from the caller, but the key must still exist in serverFileMap for it to
		// be accepted.
		if (serverFileMap.containsKey(key)) {
			localFileMap.put(key, val);
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "updateFileTimestamp( " + key + " ) value=" +
						String.valueOf(val));
				BsLog.logi(TAG, "updateData = " + (new Date(val)).toString() );
			}

		} else {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "updateFileTimestamp( " + key + " ) is not key.");
			}
		}
	}
	// -------------------------------------------------
	/**
	 * ローカルファイルのタイムスタンプ取得。
	 * @param key テーブル名
	 * @return dateValue
	 */
	public Long getLocalFileTime(final String key){
		// Unknown tables report 0, which the server comparison treats as oldest.
		if (! (localFileMap.containsKey(key)) )
			return (long) 0;
		return localFileMap.get(key);
	}

	/**
	 * 各サーバファイルの最終更新日を返す
	 * @param key テーブル名
	 * @return サーバのタイムスタンプ。無ければ0
	 */
	public Long getServerFileTime(final String key){
		if (! (serverFileMap.containsKey(key)) )
			return (long) 0;
		return serverFileMap.get(key);
	}
	// -------------------------------------------------
	/** データ保存 */
	public void save() {
		// データの保存
		final EntityDataFile file = new EntityDataFile(FILE_NAME);
		// Writes the whole local map to timestamp.dat. Timestamp changes are not persisted until
		// this is called.
		file.write(localFileMap);
	}
	// -------------------------------------------------
	@Override
	public String getTagName() {
		return TAG;
	}
}
