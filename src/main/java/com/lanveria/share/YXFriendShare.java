/*
 * Shares to Yixin through YIXIN_PLUGIN_SHARE_ID with isTimelineCb false; YXShare builds the same
 * requests with true. Image shares send both the decoded bitmap and its file path. Message shares
 * cache the logo as an MD5-named PNG on external storage and then decode it from that file, so the
 * bitmap and the path describe the same image.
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

public class YXFriendShare extends BaseShare {
	private Activity context;
	
	private String description;
	

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public YXFriendShare(Activity context) {
		this.context = context;
	}

	@Override
	public void share(String imagePath) {
		
	}
	
	
	

	@Override
	public void share(String imagePath, String target_url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("isTimelineCb", false);
		// Decoded at full size; a missing or undecodable file gives a null bitmap, which is put in
		// as is.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		data.put("bitmap", bmp);
		data.put("title", CommonUtils.getAppName(context));
		data.put("filePath", imagePath);
		data.put("target_url", target_url);
		// Image shares carry no text, so the content is an empty string.
		data.put("content", "");
		doShare(YIXIN_PLUGIN_SHARE_ID,PluginConstant.SHARE_YIXIN_PIC, data);
	}



	@Override
	public void share(String logoUrl, String content, String targetUrl) {
		
	};


	

	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content) {
		shareMessage(logoUrl, targetUrl, content, CommonUtils.getAppName(context));
	}
	
	
	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content,String title) {
		try {
			// The MD5 of the URL names the cache file, so repeated shares of one logo reuse the
			// same file.
			String fileName = MD5Utils.createMD5(logoUrl);

			// This is the same folder that QQShare and YXShare use, so a logo cached by one class
			// is reused by the others.
			String fileDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "." + Config.packageName
					+ File.separator + "images" + File.separator;

			String filePath = fileDir + fileName + ".png";
			File file = new File(filePath);
			Map<String, Object> data = new HashMap<String, Object>();
			
			// The logo is downloaded only when it is not cached yet, and the saveBitmap result is
			// ignored.
			if (!file.exists()) {
				URL url = new URL(logoUrl);
				URLConnection uc = url.openConnection();
				uc.connect();
				InputStream in = uc.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();

				SDTools.saveBitmap(fileDir, fileName, bmp);
			} 
		    // Read back from the file instead of reusing the downloaded bitmap, so cached and
		    // fresh logos take the same path; if the save failed, the file is missing and bmp is
		    // null.
		    Bitmap bmp = BitmapFactory.decodeFile(filePath);
			
			data.put("filePath", filePath);
			data.put("bitmap", bmp);
			data.put("isTimelineCb", false);
			data.put("target_url", targetUrl);
			data.put("content", content);
			data.put("title", title);
			doShare(YIXIN_PLUGIN_SHARE_ID,PluginConstant.SHARE_YIXIN_MESSAGE, data);
		} 
		catch (Exception e) {
			// A bad URL or an I/O error ends here and no share is sent.
			e.printStackTrace();
		}
	}
	
	
	
}
