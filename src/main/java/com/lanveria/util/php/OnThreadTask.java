package com.lanveria.util.php;

/**
 * Work for ThreadTask: onThreadRun on a worker thread, then onAfterUIRun on the UI thread.
 * onUIBackPressed runs on the UI thread when the progress dialog is cancelled with Back.
 */
public interface OnThreadTask {

	public void onThreadRun();

	public void onAfterUIRun();

	public void onUIBackPressed();
}
