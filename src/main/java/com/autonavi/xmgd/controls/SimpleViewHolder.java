/*
 * Caches the image view and text view of one MenuItemAdapter row.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleViewHolder {
    ImageView imageView;
    TextView textView;

    SimpleViewHolder(MenuItemAdapter adapter) {
    }
}
