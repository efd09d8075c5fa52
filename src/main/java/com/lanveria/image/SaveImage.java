package com.lanveria.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.constant.ConstantValue;
import com.lanveria.engine.made.Sys;
import com.lanveria.scmj.GameActivity;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.SDTools;
import com.lanveria.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lua's SelectImage: picks an image from the gallery, saves it as PNG under the images folder,
 * keeps its path in ConstantValue.feedImagePath (for UpLoadFeed) and answers Lua with
 * {"path": ...} under the command's key. A pick that cannot be read or saved answers Lua with a
 * null result (CallResult 1).
 */
public class SaveImage {

	/** Request code of the gallery pick; other request codes are ignored. */
	public static final int REQUEST_SELECT_IMAGE = 0x5301;

	/** The long side of the saved image is at most this (bigger photos are sampled down). */
	private static final int MAX_SIDE = 1280;

	private static SaveImage instance;

	private Activity context;

	/** The Lua key of the pick in progress. */
	private String key;

	private SaveImage() {
	}

	public static synchronized SaveImage getInstance() {
		if (instance == null) {
			instance = new SaveImage();
		}
		return instance;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Opens the gallery; the answer goes to Lua under key.
	 */
	public void selectImage(final String key) {
		this.key = key;
		final Activity activity = context != null ? context : GameActivity.mActivity;
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
				} catch (Exception e) {
					// 没有图库应用
					e.printStackTrace();
					ToastUtils.showToast(activity, "无法打开相册");
					GlobalUtils.commonToCallLua(key, null);
				}
			}
		});
	}

	public void onFeedBackForResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SELECT_IMAGE) {
			return;
		}
		String callKey = key;
		key = null;
		if (callKey == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			GlobalUtils.commonToCallLua(callKey, null);
			return;
		}
		Activity activity = context != null ? context : GameActivity.mActivity;
		String path = null;
		Bitmap bitmap = decode(activity, data.getData());
		if (bitmap != null) {
			String dir = Sys.getString("storage_user_images") + "/";
			String name = "feed_" + System.currentTimeMillis();
			if (SDTools.saveBitmap(dir, name, bitmap)) {
				path = dir + name + ".png";
			}
			bitmap.recycle();
		}
		if (path == null) {
			ToastUtils.showToast(activity, "图片读取失败");
			GlobalUtils.commonToCallLua(callKey, null);
			return;
		}
		ConstantValue.feedImagePath = path;
		try {
			JSONObject json = new JSONObject();
			json.put("path", path);
			GlobalUtils.commonToCallLua(callKey, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Bitmap decode(Activity activity, Uri uri) {
		if (activity == null) {
			return null;
		}
		ContentResolver resolver = activity.getContentResolver();
		InputStream in = null;
		try {
			// 先读尺寸，大图按 2 的幂缩小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;
			int sample = 1;
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
