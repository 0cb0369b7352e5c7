/*
 * Draws a GPS satellite sky plot. init renders a fixed compass face into an offscreen ARGB bitmap:
 * an outer ring, two dashed inner rings, dashed spokes every 30 degrees, and the N and 30° to 330°
 * labels. updateView rebuilds that face, then stamps a satellite icon and ID for each GSatellite
 * at its azimuth and elevation. onDraw only copies the bitmap to the screen, and setLayoutParams
 * sizes the view to match it, so all drawing state lives in mBitmap and mCanvas.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xm.navigation.engine.dto.GSatellite;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.utility.Tool;

public class CompassView extends View {
	private GSatellite[] satellites;
	private Bitmap mBitmap = null;
	private Canvas mCanvas = null;
	private Paint orientPaint; // 圆周画笔
	private Paint textPaint; // 角度文字画笔
	private Paint satePaint; // 卫星画笔
	private Context context; // 上下文。
	private Bitmap imgSatellite = null; // 卫星图片。
	private int mCompassX; // 指南针位置x坐标
	private int mCompassY; // 指南针位置y坐标
	private int mRadius; // 指南针半径大小
	private float scale;
	private int textSize = 30; // 默认的textsize的大小。

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 绘制圆周。
	 */
	private void drawOrient() {
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		orientPaint.setStrokeWidth(3);
		orientPaint.setStyle(Paint.Style.STROKE);
		orientPaint.setColor(Color.BLACK);
		// mCompassX serves as both x and y of the center; it always equals mCompassY, so the face
		// sits centered in the square bitmap. The ring is inset by 7 dp (7 * density, rounded by
		// adding 0.5).
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius - (7 * scale + 0.5f),
				orientPaint);

		orientPaint.setStrokeWidth(1);
		orientPaint.setStyle(Paint.Style.STROKE);


		// 绘制虚线。
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);  
        // Dashes of 5 px on and 5 px off, starting 1 px into the pattern; the effect stays on
        // orientPaint for every later ring and spoke drawn here.
        orientPaint.setPathEffect(effects);  

		// 绘制虚线小圈。
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius * 2 / 3, orientPaint);

		// 绘制最小虚线小圈。
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius / 3, orientPaint);

		// 绘制y轴虚线。
		mCanvas.drawLine(mCompassX, mCompassX, mCompassX, mCompassX / 3 + 10,
				orientPaint);

		// 绘制正北。
		textPaint.setTextSize((int) (textSize * 1.2));
		mCanvas.drawText("N", mCompassX - 10, mCompassX / 4 + 10, textPaint);
		// 每隔30度绘制一条虚线和角度刻度。
		textPaint.setTextSize(textSize);
		// Eleven 30-degree turns plus the rotate after the loop make 360, which leaves mCanvas at
		// its starting orientation; without that last rotate, drawSate would begin on a turned
		// canvas.
		for (int i = 0; i < 11; i++) {
			float dx = 10.0f;
			mCanvas.rotate(30, mCompassX, mCompassX);
			mCanvas.drawLine(mCompassX, mCompassX, mCompassX, mCompassX / 3 + 10,
					orientPaint);
			int j = 30 * (i + 1);
			// Three-digit labels (120° to 330°) shift further left than two-digit ones; for
			// example 90° is drawn 10 dp left of the spoke and 120° is drawn 15 dp left.
			if (j > 100) {
				dx = 15 * scale + 0.5f;
			} else {
				dx = 10 * scale + 0.5f;
			}
			mCanvas.drawText(j + "\u00B0", mCompassX - dx, mCompassX / 4 + 10,
					textPaint);
		}
		mCanvas.rotate(30, mCompassX, mCompassX);
	}

	/**
	 * 绘制卫星。
	 * @param radiusRead 圆周半径
	 */
	private void drawSate(float radiusRead) {
		// Each satellite is placed by turning the canvas by its azimuth about (radius2, radius2),
		// drawing at an offset proportional to elevation along the turned axis, then turning back
		// by the same angle so the next one starts unrotated. Elevation 0 puts the icon at y 35,
		// and elevation 90 puts it at radius2 + 35.
		float radius2 = radiusRead + 10;
		int iCount = satellites != null ? satellites.length : 0;
		for (int i = 0; i < iCount; i++) {
			GSatellite sate = satellites[i];
			float nAzimuth = sate.nAzimuth; // 卫星方位角
			float nElevation = sate.nElevation; // 卫星仰角。
			mCanvas.rotate(nAzimuth, radius2, radius2);
			mCanvas.drawBitmap(imgSatellite, radius2 + 35, radius2 * nElevation
					/ 90 + 35f, satePaint);
			int j = sate.nID;
			// textPaint is left orange and bold after this, but the next updateView still draws
			// black labels because init creates fresh paints.
			textPaint.setColor(Color.rgb(195, 100, 10));
			textPaint.setTextSize(textSize);
			Typeface fontface = Typeface.DEFAULT_BOLD;
			textPaint.setTypeface(fontface);
			mCanvas.drawText(j + "", radius2 + 35, radius2 * nElevation / 90
					+ 10 + 35, textPaint);
			mCanvas.rotate(-nAzimuth, radius2, radius2);
		}
	}

	/**
	 * 初始化画布以及画笔位置等信息。
	 */
	public void init() {
		// 初始化相关的信息。
		mRadius = (int) context.getResources().getDimension(R.dimen.tool_compass_rotate);
		// updateView also calls this, so each call allocates a new bitmap and canvas and draws
		// only the empty face, wiping any satellites drawn before.
		imgSatellite = Tool.loadImage(context, R.drawable.sat_image);
		textSize = (int) context.getResources().getDimension(R.dimen.tool_compass_rotate_textszie);
		
		// The center lies 10 px beyond the radius from the edge; with mRadius 100 the center is
		// (110, 110) and the bitmap is 220 x 220.
		mCompassX = mRadius + 10;
		mCompassY = mRadius + 10;
		scale = context.getResources().getDisplayMetrics().density;

		// 初始化画笔。
		orientPaint = new Paint();
		textPaint = new Paint();
		satePaint = new Paint();

		orientPaint.setAntiAlias(true);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(30);

		satePaint.setAntiAlias(true);
		satePaint.setColor(Color.YELLOW);
		satePaint.setStyle(Paint.Style.FILL);

		mBitmap = Bitmap.createBitmap(mCompassX * 2, mCompassX * 2,
				Bitmap.Config.ARGB_8888);

		mCanvas = new Canvas();
		mCanvas.setBitmap(mBitmap);

		drawOrient();
	}

	/**
	 * 重画。
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// Only the cached bitmap is copied; no compass drawing happens per frame.
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	/**
	 * 设置布局属性。
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Any requested size is replaced by the bitmap's size, (mRadius + 10) * 2 on each side.
		params.width = mBitmap.getWidth();
		params.height = mBitmap.getHeight();
		super.setLayoutParams(params);
	}

	/**
	 * 更新视图。
	 */
	public void updateView(GSatellite[] sgArray) {
		// Kept for drawSate; init then wipes the bitmap, so satellites from the previous call
		// vanish before the new set is drawn.
		satellites = sgArray;

		// 重新绘制圆周。
		init();

		// 绘制卫星。
		if (sgArray != null) {
			// Passes the same inset radius used for the outer ring.
			drawSate((float) (mRadius - (7 * scale + 0.5f)));
		}
		// Schedules onDraw so the rebuilt bitmap reaches the screen.
		invalidate();
	}
}
