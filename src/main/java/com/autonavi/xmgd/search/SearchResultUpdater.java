/*
 * Callbacks for updating a search result display. They select an index, set or clear a range by
 * scope and code, set or clear items from a start index, deliver city results, and clear or
 * refresh a page by position.
 */
package com.autonavi.xmgd.search;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.NaviPoi;

public interface SearchResultUpdater {
    public void onIndexSelected(int index);

    public void setRange(int scope, int code);

    public void setItems(int start, NaviPoi[] items);

    public void setResults(ArrayList<SearchResultItem> results);

    public void clearPage(int pos);

    public void clearRange(int scope, int code);

    public void clearItems(int start, NaviPoi[] items);
    
    public void refreshPage(int pos);
}
