/*
 * Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent), which no package registry
 * serves. Only the members that the app calls are here; each is logged under the tag "PushAgent".
 * Registration gives a device token made from the package name. Pushed custom messages arrive,
 * while push is enabled, as the broadcast "com.umeng.message.CUSTOM_MESSAGE" with the message text
 * in the extra "custom"; each is handed to the click handler the app set.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static final String ACTION_CUSTOM_MESSAGE = "com.umeng.message.CUSTOM_MESSAGE";
	private static PushAgent instance;

	private final Context context;
	private final String registrationId;
	private boolean enabled;
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			UMessage msg = new UMessage();
			msg.custom = intent.getStringExtra("custom");
			Log.i(TAG, "message " + msg.custom);
			clickHandler.dealWithCustomAction(PushAgent.this.context, msg);
		}
	};

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
		registrationId = UUID.nameUUIDFromBytes(this.context.getPackageName().getBytes()).toString().replace("-", "");
	}

	public static synchronized PushAgent getInstance(Context context) {
		// one agent per process, that is per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public boolean isRegistered() {
		return true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		if (!enabled) {
			enabled = true;
			context.registerReceiver(receiver, new IntentFilter(ACTION_CUSTOM_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
		}
		Log.i(TAG, "enable");
	}

	public void disable() {
		if (enabled) {
			enabled = false;
			context.unregisterReceiver(receiver);
		}
		Log.i(TAG, "disable");
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}

	public void addAlias(String alias, String type) throws Exception {
		Log.i(TAG, "addAlias " + type + ":" + alias);
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
		Log.i(TAG, "setNotificationClickHandler " + handler.getClass().getName());
	}
}
