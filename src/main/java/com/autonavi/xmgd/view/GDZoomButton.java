/*
 * Provides a pair of zoom-in and zoom-out image buttons, inflated from a layout, that pass taps to
 * a registered IZBClickListener and slide sideways in and out while fading. The status field runs
 * a four-state cycle. hide() moves SHOW or SHOWING to HIDING and starts a slide to the right; the
 * animation's end listener then calls setVisibility(INVISIBLE), which lands in HIDE and makes both
 * buttons unclickable. show() goes from HIDE or HIDING through setVisibility(VISIBLE) to SHOWING
 * and slides back in from the right. Day and night modes swap the button images and backgrounds.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GDZoomButton extends LinearLayout {
	public interface IZBClickListener {
		void onZoomInClick();
		void onZoomOutClick();
	}
	
	/**
	 * Animation states kept in status; animationMove tests against the literal 3, which equals
	 * HIDING.
	 */
	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	/**
	 * Duration in milliseconds shared by the slide and the fade, so both finish together.
	 */
	private static final int ANIM_DURATION = 118;
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private IZBClickListener who;
	
	ImageView plus;
	ImageView sub;
	
	private ClickRepeater plusClickRepeater;
	private ClickRepeater subClickRepeater;
	
	int status;		// 当前状态标识 show / hide .. etc
	int counter = 0;

	public GDZoomButton(Context context) {
		this(context, null);
	}
	
	public GDZoomButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context);
	}
	
	/**
	 * Runs the slide and the fade together as one AnimationSet, and picks the fade direction from
	 * status, so callers must set HIDING or SHOWING before calling. Fill-after is off, so the view
	 * returns to its laid-out position when the set ends; after a hide, the end listener makes it
	 * invisible so that return is not seen.
	 */
	private void animationMove(float fromX, float fromY, float toX, float toY){
		Animation moveanim = new TranslateAnimation(fromX, toX, fromY, toY);
		moveanim.setDuration(ANIM_DURATION);
		moveanim.setFillAfter(false);
		moveanim.setInterpolator(new AccelerateInterpolator(1.0f));
		moveanim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}
			public void onAnimationRepeat(Animation animation) {
				
			}
			// Only a finished hide changes state; after a show, status stays SHOWING, which both
			// show() and hide() accept.
			public void onAnimationEnd(Animation animation) {
				if(status == HIDING)
					GDZoomButton.this.setVisibility(View.INVISIBLE);
			}
		});
		
		AlphaAnimation alphaAnimation;
	    if(status==3){//消失动画
	    	alphaAnimation = new AlphaAnimation(1, 0);
	    }else{
	    	alphaAnimation = new AlphaAnimation(0, 1); 
	    }
	    alphaAnimation.setDuration(ANIM_DURATION);
	    
	    // With false, each child keeps its own interpolator, so only the slide accelerates and the
	    // fade stays linear.
	    AnimationSet set= new AnimationSet(false);
		set.addAnimation(moveanim);
		set.addAnimation(alphaAnimation);
		
		startAnimation(set);
	}
	
	/**
	 * Called from the plus button's click listener; does nothing until a listener has been
	 * registered.
	 */
	final void doPlus() {
		if (who != null)
		{
			who.onZoomInClick();
		}
	}
	
	final void doSub() {
		if (who != null)
		{
			who.onZoomOutClick();
		}
	}
	
	private void init(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		View layout = mInflater.inflate(R.layout.layout_zoombutton, null);
		addView(layout);
		
		plus = (ImageView)layout.findViewById(R.id.rg_zoomin);
		plus.setFocusable(true);
		sub = (ImageView)layout.findViewById(R.id.rg_zoomout);
		sub.setFocusable(true);
		
		plus.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				doPlus();
			}
		});
		plusClickRepeater = ClickRepeater.attach(plus);
		
		sub.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSub();
			}
		});
		subClickRepeater = ClickRepeater.attach(sub);
		
		// Starts in SHOW because the inflated buttons begin visible.
		status = SHOW;
	}
	
	public boolean getPlusEnable() {
		return plus.isEnabled();
	}
	
	public boolean getSubEnable() {
		return sub.isEnabled();
	}
	
	/**
	 * Slides the control right by its own width; for example, a 120 px wide control moves from x 0
	 * to 120 while fading out over 118 ms. Calls made in HIDE or HIDING are ignored.
	 */
	public void hide() {
	
		if ( status == SHOW || status == SHOWING)
		{
			final int w = getWidth();
			status = HIDING;
			animationMove(0, 0, w, 0);
		}
	}
	
	/**
	 * True only after a hide has finished; while HIDING this still returns false.
	 */
	public boolean isHide() {
		return (status == HIDE);
	}
	
	public void onDayNightChanged(boolean isDay) 
	{
		if (!isDay)
		{
			plus.setImageResource(R.drawable.rg_browser_zoomin_night_enable_navi);
			sub.setImageResource(R.drawable.rg_browser_zoomout_night_enable_navi);
			plus.setBackgroundResource(R.drawable.bg_rg_browser_zoomin_night_navi);
			sub.setBackgroundResource(R.drawable.bg_rg_browser_zoomout_night_navi);
		}
		else 
		{
			plus.setImageResource(R.drawable.rg_browser_zoomin_enable_navi);
			sub.setImageResource(R.drawable.rg_browser_zoomout_enable_navi);
			plus.setBackgroundResource(R.drawable.bg_rg_browser_zoomin_navi);
			sub.setBackgroundResource(R.drawable.bg_rg_browser_zoomout_navi);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
	}
	
	/**
	 * Calls removeHandler on a repeater only while that repeater reports a held press.
	 */
	public void removeClickRepeater() {
		if (plusClickRepeater.getIsPressDown()) {
			plusClickRepeater.removeHandler();
		}
		if (subClickRepeater.getIsPressDown()) {
			subClickRepeater.removeHandler();
		}
		
	}
	
	/**
	 * Set call back
	 */
	public void setIZBClickListener(IZBClickListener l)
	{
		who = l;
	}
	
	public void setPlusEnable(boolean enabled) {
		plus.setEnabled(enabled);
	}
	
	public void setSubEnable(boolean enabled) {
		sub.setEnabled(enabled);
	}
	
	/**
	 * Every visibility change also resets status and clickability: VISIBLE gives SHOW with
	 * clickable buttons, and any other value gives HIDE with taps disabled.
	 */
	@Override
	public void setVisibility(int visibility) {
		
		if (visibility == View.VISIBLE) {
			status = SHOW;
			plus.setClickable(true);
			sub.setClickable(true);
		} else {
			status = HIDE;
			plus.setClickable(false);
			sub.setClickable(false);
		}
		super.setVisibility(visibility);
	}
	
	/**
	 * The width is read before the view is made visible. setVisibility then sets SHOW, which is
	 * replaced at once by SHOWING so that animationMove picks the fade-in; the slide runs from
	 * that width back to 0.
	 */
	public void show() {
		if ( status == HIDE || status == HIDING)
		{
			int border = getWidth();
			setVisibility(View.VISIBLE);
			status = SHOWING;
			animationMove(border, 0, 0, 0);
		}
	}
}
