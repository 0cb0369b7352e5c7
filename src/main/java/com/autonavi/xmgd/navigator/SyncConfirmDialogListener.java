/*
 * Handles the sync confirm dialog. Cancel ends the sync through finishSync. Confirm clears syncAll
 * and totalOfSync, removes dialog 2 and starts login.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SyncConfirmDialogListener extends ADialogListener
{
    private SyncManage manage;

    SyncConfirmDialogListener(SyncManage manage)
    {
        this.manage = manage;
    }

    @Override
    public void onCancelClicked()
    {
        // 点击取消按钮
        manage.finishSync();
    }

    @Override
    public void onSureClicked(List<String> strings)
    {
        manage.syncAll = false;
        manage.totalOfSync = 0;
        // An IllegalArgumentException from removing the dialog or starting login is swallowed.
        try
        {
            manage.removeDialog(2);
            manage.startLogin();
        }
        catch (IllegalArgumentException e)
        {
            // ignore
        }
    }

}
