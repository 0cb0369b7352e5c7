/*
 * Holds the text view of one row built by SearchResultAdapter.getView.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

class ResultHolder {
    public TextView text;

    ResultHolder(SearchResultActivity activity) {
    }

}
