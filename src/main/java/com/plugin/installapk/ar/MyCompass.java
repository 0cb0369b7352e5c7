/*
 * Draws an arrow image loaded through Tool.loadImage, sized from that bitmap and rotated through
 * its own Matrix. setRotation replaces View's own rotation: it rebuilds the matrix about the image
 * centre and requests a redraw, which onDraw applies.
 */
package com.plugin.installapk.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.utility.Tool;

public class MyCompass extends View {
    private static final String TAG2 = "chenwei.MyCompass";

    private Paint mPaint;

    private Matrix mMatrix = new Matrix();

    private Context mContext;

    private Bitmap mBitmap;

    /**
     * Size of the loaded arrow; stays 0 when loading fails, which makes the rotation pivot the
     * origin.
     */
    int width, height;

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

    private void init() {
        Bitmap t_bmp = Tool.loadImage(getContext(), R.drawable.arrow);
        // 自定义空间尺寸
        if (t_bmp != null) {
            width = t_bmp.getWidth();
            height = t_bmp.getHeight();
        }
        // Kept even when null; onDraw then draws nothing.
        mBitmap = t_bmp;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    /*
     * 使用当前的旋转矩阵绘制指南针图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    /**
     * 旋转
     * 
     * @param degrees
     */
    @Override
    public void setRotation(float degrees) {
        // Reset first so the angle is absolute, not added to earlier calls; super is not called,
        // so the view itself never rotates.
        mMatrix.reset();
        mMatrix.postRotate(degrees, width / 2, height / 2);
        invalidate();
    }
}
