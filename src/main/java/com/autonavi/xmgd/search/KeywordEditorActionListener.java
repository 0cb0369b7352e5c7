package com.autonavi.xmgd.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key on the around-search keyword box: it goes through the search button's
 * own click handling, like EditorActionListener does for SearchActivity.
 */
class KeywordEditorActionListener implements TextView.OnEditorActionListener {

	private AroundSearch activity;

	KeywordEditorActionListener(AroundSearch activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.btnType.performClick();
			handled = true;
		}
		return handled;
	}
}
