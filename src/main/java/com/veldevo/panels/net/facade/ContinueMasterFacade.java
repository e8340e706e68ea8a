/*
 * Holds the continue-count table as a singleton facade. FacadeBase decides when to load, and the
 * two callbacks here turn either the server response or the bundled asset JSON into decoded
 * entities keyed by id, then persist them. getContinueMaster picks the row whose continue_num
 * matches a requested count, and falls back to the row with the largest count when none matches.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.ContinueMaster;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ContinueMasterFacade extends FacadeBase<ContinueMaster> {
	private static final String LOG_TAG = "ContinueMaster";
	public static final String TABLE_NAME = "continue_master";

	private static final ContinueMasterFacade self = new ContinueMasterFacade();

	public static ContinueMasterFacade get() {
		return self;
	}

	protected ContinueMasterFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("TextJsonObject", jsonObject.toString());

		/*
		 * GSONからObjectを作成する
		 */
		// 渡したい型に合わせる.
		Type typeToken = new TypeToken<List<ContinueMaster>>() {}.getType();
		// The server payload is parsed as a list, and each entity is decoded before it is stored,
		// so map holds only decoded rows.
		List<ContinueMaster> data = (List<ContinueMaster>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);

		int len = data.size();
		for (int i = 0; i < len; i++) {
			ContinueMaster entity = data.get(i);
			/*  デコード */
			entity.decode();
			// A later row with the same id replaces an earlier one; map is not cleared here
			// because download clears it before the request.
			map.put(entity.getId(), entity);
		}
		
		writeResult();
	}

	@Override
	public void onFailed() {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Fallback after a failed request: the same table is read from the bundled assets, and
		// writeResultFromAssets stamps the cache with the fixed asset date rather than calling
		// updateFileTimestamp.
		ContinueMaster[] entities = gson.fromJson(dataFile.readAssetsToJsonString(), ContinueMaster[].class);

		for (ContinueMaster entity : entities) {
			/*  デコード */
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResultFromAssets();
	}

	public ContinueMaster getContinueMaster(int continue_num) {

		// Counts below 1 are searched as 1, so a request of 0 or -3 looks up the row with
		// continue_num 1.
		int search_num = Math.max(1, continue_num);
		ContinueMaster defaultEntity = null;
		ContinueMaster continueMasterEntity = null;
		Map<Integer, ContinueMaster> map = findAll();
		int maxContinueNum = 0;
		for (Map.Entry<Integer, ContinueMaster> entry : map.entrySet()) {
			continueMasterEntity = entry.getValue();
			int num = continueMasterEntity.getContinue_num();
			if (num == search_num) {
				return continueMasterEntity;
			} else if (maxContinueNum < num) {
				defaultEntity = entry.getValue();
				maxContinueNum = num;
			}
		}
		// 一致するものがなければ回数が最大のものを返す
		if (defaultEntity == null) {
			// Reached only when no row has a positive continue_num; the last row visited is then
			// returned, or null when the map is empty.
			defaultEntity = continueMasterEntity;
		}

		return defaultEntity;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
