/*
 * Fifth entry of the guide popup menu; the popup assigns its title and icon.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.GDMenuItem;

class MenuSettingsItem extends GDMenuItem
{
    MenuSettingsItem(GuideMenuPopup popup)
    {
    }

    public void onItemClick()
    {
    }
}
