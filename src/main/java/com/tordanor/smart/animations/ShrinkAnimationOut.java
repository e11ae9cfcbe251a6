package com.tordanor.smart.animations;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * A composer item that was not pressed shrinks to nothing about its centre and fades out.
 */
public class ShrinkAnimationOut extends AnimationSet {

	public ShrinkAnimationOut(int durationMillis) {
		super(true);
		addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1.0f, 0.0f));
		setDuration(durationMillis);
		setFillAfter(true);
	}
}
