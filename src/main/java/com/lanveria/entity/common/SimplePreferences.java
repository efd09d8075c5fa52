/*
 * Reads and writes small values in one private SharedPreferences file named by NAME; every call
 * reopens it through getPreferences, so callers pass only a Context and a key.
 */
package com.lanveria.entity.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the SharedPreferences file "SimplePreferences".
 */
public class SimplePreferences {

	public static final String NAME = "SimplePreferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the caller waits until the value is saved; its boolean
		// result is ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}
}
