/*
 * List-dialog listener for MainMenu that carries a photo path. After the base handler runs, item 0
 * dismisses dialog 1008 and calls takePhoto with that path; other items are ignored.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MainMenuItemListener extends ADialogListener {
	private MainMenu menu;
	private String photoPath;
	MainMenuItemListener(MainMenu menu, String photoPath)
	{
		this.menu = menu;
		this.photoPath = photoPath;
	}
	
	@Override
	public void onListViewItemSelected(int which, List<String> selectedItems) {
		super.onListViewItemSelected(which, selectedItems);
		switch (which) {
		// 拍照模式
		case 0:
			menu.dismissDialog(1008);
			menu.takePhoto(photoPath);
			break;
		}
	}
}
