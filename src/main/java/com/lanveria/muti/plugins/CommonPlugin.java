package com.lanveria.muti.plugins;

import android.util.Base64;

import com.lanveria.constant.ConstantValue;
import com.lanveria.download.DownloadManager;
import com.lanveria.image.SaveImage;
import com.lanveria.muti.impl.BaseManager;
import com.lanveria.share.BaseShare;
import com.lanveria.share.QzoneShare;
import com.lanveria.share.ShareController;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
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
		// 取logo是网络操作：留在调用线程(线程池)上
		JSONObject json = shareJson(data);
		BaseShare share = ShareController.getInstance().initShareWindow(mActivity, json.optInt("type"));
		String title = json.optString("title");
		if ("".equals(title)) {
			share.shareMessage(json.optString("imagePath"), json.optString("targetUrl"), json.optString("content"));
		} else {
			share.shareMessage(json.optString("imagePath"), json.optString("targetUrl"), json.optString("content"), title);
		}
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
		shareImage(ShareController.YXIN_FRIEND, data);
	}

	@Override
	public void yixinFriendShare(String methodId, String data) {
		shareImage(ShareController.YXIN_CIRCLE, data);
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
		shareImage(ShareController.FRIEND_SHARE, data);
	}

	@Override
	public void wechatShare(String methodId, String data) {
		shareImage(ShareController.WECHAT_SHARE, data);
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
		GlobalUtils.screenShot(methodId, data);
	}

	@Override
	public void UpLoadImage(String methodId, String data) {
		JSONObject json = shareJson(data);
		String path = json.optString("path");
		json.remove("path");
		postWithImage(methodId, json, path);
	}

	@Override
	public void SelectImage(String methodId, String data) {
		SaveImage.getInstance().selectImage(methodId);
	}

	@Override
	public void DownLoadImage(final String methodId, final String data) {
		// 图片队列与下载回调都在UI线程上(下载本身在HttpUtil的线程里)
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DownloadManager.getInstance().downloadImageOne(methodId, data);
			}
		});
	}

	@Override
	public void UpLoadFeed(String methodId, String data) {
		postWithImage(methodId, shareJson(data), ConstantValue.feedImagePath);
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
		GlobalUtils.saveCertificateImg(key, data);
	}

	@Override
	public void shareOnlyMessage(String methodName, String jsonStr) {
		// 取logo是网络操作：留在调用线程(线程池)上
		JSONObject json = shareJson(jsonStr);
		ShareController.getInstance().initShareWindow(mActivity, json.optInt("type"))
				.share(json.optString("logoUrl"), json.optString("content"), json.optString("targetUrl"));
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
		shareImage(ShareController.QZONE_SHARE, jsonStr);
	}

	@Override
	public void QQShare(String methodName, String jsonStr) {
		shareImage(ShareController.QQ_SHARE, jsonStr);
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
		GlobalUtils.createQr(methodId, data);
	}

	/** data为json对象；不是json时按空对象处理(各字段读作空) */
	private static JSONObject shareJson(String data) {
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * 图片分享：在UI线程上由对应的分享类交给插件；易信带targetUrl，空间以content为描述
	 */
	private void shareImage(final int id, String data) {
		final JSONObject json = shareJson(data);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseShare share = ShareController.getInstance().initShareWindow(mActivity, id);
				if (share instanceof QzoneShare) {
					((QzoneShare) share).setDescription(json.optString("content"));
				}
				if (id == ShareController.YXIN_FRIEND || id == ShareController.YXIN_CIRCLE) {
					share.share(json.optString("imagePath"), json.optString("targetUrl"));
				} else {
					share.share(json.optString("imagePath"));
				}
			}
		});
	}

	/**
	 * 把json的其余字段和图片(image：文件的Base64)post到json的url，在调用线程(线程池)上等回答；
	 * lua得到{"result":1或0,"response":回答}
	 */
	private void postWithImage(String key, JSONObject json, String imagePath) {
		String url = json.optString("url");
		json.remove("url");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Iterator<String> names = json.keys();
		while (names.hasNext()) {
			String name = names.next();
			params.add(new BasicNameValuePair(name, json.optString(name)));
		}
		String response = null;
		try {
			if (imagePath != null && new File(imagePath).isFile()) {
				InputStream in = new FileInputStream(imagePath);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				params.add(new BasicNameValuePair("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
			}
			response = HttpUtil.SendAndWaitResponse(mActivity, params, url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		JSONObject answer = new JSONObject();
		try {
			answer.put("result", response == null ? 0 : 1);
			answer.put("response", response == null ? "" : response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalUtils.commonToCallLua(key, answer.toString());
	}

	/**
	 * GameActivity.closeLoadingView发来：隐藏加载层
	 */
	public void closeLoadingView(String methodId, String data) {
		// issue 3
	}
}
