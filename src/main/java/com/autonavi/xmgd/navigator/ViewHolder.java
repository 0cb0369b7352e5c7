/*
 * Caches the row views that SyncItemAdapter looks up once, kept as the row's tag.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	TextView dateText;
	ProgressBar progressBar;
	ImageView icon;
}
