/*
 * Removes the owner Dsp's dialog 2 on cancel, so the next showDialog(2) builds it anew.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class PoiDialogCancelListener implements DialogInterface.OnCancelListener {
	private Dsp owner;
	
	PoiDialogCancelListener(Dsp owner) {
		this.owner = owner;
	}
	
	public void onCancel(DialogInterface dialog) {
		owner.removeDialog(2);
	}
}
