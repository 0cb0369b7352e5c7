/*
 * When the dialog is cancelled, removes dialog 3 from Favorite, so the next showDialog(3) builds
 * it again instead of reusing the old one.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnCancelListener {

    private Favorite favorite;

    FavoriteCancelListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.favorite.removeDialog(3);
    }

}
