/*
 * Second entry of the guide popup menu; the popup assigns its title and icon.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.GDMenuItem;

class MenuRouteItem extends GDMenuItem
{
    MenuRouteItem(GuideMenuPopup popup)
    {
    }

    public void onItemClick()
    {
    }
}
