/*
 * Supplies a ListView of favorite shortcuts from a caller-owned list of IndexHolder items. Each
 * row shows the item's drawable and title. Row 0 also shows the name PoiManager.findFavorite
 * returns for the current user, and row 1 the name from findFavoriteTypeThree; if a lookup finds
 * nothing, the row shows a default string. Inflated rows are recycled through a FavoriteHolder
 * kept in each view's tag.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;

import java.util.ArrayList;

class FavoriteAdapter extends BaseAdapter {

	/**
	 * 数据源列表
	 */
	private ArrayList<IndexHolder> items = null;

	private LayoutInflater inflater;
	
	/**
	 * Source of the resources used for icons, text color and the row background.
	 */
	private NavigatorEx navigator;

	public FavoriteAdapter(NavigatorEx navigator, Context context, ArrayList items) {
		super();
		this.navigator = navigator;
		inflater = LayoutInflater.from(context);

		// The caller's list is stored as given; a null list yields zero rows.
		this.items = items;
	}

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * Returns the position itself, not the IndexHolder, so callers get the index back.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteHolder holder;

		// when convertView is null creates a viewholder and stores the widgets in it
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_navigate_favorite_item, null);
			holder = new FavoriteHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_home_name);
			convertView.setTag(holder);

		} else {
			holder = (FavoriteHolder) convertView.getTag();
		}
		
		// Both favorite lookups run on every bind, including rows other than 0 and 1.
		com.autonavi.xmgd.favorite.PoiInfo homeInfo = com.autonavi.xmgd.callback.PoiManager.getInstance().findFavorite(NaviApplication.userid);
		com.autonavi.xmgd.favorite.PoiInfo companyInfo = com.autonavi.xmgd.callback.PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
		// Row 0 uses the findFavorite result and row 1 the findFavoriteTypeThree result. Every row
		// from 2 up shows the default text.
		if(position==0) {
			if (homeInfo == null) {
				holder.nameView.setText(R.string.home_company_default);
			} else {
				holder.nameView.setText(homeInfo.szName);
			}
		} else if (position==1) {
			if (companyInfo == null) {
				holder.nameView.setText(R.string.home_company_default);
			} else {
				holder.nameView.setText(companyInfo.szName);
			}
		} else {
			holder.nameView.setText(R.string.home_company_default);
		}

		// sets the id and name of each row item to display into the ListView
		holder.iconView.setImageDrawable(navigator.getResources().getDrawable(items.get(position).getIndex()));
		holder.titleView.setText(items.get(position).position);
		holder.titleView.setTextColor(navigator.getResources().getColor(R.color.my_f));
		
		// The background is set on every bind, so new and recycled rows look the same.
		convertView.setBackgroundDrawable(navigator.getResources().getDrawable(R.drawable.more_tag_bg));

		return convertView;
	}
}
