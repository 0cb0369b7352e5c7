/*
 * Shows the menu items of a DataFeedbackList as text rows with a right arrow. getCount and getView
 * read list.menuItems directly, so the list must be filled before the ListView asks for rows. A
 * new row is inflated and styled once, with the left icon hidden and the arrow shown, then cached
 * in a FeedbackMenuHolder. Recycled rows only get their title reset.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

public class FeedbackMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private DataFeedbackList list;
	
	public FeedbackMenuAdapter (DataFeedbackList list, Context context) {
		super();
		this.list = list;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.menuItems.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the menu item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackMenuHolder holder;
		
		Resources r = list.getResources();
		
		// when convertView is null creates a viewholder and stores the widgets in it
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_activity_extension_item, null);
			convertView.setBackgroundResource(R.drawable.a_selectable_background_faisondate);
			holder = new FeedbackMenuHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.titleView.setTextColor(r.getColor(R.color.a_home_clock_text));
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
			holder.titleView.setTextSize(0, r.getDimension(R.dimen.bubble_text_size));
			holder.leftIconView = (ImageView) convertView.findViewById(R.id.recommend_test);
			holder.leftIconView.setVisibility(View.GONE);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.recommend_test_right);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.arrowView.setImageResource(R.drawable.small_arrow);

			convertView.setTag(holder);

		} else {
			holder = (FeedbackMenuHolder) convertView.getTag();
		}

		// 设置标题
		holder.titleView.setText(((GDMenuItem)list.menuItems.get(position)).getTitle());
		
		
		return convertView;
	}

}
