/*
 * Menu item for the LANE_GUIDE setting. A click opens dialog 8. The dialog's options come from
 * getTitleArray, and the chosen index is stored unchanged through setItemValue. getItemValue
 * returns the stored value as is, and getSecondTitle shows its label.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ListSettingMenuItem extends GDSystemConfigMenuItem
{
    private NaviSetting setting;

    ListSettingMenuItem(NaviSetting setting, String title)
    {
        super(title);
        this.setting = setting;
    }

    @Override
    public void onItemClick()
    {
        setting.showDialog(8);
    }

    @Override
    public String[] getTitleArray()
    {
        // This is the same array getSecondTitle reads, so option indexes and subtitles share one
        // list.
        return setting.getResources().getStringArray(GR.array.navi_show_lane_on_main_map);
    }

    @Override
    public void setItemValue(int value)
    {
        NaviSettings.getInstance().setSetting(NaviSettings.LANE_GUIDE, value);
    }

    @Override
    public int getItemValue()
    {
        return NaviSettings.getInstance().getSettingValue(NaviSettings.LANE_GUIDE);
    }

    @Override
    public String getSecondTitle()
    {
        String title = "";
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.LANE_GUIDE);
        String configTitles[] = setting.getResources().getStringArray(GR.array.navi_show_lane_on_main_map);
        // Only stored values 0 and 1 get a label. Any other value, such as 2, leaves the title
        // empty even if the array has more entries.
        if (value == 0)
        {
            title = configTitles[0];
        }
        else if (value == 1)
        {
            title = configTitles[1];
        }
        return title;
    }
}
