/*
 * Holds roulette rows in the inherited map, keyed by id, through one shared instance. A successful
 * request fills it from the response JSON, and a failed one fills it from the bundled asset copy.
 * In both cases each row is decoded before it is stored, and the matching write method runs last.
 * The two lookups scan the stored rows for a world id and roulette type pair.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.Roulette;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RouletteFacade extends FacadeBase<Roulette> {

	private static final String LOG_TAG = "RouletteFacade";
	public static final String TABLE_NAME = "roulette_lotteries";
	private static final RouletteFacade self = new RouletteFacade();

	public static RouletteFacade get() {return self;}
	protected RouletteFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi(LOG_TAG, jsonObject.toString());

		Type listType = new TypeToken<List<Roulette>>(){}.getType();

		List<Roulette> list = HttpResultDataAnalyzer.get().getData(jsonObject, listType);
		int count = list.size();
		for(int i = 0; i < count; ++i) {
			Roulette entity = list.get(i);
			entity.decode();
			map.put(entity.getId(), entity);
		}

		// Runs only after the loop, so the write sees every row from this response.
		writeResult();
	}

	@Override
	public void onFailed() {
		EntityDataFile data = new EntityDataFile(TABLE_NAME);

		Gson gson = new Gson();

		// The asset file is a bare JSON array, so Gson reads it directly rather than through the
		// response analyzer.
		Roulette[] array = gson.fromJson(data.readAssetsToJsonString(), Roulette[].class);

		for(Roulette roulette : array) {
			roulette.decode();

			map.put(roulette.getId(), roulette);
		}

		writeResultFromAssets();
	}

	public boolean isRouletteExist(int worldId, int rouletteType) {
		Map<Integer, Roulette> map = findAll();
		for(Entry<Integer, Roulette> entry : map.entrySet()) {
			Roulette verifyData = entry.getValue();
			if(verifyData.getWorld_id() == worldId && verifyData.getRoulette_type() == rouletteType) {
				//該当するデータ発見
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first match's count, or 0 when nothing matches, so a missing roulette looks the
	 * same as one with no plays left.
	 */
	public int getRoulettePlayableCount(int worldId, int rouletteType) {
		Map<Integer, Roulette> map = findAll();
		for(Entry<Integer, Roulette> entry : map.entrySet()) {
			Roulette verifyData = entry.getValue();
			if(verifyData.getWorld_id() == worldId && verifyData.getRoulette_type() == rouletteType) {
				//該当するデータ発見
				return verifyData.getPlayable_count();
			}
		}
		
		return 0;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
