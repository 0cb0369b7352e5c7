/*
 * Pairs a plain position field with an index kept behind final accessors.
 */
package com.autonavi.xmgd.navigator;

class IndexHolder {
	int position;
	private int index;

	IndexHolder(NavigatorEx navigator) {
	}

	final int getIndex() {
		return index;
	}

	final void setIndex(int i) {
		index = i;
	}
}
