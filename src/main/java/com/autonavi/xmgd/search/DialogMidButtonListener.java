/*
 * The middle button of dialog 2 removes it and clears the current tab's isDestSearch or
 * isCrossSearch flag. TabPageChangeListener then runs that tab's search again on selection.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

class DialogMidButtonListener extends ADialogListener {

	private SearchResultEx activity;

	DialogMidButtonListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMidBtnClicked() {
		activity.removeDialog(2);
		if (activity.currentItem == 0) {
			activity.isDestSearch = false;
		} else {
			activity.isCrossSearch = false;
		}
	}

}
