package com.lanveria.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.lanveria.constant.ConstantValue;
import com.lanveria.engine.made.Sys;
import com.lanveria.scmj.GameActivity;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.SDTools;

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
		final Activity activity = GameActivity.mActivity;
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
					GlobalUtils.commonToCallLua(key, null);
				}
			}
		});
	}

	/** Game hands on only RESULT_OK. */
	public void onFeedBackForResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SELECT_IMAGE || key == null) {
			return;
		}
		String callKey = key;
		key = null;
		String dir = Sys.getString("storage_user_images") + "/";
		String name = "feed_" + System.currentTimeMillis();
		Bitmap bitmap = decode(data);
		if (!SDTools.saveBitmap(dir, name, bitmap)) {
			GlobalUtils.commonToCallLua(callKey, null);
			return;
		}
		bitmap.recycle();
		ConstantValue.feedImagePath = dir + name + ".png";
		try {
			GlobalUtils.commonToCallLua(callKey, new JSONObject().put("path", ConstantValue.feedImagePath).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The picked image as it is, or null when it cannot be opened or read. */
	private Bitmap decode(Intent data) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(data.getData());
			return BitmapFactory.decodeStream(in);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
