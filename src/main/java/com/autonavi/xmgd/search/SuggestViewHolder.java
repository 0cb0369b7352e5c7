/*
 * Holds the title and icon views of one suggestion row for reuse.
 */
package com.autonavi.xmgd.search;

import android.widget.ImageView;
import android.widget.TextView;

public class SuggestViewHolder {
    TextView title;
    ImageView icon;

    public SuggestViewHolder(SearchSuggestAdapter adapter) {
    }
}
