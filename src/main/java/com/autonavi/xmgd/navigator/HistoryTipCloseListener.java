/*
 * Hides History's tip layout and saves history_tip as true. NaviApplication.cache_autonavi must
 * already be set, and commit writes the value to storage at once.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class HistoryTipCloseListener implements View.OnClickListener {

    private History history;

    HistoryTipCloseListener(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        this.history.tipLayout.setVisibility(View.GONE);
        NaviApplication.cache_autonavi.edit().putBoolean("history_tip", true).commit();
    }

}
