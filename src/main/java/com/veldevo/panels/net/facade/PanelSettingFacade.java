/*
 * Singleton facade for the properties table, using the FacadeBase load cycle. Server rows are
 * logged, decoded and keyed by id before caching. The asset fallback does the same, but it also
 * handles a null array from Gson.
 */
package com.veldevo.panels.net.facade;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.PanelSetting;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PanelSettingFacade extends FacadeBase<PanelSetting> {
	private static final String LOG_TAG = "PanelSettingFacade";
	public static final String TABLE_NAME = "properties";

	private static final PanelSettingFacade self = new PanelSettingFacade();
	public static PanelSettingFacade get() {
		return self;
	}


	protected PanelSettingFacade() {
		super(TABLE_NAME);
	}

	@Override
	public void onSuccess() {
		BsLog.logi("PanelSettingJsonObject", jsonObject.toString());
		// テーブルデータをセットします。

		/*
		 * GSONからObjectを作成する
		 */
		// 渡したい型に合わせる.
		Type typeToken = new TypeToken<List<PanelSetting>>() {}.getType();
		List<PanelSetting> data = (List<PanelSetting>) HttpResultDataAnalyzer.get().getData(jsonObject, typeToken);
		// Each row is logged before decode, so the log shows the values as they arrived.
		BsLog.logi("Properties", jsonObject.toString());
		for(PanelSetting model : data) {
			BsLog.logi("Properties", "Property = " + model.toString());
			model.decode();
			map.put(model.getId() , model);
		}

		writeResult();
	}

	@Override
	public void onFailed() {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		Gson gson = new Gson();
		PanelSetting[] list = gson.fromJson(dataFile.readAssetsToJsonString(), PanelSetting[].class);
		// Gson returns null for empty input. In that case nothing is stored, and if map is also
		// empty, writeResultFromAssets writes nothing.
		if(list != null) {
			for (PanelSetting model : list) {
				BsLog.logi("Properties", "Property = " + model.toString());
				model.decode();
				map.put(model.getId(), model);
			}
		}
		else {
			BsLog.logi(getTagName(), "list null!");
		}

		writeResultFromAssets();
	}


	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
