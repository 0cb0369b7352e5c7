/*
 * Buttons of History's dialog 1. Cancel removes the dialog. Confirm deletes every history record
 * of the current user through PoiManager, shows the result in a toast, and removes the dialog.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class HistoryClearDialogListener extends ADialogListener {

    private History history;

    HistoryClearDialogListener(History history) {
        super();
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onCancelClicked()
     */
    @Override
    public void onCancelClicked() {
        // 清除历史记录取消处理逻辑
        this.history.removeDialog(1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onSureClicked(java.util.List)
     */
    @Override
    public void onSureClicked(List<String> inputString) {
        // 清除历史记录确认处理逻辑

        boolean result = PoiManager.getInstance().removeRecords(NaviApplication.userid);
        // A failure leaves the list untouched. Records are reloaded only on success, so the
        // emptied list shows.
        if (!result) {
            Tool.getTool().showToast(R.string.poi_manager_delete_fail, this.history);
        } else {
            Tool.getTool().showToast(R.string.poi_manager_delete_success, this.history);
            // refresh history
            history.loadPois();
        }
        // The dialog is removed on both outcomes, after the toast and any reload.
        this.history.removeDialog(1);
    }
}
