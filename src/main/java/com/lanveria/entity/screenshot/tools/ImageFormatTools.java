package com.lanveria.entity.screenshot.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Bitmap format helpers.
 */
public class ImageFormatTools {

	/**
	 * The bitmap scaled to width x height (filtered). Null for a null bitmap or a size below 1.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Draws the drawable into a new bitmap of its intrinsic size (1x1 when it has none).
	 */
	public static Bitmap Drawable2Bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
				? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
