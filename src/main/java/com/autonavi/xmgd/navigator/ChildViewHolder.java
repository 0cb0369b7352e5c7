/*
 * Holds the views of one child maneuver row, so RouteManeuverAdapter.getChildView can refill a
 * recycled row without looking each view up again.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder
{
    public ImageView background;
    public ImageView avoidIcon;
    public TextView avoidText;
    public ImageView turnIcon;
    public TextView maneuverText;
    public View divider;
}
