/*
 * Caches the title view and select button of one city result row built by SearchResultListAdapter.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class ResultListHolder {
	TextView titleView;
	GDImageButton selectButton;
	
	ResultListHolder(SearchResultListAdapter adapter) {
		
	}
}
