/*
 * Settings entry that only navigates and holds no value of its own. A click logs the
 * Setting_Map_Data_Manager event, starts the DataUpdate activity from the NaviSetting screen and
 * calls updatePageState(false). setItemValue ignores its input, and the getters return null, 0 or
 * an empty string.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class DataManagerMenuItem extends GDSystemConfigMenuItem
{
    private NaviSetting setting;

    DataManagerMenuItem(NaviSetting setting, String title)
    {
        super(title);
        this.setting = setting;
    }

    @Override
    public void onItemClick()
    {
        ThirdPartyStastics.onEvent("Setting_Map_Data_Manager");
        setting.startActivity(new Intent(setting, DataUpdate.class));
        setting.updatePageState(false);
    }

    @Override
    public String[] getTitleArray()
    {
        return null;
    }

    @Override
    public void setItemValue(int value)
    {
    }

    @Override
    public int getItemValue()
    {
        return 0;
    }

    @Override
    public String getSecondTitle()
    {
        return "";
    }
}
