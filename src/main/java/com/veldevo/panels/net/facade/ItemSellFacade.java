/*
 * Singleton facade for the item sale table, loaded through FacadeBase like the other masters and
 * keyed by sale id. Its lookups add a reverse search by item id, plus two static helpers that read
 * a sale's GP cost and compare it with the current user's GP from UserManager.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.ItemSell;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemSellFacade extends FacadeBase<ItemSell> {
	private static final String LOG_TAG = "ItemSellFacade";
	public static final String TABLE_NAME = "item_sell_master";

	private static final ItemSellFacade self = new ItemSellFacade();
	public static ItemSellFacade get() {
		return self;
	}

	protected ItemSellFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("ItemSellJsonObject", jsonObject.toString());

		// Objectとjsonとのマッピングになります。
		Type typeToken = new TypeToken<List<ItemSell>>() {
		}.getType();
		List<ItemSell> data = (List<ItemSell>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);

		for (ItemSell st : data) {
			st.decode();
			// A sale row is keyed by its own id, not by the item it sells; findByItemId handles
			// the reverse lookup.
			map.put(st.getId(), st);
		}

		writeResult();
	}

	@Override
	public void onFailed() {

		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		// Fallback to the bundled assets when the request fails.
		ItemSell[] items = gson.fromJson(dataFile.readAssetsToJsonString(), ItemSell[].class);
		for(ItemSell item : items) {
			item.decode();
			map.put(item.getId(), item);
		}

		writeResultFromAssets();
	}

	public ItemSell findById(int index) {
		return getEntity(index);
	}

	public List<ItemSell> findByItemId(int id) {

		// Collects every sale row for the item into a new list, which is empty when nothing
		// matches and follows HashMap iteration order.
		List<ItemSell> result = new ArrayList<>();
		final Map<Integer, ? extends ItemSell> datas = findAll();
		for(Map.Entry<Integer, ? extends ItemSell> entry : datas.entrySet()) {
			if(entry.getValue().getItem_id() == id) {
				result.add(entry.getValue());
			}
		}
		return result;
	}

	public static int getPrice(int id) {
		// The price is the consume_gp of the sale row with this id.
		final ItemSell itemSellEntity =ItemSellFacade.get().findById(id);
		return itemSellEntity.getConsume_gp();
	}

	public static boolean isPurchaseAvailable(int id){
		final UserManager userManager = UserManager.get() ;
		final int needed = getPrice(id);
		// True when the user's GP is at least the price: with 100 GP, a price of 100 is affordable
		// and a price of 101 is not.
		return !(userManager.getUserInfo().getGp() < needed) ;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
