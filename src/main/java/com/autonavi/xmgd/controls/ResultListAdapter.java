/*
 * Draws one expandable-list group row per NaviPoi in the inherited tips array, using the
 * search_result_list_item layout; child rows are not produced. The constructor registers eleven
 * action classes in the inherited childClasses list. initInflater must run before getGroupView,
 * since it supplies both the context and the inflater used there. Each row shows the highlighted
 * name, the address and the distance to the car. A click on the icon area goes through
 * ResultListClickListener to the adapter's listener with the row position, and setDisplayMode and
 * setHideClickArea change how rows are drawn.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

public class ResultListAdapter extends TipListAdapter {

	private Context context;
	/**
	 * Compared against ListDisplayModes values; 0 is the default mode, which adds no extra changes
	 * to a row.
	 */
	private int displayMode = 0;
	// 是否要隐藏点击区域
	private boolean hideClickArea;

	public ResultListAdapter() {
		super();
		childClasses.add(FavoriteSaveAction.class);
		childClasses.add(FavoriteSaveNoNameAction.class);
		childClasses.add(RouteAddAction.class);
		childClasses.add(CollectToggleAction.class);
		childClasses.add(FavoriteAddAction.class);
		childClasses.add(DspEditAction.class);
		childClasses.add(ShortcutAction.class);
		childClasses.add(AddToRouteAction.class);
		childClasses.add(SetDestinationAction.class);
		childClasses.add(FeedbackListAction.class);
		childClasses.add(SendToAction.class);
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public void initInflater(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 控制是否隐藏点击区域
	 */
	public void setHideClickArea(boolean hide) {
		this.hideClickArea = hide;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Returns no child view.
		return null;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ListViewHolder holder = null;
		// A new row is inflated and its views are looked up once, with the holder kept as the
		// row's tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result_list_item,
					null);
			holder = new ListViewHolder(this);
			convertView.findViewById(R.id.search_result_text_layout);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.poi_title);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.poi_address);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.poi_distance);
			holder.clickArea = convertView.findViewById(R.id.poi_icon_layout);
			holder.locateButton = (GDImageButton) convertView
					.findViewById(R.id.poi_imagebtn);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.poi_address_tag);

			convertView.findViewById(R.id.map_guide_layout_right);

			holder.bottomBar = (LinearLayout) convertView
					.findViewById(R.id.search_result_bar);
			holder.routeButton = (GDImageButton) convertView
					.findViewById(R.id.search_result_route_btn);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}

		// groupPosition indexes tips directly, so the group count must not exceed the tips array
		// length.
		NaviPoi poi = tips[groupPosition];
		// The POI name is highlighted against the inherited title string by
		// Tool.getHighLightString.
		holder.titleView.setText(Tool.getHighLightString(poi.szName, title,
				context));
		// 设置定位按钮不获取焦点
		holder.locateButton.setFocusable(false);

		//
		// 设置定点按钮数据
		//
		holder.locateButton.setTag(groupPosition);
		// The position travels on the tag so one listener class can tell rows apart; a new
		// listener object is created on every bind.
		holder.clickArea.setTag(groupPosition);
		holder.clickArea.setOnClickListener(new ResultListClickListener(this));

		// Compact mode hides the bottom bar and shows an unfocusable route button. It also sets
		// the icon area's minimum width from the favorite_left_margin dimension.
		if (displayMode == ListDisplayModes.MODE_COMPACT) {
			holder.bottomBar.setVisibility(View.GONE);
			holder.routeButton.setVisibility(View.VISIBLE);
			holder.routeButton.setFocusable(false);
			holder.clickArea.setMinimumWidth((int)context.getResources().getDimension(R.dimen.favorite_left_margin));
		}

		holder.addressView.setText(Tool.showUIPoiAddressInfo(poi));

		// The distance is measured from the car position by NaviLogic and formatted for display by
		// Tool.showDistance.
		INaviLogic logic = NaviLogic.shareInstance();
		int distance = logic.calDistanceToCar(poi.Coord);
		holder.distanceView.setText(Tool.showDistance(distance));

		// Default icons are set on every bind. Plain mode below then overrides the locate icon, so
		// these lines must come first.
		holder.locateButton.setImageResource(R.drawable.icon_on_the_map);
		holder.routeButton.setImageResource(R.drawable.route_row_go);

		// GONE takes the icon area out of the layout, so its click listener can no longer be
		// reached.
		if (hideClickArea) {
			holder.clickArea.setVisibility(View.GONE);
		}

		// Plain mode hides the tag text and swaps in the plain locate icon set over the default
		// one above.
		if (displayMode == ListDisplayModes.MODE_PLAIN) {
			holder.tagView.setVisibility(View.GONE);
			holder.locateButton.setImageResource(R.drawable.poi_plain_locatebtn);
		}

		return convertView;
	}
}
