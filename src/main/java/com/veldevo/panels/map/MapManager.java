/*
 * Supplies the list of map definitions to a MapRequestListener from one of three sources. If the
 * server's timestamp for the map table is newer than the local one, the list is downloaded. If the
 * download succeeds, the list is returned, and it is written to the local file only for the
 * all-maps request. If the download or its result fails, the list is rebuilt from bundled assets,
 * written locally and returned. Otherwise the locally saved list is returned. Each path calls the
 * listener at most once, and some paths never call it.
 */
package com.veldevo.panels.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapManager extends DataManagerBase {
	
	private static final String LOG_TAG = "MapManager";
	
	public static final String TABLE_NAME = "map_master";
	
	/**
	 * Single eagerly created instance shared through get().
	 */
	private static final MapManager self = new MapManager();

	public static MapManager get() {
		return self;
	}

	public void requestGetAllMaps(MapRequestListener reqListener) {
		// A null request body asks for every map. It is the only download whose result replaces
		// the local file.
		connectStartGetMaps(null, reqListener);
	}

	public void requestGetMap(int mapId, MapRequestListener reqListener) {
		JsonObject jObject = new JsonObject();
		jObject.addProperty("map_id", mapId);
		
		connectStartGetMaps(jObject, reqListener);
	}

	private void connectStartGetMaps(final JsonObject jObject, final MapRequestListener reqListener) {
		
		EntityDataFileManager dataFileManager = EntityDataFileManager.get();
		// Read before the timestamp check but used only when no download is needed.
		List<MapInfo> mapLocalList = readFromLocalFile();
		long localTime = dataFileManager.getLocalFileTime(TABLE_NAME);
		long serverTime = dataFileManager.getServerFileTime(TABLE_NAME);

		if (BsLog.isEnable()) {
			BsLog.logi(LOG_TAG, "MapData local timestamp = " + localTime);
			BsLog.logi(LOG_TAG, "MapData server timestamp = " + serverTime);
		}

		// Equal timestamps count as up to date and use the local copy.
		if (localTime < serverTime) {
			
			if (BsLog.isEnable()) {
				BsLog.logi(LOG_TAG, "MapData Begin Download");
			}
			
			connectStart(URLManager.URL_DL_MAP_INFO2, jObject, new HttpResponseAdapter() {
					@Override
					public void onSuccess(Net.HttpResponse httpResponse) {
						// A flag other than 0 is handled the same way as a network failure: the
						// list falls back to the bundled assets.
						if (analyzeHttpResponse(httpResponse).getFlag() == 0) {

							@SuppressWarnings("unchecked")
							List<MapInfo> mapList = (List<MapInfo>) HttpResultDataAnalyzer.get().getData(jsonObject,
									new TypeToken<List<MapInfo>>() {}.getType());
							
							if (mapList != null) {
								// A single-map reply is not cached, so the saved full list is not
								// overwritten with one entry.
								if (jObject == null)
									writeLocalFile(mapList);
								if(reqListener != null)
									reqListener.onSuccess(mapList);
							} else {
								// A reply with no data still completes the request, with an empty
								// list, and leaves the local file unchanged.
								if(reqListener != null)
									reqListener.onSuccess(new ArrayList<MapInfo>());
							}
						} else {
							loadAssetsMapData(reqListener);
						}
					}
					
					@Override
					public void onFailed(Throwable t) {
						loadAssetsMapData(reqListener);
					}
			});
			
		} else {
			// When the saved list is null or empty, the listener is never called on this path.
			if (mapLocalList != null && !mapLocalList.isEmpty()) {
				// アプリ内に保存されてるファイルを実行
				if(reqListener != null)
					reqListener.onSuccess(mapLocalList);
			}
		}
	}

	/**
	 * Builds one entry per stage entity by pairing the stage's map id with the bundled map list.
	 * It then reads each map's file from the assets. Two stages with the same map id therefore add
	 * the same map twice.
	 */
	private void loadAssetsMapData(MapRequestListener reqListener) {
		List<MapInfo> mapDataList = jsonToMapDataList();
		Map<Integer, StageEntity> allStage = StageEntityFacade.get().findAll();
		List<MapInfo> mapInfoList = new ArrayList<MapInfo>();
		try {
			Iterator<StageEntity> iterator = allStage.values().iterator();
			while(iterator.hasNext()) {
				MapInfo connectMapData = new MapInfo();
				StageEntity stageEntity = iterator.next();
				for(MapInfo mapData:mapDataList) {
					// When no entry matches the stage's map id, a blank MapInfo is passed on
					// instead.
					if(mapData.getId() == stageEntity.getMap_id()) {
						connectMapData = mapData;
						break;
					}
				}
				assetsMapDataAddList(connectMapData, mapInfoList);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// If nothing could be loaded, nothing is written and the listener is not called.
		if (!mapInfoList.isEmpty()) {
			BsLog.logi(LOG_TAG, "list is not Empty!");
			// アプリ内にファイルを保存
			writeLocalFile(mapInfoList);
			// アプリ内に保存されてるファイルを実行
			if(reqListener != null)
				reqListener.onSuccess(mapInfoList);
		}
	}

	@SuppressWarnings("unchecked")
	private List<MapInfo> readFromLocalFile() {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);

		List<MapInfo> mapInfoList = (List<MapInfo>) dataFile.read();
		if (mapInfoList == null) {
			return null;
		}

		return mapInfoList;
	}

	private void writeLocalFile(List<MapInfo> mapList) {
		EntityDataFile dataFile = new EntityDataFile(TABLE_NAME);
		dataFile.write(mapList);

		EntityDataFileManager dataFileManager = EntityDataFileManager.get();
		// Records the write against the table's timestamp, which connectStartGetMaps compares with
		// the server timestamp on the next request.
		dataFileManager.updateFileTimestamp(TABLE_NAME);
	}
	
	private void assetsMapDataAddList(MapInfo mapData, List<MapInfo> mapInfoList) throws IOException {
		// The path is built from the suite and the file name; for example, suite "s1" and file
		// "a.json" give "mapData/s1/a.json".
		FileHandle fileHandle = Gdx.files.internal("mapData" + "/" + mapData.getMapsuite() + "/" + mapData.getFilename());

		if (fileHandle != null) {
			
			if(BsLog.isEnable()) {
				BsLog.logi(LOG_TAG, "path = " + fileHandle.file());
			}
			
			// A missing file is logged here and skipped.
			if(!fileHandle.exists()) {
				BsLog.logi(LOG_TAG, " null! ");
				return;
			}
			
			String readString = fileHandle.readString("UTF-8");
			
			// Copies the identifying fields into a new entry, sets an empty features list, and
			// stores the file's text as the map JSON.
			MapInfo mapInfo = new MapInfo();
			mapInfo.setId(mapData.getId());
			mapInfo.setSort(mapData.getSort());
			mapInfo.setFeatures(new ArrayList<String>());
			mapInfo.setMapsuite(mapData.getMapsuite());
			mapInfo.setFilename(mapData.getFilename());
			mapInfo.setMapJsonNotDeskTop(readString);
			mapInfoList.add(mapInfo);
		}
	}

	private List<MapInfo> jsonToMapDataList() {
		EntityDataFile dataFile = new EntityDataFile("map");
		Gson gson = new Gson();
		// Parses the bundled "map" asset as a JSON array. Arrays.asList returns a fixed-size list,
		// so callers here only iterate it.
		return Arrays.asList(gson.fromJson(dataFile.readAssetsToJsonString(), MapInfo[].class));
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
	
}
