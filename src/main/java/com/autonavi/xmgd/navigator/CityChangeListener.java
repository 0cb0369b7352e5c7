/*
 * Refreshes the guide mode's bottom panel when a map-centre observer reports an event, so city
 * changes reach this screen.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.utility.Tool;

/**
 * listener for city change
 * 
 */
class CityChangeListener implements EventSourceListener {

	private MapGuideMode mode;

	CityChangeListener(MapGuideMode guideMode) {
		this.mode = guideMode;
	}

	public void onEventOccured(EventSource source,
			Object data) {
		// Events from other sources are ignored, as are events while the activity is finishing or
		// while no navigation logic instance exists.
		if ((NaviLogic.shareInstance() != null) && !this.mode.isFinishing()
				&& ((source instanceof MapCenterObserver))) {
			Tool.LOG_D("autonavi70_hmi",
					"updateFloatPanel for onCity change!" + data);
			this.mode.refreshBottomPanel();
		}
	}
}
