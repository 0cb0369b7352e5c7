/*
 * Removes the owner Dsp's dialog 3 when it is cancelled, so a later showDialog(3) creates it
 * afresh.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class CityDataCancelListener implements DialogInterface.OnCancelListener {
	private Dsp owner;
	
	CityDataCancelListener(Dsp owner) {
		this.owner = owner;
	}
	
	public void onCancel(DialogInterface dialog) {
		owner.removeDialog(3);
	}
}
