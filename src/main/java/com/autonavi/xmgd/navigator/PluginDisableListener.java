/*
 * On a dialog button press, turns plugin info off in the FactoryMode singleton and then calls its
 * getSelectItem.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.FactoryMode;

class PluginDisableListener implements DialogInterface.OnClickListener {

	PluginDisableListener(Version owner) {

	}

	public void onClick(DialogInterface dialog, int which) {
		FactoryMode.getInstance().setPluginInfo(false);
		FactoryMode.getInstance().getSelectItem();
	}
}
