/*
 * Reacts to show-cross events. Entering or updating a tip draws the route cross at the given index
 * and holds the mode paused and locked. Reaching a cross end refreshes the layers, and exiting
 * restores the cursor and finishes the mode.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.IShowCrossLogic.IShowCrossListener;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

class ShowCrossListener implements IShowCrossListener {
	private MapShowCrossMode crossMode;

	ShowCrossListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	@Override
	public void onEnterShowCross(int index, GCoord coord, String tip) {
		if (Tool.LOG) {
			Tool.LOG_D("ShowCross", "【onEnterShowCross】");
		}
		
		// The route cross is drawn only when the shared NaviLogic exists; the mode state below is
		// set regardless.
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().showRouteCross(crossMode.listener, 0,
					index, 0, false, true);
		}

		crossMode.lockCurrentOrientation();
		crossMode.setPaused(true);
		crossMode.exiting = true;
		crossMode.updateTmcButton(false);
		// The map cursor stays hidden while in cross mode and is set back to 1 on exit.
		NaviSettings.getInstance().setNaviParam(
				GParam.G_MAP_SHOW_CURSOR, 0);
	}

	@Override
	public void onExitShowCross() {
		NaviSettings.getInstance().setNaviParam(
				GParam.G_MAP_SHOW_CURSOR, 1);
		crossMode.finish();
	}

	@Override
	public void onMoveToCrossEnd(int index) {
		if (Tool.LOG) {
			Tool.LOG_D("ShowCross", "【onMoveToCrossEnd】");
		}
		crossMode.updateInfoStyle(false);
		crossMode.onLayerRefresh();
	}

	@Override
	public void onUpdateShowCrossTip(int index, GCoord coord,
			String tip) {
		if (Tool.LOG) {
			Tool.LOG_D("ShowCross", "【onUpdateShowCrossTip】");
		}
		
		// Repeats the entering steps, except that the cursor setting is left unchanged.
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().showRouteCross(crossMode.listener, 0,
					index, 0, false, true);
		}

		crossMode.lockCurrentOrientation();
		crossMode.setPaused(true);
		crossMode.exiting = true;
		crossMode.updateTmcButton(false);
	}
}
