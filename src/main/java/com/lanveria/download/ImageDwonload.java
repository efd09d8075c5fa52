/*
 * Holds per-image queue state for DownloadManager: whether a transfer is under way, whether it
 * saved, and how many attempts are left.
 */
package com.lanveria.download;

import android.os.Environment;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class ImageDwonload extends BaseDownload{
	/**
	 * setIsLoad and setLoad both write this flag.
	 */
	private boolean isLoad = false;
	private boolean savesucess = false;
	private int times = 0;
	
	public ImageDwonload(){
		type = DownloadType.IMAGE;
		// Starts at 2, the code the manager uses for success.
		this.downloadResult = 2;
	}
	
	public void setIsLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}
	
	@Override
	public String getSDPathDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "." + Config.packageName
                + File.separator + "images";
	}
	
	@Override
	public boolean isExist() {
		// Checks only that the images directory exists, not any single image.
		String sdPath = getSDPathDir();
		File file = new File(sdPath);
	    return file.exists();
	}

	public boolean isLoad(){
		return isLoad;
	}
	
	
	public boolean isSavesucess() {
		return savesucess;
	}
	
	public void setSavesucess(boolean savesucess) {
		this.savesucess = savesucess;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getTimes() {
		return times;
	}
}
