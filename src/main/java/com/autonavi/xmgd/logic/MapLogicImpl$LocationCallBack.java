package com.autonavi.xmgd.logic;

import android.location.Location;

import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.LocationListener2;

class MapLogicImpl$LocationCallBack
    implements LocationListener2
{

    final MapLogicImpl logic;

    MapLogicImpl$LocationCallBack(MapLogicImpl logic)
    {
        this.logic = logic;
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onLocationStatusChanged(int signalstrength, int status)
    {
        if(status == 2)
        {
            logic.mAPSLogic.setLocateCircleEnable(false);
        } else
        {
            if(!DemoController.getInstance().isRunning() && !DemoController.getInstance().isPaused())
                logic.mAPSLogic.setLocateCircleEnable(true);
        }
    }
}
