package com.veldevo.panels.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtil {

	/**
	 * Returns the string at key, or def when the object is null or the key is absent or JSON null.
	 */
	public static String getStringFromJobj(JsonObject jobj, String key, String def) {
		if (jobj == null) return def;
		JsonElement element = jobj.get(key);
		if (element == null || element.isJsonNull()) return def;
		return element.getAsString();
	}
}
