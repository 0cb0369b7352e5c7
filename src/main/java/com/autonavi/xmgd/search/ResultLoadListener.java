/*
 * Callback for a ResultLoader. It receives loaded items with a load-all flag and range, and it
 * receives city result items.
 */
package com.autonavi.xmgd.search;

import java.util.ArrayList;

public interface ResultLoadListener<T> {

    public void dataLoaded(ArrayList<T> items, boolean loadAll, String range);

    public void citySearchResult(ArrayList<SearchResultItem> items);
}
