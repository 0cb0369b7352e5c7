/*
 * Bridges map-center events to TmcManager: a non-null payload is read as an area code and passed
 * to update, and a null payload is ignored.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;

class TmcEventAdapter implements EventSourceListener {
	
	private TmcManager tmcManager;
	
	TmcEventAdapter(TmcManager tmcManager) {
		this.tmcManager = tmcManager;
	}

	@Override
	public void onEventOccured(EventSource src, Object param) {
		if (param != null) {
			// The payload must be an Integer; any other type throws ClassCastException here.
			int adCode = ((Integer) param).intValue();
			tmcManager.update(adCode);
		}
	}

}
