package com.lanveria.muti.plugins;

import com.lanveria.muti.impl.BaseManager;

/**
 * 平台插件(999)：lua的所有命令经callMethod按名字到达这里
 */
public class CommonPlugin extends AbstractPlugin implements PluginInterface {

	public CommonPlugin(BaseManager manager, int type, int loginType, int payType) {
		super(manager, type, loginType, payType);
	}

	@Override
	public void native_getSupportPayConfig(String methodid, String data) {
		// issue 3
	}

	@Override
	public void BackKey(String methodId, String data) {
		// issue 3
	}

	@Override
	public void HomeKey(String methodId, String data) {
		// issue 3
	}

	@Override
	public void closeStartScreen(String methodId, String data) {
		// issue 3
	}

	@Override
	public void shareMessage(String methodId, String data) {
		// issue 4
	}

	@Override
	public void getInitValue(String methodId, String data) {
		// issue 3
	}

	@Override
	public void timeOut(String methodId, String data) {
		// issue 3
	}

	@Override
	public void showEditText(String methodId, String data) {
		// issue 3
	}

	@Override
	public void UmengStatistics(String methodId, String data) {
		// issue 3
	}

	@Override
	public void copyClipBoard(String methodId, String data) {
		// issue 3
	}

	@Override
	public void showToast(String methodId, String data) {
		// issue 3
	}

	@Override
	public void GetPhoneNetIp(String methodId, String data) {
		// issue 3
	}

	@Override
	public void UmengError(String methodId, String data) {
		// issue 3
	}

	@Override
	public void umengUpdate(String methodId, String data) {
		// issue 5
	}

	@Override
	public void urlEncode(String methodId, String data) {
		// issue 3
	}

	@Override
	public void StartActivty(String methodId, String data) {
		// issue 5
	}

	@Override
	public void gotoMiuiSmsSettingPage(String methodId, String data) {
		// issue 3
	}

	@Override
	public void UserServrice(String methodId, String data) {
		// issue 5
	}

	@Override
	public void setMiuiSettingWndShowed(String methodId, String data) {
		// issue 3
	}

	@Override
	public void launchMarket(String methodId, String data) {
		// issue 3
	}

	@Override
	public void getMarketNum(String methodId, String data) {
		// issue 3
	}

	@Override
	public void getAllPhoneNumbers(String methodId, String data) {
		// issue 3
	}

	@Override
	public void CleanData(String methodId, String data) {
		// issue 3
	}

	@Override
	public void callPhone(String methodId, String data) {
		// issue 3
	}

	@Override
	public void openGlNotSupport(String methodId, String data) {
		// issue 3
	}

	@Override
	public void closeService(String methodId, String data) {
		// issue 5
	}

	@Override
	public void goToQQOrWechat(String methodId, String data) {
		// issue 3
	}

	@Override
	public void yixinShare(String methodId, String data) {
		// issue 4
	}

	@Override
	public void yixinFriendShare(String methodId, String data) {
		// issue 4
	}

	@Override
	public void yixinAddFriend(String methodId, String data) {
		// issue 3
	}

	@Override
	public void checkWechatInstalled(String methodId, String data) {
		// issue 3
	}

	@Override
	public void friendCircleShare(String methodId, String data) {
		// issue 4
	}

	@Override
	public void wechatShare(String methodId, String data) {
		// issue 4
	}

	@Override
	public void setLocalPush(String methodId, String data) {
		// issue 5
	}

	@Override
	public void getNetAvailable(String methodId, String data) {
		// issue 3
	}

	@Override
	public void screenShot(String methodId, String data) {
		// issue 4
	}

	@Override
	public void UpLoadImage(String methodId, String data) {
		// issue 4
	}

	@Override
	public void SelectImage(String methodId, String data) {
		// issue 4
	}

	@Override
	public void DownLoadImage(String methodId, String data) {
		// issue 4
	}

	@Override
	public void UpLoadFeed(String methodId, String data) {
		// issue 4
	}

	@Override
	public void qqAddGroup(String methodId, String data) {
		// issue 3
	}

	@Override
	public void GameOver() {
		// issue 3
	}

	@Override
	public void GameStart() {
		// issue 3
	}

	@Override
	public void saveCertificateImg(String key, String data) {
		// issue 4
	}

	@Override
	public void shareOnlyMessage(String methodName, String jsonStr) {
		// issue 4
	}

	@Override
	public void unCompressString(String methodName, String jsonStr) {
		// issue 3
	}

	@Override
	public void compressString(String methodName, String jsonStr) {
		// issue 3
	}

	@Override
	public void isFileExist(String methodName, String jsonStr) {
		// issue 3
	}

	@Override
	public void QZoneShare(String methodName, String jsonStr) {
		// issue 4
	}

	@Override
	public void QQShare(String methodName, String jsonStr) {
		// issue 4
	}

	@Override
	public void initWebView(String methodId, String data) {
		// issue 5
	}

	@Override
	public void downloadPackage(String methodId, String data) {
		// issue 5
	}

	@Override
	public void getDownloadPackageStatus(String methodId, String data) {
		// issue 5
	}

	@Override
	public void installPackage(String methodId, String data) {
		// issue 5
	}

	@Override
	public void openPackage(String methodId, String data) {
		// issue 5
	}

	@Override
	public void hotUpdate(String methodId, String data) {
		// issue 5
	}

	@Override
	public void initConfig(String methodId, String data) {
		// issue 3
	}

	@Override
	public void isResDownloaded(String methodId, String data) {
		// issue 5
	}

	@Override
	public void showMemory() {
		// issue 3
	}

	@Override
	public void updateVersion(String methodId, String data) {
		// issue 5
	}

	@Override
	public void LoadSoundRes(String methodId, String data) {
		// issue 5
	}

	@Override
	public void DownloadRes(String methodId, String data) {
		// issue 5
	}

	@Override
	public void createQr(String methodId, String data) {
		// issue 4
	}

	/**
	 * GameActivity.closeLoadingView发来：隐藏加载层
	 */
	public void closeLoadingView(String methodId, String data) {
		// issue 3
	}
}
