package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

/**
 * Location callback for MapFordView; moves the car to each fix, unlike the guide callback, which
 * changes the route start.
 */
class ViewLocationListener
        implements IMapLogic.IMapLogicCallback
{
    final MapFordView view;

    ViewLocationListener(MapFordView paramMapFordView)
    {
        this.view = paramMapFordView;
    }

    public void onAPSLocationChanged(Location paramLocation, boolean paramBoolean1, boolean paramBoolean2)
    {
        // Degrees are scaled to millionths and truncated toward zero into int; e.g. 2.5 degrees
        // becomes 2500000.
        int i = (int)(paramLocation.getLongitude() * 1000000.0D);
        int j = (int)(1000000.0D * paramLocation.getLatitude());
        GCoord localGCoord = new GCoord(i, j);
        NaviPoi localNaviPoi = new NaviPoi(localGCoord, Tool.getSystemLanguage(this.view.getApplicationContext()));
        localNaviPoi.szName = this.view.getString(2131165196);
        // The car is adjusted on every fix; the tip is posted through autoLocateHelper only when
        // paramBoolean2 is false.
        this.view.naviLogic4.adjustCar(localGCoord);
        if (!paramBoolean2)
            this.view.autoLocateHelper.postTask(new ViewLocationAdjustRunnable(this, localNaviPoi));
        // Looked up on every fix but queued for speech only when paramBoolean1 is set.
        String str = Tool.getString(this.view.getApplicationContext(), 2131165928);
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
            str = this.view.getResources().getString(2131165926);
            break;
        case 2:
            str = this.view.getResources().getString(2131165927);
            break;
        default:
            str = this.view.getResources().getString(2131165925);
            break;
        }
        Tool.getTool().showToast(str, this.view.getApplicationContext());
    }

    public void onAPSLocationFailed(String paramString)
    {
        Tool.getTool().showToast(paramString, this.view.getApplicationContext());
    }

    public void onDayNightChanged(boolean paramBoolean)
    {
        this.view.onDayNightChanged(paramBoolean);
    }

    public void onMapLayerItemChanged()
    {
        // Reloads the enabled layer items into the adapter and then tells the list to redraw.
        this.view.layerAdapter.setLayers(this.view.mapLayerLogic.getEnableLayerItems());
        this.view.layerAdapter.notifyDataSetChanged();
    }
}
