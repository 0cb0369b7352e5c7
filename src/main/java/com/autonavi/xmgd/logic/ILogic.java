package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

/**
 * Life cycle shared by the logic singletons: onCreate hands over the application and the screen's
 * callback, onDestory drops the callback, finish ends the logic for good.
 */
public interface ILogic {

	/**
	 * Marker of the callbacks a screen hands to onCreate; each logic casts it to its own callback.
	 */
	public interface ILogicCallback {
	}

	public void onCreate(Application application, ILogicCallback callback);

	public void onDestory(Context context);

	public void finish(Context context);
}
