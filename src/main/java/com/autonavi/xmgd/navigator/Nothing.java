/*
 * Receives an outside intent, decides whether to act on it, and passes it on before finishing
 * itself. onCreate first runs isStopCommand. If that returns true, the activity closes without
 * showing anything. Otherwise handleIncomingIntent sorts the intent. A share URL becomes a
 * show-map intent. The START action goes straight to Warn. Any other intent is stored unchanged
 * through NaviApplication.setExtraItent. The stored intent is then handed to the map screen if the
 * map exists, or to Warn if it does not.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.share.SharePosition;
import com.autonavi.xmgd.utility.Tool;

/**
 * Intent 转存 <br>
 * 
 */
public final class Nothing extends BaseActivity {

	/**
	 * 处理传入的Intent
	 * 
	 */
	private void handleIncomingIntent() {
		// With no intent there is nothing to forward, so the activity closes at once.
		Intent cur = getIntent();
		if (cur == null) {
			finish();
			return;
		}		

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Nothing] process mIntent=" + cur);
		}
		
		String action = cur.getAction();
		Uri uri = cur.getData();

		// A share link is recognised only when the action is VIEW and the URI text starts with the
		// given prefix. Both the name and q query parameters must be present; otherwise a toast is
		// shown, nothing is stored, and the map or Warn launch below still runs.
		if (action != null && action.equals(Intent.ACTION_VIEW) && uri != null
				&& uri.toString().startsWith("http://mo.amap.com")) {
			if (uri.getQueryParameter("name") != null
					&& uri.getQueryParameter("q") != null) {
				Intent newIntent = SharePosition.getInstance()
						.buildShowMapIntent(getApplicationContext(), uri);
				NaviApplication.setExtraItent(newIntent);
			} else {
				Toast.makeText(this, "URL信息有误 !", Toast.LENGTH_LONG).show();
			}
		} else if ("com.autonavi.xmgd.action.START".equals(action)) {
			Intent warnActivity = new Intent();
			
			warnActivity.setAction(Intent.ACTION_MAIN);
			warnActivity.addCategory(Intent.CATEGORY_LAUNCHER);
			warnActivity.setComponent(new ComponentName(
					"com.autonavi.xmgd.navigator.tob", Warn.class.getName()));
			warnActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(warnActivity);
			finish();
			return;
		} else {
			// Intents not matched above are stored as received, with no filtering here.
			NaviApplication.setExtraItent(cur);
		}
		if(Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Nothing]NaviApplication.isMapExist() :"
					+ NaviApplication.isMapExist() + ",NaviApplication.isMapExiting() :"
					+ NaviApplication.isMapExiting());
		}
		// The map screen is found by package plus action rather than by an explicit component.
		if (NaviApplication.isMapExist()) {
			Tool.LOG_D("autonavi70_hmi", "[Nothing]--->[Map]");
			Intent map = new Intent();
			
			// The clear-top and reset flags are added only for this one action; every other intent
			// starts the map with no flags.
			if ("com.autonavi.xmgd.action.FORD_START".equals(cur.getAction())) {
				map.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			map.setPackage("com.autonavi.xmgd.navigator.tob");
			map.setAction("com.autonavi.xmgd.navigator_new.action.from_third_part");
			startActivity(map);
		}
		else {
			// Warn is opened whenever the map does not exist, whichever branch stored the extra
			// intent.
			Intent warnActivity = new Intent();
			warnActivity.setAction(Intent.ACTION_MAIN);
			warnActivity.addCategory(Intent.CATEGORY_LAUNCHER);
			warnActivity.setComponent(new ComponentName(
					"com.autonavi.xmgd.navigator.tob", Warn.class.getName()));
			warnActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(warnActivity);
		}

		finish();
	}

	/**
	 * 是否是退出命令
	 * 
	 * @return 如果终止服务，返回 true .
	 */
	private boolean isStopCommand() {
		boolean isStopSelf = false;

		Intent cur = getIntent();

		// 检查action
		if (cur == null || cur.getAction() == null) {
			return false;
		}

		// 检查退出 command
		if (!cur.getAction().equals("com.autonavi.xmgd.action.COMMAND")) {
			return false;
		}

		// 检查退出 data
		String message = cur.getStringExtra("NAVI");
		if (message == null) {
			return false;
		}

		Tool.LOG_D("autonavi70_hmi", "[nothing]isStopSelf isMapExiting "
				+ NaviApplication.isMapExiting());

		// The result is true only if all of these hold: the action is COMMAND, a NAVI extra is
		// present, the map is neither exiting nor existing, no NaviLogic instance exists, and the
		// trimmed message is one of the four values below. For example, " STOP_NAVI " trims to
		// STOP_NAVI and gives true.
		if (NaviApplication.isMapExiting()) {
			return false;
		}

		Tool.LOG_D("autonavi70_hmi", "[nothing]isStopSelf isMapExist "
				+ NaviApplication.isMapExist());

		// A running map or logic instance makes this return false, so the intent goes through
		// normal handling.
		if (NaviApplication.isMapExist() || NaviLogic.shareInstance() != null) {
			return false;
		}

		// trim空格.
		message = message.trim();

		if (message.equals("STOP_NAVI") || message.equals("CLOSE_VOICE")
				|| message.equals("OPEN_VOICE") || message.equals("OPEN_TMC")) {
			isStopSelf = true;
		}

		return isStopSelf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is set even when a stop command ends the activity right away.
		Tool.getTool().setApplicationContext(getApplicationContext());

		// Stop commands finish without setting a layout or forwarding any intent.
		if (isStopCommand()) {
			finish();
			return;
		}

		setContentView(R.layout.ready);
		handleIncomingIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed so the screen cannot be left by hand; other keys keep their default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
