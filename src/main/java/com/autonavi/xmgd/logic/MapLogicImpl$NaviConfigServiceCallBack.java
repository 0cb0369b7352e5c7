package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.callback.NaviSettingListener;
import com.autonavi.xmgd.callback.NaviSettings;

class MapLogicImpl$NaviConfigServiceCallBack
    implements NaviSettingListener
{

    final MapLogicImpl logic;

    MapLogicImpl$NaviConfigServiceCallBack(MapLogicImpl logic)
    {
        this.logic = logic;
    }

    @Override
    public void onNaviDayNightChanged(int sel)
    {
        boolean flag;
        if(logic.mLogicCallback != null)
        {
            if(1 == sel)
                flag = true;
            else
                flag = false;
            logic.mLogicCallback.onDayNightChanged(flag);
        }
    }

    @Override
    public void onNaviSettingChanged(int id, int oldIndex, int newIndex)
    {
        if(id == NaviSettings.ROUTE_PASS)
        {
            if(logic.mLogicCallback != null)
            {
            }
        } else
        if(id == NaviSettings.MAP_VIEW_MODE)
        {
            if(newIndex == 1)
                logic.setTTSEnable(true);
            else
                logic.setTTSEnable(false);
        }
    }
}
