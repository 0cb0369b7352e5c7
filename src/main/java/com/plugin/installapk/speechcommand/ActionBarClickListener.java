package com.plugin.installapk.speechcommand;

import android.view.View;

/** The bar at the bottom of the voice screen: a tap starts listening. */
class ActionBarClickListener implements View.OnClickListener {
	private final SpeechActivity activity;

	ActionBarClickListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewSwitchToSpeaking();
	}
}
