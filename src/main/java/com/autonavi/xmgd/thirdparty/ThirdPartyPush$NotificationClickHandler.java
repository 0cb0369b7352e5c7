package com.autonavi.xmgd.thirdparty;

import android.content.Context;

import com.autonavi.xmgd.utility.Tool;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This implement Umeng's UmengNotificationClickHandler
 */
class ThirdPartyPush$NotificationClickHandler extends UmengNotificationClickHandler {
	final ThirdPartyPush push;

	ThirdPartyPush$NotificationClickHandler(ThirdPartyPush push) {
		super();
		this.push = push;
	}

	/**
	 * msg.custom must be JSON with a string field "action". Only "start", compared
	 * case-insensitively, opens navigation. Any other value is logged and ignored.
	 */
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
