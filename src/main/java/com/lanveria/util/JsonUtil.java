package com.lanveria.util;

import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a map into JSON text. Values that are maps, collections or arrays become nested JSON.
 */
public class JsonUtil {

	private final JSONObject json;

	public JsonUtil(Map<?, ?> map) {
		// A null map gives "{}".
		json = (map == null) ? new JSONObject() : new JSONObject(map);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
