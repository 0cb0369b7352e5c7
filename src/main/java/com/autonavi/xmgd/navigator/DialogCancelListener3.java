/*
 * Cancel listener that tells the owning SetUserPoi to remove its dialog with id 2 whenever that
 * dialog is cancelled.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnCancelListener
{
    private SetUserPoi poi;

    DialogCancelListener3(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        poi.removeDialog(2);
    }
}
