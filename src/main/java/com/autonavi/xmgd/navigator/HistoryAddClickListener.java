/*
 * On click, lists the current user's history records through PoiManager and either opens History's
 * dialog 1 or shows a toast on History.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

class HistoryAddClickListener implements View.OnClickListener {

    private History history;

    HistoryAddClickListener(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
       
        // Only the size of the list is used. The dialog opens only when there is at least one
        // record.
        int historyCount =
                PoiManager.getInstance().listPoiRecords(NaviApplication.userid).size();
        if (historyCount > 0) {
            // 历史记录非空时的处理逻辑
            history.showDialog(1);
        } else {
            // 历史记录为空的处理逻辑
            Tool.getTool().showToast(2131165571,
                    history);
        }
    }
}
