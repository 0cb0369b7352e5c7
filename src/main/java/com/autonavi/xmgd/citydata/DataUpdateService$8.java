package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Forced full update. Both buttons dismiss forceAllDialog and exit navigation; only confirm then
 * runs forceUpdateAllData.
 */
class DataUpdateService$8 extends ADialogListener{
	final DataUpdateService mService;

	DataUpdateService$8(DataUpdateService service) {
		mService = service;
	}

	@Override
	public void onCancelClicked() {

        if(mService.forceAllDialog != null){
            mService.forceAllDialog.dismiss();
        }

		mService.exitNavigation();
	}
	
	@Override
	public void onSureClicked(List<String> cityNames) {

        if(mService.forceAllDialog != null){
            mService.forceAllDialog.dismiss();
        }

		// Navigation is exited before the update is started.
		mService.exitNavigation();
		mService.forceUpdateAllData();
	}
}
