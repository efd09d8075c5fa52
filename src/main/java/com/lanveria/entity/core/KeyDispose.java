package com.lanveria.entity.core;

import com.lanveria.handler.MainHandlerThread;
import com.lanveria.scmj.GameActivity;

public class KeyDispose {
	public KeyDispose() {
	}

	/**
	 * Back and home both forward to the main handler.
	 */
	public void back(String str, String result) {
		MainHandlerThread.getInstance().handleLuaEvent(str,result);
	}

	public void home(String str, String result) {
		MainHandlerThread.getInstance().handleLuaEvent(str, result);
	}

	/**
	 * The arguments are ignored and the process ends.
	 */
	public void exit(String str, String result) {
		GameActivity.terminateProcess();
	}
}
