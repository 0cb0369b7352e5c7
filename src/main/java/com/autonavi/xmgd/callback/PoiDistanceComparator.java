/*
 * Orders GPoi items by ascending distance from a fixed coordinate, asking the PoiManager's
 * calcDistance for both items on every comparison. Equal distances give 0, and compare casts both
 * arguments to GPoi.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;

import java.util.Comparator;

class PoiDistanceComparator implements Comparator {
	private GCoord coord;

	private PoiManager sorter;

	PoiDistanceComparator(PoiManager sorter, GCoord coord) {
		this.sorter = sorter;
		this.coord = coord;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDistance((GPoi) o1, (GPoi) o2);
	}

	public int compareDistance(GPoi o1, GPoi o2) {
		int distance1 = sorter.calcDistance(o1.Coord, coord);
		int distance2 = sorter.calcDistance(o2.Coord, coord);
		return distance1 < distance2 ? -1
				: (distance1 > distance2 ? 1 : 0);
	}
}
