/*
 * Cancel listener that removes dialog 9 from the host, matching what every button does in
 * DataUpdateDialogListener.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class RemoveDialogOnCancelListener implements DialogInterface.OnCancelListener {
	private MapGuideMode host;

	RemoveDialogOnCancelListener(MapGuideMode host) {
		this.host = host;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		host.removeDialog(9);
	}

}
