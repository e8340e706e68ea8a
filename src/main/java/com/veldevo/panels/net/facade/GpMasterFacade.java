/*
 * Singleton facade for the purchasable-product table, loaded through FacadeBase from the cache,
 * the server or bundled assets and keyed by id. Besides lookup by id, it maps a store product
 * identifier back to its row by checking both the Android and the iOS identifier of each row.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.GpMaster;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class GpMasterFacade extends FacadeBase<GpMaster> {

	private static final String LOG_TAG = "GpMasterFacade";
	public static final String TABLE_NAME = "gp_master";

	private static final GpMasterFacade self = new GpMasterFacade();

	public static GpMasterFacade get() {
		return self;
	}

	protected GpMasterFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("GpMasterJsonObject", jsonObject.toString());

		// Objectとjsonとのマッピングになります。
		Type typeToken = new TypeToken<List<GpMaster>>() {
		}.getType();
		// Entries are decoded before storage, so every lookup in this class works on decoded
		// entities.
		List<GpMaster> data = (List<GpMaster>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);

		for (GpMaster st : data) {
			st.decode();
			map.put(st.getId(), st);
		}

		writeResult();
	}

	@Override
	public void onFailed() {

		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Asset fallback; the rows are stored the same way and persisted with the fixed asset
		// timestamp.
		GpMaster[] items = gson.fromJson(dataFile.readAssetsToJsonString(), GpMaster[].class);
		for(GpMaster item : items) {
			item.decode();
			map.put(item.getId(), item);
		}

		writeResultFromAssets();
	}

	public GpMaster findById(int id) {
		// Returns null when the id is not in the loaded table.
		return getEntity(id);
	}

	public GpMaster findByProductId(String product_id) {
		GpMaster result = null;
		Collection<GpMaster> items = map.values();
		for(GpMaster item : items) {
			// For each row the Android id is compared before the iOS id. The first row matching
			// either one ends the scan, and null is returned when no row matches. The order across
			// rows follows HashMap iteration.
			if(item.getItem_id_android().equals(product_id)) {
				result = item;
				break;
			}
			if(item.getItem_id_ios().equals(product_id)) {
				result = item;
				break;
			}
		}
		return result;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
