/*
 * Confirming CitySelect's dialog 2 dismisses it and fires the change_map_data action with target
 * 0. Cancelling does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapDataDialog2Listener extends ADialogListener{

	private CitySelect activity;

	ChangeMapDataDialog2Listener(CitySelect activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> selectType) {
        
		// If dismissDialog throws IllegalArgumentException because dialog 2 was never shown, the
		// catch skips startActivity as well.
		try {
			activity.dismissDialog(2);
			
            Intent intent = new Intent("com.autonavi.xmgd.navigator_new.action.change_map_data");
            intent.putExtra("change_map_data_target", 
            		0);    
            
            activity.startActivity(intent);
           
        }catch(IllegalArgumentException e){ } 
		
	}

}
