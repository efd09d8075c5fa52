/*
 * Shares to QQ chat (isQzone false) through QQ_PLUGIN_ID. Image shares pass the local path under
 * "fileName" with an empty link and empty content. Message shares first make sure the logo exists
 * as a PNG in a cache folder on external storage, named by the MD5 of the logo URL, so each URL is
 * downloaded once and then reused; the plugin gets the file path, not a bitmap.
 */
package com.lanveria.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lanveria.muti.constant.Config;
import com.lanveria.muti.constant.PluginConstant;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.MD5Utils;
import com.lanveria.util.SDTools;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class QQShare extends BaseShare {
	private Activity context;
	private String description;
	
	
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public QQShare(Activity context) {
		this.context = context;
	}

	@Override
	public void share(String imagePath) {
		Map<String, Object> data=new HashMap<String,Object>();
		data.put("isQzone", false);
		data.put("fileName", imagePath);
		// Empty strings keep every key present for the plugin even when there is no link or text.
		data.put("target_url", "");
		data.put("content", "");
		data.put("title", CommonUtils.getAppName(context));
		doShare(QQ_PLUGIN_ID, PluginConstant.SHARE_QQ_PIC, data);
	}


	@Override
	public void shareMessage(String imagePath, String targetUrl, String content) {
		shareMessage(imagePath, targetUrl, content, CommonUtils.getAppName(context));
	}
	
	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content,String title) {
		try {
			// Hashing the URL gives a stable name, so the same logo URL always maps to the same
			// cached file.
			String fileName = MD5Utils.createMD5(logoUrl);

			// Gives <external root>/.<Config.packageName>/images/ with a trailing separator, so
			// filePath only needs the name appended.
			String fileDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "." + Config.packageName
					+ File.separator + "images" + File.separator;

			String filePath = fileDir + fileName + ".png";
			File file = new File(filePath);

			// An existing file is reused as it is, so a changed image behind the same URL is not
			// fetched again.
			if (!file.exists()) {
				URL url = new URL(logoUrl);
				URLConnection uc = url.openConnection();
				uc.connect();
				InputStream in = uc.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();

				// The save result is only logged; the share below goes ahead with filePath whether
				// or not the save worked.
				boolean flag = SDTools.saveBitmap(fileDir, fileName, bmp);
				System.out.println("file path :" + filePath + ", flag:" + flag);
			}

			Map<String, Object> data=new HashMap<String,Object>();
			data.put("isQzone", false);
			data.put("fileName", filePath);
			data.put("target_url", targetUrl);
			data.put("content", content);
			data.put("title", title);
			doShare(QQ_PLUGIN_ID, PluginConstant.SHARE_QQ_URL, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void share(String logoUrl, String content, String targetUrl) {
		// Reorders the arguments to match shareMessage(logo, target, content).
		shareMessage(logoUrl, targetUrl, content);
	};


}
