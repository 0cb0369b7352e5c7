/*
 * Renders a junction zoom image into one reusable ARGB bitmap whose size is fixed at construction.
 * getZoomViewBitmap clears that bitmap to transparent and then chooses a path by nFlag. The vector
 * path draws a background, layered road strokes, the route and turn arrow through drawPath, and
 * road names. The raster path decodes a picture, overlays arrow images with their corner colour
 * made transparent, and scales the result into the bitmap. The same Bitmap object is returned on
 * every call, so each call overwrites the previous image.
 */
package com.plugin.installapk.zoomview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFPoint;
import com.autonavi.xm.navigation.engine.dto.GLineObject;
import com.autonavi.xm.navigation.engine.dto.GLineTile;
import com.autonavi.xm.navigation.engine.dto.GPathObject;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;

public class GZoomObjectDrawer
{
    private static final int COLOR_ARROW_SIDE = Color.BLACK;
    private static final int COLOR_ARROW_MAIN = Color.rgb(0xf7, 0xdb, 0x48);

    private static final int COLOR_ROUTE_SIDE = Color.rgb(0x00, 0xd8, 0xf8);
    private static final int COLOR_ROUTE_LINE = Color.rgb(0x00, 0xd8, 0xf8);
    private static final int COLOR_ROUTE_PASSED = Color.GRAY;

    private static final int COLOR_ROAD_SIDE = Color.rgb(40, 40, 40);
    private static final int COLOR_ROAD_MAIN = Color.rgb(120, 120, 120);
    private static final int COLOR_ROAD_NAME_SIDE = Color.BLACK;
    private static final int COLOR_ROAD_NAME_MAIN = Color.WHITE;

    private static final int COLOR_ROAD_MID = Color.WHITE;
    private static final int COLOR_BACKGROUND = Color.GRAY;

    private static final int TEXT_SIZE_ROAD_NAME = 30;
    /**
     * Alpha of 192 out of 255, used for the vector background fill and the road strokes.
     */
    private static final int DEFAULT_ALPHA = 0xc0;

    /**
     * Stroke widths in pixels. Turn arrows are drawn at WIDTH_ARROW + 4 = 24.
     */
    private static final int WIDTH_ARROW = 20;
    private static final int WIDTH_ROUTE = 20;
    private static final int WIDTH_ROAD_SIDE = 25;
    private static final int WIDTH_ROAD_MAIN = 22;
    private static final int WIDTH_ROAD_MID = 2;

    private static final double RADIAN = 0.017444444444444446;

    /**
     * Shared drawing target. Both fields are null after a failed allocation.
     */
    private Bitmap mZoomPaper;
    private Canvas mZoomCanvas;

    private int mWidth = 0;
    private int mHeight = 0;

    public GZoomObjectDrawer( int width, int height )
    {
        createZoomGraphics( width, height );
    }

    /**
     * Recycles any earlier bitmap before allocating a new one. On OutOfMemoryError both fields are
     * left null, and getZoomViewBitmap then returns null.
     */
    private void createZoomGraphics( int width, int height )
    {
        try
        {
            if ( mZoomPaper != null )
            {
                mZoomCanvas = null;
                mZoomPaper.recycle();
            }

            mWidth = width;
            mHeight = height;

            mZoomPaper = Bitmap.createBitmap( mWidth, mHeight, Bitmap.Config.ARGB_8888 );
            // setHasAlpha exists only from API level 12.
            if ( Build.VERSION.SDK_INT >= 12 )
                mZoomPaper.setHasAlpha( true );
            mZoomCanvas = new Canvas( mZoomPaper );
        }
        catch ( OutOfMemoryError e )
        {
            e.printStackTrace();
            mZoomPaper = null;
            mZoomCanvas = null;
        }
    }

