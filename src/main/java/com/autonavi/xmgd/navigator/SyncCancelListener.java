/*
 * Cancel listener that removes SyncManage's dialog 4 whenever that dialog is cancelled.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class SyncCancelListener implements DialogInterface.OnCancelListener{
    private SyncManage manage;

    SyncCancelListener(SyncManage manage)
    {
        this.manage = manage;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        manage.removeDialog(4);
    }
}
