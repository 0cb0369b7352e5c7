/*
 * On click, calls savePoi on FavoriteEdit, so closing this screen also saves the point being
 * edited.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class FavoriteEditCloseListener implements View.OnClickListener {

    private FavoriteEdit favoriteEdit;

    FavoriteEditCloseListener(FavoriteEdit favoriteEdit) {
        this.favoriteEdit = favoriteEdit;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        this.favoriteEdit.savePoi();
    }

}
