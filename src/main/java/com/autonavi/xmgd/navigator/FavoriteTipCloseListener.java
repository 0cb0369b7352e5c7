/*
 * Hides Favorite's tip layout and saves favorite_tip as true. NaviApplication.cache_autonavi must
 * already be set, and commit writes the value to storage at once.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class FavoriteTipCloseListener implements View.OnClickListener {

    private Favorite favorite;

    FavoriteTipCloseListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        this.favorite.tipLayout.setVisibility(View.GONE);
        NaviApplication.cache_autonavi.edit().putBoolean("favorite_tip", true).commit();
    }

}
