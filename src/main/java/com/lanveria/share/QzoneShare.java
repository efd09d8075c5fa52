/*
 * Shares to Qzone through QQ_PLUGIN_ID with isQzone true. Unlike QQShare, it passes the given
 * image path or URL straight through as "fileName", with no download or cache.
 */
package com.lanveria.share;

import android.app.Activity;

import com.lanveria.muti.constant.PluginConstant;
import com.lanveria.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class QzoneShare extends BaseShare {
	/**
	 * Sent as the content of image shares; it starts empty, so a share made without setDescription
	 * sends empty text rather than null.
	 */
	private String description = "";
	private Activity context;

	public QzoneShare(Activity context) {
		this.context = context;
	}

	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void share(String imagePath) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("isQzone", true);
		data.put("fileName", imagePath);
		// Image shares get no link from the caller, so a fixed app page link is used.
		String targetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanveria.scmj"; // 空间分享给一个链接默认的
		data.put("target_url", targetUrl);
		data.put("content", description);
		data.put("title", CommonUtils.getAppName(context));
		doShare(QQ_PLUGIN_ID, PluginConstant.SHARE_QQ_PIC, data);
	}

	@Override
	public void share(String logoUrl, String content, String targetUrl) {
		shareMessage(logoUrl, targetUrl, content);
	};

	@Override
	public void shareMessage(String imagePath, String targetUrl, String content,
			String title) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("isQzone", true);
		// Whatever the caller gives, a local path or a URL, is handed on unchanged.
		data.put("fileName", imagePath);
		data.put("target_url", targetUrl);
		data.put("content", content);
		data.put("title", title);
		doShare(QQ_PLUGIN_ID, PluginConstant.SHARE_QQ_URL, data);
	}

	@Override
	public void shareMessage(String imagePath, String targetUrl, String content) {
		shareMessage(imagePath, targetUrl, content, CommonUtils.getAppName(context));
	}

}
