/*
 * Confirming SearchResultEx's dialog 6 dismisses it and fires the change_map_data action with
 * target 1. Cancelling does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapDataToSecondListener extends ADialogListener{

	private SearchResultEx activity;

	ChangeMapDataToSecondListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> selectType) {
		// An IllegalArgumentException from dismissDialog, when dialog 6 was never shown, ends the
		// method before the intent is sent.
		try {
			activity.dismissDialog(6);
	        Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
	        intent.putExtra("change_map_data_target", 
	        		1);            
	        activity.startActivity(intent);
        }catch (IllegalArgumentException e) {
        } 
	}
}
