package com.lanveria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, always shown on the UI thread.
 */
public class ToastUtils {

	/**
	 * Safe from any thread: off the main thread the toast is posted to the main looper.
	 */
	public static void showToast(final Context context, final String msg) {
		if (context == null || msg == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * For callers off the UI thread: the toast goes through activity.runOnUiThread.
	 */
	public static void showToastFromSubThread(final Activity activity, final String msg) {
		if (activity == null || msg == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
