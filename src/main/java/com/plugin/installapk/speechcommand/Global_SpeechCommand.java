package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * State of the voice-command screen that outlives one activity: the host's syscode and signing
 * key, the screen state saved by onPause, and telling the host when the user starts and stops
 * speaking (ids 33 and 34 of the sendaction broadcast), so its own prompts keep quiet meanwhile.
 */
public class Global_SpeechCommand {
	public static int Syscode;
	public static String MD5_KEY;

	private static Global_SpeechCommand instance;

	private Bundle mSaveBundle;

	public static Global_SpeechCommand getInstance(Context context) {
		if (instance == null) {
			instance = new Global_SpeechCommand();
		}
		return instance;
	}

	/** The instance getInstance made, or null before it and after destroy(). */
	public static Global_SpeechCommand shareInstance() {
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	public Bundle getSaveBundle() {
		return mSaveBundle;
	}

	public void setSaveBundle(Bundle bundle) {
		mSaveBundle = bundle;
	}

	/** The user starts speaking: the host holds back its voice prompts. */
	public static void beginSpeech(Context context) {
		sendAction(context, 33);
	}

	/** The user has stopped speaking: the host speaks again. */
	public static void endSpeech(Context context) {
		sendAction(context, 34);
	}

	private static void sendAction(Context context, int id) {
		Intent intent = new Intent("com.plugin.installapk.speechcommand.sendaction");
		intent.putExtra("id", id);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		context.sendBroadcast(intent);
	}
}
