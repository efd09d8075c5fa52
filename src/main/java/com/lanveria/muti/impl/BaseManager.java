/*
 * Builds the plugin list from raw property resources in onApplicationCreate, then forwards
 * lifecycle calls, activity results, shares, sprite visibility and the activity reference to each
 * plugin in load order. Lookups by plugin type, login id or pay id return the first match or null.
 * Plugins reach the game through sendSdkCall, which works only after setSdkCallEntrance has named
 * the entry class and method.
 */
package com.lanveria.muti.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanveria.muti.inteface.IResultListener;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 插件管理基类：按配置加载插件，并把生命周期、分享和精灵显示转发给插件
 */
public abstract class BaseManager {

	private static final String TAG = "BaseManager";

	/** 插件配置：res/raw/commonplugin、res/raw/qqoldplugin */
	private static final int[] PLUGIN_CONFIGS = {
			com.lanveria.muti.commonplugin.R.raw.commonplugin,
			com.lanveria.muti.qqoldplugin.R.raw.qqoldplugin };

	/**
	 * Empty until onApplicationCreate runs, so every forwarding method does nothing before then.
	 */
	private List<BasePlugin> plugins = new ArrayList<BasePlugin>();
	private String sdkCallClass;
	private String sdkCallMethod;
	private int curSimType;

	public abstract void onHandMessage(String lua, String argu, IResultListener callback);

	/**
	 * 读取每个插件配置，创建插件类并初始化；找不到的插件类跳过
	 */
	public void onApplicationCreate(Application app) {
		// Filled in a local list and swapped in at the end; a second call replaces the earlier
		// plugins instead of adding to them.
		List<BasePlugin> loaded = new ArrayList<BasePlugin>();
		for (int config : PLUGIN_CONFIGS) {
			try {
				Properties prop = new Properties();
				InputStream in = app.getResources().openRawResource(config);
				prop.load(in);
				in.close();
				// Each config names the class under "class"; the class needs a public
				// (BaseManager, int, int, int) constructor, and type, loginType and payType
				// default to 0. A missing class is only logged, any other failure is printed;
				// either way that plugin is left out and the loop goes on.
				Class<?> clazz = Class.forName(prop.getProperty("class"));
				BasePlugin plugin = (BasePlugin) clazz.getConstructor(BaseManager.class, int.class, int.class, int.class)
						.newInstance(this, intOf(prop, "type"), intOf(prop, "loginType"), intOf(prop, "payType"));
				// init's boolean is ignored: a plugin whose init returns without throwing is kept.
				plugin.init(app, prop);
				loaded.add(plugin);
			} catch (ClassNotFoundException e) {
				Log.d(TAG, "插件未找到：" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugins = loaded;
	}

	private static int intOf(Properties prop, String name) {
		// Trimmed before parsing, so " 3 " gives 3; a non-number throws and drops that plugin.
		return Integer.parseInt(prop.getProperty(name, "0").trim());
	}

	/**
	 * First match in load order; plugins without a loginType all share id 0.
	 */
	public BasePlugin getLoginPlugin(int loginId) {
		for (BasePlugin plugin : plugins) {
			if (plugin.getLoginId() == loginId) {
				return plugin;
			}
		}
		return null;
	}

	public BasePlugin getPayPlugin(int payId) {
		for (BasePlugin plugin : plugins) {
			if (plugin.getPayId() == payId) {
				return plugin;
			}
		}
		return null;
	}

	public BasePlugin getPluginById(int type) {
		for (BasePlugin plugin : plugins) {
			if (plugin.getType() == type) {
				return plugin;
			}
		}
		return null;
	}

	public BasePlugin getPlatformPlugin(int type) {
		return getPluginById(type);
	}

	public List<BasePlugin> getPlugins() {
		return plugins;
	}

	/**
	 * 分享给指定插件
	 */
	public void startShare(int pluginId, int shareId, Map<String, Object> data) {
		BasePlugin plugin = getPluginById(pluginId);
		if (plugin != null) {
			plugin.startShare(shareId, data);
		}
	}

	/**
	 * 分享给所有插件
	 */
	public void startShare(int shareId, Map<String, Object> data) {
		for (BasePlugin plugin : plugins) {
			plugin.startShare(shareId, data);
		}
	}

	public void showSprite() {
		for (BasePlugin plugin : plugins) {
			plugin.showSprite();
		}
	}

	public void hideSprite() {
		for (BasePlugin plugin : plugins) {
			plugin.hideSprite();
		}
	}

	public void setActivity(Activity activity) {
		for (BasePlugin plugin : plugins) {
			plugin.mActivity = activity;
		}
	}

	public void setSdkCallEntrance(String className, String methodName) {
		this.sdkCallClass = className;
		this.sdkCallMethod = methodName;
	}

	/**
	 * 通过入口类的静态方法(key, json)回调游戏
	 */
	public void sendSdkCall(String key, JSONObject json) {
		try {
			// Resolved by name on every call and invoked with a null target, so the entry method
			// must be static and take (String, String); any failure, including an unset entrance,
			// is printed and the call dropped.
			Method method = Class.forName(sdkCallClass).getMethod(sdkCallMethod, String.class, String.class);
			method.invoke(null, key, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCurSimType(int simType) {
		this.curSimType = simType;
	}

	public int getCurSimType() {
		return curSimType;
	}

	public void onCreate(Bundle savedInstanceState) {
		for (BasePlugin plugin : plugins) {
			plugin.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		for (BasePlugin plugin : plugins) {
			plugin.onStart();
		}
	}

	public void onResume() {
		for (BasePlugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public void onPause() {
		for (BasePlugin plugin : plugins) {
			plugin.onPause();
		}
	}

	public void onDestroy() {
		for (BasePlugin plugin : plugins) {
			plugin.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (BasePlugin plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
}
