/*
 * Event source that reports when the map centre moves into a different list of admin codes.
 * updateMapCenter reads the centre from the navigation logic and looks up the code list for it.
 * Listeners are notified with the first code only when that list differs from the last one stored;
 * reset clears the listeners and the instance.
 */
package com.autonavi.xmgd.observer;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

import java.util.List;

/**
 * 地图中心点观察者
 */
public class MapCenterObserver extends EventSource {
	private static MapCenterObserver instance = null;
	private List<Integer> tileIds;

	private MapCenterObserver() {
	}

	public static synchronized MapCenterObserver getInstance() {
		if (instance == null) {
			instance = new MapCenterObserver();
		}
		return instance;
	}

	/**
	 * Two lists match only with equal length and equal values in the same order. With no previous
	 * list they never match, so the first lookup always notifies.
	 */
	private boolean isSameTiles(List<Integer> tiles) {
		boolean isSame = false;
		if (tileIds != null && tiles != null) {
			if (tileIds.size() == tiles.size()) {
				for (int i = 0; i < tiles.size(); i++) {
					if (tileIds.get(i).intValue() != tiles.get(i).intValue()) {
						return false;
					}
				}
				isSame = true;
			}
		}
		return isSame;
	}

	@Override
	public void reset() {
		super.reset();
		instance = null;
	}

	public void updateMapCenter() {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null) {
			GCoord coord = naviLogic.getMapCenterCoord();
			if (coord != null) {
				List<Integer> tiles = PoiManager.getInstance().getAdminCodeList(coord);
				if (tiles != null && tiles.size() != 0) {
					// 中心点所在区域变化时通知监听器
					if (!isSameTiles(tiles)) {
						// Listeners get only the first code, and the full list is kept for the
						// next comparison; e.g. [5, 7] followed by [5, 8] notifies with 5.
						notifyListeners(tiles.get(0));
						tileIds = tiles;
					}
				}
			}
		}
	}
}
