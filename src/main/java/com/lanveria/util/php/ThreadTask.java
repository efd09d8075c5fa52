package com.lanveria.util.php;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.entity.common.LanveriaProgressDialog;

/**
 * Runs OnThreadTask.onThreadRun on a new thread and then onAfterUIRun on the UI thread. With
 * showDialog a LanveriaProgressDialog with the message is shown meanwhile; cancelling it with Back
 * calls onUIBackPressed (onAfterUIRun still follows when the work ends).
 */
public class ThreadTask {

	public static void start(final Activity activity, final String message,
			final boolean showDialog, final OnThreadTask task) {
		if (task == null) {
			return;
		}
		if (showDialog && activity != null) {
			// 对话框要在 UI 线程创建，显示后再开工作线程
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LanveriaProgressDialog dialog = null;
					if (!activity.isFinishing()) {
						dialog = LanveriaProgressDialog.show(activity, message);
						dialog.setOnCancelListener(new LanveriaProgressDialog.onCancelListener() {
							@Override
							public void onCancel() {
								task.onUIBackPressed();
							}
						});
					}
					startThread(activity, dialog, task);
				}
			});
		} else {
			startThread(activity, null, task);
		}
	}

	private static void startThread(final Activity activity,
			final LanveriaProgressDialog dialog, final OnThreadTask task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					task.onThreadRun();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				Runnable after = new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						task.onAfterUIRun();
					}
				};
				if (activity != null) {
					activity.runOnUiThread(after);
				} else {
					new Handler(Looper.getMainLooper()).post(after);
				}
			}
		}).start();
	}
}
