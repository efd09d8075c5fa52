/*
 * Logs in and shares through the older Tencent QQ SDK for the plugin framework. init reads appId,
 * and onCreate builds the Tencent instance from it. login, logout and sharing do nothing while
 * mTencent is null, so init must run before onCreate. login stores the caller's listener and a
 * fresh Result. The login IUiListener then fills in the open id, token and expiry, or a cancel or
 * error message, and reports the Result. startShare turns a map of share fields into a Bundle for
 * QQ or Qzone. shareListener shows a toast for each outcome and reports success to the manager as
 * MutiShare.
 */
package com.lanveria.muti.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.muti.constant.PluginConstant;
import com.lanveria.muti.impl.BaseManager;
import com.lanveria.muti.impl.BasePlugin;
import com.lanveria.muti.inteface.IResultListener;
import com.lanveria.muti.qqoldplugin.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

// 当前类为老的QQ插件实现类(基于旧版QQ sdk)；
public class QQOldPlugin extends BasePlugin{
	
	private static final String TAG = QQOldPlugin.class.getName();
	
	/**
	 * These names both read values from the SDK login response and label them in the result map,
	 * so Lua receives openid, access_token and expires_in.
	 */
	private static final String ACCESS_TOKEN = "access_token";
	private static final String QQ_FILE = "SimplePreferences";
	private static final String OVERTIME = "expires_in";
	private static final String OPEN_ID = "openid";
	
	private IResultListener resultListener; 
	private Tencent mTencent;
	
	private String appId;
	private static final String  SCOPE = "all";
	
	/**
	 * Each login starts from a fresh Result, a failure with "登录失败", so nothing set on one attempt
	 * carries over to the next.
	 */
	private IResultListener.Result result;

