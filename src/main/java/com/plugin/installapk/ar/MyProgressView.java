/*
 * Draws a bar from the left edge whose width is the travelled share of the total distance. Each
 * setter stores its value and asks for a redraw, so the three setters can be called in any order.
 */
package com.plugin.installapk.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 到下一路口的进度条：已行驶部分占totalDis中progress的比例，宽度为rectWidth
 */
public class MyProgressView extends View {

	private final Paint mPaint = new Paint();

	private int mTotalDis;

	private int mProgress;

	private int mRectWidth;

	public MyProgressView(Context context) {
		this(context, null);
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(0x00, 0xd8, 0xf8));
	}

	public void setTotalDis(int totalDis) {
		mTotalDis = totalDis;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setRectWidth(int width) {
		mRectWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a total of zero or less nothing is drawn, which also avoids dividing by zero.
		if (mTotalDis > 0) {
			// 已行驶宽度
			int width = (int) ((long) mRectWidth * Math.min(mProgress, mTotalDis) / mTotalDis);
			canvas.drawRect(0, 0, width, getHeight(), mPaint);
		}
	}
}
