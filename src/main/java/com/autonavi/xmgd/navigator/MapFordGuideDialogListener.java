/*
 * Click listener that asks the guidance screen to show its dialog with id 2, whatever view was
 * clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * ClassName: MapFordGuide界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapFordGuideDialogListener implements OnClickListener {
	MapFordGuideDialogListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onClick(View v) {
		guide.showDialog(2);
	}

}
