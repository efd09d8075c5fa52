package com.lanveria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage helpers.
 */
public class SDTools {

	private static final String PNG_SUFFIX = ".png";

	/**
	 * Whether the external storage is mounted read-write.
	 */
	public static boolean isExternalStorageWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the bitmap as PNG to dir + name + ".png" (dir must end with a separator), making
	 * the folder when needed. False on a null bitmap or an I/O error.
	 */
	public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
		if (bitmap == null || dir == null || name == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			System.out.println("can not create folder:" + dir);
			return false;
		}
		File file = new File(dir + name + PNG_SUFFIX);
		FileOutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(file);
			ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					ok = false;
				}
			}
		}
		if (!ok) {
			file.delete();
		}
		return ok;
	}

	/**
	 * Free bytes on the external storage, 0 when it is not there.
	 */
	public static long getSDAvailableSize(Context context) {
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
