package com.lanveria.entity.common;

import android.view.KeyEvent;

import com.lanveria.scmj.Game;

public class GameKeyEventListener {

	protected Game context;
	/**
	 * Singleton bound to the latest Game passed to getInstance, so a recreated Game replaces the
	 * destroyed one.
	 */
	private static GameKeyEventListener instance;
	public static GameKeyEventListener getInstance(Game context){
		if(instance == null){
			instance = new GameKeyEventListener(context);
		}
		instance.context = context;
		return instance;
	}
	private GameKeyEventListener(Game context) {
		this.context = context;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed; every other key returns false for default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return false;
	}
}
