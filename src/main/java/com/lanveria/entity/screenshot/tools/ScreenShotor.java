/*
 * Captures a View's rendered contents and saves them as a PNG, returning the file path. screenShot
 * calls getBitmap, which builds the view's drawing cache, then writeToFile, which writes to a
 * fixed name under path.
 */
package com.lanveria.entity.screenshot.tools;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * ClassName: ScreenShotor.java <br/>
 * Description:这个类实现对指定的view的截屏。<br/>
 * 主要的方法是screenShot()，返回截取的图片的路径，可以利用BitmapFactory.decodeFile(filePath)<br/>
 *
 */

public class ScreenShotor {
	private View view;
	private String path;
	public ScreenShotor(View view,String path) {
		this.view = view;
		this.path = path;
	}
	
	
	/**
	 *<br/>
	 * Title: screenShot<br/>
	 * Description: 截取指定View内的位图，必须指定view，并返回其存储的位置路径<br/>
	 */
	public String screenShot(){
		Bitmap bit = getBitmap();
		return writeToFile(bit);
	}

	
	/**
	 *<br/>
	 * Title: getBitmap<br/>
	 * Description:获取bitmap对象，指定view的位图<br/>
	 */
	private Bitmap getBitmap() {
		View root = view;
		// The cache must be enabled and built before getDrawingCache returns the rendered pixels.
		// It stays enabled after this call.
		root.setDrawingCacheEnabled(true);
		root.buildDrawingCache();
		return root.getDrawingCache();
	}

	
	/**
	 *<br/>
	 * Title: writeToFile<br/>
	 * Description:把bitmap存成具体的文件<br/>
	 */
	private String writeToFile(Bitmap bit){
		try {
			String fileName = createTempFileName();
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The path is returned on success and null after any exception.
			return fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *<br/>
	 * Title: createTempFileName<br/>
	 * Description:把截取的文件设置成统一的screenshot.png,每次调用都则覆盖了上次文件<br/>
	 */
	private String createTempFileName(){
		// No separator is inserted, so path must end with "/". Every call overwrites the same
		// screenshot.png.
		return path+"screenshot.png";
	}
	
}
