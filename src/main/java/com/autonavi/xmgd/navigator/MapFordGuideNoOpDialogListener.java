/*
 * Dialog-button listener that ignores every click and keeps no reference to the guidance screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class MapFordGuideNoOpDialogListener implements DialogInterface.OnClickListener {
	MapFordGuideNoOpDialogListener(MapFordGuide fordGuide){
	}
	public void onClick(DialogInterface dialog, int which) {
	}

}
