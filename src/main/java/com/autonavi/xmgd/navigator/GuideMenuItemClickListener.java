package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.view.GDMenuItem;

class GuideMenuItemClickListener
        implements AdapterView.OnItemClickListener
{
    private GuideMenuPopup popup;

    GuideMenuItemClickListener(GuideMenuPopup paramGuideMenuPopup)
    {
        this.popup = paramGuideMenuPopup;
    }

    /**
     * Position indexes menuItems directly, valid because the adapter draws rows from the same list
     * in order.
     */
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        ((GDMenuItem)this.popup.menuItems.get(paramInt)).onItemClick();
    }
}
