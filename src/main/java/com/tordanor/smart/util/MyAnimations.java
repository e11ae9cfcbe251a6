package com.tordanor.smart.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The composer menu's animations. Its buttons sit in a wrapper whose bottom-left corner holds the
 * show/hide button; each button is placed by its left and bottom margins, so it flies out from
 * that corner and back into it.
 */
public class MyAnimations {

	/**
	 * Shows the buttons, each flying out of the corner to its place, one after another.
	 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View button = viewgroup.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			button.setVisibility(View.VISIBLE);
			button.setClickable(true);
			button.setFocusable(true);
			Animation animation = new TranslateAnimation(-mlp.leftMargin, 0f, mlp.bottomMargin, 0f);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			animation.setStartOffset(i * 100 / viewgroup.getChildCount());
			animation.setInterpolator(new OvershootInterpolator(2f));
			button.startAnimation(animation);
		}
	}

	/**
	 * Hides the buttons, each flying back into the corner, the last one first.
	 */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View button = viewgroup.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			Animation animation = new TranslateAnimation(0f, -mlp.leftMargin, 0f, mlp.bottomMargin);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			animation.setStartOffset((count - i) * 100 / count);
			animation.setInterpolator(new AnticipateInterpolator(2f));
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					button.setClickable(false);
					button.setFocusable(false);
				}
			});
			button.startAnimation(animation);
		}
	}

	/**
	 * Turns a view about its centre from one angle to another and keeps it there.
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}
}
