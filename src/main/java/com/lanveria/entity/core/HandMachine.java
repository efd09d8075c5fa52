package com.lanveria.entity.core;

import android.util.Log;

import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.scmj.GameActivity;

public class HandMachine{

	private static HandMachine handMachine = null;
	public static HandMachine getHandMachine() {
		if (null == handMachine) {
			handMachine = new HandMachine();
		}
		return handMachine; 
	}
	
	/**
	 * CallResult is 0 with the result stored under "<name>_result", or 1 when result is null. The
	 * Dict values must be set before event_call runs.
	 */
	public void luaCallEvent(String userinfo_changed,String result){
		Log.d("mahjong","HandMachine luaCallEvent： "+userinfo_changed+":"+result);
		Dict.setString("LuaEventCall","LuaEventCall", userinfo_changed);
		if(result != null){
			Dict.setInt(userinfo_changed, "CallResult", 0); 
			Dict.setString(userinfo_changed,userinfo_changed +"_result",result);
		}else{
			Dict.setInt(userinfo_changed, "CallResult", 1);
		}
		Sys.callLua("event_call");
	}
	
	public void callLua(final String key,final String value){
		Log.d("mahjong","key:" + key + ";value:" + value);
		// The event is dropped when no GameActivity exists; otherwise it is posted to the Lua
		// thread.
		if(GameActivity.mActivity != null){
			GameActivity.mActivity.runOnLuaThread(new Runnable() {
				
				@Override
				public void run() {
					getHandMachine().luaCallEvent(key, value);
				}
			});
		}
	}
	
}
