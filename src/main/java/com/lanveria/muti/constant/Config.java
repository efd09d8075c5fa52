/*
 * Static fields that other code reads directly, for example CommonPlugin.getInitValue sends most
 * of them to Lua; strings start empty and ints at 0 until assigned.
 */
package com.lanveria.muti.constant;

/**
 * 全局配置，由GameActivity在启动时填写
 */
public class Config {

	public static int mWidth;
	public static int mHeight;

	public static String packageName = "";
	public static String appid = "";
	public static String appkey = "";
	public static String api = "";
	public static String versionName = "";
	public static int versionCode;
	public static String imei = "";
	public static String mac = "";
	public static String imsi = "";
	public static int isCreateShortcut;
	public static String old_appid = "";
	public static String old_appkey = "";
	public static int isSdCard;
}
