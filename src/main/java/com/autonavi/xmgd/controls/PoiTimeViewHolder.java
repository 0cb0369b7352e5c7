/*
 * Caches the views of one POI row, including the use-time text and an edit-button container, so
 * PoiTimeAdapter can rebind recycled rows; the constructor's adapter argument is ignored.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * POI 列表视图Holder
 * 
 */
class PoiTimeViewHolder {

    /**
     * PoiTimeAdapter sets this view's background from the record's source.
     */
    ImageView iconView;

    /**
     * POI 的名称
     */
    TextView nameView;

    /**
     * POI 的地址
     */
    TextView addressView;

    /**
     * POI 的距离
     */
    TextView distanceView;

    LinearLayout container;
    /**
     * 点选时间
     */
    TextView timeView;

    PoiTimeViewHolder(PoiTimeAdapter adapter) {
    }

}
