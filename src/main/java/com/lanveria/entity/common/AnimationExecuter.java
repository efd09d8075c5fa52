package com.lanveria.entity.common;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource and starts it on a view.
 */
public class AnimationExecuter {

	public static void execute(Context context, int animRes, View view,
			AnimSimpleListener listener) {
		if (context == null || view == null) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}

	/**
	 * An AnimationListener with empty methods: override only what is needed.
	 */
	public static abstract class AnimSimpleListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
