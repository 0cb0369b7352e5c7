/*
 * Selects category 1 at speed 110 on the owner DspEdit and refreshes its item states so the choice
 * shows.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class Speed110ClickListener implements View.OnClickListener {
	private DspEdit owner;
	
	Speed110ClickListener(DspEdit owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.category = 1;
		owner.speed = 110;
		owner.updateItemStates();
	}
}
