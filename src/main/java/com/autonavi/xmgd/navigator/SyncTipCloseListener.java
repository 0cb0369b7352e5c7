/*
 * Closes the sync tip banner and stores syncmanage_tip as true in NaviApplication.cache_autonavi.
 * GONE frees the banner's layout space.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class SyncTipCloseListener implements View.OnClickListener
{
    private SyncManage manage;

    SyncTipCloseListener(SyncManage manage)
    {
        this.manage = manage;
    }

	@Override
	public void onClick(View v) {
		manage.tipLayout.setVisibility(View.GONE);

		NaviApplication.cache_autonavi.edit().putBoolean("syncmanage_tip",
				true).commit();
	}

}