    /**
     * @brief arrow
     */
    private void drawArrow( GLineObject[] pLine, GCoord head, int nAngle, int nFillColor, int width, int nArrowBorderColor,
                            int nArrowBorderSize, Canvas g, Rect zoomRect )
    {
        // Builds one polyline from the first segment's points followed by every point of the later
        // segments, each offset by zoomRect's top-left corner. pLine[0] must have at least one
        // point.
        Path arrowPath = new Path();
        arrowPath.moveTo( (int) pLine[0].pPntArray[0].x + zoomRect.left, (int) pLine[0].pPntArray[0].y + zoomRect.top );
        for ( int j = 1; j < pLine[0].pPntArray.length; ++j )
        {
            arrowPath.lineTo( (int) pLine[0].pPntArray[j].x + zoomRect.left, (int) pLine[0].pPntArray[j].y + zoomRect.top );
        }

        for ( int i = 1; i < pLine.length; ++i )
        {
            for ( GFPoint element : pLine[i].pPntArray )
            {
                arrowPath.lineTo( (int) element.x + zoomRect.left, (int) element.y + zoomRect.top );
            }
        }

        // Border first, then the fill on top of it
        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
        p.setAntiAlias( true );
        p.setStyle( Paint.Style.STROKE );
        p.setStrokeCap( Paint.Cap.ROUND );
        p.setStrokeJoin( Paint.Join.ROUND );

        p.setColor( nArrowBorderColor );
        // The border stroke is wider by nArrowBorderSize, so the fill drawn over it leaves half of
        // that on each side. For example, width 24 and border 2 give a 26 px stroke and a 1 px
        // rim.
        p.setStrokeWidth( width + nArrowBorderSize );
        g.drawPath( arrowPath, p );

        p.setColor( nFillColor );
        p.setStrokeWidth( width );
        g.drawPath( arrowPath, p );

        // Arrow head symbol: Template
        if ( head.x > 0 || head.y > 0 )
        {
            // The head is drawn only when either coordinate is positive, so (0,0) means no head.
            drawHeadTriangle( head, nAngle, nFillColor, width, nArrowBorderSize, nArrowBorderColor, g, zoomRect );
        }
    }

    private void drawHeadTriangle( GCoord head, int nAngle, int nFillColor, int width, int nArrowBorderSize, int nArrowBorderColor,
                                   Canvas storeGC, Rect zoomRect )
    {
        // For width 24, the tip length is 52 px and the half-base is 31 px.
        int line = (int) ( width * 2.2f );
        int point = (int) ( width * 1.3f );
        int sx = 0;
        int nPoint = 3;
        int left = zoomRect.left;
        int top = zoomRect.top;

        Path path = new Path();

        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
        p.setStyle( Paint.Style.FILL );

        // Moves the origin to the head point and rotates by nAngle degrees, so the triangle is
        // built pointing along +x. The restore below undoes both.
        storeGC.save();
        storeGC.translate( head.x, head.y );
        storeGC.rotate( nAngle );
        // These arrays stay zero, so the vertex offsets come only from line, point, the border
        // size and the rect corner.
        int[] polyY = new int[nPoint];
        int[] polyX = new int[nPoint];
        {
            path.reset();
            // The border triangle is enlarged by nArrowBorderSize on each side and filled first,
            // so the smaller fill triangle sits inside it.
            path.moveTo( sx + polyX[0] - nArrowBorderSize + left, top + polyY[0] );
            path.lineTo( sx + polyX[1] - nArrowBorderSize + left, top + polyY[1] + point + nArrowBorderSize );
            path.lineTo( sx + polyX[2] + line + nArrowBorderSize + left, top + polyY[2] );
            path.lineTo( sx + polyX[1] - nArrowBorderSize + left, top + polyY[1] - point - nArrowBorderSize );
            path.lineTo( sx + polyX[0] - nArrowBorderSize + left, top + polyY[0] );

            p.setColor( nArrowBorderColor );
            storeGC.drawPath( path, p );
        }

        {
            path.reset();
            path.moveTo( sx + polyX[0] + left, top + polyY[0] );
            path.lineTo( sx + polyX[1] + left, top + polyY[1] + point );
            path.lineTo( sx + polyX[2] + line + left, top + polyY[2] );
            path.lineTo( sx + polyX[1] + left, top + polyY[1] - point );
            path.lineTo( sx + polyX[0] + left, top + polyY[0] );

            p.setColor( nFillColor );
            storeGC.drawPath( path, p );
        }

        p.setStyle( Paint.Style.STROKE );
        p.setStrokeWidth( nArrowBorderSize * 2 ); // <- 设置画笔的宽度
        // Draws a short stroke across the triangle's base at x = -1, spanning ±width/2, in the
        // fill colour still set on p. For width 24 that is -12 to 12.
        storeGC.drawLine( -1, -width >> 1, -1, width >> 1, p );

        storeGC.restore();

    }

