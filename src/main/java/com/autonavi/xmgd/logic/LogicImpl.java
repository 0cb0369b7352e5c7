package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.utility.Tool;

/**
 * Base of the logic singletons: keeps the application handed to onCreate and whether the logic was
 * ended by finish (a user destroy) rather than by a screen going away.
 */
public class LogicImpl implements ILogic {

	protected Application mApplication;
	protected Context mAppContext;
	private boolean mUserDestory = false;
	private boolean mCheckEngineInit = false;

	@Override
	public void onCreate(Application application, ILogicCallback callback) {
		mApplication = application;
		mAppContext = application != null ? application.getApplicationContext() : null;
		mUserDestory = false;
		if (mCheckEngineInit) {
			INaviLogic naviLogic = NaviLogic.shareInstance();
			if (naviLogic == null || naviLogic.getEngineInitStatus() != GStatus.GD_ERR_OK) {
				Tool.LOG_E("autonavi70_hmi", "[" + getClass().getSimpleName() + "] onCreate: engine not initialised");
			}
		}
	}

	@Override
	public void onDestory(Context context) {
	}

	@Override
	public void finish(Context context) {
		mUserDestory = true;
	}

	protected boolean isUserDestory() {
		return mUserDestory;
	}

	protected void setCheckEngineeInit(boolean check) {
		mCheckEngineInit = check;
	}
}
