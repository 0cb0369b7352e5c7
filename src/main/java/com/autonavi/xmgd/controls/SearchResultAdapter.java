/*
 * Expandable-list adapter that shows one group row per PoiItem passed to setData and has no
 * children: every child query returns null, 0 or false. Rows use the search_result_list_item
 * layout and show the name highlighted against the search keyword, the address, and the distance
 * to the car. The English name replaces the default name when the system language is English and
 * an English name exists. A tap on the icon area goes through PoiClickListener to
 * itemClickListener with the row position. The constructor registers the same eleven action
 * classes as ResultListAdapter, and displayMode selects the default, compact or plain layout.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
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
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

/**
 * poi搜索结果扩展listview适配器的实现
 */

public class SearchResultAdapter extends TipListAdapter {
	private Context context;
	/**
	 * Set by setListener and read directly by PoiClickListener; while it is null, clicks do
	 * nothing.
	 */
	protected OnIndexSelectedListener itemClickListener;
	/**
	 * Built in the constructor from the given context and used for every row inflation here.
	 */
	private LayoutInflater inflater2;
	/**
	 * Null until setData runs, which keeps getGroupCount at 0.
	 */
	private PoiItem[] searchResults;
	private String keyword;
	/**
	 * Starts as simplified Chinese and is refreshed from the system on each setData when a context
	 * exists. It picks the language used for the title and the address.
	 */
	private GLanguage language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
	private int displayMode = 0;

	
	
	public SearchResultAdapter(Context context) {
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
		this.context = context;
		inflater2 = LayoutInflater.from(context);
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	
	@Override
	public void setListener(OnIndexSelectedListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Keeps the array reference and keyword as given; nothing here tells the list view to redraw.
	 */
	public void setData(PoiItem[] results, String keyword) {
		this.searchResults = results;
		this.keyword = keyword;
		if (context != null) {
			language = Tool.getSystemLanguage(context);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// do nothing
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// do nothing
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Null results count as empty, so the list is blank before setData.
		return searchResults == null ? 0 : searchResults.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports id 0, which goes with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ResultViewHolder holder = null;
		// A new row is inflated and its views are looked up once, with the holder kept as the
		// row's tag; a recycled row reuses that holder.
		if (convertView == null) {
			convertView = inflater2
					.inflate(R.layout.search_result_list_item, null);
			holder = new ResultViewHolder(this);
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
			
			holder.bottomBar = (LinearLayout) convertView.findViewById(R.id.search_result_bar);
			holder.routeButton = (GDImageButton) convertView.findViewById(R.id.search_result_route_btn);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}
		
		// Compact mode hides the bottom bar and shows an unfocusable route button. It also sets
		// the icon area's minimum width from the favorite_left_margin dimension.
		if(displayMode == ResultViewModes.MODE_COMPACT) {
			holder.bottomBar.setVisibility(View.GONE);
			holder.routeButton.setVisibility(View.VISIBLE);
			holder.routeButton.setFocusable(false);
			holder.clickArea.setMinimumWidth((int)context.getResources().getDimension(R.dimen.favorite_left_margin));
		}
		
		PoiItem item = searchResults[groupPosition];
		String text = item.name;
		// In English the English name is used only when it is non-null and has at least one
		// character; otherwise item.name stays.
		if (language == GLanguage.GLANGUAGE_ENGLISH) {
			if (item.englishName != null && item.englishName.length() > 0) {
				text = item.englishName;
			}
		}

		// The address comes from the NaviPoi that toNavPoi builds in the current language.
		holder.addressView.setText(Tool.showUIPoiAddressInfo(item.toNavPoi(language)));
		holder.titleView.setText(Tool.getHighLightString(text, keyword, context));

		INaviLogic logic = NaviLogic.shareInstance();
		// The item's raw coordinates are wrapped in a GCoord so NaviLogic can measure the distance
		// from the car.
		int distance = logic.calDistanceToCar(new GCoord(searchResults[groupPosition].coordX, searchResults[groupPosition].coordY));
		holder.distanceView.setText(Tool.showDistance(distance));

		holder.locateButton.setFocusable(false);
		// Default icons are set on every bind, before plain mode below overrides the locate icon.
		holder.locateButton.setImageResource(R.drawable.icon_on_the_map);
		holder.routeButton.setImageResource(R.drawable.route_row_go);

		// Plain mode hides the tag text and uses the plain locate icon.
		if (displayMode == ResultViewModes.MODE_PLAIN) {
			holder.tagView.setVisibility(View.GONE);
			holder.locateButton.setImageResource(R.drawable.poi_plain_locatebtn);
		}
		
		// The tag carries the position that PoiClickListener forwards; a new listener object is
		// made on every bind.
		holder.clickArea.setTag(groupPosition);
		holder.clickArea.setOnClickListener(new PoiClickListener(this));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
