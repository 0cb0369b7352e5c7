/*
 * Keeps a list of POI layers and renders them over the map in three ways. Each layer is a POI list
 * paired with category ids, icons and an optional click rectangle. draw paints icons on a Canvas,
 * getElementsToShow turns visible POIs into engine GCustomElements that refer to icons by
 * BitmapCache index, and getTouchPoi finds the POI near a touch. All three project geographic
 * coordinates to the screen through the shared NaviLogic instance and walk the layers from the
 * last added to the first. addPoiLayer registers each layer's icons with BitmapCache, which
 * getElementsToShow reads back.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xmgd.controls.BitmapCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;

public class PoiLayerObject {

    /**
     * Insertion order matters: every reader walks the list backwards, so the most recently added
     * layer is visited first.
     */
    private ArrayList<PoiLayerData> mPoiLayerList = new ArrayList<PoiLayerData>();

    /**
     * Scratch value that draw, getElementsToShow and getTouchPoi overwrite with each POI's
     * coordinate before reading it.
     */
    private GCoord geoCoord = new GCoord();

    /**
     * Builds a geographic bounding box for the whole screen by projecting the four screen corners
     * and taking the smallest and largest x and y, so a rotated map still fits inside. Returns
     * {min corner, max corner}, or null when NaviLogic is absent or any projection fails.
     */
    private GCoord[] getScreenOutRect(Context context) {
        GCoord screenRect[] = null;
        int[] size = Tool.getScreenSize(context);

        if (null != NaviLogic.shareInstance()) {

            GFCoord fUpLeftCoord = new GFCoord(0, 0);
            GFCoord fDownLeftCoord = new GFCoord(0, size[1]);
            GFCoord fUpRightCoord = new GFCoord(size[0], 0);
            GFCoord fDownRightCoord = new GFCoord(size[0], size[1]);

            GCoord gUpLeftCoord = NaviLogic.shareInstance().screenToGeoCoord(fUpLeftCoord);
            GCoord gDownLeftCoord = NaviLogic.shareInstance().screenToGeoCoord(fDownLeftCoord);
            GCoord gUpRightCoord = NaviLogic.shareInstance().screenToGeoCoord(fUpRightCoord);
            GCoord gDownRightCoord = NaviLogic.shareInstance().screenToGeoCoord(fDownRightCoord);

            if (null != gUpLeftCoord && null != gDownLeftCoord && null != gUpRightCoord
                    && null != gDownRightCoord) {

                // Example: projected x values 100, 140, 90 and 130 give x_min 90 and x_max 140; y
                // is handled the same way.
                int x_min = gUpLeftCoord.x;
                int x_max = gUpLeftCoord.x;
                x_max = Math.max(gDownLeftCoord.x, x_max);
                x_max = Math.max(gUpRightCoord.x, x_max);
                x_max = Math.max(gDownRightCoord.x, x_max);
                x_min = Math.min(gDownLeftCoord.x, x_min);
                x_min = Math.min(gUpRightCoord.x, x_min);
                x_min = Math.min(gDownRightCoord.x, x_min);

                int y_min = gUpLeftCoord.y;
                int y_max = gUpLeftCoord.y;
                y_max = Math.max(gDownLeftCoord.y, y_max);
                y_max = Math.max(gUpRightCoord.y, y_max);
                y_max = Math.max(gDownRightCoord.y, y_max);
                y_min = Math.min(gDownLeftCoord.y, y_min);
                y_min = Math.min(gUpRightCoord.y, y_min);
                y_min = Math.min(gDownRightCoord.y, y_min);

                GCoord lu = new GCoord(x_min, y_min);
                GCoord rd = new GCoord(x_max, y_max);

                screenRect = new GCoord[] {
                        lu, rd
                };
            }
        }

        return screenRect;
    }

    /**
     * Tests each axis against the two corners whichever way round they lie. With lu.x 90 and rd.x
     * 140, as getScreenOutRect builds them, 100 passes (above 90, at most 140) and 80 fails. 90
     * itself also fails: it takes the second branch and is not at least 140. So the low edge is
     * excluded and the high edge included.
     */
    private boolean isInScreen(GCoord lu, GCoord rd, GCoord geo) {

        boolean x_ok = (geo.x > lu.x) ? geo.x <= rd.x : geo.x >= rd.x;
        boolean y_ok = (geo.y > lu.y) ? geo.y <= rd.y : geo.y >= rd.y;

        return x_ok && y_ok;
    }

    /**
     * icons is a flat array of pairs {category id, drawable resource id, ...} and must have even
     * length. Each resource is decoded to a Bitmap and each id boxed to Integer, the form
     * PoiLayerData.make reads; null icons gives a layer with no categories.
     */
    public void addPoiLayer(ArrayList<?> pois, int[] icons, Rect click) {

        Object[] objects = null;

        if (null != icons) {
            objects = new Object[icons.length];

            for (int i = 0; i < icons.length; i += 2) {
                objects[i] = icons[i];

                objects[i + 1] = BitmapFactory.decodeResource(Tool.getTool().getApplicationContext()
                        .getResources(), icons[i + 1]);
            }
        }

        addPoiLayer(pois, objects, click);
    }

    public void addPoiLayer(ArrayList<?> pois, Object[] icons, Rect click) {

        // Layers are matched by list identity, not equals, so adding the same ArrayList again does
        // nothing, while an equal copy becomes a second layer.
        Iterator<PoiLayerData> it = mPoiLayerList.iterator();
        while (it.hasNext()) {
            PoiLayerData date = (PoiLayerData) it.next();
            if (date.pois == pois) {
                return;
            }
        }

        PoiLayerData data = PoiLayerData.make(pois, icons, click);
        mPoiLayerList.add(data);

        // Registers the category ids with their bitmaps so getElementsToShow can later fetch the
        // GBitmap and cache index for each id.
        BitmapCache.getInstance().addBitmaps(data.poiType, data.poiBmp);
    }

    // 生成每页的搜索结果，包括icon
    void draw(Canvas canvas) {

        int layerCount = mPoiLayerList.size();
        for (int layerNo = 0; layerNo < layerCount; layerNo++) {
            // Backwards walk: the first-added layer is painted last, so its icons end up on top.
            PoiLayerData data = mPoiLayerList.get(layerCount - layerNo - 1);
            ArrayList pois = data.pois;
            int[] iconType = data.poiType;
            Bitmap[] poiBmp = data.poiBmp;

            if (null == pois)
                continue;

            if (null == iconType)
                continue;

            int count = pois.size();

            Paint paint = new Paint();
            for (int i = 0; i < count; i++) {

                GPoi poi = (GPoi) pois.get(i);
                geoCoord = poi.Coord;

                GFCoord fCoord = null;
                if (null != NaviLogic.shareInstance()) {
                    fCoord = NaviLogic.shareInstance().geoToScreenCoord(geoCoord);
                }

                if (null == fCoord) {
                    continue;
                }

                int screenX = (int) fCoord.x;
                int screenY = (int) fCoord.y;

                // Projected points at or beyond the left or top edge are skipped; points past the
                // right or bottom edge are not filtered here.
                if (screenX <= 0 || screenY <= 0) {
                    continue;
                }

                int type = -1;
                int iconCount = iconType.length;
                // Each category id's bitmap is at the same index: typeNo 2 uses poiBmp[2]. A
                // one-element iconType matches every POI.
                for (int typeNo = 0; typeNo < iconCount; typeNo++) {

                    if ((iconType.length != 1) && (poi.lCategoryID != iconType[typeNo])) {
                        continue;
                    }

                    type = typeNo;

                    break;
                }

                if (-1 == type) {
                    continue;
                }

                if (null == poiBmp[type]) {
                    continue;
                }

                // Centres the icon on the point: with screenX 200 and a bitmap 32 wide, left is
                // 200 - 16 = 184.
                int left = screenX - (poiBmp[type].getWidth() >> 1);
                int top = screenY - (poiBmp[type].getHeight() >> 1);

                canvas.drawBitmap(poiBmp[type], left, top, paint);
            }

        }

    }

    // 获取引擎所需要显示的icon 和 location
    public GCustomElement[] getElementsToShow(Context context) {

        ArrayList<GCustomElement> cls = new ArrayList<GCustomElement>();

        if (null == mPoiLayerList)
            return null;

        int layerCount = mPoiLayerList.size();

        // toArray with a typed array returns a GCustomElement[], so no layers yields a zero-length
        // array, not null.
        if (layerCount <= 0) {
            // No Elements to show
            Object[] objects = cls.toArray(new GCustomElement[cls.size()]);
            GCustomElement[] el = (objects instanceof GCustomElement[]) ? (GCustomElement[]) objects
                    : null;
            return el;
        }

        // Computed once per call; when it is null, fCoord below stays null and every POI is
        // skipped, so no elements are returned.
        GCoord[] geoRect = getScreenOutRect(context);

        for (int layerNo = 0; layerNo < layerCount; layerNo++) {

            int index = layerCount - layerNo - 1;
            PoiLayerData data = mPoiLayerList.get(index);

            if (null == data) {
                continue;
            }

            ArrayList pois = data.pois;
            int[] iconType = data.poiType;

            if (null == pois) {
                continue;
            }

            if (null == iconType) {
                continue;
            }

            int count = pois.size();

            for (int i = 0; i < count; i++) {

                GPoi poi = (GPoi) pois.get(i);

                if (null == poi) {
                    continue;
                }

                geoCoord = poi.Coord;
                GFCoord fCoord = null;

                if (null != geoRect) {
                    if (!isInScreen(geoRect[0], geoRect[1], geoCoord)) {
                        continue;
                    }

                    if (null != NaviLogic.shareInstance()) {
                        fCoord = NaviLogic.shareInstance().geoToScreenCoord(geoCoord);
                    }
                }

                if (null == fCoord) {
                    continue;
                }

                int screenX = (int) fCoord.x;
                int screenY = (int) fCoord.y;

                if (screenX <= 0 || screenY <= 0) {
                    continue;
                }

                int iconCount = iconType.length;
                // As in draw, every index of iconType is compared here.
                for (int typeNo = 0; typeNo < iconCount; typeNo++) {

                    // A POI gets an element only when its category id equals an entry, and the
                    // first equal entry ends the search; a one-entry iconType is matched the same
                    // way.
                    if (iconType[typeNo] == poi.lCategoryID) {

                        int type = iconType[typeNo];
                        GBitmap bitmap = BitmapCache.getInstance().getBitmap(type);

                        // The element carries the category's BitmapCache index, not the category
                        // id itself.
                        int id = BitmapCache.getInstance().indexOf(type);

                        if (null != bitmap) {
                            int height = bitmap.nHeight;

                            // The y is raised by half the icon height: screenY 300 with a 40-pixel
                            // bitmap gives 280. Categories whose bitmap the cache lacks add
                            // nothing but still end the search.
                            GCustomElement element = new GCustomElement(id, screenX, screenY
                                    - (height >> 1));
                            cls.add(element);
                        }

                        break;
                    }
                }
            }
        }

        Object[] objects = cls.toArray(new GCustomElement[cls.size()]);
        GCustomElement[] el = (objects instanceof GCustomElement[]) ? (GCustomElement[]) objects
                : null;

        return el;
    }

    public NaviPoi getTouchPoi(int screenX, int screenY) {
        int size = mPoiLayerList.size();

        for (int i = 0; i < size; i++) {
            PoiLayerData data = mPoiLayerList.get(size - i - 1);
            ArrayList pois = data.pois;
            Rect clickRect = data.click;

            if (null == pois)
                continue;

            // Layers without a click rectangle cannot be touched; the rectangle's bounds are not
            // otherwise used.
            if (null == clickRect)
                continue;

            // Hit tolerance in pixels, read from a dimension resource. A POI counts as touched
            // when both |dx| and |dy| are within it, which is a square around the point: with gap
            // 20, a POI at (100, 100) is hit by a touch at (115, 90).
            int gap = (int) (Tool.getTool().getApplicationContext().getResources()
                    .getDimension(2131361856));
            int count = pois.size();

            for (int listNo = 0; listNo < count; listNo++) {

                // Touchable layers must hold NaviPoi elements; the first POI within range is
                // returned, newest layer first.
                NaviPoi poi = (NaviPoi) pois.get(listNo);
                geoCoord = poi.Coord;

                GFCoord fCoord = null;
                if (null != NaviLogic.shareInstance()) {
                    fCoord = NaviLogic.shareInstance().geoToScreenCoord(geoCoord);
                }

                if (null == fCoord) {
                    continue;
                }

                int x = (int) fCoord.x;
                int y = (int) fCoord.y;

                if (x <= 0 || y <= 0) {
                    continue;
                }

                if ((Math.abs(x - screenX) <= gap) && (Math.abs(y - screenY) <= gap)) {

                    return poi;
                }
            }
        }

        return null;
    }

    public void removeAllPoiLayer() {
        mPoiLayerList.clear();
    }

    /**
     * Removes the first layer whose list is the same object as pois and reports whether one was
     * removed; an equal but distinct list matches nothing, and BitmapCache is left untouched.
     */
    public boolean removePoiLayer(ArrayList<?> pois) {

        PoiLayerData layer = null;
        boolean result = false;

        Iterator<PoiLayerData> it = mPoiLayerList.iterator();
        while (it.hasNext()) {
            layer = (PoiLayerData) it.next();
            if (layer.pois == pois) {
                result = mPoiLayerList.remove(layer);
                break;
            }
        }

        return result;
    }


    /**
     * 一层POI：POI列表、各类别id及其图标、可点击区域。
     */
    static class PoiLayerData {
        /**
         * Kept by reference, not copied, so later changes to the list show on the next draw.
         */
        ArrayList pois;
        /**
         * poiType[i] and poiBmp[i] describe the same category; both arrays are null when the layer
         * was made without icons.
         */
        int[] poiType;
        Bitmap[] poiBmp;
        Rect click;

        /**
         * icons为成对的{类别id(Integer), 图标(Bitmap), ...}，为null时该层没有类别和图标
         */
        static PoiLayerData make(ArrayList<?> pois, Object[] icons, Rect click) {
            PoiLayerData data = new PoiLayerData();
            data.pois = pois;
            data.click = click;
            if (icons != null) {
                // A trailing unpaired element is ignored: {5, bmpA, 7, bmpB} gives poiType [5, 7]
                // and poiBmp [bmpA, bmpB].
                int count = icons.length / 2;
                data.poiType = new int[count];
                data.poiBmp = new Bitmap[count];
                for (int i = 0; i < count; i++) {
                    data.poiType[i] = ((Integer) icons[i * 2]).intValue();
                    data.poiBmp[i] = (Bitmap) icons[i * 2 + 1];
                }
            }
            return data;
        }
    }
}
