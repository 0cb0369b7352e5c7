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

/**
 * Relays map-logic events to the guide screen and updates the route start from a new location fix.
 */
class GuideLocationListener
        implements IMapLogic.IMapLogicCallback
{
    private MapFordGuide guide;

    GuideLocationListener(MapFordGuide paramMapFordGuide)
    {
        this.guide = paramMapFordGuide;
    }

    public void onAPSLocationChanged(Location paramLocation, boolean paramBoolean1, boolean paramBoolean2)
    {
        // Degrees are scaled to millionths and truncated toward zero into int; e.g. 2.5 degrees
        // becomes 2500000.
        int i = (int)(paramLocation.getLongitude() * 1000000.0D);
        int j = (int)(1000000.0D * paramLocation.getLatitude());
        GCoord localGCoord = new GCoord(i, j);
        NaviPoi localNaviPoi = new NaviPoi(localGCoord, Tool.getSystemLanguage(this.guide.getApplicationContext()));
        localNaviPoi.szName = this.guide.getString(2131165196);
        // The fix replaces the route start, and a recalculation runs only when a RouteManager
        // exists and addStart returns GD_ERR_OK.
        if ((RouteManager.getInstance() != null) && (RouteManager.getInstance().addStart(localNaviPoi) == GStatus.GD_ERR_OK))
            RouteManager.getInstance().reCalRoute(GCalRouteType.GROU_CAL_RECAL);
        // The message is looked up on every fix but queued for speech only when paramBoolean1 is
        // set.
        String str = Tool.getString(this.guide.getApplicationContext(), 2131165928);
        if (paramBoolean1)
        {
            TtsItem localTtsItem = new TtsItem();
            localTtsItem.kind = 0;
            localTtsItem.text = str;
            localTtsItem.priority = 0;
            TtsManager.getInstance().enqueue(localTtsItem);
        }
    }

    public void onAPSLocationFailed(int paramInt)
    {
        String str;
        // Codes 1 and 2 have their own messages; any other code falls back to a general one.
        switch (paramInt)
        {
        case 1:
            str = this.guide.getResources().getString(2131165926);
            break;
        case 2:
            str = this.guide.getResources().getString(2131165927);
            break;
        default:
            str = this.guide.getResources().getString(2131165925);
            break;
        }
        Tool.getTool().showToast(str, this.guide.getApplicationContext());
    }

    public void onAPSLocationFailed(String paramString)
    {
        Tool.getTool().showToast(paramString, this.guide.getApplicationContext());
    }

    public void onDayNightChanged(boolean paramBoolean)
    {
        this.guide.onDayNightChanged(paramBoolean);
    }

    /**
     * Reloads the enabled layer items into the adapter and then tells the list to redraw.
     */
    public void onMapLayerItemChanged()
    {
        this.guide.layerAdapter.setLayers(this.guide.mapLayerLogic.getEnableLayerItems());
        this.guide.layerAdapter.notifyDataSetChanged();
    }
}
