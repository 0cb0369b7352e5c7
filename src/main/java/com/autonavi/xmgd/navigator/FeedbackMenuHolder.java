/*
 * Holds the title, left icon and arrow views of one feedback row; the adapter argument is not
 * kept.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 反馈列表一行的控件
 */
class FeedbackMenuHolder {
	TextView titleView;
	ImageView leftIconView;
	ImageView arrowView;

	FeedbackMenuHolder(FeedbackMenuAdapter adapter) {
	}
}
