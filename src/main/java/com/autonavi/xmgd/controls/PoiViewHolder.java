/*
 * Caches the views of one POI row, including the action button, so PoiListAdapter can rebind
 * recycled rows; the constructor's adapter argument is ignored.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

/**
 * POI 列表视图Holder
 * 
 */
class PoiViewHolder {

    /**
     * PoiListAdapter sets this view's background from the POI's operate value.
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

    /**
     * 操作按钮
     */
    GDImageButton actionButton;

    PoiViewHolder(PoiListAdapter adapter) {
    }

}
