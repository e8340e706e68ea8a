/*
 * Holds text_master_multi_lang rows in the inherited map, keyed by id, behind one shared instance.
 * On success each row is decoded from the response. On failure the work passes to loadFromAssets,
 * which reads the bundled asset array, decodes each row and finishes with the asset write method.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.TextMaster;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TextMasterFacade extends FacadeBase<TextMaster> {

	private static final String LOG_TAG = "TextMasterFacade";
	public static final String TABLE_NAME = "text_master_multi_lang";
	private static final TextMasterFacade self = new TextMasterFacade();

	public static TextMasterFacade get() {return self;}
	protected TextMasterFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("TextJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<TextMaster>>(){}.getType();

		List<TextMaster> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);


		for(TextMaster entity : list) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResult();
	}

	@Override
	public void onFailed() {
		// Uses the same asset path as direct callers of loadFromAssets.
		loadFromAssets();
	}

	/**
	 * Public, so callers can fill the map from assets without a request having failed first.
	 */
	public void loadFromAssets() {
		EntityDataFile data = new EntityDataFile(TABLE_NAME);

		Gson gson = new Gson();

		TextMaster[] array = gson.fromJson(data.readAssetsToJsonString(), TextMaster[].class);

		for(TextMaster entity : array) {
			entity.decode();
			map.put(entity.getId(), entity);
		}

		writeResultFromAssets();
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
