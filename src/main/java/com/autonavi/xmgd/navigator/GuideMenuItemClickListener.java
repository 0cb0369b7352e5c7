/*
 * Forwards a click on a guide menu row to the item at the same position in the popup's menuItems
 * list, which is the same list the adapter displays in the same order.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.view.GDMenuItem;

class GuideMenuItemClickListener
        implements AdapterView.OnItemClickListener
{
    private GuideMenuPopup popup;

    GuideMenuItemClickListener(GuideMenuPopup menuPopup)
    {
        this.popup = menuPopup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ((GDMenuItem)this.popup.menuItems.get(position)).onItemClick();
    }
}
