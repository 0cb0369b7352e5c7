/*
 * List adapter that draws each GDMenuItem as a row with a title and an icon. Text size, colour and
 * backgrounds come from the guide mode's resources. Rows are recycled through a view holder stored
 * as the view's tag. The item list is held by reference, not copied, so the adapter and the menu
 * share one list.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

/**
 * adapter for GD menu
 * 
 */
public class MenuAdapter extends BaseAdapter {
	private MapGuideMenu menu;
	private LayoutInflater inflater;
	private ArrayList<GDMenuItem> menuItems;

	public MenuAdapter(MapGuideMenu guideMenu, Context context,
			ArrayList items) {
		this.menu = guideMenu;
		this.inflater = LayoutInflater.from(context);
		this.menuItems = items;
	}

	public int getCount() {
		return this.menuItems.size();
	}

	public Object getItem(int position) {
		// getItem returns the boxed position, not the GDMenuItem, so callers must look the item up
		// in the list themselves.
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder filled only when no recycled view is given. Every
		// row, new or recycled, is then rebound below.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.gd_menu_item_navi, null);
			MenuItemViewHolder holder = new MenuItemViewHolder(this);

			holder.titleView = ((TextView) convertView
					.findViewById(R.id.amap_menu_item_title));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.amap_menu_item_icon));
			convertView.setTag(holder);
		}
		MenuItemViewHolder holder = (MenuItemViewHolder) convertView
				.getTag();

		holder.titleView
				.setText(this.menuItems.get(position).getTitleId());
		holder.iconView.setImageResource(this.menuItems.get(position).getIconId());
		holder.titleView
				.setTextColor(this.menu.mode.getResources().getColor(
						R.color.menu_title_text));

		holder.titleView
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.menu.mode.getResources().getDimension(
								R.dimen.menu_text_size));

		holder.iconView.setBackgroundDrawable(this.menuItems.get(position).getDrawable());
		convertView.setBackgroundDrawable(this.menu.mode.getResources()
				.getDrawable(R.drawable.gd_menu_selector));
		return convertView;
	}
}
