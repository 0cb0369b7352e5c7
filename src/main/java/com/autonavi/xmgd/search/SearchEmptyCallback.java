/*
 * A HistoryCallback with no members; its constructor ignores the activity passed in.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.HistoryCallback;

class SearchEmptyCallback implements HistoryCallback {
    
    SearchEmptyCallback(SearchActivity activity) {
    }
}
