/*
 * Caches the icon, title and summary views of one menu row for reuse by MenuItemAdapter.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder
{

    ImageView icon;

    TextView title;

    TextView summary;

    MenuViewHolder(MenuItemAdapter adapter)
    {
    }
}
