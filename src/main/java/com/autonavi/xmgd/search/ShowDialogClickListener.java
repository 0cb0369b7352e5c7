/*
 * Click listener that asks SearchActivity to show its dialog with id 1 on every click.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    private SearchActivity activity;
    
    ShowDialogClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}
