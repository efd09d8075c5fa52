/*
 * Keeps push-related values in the private SharedPreferences file "push_settings": last login
 * time, registration time and a login counter. Access goes through one lazily created instance,
 * whose synchronized methods serialize reads and writes on it.
 */
package com.lanveria.scmj.localpush;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPushSettings {

	private static final String NAME = "push_settings";
	private static final String KEY_LAST_LOGIN_TIME = "last_login_time";
	private static final String KEY_NEW_USER_REG_TIME = "new_user_reg_time";
	private static final String KEY_LOGIN_TIMES = "login_times";

	private SharedPreferences preferences;

	private static LocalPushSettings instance;

	public static LocalPushSettings getInstance(Context context) {
		// The first caller's context creates the instance, and the contexts of later callers are
		// ignored.
		if (instance == null) {
			instance = new LocalPushSettings(context);
		}
		return instance;
	}

	public LocalPushSettings(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

	public synchronized void setLastLoginTime(long time) {
		// commit writes synchronously, and recording a login also increments the login counter.
		getEditor().putLong(KEY_LAST_LOGIN_TIME, time).commit();
		addLoginTimes();
	}

	public synchronized long getLastLoginTime() {
		return preferences.getLong(KEY_LAST_LOGIN_TIME, -1);
	}

	public synchronized void setNewUserRegTime(long time) {
		getEditor().putLong(KEY_NEW_USER_REG_TIME, time).commit();
	}

	public synchronized long getNewUserRegTime() {
		// -1 marks a registration time that was never saved, which getPushInfo tests for.
		return preferences.getLong(KEY_NEW_USER_REG_TIME, -1);
	}

	public synchronized void addLoginTimes() {
		long times = getLoginTimes();
		// Read-then-write increment; the counter starts from 0 when absent.
		getEditor().putLong(KEY_LOGIN_TIMES, ++times).commit();
	}

	public synchronized long getLoginTimes() {
		return preferences.getLong(KEY_LOGIN_TIMES, 0);
	}
}
