/*
 * Buttons of History's dialog 3. Cancel only removes the dialog. Confirm removes it and, when the
 * stored count is positive, starts DataUpdate with the admin codes of the first count list
 * entries. Count and list are fixed when the listener is built.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class HistoryDataUpdateDialogListener extends ADialogListener {

    private History history;
    private int count;
    private List adminCodes;

    HistoryDataUpdateDialogListener(History history, int count, List adminCodes) {
        super();
        this.history = history;
        this.count = count;
        this.adminCodes = adminCodes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onCancelClicked()
     */
    @Override
    public void onCancelClicked() {
        // 不升级处理逻辑
        this.history.removeDialog(3);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onSureClicked(java.util.List)
     */
    @Override
    public void onSureClicked(List<String> inputString) {
        // 升级处理逻辑
        this.history.removeDialog(3);

        // A count of zero skips the launch, so confirm then only closes the dialog.
        if (this.count > 0) {
            int[] temp = new int[this.count];

            // The list must hold at least count entries, each an AdminCodeInfo. For example, count
            // 3 reads entries 0, 1 and 2 into a 3-element array.
            for (int i = 0; i < this.count; i++) {
                temp[i] = ((AdminCodeInfo) this.adminCodes.get(i)).nAdCode;
            }
            Intent intent = new Intent(this.history, DataUpdate.class);
            Bundle budle = new Bundle();
            // The array is nested in a Bundle under the extra "bundle", so the receiver reads that
            // bundle first and then its "admincode" key.
            budle.putIntArray("admincode", temp);
            intent.putExtra("bundle", budle);
            this.history.startActivity(intent);
        }
    }
}
