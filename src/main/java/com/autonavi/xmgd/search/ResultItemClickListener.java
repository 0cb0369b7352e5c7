/*
 * Handles a tap on SearchActivity's history list. The tapped position indexes the entries that
 * getEntries(0) returns, that entry becomes the keyword, and the result search starts.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private SearchActivity activity;
    
    ResultItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.history != null) {
            List<String> list = activity.history.getEntries(0);
            // A null list or a position past its end is ignored.
            if (list != null && position < list.size()) {
                activity.keyword = list.get(position);
                
                activity.startSearchResult();
            }
        }
    }

}
