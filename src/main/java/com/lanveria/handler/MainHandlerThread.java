/*
 * Forwards a Lua key and data pair, on the caller's own thread, to the plugin registered under 999
 * cast to CommonPlugin, whose callMethod picks the Java method by key.
 */
package com.lanveria.handler;

import android.util.Log;

import com.lanveria.muti.plugins.CommonPlugin;
import com.lanveria.plugin.PluginManager;

/**
 * 每个消息有key和data，交给CommonPlugin通过key反射调用对应的java方法
 * 
 * */
@SuppressWarnings("unused")
public class MainHandlerThread {
	
	private static MainHandlerThread instance = null;
	
	/**
	 * Creates the instance lazily on first call, with no lock, unlike HandleThreadPool.
	 */
	public static MainHandlerThread getInstance() {
		if (instance == null) {
			instance = new MainHandlerThread();
		}
		return instance;
	}

	private MainHandlerThread () {}
	
	public void handleLuaEvent (final String key, final String data) {
                Log.d("mahjong", "lua call key:" + key +", data:" + data);
                
				CommonPlugin commonPlugin = (CommonPlugin) PluginManager.getInstance().getPlatformPlugin(999);
				commonPlugin.callMethod(key, data);
	}
}
