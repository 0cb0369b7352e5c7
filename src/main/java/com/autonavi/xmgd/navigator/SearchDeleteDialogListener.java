/*
 * Confirm-dialog handler for clearing search history. Cancel only removes dialog 5. Confirm logs
 * an event, clears the history manager, empties the result adapter and removes the result footer.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchDeleteDialogListener extends ADialogListener
{

    private SetUserPoi poi;

    SearchDeleteDialogListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onCancelClicked()
    {
        poi.removeDialog(5);
    }

    @Override
    public void onSureClicked(List<String> strings)
    {
        ThirdPartyStastics.onEvent("Navi_delete_search");
        poi.historyManager.clear();
        // setItems(null) makes the adapter report zero rows and redraw.
        poi.resultAdapter.setItems(null);

        poi.resultList.removeFooterView(poi.resultFooter);

        poi.removeDialog(5);
    }
}
