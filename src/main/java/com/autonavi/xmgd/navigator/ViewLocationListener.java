/*
 * Reacts to map logic events for the view screen. A location fix is turned into a point with the
 * default road name and the car is adjusted to it; then, depending on the two flags, a tip task is
 * posted and a spoken notice is queued. A failure shows a toast chosen by error code, or the given
 * error text. Day/night and layer changes are passed on to the screen.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

class ViewLocationListener
        implements IMapLogic.IMapLogicCallback
{
    final MapFordView view;

    ViewLocationListener(MapFordView fordView)
    {
        this.view = fordView;
    }

    public void onAPSLocationChanged(Location location, boolean playTts, boolean isFirstLocation)
    {
        // Degrees are scaled by 1,000,000 and truncated by the int cast. For example, longitude
        // 116.397128 becomes 116397128, and any further digits are dropped.
        int x = (int)(location.getLongitude() * 1000000.0D);
        int y = (int)(1000000.0D * location.getLatitude());
        GCoord coord = new GCoord(x, y);
        // The point is created with the app's system language. Its name is then set to the default
        // road name string before the point is used.
        NaviPoi poi = new NaviPoi(coord, Tool.getSystemLanguage(this.view.getApplicationContext()));
        poi.szName = this.view.getString(R.string.default_road_name);
        // The car is adjusted on every fix; the tip is posted through autoLocateHelper only when
        // isFirstLocation is false.
        this.view.naviLogic4.adjustCar(coord);
        if (!isFirstLocation)
            this.view.autoLocateHelper.postTask(new ViewLocationAdjustRunnable(this, poi));
        // Looked up on every fix but queued for speech only when playTts is set.
        String tip = Tool.getString(this.view.getApplicationContext(), R.string.toast_networklocation);
        if (playTts)
        {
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
        // Only the two APS codes listed here get their own message; any other code falls back to
        // the general cannot-position text.
        switch (errorCode)
        {
        case APS_ERROR_CODE_NETWORK_ERROR:
            message = this.view.getResources().getString(R.string.toast_cannotposition_network_error);
            break;
        case APS_ERROR_CODE_SET_START_FAIL:
            message = this.view.getResources().getString(R.string.toast_cannotposition_setstart_fail);
            break;
        default:
            message = this.view.getResources().getString(R.string.toast_cannotposition);
            break;
        }
        Tool.getTool().showToast(message, this.view.getApplicationContext());
    }

    public void onAPSLocationFailed(String error)
    {
        // The error text is shown exactly as received, with no resource lookup.
        Tool.getTool().showToast(error, this.view.getApplicationContext());
    }

    public void onDayNightChanged(boolean isDay)
    {
        this.view.onDayNightChanged(isDay);
    }

    public void onMapLayerItemChanged()
    {
        // The enabled layers are fetched again on every change, and notifyDataSetChanged must
        // follow setLayers for the list to redraw.
        this.view.layerAdapter.setLayers(this.view.mapLayerLogic.getEnableLayerItems());
        this.view.layerAdapter.notifyDataSetChanged();
    }
}
