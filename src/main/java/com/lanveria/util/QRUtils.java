package com.lanveria.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps through zxing.
 */
public class QRUtils {

	private static QRUtils instance;

	private QRUtils() {
	}

	public static synchronized QRUtils getInstance() {
		if (instance == null) {
			instance = new QRUtils();
		}
		return instance;
	}

	/**
	 * A black-on-white QR code of the content. A width or height of 0 lets zxing use the smallest
	 * size; the bitmap has the size of the matrix zxing returns (at least the asked one). Null
	 * when the content is empty or cannot be encoded.
	 */
	public Bitmap createBitmap(String content, int width, int height) {
		if (content == null || "".equals(content)) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
					Math.max(width, 0), Math.max(height, 0), hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
