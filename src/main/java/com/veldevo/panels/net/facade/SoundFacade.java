/*
 * Keeps sound_master rows in the inherited map, keyed by id, behind one shared instance. Rows come
 * from the server response on success or from the bundled asset file on failure. Each row is
 * decoded before it is stored, and findById reads rows back by id.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.Sound;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SoundFacade extends FacadeBase<Sound> {

	private static final String LOG_TAG = "SoundFacade";
	public static final String TABLE_NAME = "sound_master";
	private static final SoundFacade self = new SoundFacade();

	public static SoundFacade get() {return self;}
	protected SoundFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("SoundJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<Sound>>(){}.getType();

		List<Sound> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);

		for(Sound entity : list) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResult();
	}

	@Override
	public void onFailed() {
		BsLog.logi("SoundJsonObject", "AssetsJsonGet!");
		EntityDataFile data = new EntityDataFile(TABLE_NAME);

		Gson gson = new Gson();

		// The asset holds a plain JSON array, read straight into Sound[] instead of going through
		// the response analyzer.
		Sound[] array = gson.fromJson(data.readAssetsToJsonString(), Sound[].class);

		for(Sound sound : array) {
			sound.decode();
			map.put(sound.getId(), sound);
		}

		writeResultFromAssets();
	}

	/**
	 * Plain pass-through to the inherited id lookup.
	 */
	public Sound findById(int id) {
		return getEntity(id);
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
