/*
 * Listens for the speech-command action and feeds it to SearchActivity. Command 31 appends the
 * dictated text from the "bundle" extra's "text" key to the search input. Command 32 re-enables
 * voice input and the voice button. If the input is then not empty, it starts a search by clicking
 * the search button.
 */
package com.autonavi.xmgd.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SpeechCommandReceiver extends BroadcastReceiver {
	private SearchActivity activity;

	SpeechCommandReceiver(SearchActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is matched ignoring case, and an intent with no action is skipped.
		if (action != null
				&& action
						.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction")) {
			// An intent without an id defaults to 100, which matches no case and is ignored.
			int nCmdID = intent
					.getIntExtra(
							"id",
							100);
			Bundle bundle;

			switch (nCmdID) {
				// dictated text
				case 31: {
					bundle = intent
							.getBundleExtra("bundle");
					String stringResult = bundle
							.getString("text");
					if (stringResult != null) {
						activity.searchInput.append(stringResult);
					}
				}
					break;
				// dictation finished
				case 32: {
					activity.voiceEnabled = true;
					activity.voiceButton.setEnabled(true);
					String keyword = activity.searchInput.getText().toString();
					if (keyword != null && keyword.length() > 0) {
						activity.searchButton.performClick();
					}
				}
					break;
			}
		}
	}
}
