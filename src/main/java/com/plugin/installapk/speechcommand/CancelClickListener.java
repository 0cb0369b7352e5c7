package com.plugin.installapk.speechcommand;

import android.view.View;

/** The cancel button leaves the voice screen, telling the host as the back key does. */
class CancelClickListener implements View.OnClickListener {
	private final SpeechActivity activity;

	CancelClickListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestVoiceAction(0, null);
		activity.finish();
	}
}
