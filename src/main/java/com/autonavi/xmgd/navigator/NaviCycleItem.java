/*
 * Cycles the ZOOM_VIEW setting. A click swaps 0 and 1, writes any other value back unchanged, then
 * redraws this row. setItemValue stores the value it is given. getSecondTitle labels the stored
 * value from navi_show_zoomed_nl.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class NaviCycleItem extends GDSystemConfigMenuItem
{
    private NaviSetting setting;

    NaviCycleItem(NaviSetting setting, String title)
    {
        super(title);
        this.setting = setting;
    }

    @Override
    public void onItemClick()
    {
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.ZOOM_VIEW);
        // 0与1互换，其他值保持不变
        int lValueNew = value;
        switch (value)
        {
            case 0:
                lValueNew = 1;
                break;
            case 1:
                lValueNew = 0;
                break;
            // Case 2 and the default case both keep the value, so a stored 2, or for example 7, is
            // rewritten unchanged and the row is still refreshed.
            case 2:
                lValueNew = value;
                break;

            default:
                break;
        }
        setStoredValue(lValueNew);
        // indexOf looks for this exact instance in setting.items; if the instance is absent, -1 is
        // passed to refreshSetting.
        setting.refreshSetting(setting.items.indexOf(this));
    }

    private void setStoredValue(int value)
    {
        NaviSettings.getInstance().setSetting(NaviSettings.ZOOM_VIEW, value);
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
        return NaviSettings.getInstance().getSettingValue(NaviSettings.ZOOM_VIEW);
    }

    @Override
    public String getSecondTitle()
    {
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.ZOOM_VIEW);
        String configTitles[] = setting.getResources().getStringArray(GR.array.navi_show_zoomed_nl);
        String title = "";
        // Unlike the click handler, this handles only 0 and 1; a stored 2 gives an empty subtitle.
        if (value == 0)
            title = configTitles[0];
        else if (value == 1)
            title = configTitles[1];
        return title;

    }
}
