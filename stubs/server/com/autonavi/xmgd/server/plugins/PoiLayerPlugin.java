/*
 * Stand-in for a map-layer plugin of the maker's plugin catalogue: the class inside the jar that
 * OwnerServiceEndpoint serves. It answers useLayer with the parking lots of a small fixed table
 * that lie within 0.05 degrees of the map centre given in the request bundle (ints map_lon and
 * map_lat, millionths of a degree); each POI carries lon and lat in the same unit.
 */
package com.autonavi.xmgd.server.plugins;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiLayerPlugin implements ILayerPlugin {
    private static final int[][] LOTS = { { 116397000, 39909000 }, { 116410000, 39915000 }, { 121470000, 31230000 } };
    private boolean loaded;

    @Override
    public String load(Context context, Resources resources, String intent, Bundle param) {
        loaded = true;
        return null;
    }

    @Override
    public String unload() {
        loaded = false;
        return null;
    }

    @Override
    public boolean isLoad() {
        return loaded;
    }

    @Override
    public void updateResources(Context context, Resources res) {
    }

    @Override
    public void onConfigChanged(Bundle bundle) {
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public String getTitle(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.equals(locale) ? "图层" : "Layer";
    }

    @Override
    public void useLayer(ILayerUseCallback callback, Bundle data) {
        int x = data.getInt("map_lon");
        int y = data.getInt("map_lat");
        List<Bundle> pois = new ArrayList<Bundle>();
        for (int[] lot : LOTS) {
            if (Math.abs(lot[0] - x) < 50000 && Math.abs(lot[1] - y) < 50000) {
                Bundle poi = new Bundle();
                poi.putInt("lon", lot[0]);
                poi.putInt("lat", lot[1]);
                poi.putString("name", "POI " + pois.size());
                poi.putInt("icon_index", 0);
                pois.add(poi);
            }
        }
        callback.onLayerResult(pois, new Bitmap[] { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) });
    }

    @Override
    public void unuseLayer() {
    }

    @Override
    public Bundle executeOpera(Bundle data) {
        return null;
    }

    @Override
    public void startOpera(ILayerOperaCallback callback, Bundle data) {
        callback.onOperaError("no operation");
    }
}
