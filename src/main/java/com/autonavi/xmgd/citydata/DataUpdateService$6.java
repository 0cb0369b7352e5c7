package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Handles the simpleDialog buttons. Either button dismisses the dialog; only confirm goes on to
 * updateSimpleData. cityNames is ignored.
 */
class DataUpdateService$6 extends ADialogListener{
	final DataUpdateService mService;

	DataUpdateService$6(DataUpdateService service) {
		mService = service;
	}

	@Override
	public void onCancelClicked() {
	    if(mService.simpleDialog != null){
	        mService.simpleDialog.dismiss();
        }
	}
	
	@Override
	public void onSureClicked(List<String> cityNames) {
        if(mService.simpleDialog != null){
            mService.simpleDialog.dismiss();
        }
        mService.updateSimpleData();
	}
}
