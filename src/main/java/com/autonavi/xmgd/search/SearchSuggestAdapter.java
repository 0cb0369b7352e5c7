package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows suggestion strings in a list, reusing rows through a SuggestViewHolder kept in each view's
 * tag.
 */
class SearchSuggestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items;

	public SearchSuggestAdapter(SearchActivity activity, Context context,
			List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public int getCount() {
		// A null item list counts as empty, so setItems(null) empties the list.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int arg0) {
		// Returns the position itself, not the string at that position.
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		SuggestViewHolder holder;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.search_suggest_item, null);
			holder = new SuggestViewHolder(this);
			holder.title = (TextView) arg1
					.findViewById(R.id.search_suggest_text);
			arg1.findViewById(R.id.search_suggest_divide);
			holder.icon = (ImageView) arg1.findViewById(R.id.search_suggest_magnifier);
			arg1.setTag(holder);
		} else {
			holder = (SuggestViewHolder) arg1.getTag();
		}
		// The magnifier icon is hidden on every bind, including recycled rows.
		holder.icon.setVisibility(View.GONE);
		holder.title.setText(items.get(arg0));
		return arg1;
	}
}
