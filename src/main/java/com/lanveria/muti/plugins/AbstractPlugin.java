/*
 * Base for plugins that receive Lua messages by name. callMethod finds a method named after the
 * key on the runtime class or an ancestor and calls it with the key and data. The Muti* entry
 * points and sprite toggles hand the message to PluginManager.onHandMessage with the shared
 * resultListener. That listener may show a toast and sends the result map back to Lua as JSON
 * under the result's key. The BasePlugin overrides here are empty or return false.
 */
package com.lanveria.muti.plugins;

import android.content.Context;
import android.util.Log;

import com.lanveria.muti.impl.BaseManager;
import com.lanveria.muti.impl.BasePlugin;
import com.lanveria.muti.inteface.IResultListener;
import com.lanveria.plugin.PluginManager;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.JsonUtil;
import com.lanveria.util.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractPlugin extends BasePlugin{

/**
 * Shared by every forwarding method below. initResultMap runs first on each result, before its
 * message or map is used.
 */
final IResultListener resultListener = new IResultListener() {
		
		@Override
		public void onResult(Result result) {
			result.initResultMap();
			
			if(result.isTipable()){
				if(result.isOtherThread()){
					ToastUtils.showToast(mActivity, result.getMessage());
				}else{
					ToastUtils.showToast(mActivity, result.getMessage());
				}
				
			}
			
			if (result.isBackToLua()) {
				GlobalUtils.commonToCallLua(result.getKey(),new JsonUtil(result.getResultMap()).toString());
			}
		}
	};
	
	public AbstractPlugin(BaseManager manager, int type, int loginType, int payType) {
		super(manager, type, loginType, payType);
	}

	@Override
	public boolean init(Context app, Properties prop) {
		return false;
	}

	@Override
	public void login(JSONObject arg, IResultListener resultListener)
			throws JSONException {
		
	}

	@Override
	public void logout(JSONObject arg, IResultListener listener)
			throws JSONException {
		
	}

	@Override
	public boolean ownPay() {
		return false;
	}

	@Override
	public void pay(JSONObject arg, IResultListener listener)
			throws JSONException {
		
	}
	
	@Override
	public void onHandMessage(String key, String data,
			IResultListener listener) {
		
	}

	/**
	 * 
	 * @Title: callMethod 
	 * @Description: 根据参数key，调用对应的java方法
	 * @Param: @param key
	 * @Param: @param data
	 * @return: void
	 */
	public void callMethod(String key, String data) {

		Class clazz = this.getClass();
		Method method = null;
		// getDeclaredMethod sees only methods declared on that exact class, so the loop climbs
		// superclasses. It stops at Object, leaving method null if no class declares key(String,
		// String).
		while (!clazz.equals(Object.class)) {
			try {
				method = clazz.getDeclaredMethod(key, new Class[] {String.class, String.class});
				break;
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}
		
		if (method == null) {
			Log.d(TAG, "没有找到可调用的java方法：" + key);
		} else {
			try {
				// The key is passed as the first argument, so the target receives its own name
				// along with data. Accessibility is not changed, so a non-public target ends in
				// IllegalAccessException. An exception thrown inside the target arrives as
				// InvocationTargetException and is only logged.
				method.invoke(this, key, data);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"+key);
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"+key);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				Log.e(TAG, "IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"+key);
			}
		}
	}
	
	public void test1() {
		System.out.println("实现");
	}
	
	public void MutiLogin(final String key,final String data) {
		// Posted to the UI thread, so PluginManager handles the message there even when callMethod
		// runs on a pool thread. This method returns before that happens.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PluginManager.getInstance().onHandMessage(key, data, resultListener);
			}
		});
	}
	
	public void MutiPay(final String key,final String data) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PluginManager.getInstance().onHandMessage(key, data, resultListener);
			}
		});
	}
	
	public void MutiExit(final String key,final String data) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PluginManager.getInstance().onHandMessage(key, data, resultListener);
			}
		});
	}
	
	public void showSpritePlatform(String key, String data) {
		// Unlike the Muti* methods, these run on the calling thread. They swap the incoming key
		// for a fixed message name and keep only data.
		PluginManager.getInstance().onHandMessage("MutiShowSprite", data, resultListener);
	}
	
	public void hideSpritePlatform(String key, String data) {
		PluginManager.getInstance().onHandMessage("MutiHideSprite", data, resultListener);
	}
}
