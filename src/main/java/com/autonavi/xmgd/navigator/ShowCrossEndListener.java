/*
 * When the show-cross animation ends, restores the cross mode's normal state and shows or hides
 * its panels according to the current show-cross id.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.logic.IShowCrossLogic.IShowCrossEndListener;

class ShowCrossEndListener implements IShowCrossEndListener{
	
	private MapShowCrossMode crossMode;
	
	ShowCrossEndListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}
	
	@Override
	public void showCrossEnd() {
		crossMode.unlockCurrentOrientation();
		crossMode.updateTmcButton(true);
		crossMode.setPaused(false);
		crossMode.exiting = false;
		crossMode.onLayerRefresh();
		// Ids 0 and -1 both hide the two panels; any other id shows them.
		if (crossMode.showCrossLogic.getShowCrossId() == 0) {
			crossMode.topPanel.setVisibility(View.INVISIBLE);
			crossMode.crossPanel.setVisibility(View.INVISIBLE);
		} else if (crossMode.showCrossLogic.getShowCrossId() == -1) {
			crossMode.crossPanel.setVisibility(View.INVISIBLE);
			crossMode.topPanel.setVisibility(View.INVISIBLE);
		} else {
			crossMode.crossPanel.setVisibility(View.VISIBLE);
			crossMode.topPanel.setVisibility(View.VISIBLE);

		}

		// Only -1 skips the info, so id 0 still shows item 0 while its panels stay hidden; for
		// example, id 3 shows both panels and crossTitleInfos[3].
		if (crossMode.showCrossLogic.getShowCrossId() != -1) {
			ManeuverItem item = crossMode.crossTitleInfos[crossMode.showCrossLogic.getShowCrossId()];
			crossMode.showCrossInfo(item);
		}

	}
}
