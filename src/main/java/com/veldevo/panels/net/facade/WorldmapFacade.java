/*
 * Keeps worldmap rows in the inherited map, keyed by id, through one shared instance. A successful
 * request fills it from the response, and a failed one from the bundled asset array. Each row is
 * decoded before it is stored, the matching write method runs after the loop, and findById reads
 * rows back.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.Worldmap;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class WorldmapFacade extends FacadeBase<Worldmap> {

	private static final String LOG_TAG = "WorldmapFacade";
	public static final String TABLE_NAME = "worldmap";
	private static final WorldmapFacade self = new WorldmapFacade();

	public static WorldmapFacade get() {return self;}
	protected WorldmapFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("WorldmapJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<Worldmap>>(){}.getType();

		List<Worldmap> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);


		for(Worldmap entity : list) {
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

		// The asset holds a bare array, so Gson parses it into Worldmap[] directly.
		Worldmap[] array = gson.fromJson(data.readAssetsToJsonString(), Worldmap[].class);

		for(Worldmap entity : array) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResultFromAssets();
	}

	/**
	 * Delegates to the inherited id lookup.
	 */
	public Worldmap findById(int id) {
		return getEntity(id);
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
