/*
 * Builds a share image for a View and saves it to path/combine.png. createShareImg first saves the
 * view through ScreenShotor and decodes that file back into a bitmap. It then draws the bitmap
 * onto a white canvas taller by a bottom bar holding the icon, a bold title, the content and a
 * right-aligned username. Text sizes are fixed pixel values. writeToFile reports the outcome as
 * the path, "-1" or null.
 */
package com.lanveria.entity.screenshot.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * @function 生成分享的主要图片
 */
public class ShareImgMaker{
	private Context context;
	private String path;
	private String title;
	private String content;
	private String username;
	private int iconRes;
	private View view;
	
	public ShareImgMaker(Context context,View view,String path,String title,String content,
			String username,int iconRes) {
		this.context = context;
		this.path = path;
		this.title = title;
		this.content = content;
		this.username = username;
		this.iconRes = iconRes;
		this.view = view;
	}
	
	public String createShareImg(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if(path != null){
			//对分享界面截图,并返回截取出来的图片路径
			ScreenShotor screenShotor = new ScreenShotor(view,path);
			// ScreenShotor writes path + "screenshot.png" with no separator, while the result goes
			// to path + "/combine.png", so both files share the directory only when path ends in
			// "/".
			String filePath = screenShotor.screenShot();
			if(filePath != null){
				//转换位图对象bitmap为屏幕截图
				Bitmap screenShot = BitmapFactory.decodeFile(filePath);
				
				// The bar is 18% of display height; 1920px gives 345px.
				int bottomBarHeight = (int)(screenHeight*0.18);
				int bottomBarWidth = screenWidth;
				
				//转换icon图
				Drawable iconDraw = context.getResources().getDrawable(iconRes);
				// The icon fills a full bar-height square at the left edge of the bar.
				Bitmap iconBitmap = ImageFormatTools.resizeBitmap(ImageFormatTools.Drawable2Bitmap(iconDraw), bottomBarHeight,bottomBarHeight);
				
				// The canvas matches the display width, and the screenshot is drawn at the origin.
				// Any area the view does not cover stays white.
				Bitmap newBitmap = Bitmap.createBitmap(screenWidth, screenHeight+bottomBarHeight, Bitmap.Config.RGB_565);
				newBitmap.eraseColor(Color.WHITE);
				
				Canvas canvas = new Canvas(newBitmap);
				Paint paint = new Paint();
				//画截图
				canvas.drawBitmap(screenShot,0,0, paint);
				//画底部横框内的Icon
				canvas.drawBitmap(iconBitmap, 0, screenHeight, paint);
				// 写入上标题
				paint.setTypeface(Typeface.DEFAULT_BOLD );
				paint.setTextSize(40);
				// The title baseline sits a quarter into the bar plus half the 40px text size;
				// with a 345px bar that is 1920 + 86 + 20 = 2026.
				canvas.drawText(title, bottomBarHeight+20, screenHeight+bottomBarHeight/4+paint.getTextSize()/2, paint);
				
				// 写入下标题
				paint.setTypeface(Typeface.DEFAULT);
				paint.setTextSize(25);
				// The content baseline sits one text size above the bottom: 1920 + 345 - 25 =
				// 2240.
				canvas.drawText(content, bottomBarHeight+20, screenHeight+bottomBarHeight-paint.getTextSize(), paint);
				// 写入作者
				paint.setTypeface(Typeface.DEFAULT);
				paint.setTextSize(25);
				int width = (int)paint.measureText(username);
				// measureText gives the username width, so its text ends 20px before the right
				// edge.
				canvas.drawText(username, bottomBarWidth-20-width, screenHeight+bottomBarHeight-paint.getTextSize(), paint);
				//将准备好的像素点多的分享大图存成图片文件：$path/combine.png,并返回此文件路径
				return writeToFile(path+"/combine.png", newBitmap);
			}
		}else{
			// A null path only logs, and the method returns null.
			System.out.println("获取tmp路劲失败");
		}
		return null;
	}
	
	/** 存为文件 */
	private String writeToFile(String destFile, Bitmap bitmap){
		String fileName = null;
		try {
			FileOutputStream fos = new FileOutputStream(new File(destFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.flush();
			fos.close();
			fileName = destFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// "-1" means the file could not be opened, and null means another exception. On
			// success the full destination path is returned.
			fileName = "-1";
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return fileName;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getUsername() {
		return username;
	}

}
