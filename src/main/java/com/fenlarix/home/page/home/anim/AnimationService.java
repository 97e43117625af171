/*
 * Scales a tile view about its center between full size and 0.9 over 100 ms. When the animation
 * ends, it calls the ClickAnimation callback with the view.
 */
package com.fenlarix.home.page.home.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Press and release animations of the home tiles: the tile shrinks a little while pressed and
 * returns to its size on release.
 */
public class AnimationService {
	private static final float PRESSED_SCALE = 0.9f;
	private static final int DURATION = 100;

	public static void animateDownView(View view, ClickAnimation callBack) {
		animate(view, 1f, PRESSED_SCALE, callBack);
	}

	public static void animateUpView(View view, ClickAnimation callBack) {
		animate(view, PRESSED_SCALE, 1f, callBack);
	}

	private static void animate(final View view, float from, float to, final ClickAnimation callBack) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		// The end scale is kept, so a pressed tile stays at 0.9 until the release animation starts
		// from there.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// callBack must not be null; it receives the animated view.
				callBack.onClickEnd(view);
			}
		});
		view.startAnimation(animation);
	}
}
