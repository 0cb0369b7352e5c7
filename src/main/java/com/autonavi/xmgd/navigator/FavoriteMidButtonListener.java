/*
 * Middle button of Favorite's dialog 2: it removes the dialog, runs the operator on the PoiUnion
 * stored by the long press, and then lets the base class do its own handling.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class FavoriteMidButtonListener extends ADialogListener {
    private Favorite favorite;

    FavoriteMidButtonListener(Favorite favorite) {
        super();
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onMidBtnClicked()
     */
    @Override
    public void onMidBtnClicked() {
        this.favorite.removeDialog(2);
        this.favorite.operator.execute(this.favorite.operatorPoiUnion);
        super.onMidBtnClicked();
    }

}
