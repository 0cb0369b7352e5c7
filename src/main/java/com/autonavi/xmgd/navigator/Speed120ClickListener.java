/*
 * Sets the owner DspEdit to category 1 and speed 120, then refreshes its item states so the choice
 * shows.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class Speed120ClickListener implements View.OnClickListener {

	private DspEdit owner;

	Speed120ClickListener(DspEdit owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.category = 1;
		owner.speed = 120;
		owner.updateItemStates();
	}
}
