/*
 * Routes operation requests from the show-map screen. An intent with an explicit component is
 * pushed on the history stack and started, and the screen finishes. Intents without one are
 * handled by menu id: they return to backName, start as they are, or set a POI as the goal and
 * calculate a route. Nothing runs once the screen is finishing.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

class ShowMapActivityListener implements OperaListener {

	private MapShowMapMode mapMode;

	ShowMapActivityListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void doStartActivity(int menuId, Intent intent) {
		if (mapMode.isFinishing() == false) {

			ComponentName cName = intent.getComponent();
			if (cName != null) {
				ActivityHistoryStack.getInstance().pushAction(
						cName.getClassName());
				mapMode.startActivity(intent);

				mapMode.finish();
				
			} else {

				// these menu ids return to the page stored in backName
				if (menuId == 27
						|| menuId == 30
						|| menuId == 29
						|| menuId == 28
						|| menuId == 26){
					// The stack is popped to backName before the intent is retargeted at it, and
					// the helper callbacks are cleared before finishing.
					ActivityHistoryStack.getInstance().popUntil(mapMode.backName);
					// Setting backName as the class within the app's own context makes the intent
					// explicit before it is started.
					intent.setClassName(mapMode.getApplicationContext(),
							mapMode.backName);
					mapMode.startActivity(intent);
					mapMode.autoLocateHelper.clearCallbacks();
					mapMode.finish();
				} else if (menuId == 17) {
					mapMode.startActivity(intent);
				} else if (menuId == 18) {

					Serializable serial = intent
							.getSerializableExtra("atuonavi_action_param_poi");
					// Only a NaviPoi extra is used; a missing extra or one of another type does
					// nothing.
					if (serial != null && serial instanceof NaviPoi) {
						NaviPoi np = (NaviPoi) serial;

						GStatus ret = RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, np);
						// On success the map leaves show mode without a status change, and the
						// route is calculated.
						if (ret == GStatus.GD_ERR_OK) {
							mapMode.showMapLogic.showMapBackNoChangedStatus();
							mapMode.calcRoute();
						} else {
							if (ret == GStatus.GD_ERR_NO_DATA) {

								// For GD_ERR_NO_DATA, the error details are fetched before the
								// failure is passed to onRouteCalculated as GROU_CAL_MULTI; other
								// failures are passed on directly.
								RouteManager.getInstance().fetchRouteErrorInfo();
							}
							mapMode.onRouteCalculated(ret, GCalRouteType.GROU_CAL_MULTI);
						}
					}
				}
			}
		}
	}

	@Override
	public void showToast(int toastResID) {

		Tool.getTool().showToast(toastResID,
				mapMode.getApplicationContext());
	}

	@Override
	public void onOperaStart(int type) {
	}

	@Override
	public void onOperaEnd(int type, int ret) {
	}
}
