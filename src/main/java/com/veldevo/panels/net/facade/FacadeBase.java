/*
 * Base for the master-table facades: each subclass keeps one table as an id-keyed map, filled from
 * a local cache file, from the server or from bundled assets. connectStart reads the cache file
 * and calls download only when that file is absent. The HTTP callbacks then hand off to the
 * subclass onSuccess or onFailed, which fill map and write it back through writeResult or
 * writeResultFromAssets. Callers poll connectEnded until it turns true, then check isSuccessful,
 * which only tests that the map is non-empty.
 */
package com.veldevo.panels.net.facade;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class FacadeBase<T> extends DataManagerBase {

	/**
	 * Shared by the subclass callbacks and lookups; findAll returns this same instance, so callers
	 * see any later clear or reload.
	 */
	protected Map<Integer, T> map = new HashMap<Integer, T>();

	/** テーブル名. */
	protected String tableName;

	/** コネクションの終了を判定するフラグ. */
	protected boolean connectEnd;

	/**
	 * Milliseconds of EntityDataFileManager.UPDATE_DATE_STRING; if parsing fails it stays 0, and
	 * asset-loaded tables are then stamped with 1.
	 */
	private long UPDATE_DATE_TIME = 0L;

	protected FacadeBase(String tableName) {

		this.tableName = tableName;
		connectEnd = false;

		try {
			Date date = EntityDataFileManager.toDate(EntityDataFileManager.UPDATE_DATE_STRING);
			UPDATE_DATE_TIME = date.getTime() ;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	protected T getEntity(int key) {
		return map.get(key);
	}

	public Map<Integer, T> findAll() {
		return map;
	}

	private void download() {
		connectEnd = false;
		// Cleared before the request, so when the response flag is non-zero and onSuccess is
		// skipped, the map stays empty and isSuccessful reports false.
		map.clear();
		JsonObject json = new JsonObject();
		json.addProperty("table_name", tableName);
		json.addProperty("language", DeviceLanguageUtil.get().getLanguageCode());
		connectStart(URLManager.URL_DL_MASTER_TABLE, json, new HttpResponseAdapter() {

			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				/*
				 * successful
				 */
				if (analyzeHttpResponse(httpResponse).getFlag() == 0) {
					// Subclass parsing runs only for a zero flag. connectEnd is set afterwards in
					// both branches, so a caller polling connectEnded never sees the end before
					// map is filled.
					FacadeBase.this.onSuccess();
				}
				connectEnd = true;
			}

			@Override
			public void onFailed(Throwable t) {
				if (BsLog.isEnable()) {
					BsLog.loge(FacadeBase.this.getTagName(), "failed t=" + (t != null ? t.toString() : "null"));
				}

				// A network failure falls back to the subclass asset loader, so the table can
				// still end up non-empty.
				FacadeBase.this.onFailed();
				connectEnd = true;
			}
		});

	}

	/**
	 * このファクトリ特有のレスポンス処理
	 * <p>
	 * ＊成功時のみ呼び出されます＊
	 */
	public abstract void onSuccess();
	public abstract void onFailed();

	/**
	 * テーブルデータ取得の要求を行います。<br>
	 * 取得の要求が終わったら結果が返って来るまで待つのではなく、
	 * すぐに{@link #connectEnded()}を都度呼び出して終了を判定して下さい。
	 */
	@SuppressWarnings("unchecked")
	public void connectStart() {
		EntityDataFile dataFile = new EntityDataFile(tableName);
		// A null read means there is no cache file and triggers the download. Otherwise the cached
		// map replaces the current contents and the end flag is set at once, so connectEnded is
		// true right after this call.
		HashMap<Integer, T> hashMap = (HashMap<Integer, T>) dataFile.read();
		// ファイルデータの存在の確認
		// ファイルデータがなければダウンロードする
		if (hashMap == null) {
			if (BsLog.isEnable()) {
				BsLog.logi("FacadeBase", "FacadeBase download start " + tableName);
			}
			download();
		} else {
			// ファイルデータロード
			if (BsLog.isEnable()) {
				BsLog.logi("FacadeBase", "FacadeBase load file " + tableName);
			}

			map.clear();
			map.putAll(hashMap);

			connectEnd = true;
		}

	}

	@SuppressWarnings("unchecked")
	public boolean isLocalFileReadSuccess() {
		EntityDataFile dataFile = new EntityDataFile(tableName);
		// Performs the same cache read as connectStart, but synchronously and without any
		// download; it returns whether map was refilled.
		HashMap<Integer, T> hashMap = (HashMap<Integer, T>) dataFile.read();

		if (hashMap == null) {
			return false;
		} else {
			map.clear();
			map.putAll(hashMap);

			return true;
		}
	}

	/**
	 * 結果をキャッシュにも残します。
	 */
	protected void writeResult() {
		// An empty result is neither written nor timestamped, so when no cache file existed
		// before, the next connectStart downloads again.
		if (!map.isEmpty()) {
			EntityDataFile dataFile = new EntityDataFile(tableName);
			dataFile.write(map);

			EntityDataFileManager.get().updateFileTimestamp(tableName);
		}
	}

	protected void writeResultFromAssets() {
		if (!map.isEmpty()) {
			EntityDataFile dataFile = new EntityDataFile(tableName);
			dataFile.write(map);

			// Asset data is stamped one millisecond past the parsed update date instead of going
			// through updateFileTimestamp.
			EntityDataFileManager.get().setFileTimestamp(tableName, UPDATE_DATE_TIME + 1L);
		}
	}

	/**
	 * 通信結果が帰って来ているかを調べる
	 * 
	 * @return
	 */
	public boolean connectEnded() {
		// Set false when a download starts, and true in both HTTP callbacks or after a cache hit;
		// connectStart returns before any response arrives.
		return connectEnd;
	}

	/**
	 * 目的のデータ群が取得出来ているかを調べる
	 * 
	 * @return
	 */
	public boolean isSuccessful() {
		return !map.isEmpty();
	}


	public void deleteLocalFile() {
		EntityDataFile dataFile = new EntityDataFile(tableName);
		dataFile.delete();
	}

}
