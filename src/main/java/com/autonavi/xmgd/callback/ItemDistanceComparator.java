/*
 * Orders NaviPoi items by ascending distance from a fixed target coordinate. Each comparison asks
 * the shared NaviLogic for both distances, so distances are recomputed every time.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;

import java.util.Comparator;

class ItemDistanceComparator implements Comparator {
	private GCoord targetCoord;

	ItemDistanceComparator(PoiManager sorter, GCoord targetCoord) {
		this.targetCoord = targetCoord;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDistance((NaviPoi) o1, (NaviPoi) o2);
	}

	public int compareDistance(NaviPoi o1, NaviPoi o2) {
		int distance1 = NaviLogic.shareInstance()
				.calDistance(o1.Coord, targetCoord);
		int distance2 = NaviLogic.shareInstance()
				.calDistance(o2.Coord, targetCoord);
		// Compares instead of subtracting, e.g. 120 against 300 gives -1, so the nearer item sorts
		// first.
		return distance1 < distance2 ? -1
				: (distance1 > distance2 ? 1 : 0);
	}
}
