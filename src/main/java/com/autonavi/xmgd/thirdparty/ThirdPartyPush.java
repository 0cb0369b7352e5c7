/*
 * Wraps the Umeng push agent for enabling or disabling push, reporting the registration id and
 * registering an alias, and turns a clicked custom notification into a launch of the navigator.
 * setPushEnable records the on/off choice in a static flag that setOnAppStart reads, so it must
 * run first or onAppStart is skipped. When enabling, it also installs a click handler that parses
 * the message's custom payload as JSON and starts the launcher activity on action "start".
 */
package com.autonavi.xmgd.thirdparty;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.utility.Tool;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyPush {
	
	private static boolean isEnablePush = false;
	
    /**
     * Falls back to the initial empty string when no agent instance is returned.
     */
    public static String getDeviceToken(Context context) {
    	String deviceToken = "";
    	PushAgent mPushAgent = PushAgent.getInstance(context);
    	if (mPushAgent != null) {
    		deviceToken = mPushAgent.getRegistrationId();
    	}
    	return deviceToken;
    }
    
    /**
     * An absent preference defaults to 1, so push counts as enabled until a different value is
     * stored under this key.
     */
    public static boolean isPushEnable(Context context) {
    	SharedPreferences sp = context.getSharedPreferences("com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);
		int isPush = sp.getInt("" + NaviSettings.SCREEN_ORIENTATION, 1);
		return (1 == isPush);
    }
    
	/**
	 * Does nothing unless setPushEnable(context, true) has already run in this process, because
	 * the flag is static and starts false.
	 */
	public static void setOnAppStart(Context context) {
		if (isEnablePush) {
			PushAgent mPushAgent = PushAgent.getInstance(context);
	    	if (mPushAgent != null) {
	    		if (Tool.LOG)
						Tool.LOG_I("autonavi70_hmi", "[UmengPush] onAppStart");
	    		mPushAgent.onAppStart();
	    	}
		}
	}
	
	/**
	 * addAlias runs on a new thread so the caller is not blocked; any exception it throws is
	 * dropped, so the caller gets no sign of failure.
	 */
	public static void setAlias(Context context, final String alias) {
    	final PushAgent mPushAgent = PushAgent.getInstance(context);
    	
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mPushAgent.addAlias(alias, "Navigator");
				} catch (Exception e) {
					// alias registration failures are ignored
				}
			}
		});
    	thread.start();
    }
	
	public void setNotificationClickHandler(Context context) {
		UmengNotificationClickHandler handler = null;
		PushAgent mPushAgent = PushAgent.getInstance(context);
		if (mPushAgent == null)
			return;
		handler = new NotificationClickHandler();
		mPushAgent.setNotificationClickHandler(handler);
	}

	/**
	 * The flag changes only when an agent exists; enable() or disable() is called only when the
	 * agent's current state differs from the request.
	 */
	public static void setPushEnable(Context context, boolean isEnable) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
    	if (mPushAgent == null)
    		return;
    	
    	isEnablePush = isEnable;
    	if (Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[UmengPush] isEnable:" + isEnable);
    	
    	if (mPushAgent.isRegistered() && Tool.LOG) {
    		if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[UmengPush] deviceToken:" + mPushAgent.getRegistrationId());
    	}
    	
    	if (isEnable) {
    		// An outer instance is created because NotificationClickHandler is a non-static inner
    		// class.
    		new ThirdPartyPush().setNotificationClickHandler(context);
    		if (!mPushAgent.isEnabled()) {
    			mPushAgent.enable();
    			if (Tool.LOG)
    				Tool.LOG_I("autonavi70_hmi", "[UmengPush] setPushEnable");
			}
    	} else {
    		if (mPushAgent.isEnabled()) {
    			mPushAgent.disable();
    			if (Tool.LOG)
    				Tool.LOG_I("autonavi70_hmi", "[UmengPush] setPushDisable");
			}
    	}
    	
	}
	
	static void startNavi(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.tob", Warn.class.getName()));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, as in a
        // notification callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
	}

	/**
	 * This implement Umeng's UmengNotificationClickHandler
	 */
	class NotificationClickHandler extends UmengNotificationClickHandler {
		NotificationClickHandler() {
			super();
		}

		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			if (msg == null) {
				if (Tool.LOG)
					Tool.LOG_I("autonavi70_hmi", "[UmengPush] Umeng UHandler msg == null");
				return;
			}
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[UmengPush] Umeng UHandler msg.custom = " + msg.custom);
			try {
				// A missing "action" key or malformed JSON throws JSONException and is only
				// logged; for example {"action":"START"} matches case-insensitively and launches
				// the navigator.
				JSONObject json = new JSONObject(msg.custom);
				String cmd = json.getString("action");
				if ("start".equalsIgnoreCase(cmd)) {
					ThirdPartyPush.startNavi(context); 
				} else {
					if (Tool.LOG)
						Tool.LOG_I("autonavi70_hmi", "[UmengPush] Umeng UHandler msg unSupport");
				}
			} catch (JSONException e) {
				if (Tool.LOG)
					Tool.LOG_I("autonavi70_hmi", "[UmengPush] Umeng UHandler msg error");
			}
		}
	}
}