	private IUiListener listener = new IUiListener() {
		
		@Override
		public void onComplete(Object values) {
			Log.e(TAG, "qq登录回调onComplete");
			// A null payload reports the Result exactly as login created it: a failure with 登录失败.
			if (values == null) {
				resultListener.onResult(result);
			} else {
				
				JSONObject response = (JSONObject) values;

				if(response != null && response.length() != 0){
					try {
						// getString throws JSONException if any of the three keys is missing,
						// which leads to the 数据异常 branch below.
						String openId = response.getString(OPEN_ID);
						String accessToken = response.getString(ACCESS_TOKEN);
						String overtime = response.getString(OVERTIME);
						// overtime实际上是秒为单位， 因此需要乘以1000，以毫秒为单位
						Long.valueOf(System.currentTimeMillis() + Long.parseLong(overtime) * 1000L);
						
						// On success the toast is turned off, and the three raw strings go into
						// the result map; expires_in stays in seconds there.
						if (accessToken != null && openId != null) {
							System.out.println("qq登录回调成功");
							result.setSuccess(true);
		                    result.setMessage("登录成功");
		                    result.setTipable(false);
							result.getResultMap().put(OPEN_ID, openId);
							result.getResultMap().put(ACCESS_TOKEN, accessToken);
							result.getResultMap().put(OVERTIME, overtime);
						}else{
							result.setMessage("登录失败");
						}
		                resultListener.onResult(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
						System.out.println("qq登录回调JSONException");
						result.setMessage("数据异常");
		                resultListener.onResult(result);
					}
				}else{
					resultListener.onResult(result);
				}
				
				
			}
		}

		@Override
		public void onError(UiError uiError) {
			Log.e(TAG, "qq登录回调onError");
			// Reporting is skipped when no login has stored a listener yet.
			if (resultListener != null) {
				result.setMessage("登录失败");
                resultListener.onResult(result);
			}
		}

		@Override
		public void onCancel() {
			Log.e(TAG, "qq登录回调onCancel");
			if (resultListener != null) {
				// Marks the same Result as cancelled and replaces its message with 取消登录.
				result.setCancel(true);
				result.setMessage("取消登录");
                resultListener.onResult(result);
			}
		}
	};
	
	public QQOldPlugin(BaseManager manager,int type, int loginType,
			int payType) {
		super(manager, type, loginType, payType);
	}

	@Override
	public void login (JSONObject arg, IResultListener resultListener) throws JSONException {
		Log.d(TAG, "login");

		// Stored before login starts, because every callback reads these fields.
		this.resultListener = resultListener;
		this.result = new IResultListener.Result("MutiLogin", getLoginId(), false, "登录失败");
		if (mTencent != null) { 
			// A live session is logged out first, so every call goes through the SDK login again
			// rather than reusing the existing session.
			if (!mTencent.isSessionValid()) {
				mTencent.login(mActivity, SCOPE, listener);
		    } else {
		    	mTencent.logout(mActivity);
		    	mTencent.login(mActivity, SCOPE, listener);
		    }
		}
	}

	@Override
	public void logout (JSONObject arg, IResultListener listener) throws JSONException {
		Log.d(TAG, "logout");
		if (mTencent != null) {
			mTencent.logout(mActivity);
		}
	}

	@Override
	public void pay (JSONObject arg, IResultListener listener) throws JSONException {
		Log.d(TAG, "pay");
	}

	@Override
	public boolean init(Context context, Properties prop) {
		// Only reads appId; the Tencent instance is made later, in onCreate. A missing property
		// leaves appId null.
		appId = prop.getProperty("appId");
        return true;
	}
	
	@Override
	public boolean ownPay() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "QQPlugin onActivityResult");
		try {
			if ( mTencent != null ){
				// 注意: 此处传入的参数顺序为(resultCode, requestCode)
				mTencent.onActivityResult(resultCode, requestCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mTencent = Tencent.createInstance(appId, mActivity);
	}
	
    /**
     * @param type 分享类型
     * @param obj 分享内容
     */
	@Override
	public void startShare(int type, Object obj) {
		Log.d(TAG, "startShare+"+type);
		// Any other type is ignored.
		if (type==PluginConstant.SHARE_QQ_PIC) {
			shareForPic(obj);
		}else if (type==PluginConstant.SHARE_QQ_URL) {
			shareForUrl(obj);
		}
	}
	
	private void shareForPic(Object obj){
		// obj must be a Map holding isQzone as a Boolean plus fileName, target_url, content and
		// title. A missing key or a null isQzone throws a NullPointerException through the
		// toString calls or the unboxing.
		Map<String, Object> shareInfo = (Map<String, Object>)obj;
		
		boolean isQzone = (Boolean) shareInfo.get("isQzone");
		String fileName = shareInfo.get("fileName").toString();
		String target_url = shareInfo.get("target_url").toString();
		String content = shareInfo.get("content").toString();
		String title = shareInfo.get("title").toString();
		
		
		
		final Bundle params;
		
		// Qzone receives the title, summary, target link, and fileName as a one-item imageUrl
		// list. The QQ branch sends only the app name and the local image, with req_type 5 and
		// cflag 2.
		if (isQzone) {
			params = new Bundle();
			params.putString("appName", mActivity.getResources().getString(R.string.app_name));
			params.putString("title", title);
			params.putString("summary", content);
			params.putString("targetUrl", target_url);
			ArrayList<String> urllist = new ArrayList<String>();
			urllist.add(fileName);
			params.putStringArrayList("imageUrl", urllist);
			doShareToQzone(params);
		}else{
			params = new Bundle();
			params.putString("appName", mActivity.getResources().getString(R.string.app_name));
			params.putString("imageLocalUrl", fileName);
			params.putInt("req_type", 5);
			params.putInt("cflag", 2);
			doShareToQQ(params);
		}
		
	}
	
	private void shareForUrl(Object obj){
		Map<String, Object> shareInfo = (Map<String, Object>)obj;
		
		boolean isQzone = (Boolean) shareInfo.get("isQzone");
		String fileName = shareInfo.get("fileName").toString();
		String target_url = shareInfo.get("target_url").toString();
		String content = shareInfo.get("content").toString();
		String title = shareInfo.get("title").toString();
		
		
		
		final Bundle params;
		
		// Builds the same Qzone bundle as shareForPic. The QQ branch here adds targetUrl, title
		// and summary, and sets no req_type or cflag.
		if (isQzone) {
			params = new Bundle();
			// 应用名称
			params.putString("appName", mActivity.getResources().getString(R.string.app_name));
			// 分享标题
			params.putString("title", title);
			// 分享内容描述
			params.putString("summary", content);
			// 跳转的url
			params.putString("targetUrl", target_url);
			
			ArrayList<String> urllist = new ArrayList<String>();
			urllist.add(fileName);
			params.putStringArrayList("imageUrl", urllist);
			doShareToQzone(params);
		}else{
			params = new Bundle();
			// 应用名称
			params.putString("appName", mActivity.getResources().getString(R.string.app_name));
			// 分享的内容图片
			params.putString("imageLocalUrl", fileName);
			params.putString("targetUrl", target_url);
			params.putString("title", title);
			params.putString("summary", content);
			doShareToQQ(params);
		}
		
		
	}
	
	private void doShareToQzone(final Bundle params) {
		Log.d(TAG, "doShareToQzone");
		if (mTencent != null) {
			// If onCreate has not created mTencent, nothing is shared and no callback fires.
			mTencent.shareToQzone(mActivity, params, shareListener);
		}
	}

	private void doShareToQQ(final Bundle params) {
		Log.d(TAG, "doShareToQQ");
		
		if (mTencent != null) {
			mTencent.shareToQQ(mActivity, params, shareListener);
		}
	}
	
	/**
	 * Only onComplete reports back, through manager.sendSdkCall. Cancel and error just show a
	 * toast, so the game is told nothing in those cases.
	 */
	IUiListener shareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(mActivity, "取消分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object o) {
			Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
			
			JSONObject jsonObject = new JSONObject();
			try {
				// 1为分享成功
				jsonObject.put("status", 1);
				
				manager.sendSdkCall("MutiShare",jsonObject);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Toast.makeText(mActivity, "分享出错"+uiError.errorMessage, Toast.LENGTH_SHORT).show();
		}
	};
}
