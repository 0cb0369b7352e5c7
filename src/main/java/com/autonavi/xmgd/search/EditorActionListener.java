/*
 * Turns the keyboard's search action into a click on the activity's search button, so the keyboard
 * and the button run the same search routine.
 */
package com.autonavi.xmgd.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	
	private SearchActivity activity;
	EditorActionListener(SearchActivity activity){
		this.activity = activity;
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
    	boolean handled = false;

    	if (actionId == EditorInfo.IME_ACTION_SEARCH){
            activity.searchButton.performClick();
        	
    		handled = true;
    	}

        // Returning false for any other action leaves it to the editor's default handling.
        return handled;
    }
}
