/*
 * Singleton that routes a named request to a plugin: the JSON argument supplies the pluginId, and
 * the request name picks login, logout, pay or a platform call (exit, show or hide sprite). Login,
 * logout and pay get the callback to report results; platform calls do not. On failure only pay
 * and login requests report a failed Result; every other request is just logged.
 */
package com.lanveria.plugin;

import com.lanveria.muti.impl.BaseManager;
import com.lanveria.muti.inteface.IResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的管理类，单例模式
 */
public class PluginManager extends BaseManager {
	private static PluginManager instance = new PluginManager();

	private PluginManager() {}

	@Override
	public void onHandMessage(String lua, String argu,
			IResultListener callback) {
		// 返回参数放，拿到返回参数后根据pluginId回调接口类给到不同插件结果
		int pluginId = 1;
		try {
			// 拼结的jsonData
			JSONObject jsonData = new JSONObject(argu);
			// 参数中拿到pluginId方便后续回调
			pluginId = jsonData.optInt("pluginId", -1);
			System.out.println("请求的方法 = " + lua + ", pluginId = " + pluginId
					+ ", data = " + argu);
			// 调用lua指定的方法
			if ("MutiLogin".equals(lua)) {
				getLoginPlugin(pluginId).login(jsonData, callback);
				return;
			}
			if ("MutiLogout".equals(lua)) {
				getLoginPlugin(pluginId).logout(jsonData, callback);
				return;
			}
			if ("MutiPay".equals(lua)) {
				getPayPlugin(pluginId).pay(jsonData, callback);
				return;
			}
			if ("MutiExit".equals(lua)) {
				getPlatformPlugin(pluginId).onExitGame();
				return;
			}
			if ("MutiShowSprite".equals(lua)) {
				getPlatformPlugin(pluginId).showSprite();
				return;
			}
			if ("MutiHideSprite".equals(lua)) {
				getPlatformPlugin(pluginId).hideSprite();
			}
			// Unrecognised request names end here without touching the callback.
			return;
		} catch (NullPointerException e) {
			// Any NullPointerException raised while looking up or calling a plugin lands here and
			// is logged as plugin not found.
			e.printStackTrace();
			System.out.println("插件未找到");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("调用发生异常 key = " + lua + ", pluginId = " + pluginId);
		// Example: MutiPay with argu "{" fails to parse and returns Result("MutiPay", 1, false,
		// msg); a failed MutiLogout gets no Result at all.
		if ("MutiPay".equals(lua)) {
			// 插件丢失通知支付模块切换客户端做支付
			String msg = "数据异常，请您手动选择支付方式";
			callback.onResult(new IResultListener.Result(lua, pluginId, false, msg));
		} else if ("MutiLogin".equals(lua)) {
			String msg = "登录异常";
			callback.onResult(new IResultListener.Result(lua, pluginId, false, msg));
		}
	}

	/**
	 * 获取当前对象的实例
	 * 
	 * @return PluginManager instance.
	 */
	public static PluginManager getInstance() {
		return instance;
	}

}
