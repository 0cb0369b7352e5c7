/*
 * The middle button closes Dsp dialog 2, runs poiSearcher on the POI union built before the dialog
 * opened, then keeps the base behaviour.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class PoiConfirmDialogListener extends ADialogListener {
	private Dsp owner;
	
	PoiConfirmDialogListener(Dsp owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMidBtnClicked() {
		owner.removeDialog(2);
		owner.poiSearcher.execute(owner.operatorPoiUnion);
		super.onMidBtnClicked();
	}
}
