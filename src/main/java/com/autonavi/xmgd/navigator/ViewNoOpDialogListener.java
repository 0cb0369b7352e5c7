package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

/**
 * Does nothing on click, leaving dismissal to the dialog.
 */
class ViewNoOpDialogListener
        implements DialogInterface.OnClickListener
{
    ViewNoOpDialogListener(MapFordView paramMapFordView)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
