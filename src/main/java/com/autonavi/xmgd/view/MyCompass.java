/*
 * Draws a compass: a background bitmap rotated by a matrix about its centre, with a GPS arrow
 * drawn unrotated in the middle. setRotation is overridden to store the angle and rebuild the
 * matrix instead of rotating the view, so callers turn only the background.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.utility.Tool;

/**
 * 
 * 该类主要是自定义的指南针View类，实现基本的引导指针在地图中的功能
 */

public class MyCompass extends View {
	
	private Matrix mMatrix = new Matrix();
	
	/**
	 * Last angle given to setRotation; it starts at -1, and repaint applies it again.
	 */
	private float lastDegree = -1.0f;
	
	private Bitmap mBackground; 
	private Bitmap mGPSIcon; 
	private Paint mPaint; 
	
	private Context mContext;
	
	/**
	 * Background size used for the rotation pivot and for centring the arrow; it stays 0 if the
	 * background fails to load.
	 */
	int mBgWidth;
	int mBgHeight;

	public MyCompass(Context context) {
		this(context, null);
	}
	
	public MyCompass(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyCompass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(); 
	}
	
	private void init()
	{
		Bitmap bg = Tool.loadImage(getContext(), R.drawable.layer_navigation2d);
		if (bg != null)
		{
			mBgWidth = bg.getWidth();
			mBgHeight = bg.getHeight();
		}
		mBackground = bg;
		
		mGPSIcon = Tool.loadImage(getContext(), R.drawable.gps_arrow);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mBackground != null)
		{
			canvas.drawBitmap(mBackground, mMatrix, mPaint);
		}
		
		if (mGPSIcon != null)
		{
			// Centres the arrow on the background; for example, an 80×80 background and a 20×30
			// arrow give left 30 and top 25.
			int left = (mBgWidth - mGPSIcon.getWidth()) >> 1;
			int top = (mBgHeight - mGPSIcon.getHeight()) >> 1;
			
			canvas.drawBitmap(mGPSIcon, left, top, mPaint);
		}
	}
	
	public void repaint()
	{
		setRotation(lastDegree);
	}
	
	/**
	 * Clears the rotation only when the stored angle is nonzero, and leaves lastDegree unchanged,
	 * so a later repaint brings the old angle back.
	 */
	public void reset()
	{
		if (lastDegree != 0)
		{
			mMatrix.reset();
			mMatrix.postRotate(0, mBgWidth / 2, mBgHeight / 2);
			invalidate();
		}
	}
	
	@Override
	public void setRotation(float degrees) {
		lastDegree = degrees;
		
		mMatrix.reset();
		mMatrix.postRotate(degrees, mBgWidth / 2, mBgHeight / 2);
		invalidate();
		
		
	}
	
}
