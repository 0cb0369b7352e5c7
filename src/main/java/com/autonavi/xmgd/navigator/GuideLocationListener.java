/*
 * Receives map-logic callbacks for MapFordGuide and turns them into guide actions. A location fix
 * becomes the route start and triggers a recalculation, and can be announced by speech. Failures
 * become toasts, day/night changes are passed on to the guide, and layer changes refill its layer
 * adapter. Every method works through the guide given to the constructor.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

class GuideLocationListener
        implements IMapLogic.IMapLogicCallback
{
    private MapFordGuide guide;

    GuideLocationListener(MapFordGuide fordGuide)
    {
        this.guide = fordGuide;
    }

    public void onAPSLocationChanged(Location location, boolean playTts, boolean isFirstLocation)
    {
        // Degrees are scaled by 1,000,000 and truncated toward zero, so longitude 116.5 becomes
        // 116500000; latitude is scaled the same way.
        int x = (int)(location.getLongitude() * 1000000.0D);
        int y = (int)(1000000.0D * location.getLatitude());
        GCoord coord = new GCoord(x, y);
        NaviPoi poi = new NaviPoi(coord, Tool.getSystemLanguage(this.guide.getApplicationContext()));
        poi.szName = this.guide.getString(R.string.default_road_name);
        // The route is recalculated only when a RouteManager exists and accepts the new start.
        // Otherwise the fix leaves the current route unchanged.
        if ((RouteManager.getInstance() != null) && (RouteManager.getInstance().addStart(poi) == GStatus.GD_ERR_OK))
            RouteManager.getInstance().reCalRoute(GCalRouteType.GROU_CAL_RECAL);
        // The message is looked up on every fix but queued for speech only when playTts is
        // set.
        String tip = Tool.getString(this.guide.getApplicationContext(), R.string.toast_networklocation);
        if (playTts)
        {
            // The announcement is queued with kind 0 and priority 0, carrying the same text that
            // was looked up above.
            TtsItem ttsItem = new TtsItem();
            ttsItem.kind = 0;
            ttsItem.text = tip;
            ttsItem.priority = 0;
            TtsManager.getInstance().enqueue(ttsItem);
        }
    }

    public void onAPSLocationFailed(int errorCode)
    {
        String message;
        // Two known error codes get their own messages; any other code falls back to the generic
        // cannot-position text.
        switch (errorCode)
        {
        case APS_ERROR_CODE_NETWORK_ERROR:
            message = this.guide.getResources().getString(R.string.toast_cannotposition_network_error);
            break;
        case APS_ERROR_CODE_SET_START_FAIL:
            message = this.guide.getResources().getString(R.string.toast_cannotposition_setstart_fail);
            break;
        default:
            message = this.guide.getResources().getString(R.string.toast_cannotposition);
            break;
        }
        Tool.getTool().showToast(message, this.guide.getApplicationContext());
    }

    public void onAPSLocationFailed(String error)
    {
        Tool.getTool().showToast(error, this.guide.getApplicationContext());
    }

    public void onDayNightChanged(boolean isDay)
    {
        this.guide.onDayNightChanged(isDay);
    }

    public void onMapLayerItemChanged()
    {
        // Replaces the adapter's items with the layers the map layer logic reports as enabled,
        // then redraws the list.
        this.guide.layerAdapter.setLayers(this.guide.mapLayerLogic.getEnableLayerItems());
        this.guide.layerAdapter.notifyDataSetChanged();
    }
}
