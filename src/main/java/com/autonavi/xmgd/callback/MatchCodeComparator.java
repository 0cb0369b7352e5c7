/*
 * Comparator for GPoi entries keyed on lMatchCode; compare casts both arguments to GPoi, so other
 * element types throw ClassCastException.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.dto.GPoi;

import java.util.Comparator;

class MatchCodeComparator implements Comparator {

	MatchCodeComparator(PoiManager sorter) {

	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareMatchCode((GPoi) o1, (GPoi) o2);
	}

	// 按匹配度从高到低排序
	public int compareMatchCode(GPoi o1, GPoi o2) {
		// Codes 7 and 3 give -1, so 7 sorts first.
		return o1.lMatchCode > o2.lMatchCode ? -1
				: (o1.lMatchCode < o2.lMatchCode ? 1 : 0);
	}
}
