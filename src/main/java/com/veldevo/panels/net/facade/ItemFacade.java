/*
 * Singleton facade for the item master table. FacadeBase decides when to load, and onSuccess
 * decodes the server list, or onFailed the bundled asset array, into map keyed by item id. Each
 * path then writes the map to the cache file, and findById reads from the map.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * アイテムテーブルです。
 *
 */
public class ItemFacade extends FacadeBase<Item> {
	public static final String LOG_TAG = "ItemFacade";
	public static final String TABLE_NAME = "item_master";

	private static final ItemFacade self = new ItemFacade();

	public static ItemFacade get() {
		return self;
	}

	protected ItemFacade() {
		super(TABLE_NAME);
	}

	public Item findById(int index) {
		// Returns null when the index is not a loaded id.
		return getEntity(index);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("ItemJsonObject", jsonObject.toString());
		// Objectとjsonとのマッピングになります。
		Type typeToken = new TypeToken<List<Item>>() {
		}.getType();
		// Each decoded item replaces any earlier entry with the same id before the whole map is
		// cached.
		List<Item> data = (List<Item>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);

		for (Item st : data) {
			st.decode();
			map.put(st.getId(), st);
		}

		writeResult();
	}

	@Override
	public void onFailed() {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Fallback after a failed request; the cache timestamp comes from the asset date.
		Item[] items = gson.fromJson(dataFile.readAssetsToJsonString(), Item[].class);
		for(Item item : items) {
			item.decode();
			map.put(item.getId(), item);
		}

		writeResultFromAssets();
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
