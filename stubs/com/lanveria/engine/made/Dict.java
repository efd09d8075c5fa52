/*
 * Stand-in for the game engine's dictionaries, which Lua and Java share: a thread-safe map of maps.
 */
package com.lanveria.engine.made;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dict {

    private static final Map<String, Map<String, Object>> DICTS = new ConcurrentHashMap<String, Map<String, Object>>();

    private static Map<String, Object> dict(String name) {
        Map<String, Object> dict = DICTS.get(name);
        if (dict == null) {
            synchronized (DICTS) {
                dict = DICTS.get(name);
                if (dict == null) {
                    dict = new ConcurrentHashMap<String, Object>();
                    DICTS.put(name, dict);
                }
            }
        }
        return dict;
    }

    private static void set(String name, String key, Object value) {
        if (value == null) {
            dict(name).remove(key);
        } else {
            dict(name).put(key, value);
        }
    }

    public static void setString(String name, String key, String value) {
        set(name, key, value);
    }

    public static String getString(String name, String key) {
        Object value = dict(name).get(key);
        return value == null ? null : value.toString();
    }

    public static void setInt(String name, String key, int value) {
        set(name, key, value);
    }

    public static int getInt(String name, String key, int defaultValue) {
        Object value = dict(name).get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
