/*
 * Starts a sync for the tapped row of SyncManage's list, with rows 0 to 4 covering favorites,
 * destination history, routes, photos and track records. Each row logs its own statistics event
 * even when offline. With a network, a row shows dialog 0 and calls that row's check or start
 * method; without one, it shows the same internet tip toast. Rows past 4 do nothing.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class SyncItemClickListener implements AdapterView.OnItemClickListener
{
    private SyncManage manage;

    SyncItemClickListener(SyncManage manage)
    {
        this.manage = manage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Connectivity is checked once up front, and that result drives both the index record and
        // every case of the switch below.
        boolean netWorkIsAvailable = Tool.getTool().isConnectInternet(manage);
        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi70_hmi", "[SyncManage] mListView : netWorkIsAvailable = "
                    + netWorkIsAvailable);
        }
        // The index is recorded only when online. SyncResetDialogListener uses it to choose which
        // syncer to cancel; only positions 0 to 3 map to one there.
        if (netWorkIsAvailable)
        {
            manage.currentSyncIndex = position;
        }

        switch (position)
        {
        case 0:
            // 收藏点同步
            ThirdPartyStastics.onEvent("Synchronized_Favorites");
            // Dialog 0 is shown before checkFavoriteSync is called; SyncResetDialogListener
            // removes dialog 0 when its middle button is pressed.
            if(netWorkIsAvailable){
                manage.showDialog(0);
                manage.checkFavoriteSync();
            } else {
            	 Tool.getTool().showToast(R.string.favorites_sync_internet_tip,manage);
        	   }
            break;
        case 1:
            // 历史目的地同步
             ThirdPartyStastics.onEvent("Synchronized_History_Destination");
            if(netWorkIsAvailable){
                manage.showDialog(0);
                manage.checkHistorySync();
            } else {
            	 Tool.getTool().showToast(R.string.favorites_sync_internet_tip,manage);
        	   }
            break;
        case 2:
            // 历史路线同步
            ThirdPartyStastics.onEvent("synchronized_History_Route");
            if(netWorkIsAvailable){
                manage.showDialog(0);
                manage.checkRouteSync();
            } else {
            	 Tool.getTool().showToast(R.string.favorites_sync_internet_tip,manage);
        	   }
            break;
        case 3:
            // 上传客户端拍照同步
            ThirdPartyStastics.onEvent("Synchronized_Camer");
            if(netWorkIsAvailable){
                manage.showDialog(0);
                manage.checkPhotoSync();
            } else {
            	 Tool.getTool().showToast(R.string.favorites_sync_internet_tip,manage);
        	   }
            break;
        case 4:
            // 轨迹记录同步
             ThirdPartyStastics.onEvent("Synchronized_Track");
            if(netWorkIsAvailable){
                manage.showDialog(0);
                // Row 4 calls startDrivingRecordSync directly rather than a check method, and
                // SyncResetDialogListener has no case for index 4.
                manage.startDrivingRecordSync();
            } else {
            	 Tool.getTool().showToast(R.string.favorites_sync_internet_tip, manage);
        	   }
            break;
        // Positions outside 0 to 4 still update currentSyncIndex when online but start nothing.
        default:
            break;
        }
    }

}
