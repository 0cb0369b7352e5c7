/*
 * Holds the icon, label and badge views of one history search row so that recycled rows skip
 * repeated lookups.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class HistorySearchViewHolder
{
    ImageView icon;

    TextView label;

    ImageView badge;

    HistorySearchViewHolder(HistorySearchAdapter adapter)
    {
    }
}
