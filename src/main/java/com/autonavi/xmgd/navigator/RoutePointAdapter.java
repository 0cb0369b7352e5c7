/*
 * Builds the rows of the route setup list from NavigatorEx: waypointCount gives the row count and
 * routePois gives the names. Row 0 is the start. The last row shows the final element of routePois
 * as the destination. Rows between show routePois at their own position as waypoints. A missing
 * array, point or name shows a prompt string instead. Only middle rows show a delete button; its
 * tag carries the row position for DeleteWaypointListener.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.utility.Tool;

class RoutePointAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Package-visible so DeleteWaypointListener can call removeWaypoint through it.
	 */
	final NavigatorEx navigator;
	
	public RoutePointAdapter (NavigatorEx navigator, Context context) {
		super();
		this.navigator = navigator;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from waypointCount, not routePois.length. For example, waypointCount
		// 4 gives start row 0, waypoint rows 1 and 2, and destination row 3.
		return navigator.waypointCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoutePointHolder holder;

		// when convertView is null creates a viewholder and stores the widgets in it
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_route_point_item, null);
			holder = new RoutePointHolder(this);
			holder.containerView = (View)convertView.findViewById(R.id.wp);
			holder.containerView.findViewById(R.id.wayIcon);
			holder.addressView = (TextView) holder.containerView.findViewById(R.id.wayAddr);
			holder.deleteButton = (ImageButton)holder.containerView.findViewById(R.id.wayDel);
			holder.dividerView = (View)convertView.findViewById(R.id.routedivider);
			holder.iconView = (ImageView) convertView.findViewById(R.id.waypoint);

			// stores the holder into convertView
			convertView.setTag(holder);

		} else {
			holder = (RoutePointHolder) convertView.getTag();
		}
		
		// The background is set on every bind, so recycled rows look like new ones.
		convertView.setBackgroundDrawable(navigator.getResources().getDrawable(R.drawable.a_selectable_background_faisondate));
		
		// This check runs first, so with a single row that row is shown as the start, not the
		// destination.
		if(position==0) {
			// The array, the slot and the name are each checked for null before the name is shown.
			if(navigator.routePois != null && navigator.routePois[0] != null && navigator.routePois[0].getName() != null){
				holder.addressView.setText(navigator.routePois[0].getName());
			}else{
				holder.addressView.setText(R.string.routesset_hint_setstart);
				if(Tool.LOG){
					Tool.LOG_D("autonavi.chz", "R.string.routesset_hint_setstart");
				}
				
			}

			holder.addressView.setHintTextColor(navigator.getResources().getColor(R.color.routesset_item_color));
			holder.addressView.setTextColor(navigator.getResources().getColor(R.color.d));
			// INVISIBLE rather than GONE keeps the button's space, so start and destination text
			// lines up with waypoint rows.
			holder.deleteButton.setVisibility(View.INVISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
		} else if(position == navigator.waypointCount-1) {
			// Whatever the position, this branch reads the final array slot; a 5-slot routePois
			// feeds the destination name from index 4.
			if(navigator.routePois != null && navigator.routePois.length >= position
					&& navigator.routePois[navigator.routePois.length-1] != null && navigator.routePois[navigator.routePois.length - 1].getName() != null){
				holder.addressView.setText(navigator.routePois[navigator.routePois.length-1].getName());
			}else{
				holder.addressView.setText(R.string.routesset_hint_setdest);
				if(Tool.LOG){
					Tool.LOG_D("autonavi.chz", "R.string.routesset_hint_setdest");
				}
			}
			//修改终点hintText
			holder.addressView.setHint(R.string.routesset_hint_setdest);

			holder.addressView.setHintTextColor(navigator.getResources().getColor(R.color.routesset_item_color));
			holder.addressView.setTextColor(navigator.getResources().getColor(R.color.dest_title));
			holder.deleteButton.setVisibility(View.INVISIBLE);
		} else {
			// Middle rows read routePois at their own position, so row 2 shows routePois[2].
			if(navigator.routePois != null && navigator.routePois.length >= position
					&& navigator.routePois[position] != null && navigator.routePois[position].getName() != null){
				holder.addressView.setText(navigator.routePois[position].getName());
			}else{
				holder.addressView.setText(R.string.routesset_hint_setwaypoint);
				if(Tool.LOG){
					Tool.LOG_D("autonavi.chz", "R.string.routesset_hint_setwaypoint");
				}
			}
			// Only middle rows can be deleted, so only they show the button.
			holder.deleteButton.setVisibility(View.VISIBLE);
			// A focusable button inside a ListView row would stop the row itself from receiving
			// clicks, so focus is turned off.
			holder.deleteButton.setFocusable(false);
			holder.deleteButton.setFocusableInTouchMode(false);
			//修改途径点hintText
			holder.addressView.setHint(R.string.routesset_hint_setwaypoint);

			holder.addressView.setHintTextColor(navigator.getResources().getColor(R.color.routesset_item_color));
			holder.addressView.setTextColor(navigator.getResources().getColor(R.color.dest_title));
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// 设置图标
		holder.iconView.setImageDrawable(navigator.getResources().getDrawable(R.drawable.list_icon_destination));	//3个小图标相同
		holder.deleteButton.setImageDrawable(navigator.getResources().getDrawable(R.drawable.more_menu_options_delete));
		// The tag is rebound on each bind because a recycled button may have served another
		// position.
		holder.deleteButton.setTag(position);
		// A new listener replaces the old one on each bind.
		holder.deleteButton.setOnClickListener(new DeleteWaypointListener(this));
		holder.dividerView.setBackgroundColor(navigator.getResources().getColor(R.color.routesset_item_divider_color));
		
		return convertView;
	}
}
