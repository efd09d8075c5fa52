/*
 * A full-screen dialog with no title bar that shows the start_screen drawable and cannot be
 * dismissed by the user.
 */
package com.lanveria.scmj;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * 启动画面：全屏显示，直到lua调用closeStartScreen
 */
public class AppStartDialog extends Dialog {

	public AppStartDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.start_screen);
		// FIT_XY stretches the image to fill any screen shape, ignoring its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(view);
		setCancelable(false);
	}
}
