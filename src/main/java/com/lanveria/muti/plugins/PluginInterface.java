/*
 * Declares the Java entry points that Lua reaches by name. Most take a pair of Strings, matching
 * the shape AbstractPlugin.callMethod looks up. Method names act as keys: they are case-sensitive
 * and must match the key Lua sends exactly, so renaming one, or changing its parameter types,
 * breaks that call. The methods cover keys, sharing, downloads and installs, compression, images,
 * device information and statistics.
 */
package com.lanveria.muti.plugins;

/**
 * all lua call java method.
 *
 */
public interface PluginInterface {
	
	/**
	 * Reflective lookup matches only the name and parameter types, so this parameter being named
	 * methodid rather than methodId has no effect.
	 */
	public void native_getSupportPayConfig(String methodid, String data);
	
	/**
	 * 
	 * @Description: 键盘事件
	 * @Param: @param methodId
	 * @Param: @param data
	 * @return: void
	 */
	public void BackKey(String methodId, String data);
	
	/**
	 * BackKey and HomeKey begin upper-case while most methods begin lower-case. Lua must send the
	 * exact casing.
	 */
	public void HomeKey(String methodId, String data);
	
	public void closeStartScreen(String methodId, String data);
	
	public void shareMessage(String methodId, String data);
	
	public void getInitValue(String methodId, String data);
	
	public void timeOut(String methodId, String data);
	
	public void showEditText(String methodId, String data);
	
	public void UmengStatistics(String methodId, String data);
	
	public void copyClipBoard(String methodId, String data);
	
	public void showToast(String methodId, String data);
	
	public void GetPhoneNetIp(String methodId, String data);
	
	public void UmengError(String methodId, String data);
	
	public void umengUpdate(String methodId, String data);
	
	public void urlEncode(String methodId, String data);
	
	public void StartActivty(String methodId, String data);
	
	public void gotoMiuiSmsSettingPage(String methodId, String data);
	
	public void UserServrice(String methodId, String data);
	
	public void setMiuiSettingWndShowed(String methodId, String data);
	
	public void launchMarket(String methodId, String data);
	
	public void getMarketNum(String methodId, String data);
	
	public void getAllPhoneNumbers(String methodId, String data);
	
	public void CleanData(String methodId, String data);
	
	public void callPhone(String methodId, String data);
	
	public void openGlNotSupport(String methodId, String data);
	
	public void closeService(String methodId, String data);
	
	public void goToQQOrWechat(String methodId, String data);
	
    public void yixinShare(String methodId, String data);
    
    public void yixinFriendShare(String methodId, String data);
    
    public void yixinAddFriend(String methodId, String data);
    
	public void checkWechatInstalled(String methodId, String data);
	
	public void friendCircleShare(String methodId, String data);
	
	// 分享
	public void wechatShare(String methodId, String data);
	
	public void setLocalPush(String methodId, String data);
	
	// 获取手机网络类型和网络状态
	public void getNetAvailable(String methodId, String data);
	
	// 截图
	public void screenShot(String methodId, String data);
	
	public void UpLoadImage(String methodId, String data);
	public void SelectImage(String methodId, String data);
	public void DownLoadImage(String methodId, String data);
	public void UpLoadFeed(String methodId, String data);
	
	// QQ群相关模块 
	public void qqAddGroup(String methodId, String data);
	
	/**
	 * GameOver, GameStart and showMemory take no parameters. callMethod searches only for
	 * two-String signatures, so it never reaches them.
	 */
	public void GameOver();
	
	public void GameStart(); 
	/**
	 * 保存凭证到手机 
	 * 
	 */
	public void saveCertificateImg(String key, String data);
	/**
	 * Named methodName and jsonStr here, but these receive the same key and data pair as the other
	 * two-String methods.
	 */
	public void shareOnlyMessage(String methodName, String jsonStr) ; 
	
	//文件解压
	public void unCompressString(String methodName, String jsonStr);
	//文件压缩
	public void compressString(String methodName, String jsonStr);
	//检查文件是否存在
	public void isFileExist(String methodName, String jsonStr);
	//分享到QQ空间
	public void QZoneShare(String methodName, String jsonStr);
	//分享到手机QQ
	public void QQShare(String methodName, String jsonStr);

	// 初始化WEBVIEW控件
	public void initWebView(String methodId, String data);
	
	/**
	 * 下载资源包
	 * @param methodId
	 * @param data
	 */
	public void downloadPackage(String methodId, String data);
	
		
	/**
	 * 获取下载状态
	 * @param methodId
	 * @param data
	 */
	public void getDownloadPackageStatus(String methodId, String data);
	
	// 安装包
	public void installPackage(String methodId, String data);
	
	public void openPackage(String methodId, String data);
	
	// 自动更新(热更新)
	public void hotUpdate(String methodId, String data);
	
	public void initConfig(String methodId, String data);
	
	public void isResDownloaded(String methodId, String data);
	
	public void showMemory();
	
	public void updateVersion(String methodId, String data);
	
	public void LoadSoundRes(String methodId, String data);
	
	public void DownloadRes(String methodId, String data);
	
	public void createQr(String methodId, String data);
	
}
