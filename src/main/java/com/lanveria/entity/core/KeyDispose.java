/*
 * Back and home forward their key and result to MainHandlerThread's Lua event handling, while exit
 * ignores its arguments and terminates the process.
 */
package com.lanveria.entity.core;

import com.lanveria.handler.MainHandlerThread;
import com.lanveria.scmj.GameActivity;

public class KeyDispose {
	public KeyDispose() {
	}

	public void back(String key, String result) {
		MainHandlerThread.getInstance().handleLuaEvent(key,result);
	}

	public void home(String key, String result) {
		MainHandlerThread.getInstance().handleLuaEvent(key, result);
	}

	public void exit(String key, String result) {
		GameActivity.terminateProcess();
	}
}
