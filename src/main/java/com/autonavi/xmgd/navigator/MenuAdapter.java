package com.autonavi.xmgd.navigator;

import android.content.Context;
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

	/**
	 * The raw list must contain only GDMenuItem objects. getView reads every element as one.
	 */
	public MenuAdapter(MapGuideMenu localMapGuideMenu, Context paramContext,
			ArrayList paramArrayList) {
		this.menu = localMapGuideMenu;
		this.inflater = LayoutInflater.from(paramContext);
		this.menuItems = paramArrayList;
	}

	public int getCount() {
		return this.menuItems.size();
	}

	/**
	 * Returns the boxed position, not the GDMenuItem. Click handling reads menuItems directly.
	 */
	public Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt) {
		return Integer.valueOf(paramInt).intValue();
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Inflates and builds a holder only when no recycled row is supplied. Otherwise it reuses
		// the holder in the tag.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.gd_menu_item_navi, null);
			MenuItemViewHolder localMenuItemViewHolder = new MenuItemViewHolder(this);

			localMenuItemViewHolder.titleView = ((TextView) paramView
					.findViewById(R.id.amap_menu_item_title));
			localMenuItemViewHolder.iconView = ((ImageView) paramView
					.findViewById(R.id.amap_menu_item_icon));
			paramView.setTag(localMenuItemViewHolder);
		}
		MenuItemViewHolder localMenuItemViewHolder = (MenuItemViewHolder) paramView
				.getTag();

		localMenuItemViewHolder.titleView
				.setText(this.menuItems.get(paramInt).getTitleId());
		// The icon is set both as the image resource and, below, as the background drawable of the
		// same view.
		localMenuItemViewHolder.iconView.setImageResource(this.menuItems.get(paramInt).getIconId());
		localMenuItemViewHolder.titleView
				.setTextColor(this.menu.mode.getResources().getColor(
						R.color.menu_title_text));

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension() returning pixels.
		localMenuItemViewHolder.titleView
				.setTextSize(0, this.menu.mode.getResources().getDimension(
								R.dimen.menu_text_size));

		localMenuItemViewHolder.iconView.setBackgroundDrawable(this.menuItems.get(paramInt).getDrawable());
		// The selector background is reapplied on every bind, because recycled rows are rebound
		// here.
		paramView.setBackgroundDrawable(this.menu.mode.getResources()
				.getDrawable(R.drawable.gd_menu_selector));
		return paramView;
	}
}
