/*
 * Static drawing helpers for the junction zoom view. The path helpers turn a point array into a
 * Path, offset by left and top, and stroke it with round caps and joins. The dash, fill and text
 * helpers adjust their paint before drawing. Every helper builds a new Paint per call except
 * drawMapText, which changes the caller's Paint.
 */
package com.plugin.installapk.zoomview.util;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.autonavi.xm.navigation.engine.dto.GFPoint;

/**
 * 放大图的基本绘制：平滑折线、虚线、半透明填充和描边文字
 */
public class GraphicCanvas
{
    /**
     * Requires at least one point, which the public callers check before calling.
     */
    private static Path toPath( GFPoint[] points, int left, int top )
    {
        Path path = new Path();
        path.moveTo( points[0].x + left, points[0].y + top );
        for ( int i = 1; i < points.length; ++i )
        {
            path.lineTo( points[i].x + left, points[i].y + top );
        }
        return path;
    }

    /**
     * Round caps and joins soften the corners where segments meet.
     */
    private static Paint strokePaint( int width, int color, boolean antiAlias )
    {
        Paint p = new Paint();
        p.setAntiAlias( antiAlias );
        p.setStyle( Paint.Style.STROKE );
        p.setStrokeCap( Paint.Cap.ROUND );
        p.setStrokeJoin( Paint.Join.ROUND );
        p.setStrokeWidth( width );
        p.setColor( color );
        return p;
    }

    /**
     * 以圆角连接画折线，颜色带自身的透明度
     */
    public static void drawSmoothPath( Canvas g, GFPoint[] points, int width, int color, int left, int top, boolean antiAlias )
    {
        if ( points == null || points.length == 0 )
        {
            return;
        }
        g.drawPath( toPath( points, left, top ), strokePaint( width, color, antiAlias ) );
    }

    /**
     * 同上，透明度由alpha给出
     */
    public static void drawSmoothPath( Canvas g, GFPoint[] points, int width, int color, int left, int top, boolean antiAlias,
                                       int alpha )
    {
        // Replaces the colour's alpha byte with the given one: color 0x80FF0000 with alpha 255
        // becomes 0xFFFF0000.
        drawSmoothPath( g, points, width, ( color & 0x00ffffff ) | ( ( alpha & 0xff ) << 24 ), left, top, antiAlias );
    }

    /**
     * 虚线（道路中线）
     */
    public static void drawDashPath( Canvas g, GFPoint[] points, int width, int color, boolean antiAlias )
    {
        if ( points == null || points.length == 0 )
        {
            return;
        }
        Paint p = strokePaint( width, color, antiAlias );
        // Butt caps keep each dash at its set length; round caps would extend into the gaps.
        p.setStrokeCap( Paint.Cap.BUTT );
        // Dashes and gaps are each five times the width: width 2 gives 10 on, 10 off.
        p.setPathEffect( new DashPathEffect( new float[] { width * 5, width * 5 }, 0 ) );
        // The points are drawn without any offset.
        g.drawPath( toPath( points, 0, 0 ), p );
    }

    public static void fillRect( Canvas g, int x, int y, int width, int height, int color, int alpha )
    {
        Paint p = new Paint();
        p.setStyle( Paint.Style.FILL );
        p.setColor( color );
        // Setting alpha after the colour overrides the colour's own alpha, so the order of these
        // two calls matters.
        p.setAlpha( alpha );
        g.drawRect( x, y, x + width, y + height, p );
    }

    /**
     * 描边文字：先以边色描边，再以主色填充；字号与对齐取自p
     */
    public static void drawMapText( Canvas g, String text, int x, int y, int mainColor, int sideColor, Paint p )
    {
        if ( text == null || text.length() == 0 )
        {
            return;
        }
        // The outline is drawn first and the fill on top, so the outline shows only as a rim. The
        // caller's paint is left with FILL style and mainColor.
        p.setStyle( Paint.Style.STROKE );
        // A fixed 3-pixel outline, whatever the text size.
        p.setStrokeWidth( 3 );
        p.setColor( sideColor );
        g.drawText( text, x, y, p );

        p.setStyle( Paint.Style.FILL );
        p.setColor( mainColor );
        g.drawText( text, x, y, p );
    }
}
