/*
 * Dismiss listener that removes SyncManage's dialog 4 on dismissal, the same id that
 * SyncCancelListener removes on cancel.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class SyncDismissListener implements DialogInterface.OnDismissListener
{
    private SyncManage manage;

    SyncDismissListener(SyncManage manage)
    {
        this.manage = manage;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		manage.removeDialog(4);

	}
}
