/*
 * Callback that Favorite's operations report to. It can start another activity in place of
 * Favorite, remove dialog 2 when an operation ends, reload favorites after a successful operation
 * of type 13, and show toasts on Favorite.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.utility.Tool;

class FavoriteOperaCallback implements OperaListener {

    private Favorite favorite;

    FavoriteOperaCallback(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#doStartActivity(int, android.content.Intent)
     */
    @Override
    public void doStartActivity(int type, Intent intent) {
        ComponentName component =
                intent.getComponent();
        // Only explicit intents carry a component. Its class name is pushed on the history stack,
        // while implicit intents start with no such record.
        if (component != null) {
            ActivityHistoryStack.getInstance().pushAction(component.getClassName());
        }

        this.favorite.startActivity(intent);
        // Favorite finishes right after the start, so the new screen replaces it.
        this.favorite.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#onOperaEnd(int, int)
     */
    @Override
    public void onOperaEnd(int type, int isSucceeded) {
        this.favorite.removeDialog(2);

        // Only type 13 with a success flag of 1 reloads favorites. Any other type or result just
        // removes the dialog.
        if (type == 13 && isSucceeded == 1) {
            this.favorite.loadFavorites();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#onOperaStart(int)
     */
    @Override
    public void onOperaStart(int type) {


    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#showToast(int)
     */
    @Override
    public void showToast(int id) {
        Tool.getTool().showToast(id, this.favorite);
    }

}
