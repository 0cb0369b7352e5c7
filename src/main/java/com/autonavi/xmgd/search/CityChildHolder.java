/*
 * Caches the name view of one city child row so that CityListAdapter can reuse it.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

class CityChildHolder {
	TextView nameView;
	
	CityChildHolder(CityListAdapter adapter) {
		
	}
}
