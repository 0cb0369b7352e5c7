/*
 * On confirm, passes owner.selectedItems, as filled by the check-choice listener, to
 * FactoryMode.doSelected and then removes the owner's dialog 1.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.application.FactoryMode;

class PluginSelectListener implements DialogInterface.OnClickListener {
	private Version owner;

	PluginSelectListener(Version owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		FactoryMode.getInstance().doSelected(owner.selectedItems);
		owner.removeDialog(1);
	}
}
