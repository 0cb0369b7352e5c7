/*
 * Caches the name and check views of one map-layer row so MapLayerAdapter can rebind the row
 * without calling findViewById again; the adapter argument is not kept.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 地图图层列表视图Holder
 * 
 */
class MapLayerViewHolder {

    TextView nameView;
    
    ImageView checkView;

    MapLayerViewHolder(MapLayerAdapter adapter) {
    }
}