    private void drawRealZoomRoad( Canvas g, GZoomObject pZoomObject, Rect rect )
    {
        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
        // Raster drawing happens only when picture bytes exist. The decoded picture is copied as a
        // mutable ARGB bitmap so the arrows can be drawn onto it.
        if ( pZoomObject.nPicSize > 0 )
        {
            Bitmap bm = BitmapFactory.decodeByteArray( pZoomObject.pstPicData, 0, pZoomObject.nPicSize ).copy( Bitmap.Config.ARGB_8888, true );
            Canvas bmCanvas = new Canvas( bm );

            // draw arrow
            if ( pZoomObject.nArrSize > 0 )
            {
                Bitmap bmArrow = BitmapFactory.decodeByteArray( pZoomObject.pstArrData, 0, pZoomObject.nArrSize );
                if ( bmArrow != null )
                {
                    int bmArrowWidth = bmArrow.getWidth();
                    int bmArrowHeight = bmArrow.getHeight();
                    int[] newbArray1 = new int[bmArrowWidth * bmArrowHeight];
                    int[] bArray1 = new int[bmArrowWidth * bmArrowHeight];
                    bmArrow.getPixels( bArray1, 0, bmArrowWidth, 0, 0, bmArrowWidth, bmArrowHeight );

                    // 背景颜色
                    int bgcolor = bArray1[0];
                    // Every pixel equal to the top-left pixel becomes fully transparent and all
                    // other pixels are kept, so only the arrow shape is drawn onto the picture at
                    // (0,0).
                    for ( int i = 0; i < newbArray1.length; i++ )
                    {
                        if ( bArray1[i] == bgcolor )
                        {
                            newbArray1[i] = 0;
                        }
                        else
                        {
                            newbArray1[i] = bArray1[i];
                        }
                    }
                    bmCanvas.drawBitmap( newbArray1, 0, bmArrowWidth, 0, 0, bmArrowWidth, bmArrowHeight, true, p );
                }

            }

            // draw etcArrow
            if ( pZoomObject.nETCArrSize > 0 )
            {
                // Same colour keying as the main arrow, applied to the ETC arrow image.
                Bitmap bmETCArrow = BitmapFactory.decodeByteArray( pZoomObject.pstETCArrData, 0, pZoomObject.nETCArrSize );
                if ( bmETCArrow != null )
                {
                    int etcWidth = bmETCArrow.getWidth();
                    int etcHeight = bmETCArrow.getHeight();
                    int[] newbArray1 = new int[etcWidth * etcHeight];
                    int[] bArray1 = new int[etcWidth * etcHeight];
                    bmETCArrow.getPixels( bArray1, 0, etcWidth, 0, 0, etcWidth, etcHeight );

                    // 背景颜色
                    int bgcolor = bArray1[0];
                    for ( int i = 0; i < newbArray1.length; i++ )
                    {
                        if ( bArray1[i] == bgcolor )
                        {
                            newbArray1[i] = 0;
                        }
                        else
                        {
                            newbArray1[i] = bArray1[i];
                        }
                    }
                    bmCanvas.drawBitmap( newbArray1, 0, etcWidth, 0, 0, etcWidth, etcHeight, true, p );
                }

            }

            // Stretches the whole picture to fill rect, regardless of the picture's own size.
            g.drawBitmap( bm, new Rect( 0, 0, bm.getWidth(), bm.getHeight() ), rect, p );

        }

    }

    private void drawRouteLine( Canvas g, GLineObject[] line, int nLine, boolean bNoArrow, Rect rect )
    {
        if ( line == null || line.length <= 0 )
        {
            return;
        }
        int bgColor = COLOR_ROUTE_SIDE;
        int[] pCr = new int[8];
        int[] pThick = new int[8];

        if ( line != null )
        {
            int tm = 20;
            // With c = 20, getRouteCr returns 6 layers whose thicknesses run from 16 down to 1.
            int nCr = getRouteCr( bgColor, COLOR_ROUTE_LINE, tm, pCr, pThick );
            int[] pLineNum = new int[1];
            // Gradient layers for segments flagged 0x20

            for ( int i = 0; i < nCr; ++i )
            {
                for ( int sm = 0; sm < nLine; ++sm )
                {
                    // Segments with bit 0x20 set are drawn once per layer, from thickest
                    // (pThick[0] + 2 = 18) to thinnest (3), so the narrower layers sit on top.
                    if ( ( line[sm].cTypeDt & 0x20 ) != 0 )
                    {
                        pLineNum[0] = line[sm].pPntArray.length;
                        int cr = pCr[i];
                        // getRouteCr gives only RGB, so the alpha byte is forced to opaque.
                        bgColor = cr | 0xff000000;
                        GraphicCanvas.drawSmoothPath( g, line[sm].pPntArray, pThick[i] + 2, bgColor, rect.left, rect.top, true );
                    }
                }
            }
            // Remaining segments in the passed colour
            for ( int sm = 0; sm < nLine; ++sm )
            {
                if ( ( line[sm].cTypeDt & 0x20 ) == 0 )
                {
                    // Segments without the bit are drawn grey at the widest layer's thickness, 18
                    // px.
                    GraphicCanvas.drawSmoothPath( g, line[sm].pPntArray, pThick[0] + 2, COLOR_ROUTE_PASSED, rect.left, rect.top, true );
                }
            }

        }
        return;
    }

