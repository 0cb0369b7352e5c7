/*
 * Caches a list row's title and two icon views, kept in the row's tag by PoiListAdapter2.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemViewHolder {
    ImageView leftIcon;
    ImageView rightIcon;
    TextView titleText;

    ListItemViewHolder(PoiListAdapter2 adapter) {
    }
}
