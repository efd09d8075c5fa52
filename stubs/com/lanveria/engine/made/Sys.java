/*
 * Stand-in for the game engine's system strings and its entry into Lua. There is no Lua here:
 * every call into Lua is printed, one line a call, with what Lua would read.
 */
package com.lanveria.engine.made;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sys {

    private static final Map<String, String> STRINGS = new ConcurrentHashMap<String, String>();

    public static String getString(String key) {
        return STRINGS.get(key);
    }

    public static void setString(String key, String value) {
        if (value == null) {
            STRINGS.remove(key);
        } else {
            STRINGS.put(key, value);
        }
    }

    public static void callLua(String function) {
        if ("event_call".equals(function)) {
            String name = Dict.getString("LuaEventCall", "LuaEventCall");
            System.out.println("Lua <- event_call " + name + " CallResult=" + Dict.getInt(name, "CallResult", -1)
                    + " result=" + Dict.getString(name, name + "_result"));
        } else if ("OSTimeoutCallback".equals(function)) {
            System.out.println("Lua <- OSTimeoutCallback id=" + Dict.getInt("OSTimeout", "id", -1));
        } else {
            System.out.println("Lua <- " + function);
        }
    }
}
