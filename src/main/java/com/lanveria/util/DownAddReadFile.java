package com.lanveria.util;

import com.lanveria.engine.made.Sys;
import com.lanveria.scmj.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lua's HttpPost: posts the form fields of the parameter to its "url" off the UI thread, keeps the
 * answer in a file under storage_tmp, reads it back and hands the text to Lua under "HttpPost".
 * A failed post (or a missing url) reaches Lua as a null result (CallResult 1).
 */
public class DownAddReadFile {

	private static final String KEY = "HttpPost";
	private static final String FILE_NAME = "HttpPost.txt";
	private static final String UTF8 = "UTF-8";

	/** One answer file: posts that overlap write and read it one at a time. */
	private static final Object FILE_LOCK = new Object();

	public void Execute() {
		final String param = GlobalUtils.getParam(KEY);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = postAndRead(param);
				} catch (Exception e) {
					e.printStackTrace();
				}
				GlobalUtils.commonToCallLua(KEY, result);
			}
		}).start();
	}

	private String postAndRead(String param) throws JSONException, IOException {
		if (param == null || "".equals(param)) {
			System.out.println("HttpPost: no parameter");
			return null;
		}
		JSONObject json = new JSONObject(param);
		String url = json.optString("url");
		if ("".equals(url)) {
			System.out.println("HttpPost: no url");
			return null;
		}
		// 除 url 外的字段都作为表单参数
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String name = keys.next();
			if ("url".equals(name)) {
				continue;
			}
			list.add(new BasicNameValuePair(name, json.optString(name)));
		}
		String response = HttpUtil.SendAndWaitResponse(GameActivity.mActivity, list, url);
		if (response == null) {
			return null;
		}
		synchronized (FILE_LOCK) {
			File dir = new File(Sys.getString("storage_tmp"));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, FILE_NAME);
			writeFile(file, response);
			return readFile(file);
		}
	}

	private static void writeFile(File file, String text) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(UTF8));
			out.flush();
		} finally {
			out.close();
		}
	}

	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), UTF8);
		} finally {
			in.close();
		}
	}
}
