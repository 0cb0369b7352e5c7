/*
 * Dialog handler whose middle button removes SyncManage's dialog 4, without calling the base
 * onMidBtnClicked.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class SyncMidDialogListener extends ADialogListener
{
    private SyncManage manage;

    SyncMidDialogListener(SyncManage manage)
    {
        this.manage = manage;
    }

    @Override
    public void onMidBtnClicked()
    {
        manage.removeDialog(4);
    }
}
