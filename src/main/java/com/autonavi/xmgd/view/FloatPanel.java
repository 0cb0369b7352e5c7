/*
 * A frame layout filled from a layout resource that tracks its own shown state apart from
 * visibility, so isShown reflects the last show or hide request even while a collapse animation is
 * still running. Slide-and-fade animations are built on each call from the popout direction.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 浮动面板：内容由布局资源生成，可带动画弹出、收起和抖动。
 * 弹出方向：0从上方，1从下方，2从左侧，3从右侧。
 */
public class FloatPanel extends FrameLayout {
	private static final int ANIM_DURATION = 218;
	private static final int SHAKE_DURATION = 400;

	private int popoutDirection = 0;
	private boolean shown = true;

	public FloatPanel(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
	}

	public void setPopoutDirection(int direction) {
		popoutDirection = direction;
	}

	@Override
	public boolean isShown() {
		return shown;
	}

	/**
	 * 显示面板
	 * @param animate 是否以弹出动画显示
	 */
	public void show(boolean animate) {
		shown = true;
		setVisibility(View.VISIBLE);
		if (animate) {
			startAnimation(makeAnimation(true));
		}
	}

	/**
	 * 隐藏面板
	 * @param animate 是否以收起动画隐藏
	 */
	public void hide(boolean animate) {
		boolean wasShown = shown;
		shown = false;
		// Animates only when the panel was shown and visible; otherwise it hides at once, so
		// hiding an already hidden panel plays nothing.
		if (animate && wasShown && getVisibility() == View.VISIBLE) {
			Animation anim = makeAnimation(false);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// Checked again at the end because show may have been called during the
					// collapse, in which case the panel stays visible.
					if (!shown) {
						setVisibility(View.GONE);
					}
				}
			});
			startAnimation(anim);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 左右抖动，提示用户注意
	 */
	public void shake() {
		if (shown) {
			Animation anim = new TranslateAnimation(0, 10, 0, 0);
			anim.setDuration(SHAKE_DURATION);
			// CycleInterpolator(3) makes the 10-pixel offset swing back and forth three times
			// within the 400 ms.
			anim.setInterpolator(new CycleInterpolator(3));
			startAnimation(anim);
		}
	}

	private Animation makeAnimation(boolean in) {
		float dx = 0, dy = 0;
		// Offsets are fractions of the panel's own size: direction 0 uses -1 in y, one full height
		// above, and any value other than 0, 1 or 2 slides to the right.
		switch (popoutDirection) {
		case 0:
			dy = -1;
			break;
		case 1:
			dy = 1;
			break;
		case 2:
			dx = -1;
			break;
		default:
			dx = 1;
			break;
		}
		Animation move;
		Animation alpha;
		if (in) {
			move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, dy, Animation.RELATIVE_TO_SELF, 0);
			alpha = new AlphaAnimation(0, 1);
		} else {
			move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dx,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dy);
			alpha = new AlphaAnimation(1, 0);
		}
		// true makes the children share one interpolator, and the duration set here applies to
		// both of them.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(move);
		set.addAnimation(alpha);
		set.setDuration(ANIM_DURATION);
		return set;
	}
}
