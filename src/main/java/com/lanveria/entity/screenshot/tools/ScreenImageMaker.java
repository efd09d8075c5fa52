/*
 * Crops a region from a full-screen bitmap and saves it as a PNG under a caller-given directory,
 * returning the full file path. The two-argument saveScreenShot checks the path, showing a toast
 * when it is empty or null. Otherwise it uses the whole screen from the origin. The six-argument
 * form crops with createScreenShot and writes through writeToFile, which recycles the cropped
 * bitmap.
 */
package com.lanveria.entity.screenshot.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.lanveria.scmj.GameActivity;
import com.lanveria.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ScreenImageMaker {
	private Context context;
	
	public ScreenImageMaker(Context context) {
		this.context = context;
	}

	/** 获取屏幕的位图，以start_x，start_y作为起始点，width，height为分辨率，获取倒该范围的屏幕位图对象
	 * @param bitmap 屏幕当前的位图
	 * @param x 开始x
	 * @param y 开始y
	 * @param w 位图要求的宽 
	 * @param h 位图要求的高
	 * @return 位图
	 */
	private Bitmap createScreenShot(Bitmap bitmap,int x,int y,int w,int h){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		
		// By default the region runs from (x, y) to the bottom-right of the display. w and h
		// replace it only when both are positive.
		int wid = screenWidth-x;
		int hig = screenHeight-y;
		
		if(w>0 && h>0){
			wid = w;
			hig = h;
		}
		int[] pix = new int[wid*hig];
		// The stride equals wid, so pix holds the rows packed. The region must lie inside the
		// source bitmap or getPixels throws.
		bitmap.getPixels(pix, 0, wid, x, y, wid, hig);
		return Bitmap.createBitmap(pix,0,wid,wid,hig,Bitmap.Config.RGB_565);
	}
	
	/** default */
	public String saveScreenShot(Bitmap bitmap,String path){
		String fileName = "";
		// With a null or empty path no file is written and "" is returned.
		if(path !=null && !path.equals("")){
			fileName =  saveScreenShot(bitmap,path,0,0,0,0);
		}else{
			ToastUtils.showToastFromSubThread(GameActivity.mActivity, "未安装SD卡，不能保存截图");
		}
		return fileName;
	}
	/** 把当前屏幕的位图存为文件，以startx，starty为起始点为原点，缺省状态时宽高为屏幕尺寸
	 * @param bitmap 当前屏幕位图
	 * @param path文件存放的路径
	 * @param startx x原点
	 * @param starty y原点
	 * @param w 宽
	 * @param h 高
	 * @return 文件路径字符串
	 */
	public String saveScreenShot(Bitmap bitmap,String path,int startx,int starty,int w,int h){
		String fullName = null;
		Bitmap newBitmap = createScreenShot(bitmap,startx,starty,w,h);
		if(newBitmap != null){
			// Files are named "scmj_<epoch millis>_.png", so each call makes a new file.
			String destFile = "scmj_"+Calendar.getInstance().getTime().getTime()+"_.png";
			fullName = writeToFile(path+"/"+destFile,newBitmap);
		}
		return fullName;
	}
	
	/** 存为文件 */
	private String writeToFile(String destFile, Bitmap bitmap){
		String fullName = null;
		try {
			System.out.println(destFile);
			File file = new File(destFile);
			FileOutputStream fos = new FileOutputStream(file);
			// PNG ignores the quality argument, so the 0 does not lower quality.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
			// The bitmap is recycled after writing, so it must not be used again. The result is
			// the full path, or null on any failure.
			bitmap.recycle();
			fos.close();
			fullName = destFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return fullName;
	}
}
