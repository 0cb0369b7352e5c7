/*
 * When the dialog is cancelled, removes Favorite's dialog 2, so it is created again the next time
 * it is shown.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class FavoriteDialogCancelListener implements DialogInterface.OnCancelListener {
    
    private Favorite favorite;
    
    FavoriteDialogCancelListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        favorite.removeDialog(2);
    }

}
