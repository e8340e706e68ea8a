/*
 * Singleton facade for the feature table, built on the FacadeBase load cycle. The server list, or
 * the bundled asset array when the request fails, is decoded entry by entry into map keyed by id
 * and then persisted; findById reads from that map.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.FeatureInfo;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FeatureFacade extends FacadeBase<FeatureInfo> {
	private static final String LOG_TAG = "FeatureFacade";
	public static final String TABLE_NAME = "feature";

	private static final FeatureFacade self = new FeatureFacade();
	
	public static FeatureFacade get() {
		return self;
	}

	protected FeatureFacade() {
		super(TABLE_NAME);
	}
	
	@Override
	public void onSuccess() {

		BsLog.logi("FeatureJsonObject", jsonObject.toString());
		/*
		 * GSONからObjectを作成する
		 */
		// 渡したい型に合わせる.
		Type typeToken = new TypeToken<List<FeatureInfo>>() {}.getType();
		// Each FeatureInfo is decoded before it is stored, and a later entry with the same id
		// replaces an earlier one.
		List<FeatureInfo> data = (List<FeatureInfo>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);
		
		for(FeatureInfo info : data) {
			
			/*  デコード */
			info.decode();
			
			map.put(info.getId(), info);
		}
		writeResult();


	}

	@Override
	public void onFailed() {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Asset fallback; writeResultFromAssets stamps the cache with the fixed asset date.
		FeatureInfo[] infos = gson.fromJson(dataFile.readAssetsToJsonString(), FeatureInfo[].class);
		
		for(FeatureInfo info : infos) {
			info.decode();
			
			map.put(info.getId(), info);
		}

		writeResultFromAssets();
	}

	public FeatureInfo findById(int id) {
		// Returns null when the id is absent or the table has not been loaded yet.
		return getEntity(id);
	}

	
	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
