/*
 * Supplies CitySelect's expandable city list. Group rows show an area name with an expand arrow,
 * and child rows show a sub-area name. Both row types reuse inflated views through holder objects
 * kept in each view's tag, and every lookup indexes activity.mAreas by position.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Expandable list over activity.mAreas, read on every call, so a filter shows after
 * notifyDataSetChanged. Groups are areas and children are their sub-areas.
 */
class CityListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private CitySelect activity;

	public CityListAdapter(CitySelect activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild and getGroup return null and every id is 0, so callers index activity.mAreas
		// themselves, as the click listeners do.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CityChildHolder holder;
		// A null convertView means a new row, so the layout is inflated, the name view is looked
		// up once and the holder is stored in the tag. A recycled row reads the holder back from
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					2130903054, null);
			holder = new CityChildHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(2131558464);
			convertView.setTag(holder);
		} else {
			holder = (CityChildHolder) convertView.getTag();
		}
		// childPosition is bounded by lNumberOfSubAdarea from getChildrenCount, so pSubAdarea must
		// hold at least that many entries.
		holder.nameView.setText(activity.mAreas[groupPosition].pSubAdarea[childPosition].szAdminName);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A sub-area that the filter lifted to the top level has this count set to 0, so it shows
		// no children.
		return activity.mAreas[groupPosition].lNumberOfSubAdarea;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return null;
	}

	@Override
	public int getGroupCount() {
		// A null mAreas gives an empty list instead of a NullPointerException.
		return activity.mAreas == null ? 0 : activity.mAreas.length;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CityGroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					2130903055, null);
			holder = new CityGroupHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(2131558465);
			holder.arrowView = (ImageView) convertView
					.findViewById(2131558466);
			convertView.setTag(holder);
		} else {
			holder = (CityGroupHolder) convertView.getTag();
		}
		holder.nameView.setText(activity.mAreas[groupPosition].szAdminName);
		// The icon follows the expand state and is set on every bind, because a recycled row may
		// carry the other icon.
		if (isExpanded) {
			holder.arrowView.setBackgroundResource(2130838009);
		} else {
			holder.arrowView.setBackgroundResource(2130838008);
		}
		// This step runs after the state icon is set, so it overrides that icon. An area with no
		// sub-areas shows no arrow at all.
		if (activity.mAreas[groupPosition].lNumberOfSubAdarea == 0) {
			holder.arrowView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are all 0 and mAreas is replaced when filtering, so they cannot be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for CitySelectChildClickListener to receive their clicks.
		return true;
	}

}
