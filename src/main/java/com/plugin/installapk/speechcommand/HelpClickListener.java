package com.plugin.installapk.speechcommand;

import android.view.View;

/** The help button shows the list of voice commands, or hides it when shown. */
class HelpClickListener implements View.OnClickListener {
	private final SpeechActivity activity;

	HelpClickListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mIsShowHelp = !activity.mIsShowHelp;
		activity.mHelpView.setVisibility(activity.mIsShowHelp ? View.VISIBLE : View.GONE);
	}
}
