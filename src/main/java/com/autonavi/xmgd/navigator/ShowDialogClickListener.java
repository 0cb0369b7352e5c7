/*
 * Click handler that asks SetUserPoi to show dialog 5, the same id that SearchDeleteDialogListener
 * removes when it closes.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
    private SetUserPoi poi;

    ShowDialogClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        poi.showDialog(5);
    }
}
