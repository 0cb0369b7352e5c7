/*
 * Maps taps on the option list to SetUserPoi actions: row 0 calls useCurrentPosition, row 1 calls
 * selectOnMap, and any other row does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener
{
    private SetUserPoi poi;

    OptionItemClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        if (position == 0)
        {
            poi.useCurrentPosition();
        }
        else if (position == 1)
        {
            poi.selectOnMap();
        }
    }
}
