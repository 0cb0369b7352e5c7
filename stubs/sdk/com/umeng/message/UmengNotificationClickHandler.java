/*
 * Stand-in for the Umeng push SDK's click handler (com.umeng.message.UmengNotificationClickHandler),
 * which no package registry serves. The app overrides dealWithCustomAction; the stand-in's
 * PushAgent calls it for each custom message it receives.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
		Log.i("PushAgent", "custom message " + (msg == null ? null : msg.custom));
	}
}
