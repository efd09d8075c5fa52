/*
 * Shared plugin constants: download states (-1 for failure, then 0 to 3 for pending, running,
 * paused and success), carrier codes, share-type codes, and the property names for the app id and
 * key.
 */
package com.lanveria.muti.constant;

/**
 * 
 * 
 * @brief 插件常量
 */
public class PluginConstant {

	/**
	 * 
	 * 
	 * @brief 下载错误
	 */
	public static final int DOWNLOAD_FAILED = -1;
	/**
	 * 
	 * 
	 * @brief 下载暂停
	 */
	public static final int DOWNLOAD_PAUSED = 2;
	/**
	 * 
	 * 
	 * @brief 准备下载
	 */
	public static final int DOWNLOAD_PENDING = 0;
	/**
	 * 
	 * 
	 * @brief 正在下载
	 */
	public static final int DOWNLOAD_RUNNING = 1;
	/**
	 * 
	 * 
	 * @brief 下载完成
	 */
	public static final int DOWNLOAD_SUCCESSFUL = 3;
	
	public final static boolean ISFriends = true;
	
	// Application ID
	public static final String APP_ID = "appid";
	// Application Key
	public static final String APP_KEY = "appkey";
	
	/**
	 * Carrier codes run from 1 to 3.
	 */
	public static final int MOBILE = 1;
	public static final int UNICOM = 2;
	public static final int TELECOM = 3;
	
	/**
	 * Share-type codes run 0 to 7. QQOldPlugin.startShare acts only on SHARE_QQ_PIC (1) and
	 * SHARE_QQ_URL (2) and does nothing for the rest.
	 */
	public static final int SHARE_POPUP = 0;

	/**
	 * QQ分享图片
     */
	public static final int SHARE_QQ_PIC = 1;

	/**
	 * QQ分享URL
     */
	public static final int SHARE_QQ_URL = 2;

	/**
	 * 微信好友分享图片
     */
	public static final int SHARE_WECGAR_PIC = 3;

	/**
	 * 微信好友分享URL
     */
	public static final int SHARE_WECGAR_URL = 4;

	public static final int SHARE_PHONE_SMS = 5;

	/**
	 * 易信好友分享图片
     */
	public static final int SHARE_YIXIN_PIC = 6;

	/**
	 * 易信好友分享纯文本
     */
	public static final int	SHARE_YIXIN_MESSAGE = 7;
}
