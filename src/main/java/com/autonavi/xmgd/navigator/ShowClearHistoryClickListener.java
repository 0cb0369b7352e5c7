/*
 * On click, opens dialog 5, the dialog that ClearDestinationHistoryDialogListener closes.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ShowClearHistoryClickListener implements View.OnClickListener {
	private NavigatorEx navigator;
	
	ShowClearHistoryClickListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onClick(View v) {
		navigator.showDialog(5);
	}
}
