/*
 * Shows a list of strings as suggestion rows, with the magnifier icon hidden. Each inflated row
 * keeps a SuggestViewHolder in its tag so recycled rows skip the view lookups.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class SearchSuggestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	private List<String> items;

	public SearchSuggestAdapter(SearchActivity activity, Context context,
			List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Replaces the list reference only. BaseAdapter does not refresh on its own, so callers must
	 * call notifyDataSetChanged afterwards.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns the position boxed as an Integer, not the string; the text is read from items only
	 * in getView.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestViewHolder holder;
		// A new row is inflated only when no recycled view is given. Its holder is cached in the
		// tag and read back on later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_suggest_item, null);
			holder = new SuggestViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.search_suggest_text);
			convertView.findViewById(R.id.search_suggest_divide);
			holder.icon = (ImageView) convertView.findViewById(R.id.search_suggest_magnifier);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// The icon is hidden on every bind, so recycled and new rows look the same.
		holder.icon.setVisibility(View.GONE);
		holder.title.setText(items.get(position));
		return convertView;
	}
}
