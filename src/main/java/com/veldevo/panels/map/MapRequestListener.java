/*
 * Callback through which MapManager delivers map definitions, whether downloaded, cached or
 * rebuilt from assets, sometimes as an empty list.
 */
package com.veldevo.panels.map;

import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MapRequestListener implements DataRequestListener {
	public abstract void onSuccess(List<MapInfo> mapInfoList);
}
