/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: the
 * object that holds the application id the SDK was set up with. Only the members that the app
 * calls are here.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	private static SpeechUtility utility;
	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	/** The SDK only makes recognisers once it has been set up. */
	static synchronized boolean isCreated() {
		return utility != null;
	}

	/** params is "key=value" pairs joined by commas, e.g. "appid=...". */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		if (Setting.logcat) {
			Log.d("MSC", "createUtility " + params);
		}
		return utility;
	}
}
