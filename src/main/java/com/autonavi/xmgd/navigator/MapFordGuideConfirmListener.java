package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapFordGuideConfirmListener extends ADialogListener {
	MapFordGuideConfirmListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	@Override
	public void onCancelClicked() {
		//DO NOTHING 
	}

	@Override
	public void onSureClicked(List<String> data) {
		// Dialog 5 is removed before guidance is left for the map. Cancel does nothing.
		guide.removeDialog(5);
		guide.exitToMap();
	}

}
