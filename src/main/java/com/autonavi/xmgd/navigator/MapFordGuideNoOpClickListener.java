/*
 * Click listener that does nothing; the guidance screen passed in is not kept.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapFordGuideNoOpClickListener implements OnClickListener {
	MapFordGuideNoOpClickListener(MapFordGuide fordGuide){
	}
	public void onClick(View v) {
	}

}
