/*
 * An empty View whose drawing is delegated to the GPSInfo activity that hosts it.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.GPSInfo;

/**
 * GPS信息界面的绘图区：内容由所在的GPSInfo界面绘制。
 */
public class GPSInfoView extends View {

	public GPSInfoView(Context context) {
		this(context, null);
	}

	public GPSInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// In any other context only the superclass drawing happens, so the view stays blank.
		if (getContext() instanceof GPSInfo) {
			((GPSInfo) getContext()).drawContent(canvas);
		}
	}
}
