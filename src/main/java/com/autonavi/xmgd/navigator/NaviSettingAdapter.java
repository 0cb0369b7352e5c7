/*
 * Presents NaviSetting's groups array and childItems nested lists as an expandable list, one group
 * header per groups entry and one child row per GDSystemConfigMenuItem. Each child's getLayoutType
 * picks which widgets are visible: a plain row, a three-button selector, a switch, a row with
 * subtitle, or a two-button selector. The selected state is drawn from getItemValue. Per-row
 * listeners get this adapter plus the row's group and child positions. updateItemValue writes a
 * new value through the item and redraws the list only when the value differs. Every call reads
 * setting.childItems afresh, so changes there show after notifyDataSetChanged.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;
import com.autonavi.xmgd.view.SwitchButton;

public class NaviSettingAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Built from the context passed to the constructor and used to inflate both group and child
	 * rows.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Supplies the data: groups holds one entry per header, and childItems holds, at the same
	 * index, that group's list of items.
	 */
	final NaviSetting setting;
	
	public NaviSettingAdapter(NaviSetting setting, Context context) {
		this.setting = setting;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Looks up the item by group and child position and compares its current value first; an equal
	 * value returns early with no redraw, otherwise the value is written and notifyDataSetChanged
	 * makes each visible row read its value from the item again.
	 */
	final void updateItemValue(int groupPosition, int itemPosition, int itemValue) {
		GDSystemConfigMenuItem item = setting.childItems.get(groupPosition)
				.get(itemPosition);
		int oldValue = item.getItemValue();
		if (itemValue == oldValue) {
			return;
		}
		item.setItemValue(itemValue);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return setting.childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just child positions, so they repeat across groups; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MenuItemViewHolder2 childHolder;
		// Recycled rows carry their holder in the tag, so the findViewById lookups happen only
		// when a row is first inflated.
		if(null == convertView){
			convertView = inflater.inflate(2130903177, null);
			childHolder = new MenuItemViewHolder2(this);
			childHolder.title = (TextView) convertView.findViewById(R.id.title);
			childHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			childHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			childHolder.valueView = (TextView) convertView.findViewById(R.id.VolumeLeft);
			childHolder.detailView = (TextView) convertView.findViewById(R.id.VolumeMiddle);
			childHolder.extraView = (TextView) convertView.findViewById(R.id.VolumeRight);
			childHolder.countView = (TextView) convertView.findViewById(R.id.AutoCount);
			childHolder.timeView = (TextView) convertView.findViewById(R.id.AutoTime);
			childHolder.row = (RelativeLayout) convertView.findViewById(R.id.row);
			childHolder.leftContainer = (LinearLayout) convertView.findViewById(R.id.left_container);
			childHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.switch_button);
			childHolder.rightContainer = (LinearLayout) convertView.findViewById(R.id.right_container);
			convertView.setTag(childHolder);
		}else{
			childHolder = (MenuItemViewHolder2) convertView.getTag();
		}
		
		// The item is fetched on every bind because a recycled view may last have shown a
		// different position.
		final GDSystemConfigMenuItem item = setting.childItems.get(groupPosition).get(childPosition);
		convertView.setBackgroundDrawable(setting.getResources().getDrawable(2130837982));
		// Listeners are replaced on every bind; a recycled view's old listeners would carry
		// another row's positions.
		childHolder.switchButton.setOnCheckedChangeListener(new ConfigSwitchListener(NaviSettingAdapter.this, groupPosition, childPosition));
		childHolder.valueView.setOnClickListener(new SetOptionZeroListener(NaviSettingAdapter.this, groupPosition, childPosition));
		childHolder.detailView.setOnClickListener(new SetOptionOneListener(NaviSettingAdapter.this, groupPosition, childPosition));
		childHolder.extraView.setOnClickListener(new SetOptionTwoListener(NaviSettingAdapter.this, groupPosition, childPosition));
		childHolder.countView.setOnClickListener(new SetOptionZeroAltListener(NaviSettingAdapter.this, groupPosition, childPosition));
		childHolder.timeView.setOnClickListener(new SetOptionOneAltListener(NaviSettingAdapter.this, groupPosition, childPosition));
		
		// Title, subtitle, icon and the row all take the item's enabled state, which the color
		// state list and drawables use to show disabled items differently.
		childHolder.title.setText(item.getTitle());
		childHolder.title.setEnabled(item.isEnabled());
		childHolder.title.setTextColor(setting.getResources().getColorStateList(2131296266));
		childHolder.subtitle.setText(item.getSecondTitle());
		childHolder.subtitle.setEnabled(item.isEnabled());
		childHolder.subtitle.setTextColor(setting.getResources().getColorStateList(2131296266));
		childHolder.icon.setBackgroundDrawable(setting.getResources().getDrawable(2130837981));
		childHolder.icon.setEnabled(item.isEnabled());
		
		// Background follows the row's place in its group. Example: in a group of three, child 0
		// gets the top drawable, child 1 the middle one and child 2 the bottom one; a group with
		// one child gets the single-row drawable.
		if(this.setting.childItems.get(groupPosition).size() > 1){
			if (childPosition == 0) {
				convertView.setBackgroundDrawable(setting.getResources().getDrawable(2130838025));
			} else if (childPosition == this.setting.childItems.get(groupPosition).size() - 1) {
				convertView.setBackgroundDrawable(setting.getResources().getDrawable(2130838016));
			} else {
				convertView.setBackgroundDrawable(setting.getResources().getDrawable(2130838022));
			}
		}else{
			convertView.setBackgroundDrawable(setting.getResources().getDrawable(2130838019));
		}
		convertView.setEnabled(item.isEnabled());
		
		// Layout types: 0 is a row without subtitle, 1 a three-button selector in the left
		// container, 2 a switch, 3 a row with subtitle; every other value, including 4, shows the
		// two-button selector in the right container.
		int layoutType = item.getLayoutType();
		if(layoutType == 0){
			childHolder.row.setVisibility(View.VISIBLE);
			childHolder.subtitle.setVisibility(View.GONE);
			childHolder.leftContainer.setVisibility(View.GONE);
			childHolder.rightContainer.setVisibility(View.GONE);
			childHolder.switchButton.setVisibility(View.GONE);
		}else if(layoutType == 1){
			childHolder.row.setVisibility(View.GONE);
			childHolder.leftContainer.setVisibility(View.VISIBLE);
			childHolder.rightContainer.setVisibility(View.GONE);
			childHolder.switchButton.setVisibility(View.GONE);
			int selectedId = item.getItemValue();
			// The selected button gets the highlighted drawable and text color, the others the
			// normal ones; any value other than 0 or 1, such as 2 or -1, highlights the third
			// button.
			if (selectedId == 0) {
				childHolder.valueView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838093));
				childHolder.valueView.setTextColor(this.setting.resources.getColor(2131296469));
				childHolder.detailView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838096));
				childHolder.detailView.setTextColor(this.setting.resources.getColor(2131296269));
				childHolder.extraView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838098));
				childHolder.extraView.setTextColor(this.setting.resources.getColor(2131296269));
			} else if (selectedId == 1) {
				childHolder.valueView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838094));
				childHolder.valueView.setTextColor(this.setting.resources.getColor(2131296269));
				childHolder.detailView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838095));
				childHolder.detailView.setTextColor(this.setting.resources.getColor(2131296469));
				childHolder.extraView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838098));
				childHolder.extraView.setTextColor(this.setting.resources.getColor(2131296269));
			} else {
				childHolder.valueView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838094));
				childHolder.valueView.setTextColor(this.setting.resources.getColor(2131296269));
				childHolder.detailView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838096));
				childHolder.detailView.setTextColor(this.setting.resources.getColor(2131296269));
				childHolder.extraView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838097));
				childHolder.extraView.setTextColor(this.setting.resources.getColor(2131296469));
			}
		}else if(layoutType == 2){
			childHolder.row.setVisibility(View.GONE);
			childHolder.rightContainer.setVisibility(View.GONE);
			childHolder.leftContainer.setVisibility(View.GONE);
			childHolder.switchButton.setVisibility(View.VISIBLE);
			int selectedId = item.getItemValue();
			// A stored 0 shows the switch checked; any other value shows it unchecked.
			if (selectedId == 0) {
				childHolder.switchButton.setChecked(true);
			} else {
				childHolder.switchButton.setChecked(false);
			}
		}else if(layoutType == 3){
			childHolder.row.setVisibility(View.VISIBLE);
			childHolder.subtitle.setVisibility(View.VISIBLE);
			childHolder.leftContainer.setVisibility(View.GONE);
			childHolder.rightContainer.setVisibility(View.GONE);
			childHolder.switchButton.setVisibility(View.GONE);
		}else{
			childHolder.row.setVisibility(View.VISIBLE);
			childHolder.subtitle.setVisibility(View.GONE);
			childHolder.leftContainer.setVisibility(View.GONE);
			childHolder.rightContainer.setVisibility(View.VISIBLE);
			childHolder.switchButton.setVisibility(View.GONE);
			int selectedId = item.getItemValue();
			// Value 0 highlights the first of the two buttons; any other value highlights the
			// second.
			if (selectedId == 0) {
				childHolder.countView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838093));
				childHolder.countView.setTextColor(this.setting.resources.getColor(2131296469));
				childHolder.timeView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838098));
				childHolder.timeView.setTextColor(this.setting.resources.getColor(2131296269));
			} else {
				childHolder.countView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838094));
				childHolder.countView.setTextColor(this.setting.resources.getColor(2131296269));
				childHolder.timeView.setBackgroundDrawable(this.setting.resources.getDrawable(2130838097));
				childHolder.timeView.setTextColor(this.setting.resources.getColor(2131296469));
			}
		}
		
		// Button labels are set only when the item returns exactly three titles; otherwise a
		// recycled view keeps the labels it had before.
		if (layoutType == 1) {
			final String[] options = item.getTitleArray();
			if (options != null && options.length == 3) {
				childHolder.valueView.setText(options[0]);
				childHolder.detailView.setText(options[1]);
				childHolder.extraView.setText(options[2]);
			}
		}
		
		// Likewise, the two right-side labels are set only for layout type 4 with exactly two
		// titles.
		if (layoutType == 4) {
			final String[] options = item.getTitleArray();
			if (options != null && options.length == 2) {
				childHolder.countView.setText(options[0]);
				childHolder.timeView.setText(options[1]);
			}
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return setting.childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return setting.groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return setting.groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SimpleViewHolder groupHolder;
		if(null == convertView){
			convertView = inflater.inflate(2130903175, null);
			groupHolder = new SimpleViewHolder(this);
			groupHolder.textView = (TextView) convertView.findViewById(R.id.category_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (SimpleViewHolder) convertView.getTag();
		}
		
		// The first group's caption is hidden, but its header row is still returned, transparent
		// and not clickable.
		if (groupPosition == 0) {
			groupHolder.textView.setVisibility(View.GONE);
		} else {
			groupHolder.textView.setVisibility(View.VISIBLE);
		}
		
		// The caption text is always blank, so headers show no wording.
		groupHolder.textView.setText("");
		convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		convertView.setClickable(false);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable, disabled ones included.
		return true;
	}
}
