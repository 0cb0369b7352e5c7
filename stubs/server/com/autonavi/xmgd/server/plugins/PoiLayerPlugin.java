/*
 * Stand-in for a map-layer plugin of the maker's plugin catalogue: the class inside the jar that
 * OwnerServiceEndpoint serves. It answers useLayer with the parking lots of a small fixed table
 * that lie within 0.05 degrees of the map centre given in the request bundle.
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
    private static final double[][] LOTS = { { 116.397, 39.909 }, { 116.410, 39.915 }, { 121.47, 31.23 } };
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
        double x = data.getDouble("x") ;
        double y = data.getDouble("y");
        List<Bundle> pois = new ArrayList<Bundle>();
        for (double[] lot : LOTS) {
            if (Math.abs(lot[0] - x) < 0.05 && Math.abs(lot[1] - y) < 0.05) {
                Bundle poi = new Bundle();
                poi.putDouble("x", lot[0]);
                poi.putDouble("y", lot[1]);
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
