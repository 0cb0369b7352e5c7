/*
 * Begins a sync-all run when online: totalOfSync is reset to 0, syncAll is set to true, dialog 0
 * is shown and checkFavoriteSync is called. When offline, only the internet tip toast appears.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class SyncStartClickListener implements View.OnClickListener
{
    private SyncManage manage;

    SyncStartClickListener(SyncManage manage)
    {
        this.manage = manage;
    }

    /* （非 Javadoc）
	 * <p>Title: onClick</p>
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View v)
    {
        boolean isNetWorkUseAble = Tool.getTool().isConnectInternet(manage);
        if(isNetWorkUseAble){
                // Unlike a single-row tap in SyncItemClickListener, this path does not update
                // currentSyncIndex.
                manage.totalOfSync = 0;
                manage.syncAll = true;
                manage.showDialog(0);
                manage.checkFavoriteSync();
        }else {
            Tool.getTool().showToast(R.string.favorites_sync_internet_tip,manage);
               }


    }
}
