/*
 * Confirm-dialog listener for MainMenu: Sure exits the app through exitApp, and Cancel is a no-op
 * here.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MainMenuConfirmListener extends ADialogListener {
	private MainMenu menu;
	MainMenuConfirmListener(MainMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> checkList) {
		menu.exitApp();
	}
}
