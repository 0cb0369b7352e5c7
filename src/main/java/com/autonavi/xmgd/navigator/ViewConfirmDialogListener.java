/*
 * Exits the app through the view screen when any button of the dialog it is set on is pressed,
 * because the which argument is never checked.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class ViewConfirmDialogListener
        implements DialogInterface.OnClickListener
{
    private MapFordView view;

    ViewConfirmDialogListener(MapFordView mapFordView)
    {
        this.view = mapFordView;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.view.exitApp();
    }
}
