/*
 * Draws a horizontal route progress bar. A blue band covers the whole route, traffic segments are
 * coloured over it, a gray band marks the part already driven, and a car icon sits at the current
 * position. updateGuideRoadList turns the engine's road list into pixel segments, and
 * updateManeuverInfo moves the car. Both map distance to x as the share of nTotalDis already
 * covered times the current width, so they need onSizeChanged to have run first. Each colour is a
 * palette of seven shades drawn as stacked horizontal bands.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticInfo;
import com.autonavi.xm.navigation.engine.enumconst.GTrafficStream;
import com.autonavi.xmgd.callback.TmcManager;

import java.util.ArrayList;

public class RouteProcessBar extends View {
	private static final int[] BLUE_COLORS = {
		Color.rgb(31,126,207),
		Color.rgb(26,134,215),
		Color.rgb(20,143,224),
		Color.rgb(14,152,233),
		Color.rgb(8,161,242),
		Color.rgb(3,169,250),
		Color.rgb(0,174,255),
	};
	private static final int[] GREEN_COLORS = {
		Color.rgb(25,151,0),
		Color.rgb(26,159,0),
		Color.rgb(28,169,0),
		Color.rgb(29,178,0),
		Color.rgb(31,188,0),
		Color.rgb(32,196,0),
		Color.rgb(33,201,0),
	};
	private static final int[] RED_COLORS = {
		Color.rgb(174,0,0),
		Color.rgb(187,0,0),
		Color.rgb(202,0,0),
		Color.rgb(218,1,1),
		Color.rgb(233,1,1),
		Color.rgb(246,1,1),
		Color.rgb(255,1,1),
	};		
	private static final int[] YELLOW_COLORS = {
		Color.rgb(215,152,0),
		Color.rgb(222,164,0),
		Color.rgb(229,179,0),
		Color.rgb(237,193,0),
		Color.rgb(244,208,0),
		Color.rgb(251,220,0),
		Color.rgb(255,228,0)
	};	
	private static final int[] GRAY_COLORS = {
		Color.rgb(105,105,105),
		Color.rgb(113,113,113),
		Color.rgb(122,122,122),
		Color.rgb(132,132,132),
		Color.rgb(141,141,141),
		Color.rgb(149,149,149),
		Color.rgb(155,155,155)
	};
	
	/**
	 * Traffic states share palettes: busy and slow both use yellow, crowded and severely crowded
	 * both use red, and uncovered and none both use gray.
	 */
	private static final int[] COLOR_FREE = GREEN_COLORS;
	private static final int[] COLOR_BUSY = YELLOW_COLORS;
	private static final int[] COLOR_SLOW = YELLOW_COLORS;	
	private static final int[] COLOR_CROWDED = RED_COLORS;
	private static final int[] COLOR_SEVERE_CROWDED = RED_COLORS;
	private static final int[] COLOR_UNCOVERED = GRAY_COLORS;
	private static final int[] COLOR_NONE = GRAY_COLORS;
	private static final int[] COLOR_CAR = BLUE_COLORS;
	
	/**
	 * 显示区域的宽度, 不包括padding
	 */
	private int width = 0;
	
	/**
	 * 显示区域的高度, 不包括padding
	 */
	private int height = 0;
	
	/**
	 * Contiguous segments in route order; each starts at the previous one's endX.
	 */
	private ArrayList<TMCLine> mTMCRouteLines = new ArrayList<TMCLine>();
	
	private int currentPosX = 0;
	
	private Bitmap carIcon = null;
	
	private Context mContext = null;
	
	public RouteProcessBar(Context context) {
		super(context);
		init(context);
	}
	
	public RouteProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RouteProcessBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Splits the span from startY to stopY into colors.length equal bands, band i running from
	 * startY + i*h/num to startY + (i+1)*h/num, with band 0 taking the last colour. With startY
	 * 10, stopY 45 and seven colours, the bands are 5 pixels tall: rows 10-15 use colors[6] and
	 * rows 40-45 use colors[0].
	 */
	private void drawColorLines(Canvas canvas, int startX, int stopX, int startY, int stopY, int[] colors) {
		if (colors != null) {
			int num = colors.length;
			int height = stopY - startY;
			
			Paint paint = new Paint();
			for (int i = 0; i < num; i++) {
				paint.setColor(colors[num - i - 1]);
				canvas.drawRect(startX, startY + (i+ 1) * height / num, stopX, startY + i * height / num, paint);
			}
		}
	}
	
	/**
	 * Any unlisted state, or null, falls back to the gray COLOR_NONE.
	 */
	private int[] getColorFromTMC(GTrafficStream ts) {
		if (ts == GTrafficStream.GTRAFFIC_STREAM_FREE) {
			return COLOR_FREE;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_BUSY) {
			return COLOR_BUSY;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_SLOW) {
			return COLOR_SLOW;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_CROWDED) {
			return COLOR_CROWDED;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_SEVERE_CROWDED) {
			return COLOR_SEVERE_CROWDED;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_UNCOVERED) {
			return COLOR_UNCOVERED;
		} else if (ts == GTrafficStream.GTRAFFIC_STREAM_NONE) {
			return COLOR_NONE;
		}
		return COLOR_NONE;
	}
	
	private void init(Context context) {
		mContext = context;
		carIcon = BitmapFactory.decodeResource(getResources(), 2130837606);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Padding is applied once by translation, so the coordinates below run from 0 to width and
		// height. The bar fills the middle half, from height/4 to 3*height/4, and later layers
		// paint over earlier ones, so the gray driven part and then the car cover the traffic
		// colours.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// total route
		
		drawColorLines(canvas, 0, width, height / 4, height * 3 / 4, BLUE_COLORS);
		// TMC
		int num = mTMCRouteLines.size();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				TMCLine line = mTMCRouteLines.get(i);
				drawColorLines(canvas, line.startX, line.endX, height / 4, height * 3 / 4, line.colors);
			}
		}
		// 已经走过的路
		drawColorLines(canvas, 0, currentPosX, height / 4, height * 3 / 4, GRAY_COLORS);
		// car
		if (carIcon != null) {
			int iconWidth = carIcon.getWidth();
			int iconHeight = carIcon.getHeight();
			Paint paint = new Paint();
			// The icon is centred on currentPosX and on the bar's vertical middle.
			canvas.drawBitmap(carIcon, currentPosX - iconWidth / 2, height / 2 - iconHeight / 2, paint);
		}
		canvas.restore();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Stores the content size without padding; onDraw and both update methods use these
		// values.
		width = w - getPaddingLeft() - getPaddingRight();
		height = h - getPaddingTop() - getPaddingBottom();
	}
	
	public void updateGuideRoadList(GGuideRoadList list, GPathStatisticInfo statInfo) {
		// Old segments are always dropped. New ones are built only when TmcManager exists and is
		// running; otherwise the bar shows only blue.
		mTMCRouteLines.clear();
		if (list != null && statInfo != null) {
			if (TmcManager.getInstance() != null && TmcManager.getInstance().isRunning()) {
				int totalDis = statInfo.nTotalDis;
				for (int i = 0; i < list.nNumberOfRoad; i++) {
					GGuideRoadInfo info = list.pGuideRoadInfo[i];
					TMCLine line = new TMCLine();
					line.colors = getColorFromTMC(info.eTrafficStream);
					
					if (i > 0) {
						line.startX = mTMCRouteLines.get((i - 1)).endX;
					} else {
						line.startX = 0;
					}
					
					// endX is the fraction of the route covered at the end of this road: with
					// nTotalDis 10000, nTotalRemainDis 7500 and width 400, x is 0.25 and endX is
					// 100.
					float x = 1.0f - info.nTotalRemainDis / (1.0f * totalDis);
					line.endX = (int) (x * width);
					// There is no invalidate here; the segments appear on the next redraw, such as
					// the one updateManeuverInfo requests.
					mTMCRouteLines.add(line);
				}
			}
		}
	}
	
	public void updateManeuverInfo(GManeuverInfo info, GPathStatisticInfo statInfo) {
		if (info != null && statInfo != null) {
			int totalDis = statInfo.nTotalDis;
			// Same mapping as the segments, based on the distance remaining: 2000 left of 8000 on
			// a 400-pixel bar puts the car at x 300.
			float x = 1.0f - info.nTotalRemainDis / (1.0f * totalDis);
			currentPosX = (int) (x * width);
			invalidate();
		}
	}
	
	private class TMCLine {
		
		public int startX = 0;
		
		public int endX = 0;
		
		public int[] colors = null;
	}
}
