/*
 * Handles the buttons of Favorite's dialog 3. Cancel only removes the dialog. Confirm removes it
 * and, when the stored count is positive, starts DataUpdate with the admin codes of the first
 * count list entries. Count and list are fixed when the listener is built.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class FavoriteDataUpdateDialogListener extends ADialogListener {

    private Favorite favorite;
    private int count;
    private List adminCodes;

    FavoriteDataUpdateDialogListener(Favorite favorite, int count, List adminCodes) {
        super();
        this.favorite = favorite;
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
        this.favorite.removeDialog(3);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onSureClicked(java.util.List)
     */
    @Override
    public void onSureClicked(List<String> inputString) {
        this.favorite.removeDialog(3);

        // A count of zero skips the launch, so confirm then only closes the dialog.
        if (count > 0) {
            int[] temp = new int[this.count];

            // Reads nAdCode from each of the first count entries. The list must hold at least
            // count items, each an AdminCodeInfo. For example, count 2 with codes 11 and 31 gives
            // the array [11, 31].
            for (int i = 0; i < this.count; i++) {
                temp[i] = ((AdminCodeInfo) adminCodes.get(i)).nAdCode;
            }

            Intent intent = new Intent(this.favorite, DataUpdate.class);
            Bundle budle = new Bundle();
            // The array is nested in a Bundle under the extra "bundle". The receiver must read
            // that bundle first and then its "admincode" key.
            budle.putIntArray("admincode", temp);
            intent.putExtra("bundle", budle);
            this.favorite.startActivity(intent);
        }
    }

}
