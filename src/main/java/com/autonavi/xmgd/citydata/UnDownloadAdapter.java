/*
 * Backs a two-level expandable list of data items: each element of the list is a group row, and
 * that element's children list supplies its child rows. getGroupView and getChildView inflate a
 * row or reuse one, tag its checkbox, and hand the item to fillContent. fillContent sets the name,
 * colour and size text, attaches the shared check listener, sets the enabled state and picks one
 * of four check drawables. Expansion state lives in two static fields updated by onGroupExpanded
 * and onGroupCollapsed, so it is shared across instances. setData swaps the backing list and
 * redraws.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class UnDownloadAdapter extends BaseExpandableListAdapter {

	private Context mContext;

	/**
	 * Static, so it outlives any one adapter. It becomes true on any expansion and is cleared only
	 * when the group recorded in unDownloadGroupSelected collapses.
	 */
	public static boolean isUnDownloadExpanded = false;

	/**
	 * Starts at 0 before any expansion, so collapsing group 0 first also clears
	 * isUnDownloadExpanded.
	 */
	public static int unDownloadGroupSelected = 0;
	
	/**
	 * Held by reference, not copied. A null list gives zero groups.
	 */
	private ArrayList<DataItem> mDataList;

	/**
	 * The same listener is attached to every group and child checkbox in fillContent.
	 */
	private CompoundButton.OnCheckedChangeListener mNoDownSelectListener;
	
	/**
	 * Loaded once in the constructor and shared by all rows. fillContent picks one from the box's
	 * enabled and checked states.
	 */
	private Drawable btn_check_buttonless_on;
	private Drawable btn_check_buttonless_off;
	private Drawable btn_check_buttonless_on2;
	private Drawable btn_check_buttonless_off_not;

	public UnDownloadAdapter(Context context, ArrayList<DataItem> downloadList, CompoundButton.OnCheckedChangeListener noDownSelectListener) {
		mContext = context;
		mDataList = downloadList;
		mNoDownSelectListener = noDownSelectListener;
		
		btn_check_buttonless_on = mContext.getResources().getDrawable(R.drawable.btn_check_buttonless_on);
		btn_check_buttonless_off = mContext.getResources().getDrawable(R.drawable.btn_check_buttonless_off);
		btn_check_buttonless_on2 = mContext.getResources().getDrawable(R.drawable.btn_check_buttonless_on2);
		btn_check_buttonless_off_not = mContext.getResources().getDrawable(R.drawable.btn_check_buttonless_off_not);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object item = null;
		DataItem single = null;
		ArrayList<DataItem> list = null;
		// Returns null when the list is empty or the group has no children. A position outside a
		// non-empty list still throws from ArrayList.get.
		if (mDataList != null && mDataList.size() > 0) {
			single = mDataList.get(groupPosition);
			list = single.children;
			if (list != null && list.size() > 0) {
				item = list.get(childPosition);
			}
		}
		return item;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, which is acceptable because hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// The holder is built only when a row is inflated. Recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_download_child, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.supposeSize = (TextView) view.findViewById(R.id.suppose_size);
			holder.isSelected = (CheckBox) view.findViewById(R.id.isSelected_checkBox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// DataUpdate's selection listener knows a city's box by this id and finds its row by the
		// two position tags; they are set before fillContent checks the box.
		holder.isSelected.setId(R.id.checkboxSelection);
		holder.isSelected.setTag(R.string.key_cpi, groupPosition);
		holder.isSelected.setTag(R.string.key_cci, childPosition);
		DataItem child = (DataItem) getChild(groupPosition, childPosition);
		// A child row's plain tag is its DataItem. The keyed position tags set above are stored
		// separately, so both remain on the box.
		fillContent(view, holder, child, child);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		ArrayList<DataItem> list = null;
		if (mDataList != null && mDataList.size() > 0) {
			list = mDataList.get(groupPosition).children;
			if (list != null) {
				count = list.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object item = null;
		if (mDataList != null && mDataList.size() > 0) {
			item = mDataList.get(groupPosition);
		}
		return item;
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		if (mDataList != null) {
			count = mDataList.size();
		}
		return count;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_download_group, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.supposeSize = (TextView) view.findViewById(R.id.suppose_size);
			holder.isSelected = (CheckBox) view.findViewById(R.id.isSelected_checkBox);
			holder.image = (ImageView) view.findViewById(R.id.downloadStateIcon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A province's box: DataUpdate's selection listener knows it by this id and reads its
		// position from the tag.
		holder.isSelected.setId(R.id.checkBoxCityOrPro);
		DataItem group = (DataItem) getGroup(groupPosition);
		// A group row's plain tag is its Integer position, unlike child rows, which carry the
		// item.
		fillContent(view, holder, group, groupPosition);
		
		// The arrow shows only for groups that are not special admin codes and whose id is not 6.
		// It points down when expanded and right otherwise.
		if(!GlobalCity.isSpecialAdmincode(group.id) ) {
			if (group.id != 6) {
				holder.image.setVisibility(View.VISIBLE);
				if (isExpanded) {
					holder.image.setBackgroundResource(R.drawable.item_down_arrow);
				} else {
					holder.image.setBackgroundResource(R.drawable.item_right_arrow);
				}
			} else {
				holder.image.setVisibility(View.GONE);
			}
		} else {
			holder.image.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows take no selection, so selection goes through their checkboxes.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Example: expand group 3, then collapse group 1; the flag stays true because the recorded
		// group is still 3.
		if (groupPosition == unDownloadGroupSelected) {
			isUnDownloadExpanded = false;
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		unDownloadGroupSelected = groupPosition;
		isUnDownloadExpanded = true;
	}
	
	private void fillContent(View converView, ViewHolder holder, DataItem single, Object tag) {
		holder.name.setText(single.getName(mContext));
		
		// An item that is downloading is drawn green, and its box is disabled below.
		if (single.isDownloading) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		holder.supposeSize.setText(GlobalCity.formateFileSize(single.all_size));
		
		// The tag (a province's position) is set before the listener and before setChecked. If
		// setChecked changes the state of a recycled box, the listener fires, and it must already
		// see this row's tag.
		holder.isSelected.setTag(tag);
		holder.isSelected.setOnCheckedChangeListener(mNoDownSelectListener);
		
		
		if (single.isDownloading) {
			holder.isSelected.setEnabled(false);
		} else {
			holder.isSelected.setEnabled(true);
		}
		
		holder.isSelected.setChecked(single.isSelected);
		
		// Example: a downloading, selected item is disabled and checked, so it gets on2. An idle,
		// unselected item gets off.
		if (holder.isSelected.isEnabled()) {
			if (holder.isSelected.isChecked()) {
				holder.isSelected.setButtonDrawable(btn_check_buttonless_on);
			} else {
				holder.isSelected.setButtonDrawable(btn_check_buttonless_off);
			}
		} else {
			if (holder.isSelected.isChecked()) {
				holder.isSelected.setButtonDrawable(btn_check_buttonless_on2);
			} else {
				holder.isSelected.setButtonDrawable(btn_check_buttonless_off_not);
			}
		}
	}

	public void setData(ArrayList<DataItem> arraylist) {
		// Replaces the backing list by reference. The notify call makes the list request every row
		// again.
		mDataList = arraylist;
		notifyDataSetChanged();
	}


	/** 列表项的控件 */
	static class ViewHolder {
		TextView name;
		TextView supposeSize;
		CheckBox isSelected;
		/**
		 * Looked up only in group rows, so it stays null in holders of child rows.
		 */
		ImageView image;
	}
}
