/*
 * Keeps the last ten GPS fixes as engine map coordinates and turns them into custom map elements
 * drawn with a small red dot, so raw positions can be shown as a trail. addLocation converts each
 * fix and asks NaviLogic to repaint; getTrailElements projects the stored points to screen
 * positions. Both stop early, returning nothing or null, when NaviSettings is missing or
 * ORIGIN_CAR is 0. The constructor registers the dot bitmap in BitmapCache under the GPS_SIGNAL
 * id, and getTrailElements looks it up again by index. release recycles the bitmap and drops the
 * points.
 */
package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.NaviSettings;

import java.util.ArrayList;

public class GpsTrailLayer {
    private static GpsTrailLayer instance = null;
    /**
     * Cap on the trail length; once it is reached, addLocation evicts the oldest point before
     * adding a new one.
     */
    private static final int MAX_ORIGIN_SIZE = 10;

    private Bitmap signalBitmap;
    private ArrayList<GCoord> points = new ArrayList<GCoord>();

    private GpsTrailLayer() {
        // A 30×30 bitmap holding a filled, anti-aliased red circle of radius 15 centred at
        // (15,15), so the dot fills the bitmap edge to edge.
        signalBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signalBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        canvas.drawCircle(15, 15, 15, paint);
        // Registering the bitmap lets getTrailElements refer to the dot by its BitmapCache index
        // when building GCustomElement objects.
        BitmapCache.getInstance().addBitmap(
                MapIconCategory.GPS_SIGNAL.id, signalBitmap);
    }

    public static GpsTrailLayer getInstance() {
        if (instance == null) {
            instance = new GpsTrailLayer();
        }
        return instance;
    }

    /**
     * Once instance is null, the next getInstance creates a new bitmap and registers it again.
     */
    public static void release() {
        if (instance != null) {
            if (instance.signalBitmap != null) {
                instance.signalBitmap.recycle();
                instance.signalBitmap = null;
            }
            if (instance.points != null) {
                instance.points.clear();
                instance.points = null;
            }
        }

        instance = null;
    }

    /**
     * 将 GPS 位置转换为地图坐标并加入轨迹，最多保留 10 个点，超出时先删除最旧的点。
     */
    public void addLocation(Location location) {
        if (NaviSettings.getInstance() == null)
            return;

        if (NaviSettings.getInstance().getSettingValue(
                NaviSettings.ORIGIN_CAR) == 0) {
            return;
        }

        if (NaviLogic.shareInstance() != null) {
            // FIFO eviction: with ten points stored, index 0 (the oldest) is removed, so the list
            // never grows past MAX_ORIGIN_SIZE.
            if (points.size() >= MAX_ORIGIN_SIZE) {
                points.remove(0);
            }

            // WGSToGDCoord writes its result into this one-slot output array, and slot 0 is then
            // read back as the converted point.
            GCoord[] gdCoords = new GCoord[1];
            gdCoords[0] = new GCoord(0, 0);
            // Degrees are scaled to integer millionths of a degree, truncated by the cast; for
            // example, longitude 116.397128 becomes 116397128.
            GCoord point = new GCoord(
                    (int) (Double.valueOf(location.getLongitude()) * 1E6),
                    (int) (Double.valueOf(location.getLatitude()) * 1E6));
            NaviLogic.shareInstance().WGSToGDCoord(point, gdCoords);
            points.add(gdCoords[0]);

            // Repaints the map so the new point is drawn.
            NaviLogic.shareInstance().repaintMap();
        }
    }

    public ArrayList<GCustomElement> getTrailElements() {
        if (NaviSettings.getInstance() == null) {
            return null;
        }

        if (NaviSettings.getInstance().getSettingValue(
                NaviSettings.ORIGIN_CAR) == 0) {
            return null;
        }

        // With no stored points there is nothing to draw, so the method returns null rather than
        // an empty list.
        if (points == null || points.size() == 0) {
            return null;
        }
        ArrayList<GCustomElement> elements = null;

        if (NaviLogic.shareInstance() != null) {
            int count = points.size();
            // Clamps the count to the cap; addLocation already keeps the list at ten points or
            // fewer.
            if (count > MAX_ORIGIN_SIZE) {
                count = MAX_ORIGIN_SIZE;
            }

            elements = new ArrayList<GCustomElement>();
            for (int i = 0; i < count; i++) {
                GCoord point = points.get(i);
                GFCoord screen = NaviLogic.shareInstance().geoToScreenCoord(
                        point);
                // Points that geoToScreenCoord cannot project (it returns null) are skipped, so
                // the list may be shorter than points or even empty. If NaviLogic is missing, null
                // is returned instead.
                if (screen != null) {
                    GCustomElement element = new GCustomElement(BitmapCache
                            .getInstance().indexOf(
                                    MapIconCategory.GPS_SIGNAL.id),
                            (int) screen.x, (int) screen.y);
                    elements.add(element);
                }
            }
        }
        return elements;
    }
}
