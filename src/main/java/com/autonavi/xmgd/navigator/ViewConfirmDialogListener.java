package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

/**
 * Exits the app whichever button index is passed.
 */
class ViewConfirmDialogListener
        implements DialogInterface.OnClickListener
{
    private MapFordView view;

    ViewConfirmDialogListener(MapFordView paramMapFordView)
    {
        this.view = paramMapFordView;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.view.exitApp();
    }
}
