/*
 * Names the string keys, plus two int codes, that identify commands and callbacks passed between
 * Java and the Lua/C++ side. Only the string values travel, so a value such as "StartActivty" or
 * "UserServrice" has to stay exactly as written. Changing a value changes the key that is sent.
 * Several values repeat elsewhere: kCheckWechatInstalled and kcallEvent equal constants in
 * ConstantValue, and kNotifyMusicIsFinished, kUpdateVersion, kInstallPackage and kUmengUpdate
 * equal constants in SpecialKeyToLua. Editing one copy without the other splits a key in two.
 */
package com.lanveria.constant;

public class NativeCallConstant {	
	
	/**
	 * platform-key apponstart -message come from C++
	 */
	public final static String kReadAllPhoneNumbers = "getAllPhoneNumbers";
	public final static String kLogoutPlatform = "logoutPlatform";
	public final static String kStartActivty = "StartActivty";// hall app start Activity
	public final static String kDownloadSrc = "DownloadRes";
	public final static String kUpLoadImage = "UpLoadImage";
	public final static String kUpLoadFeed = "UpLoadFeed";
	public final static String kDownLoadImage = "DownLoadImage";
	public final static String kLoadSoundRes = "LoadSoundRes";
	public final static String kUserServrice = "UserServrice";// 客服
	public final static String kSelectImage = "SelectImage";// 头像选择
	public final static String kCallResult = "CallResult";// input app call result
	
	public final static String KExit = "Exit";
	public final static String kNotifyMusicIsFinished = "notifyLoopCallLua";
	public final static String kHotUpdate = "hotUpdate";
	public final static String kPayPlatform = "payPlatform";
	//hall
	public final static String kLoginPlatform = "loginPlatform";
	
	public final static String kOpenGLNotSupport = "openGlNotSupport";
	
	/**
	 * Suffix strings: joined to a command key such as "payPlatform", they would give
	 * "payPlatform_parm" and "payPlatform_result".
	 */
	public final static String kparmPostfix = "_parm";
	public final static String kResultPostfix = "_result";
	
	/**
	 * execute method
	 */
	public final static String kQZoneShare = "QZoneShare";
	public final static String kQQShare = "QQShare";
	
	public final static String kScreenShot = "screenShot";
		
	//umeng
	public final static String kUmengStatistics = "UmengStatistics";
	public final static String kUmengError = "UmengError";
	
	public final static String kShareMessage = "shareMessage";
	public final static String kShareOnlyMessage = "shareOnlyMessage";
	public final static String kFriendCircleShare = "friendCircleShare";
	public final static String kWechatShare = "wechatShare";
	
	/**
	 * kLuacallEvent ("event_call") and kcallEvent ("LuaEventCall") are different strings despite
	 * their similar names, so they are not interchangeable.
	 */
	public final static String kLuacallEvent = "event_call";//lua调用android，和lua执行swf文件统一;
	public final static String kcallEvent = "LuaEventCall";
	
	/**
	 * Unlike the other members these two are ints, 3 and 6, and this class defines no codes 4 or 5
	 * between them.
	 */
	public final static int HANDLER_CLOSE_START_DIALOG = 3;// 给无法启动的应用发消息，取消滚动条
	public final static int HANDLER_HTTPPOST_TIMEOUT = 6;
	public final static String kShowSpritePlatform = "showSpritePlatform";
	public final static String kHideSpritePlatform = "hideSpritePlatform";
	public final static String kInitWebView = "initWebView";
	
	//umeng 更新
	public final static String kUmengUpdate = "umengUpdate";//向lua层发送的key
	public final static String kQQAddGroup = "qqAddGroup";//添加qq群called by lua 
	public final static String kInitHuTui = "inithutui";//个推 called by lua
	
	public final static String kShowToast = "showToast";
	
	public final static String kCreateQr= "createQr";//生成二维码 called by lua 
	public final static String kSaveCertificateImg= "saveCertificateImg";//保存分享图片 called by lua 
	
	public static final String kCloseStartScreen = "closeStartScreen";
	public static final String kShowEditText = "showEditText";

	public static final String kSetLocalPush = "setLocalPush";
	public static final String kLaunchMarket = "launchMarket";

	public static final String kCompressString = "compressString";
	public static final String kUnCompressString = "unCompressString";
	public static final String kCallPhone = "callPhone";
	public static final String kExitPlatform = "exitPlatform";
	public static final String kSwitchPlatform = "switchPlatform";
	public static final String kUpdateVersion = "updateVersion";
	public static final String kGotoMiuiSmsSettingPage = "gotoMiuiSmsSettingPage";
	public static final String kSetMiuiSettingWndShowed = "setMiuiSettingWndShowed";//之前是否显示过wnd
	public static final String kOpenPackage = "openPackage";
	public final static String kCheckWechatInstalled = "checkWechatInstalled";//give lua,whether install weixin
	public static final String kCloseLoadingView = "closeLoadingView";//关闭加载框
	public static final String kCloseService = "closeService";// 关闭服务

	public static final String kInitConfig = "initConfig";//初始化push 平台推送key
	public static final String kDownloadPackage = "downloadPackage";
	public static final String kInstallPackage = "installPackage";
}
