/*
 * Receives each Lua command as a method named after it, with a key and a JSON string, and carries
 * it out through platform APIs and app helpers. Where a command answers, it does so either at once
 * through GlobalUtils.dict_set_string under the key, or as a callback through
 * GlobalUtils.commonToCallLua. Parameters pass through dataOf, so missing or malformed input reads
 * as an empty object with opt defaults. Work touching views or starting activities is posted to
 * mActivity's UI thread, so the manager must have set the activity first; network posts and logo
 * fetches run on the caller's thread.
 */
package com.lanveria.muti.plugins;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.lanveria.constant.ConstantValue;
import com.lanveria.download.DownloadManager;
import com.lanveria.download.DownloadType;
import com.lanveria.download.PackageDownload;
import com.lanveria.download.PackageStatusType;
import com.lanveria.entity.common.SimplePreferences;
import com.lanveria.image.SaveImage;
import com.lanveria.muti.constant.Config;
import com.lanveria.muti.impl.BaseManager;
import com.lanveria.muti.impl.BasePlugin;
import com.lanveria.scmj.Game;
import com.lanveria.scmj.GameActivity;
import com.lanveria.scmj.update.UpdateManager;
import com.lanveria.share.BaseShare;
import com.lanveria.share.QzoneShare;
import com.lanveria.share.ShareController;
import com.lanveria.util.ActivityUtils;
import com.lanveria.util.GZUtil;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.HttpUtil;
import com.lanveria.util.MarketPackageUtil;
import com.lanveria.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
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
		try {
			// Lua gets {"simType":…,"payIds":[…]} with each qualifying plugin's pay id in load
			// order; two plugins sharing a pay id put it in twice.
			JSONObject json = new JSONObject();
			json.put("simType", manager.getCurSimType());
			JSONArray payIds = new JSONArray();
			// plugins that take payments have a pay id above 0
			for (BasePlugin plugin : manager.getPlugins()) {
				if (plugin.getPayId() > 0) {
					payIds.put(plugin.getPayId());
				}
			}
			json.put("payIds", payIds);
			GlobalUtils.dict_set_string(methodid, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void BackKey(String methodId, String data) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Exit goes through BasePlugin.onExitGame, which hands the game the exit key via
				// the manager's entry method.
				onExitGame();
			}
		});
	}

	@Override
	public void HomeKey(String methodId, String data) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// true lets this work even when the activity is not the task's root; nothing is
				// finished, the task only goes to the background.
				mActivity.moveTaskToBack(true);
			}
		});
	}

	@Override
	public void closeStartScreen(String methodId, String data) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new ActivityUtils().closeStartScreen();
			}
		});
	}

	@Override
	public void shareMessage(String methodId, String data) {
		// 取logo是网络操作：留在调用线程(线程池)上
		JSONObject json = dataOf(data);
		BaseShare share = ShareController.getInstance().initShareWindow(mActivity, json.optInt("type"));
		String title = json.optString("title");
		// An absent or empty title picks the three-argument shareMessage; otherwise the title is
		// passed as a fourth argument.
		if ("".equals(title)) {
			share.shareMessage(json.optString("imagePath"), json.optString("targetUrl"), json.optString("content"));
		} else {
			share.shareMessage(json.optString("imagePath"), json.optString("targetUrl"), json.optString("content"), title);
		}
	}

	@Override
	public void getInitValue(String methodId, String data) {
		try {
			// Answers at once with the start-up values from Config plus the link fields kept in
			// ConstantValue.
			JSONObject json = new JSONObject();
			json.put("appid", Config.appid);
			json.put("appkey", Config.appkey);
			json.put("api", Config.api);
			json.put("versionName", Config.versionName);
			json.put("versionCode", Config.versionCode);
			json.put("imei", Config.imei);
			json.put("mac", Config.mac);
			json.put("imsi", Config.imsi);
			json.put("isSdCard", Config.isSdCard);
			json.put("isCreateShortcut", Config.isCreateShortcut);
			json.put("old_appid", Config.old_appid);
			json.put("old_appkey", Config.old_appkey);
			// a cold start's room link reaches Lua here
			json.put("fid", ConstantValue.fid);
			json.put("matchType", ConstantValue.matchType);
			json.put("level", ConstantValue.level);
			GlobalUtils.dict_set_string(methodId, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void timeOut(String methodId, String data) {
		JSONObject json = dataOf(data);
		// Missing fields read as 0, so an empty parameter calls SetTimeout(0, 0).
		Game.SetTimeout(json.optInt("id"), json.optLong("delay"));
	}

	@Override
	public void showEditText(String methodId, String data) {
		JSONObject json = dataOf(data);
		// Only inputFlag defaults to -1 when Lua omits it; the other numbers default to 0 and the
		// strings to "".
		GlobalUtils.commonReflectEditToLua(json.optString("title"), json.optString("content"), json.optInt("inputMode"),
				json.optInt("inputFlag", -1), json.optInt("returnType"), json.optInt("maxLength"));
	}

	@Override
	public void UmengStatistics(String methodId, String data) {
		try {
			// A JSON parameter is sent as a counted event, using the event name ending in 1 when
			// the object has "value" and the one ending in 2 otherwise; anything that does not
			// parse lands in the catch.
			JSONObject json = new JSONObject(data);
			GlobalUtils.umengCalEvent(json.has("value") ? "UmengCalEvent1" : "UmengCalEvent2", data);
		} catch (Exception e) {
			// a plain event id
			GlobalUtils.umengStatics(data);
		}
	}

	@Override
	public void copyClipBoard(String methodId, String data) {
		final String content = dataOf(data).optString("content");
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GlobalUtils.setClipBoardText(mActivity, content);
			}
		});
	}

	@Override
	public void showToast(String methodId, String data) {
		ToastUtils.showToast(mActivity, dataOf(data).optString("msg"));
	}

	@Override
	public void GetPhoneNetIp(String methodId, String data) {
		String ip = "";
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (ip.length() == 0 && !address.isLoopbackAddress() && address instanceof Inet4Address) {
						ip = address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GlobalUtils.dict_set_string(methodId, ip);
	}

	@Override
	public void UmengError(String methodId, String data) {
		GlobalUtils.umengErrorReport(data);
	}

	@Override
	public void umengUpdate(String methodId, String data) {
		GlobalUtils.umengUpdate(methodId, data);
	}

	@Override
	public void urlEncode(String methodId, String data) {
		try {
			// Form-style UTF-8 encoding, so a space becomes "+" and "a&b" becomes "a%26b".
			GlobalUtils.dict_set_string(methodId, URLEncoder.encode(dataOf(data).optString("content"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void StartActivty(String methodId, String data) {
		GlobalUtils.StartActivty(methodId, data);
	}

	@Override
	public void gotoMiuiSmsSettingPage(String methodId, String data) {
		String pkg = mActivity.getPackageName();
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
		// not MIUI: the app's details settings page
		if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
		}
		startView(intent);
	}

	@Override
	public void UserServrice(String methodId, String data) {
		GlobalUtils.UserService(methodId, data);
	}

	@Override
	public void setMiuiSettingWndShowed(String methodId, String data) {
		// Lua gets the stored flag before it is set: "0" on the first call ever, "1" on every
		// later call, which lets Lua tell a first call from later ones.
		GlobalUtils.dict_set_string(methodId, SimplePreferences.getString(mActivity, "miuiSettingWndShowed", "0"));
		SimplePreferences.putString(mActivity, "miuiSettingWndShowed", "1");
	}

	@Override
	public void launchMarket(String methodId, String data) {
		String pkg = dataOf(data).optString("package");
		// An empty "package" falls back to this app, so {} opens the store page of the app's own
		// package name.
		startView(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (pkg.length() > 0 ? pkg : mActivity.getPackageName()))));
	}

	@Override
	public void getMarketNum(String methodId, String data) {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
		// Counts activities able to handle a store link for this app; "0" means nothing installed
		// can open it.
		GlobalUtils.dict_set_string(methodId, String.valueOf(mActivity.getPackageManager().queryIntentActivities(market, 0).size()));
	}

	@Override
	public void getAllPhoneNumbers(String methodId, String data) {
		JSONArray numbers = new JSONArray();
		Cursor cursor = null;
		try {
			// Reads every contact phone number with its display name, so a contact with two
			// numbers yields two entries; on a failure part-way, such as a missing contacts
			// permission, Lua still gets the entries read so far, possibly "[]".
			cursor = mActivity.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				numbers.put(new JSONObject().put("name", cursor.getString(0)).put("number", cursor.getString(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		GlobalUtils.commonToCallLua(methodId, numbers.toString());
	}

	@Override
	public void CleanData(String methodId, String data) {
		// Lua gets {"result":1} when deleteAllOldFiles reports success and {"result":0} otherwise.
		GlobalUtils.commonToCallLua(methodId, "{\"result\":" + (GlobalUtils.deleteAllOldFiles() ? 1 : 0) + "}");
	}

	@Override
	public void callPhone(String methodId, String data) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		startView(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataOf(data).optString("phone"))));
	}

	@Override
	public void openGlNotSupport(String methodId, String data) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GlobalUtils.commonReflectShowOpenGLNotSupport();
			}
		});
	}

	@Override
	public void closeService(String methodId, String data) {
		GlobalUtils.closeService(methodId, data);
	}

	@Override
	public void goToQQOrWechat(String methodId, String data) {
		boolean qq = "qq".equals(dataOf(data).optString("type"));
		// Installation is judged by the launch intent; any "type" other than "qq" selects the
		// second package constant. Without a launch intent Lua gets {"result":0} and a toast
		// shows; otherwise {"result":1} once the launch is posted.
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(qq ? ConstantValue.QQ_PACKAGE_NAME : ConstantValue.WECHAT_PACKAGE_NAME);
		if (intent != null) {
			startView(intent);
		} else {
			ToastUtils.showToast(mActivity, qq ? "您还没有安装QQ" : "您还没有安装微信");
		}
		GlobalUtils.commonToCallLua(methodId, "{\"result\":" + (intent != null ? 1 : 0) + "}");
	}

	@Override
	public void yixinShare(String methodId, String data) {
		// yixinShare uses YXIN_FRIEND and yixinFriendShare uses YXIN_CIRCLE; both go through
		// shareImage, which passes targetUrl for these two ids.
		shareImage(ShareController.YXIN_FRIEND, data);
	}

	@Override
	public void yixinFriendShare(String methodId, String data) {
		shareImage(ShareController.YXIN_CIRCLE, data);
	}

	@Override
	public void yixinAddFriend(String methodId, String data) {
		startView(new Intent(Intent.ACTION_VIEW, Uri.parse(dataOf(data).optString("url"))));
	}

	@Override
	public void checkWechatInstalled(String methodId, String data) {
		GlobalUtils.dict_set_string(methodId, MarketPackageUtil.isExistPackage(mActivity, ConstantValue.WECHAT_PACKAGE_NAME) ? "1" : "0");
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
		GlobalUtils.setLocalPush(methodId, data);
	}

	@Override
	public void getNetAvailable(String methodId, String data) {
		NetworkInfo info = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// type is the active network's type name, such as "WIFI" or "MOBILE", only when connected;
		// otherwise available is 0 and type "".
		boolean available = info != null && info.isConnected();
		try {
			GlobalUtils.dict_set_string(methodId, new JSONObject().put("available", available ? 1 : 0).put("type", available ? info.getTypeName() : "").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void screenShot(String methodId, String data) {
		GlobalUtils.screenShot(methodId, data);
	}

	@Override
	public void UpLoadImage(String methodId, String data) {
		JSONObject json = dataOf(data);
		// path is taken out so the file is sent as the image field; every other field except url
		// is posted as text.
		String path = json.optString("path");
		json.remove("path");
		postWithImage(methodId, json, path);
	}

	@Override
	public void SelectImage(String methodId, String data) {
		// Returns at once; the answer reaches Lua later through SaveImage once the gallery result
		// arrives.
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
		// Posts the image last saved by SelectImage; when the stored path is null or not a file,
		// only the fields are posted.
		postWithImage(methodId, dataOf(data), ConstantValue.feedImagePath);
	}

	@Override
	public void qqAddGroup(String methodId, String data) {
		if (!MarketPackageUtil.isExistPackage(mActivity, ConstantValue.QQ_PACKAGE_NAME)) {
			ToastUtils.showToast(mActivity, "您还没有安装QQ");
			return;
		}
		try {
			// The group key is appended to a web link, which is URL-encoded and carried as the url
			// parameter of the app's own scheme.
			String group = "http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + dataOf(data).optString("key");
			startView(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + URLEncoder.encode(group, "UTF-8"))));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void GameOver() {
		ConstantValue.isInGame = false;
	}

	@Override
	public void GameStart() {
		ConstantValue.isInGame = true;
	}

	@Override
	public void saveCertificateImg(String key, String data) {
		GlobalUtils.saveCertificateImg(key, data);
	}

	@Override
	public void shareOnlyMessage(String methodName, String jsonStr) {
		// 取logo是网络操作：留在调用线程(线程池)上
		JSONObject json = dataOf(jsonStr);
		ShareController.getInstance().initShareWindow(mActivity, json.optInt("type"))
				.share(json.optString("logoUrl"), json.optString("content"), json.optString("targetUrl"));
	}

	@Override
	public void unCompressString(String methodName, String jsonStr) {
		GlobalUtils.dict_set_string(methodName, GZUtil.unCompress(dataOf(jsonStr).optString("content")));
	}

	@Override
	public void compressString(String methodName, String jsonStr) {
		GlobalUtils.dict_set_string(methodName, GZUtil.compress(dataOf(jsonStr).optString("content")));
	}

	@Override
	public void isFileExist(String methodName, String jsonStr) {
		GlobalUtils.dict_set_string(methodName, new File(dataOf(jsonStr).optString("path")).exists() ? "1" : "0");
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
		GlobalUtils.initWebView(methodId, data);
	}

	@Override
	public void downloadPackage(String methodId, String data) {
		JSONObject json = dataOf(data);
		PackageDownload packageDownload = new PackageDownload();
		packageDownload.setResName(json.optString("name"));
		packageDownload.setUrl(json.optString("url"));
		DownloadManager.getInstance().downloadPackage(methodId, packageDownload);
	}

	@Override
	public void getDownloadPackageStatus(String methodId, String data) {
		String name = dataOf(data).optString("name");
		PackageDownload packageDownload = getPackageDownload(name);
		PackageStatusType status = PackageStatusType.NO_DOWNLOAD;
		// Checked in order installed, downloading, downloaded but not installed, else not
		// downloaded; an installed package wins even while a download still runs, and Lua gets the
		// status's numeric value.
		if (MarketPackageUtil.isExistPackage(mActivity, name)) {
			status = PackageStatusType.INSTALLED;
		} else if (packageDownload.isLoading()) {
			status = PackageStatusType.DOWNLOADING;
		} else if (packageDownload.isExist()) {
			status = PackageStatusType.NO_INSTALL;
		}
		GlobalUtils.dict_set_string(methodId, String.valueOf(status.getValue()));
	}

	@Override
	public void installPackage(String methodId, String data) {
		PackageDownload packageDownload = getPackageDownload(dataOf(data).optString("name"));
		// A name never downloaded gets a fresh PackageDownload from getPackageDownload, so the
		// path is built from that object's defaults.
		UpdateManager.installApp(mActivity, packageDownload.getSDPathDir() + File.separator + packageDownload.getFullName());
		DownloadManager.getInstance().addInstallPackage(packageDownload);
	}

	@Override
	public void openPackage(String methodId, String data) {
		int result = 0;
		try {
			// Lua gets {"result":1} only when the package has a launch intent and startActivity
			// returns; a missing package or a failed start gives 0.
			Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(dataOf(data).optString("name"));
			if (intent != null) {
				mActivity.startActivity(intent);
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GlobalUtils.commonToCallLua(methodId, "{\"result\":" + result + "}");
	}

	/**
	 * Falls back to a new PackageDownload carrying only the name, so callers never get null; the
	 * new object is not registered with the download manager.
	 */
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
		try {
			// The answer goes under the fixed key ConstantValue.kGetuiClientId, not methodId, so
			// Lua must listen on that key.
			JSONObject json = new JSONObject().put("clientId", PushManager.getInstance().getClientid(mActivity));
			GlobalUtils.commonToCallLua(ConstantValue.kGetuiClientId, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void isResDownloaded(String methodId, String data) {
		boolean exist = DownloadManager.getInstance().isExist(dataOf(data).optInt("type"));
		GlobalUtils.dict_set_string(methodId, exist ? "1" : "0");
	}

	@Override
	public void showMemory() {
		GlobalUtils.showMemory();
	}

	@Override
	public void updateVersion(String methodId, String data) {
		ConstantValue.update_control = dataOf(data).optInt("updateControl");
		GlobalUtils.downloadFile(methodId, data);
	}

	@Override
	public void LoadSoundRes(String methodId, String data) {
		DownloadManager.getInstance().downloadRes(methodId, DownloadType.SOUND.getValue());
	}

	@Override
	public void DownloadRes(String methodId, String data) {
		JSONObject json = dataOf(data);
		int type = json.optInt("type");
		ConstantValue.tips = json.optInt("tips");
		// The url is registered for the type before the download is requested; "tips" is kept
		// globally in ConstantValue.
		DownloadManager.getInstance().setDownloadUrl(type, json.optString("url"));
		DownloadManager.getInstance().downloadRes(methodId, type);
	}

	@Override
	public void createQr(String methodId, String data) {
		GlobalUtils.createQr(methodId, data);
	}

	/**
	 * 图片分享：在UI线程上由对应的分享类交给插件；易信带targetUrl，空间以content为描述
	 */
	private void shareImage(final int id, String data) {
		final JSONObject json = dataOf(data);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseShare share = ShareController.getInstance().initShareWindow(mActivity, id);
				// A QzoneShare takes "content" as its description before sharing; ids other than
				// the two YXIN ones share only the image path.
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
		// url is removed before the remaining keys become form fields, so it is not posted as a
		// parameter.
		String url = json.optString("url");
		json.remove("url");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Iterator<String> names = json.keys();
		while (names.hasNext()) {
			String name = names.next();
			// optString turns every value into text, so a nested object is posted as its JSON
			// text.
			params.add(new BasicNameValuePair(name, json.optString(name)));
		}
		String response = null;
		try {
			// The image is attached only when the path names an existing regular file; a directory
			// or missing file means the fields go without it.
			if (imagePath != null && new File(imagePath).isFile()) {
				InputStream in = new FileInputStream(imagePath);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				// NO_WRAP keeps the Base64 text on one line with no line breaks.
				params.add(new BasicNameValuePair("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
			}
			response = HttpUtil.SendAndWaitResponse(mActivity, params, url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		JSONObject answer = new JSONObject();
		try {
			// A null response, from the helper or after a read failure, gives
			// {"result":0,"response":""}; any text, even empty, gives result 1.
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
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Uses GameActivity's static instance rather than mActivity, and clears
				// mIsLoadingShow even when there is no loading layout.
				GameActivity game = GameActivity.mActivity;
				if (game.getLoadingLayout() != null) {
					game.getLoadingLayout().setVisibility(View.GONE);
				}
				game.mIsLoadingShow = false;
			}
		});
	}

	/**
	 * Lua's parameter as JSON; anything else reads as an empty object
	 */
	private static JSONObject dataOf(String data) {
		try {
			// A null or non-object parameter such as "[1,2]" throws in the constructor and becomes
			// an empty object, so optString then gives "" and optInt 0.
			return new JSONObject(data);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Opens another app's page on the UI thread; nothing there to open it: a toast
	 */
	private void startView(final Intent intent) {
		// Posting keeps startActivity on the UI thread; only ActivityNotFoundException is caught,
		// so a link with no handler shows a toast.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToast(mActivity, "没有可以打开的应用");
				}
			}
		});
	}
}
