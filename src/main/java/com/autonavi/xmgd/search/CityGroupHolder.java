/*
 * Caches the name and arrow views of one area row so that CityListAdapter can reuse them.
 */
package com.autonavi.xmgd.search;

import android.widget.ImageView;
import android.widget.TextView;

class CityGroupHolder {
	TextView nameView;
	ImageView arrowView;
	
	CityGroupHolder(CityListAdapter adapter) {
		
	}
}
