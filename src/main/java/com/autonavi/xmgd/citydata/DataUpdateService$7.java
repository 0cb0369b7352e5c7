package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Same handling as for simpleDialog, applied to simpleBaseDialog. Confirm also calls
 * updateSimpleData, and cityNames is ignored.
 */
class DataUpdateService$7 extends ADialogListener{
	final DataUpdateService mService;

	DataUpdateService$7(DataUpdateService service) {
		mService = service;
	}
	
	@Override
	public void onCancelClicked() {
		if (mService.simpleBaseDialog != null) {
			mService.simpleBaseDialog.dismiss();
		}
	}
	
	@Override
	public void onSureClicked(List<String> cityNames) {
		if (mService.simpleBaseDialog != null) {
			mService.simpleBaseDialog.dismiss();
		}
		mService.updateSimpleData();
	}
}
