/*
 * Holds the text view of one drop-down row built by SearchResultAdapter.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

class DropDownHolder {

	public TextView text;

	DropDownHolder(SearchResultActivity activity) {

	}

}
