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

	GuideStartActivityCallback(MapGuideMode localGuideMode) {
		this.mode = localGuideMode;
	}

	/**
	 * An explicit component in the intent takes priority over paramInt. After that, codes 17, 18
	 * and 24 are handled.
	 */
	public void doStartActivity(int paramInt, Intent paramIntent) {
		// Does nothing once the mode is finishing.
		if (mode.isFinishing())
			return;
		// Reset on every call. Only case 18 sets it back to true.
		DestPushLogic.getInstance(this.mode.appContext).setIsSetDestParkNavi(
				false);

		ComponentName localComponentName = paramIntent.getComponent();
		// Pushes Map with the guide action, then the target class. It then starts the target and
		// finishes this mode.
		if (localComponentName != null) {
			ActivityHistoryStack.getInstance().pushClassAndAction(
					Map.class.getName(),
					"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
			ActivityHistoryStack.getInstance().pushAction(
					localComponentName.getClassName());
			this.mode.startActivity(paramIntent);
			this.mode.finish();
		} else if (paramInt == 17) {
			this.mode.startActivity(paramIntent);
		} else {
			switch (paramInt) {
			case 18:
				// The extra key must match the sender's key exactly as spelled.
				Object localObject = paramIntent
						.getSerializableExtra("atuonavi_action_param_poi");
				if ((localObject == null)
						|| (!(localObject instanceof NaviPoi)))
					break;
				// Both DestPush flags are set before addDest2 and stay set even if it fails.
				if (this.mode.autoEndController != null)
					mode.autoEndController.doDestroyDestPush();
				DestPushLogic.getInstance(this.mode.appContext)
						.setIsSetDestParkNavi(true);
				DestPushLogic.getInstance(this.mode.appContext)
						.setIsDestPush(true);
				NaviPoi localNaviPoi1 = (NaviPoi) localObject;
				// The route is recalculated only on GD_ERR_OK.
				if (RouteManager.getInstance().addDest2(localNaviPoi1) != GStatus.GD_ERR_OK)
					break;
				this.mode.calcRoute();

				break;
			case 24:
				Serializable localSerializable = paramIntent
						.getSerializableExtra("atuonavi_action_param_poi");
				if ((localSerializable == null)
						|| (!(localSerializable instanceof PoiUnion)))
					break;
				// poiInfo is stored before the bounds check, so it is kept even when dialog 9 is
				// shown.
				this.mode.poiInfo = ((PoiUnion) localSerializable);
				NaviPoi localNaviPoi2 = this.mode.poiInfo.getPoi();
				if (!PoiManager.getInstance().hasMapData(
						localNaviPoi2.Coord)) {
					this.mode.showDialog(9);
					return;
				}
				GStatus localStatus = RouteManager.getInstance().addPoi(
						(GPoi) localNaviPoi2);
				if (localStatus == GStatus.GD_ERR_OK) {
					this.mode.calcRoute();
				} else if (localStatus == GStatus.GD_ERR_NO_SPACE) {
					Tool.getTool()
							.showToast(
									mode.getResources()
											.getString(
													R.string.guide_waypoint_overflow),
									mode.getApplicationContext());
				}
			// Case 24 falls through to default, which only breaks.
			default:
				break;
			}
		}
	}

	public void onOperaEnd(int paramInt1, int paramInt2) {
	}

	public void onOperaStart(int paramInt) {
	}

	public void showToast(int paramInt) {
		Tool.getTool().showToast(paramInt, this.mode.getApplicationContext());
	}
}
