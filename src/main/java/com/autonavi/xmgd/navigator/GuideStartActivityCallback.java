/*
 * Start-activity listener for guide mode operations. doStartActivity first clears the
 * destination-park flag, then takes one of several paths. An intent with an explicit component is
 * launched after the return path is recorded, and guide mode is finished. A type 17 intent is
 * launched unchanged. Types 18 and 24 turn the intent's POI extra into a destination or a waypoint
 * and recalculate the route. The other listener methods do nothing, except showToast.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

/**
 * callback for starting an activity for guide
 * 
 */
class GuideStartActivityCallback implements OperaListener {

	private MapGuideMode mode;

	GuideStartActivityCallback(MapGuideMode guideMode) {
		this.mode = guideMode;
	}

	/**
	 * An explicit component in the intent takes priority over type. After that, codes 17, 18
	 * and 24 are handled.
	 */
	public void doStartActivity(int type, Intent intent) {
		// A finishing mode ignores the request and leaves every flag untouched.
		if (mode.isFinishing())
			return;
		DestPushLogic.getInstance(this.mode.appContext).setIsSetDestParkNavi(
				false);

		ComponentName component = intent.getComponent();
		// An explicit component takes priority over type. Map's guide view is pushed onto the
		// history stack ahead of the target's class name.
		if (component != null) {
			ActivityHistoryStack.getInstance().pushClassAndAction(
					Map.class.getName(),
					"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
			ActivityHistoryStack.getInstance().pushAction(
					component.getClassName());
			this.mode.startActivity(intent);
			this.mode.finish();
		} else if (type == 17) {
			this.mode.startActivity(intent);
		} else {
			switch (type) {
			case 18:
				Object destinationExtra = intent
						.getSerializableExtra("atuonavi_action_param_poi");
				// A missing extra, or one that is not a NaviPoi, ends the case with no change.
				if ((destinationExtra == null)
						|| (!(destinationExtra instanceof NaviPoi)))
					break;
				if (this.mode.autoEndController != null)
					mode.autoEndController.doDestroyDestPush();
				// Both push flags are set before the destination is added, so they stay set even
				// if addDest2 fails.
				DestPushLogic.getInstance(this.mode.appContext)
						.setIsSetDestParkNavi(true);
				DestPushLogic.getInstance(this.mode.appContext)
						.setIsDestPush(true);
				NaviPoi destination = (NaviPoi) destinationExtra;
				// The route is recalculated only on GD_ERR_OK.
				if (RouteManager.getInstance().addDest2(destination) != GStatus.GD_ERR_OK)
					break;
				this.mode.calcRoute();

				break;
			case 24:
				Serializable poiExtra = intent
						.getSerializableExtra("atuonavi_action_param_poi");
				if ((poiExtra == null)
						|| (!(poiExtra instanceof PoiUnion)))
					break;
				this.mode.poiInfo = ((PoiUnion) poiExtra);
				NaviPoi poi = this.mode.poiInfo.getPoi();
				// If there is no map data at the POI's coordinate, dialog 9 is shown and no POI is
				// added.
				if (!PoiManager.getInstance().hasMapData(
						poi.Coord)) {
					this.mode.showDialog(9);
					return;
				}
				GStatus status = RouteManager.getInstance().addPoi(
						(GPoi) poi);
				if (status == GStatus.GD_ERR_OK) {
					this.mode.calcRoute();
				} else if (status == GStatus.GD_ERR_NO_SPACE) {
					Tool.getTool()
							.showToast(
									mode.getResources()
											.getString(
													R.string.guide_waypoint_overflow),
									mode.getApplicationContext());
				}
			default:
				break;
			}
		}
	}

	public void onOperaEnd(int type, int value) {
	}

	public void onOperaStart(int type) {
	}

	public void showToast(int resId) {
		Tool.getTool().showToast(resId, this.mode.getApplicationContext());
	}
}
