/*
 * Reports a click on a search-result row's action button to the owning adapter's listener, passing
 * the row position that getGroupView stored as the button's Integer tag; with no listener set the
 * click is ignored.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    private SearchResultAdapter2 adapter;

    ButtonClickListener(SearchResultAdapter2 adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        if (this.adapter.listener != null) {
            this.adapter.listener.onIndexSelected(position);
        }
    }
}
