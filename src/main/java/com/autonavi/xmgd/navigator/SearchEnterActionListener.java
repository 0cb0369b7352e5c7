/*
 * Lets the keyboard's search action follow the same path as tapping the search button, by calling
 * performClick on that button.
 */
package com.autonavi.xmgd.navigator;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEnterActionListener implements TextView.OnEditorActionListener
{
    private SetUserPoi poi;

    SearchEnterActionListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            poi.searchButton.performClick();
            handled = true;
        }
        // Only the search action is reported as handled; other actions return false so their
        // default handling still runs.
        return handled;
    }


}
