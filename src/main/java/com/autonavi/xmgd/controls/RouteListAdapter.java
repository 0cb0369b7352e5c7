/*
 * Lists saved route records, each row showing an icon, one line of point names and the record's
 * formatted time. buildRouteText joins the start point, any via points at positions 1 to 5 and the
 * end point at position 6 with arrows. getItem and getItemId both return the position itself
 * rather than a record.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routerecord.RouteRecord;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class RouteListAdapter extends BaseAdapter {

	private ArrayList<RouteRecord> routeList = null;
	private Context context = null;

	private LayoutInflater inflater;

	public RouteListAdapter(Context context, ArrayList<RouteRecord> list) {
		inflater = LayoutInflater.from(context);
		this.routeList = list;
		this.context = context;
	}

	/**
	 * Returns null for a null record, a missing or short points array, or a missing start or end
	 * point.
	 */
	private static String buildRouteText(RouteRecord rec) {
		if (rec == null) {
			return null;
		}

		NaviPoi[] points = rec.getPoints();
		// Start and end must both be present; for example, points {A, null, B, null, null, null,
		// C} give "A → B → C", with each name passed through Tool.replaceRoadName.
		if (points == null || points.length < 2 || points[0] == null
				|| points[6] == null) {// 字段缺失，路线无效
			return null;
		}

		// 起点
		String text = Tool.replaceRoadName(points[0].getName());

		for (int i = 1; i < 6; i++) {
			if (points[i] != null) {
				// 经过点
				text += " " + "\u2192" + " "
						+ Tool.replaceRoadName(points[i].getName());
			}
		}

		// 终点
		text += " " + "\u2192" + " "
				+ Tool.replaceRoadName(points[6].getName());

		return text;
	}

	/**
	 * Replaces the list reference only; no notifyDataSetChanged call is made here.
	 */
	public void setRouteList(ArrayList<RouteRecord> list) {
		this.routeList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return routeList != null ? routeList.size() : 0;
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
		RouteViewHolder holder = null;
		// A new row is inflated and its three views are looked up once, with the holder kept as
		// the row's tag for later rebinds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.route_record_list_item,
					null);
			holder = new RouteViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.route_list_item_icon);
			holder.routeText = (TextView) convertView
					.findViewById(R.id.route_list_text);
			holder.timeText = (TextView) convertView
					.findViewById(2131558773);
			convertView.setTag(holder);
		} else {
			holder = (RouteViewHolder) convertView.getTag();
		}

		holder.icon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.poi_pass_icon));

		// A null text from buildRouteText leaves the route line blank.
		holder.routeText.setText(buildRouteText(routeList.get(position)));
		holder.routeText.setTextColor(context.getResources().getColor(
				R.color.route_list_item_route_text_color));

		holder.timeText
				.setText(Tool.getPoiDisplayTime(routeList.get(position)
						.getOperateTime()));
		holder.timeText.setTextColor(context.getResources().getColor(
				R.color.black_three));
		return convertView;
	}
}
