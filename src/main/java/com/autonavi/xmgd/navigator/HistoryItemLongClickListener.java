/*
 * A long press on a history row stores that point, plus a PoiUnion of the whole list with the
 * pressed index and a title, on History. It then opens dialog 2. HistoryMidButtonListener later
 * runs the operator manager on that union, so these fields must be set first.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private History history;

    HistoryItemLongClickListener(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.history.selectedPoi = this.history.pois.get(position);
        this.history.poiUnion = new PoiUnion();
        this.history.poiUnion.setIndex(position);
        this.history.poiUnion.setPois(this.history.pois.toArray(new NaviPoi[this.history.pois.size()]));
        this.history.poiUnion.setTitle(Tool.getString(this.history,
                R.string.my_poi_type_history));
        this.history.showDialog(2);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
