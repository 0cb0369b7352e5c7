/*
 * Draws hand-built junction zoom objects with GZoomObjectDrawer under Robolectric's native
 * graphics mode, so real pixels can be read back. Each test builds a road, a route, an arrow tail
 * and names with junction, draws a 400 by 300 bitmap, and compares chosen pixels with the corner
 * pixel at (5, 5), taken as the background.
 */
package com.plugin.installapk.zoomview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.autonavi.xm.navigation.engine.dto.GFPoint;
import com.autonavi.xm.navigation.engine.dto.GLineObject;
import com.autonavi.xm.navigation.engine.dto.GLineTile;
import com.autonavi.xm.navigation.engine.dto.GPathObject;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.GZoomPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The junction image that AR and highway mode show: GZoomObjectDrawer draws the engine's vector
 * zoom object (roads, route, turn arrow, names) into its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunctionDrawTest {

	private static GFPoint pt(float x, float y) {
		GFPoint p = new GFPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	private static GLineObject line(int type, GFPoint... points) {
		GLineObject l = new GLineObject();
		l.cTypeDt = type;
		// The varargs array is stored as the line's points, not copied.
		l.pPntArray = points;
		return l;
	}

	/** A road from west to east; the route runs on it to x 200, then the turn arrow to x 250. */
	private static GZoomObject junction(GFPoint[] road, GFPoint[] route, GFPoint[] tail, GZoomPoint[] names) {
		GZoomObject zoom = new GZoomObject();
		zoom.nFlag = 0;
		GLineTile tile = new GLineTile();
		tile.pstLine = new GLineObject[] { line(0, road) };
		// Each count field mirrors its array's length, and nPointNum is names.length, which is 0
		// in the empty test.
		tile.nLineNum = 1;
		zoom.pstLineTile = new GLineTile[] { tile };
		zoom.nLineTileNum = 1;
		GPathObject path = new GPathObject();
		path.pstLine = new GLineObject[] { line(0x20, route) };
		path.nLineNum = 1;
		path.pstArrowTail = new GLineObject[] { line(0, tail) };
		path.stArrow = pt(250, 150);
		path.nAngle = 0;
		zoom.stPath = path;
		zoom.pstPoint = names;
		zoom.nPointNum = names.length;
		return zoom;
	}

	@Test
	public void drawsRoadsRouteAndTurnArrow() {
		GZoomPoint name = new GZoomPoint();
		name.czName = "长安街";
		name.stPnt = pt(60, 100);
		GZoomObject zoom = junction(new GFPoint[] { pt(20, 150), pt(380, 150) }, new GFPoint[] { pt(50, 150), pt(200, 150) },
				new GFPoint[] { pt(200, 150), pt(250, 150) }, new GZoomPoint[] { name });

		Bitmap bmp = new GZoomObjectDrawer(400, 300).getZoomViewBitmap(zoom);

		int background = bmp.getPixel(5, 5);
		assertEquals(0xc0, Color.alpha(background));
		// (120, 150) lies where the route (x 50 to 200) overlaps the road, and the route colour is
		// what must show there.
		assertEquals(Color.rgb(0x00, 0xd8, 0xf8), bmp.getPixel(120, 150));
		// the arrow head points east from (250, 150)
		assertEquals(Color.rgb(0xf7, 0xdb, 0x48), bmp.getPixel(280, 150));
		// (340, 158) lies past the route's end, 8 pixels below the road's centre line, so the road
		// alone must cover it.
		assertNotEquals(background, bmp.getPixel(340, 158));
	}

	@Test
	public void zoomObjectWithNoPointsLeavesTheBackground() {
		GZoomObject zoom = junction(new GFPoint[0], new GFPoint[0], new GFPoint[0], new GZoomPoint[0]);

		Bitmap bmp = new GZoomObjectDrawer(400, 300).getZoomViewBitmap(zoom);

		int background = bmp.getPixel(5, 5);
		assertEquals(0xc0, Color.alpha(background));
		// stArrow is still (250, 150), yet both spots keep the background: with empty lines, not
		// even the arrow head appears.
		assertEquals(background, bmp.getPixel(120, 150));
		assertEquals(background, bmp.getPixel(280, 150));
	}
}
