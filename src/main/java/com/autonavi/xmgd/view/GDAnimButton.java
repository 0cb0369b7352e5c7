/*
 * A RelativeLayout holding one ImageView that slides sideways while fading to show or hide itself.
 * A four-value status (SHOW, SHOWING, HIDE, HIDING) tracks the button. The show and hide methods
 * set status before calling animationMove, which reads it to choose a fade-in or fade-out, and the
 * animation's end listener settles SHOWING into SHOW, or HIDING into HIDE with the view set GONE.
 * setVisibility is overridden so direct visibility changes also reset status.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.R;

public class GDAnimButton extends RelativeLayout{
	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	/**
	 * Package-visible, and also changed by setVisibility and the animation end listener.
	 */
	int status;					// 按钮当前状态
	private ImageView mImageView;		// 按钮中内容
	
	/**
	 * Milliseconds, shared by the slide and the fade.
	 */
	private static final int ANIM_DURATION = 118;
		
	public GDAnimButton(Context context) {
		this(context, null);
	}
		
	public GDAnimButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GDAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.anim_button, this, true);
		mImageView = (ImageView)findViewById(R.id.iamge);
		status = SHOW;
	}
	
	/**
	 * 移动动画
	 * @param fromX	起始x坐标
	 * @param fromY	起始y坐标
	 * @param toX	结束x坐标
	 * @param toY	结束y坐标
	 */
	private void animationMove(float fromX, float fromY, float toX, float toY){
		AnimationSet animationset;
		
		// 创建平移动画
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(ANIM_DURATION);
		// The translation is not kept after it ends, so the view returns to its layout position; a
		// hidden button is then kept out of sight by GONE.
		animation.setFillAfter(false);
		animation.setInterpolator(new AccelerateInterpolator(1.0f));
		// 设置平移动画监听器
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
			    //动画结束执行
				if(status == HIDING){
					status = HIDE;
					setVisibility(View.GONE);
				} else {
					status = SHOW;
				}
			}
		});
		
		Animation anim1 = null;
		// Relies on the caller having set status first: HIDING fades from opaque to clear, and any
		// other status fades in.
		if(status==HIDING){
			anim1 = new AlphaAnimation(1, 0);
		} else {
			anim1 = new AlphaAnimation(0, 1);
		}
		anim1.setDuration(ANIM_DURATION);
		
		// 创建一个集合动画, 设置是否使用同一级插值器
		animationset = new AnimationSet(false);
		// 添加一个平移动画
		animationset.addAnimation(animation);
		// 添加透明度动画
		animationset.addAnimation(anim1);
		// 开始集合动画
		this.startAnimation(animationset);
	}
	
	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	/**
	 * 隐藏
	 * 如果正在进行显示动画，则继续进行
	 */
	public void hide(){
		int distX;
		if(status==SHOW || status==SHOWING){
			// Slides one full width to the right. If the view has not been laid out, getWidth is 0
			// and only the fade shows. Calls made while HIDE or HIDING are ignored.
			distX = this.getWidth();
			status = HIDING;
			animationMove(0, 0, distX, 0);
		}
	}
	
	/**
	 * 判断是否隐藏
	 * @return
	 */
	public boolean isHide(){
		if(status == HIDE){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 向左淡出
	 */
	public void reverseHide(){
		int distX;
		if(status==SHOW || status==SHOWING){
			distX = this.getWidth();
			status = HIDING;
			// Negative distance, so the button leaves to the left instead of the right.
			animationMove(0, 0, -distX, 0);
		}
	}
	
	/**
	 * 从左淡入
	 */
	public void reverseShow(){
		int distX;
		if(status==HIDE || status==HIDING){
			distX = this.getWidth();
			// setVisibility(VISIBLE) resets status to SHOW, so SHOWING is assigned after it; the
			// slide starts one width to the left.
			setVisibility(View.VISIBLE);
			status = SHOWING;
			animationMove(-distX, 0, 0, 0);
		}
	}
	
	/**
	 * 设置图片
	 * @param d 需要设置的图片
	 */
	public void setImageDrawable(Drawable d){
		mImageView.setImageDrawable(d);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Any value other than VISIBLE, INVISIBLE included, counts as HIDE.
		if(visibility == View.VISIBLE){
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	/**
	 * 显示
	 * 如果正在进行隐藏动画，则继续进行
	 */
	public void show(){
		int distX;
		if(status==HIDE || status==HIDING){
			distX = this.getWidth();
			// Same order as reverseShow, but the slide enters from one width to the right.
			setVisibility(View.VISIBLE);
			status = SHOWING;
			animationMove(distX, 0, 0, 0);
		}
	}	
}
