/*
 * Confirm handler that deletes all favorites of the current user through PoiManager and reports
 * the result in a toast. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class FavoriteSureDialogListener extends ADialogListener {
    private Favorite favorite;
    
    FavoriteSureDialogListener(Favorite favorite) {
        super();
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onSureClicked(java.util.List)
     */
    @Override
    public void onSureClicked(List<String> inputString) {
        boolean result=PoiManager.getInstance().removeFavorites(NaviApplication.userid, true);
        // On failure the list is left as it is. On success the toast is shown and then
        // loadFavorites refreshes the list, so the emptied list appears.
        if (!result) {
            Tool.getTool().showToast(R.string.poi_manager_delete_fail,this.favorite);
        }else{
            Tool.getTool().showToast(R.string.poi_manager_delete_success,this.favorite);
            this.favorite.loadFavorites();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onCancelClicked()
     */
    @Override
    public void onCancelClicked() {

    }

}
