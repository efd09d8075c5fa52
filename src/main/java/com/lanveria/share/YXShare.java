/*
 * Shares to Yixin through YIXIN_PLUGIN_SHARE_ID with isTimelineCb true, mirroring YXFriendShare,
 * which sends false. Image shares decode a local file and send both the bitmap and the path.
 * Message shares make sure the logo is cached as an MD5-named PNG on external storage, downloading
 * it only once, then decode that file and send it with the link, content and title.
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

public class YXShare extends BaseShare {
	private Activity context;
	
	private String description;
	

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public YXShare(Activity context) {
		this.context = context;
	}

	@Override
	public void share(String imagePath) {
		
	}
	
	
	

	@Override
	public void share(String imagePath, String target_url) {
		Map<String, Object> data = new HashMap<String, Object>();
		// This true flag is the only difference from YXFriendShare's image request.
		data.put("isTimelineCb", true);
		// Decoded at full size; an unreadable path gives a null bitmap that is still sent.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		data.put("bitmap", bmp);
		data.put("title", CommonUtils.getAppName(context));
		data.put("filePath", imagePath);
		data.put("target_url", target_url);
		data.put("content", "");
		doShare(YIXIN_PLUGIN_SHARE_ID,PluginConstant.SHARE_YIXIN_PIC, data);
	}



	@Override
	public void share(String logoUrl, String content, String targetUrl) {
		
	};


	

	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content) {
		shareMessage(logoUrl,targetUrl,content,CommonUtils.getAppName(context));
	}
	
	
	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content,String title) {
		try {
			// The hash of the URL is the cache key, so one URL always maps to one file.
			String fileName = MD5Utils.createMD5(logoUrl);

			// This folder is shared with QQShare and YXFriendShare, so a logo cached by any of
			// them is reused here.
			String fileDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "." + Config.packageName
					+ File.separator + "images" + File.separator;

			String filePath = fileDir + fileName + ".png";
			File file = new File(filePath);
		    
			// The download happens only when the file is missing; the save result is not checked.
			if (!file.exists()) {
				URL url = new URL(logoUrl);
				URLConnection uc = url.openConnection();
				uc.connect();
				InputStream in = uc.getInputStream();
			    Bitmap bmp = BitmapFactory.decodeStream(in);
			    in.close();
			    SDTools.saveBitmap(fileDir, fileName, bmp);
			}
			Map<String, Object> data = new HashMap<String, Object>();
			// Decoding from the cached file lets both branches end with the same bitmap source; if
			// the save failed, this yields null.
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			
			data.put("filePath", filePath);
			data.put("bitmap", bmp);
			data.put("isTimelineCb", true);
			data.put("target_url", targetUrl);
			data.put("content", content);
			data.put("title", title);
			doShare(YIXIN_PLUGIN_SHARE_ID,PluginConstant.SHARE_YIXIN_MESSAGE, data);
		} 
		catch (Exception e) {
			// Any exception stops the share and is only printed.
			e.printStackTrace();
		}
	}
	
	
	
}
