/*
 * Re-runs a past search when a history row is tapped: the row's keyword is read from the history
 * manager and a search is started with it.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener2 implements AdapterView.OnItemClickListener
{

    private SetUserPoi poi;

    HistoryItemClickListener2(SetUserPoi poi)
    {
        this.poi = poi;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Entries are read from list 0, the same index SearchSubmitClickListener passes to
        // addEntry.
        poi.keyword = poi.historyManager.getEntries(0).get(position);
        poi.startSearchResult();
    }

}
