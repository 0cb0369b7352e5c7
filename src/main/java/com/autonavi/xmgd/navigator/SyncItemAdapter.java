/*
 * Feeds SyncManage.syncItems to a list view, reading the owner's fields on each call rather than
 * keeping its own copy. Each row shows the item name, an optional date, and either an action icon
 * or a spinner when its position equals currentSyncIndex. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class SyncItemAdapter extends BaseAdapter {
	private SyncManage manager;
	private LayoutInflater inflater;

	public SyncItemAdapter(SyncManage parent, Context context) {
		manager = parent;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so no row views are requested.
		return manager.syncItems == null ? 0 : manager.syncItems.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the SyncItem.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sync_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.sync_item_title);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.sync_item_date);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.sync_item_progressBar);
			holder.progressBar.setIndeterminateDrawable(manager
					.getResources().getDrawable(R.drawable.indeterminate_small));
			holder.icon = (ImageView) convertView
					.findViewById(R.id.sync_item_action);
			convertView.findViewById(R.id.sync_item_handler);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(manager.syncItems.get(position).name);

		// A time of zero or below hides the date line; larger values are read as epoch
		// milliseconds and formatted as year-month-day.
		if (manager.syncItems.get(position).time > 0) {
			holder.dateText.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String mdate = formatter.format(new Date(manager.syncItems
					.get(position).time));
			holder.dateText
					.setText(manager.getString(R.string.favorite_time, mdate));
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		// Setting currentSyncIndex to a value that matches no row, such as -1, shows the icon on
		// every row.
		if (position == manager.currentSyncIndex) {
			holder.icon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}

		return convertView;
	}
}
