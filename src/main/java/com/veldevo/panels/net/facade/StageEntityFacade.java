/*
 * Caches stage rows in the inherited map, keyed by id, through one shared instance. On success it
 * decodes every row from the response, and on failure every row from the bundled asset copy. It
 * then calls the matching write method. Stages can be looked up by id through the base class, or
 * by map id through a linear scan.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class StageEntityFacade extends FacadeBase<StageEntity> {

	private static final String LOG_TAG = "StageEntityFacade";
	public static final String TABLE_NAME = "stage";
	private static final StageEntityFacade self = new StageEntityFacade();

	public static StageEntityFacade get() {return self;}
	protected StageEntityFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("StageEntityJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<StageEntity>>(){}.getType();

		List<StageEntity> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);


		for(StageEntity entity : list) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResult();
	}

	@Override
	public void onFailed() {
		BsLog.logi("StageEntityJsonObject", "AssetsJsonGet!");
		EntityDataFile data = new EntityDataFile(TABLE_NAME);

		Gson gson = new Gson();

		// The bundled asset is a bare array, so Gson reads it as StageEntity[] directly.
		StageEntity[] array = gson.fromJson(data.readAssetsToJsonString(), StageEntity[].class);

		for(StageEntity stageEntity : array) {
			stageEntity.decode();
			map.put(stageEntity.getId(), stageEntity);
		}

		writeResultFromAssets();
	}

	public StageEntity findById(int id) {
		return getEntity(id);
	}

	/**
	 * Returns the first stored stage whose map id matches, or null when none does. If several
	 * share a map id, the one returned depends on the value order.
	 */
	public StageEntity findByMapId(int mapId) {
		Collection<StageEntity> c = map.values();
		for(StageEntity stageEntity : c) {
			if(stageEntity.getMap_id() == mapId) return stageEntity;

		}
		return null;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
