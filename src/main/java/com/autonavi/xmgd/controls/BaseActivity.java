/*
 * Base activity that logs lifecycle steps, reports resume and pause to analytics, and offers a
 * nestable lock on the screen orientation. Each lockCurrentOrientation call must be paired with an
 * unlockCurrentOrientation call. The first lock stores the requested orientation and pins the
 * current one, and the last unlock restores it. The lock count and the stored orientation go into
 * the instance state, so a recreated activity keeps the same nesting.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

public class BaseActivity extends GDNotificationActivity {
	public static final String LOCKCOUNT = "LockCount";
	public static final String ORIENTATION = "Orientation";
	/**
	 * Number of locks still open; 0 means unlocked.
	 */
	private int mLockCount;
	/**
	 * Requested orientation in effect before the first lock; -1, which equals
	 * SCREEN_ORIENTATION_UNSPECIFIED, on a fresh start.
	 */
	private int mOrientation;
	
	private static final int SDK_2_3 = 9;
	private static final int SDK_3_0 = 11;
	private static final int SDK_4_0 = 14;
	
	@Override
	public void finish(){
		if(Tool.LOG){
			Tool.LOG_D("autonavi70_hmi", "finish "+ this + ",isFinishing() :"+isFinishing());
		}
		super.finish();
	}
	
	public int lockCurrentOrientation() {
		mLockCount++;
		// Only the outermost lock captures and pins the orientation; nested locks just raise the
		// count.
		if (mLockCount == 1) {
			mOrientation = getRequestedOrientation();
			
			final int rotationProtel = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
			final int orientationProtel = getResources().getConfiguration().orientation;
			// From API 9 the reverse orientations exist, so rotation and configuration together
			// pick the exact one. For example, rotation 90 with a portrait configuration pins
			// reverse portrait, and rotation 270 with landscape pins reverse landscape.
			// Combinations not listed, such as rotation 180 in portrait, leave the request
			// unchanged.
			if (Build.VERSION.SDK_INT >= SDK_2_3) {
				if (rotationProtel == Surface.ROTATION_0) {
					if (orientationProtel == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else if (orientationProtel == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (rotationProtel == Surface.ROTATION_90) {
					if (orientationProtel == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					} else if(orientationProtel == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (rotationProtel == Surface.ROTATION_180) {
					if (orientationProtel == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				} else if (rotationProtel == Surface.ROTATION_270){
					if (orientationProtel == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if (orientationProtel == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			} else {
				// Before API 9, rotation 0 or 180 pins portrait and any other rotation falls back
				// to SCREEN_ORIENTATION_USER.
				if (rotationProtel == Surface.ROTATION_0 || rotationProtel == Surface.ROTATION_180) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			}
		}
		return mLockCount;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "onCreate "+ this);
		}
		super.onCreate(savedInstanceState);
		
		ThirdPartyPush.setOnAppStart(this);
		// Restores the lock nesting after recreation; a fresh start begins unlocked.
		if (savedInstanceState != null) {
			mLockCount = savedInstanceState.getInt(LOCKCOUNT);
			mOrientation = savedInstanceState.getInt(ORIENTATION);
		} else {
			mLockCount = 0;
			mOrientation = -1;
		}
	}

	@Override
	protected void onDestroy() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "onDestroy "+ this);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "onPause "+ this);
		}

		super.onPause();

		ThirdPartyStastics.onPause(this);
	}

	@Override
	protected void onResume() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "onResume "+ this);
		}

		super.onResume();
		
		ThirdPartyStastics.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(LOCKCOUNT, mLockCount);
		outState.putInt(ORIENTATION, mOrientation);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "onStop "+ this);
		}
		super.onStop();
	}

	public int unlockCurrentOrientation() {
		// The saved orientation is restored only when the count reaches exactly 0. An unlock with
		// no open lock takes the count to -1, restores nothing, and is then clamped back to 0.
		mLockCount--;
		if (mLockCount == 0) {
			setRequestedOrientation(mOrientation);
		}
		mLockCount = Math.max(0, mLockCount);
		return mLockCount;
	}

}
