package com.plugin.installapk.speechcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens voice input when the map or a search box asks for it: the speechreceiver broadcast with
 * id 30 and, in its "bundle", type 0 for the full voice-command screen or type 1 for the dictation
 * dialog that fills a search box.
 */
public class SpeechStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.plugin.installapk.speechcommand.speechreceiver".equals(intent.getAction())
				|| intent.getIntExtra("id", 100) != 30) {
			return;
		}
		Bundle bundle = intent.getBundleExtra("bundle");
		int type = bundle != null ? bundle.getInt("type") : 0;
		Intent speech = new Intent(context, type == 1 ? SpeechDialog.class : SpeechActivity.class);
		speech.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(speech);
	}
}
