/*
 * Confirm listener for Map: Sure removes dialog 1 and then sends the exit-app intent; Cancel is a
 * no-op.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapConfirmListener extends ADialogListener {
	private Map map;
	MapConfirmListener(Map map)
	{
		this.map = map;
	}
	
	@Override
	public void onCancelClicked() {
		
	}

	@Override
	public void onSureClicked(List<String> checkList) {
		map.removeDialog(1);
		map.sendExitAppIntent();
	}
}
