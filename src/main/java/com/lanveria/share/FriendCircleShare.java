/*
 * Sends images and link messages to WeChat through the plugin manager, with the "isTimelineCb"
 * flag set to true; WechatShare sends otherwise similar requests with the flag set to false. Image
 * shares decode a local file, shrink it and pass on the bitmap. Message shares download the logo
 * from a URL and pass it with the link, content and title. Both paths end in BaseShare.doShare
 * with WECHAT_PLUGIN_ID, which switches to the old QQ plugin id when no plugin with that id is
 * found.
 */
package com.lanveria.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.muti.constant.PluginConstant;
import com.lanveria.util.CommonUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class FriendCircleShare extends BaseShare {
	/**
	 * Only read to look up the app name that serves as the default title.
	 */
	private Activity context;
	
	private String description;
	

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public FriendCircleShare(Activity context) {
		this.context = context;
	}

	@Override
	public void share(String imagePath) {
		Map<String, Object> data=new HashMap<String,Object>();
		data.put("isTimelineCb", true);
		Bitmap bmp = null;
		
		try{
			bmp = BitmapFactory.decodeFile(imagePath);
		}
		//截图过大，出现{java.lang.OutOfMemoryError}
		catch(OutOfMemoryError e)
		{
			try
			{
				//先按照一半压缩
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 halves each side, so a 1080x1920 file decodes as 540x960 with a
				// quarter of the pixels; any failure in this retry is caught and leaves bmp null.
				options.inSampleSize = 2;
				bmp=BitmapFactory.decodeFile(imagePath,options);
			}
			catch(Throwable tem)
			{
				tem.printStackTrace();
			}
		}
		if(bmp == null){
			System.out.println("截图为空，分享失败");
		}else{
			float scale = 0.75f;	//压缩率
			// The casts truncate, so 540x960 becomes 405x720; the original is recycled because
			// only the scaled copy is passed on.
			Bitmap temBmp = Bitmap.createScaledBitmap(bmp,  (int)(bmp.getWidth() * scale),(int)( bmp.getHeight() * scale), false);
			bmp.recycle();
			data.put("bitmap", temBmp);
			doShare(WECHAT_PLUGIN_ID, PluginConstant.SHARE_WECGAR_PIC, data);
		}
		
	}
	
	
	
	@Override
	public void share(String logoUrl, String content, String targetUrl) {
		shareMessage(logoUrl, targetUrl, content);
	};


	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content) {
		shareMessage(logoUrl, targetUrl, content, CommonUtils.getAppName(context));
	}
	
	
	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content,String title) {
		try {
			
			Map<String, Object> data=new HashMap<String,Object>();
			data.put("isTimelineCb", true);
			
			// A bad URL or an I/O error goes to the catch and is printed, and no share is sent; a
			// stream that does not decode gives a null bitmap, which is still sent.
			URL url = new URL(logoUrl);
		    URLConnection uc = url.openConnection();
		    uc.connect();
		    InputStream in = uc.getInputStream();
		    Bitmap bmp = BitmapFactory.decodeStream(in);
		    in.close();
		    
			data.put("bitmap", bmp);
			data.put("target_url", targetUrl);
			data.put("content", content);
			data.put("title", title);
			doShare(WECHAT_PLUGIN_ID, PluginConstant.SHARE_WECGAR_URL, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
