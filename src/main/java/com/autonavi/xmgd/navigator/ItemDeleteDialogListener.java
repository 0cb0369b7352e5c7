/*
 * Deletes the single history POI at SetUserPoi's selectedIndex when the middle dialog button is
 * pressed, then refreshes the list and resets the selection.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;

class ItemDeleteDialogListener extends ADialogListener
{
    private SetUserPoi poi;

    ItemDeleteDialogListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onMidBtnClicked()
    {
        boolean success = PoiManager.getInstance().removeRecord(poi.historyPois.get(poi.selectedIndex),
                NaviApplication.userid);
        // The in-memory list is changed only after the store reports success, so a failed removal
        // leaves the shown list untouched.
        if (success)
        {
            poi.historyPois.remove(poi.selectedIndex);
            poi.historyAdapter.setData(poi.historyPois, poi.historyResults);
            poi.historyAdapter.notifyDataSetChanged();
            // 删除完毕后，如果没有数据则移除底部视图
            if (poi.historyPois.size() == 0)
            {
                poi.historyList.removeFooterView(poi.historyFooter);
            }
        }
        // The selection is reset to -1 and dialog 2 is removed whether or not the removal
        // succeeded.
        poi.selectedIndex = -1;
        poi.removeDialog(2);
        super.onMidBtnClicked();
    }
}
