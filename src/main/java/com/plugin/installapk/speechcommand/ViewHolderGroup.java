package com.plugin.installapk.speechcommand;

import android.widget.TextView;

/** The views of one row of the voice search result list (layout near_listitem). */
class ViewHolderGroup {
	TextView itemName;
	TextView itemArea;
	TextView itemDis;
}