    private void drawTurnArrow( GLineObject[] line, GCoord point, int nAngle, Canvas g, Rect rect )
    {
        if ( line == null || line.length <= 0 )
        {
            return;
        }
        g.save();
        // Draws a translucent black copy offset by (3,3) as a shadow, then the real arrow on top
        // at the original position.
        g.translate( 3, 3 );
        drawArrow( line, point, nAngle, 0x66000000, WIDTH_ARROW + 4, 0x66000000, 2, g, rect );
        g.restore();
        drawArrow( line, point, nAngle, COLOR_ARROW_MAIN, WIDTH_ARROW + 4, COLOR_ARROW_SIDE, 2, g, rect );
    }

    private void drawVectorZoomRoad( Canvas g, GZoomObject pZoomObject, Rect rect )
    {
        // Mirrors the angle by changing the caller's object, so passing the same object twice
        // restores the original angle.
        pZoomObject.stPath.nAngle = 360 - pZoomObject.stPath.nAngle;
        GraphicCanvas.fillRect( g, rect.left, rect.top, rect.width(), rect.height(), COLOR_BACKGROUND, DEFAULT_ALPHA );

        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
        // Draw Road: Side
        p.setStrokeWidth( WIDTH_ROAD_SIDE );
        p.setColor( COLOR_ROAD_SIDE );
        // All side strokes are drawn before any main strokes. The 22 px main stroke over the 25 px
        // side stroke then leaves a 1.5 px dark edge on each side, and crossings do not show
        // edges.
        for ( int i = 0; i < pZoomObject.nLineTileNum; ++i )
        {
            GLineTile lineTile = pZoomObject.pstLineTile[i];
            for ( int j = 0; j < lineTile.nLineNum; ++j )
            {
                GraphicCanvas.drawSmoothPath( g, lineTile.pstLine[j].pPntArray, WIDTH_ROAD_SIDE, COLOR_ROAD_SIDE, rect.left, rect.top, true,
                        DEFAULT_ALPHA );
            }

        }

        // Draw Road: Main
        p.setStrokeWidth( WIDTH_ROAD_MAIN );
        p.setColor( COLOR_ROAD_MAIN );

        for ( int i = 0; i < pZoomObject.nLineTileNum; ++i )
        {
            GLineTile lineTile = pZoomObject.pstLineTile[i];
            for ( int j = 0; j < lineTile.nLineNum; ++j )
            {
                GraphicCanvas.drawSmoothPath( g, lineTile.pstLine[j].pPntArray, WIDTH_ROAD_MAIN, COLOR_ROAD_MAIN, rect.left, rect.top, true,
                        DEFAULT_ALPHA );
            }

        }

        p.setStrokeWidth( WIDTH_ROAD_MID );
        p.setColor( COLOR_ROAD_MID );
        for ( int i = 0; i < pZoomObject.nLineTileNum; ++i )
        {
            GLineTile lineTile = pZoomObject.pstLineTile[i];
            for ( int j = 0; j < lineTile.nLineNum; ++j )
            {
                GraphicCanvas.drawDashPath( g, lineTile.pstLine[j].pPntArray, WIDTH_ROAD_MID, COLOR_ROAD_MID, true );
            }

        }

        // Draw Road name
        p.setTextAlign( Paint.Align.LEFT );
        p.setTextSize( TEXT_SIZE_ROAD_NAME );

        // The route and arrow go above the road layers but below the names, which are drawn last.
        drawPath( g, pZoomObject.stPath, rect );

        for ( int i = 0; i < pZoomObject.nPointNum; ++i )
        {

            String name = pZoomObject.pstPoint[i].czName;
            int x = (int) ( pZoomObject.pstPoint[i].stPnt.x );
            int y = (int) ( pZoomObject.pstPoint[i].stPnt.y );

            // Road names are offset by rect's corner and drawn with p's text size and left
            // alignment.
            GraphicCanvas.drawMapText( g, name, x + rect.left, y + rect.top, COLOR_ROAD_NAME_MAIN, COLOR_ROAD_NAME_SIDE, p );

        }

        int angle = pZoomObject.nCarAngle;

    }

