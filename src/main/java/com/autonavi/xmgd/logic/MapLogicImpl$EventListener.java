package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xmgd.observer.AppStateNotifier;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

class MapLogicImpl$EventListener implements EventSourceListener {
	final MapLogicImpl mapLogic;

	MapLogicImpl$EventListener(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
	}

	@Override
	public void onEventOccured(EventSource source, Object event) {

		// Only AppStateNotifier events of type 1 are handled, and their payload must be an
		// Integer. Payload 0 queues the network-switch-closed voice prompt; other values are
		// ignored.
		if (source instanceof AppStateNotifier){
			EventData eventData = (EventData)event;
			if (eventData.type == 1) {
				int what = (Integer)eventData.payload;
				if (what != 1) {
					if (what == 0) {
						Context ctx = mapLogic.mAppContext;
						// With no application context the prompt text cannot be loaded, so it is
						// skipped.
						if (ctx == null) {
							return;
						}
						String text = ctx.getResources().getString(R.string.net_switch_close);
						TtsItem item = new TtsItem();
						item.kind = 0;
						item.text = text;

						item.priority = 0;
						TtsManager.getInstance().enqueue(item);
					}
				}
			}
		}
	}
}
