/*
 * On click, asks PoiManager how many favorites the current user has, and either opens Favorite's
 * dialog 1 or shows a toast on Favorite.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

class FavoriteCountCheckClickListener implements View.OnClickListener {

    private Favorite favorite;


    FavoriteCountCheckClickListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        int favoriteCount =
                PoiManager.getInstance().getFavoriteCount(NaviApplication.userid);
        // A count of zero, or a negative count, takes the toast branch. Only a positive count
        // opens the dialog.
        if (favoriteCount > 0) {
            // 收藏夹非空时的处理逻辑

            this.favorite.showDialog(1);
        } else {
            // 收藏夹为空的处理逻辑
            Tool.getTool().showToast(2131165571,
                    this.favorite);
        }
    }

}
