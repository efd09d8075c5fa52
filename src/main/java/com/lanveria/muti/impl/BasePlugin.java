/*
 * Base of each plugin the manager builds by reflection: it holds the three ids the manager matches
 * on, the owning manager, and the activity that BaseManager.setActivity assigns. Subclasses must
 * implement init, login, logout, pay and ownPay; every lifecycle, share and sprite hook is an
 * empty default, so a plugin overrides only what it needs.
 */
package com.lanveria.muti.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.muti.inteface.IResultListener;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件基类：type为插件id，loginType、payType为登录、支付id
 */
public abstract class BasePlugin {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * Null until BaseManager.setActivity runs; any hook that uses it needs that call first.
	 */
	public Activity mActivity;
	public BaseManager manager;
	private int type;
	private int loginType;
	private int payType;

	public BasePlugin(BaseManager manager, int type, int loginType, int payType) {
		this.manager = manager;
		this.type = type;
		this.loginType = loginType;
		this.payType = payType;
	}

	public int getType() {
		return type;
	}

	public int getLoginId() {
		return loginType;
	}

	public int getPayId() {
		return payType;
	}

	public abstract boolean init(Context app, Properties prop);

	public abstract void login(JSONObject arg, IResultListener listener) throws JSONException;

	public abstract void logout(JSONObject arg, IResultListener listener) throws JSONException;

	public abstract void pay(JSONObject arg, IResultListener listener) throws JSONException;

	public abstract boolean ownPay();

	public void onHandMessage(String key, String data, IResultListener listener) {
	}

	/**
	 * 退出游戏：通知游戏入口结束游戏
	 */
	public void onExitGame() {
		// Goes out through the manager's sendSdkCall, so it does nothing unless setSdkCallEntrance
		// was called before.
		manager.sendSdkCall("MutiExit", new JSONObject());
	}

	public void showSprite() {
	}

	public void hideSprite() {
	}

	public void startShare(int type, Object obj) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
