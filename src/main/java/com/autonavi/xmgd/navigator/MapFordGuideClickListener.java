package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * ClassName: MapFordGuide界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapFordGuideClickListener implements OnClickListener {
	MapFordGuideClickListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	/**
	 * Any click speaks the current guidance prompt again; the clicked view is ignored.
	 */
	public void onClick(View v) {
		guide.speakNaviSound();
	}

}