    /**
     * Fills sm with thicknesses and rc with RGB colours blended from back to front, and returns
     * the layer count count[c]. c must be from 0 to 30. Values 0 to 7 give 0 layers, and the loops
     * then never divide by zero. With c = 20, cCount is 6, the step is 20/6 = 3, and sm becomes
     * {16,13,10,7,4,1}.
     */
    private int getRouteCr( int back, int front, int c, int[] rc, int[] sm )
    {
        int[] count = { 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8 };
        int[] num = { 0, 0, 0, 64, 80, 63, 40, 34, 32 };

        int b1 = ( back & 0x00ff0000 ) >> 16;
        int b2 = ( back & 0x0000ff00 ) >> 8;
        int b3 = ( back & 0x000000ff );
        int f1 = ( front & 0x00ff0000 ) >> 16;
        int f2 = ( front & 0x0000ff00 ) >> 8;
        int f3 = ( front & 0x000000ff );
        int cCount = count[c];
        for ( int s = 0; s < cCount; s++ )
        {
            sm[cCount - 1 - s] = ( c / cCount ) * s + 1;
        }
        for ( int s = 0; s < cCount; s++ )
        {
            // Each channel is back + num[cCount]*s*(front-back)/256, so layer 0 is exactly the
            // back colour. With 6 layers, s = 5 moves 200/256 of the way toward front; here back
            // and front are equal, so every layer gets the same colour.
            rc[s] = b3 + ( ( num[cCount] * s * ( f3 - b3 ) ) >> 8 ) | ( b2 + ( ( num[cCount] * s * ( f2 - b2 ) ) >> 8 ) ) << 8
                    | ( ( b1 + ( ( num[cCount] * s * ( f1 - b1 ) ) >> 8 ) ) << 16 );
        }
        return cCount;
    }

    public void drawPath( Canvas g, GPathObject pPath, Rect rect )
    {
        // A null path draws nothing. Any exception during drawing is printed, and whatever was
        // already drawn stays on the canvas.
        if ( pPath == null )
        {
            return;
        }
        try
        {
            drawRouteLine( g, pPath.pstLine, pPath.nLineNum, false, rect );

            if ( pPath.pstArrowTail != null && pPath.pstArrowTail.length > 0 )
            {
                // The arrow head coordinates are truncated to int.
                drawTurnArrow( pPath.pstArrowTail, new GCoord( (int) pPath.stArrow.x, (int) pPath.stArrow.y ), pPath.nAngle, g, rect );
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * 功 能:获取缩放视图的Bitmap
     * 参 数:GZoomObject 缩放内容的对象
     * 结 果:
     */
    public Bitmap getZoomViewBitmap( GZoomObject pZoomObject )
    {

        // Returns null when allocation failed in createZoomGraphics.
        if ( mZoomPaper == null || mZoomCanvas == null )
            return null;
        // Clears the whole bitmap to transparent so nothing from the previous call remains.
        setTransparentAreaForBitmap( mZoomPaper, mZoomPaper.getWidth(), mZoomPaper.getHeight(), 0, 0 );
        // Flag 0 selects vector drawing and flags 1 or 2 select raster drawing; any other flag
        // returns the cleared bitmap.
        if ( pZoomObject.nFlag == 0 )
        {
            drawVectorZoomRoad( mZoomCanvas, pZoomObject, new Rect( 0, 0, mWidth, mHeight ) );
        }
        else if ( pZoomObject.nFlag == 1 || pZoomObject.nFlag == 2 )
        {
            drawRealZoomRoad( mZoomCanvas, pZoomObject, new Rect( 0, 0, mWidth, mHeight ) );
        }

        return mZoomPaper;
    }

    /**
     * 
     * 功能:带透明效果的bitmap,用于叠加图片时颜色透明使用
     * 参数:bmpOrg 位图对象
     * 起点x x轴
     * 起点y y轴
     * 宽度: 宽度
     * 高度: 高度
     * 结果:
     */
    public Bitmap setTransparentAreaForBitmap( Bitmap bmpOrg, int width, int height, int x, int y )
    {
        if ( bmpOrg == null )
            return null;

        // Fills a width×height region of bmpOrg in place, starting at (x,y), and returns the same
        // bitmap. The region must lie inside the bitmap or setPixels throws.
        int[] pixels = new int[width * height];// 通过位图的大小创建像素点数组
        for ( int i = 0; i < height; i++ )
        {
            for ( int j = 0; j < width; j++ )
            {
                pixels[i * width + j] = 0x00000000;// 置为全透明
            }
        }
        bmpOrg.setPixels( pixels, 0, width, x, y, width, height );
        return bmpOrg;
    }
}
