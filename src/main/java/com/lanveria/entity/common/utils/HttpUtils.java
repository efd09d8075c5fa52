package com.lanveria.entity.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP helpers (call them off the UI thread).
 */
public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final int BUFFER = 8192;

	/**
	 * Downloads the url into the file at path, making its folder. True when the whole answer was
	 * written; on failure the partial file is deleted and false is returned.
	 */
	public static boolean downloadFile(String path, String url) {
		if (path == null || url == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				System.out.println("download " + url + " failed, http code:" + code);
				return false;
			}
			long length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER];
			long total = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
			}
			out.flush();
			// 长度未知(-1)时不比较
			ok = length < 0 || total == length;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				ok = false;
			}
			if (conn != null) {
				conn.disconnect();
			}
			// 只删除本次写过的文件
			if (!ok && out != null) {
				file.delete();
			}
		}
		return ok;
	}
}
