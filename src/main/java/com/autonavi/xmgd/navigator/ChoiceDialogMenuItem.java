/*
 * Menu item for the HIGHLIGHT_ROAD setting on the NaviSetting screen. A click only opens dialog 13
 * and does not change the value itself. setItemValue and getItemValue translate between the
 * dialog's option index and the stored value, and getSecondTitle picks the row's subtitle from the
 * highlight_road_show_mode array.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ChoiceDialogMenuItem extends GDSystemConfigMenuItem
{
    private NaviSetting setting;

    ChoiceDialogMenuItem(NaviSetting setting, String title)
    {
        super(title);
        this.setting = setting;
    }

    @Override
    public void onItemClick()
    {
        setting.showDialog(13);
    }

    @Override
    public String[] getTitleArray()
    {
        return null;
    }

    @Override
    public void setItemValue(int value)
    {
        // 存储值与选项值相反
        int setValue = value == 0 ? 1 : 0;

        NaviSettings.getInstance().setSetting(NaviSettings.HIGHLIGHT_ROAD, setValue);
    }

    @Override
    public int getItemValue()
    {
        // 存储值与选项值相反
        return NaviSettings.getInstance().getSettingValue(NaviSettings.HIGHLIGHT_ROAD) == 0 ? 1 : 0;
    }

    @Override
    public String getSecondTitle()
    {
        int value = NaviSettings.getInstance().getSettingValue(NaviSettings.HIGHLIGHT_ROAD);
        // The label is indexed by the stored value, not the inverted option index: stored 0 shows
        // entry 0. Any stored value other than 0 or 1 returns the empty string.
        String configTitles[] = setting.getResources().getStringArray(GR.array.highlight_road_show_mode);
        String title = "";
        if (value == 0)
            title = configTitles[0];
        else if (value == 1)
            title = configTitles[1];
        return title;
    }
}
