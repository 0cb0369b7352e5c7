/*
 * Caches the icon and title views of one guide menu row so the adapter can rebind the row without
 * looking them up again.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class GuideMenuViewHolder
{
    ImageView icon;
    TextView title;

    GuideMenuViewHolder(GuideMenuAdapter adapter)
    {
    }
}
