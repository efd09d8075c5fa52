/*
 * Keys for messages sent to the Lua layer about background music, hot updates, package install and
 * the Umeng update; four of its six values repeat NativeCallConstant keys with the same text.
 */
package com.lanveria.constant;

public class SpecialKeyToLua {

	public static final String callLua_notifyMusicBg = "notifyLoopCallLua";

	/**
	 * hot update module
	 */
	public final static String callLua_updateSuccess = "UpdateSuccess";//热更新成功
	public final static String callLua_updating = "Updating";// 更新中
	public final static String callLua_updateVersion ="updateVersion";//供updateVersion命名协议使用
	public final static String callLua_installPackage ="installPackage";//供installPackage命名协议使用
	
	/**
	 * umeng
	 */
	public final static String callLua_umengUpdate = "umengUpdate";//供umengUpdate命名协议使用
}
