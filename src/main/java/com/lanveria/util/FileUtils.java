package com.lanveria.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Deletes the folder (or file) and everything in it. Returns true when it is gone, false when
	 * the path does not exist or something could not be deleted.
	 */
	public static boolean deleteFolder(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		return deleteFile(file);
	}

	private static boolean deleteFile(File file) {
		boolean ok = true;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					// 先删子文件，目录非空时 delete 会失败
					if (!deleteFile(child)) {
						ok = false;
					}
				}
			}
		}
		if (!file.delete()) {
			ok = false;
		}
		return ok;
	}
}
