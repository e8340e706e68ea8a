/*
 * Maps each PanelType to its PanelSetting, filled by register from entries whose property name
 * equals a PanelType constant name.
 */
package com.veldevo.panels.settings;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.net.entity.entity.PanelSetting;

import java.util.HashMap;
import java.util.Map;

public class PanelsSettings
{

	private HashMap<PanelType, PanelSetting> settingsMap;

	public PanelsSettings()
	{
		settingsMap = new HashMap<PanelType, PanelSetting>();
	}

	public PanelSetting getSettings(PanelType panelType)
	{
		return settingsMap.get(panelType);
	}

	/**
	 * 登録
	 * @param settings
	 */
	public void register(Map<Integer, PanelSetting> settings)
	{
		for(java.util.Map.Entry<Integer, PanelSetting> entry : settings.entrySet())
		{
			PanelSetting set = entry.getValue();
			try
			{
				PanelType type = PanelType.valueOf(set.getPropertyName());
				// A later entry naming the same type replaces the earlier one.
				settingsMap.put(type, set);
			}
			catch (IllegalArgumentException e)
			{
				// Unknown names are logged when logging is enabled and otherwise skipped, so one
				// bad entry does not stop the rest.
				if(BsLog.isEnable()) BsLog.loge("ERROR", "PanelType not found: " + set.getPropertyName()+e);
			}
		}
	}

}
