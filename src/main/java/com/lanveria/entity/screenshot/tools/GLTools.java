package com.lanveria.entity.screenshot.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Screenshot helpers.
 */
public class GLTools {

	private static final int MAX_SIDE = 1280;

	/**
	 * A new bitmap of the image fitted into 1280x1280, keeping its aspect ratio (never enlarged).
	 * It is always a new bitmap, never the one passed in, so the caller may recycle it. Null for a
	 * null or recycled bitmap.
	 */
	public static Bitmap comp(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = Math.min(1f, Math.min((float) MAX_SIDE / width, (float) MAX_SIDE / height));
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));

		// RGB_565 stays RGB_565; anything else (also HARDWARE or unknown) becomes ARGB_8888
		Bitmap.Config config = bitmap.getConfig() == Bitmap.Config.RGB_565
				? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(newWidth, newHeight, config);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
				new Rect(0, 0, newWidth, newHeight), paint);
		return result;
	}
}
