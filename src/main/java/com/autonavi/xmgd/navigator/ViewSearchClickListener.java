/*
 * On each click, records a statistics event for the search button and then asks the view screen to
 * register its city data receiver.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ViewSearchClickListener
        implements View.OnClickListener
{
    private MapFordView view;

    ViewSearchClickListener(MapFordView mapFordView)
    {
        this.view = mapFordView;
    }

    public void onClick(View v)
    {
        ThirdPartyStastics.onEvent("Map_Search_Button");
        this.view.registerCityDataReceiver();
    }
}
