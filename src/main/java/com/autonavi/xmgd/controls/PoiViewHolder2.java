/*
 * Caches the icon, name, address, distance and action-button views of one SearchResultAdapter2 row
 * in its tag.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class PoiViewHolder2 {
    TextView addressView;
    GDImageButton actionButton;
    TextView distanceView;
    ImageView iconView;
    TextView nameView;

    PoiViewHolder2(SearchResultAdapter2 adapter) {
    }
}
