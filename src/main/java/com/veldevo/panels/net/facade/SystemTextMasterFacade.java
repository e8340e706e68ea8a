/*
 * Caches system_text_master rows in the inherited map, keyed by id, through one shared instance.
 * The map is filled from the server response on success or from the bundled asset array on
 * failure, and each row is decoded first. Callers look text up by name: findByName scans for the
 * row and getText turns it into a string.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.SystemTextMaster;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class SystemTextMasterFacade extends FacadeBase<SystemTextMaster> {

	private static final String LOG_TAG = "SystemTextMasterFacade";
	public static final String TABLE_NAME = "system_text_master";
	private static final SystemTextMasterFacade self = new SystemTextMasterFacade();

	public static SystemTextMasterFacade get() {return self;}
	protected SystemTextMasterFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("SystemTextJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<SystemTextMaster>>(){}.getType();

		List<SystemTextMaster> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);


		for(SystemTextMaster entity : list) {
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

		SystemTextMaster[] array = gson.fromJson(data.readAssetsToJsonString(), SystemTextMaster[].class);

		for(SystemTextMaster entity : array) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResultFromAssets();
	}

	/**
	 * Scans every stored row and returns the first whose name equals the argument, or null if
	 * there is none.
	 */
	public SystemTextMaster findByName(String name) {
		Collection<SystemTextMaster> c = map.values();
		for(SystemTextMaster entity : c) {
			if(entity.getName().equals(name)) return entity;

		}
		return null;
	}

	public String getText(String name) {
		SystemTextMaster text = findByName(name);

		// A missing name yields an empty string rather than null. Callers can use the result
		// directly, but they cannot tell it apart from a row whose text is empty.
		if(text == null) return "";

		return text.getText();
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
