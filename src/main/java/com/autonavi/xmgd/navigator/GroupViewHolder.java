/*
 * Holds the views of one top-level maneuver row, so RouteManeuverAdapter.getGroupView can refill a
 * recycled row without calling findViewById each time it binds.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder
{
    public RelativeLayout background;
    public ImageView turnIcon;
    public ImageView expandIcon;
    public TextView avoidText;
    public TextView maneuverText;
    public TextView nextDistanceText;
    public TextView trafficLightText;
    public View divider;
}
