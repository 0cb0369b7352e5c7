/*
 * First entry of the guide popup menu; the popup assigns its title and icon.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.GDMenuItem;

class MenuFullViewItem extends GDMenuItem
{
    MenuFullViewItem(GuideMenuPopup popup)
    {
    }

    public void onItemClick()
    {
    }
}
