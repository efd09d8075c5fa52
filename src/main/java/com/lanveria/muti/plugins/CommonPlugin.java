package com.lanveria.muti.plugins;

import android.content.Intent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.download.DownloadManager;
import com.lanveria.download.DownloadType;
import com.lanveria.download.PackageDownload;
import com.lanveria.download.PackageStatusType;
import com.lanveria.muti.impl.BaseManager;
import com.lanveria.scmj.update.UpdateManager;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.MarketPackageUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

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
		GlobalUtils.umengUpdate(methodId, data);
	}

	@Override
	public void urlEncode(String methodId, String data) {
		// issue 3
	}

	@Override
	public void StartActivty(String methodId, String data) {
		GlobalUtils.StartActivty(methodId, data);
	}

	@Override
	public void gotoMiuiSmsSettingPage(String methodId, String data) {
		// issue 3
	}

	@Override
	public void UserServrice(String methodId, String data) {
		GlobalUtils.UserService(methodId, data);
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
		GlobalUtils.closeService(methodId, data);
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
		GlobalUtils.setLocalPush(methodId, data);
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
		GlobalUtils.initWebView(methodId, data);
	}

	@Override
	public void downloadPackage(String methodId, String data) {
		try {
			JSONObject json = new JSONObject(data);
			PackageDownload packageDownload = new PackageDownload();
			packageDownload.setResName(json.optString("name"));
			packageDownload.setUrl(json.optString("url"));
			DownloadManager.getInstance().downloadPackage(methodId, packageDownload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getDownloadPackageStatus(String methodId, String data) {
		try {
			String name = new JSONObject(data).optString("name");
			PackageDownload packageDownload = getPackageDownload(name);
			PackageStatusType status = PackageStatusType.NO_DOWNLOAD;
			if (MarketPackageUtil.isExistPackage(mActivity, name)) {
				status = PackageStatusType.INSTALLED;
			} else if (packageDownload.isLoading()) {
				status = PackageStatusType.DOWNLOADING;
			} else if (packageDownload.isExist()) {
				status = PackageStatusType.NO_INSTALL;
			}
			GlobalUtils.dict_set_string(methodId, String.valueOf(status.getValue()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void installPackage(String methodId, String data) {
		try {
			PackageDownload packageDownload = getPackageDownload(new JSONObject(data).optString("name"));
			UpdateManager.installApp(mActivity, packageDownload.getSDPathDir() + File.separator + packageDownload.getFullName());
			DownloadManager.getInstance().addInstallPackage(packageDownload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openPackage(String methodId, String data) {
		int result = 0;
		try {
			Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(new JSONObject(data).optString("name"));
			if (intent != null) {
				mActivity.startActivity(intent);
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GlobalUtils.commonToCallLua(methodId, "{\"result\":" + result + "}");
	}

	private PackageDownload getPackageDownload(String name) {
		PackageDownload packageDownload = DownloadManager.getInstance().getPackageDownload(name);
		if (packageDownload == null) {
			packageDownload = new PackageDownload();
			packageDownload.setResName(name);
		}
		return packageDownload;
	}

	@Override
	public void hotUpdate(String methodId, String data) {
		GlobalUtils.hotUpdate(data);
	}

	@Override
	public void initConfig(String methodId, String data) {
		// issue 3
	}

	@Override
	public void isResDownloaded(String methodId, String data) {
		try {
			boolean exist = DownloadManager.getInstance().isExist(new JSONObject(data).optInt("type"));
			GlobalUtils.dict_set_string(methodId, exist ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showMemory() {
		// issue 3
	}

	@Override
	public void updateVersion(String methodId, String data) {
		try {
			ConstantValue.update_control = new JSONObject(data).optInt("updateControl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalUtils.downloadFile(methodId, data);
	}

	@Override
	public void LoadSoundRes(String methodId, String data) {
		DownloadManager.getInstance().downloadRes(methodId, DownloadType.SOUND.getValue());
	}

	@Override
	public void DownloadRes(String methodId, String data) {
		try {
			JSONObject json = new JSONObject(data);
			int type = json.optInt("type");
			ConstantValue.tips = json.optInt("tips");
			DownloadManager.getInstance().setDownloadUrl(type, json.optString("url"));
			DownloadManager.getInstance().downloadRes(methodId, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
