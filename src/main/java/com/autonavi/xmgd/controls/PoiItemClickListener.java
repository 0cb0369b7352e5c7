/*
 * Forwards a click on a POI row's action button to the adapter's OnIndexSelectedListener, passing
 * the row index stored as the button's tag.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

/**
 * POI列表按钮事件监听
 * 
 */
class PoiItemClickListener implements View.OnClickListener {
    private PoiListAdapter adapter;

    PoiItemClickListener(PoiListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the group position set in PoiListAdapter.getGroupView.
        Integer index = (Integer) v.getTag();

        // The listener is read at click time, so a later setListener takes effect; a null listener
        // means clicks are ignored.
        if (adapter.listener != null) {
            OnIndexSelectedListener listener = adapter.listener;
            listener.onIndexSelected(index.intValue());
        }
    }

}
