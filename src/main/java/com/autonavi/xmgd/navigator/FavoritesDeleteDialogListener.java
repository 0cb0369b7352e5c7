/*
 * Confirm-dialog handler for clearing all favorites records. Cancel only removes dialog 1. Confirm
 * deletes the current user's records, resets the shared adapter, drops the list footer and then
 * removes the dialog.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class FavoritesDeleteDialogListener extends ADialogListener
{
    private SetUserPoi poi;

    FavoritesDeleteDialogListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onCancelClicked()
    {
        poi.removeDialog(1);
    }

    @Override
    public void onSureClicked(List<String> strings)
    {
        PoiManager.getInstance().removeRecords(NaviApplication.userid);
        // The first data set is passed as null, and notifyDataSetChanged then redraws the list
        // with what remains.
        poi.historyAdapter.setData(null, poi.historyResults);
        poi.historyAdapter.notifyDataSetChanged();

        poi.historyList.removeFooterView(poi.historyFooter);

        poi.removeDialog(1);
    }
}
