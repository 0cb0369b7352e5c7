package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Base-data form of the forced update. Both buttons exit navigation, and only confirm then calls
 * forceUpdateBaseAllData.
 */
class DataUpdateService$9 extends ADialogListener{
	final DataUpdateService mService;

	DataUpdateService$9(DataUpdateService service) {
		mService = service;
	}
	
	@Override
	public void onCancelClicked() {
		if (mService.forceBaseAllDialog != null) {
			mService.forceBaseAllDialog.dismiss();
		}
		
		mService.exitNavigation();
	}
	
	@Override
	public void onSureClicked(List<String> cityNames) {
		if (mService.forceBaseAllDialog != null) {
			mService.forceBaseAllDialog.dismiss();
		}
		
		mService.exitNavigation();
		mService.forceUpdateBaseAllData();
	}
}
