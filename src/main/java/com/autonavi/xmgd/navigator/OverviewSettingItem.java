/*
 * Menu item that toggles the OVERVIEW setting held in NaviSettings between 0 and 1. It shows the
 * current state as a second title taken from the navi_show_zoomed_nl string array. Every read and
 * write goes straight to NaviSettings, so the item keeps no value of its own.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class OverviewSettingItem extends GDSystemConfigMenuItem
{
    private NaviSetting setting;

    OverviewSettingItem(NaviSetting setting, String title)
    {
        super(title);
        this.setting = setting;
    }

    @Override
    public void onItemClick()
    {
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.OVERVIEW);
        // 0 becomes 1, and any other stored value, including 1, becomes 0.
        int lValueNew = (value == 0) ? 1 : 0;
        setStoredValue(lValueNew);
        // Redraws only this item's toggle, found by its index in setting.items.
        setting.refreshSetting(setting.items.indexOf(this));
    }

    private void setStoredValue(int value)
    {
        NaviSettings.getInstance().setSetting(NaviSettings.OVERVIEW, value);
    }

    @Override
    public String[] getTitleArray()
    {
        return null;
    }

    @Override
    public void setItemValue(int value)
    {
        setStoredValue(value);
    }

    @Override
    public int getItemValue()
    {
        return NaviSettings.getInstance().getSettingValue(NaviSettings.OVERVIEW);
    }

    @Override
    public String getSecondTitle()
    {
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.OVERVIEW);
        String configTitles[] = setting.getResources().getStringArray(GR.array.navi_show_zoomed_nl);
        String title = "";
        // Only a stored 1 picks the second entry; 0 and any other value show the first.
        if (value == 1)
            title = configTitles[1];
        else
            title = configTitles[0];
        return title;
    }
}
