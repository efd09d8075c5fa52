/*
 * Turns a captured screenshot bitmap into a PNG file for sharing, keeping title, content, username
 * and an icon resource alongside it. getShareImagePath is the public entry: it names a timestamped
 * file under path and hands the bitmap to writeToFile, which scales it with GLTools.comp, writes
 * the scaled copy and recycles it. createShareBitmap builds a framed composite: the screenshot
 * with a 10px white border, then a bottom bar holding the icon, a bold title, the content and a
 * right-aligned username, with text sized to the display.
 */
package com.lanveria.entity.screenshot.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

public class GLShareImgMaker{
	private Context context;
	private Bitmap screenShotBitmap;
	private String path;
	private String title;
	private String content;
	private String username;
	private int iconRes;
	
	public GLShareImgMaker(Context context,Bitmap screenShotBitmap,String path,String title,String content,
			String username,int iconRes) {
		this.context = context;
		this.screenShotBitmap = screenShotBitmap;
		this.path = path;
		this.title = title;
		this.content = content;
		this.username = username;
		this.iconRes = iconRes;
	}
	
	public String getShareImagePath(){
		String imgPath =null;
		if(screenShotBitmap!=null){
			// The name is path + "/combine" + current epoch millis + ".png". With no screenshot
			// bitmap nothing is written and null is returned.
			imgPath = writeToFile(path+"/combine"+Calendar.getInstance().getTime().getTime()+".png", screenShotBitmap);
		}
		return imgPath;
	}
	
	public Bitmap getShareImage(){
		return null;
	}
	
	private Bitmap createShareBitmap(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if(path != null){
			//bitmap为屏幕截图
			Bitmap screenShot = screenShotBitmap;
			
			// The bar is 18% of display height, truncated; a 1920px-tall display gives 345px.
			int bottomBarHeight = (int)(screenHeight*0.18);
			int bottomBarWidth = screenWidth;
			
			//转换icon图
			Drawable iconDraw = context.getResources().getDrawable(iconRes);
			// The icon is a square 10px smaller than the bar, so it sits inside the bar with a
			// margin.
			Bitmap iconBitmap = ImageFormatTools.resizeBitmap(ImageFormatTools.Drawable2Bitmap(iconDraw), bottomBarHeight-10, bottomBarHeight-10);
			
			// The extra 20px in each direction gives a 10px border on both sides of the
			// screenshot; 1080x1920 with a 345px bar yields 1100x2285.
			Bitmap newBitmap = Bitmap.createBitmap(screenWidth+20, screenHeight+bottomBarHeight+20, Bitmap.Config.RGB_565);
			newBitmap.eraseColor(Color.WHITE);

			Canvas canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			//画截图
			canvas.drawBitmap(screenShot,10,10, paint);
			//画底部横框内的Icon
			canvas.drawBitmap(iconBitmap, 10, screenHeight+20, paint);
			// Text scales against a 1280px long side: 1920/1280 = 1.5 gives a 60px title and
			// 52.5px content and username.
			float rate = 1;
			if(screenHeight>screenWidth){  //竖屏
				rate = screenHeight/1280F;	
			}else{     //横屏的长边作为f
				rate = screenWidth/1280F;
			}
			
			System.out.println("screenWidth = " + screenWidth);
			System.out.println("screenHeight = " + screenHeight);
			System.out.println("rate = " + rate);
			
			// 写入上标题
			paint.setTypeface(Typeface.DEFAULT_BOLD );
			paint.setTextSize(40*rate);
			// The title baseline falls a quarter of the way into the bar, pushed down by half the
			// text size plus the 10px border offset.
			canvas.drawText(title, bottomBarHeight+30, screenHeight+bottomBarHeight/4+paint.getTextSize()/2+10, paint);
			// 写入下标题
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(35*rate);
			canvas.drawText(content, bottomBarHeight+30, screenHeight+bottomBarHeight-paint.getTextSize()/2+10, paint);
			// 写入作者
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(35*rate);
			int width = (int)paint.measureText(username);
			// Right-aligned so its text ends 20px short of the display width; the 20px border
			// added to the canvas is not counted.
			canvas.drawText(username, bottomBarWidth-20-width, screenHeight+bottomBarHeight-paint.getTextSize()/2+10, paint);
			return newBitmap;
		}
		return null;
	}
	/** 存为文件 */
	private String writeToFile(String destFile, Bitmap bitmap){
		String fileName = null;
		try {
			File file = new File(destFile);
			FileOutputStream fos = new FileOutputStream(file);
			Bitmap scaled = GLTools.comp(bitmap);
			// PNG is lossless, so Android ignores the quality value of 40.
			scaled.compress(Bitmap.CompressFormat.PNG, 40, fos);
			// scaled is recycled as soon as it is written, so nothing may draw or read it after this
			// call.
			scaled.recycle();
			fos.close();
			// Only the part from the last "/" onward is returned, e.g. "/combine123.png", not the
			// full path. It is "-1" when the file cannot be opened and null after any other
			// failure.
			fileName = destFile.substring(destFile.lastIndexOf("/"),destFile.length());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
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
