/*
 * Loading dialog with an animated image, a tip text and a cancel button, holding its Activity only
 * by weak reference. The static show builds a title-less, non-cancelable instance; show() displays
 * it only while the Activity is reachable and not finishing. onCreate inflates the layout on the
 * first show and keeps the frame animation going from pre-draw callbacks until onStop stops it.
 * The cancel button and a first Back press both dismiss the dialog, and Back also calls the
 * registered onCancelListener.
 */
package com.lanveria.entity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.scmj.R;

import java.lang.ref.WeakReference;

public class LanveriaProgressDialog extends AlertDialog implements
		View.OnClickListener {
	private View view;
	private TextView mTipsView;
	private CharSequence mTitle;
	private ImageView mImageView;
	private Button loadingCancel;
	private onCancelListener listener = null;
	private AnimationDrawable animation;
	private WeakReference<Activity> weaker;

	public LanveriaProgressDialog(Activity context) {
		super(context);
		weaker = new WeakReference<Activity>(context);
	}

	public LanveriaProgressDialog(Activity context, CharSequence title) {
		super(context);
		this.mTitle = title;
		weaker = new WeakReference<Activity>(context);
	}
	
	public void setOnCancelListener(onCancelListener listener) {
		this.listener = listener;
	}

	public static LanveriaProgressDialog show(Activity context, CharSequence title) {
		LanveriaProgressDialog dialog = new LanveriaProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The title has to be set before show(), because onCreate reads it while the dialog is
		// first shown.
		dialog.mTitle = title;
		dialog.show();
		return dialog;
	}
	
	@Override
	public void show() {
		if (weaker.get() != null && !weaker.get().isFinishing()) {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		// Dismissal happens while the Activity is alive, finishing included, and the dialog is on
		// screen, so a finishing Activity does not leak the dialog's window.
		if (weaker.get() != null) {
			if(super.isShowing()) {
				super.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getContext()).inflate(R.layout.load_resource,
				null);
		mImageView = (ImageView) view.findViewById(R.id.loading_ani);
		mTipsView = (TextView) view.findViewById(R.id.tips_content);
		loadingCancel = (Button) view.findViewById(R.id.loading_cancel);
		// A null or empty String title falls back to the default loading tip.
		if (mTitle == null || "".equals(mTitle)) { 
			mTitle = "加载中...";
		}
		setContentView(view);

		mTipsView.setText(mTitle);

		// Kept in a field so onStop can stop the animation that the pre-draw listener starts.
		animation = (AnimationDrawable) mImageView.getDrawable();
		loadingCancel.setOnClickListener(this);
		mImageView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Starts the animation from the draw pass, once the image is attached and
						// about to draw; returning true lets drawing proceed.
						AnimationDrawable d = (AnimationDrawable) mImageView
								.getDrawable();
						d.start();
						return true;
					}
				});

	}

	public interface onCancelListener {
		public void onCancel();
	}

	/**
	 * Valid only after the dialog has been shown once, since the views are assigned in onCreate.
	 */
	public void setVisible(boolean flag) {
		view.setVisibility(flag ? View.VISIBLE : View.GONE);
		mImageView.setVisibility(flag ? View.VISIBLE : View.GONE);
		mTipsView.setVisibility(flag ? View.VISIBLE : View.GONE);
		loadingCancel.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animation != null) {
			animation.stop();
		}
		mImageView.setAnimation(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero makes a held Back key act once, and Back dismisses here even
		// though the static show marks the dialog non-cancelable.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelRequest();
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void cancelRequest() {
	}

	@Override
	public void onClick(View v) {
		cancelRequest();
		dismiss();
	}
}
