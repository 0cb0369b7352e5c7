/*
 * Feeds speech-plugin broadcasts into AroundSearch's keyword box and runs the search through the
 * search button once dictation ends.
 */
package com.autonavi.xmgd.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The speech plugin's answers for AroundSearch, as SpeechCommandReceiver does for SearchActivity:
 * id 31 carries dictated text for the keyword box, id 32 ends dictation.
 */
class SpeechCommandReceiver2 extends BroadcastReceiver {
	private AroundSearch activity;

	SpeechCommandReceiver2(AroundSearch actvt) {
		this.activity = actvt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null
				&& action.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction")) {
			// A missing id defaults to 100, which matches no case, so such a broadcast is ignored.
			int nCmdID = intent.getIntExtra("id", 100);
			switch (nCmdID) {
			case 31: {
				Bundle bundle = intent.getBundleExtra("bundle");
				String stringResult = bundle.getString("text");
				if (stringResult != null) {
					// Appended rather than replaced, so several dictated pieces join up in the
					// box.
					activity.edit.append(stringResult);
				}
			}
				break;
			case 32: {
				activity.isBtnVoiceEnable = true;
				if (activity.btnVoice != null) {
					activity.btnVoice.setEnabled(true);
				}
				String keyword = activity.edit.getText().toString();
				// With an empty box dictation just ends; the voice button is re-enabled either
				// way.
				if (keyword != null && keyword.length() > 0) {
					activity.btnType.performClick();
				}
			}
				break;
			}
		}
	}
}
