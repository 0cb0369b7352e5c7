/*
 * Sixth and last entry of the guide popup menu; the popup assigns its title and icon.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.GDMenuItem;

class MenuExitAppItem extends GDMenuItem
{
    MenuExitAppItem(GuideMenuPopup popup)
    {
    }

    public void onItemClick()
    {
    }
}
