/*
 * Sends images and link messages to WeChat with "isTimelineCb" false through WECHAT_PLUGIN_ID.
 * Image shares decode a local file and pass the full-size bitmap. Message shares download the logo
 * from a URL and pass it with the link, content and title, and they close the download stream on
 * every path.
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

public class WechatShare extends BaseShare {
	private static final int THUMB_SIZE = 80;
	
	private String message;
	
	

	public String getMessage() {
		return message;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	private Activity context;

	

	public WechatShare(Activity context) {
		this.context = context;
	}

	@Override
	public void share(String imagePath) {
		Map<String, Object> data=new HashMap<String,Object>();
		data.put("isTimelineCb", false);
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
				// Halves each side. This catch takes only Exception, so a second OutOfMemoryError
				// propagates to the caller.
				options.inSampleSize = 2;
				bmp=BitmapFactory.decodeFile(imagePath,options);
			}
			catch(Exception tem)
			{
				tem.printStackTrace();
			}
		}
		if(bmp == null){
			System.out.println("截图为空，分享失败");
		}else{
			// The full-size decoded bitmap is passed, unlike FriendCircleShare, which scales it to
			// 0.75.
			data.put("bitmap", bmp);
			doShare(WECHAT_PLUGIN_ID, PluginConstant.SHARE_WECGAR_PIC, data);
		}
	}
	
	
	

	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content) {
		shareMessage(logoUrl, targetUrl, content, CommonUtils.getAppName(context));
	}

	@Override
	public void shareMessage(String logoUrl, String targetUrl, String content,String title) {
		// Declared outside the try so the finally block can close it even when decoding or the
		// share call throws.
		InputStream in = null;
		try {
			Map<String, Object> data=new HashMap<String,Object>();
			data.put("isTimelineCb", false);
			URL url = new URL(logoUrl);
		    URLConnection uc = url.openConnection();
		    uc.connect();
		    in = uc.getInputStream();
		    Bitmap bmp = BitmapFactory.decodeStream(in);
			data.put("bitmap", bmp);
			
			data.put("target_url", targetUrl);
			data.put("content", content);
			data.put("title", title);
			doShare(WECHAT_PLUGIN_ID, PluginConstant.SHARE_WECGAR_URL, data);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=in){
				try {
					// A failure to close is printed, not thrown, so it cannot hide an earlier
					// exception.
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	

	
}
