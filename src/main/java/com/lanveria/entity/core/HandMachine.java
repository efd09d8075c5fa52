/*
 * Lazy singleton that passes an event name and its result from Java to Lua: callLua queues
 * luaCallEvent on the Lua thread, which writes the event into Dict and then triggers the Lua
 * event_call handler.
 */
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
	
	public void luaCallEvent(String eventName,String result){
		Log.d("mahjong","HandMachine luaCallEvent： "+eventName+":"+result);
		Dict.setString("LuaEventCall","LuaEventCall", eventName);
		if(result != null){
			// CallResult 0 means a result string is stored under eventName_result, and 1 means the
			// result was null.
			Dict.setInt(eventName, "CallResult", 0); 
			Dict.setString(eventName,eventName +"_result",result);
		}else{
			Dict.setInt(eventName, "CallResult", 1);
		}
		Sys.callLua("event_call");
	}
	
	public void callLua(final String key,final String value){
		Log.d("mahjong","key:" + key + ";value:" + value);
		// Without a live GameActivity the event is dropped.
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
