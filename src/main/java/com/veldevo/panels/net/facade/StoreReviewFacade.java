/*
 * Loads store_review rows into the inherited map, keyed by id, through a single shared instance. A
 * successful request parses them from the response, and a failed one from the bundled asset array.
 * Each row is decoded before it is stored, and the write method runs only after the loop. No
 * lookup is added beyond what the base class offers.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.StoreReview;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StoreReviewFacade extends FacadeBase<StoreReview> {

	public static final String LOG_TAG = "StoreReviewFacade";
	public static final String TABLE_NAME = "store_review";
	private static final StoreReviewFacade self = new StoreReviewFacade();

	public static StoreReviewFacade get() {return self;}
	protected StoreReviewFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("StoreReviewJsonObject", jsonObject.toString());

		Type listType = new TypeToken<List<StoreReview>>(){}.getType();

		List<StoreReview> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);


		for(StoreReview entity : list) {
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

		// Asset data is a bare array, read straight into StoreReview[] with Gson.
		StoreReview[] array = gson.fromJson(data.readAssetsToJsonString(), StoreReview[].class);

		for(StoreReview entity : array) {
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
