/*
 * Slides the button sideways while fading it, and the status field records where that animation
 * stands. Each public call first sets status to SHOWING or HIDING and only then starts the
 * animation, because animationMove reads status to pick the fade direction and the end listener
 * reads it to decide what to do. Hiding leaves the button visible until the animation ends. Any
 * direct setVisibility call overwrites status with SHOW or HIDE.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

/**
 * 可滑入滑出的图片按钮：show/hide从右侧滑入滑出，reverseShow/reverseHide从左侧。
 * 状态与GDAnimButton相同：SHOW、SHOWING、HIDE、HIDING，与当前状态不符的调用被忽略。
 */
public class GDImageButton extends ImageButton {
	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	private static final int ANIM_DURATION = 118;

	int status;

	public GDImageButton(Context context) {
		this(context, null);
	}

	public GDImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only VISIBLE counts as shown; INVISIBLE and GONE from the layout both start as HIDE.
		status = (getVisibility() == View.VISIBLE) ? SHOW : HIDE;
	}

	private void animationMove(float fromX, float toX) {
		Animation move = new TranslateAnimation(fromX, toX, 0, 0);
		move.setDuration(ANIM_DURATION);
		move.setInterpolator(new AccelerateInterpolator(1.0f));
		move.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// A finished hide sets GONE through the overridden setVisibility, which also moves
				// status to HIDE.
				if (status == HIDING) {
					setVisibility(View.GONE);
				} else if (status == SHOWING) {
					status = SHOW;
				}
			}
		});

		// Depends on the caller having set status already: HIDING fades 1 to 0, anything else
		// fades 0 to 1.
		Animation alpha = (status == HIDING) ? new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
		alpha.setDuration(ANIM_DURATION);

		// With false, each child keeps its own interpolator, so only the slide accelerates and the
		// fade stays on its default.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(move);
		set.addAnimation(alpha);
		startAnimation(set);
	}

	/**
	 * 向右淡出
	 */
	public void hide() {
		if (status == SHOW || status == SHOWING) {
			status = HIDING;
			// Before layout getWidth is 0, so the button only fades without moving.
			animationMove(0, getWidth());
		}
	}

	/**
	 * 从右淡入
	 */
	public void show() {
		if (status == HIDE || status == HIDING) {
			status = SHOWING;
			// Calls the superclass directly so status stays SHOWING until the animation ends; the
			// overridden setVisibility would set SHOW at once.
			super.setVisibility(View.VISIBLE);
			animationMove(getWidth(), 0);
		}
	}

	/**
	 * 向左淡出
	 */
	public void reverseHide() {
		if (status == SHOW || status == SHOWING) {
			status = HIDING;
			animationMove(0, -getWidth());
		}
	}

	/**
	 * 从左淡入
	 */
	public void reverseShow() {
		if (status == HIDE || status == HIDING) {
			status = SHOWING;
			super.setVisibility(View.VISIBLE);
			animationMove(-getWidth(), 0);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any value other than VISIBLE maps to HIDE.
		status = (visibility == View.VISIBLE) ? SHOW : HIDE;
	}
}
