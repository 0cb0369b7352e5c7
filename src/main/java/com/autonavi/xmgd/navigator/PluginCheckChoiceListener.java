/*
 * Copies each multi-choice toggle into owner.selectedItems[which]; the array needs a slot for
 * every item the dialog lists.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class PluginCheckChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	private Version owner;

	PluginCheckChoiceListener(Version owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		owner.selectedItems[which] = isChecked;
	}
}
