/*
 * Shows a fixed array of text items as an ArrayAdapter. getView inflates the layout given at
 * construction, while getDropDownView inflates its own drop-down layout. Both set the row text
 * from items by position. Rows are inflated anew on every call, so convertView is not reused.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SearchResultAdapter extends ArrayAdapter {

	private CharSequence[] items;

	private Context context;

	private SearchResultActivity activity;

	private int itemLayout;

	public SearchResultAdapter(SearchResultActivity activity, Context context, int textViewResourceId,
			CharSequence[] objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		this.items = objects;
		itemLayout = textViewResourceId;
	}

	public CharSequence getItemText(int pos) {
		// An out-of-range pos throws ArrayIndexOutOfBoundsException, since the array is indexed
		// directly.
		return items[pos];
	}

	public int getCount() {
		// The count comes from items, which getItem and getView also read.
		return items.length;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = null;
		DropDownHolder holder = new DropDownHolder(this.activity);
		view = LayoutInflater.from(context).inflate(2130903172, null);
		if (view != null) {
			holder.text = (TextView) view.findViewById(2131559261);
			view.setTag(holder);
		} else {
			holder = (DropDownHolder) view.getTag();
		}
		holder.text.setText(getItemText(position));
		return super.getDropDownView(position, view, parent);
	}

	public Object getItem(int position) {
		return getItemText(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they carry no identity across different item arrays.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// itemLayout is the textViewResourceId from the constructor, used here as a whole layout
		// resource.
		view = LayoutInflater.from(context).inflate(itemLayout, null);
		ResultHolder holder = new ResultHolder(this.activity);
		if (view != null) {
			holder.text = (TextView) view.findViewById(2131559262);
			view.setTag(holder);
		} else {
			holder = (ResultHolder) view.getTag();
		}
		holder.text.setText(getItemText(position));
		return view;
	}
}
