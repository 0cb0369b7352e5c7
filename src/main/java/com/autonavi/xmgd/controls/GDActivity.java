/*
 * Base activity for navigation screens that depend on the navigation logic singleton; when it is
 * missing, the activity marks itself for reboot and finishes. Otherwise onCreate keeps the screen
 * on according to the lane guide setting, syncs the engine language with the system language, and
 * registers for settings, location and call-state events, which onDestroy unregisters. Later
 * settings changes update the keep-screen-on flag, and location events call the updateRedPoints
 * hook that subclasses can override.
 */
package com.autonavi.xmgd.controls;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.NaviSettingListener;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.LocationObserver;
import com.autonavi.xmgd.utility.Tool;

public class GDActivity extends BaseActivity implements NaviSettingListener, EventSourceListener {
	private boolean needFinishAndReboot = false;
	private boolean mIsCanSetLanguageToEngine = true;
	/**
	 * True once onCreate found no navigation logic and called finish; subclasses can check it to
	 * skip their own setup.
	 */
	protected boolean isNeedFinishAndReboot() {
		return needFinishAndReboot;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (NaviLogic.shareInstance() == null) {
			needFinishAndReboot = true;
			finish();
		} else {
			if (NaviSettings.getInstance() != null) {
				// A LANE_GUIDE value of 1 keeps the screen on; any other value clears the flag.
				if (NaviSettings.getInstance().getSettingValue(NaviSettings.LANE_GUIDE) == 1) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				
				NaviSettings.getInstance().addListener(this);
			}
			
			// 将引擎语言同步为系统语言
			if (mIsCanSetLanguageToEngine && NaviSettings.getInstance() != null) {
				GLanguage systemlanguage = Tool.getSystemLanguage(this);
				// The engine writes its current language into this one-element array. The value is
				// compared with the GLanguage ordinal and written back only when the read succeeds
				// and the two differ.
				Integer[] engineLanguage = new Integer[1];
				if ((NaviSettings.getInstance().getIntParam(GParam.G_LANGUAGE, engineLanguage) == GStatus.GD_ERR_OK)) {
					if (engineLanguage[0].intValue() != systemlanguage.ordinal()) {
						NaviSettings.getInstance().setNaviParam(GParam.G_LANGUAGE, systemlanguage.ordinal()
							);
					}
				}
			}
			
			LocationObserver.getInstance().addListener(this);
			
			//下面监听电话事件
			tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onDestroy() {
		// tm is still null when onCreate took the finish path, so the call-state listener is
		// unregistered only if it was registered.
		if (tm != null) {
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		
		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().removeListener(this);
		}
		LocationObserver.getInstance().removeListener(this);
		
		super.onDestroy();
	}

	protected void updateRedPoints(){}

	@Override
	public void onEventOccured(final EventSource theSource, final Object data) {
		if (theSource != null) {
			if (theSource instanceof LocationObserver) {
				updateRedPoints();
			}
		}
	}

	@Override
	public void onNaviDayNightChanged(int mode) {
	}

	@Override
	public void onNaviSettingChanged(int type, int oldValue, int newValue) {
		// Mirrors the onCreate rule so that toggling lane guide takes effect at once on an open
		// screen.
		if (type == NaviSettings.LANE_GUIDE) {
			if (newValue == 1) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} 
	}
	
	protected void setDrawable(View v, String path){
	}
	
	//电话状态监听
	private TelephonyManager tm = null;
	private PhoneCallStateListener phoneStateListener = new PhoneCallStateListener();

	/**
	 * 设置onCreate时是否将系统语言设置到引擎
	 * @param mIsCanSetLanguageToEngine the mIsCanSetLanguageToEngine to set
	 */
	public void setIsCanSetLanguageToEngine(boolean mIsCanSetLanguageToEngine) {
		// The flag is read only in onCreate, so it must be set before GDActivity.onCreate runs to
		// have any effect.
		this.mIsCanSetLanguageToEngine = mIsCanSetLanguageToEngine;
	}	
	
	
	
	/**
	 * Starts the Warn activity of the package in a new task, then records already_restart in the
	 * autonavi preferences; commit writes synchronously.
	 */
	protected void sendRestartIntent() {
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.tob", Warn.class.getName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		SharedPreferences sp = getSharedPreferences("autonavi", 0);
		sp.edit().putBoolean("already_restart", true).commit();
	}
	
}
