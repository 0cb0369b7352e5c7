/*
 * Caches the image and four text line views of one PoiInfoAdapter row for reuse.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class PoiInfoHolder {

	ImageView imageView;
	TextView firstLineView;
	TextView secondLineView;
	TextView thirdLineView;
	TextView fourthLineView;

	PoiInfoHolder(PoiInfoAdapter adapter) {}

}
