/*
 * Confirming SearchResultEx's dialog 5 dismisses it and fires the change_map_data action with
 * target 0. Cancelling leaves the dialog as is.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapDataToFirstListener extends ADialogListener{

	private SearchResultEx activity;

	ChangeMapDataToFirstListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> selectType) {
        
		// If dismissDialog throws IllegalArgumentException because dialog 5 was never shown, the
		// catch skips startActivity as well.
		try {
			activity.dismissDialog(5);
			
            Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
            intent.putExtra("change_map_data_target", 
            		0);            
            activity.startActivity(intent);
        }catch(IllegalArgumentException e)
        {
        } 

	}

}
