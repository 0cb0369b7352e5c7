/*
 * Feeds an expandable list with one fixed header group followed by one group per record. Group 0
 * is the only group with children, one per entry of the children list, and its title is a string
 * resource plus the child count in brackets. Group n for n of 1 or more shows the name of groups[n
 * - 1] and never expands. setData replaces both lists and refreshes the list. Group and child rows
 * inflate the same layout, cache their views in a ListItemViewHolder kept in the row tag, and are
 * restyled fully on each bind because rows are recycled.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class PoiListAdapter2 extends BaseExpandableListAdapter {
    private ArrayList<PoiInfo> children;
    private Context context;
    private ArrayList<PoiRecord> groups;
    private LayoutInflater inflater;

    public PoiListAdapter2(Context c) {
        this.context = c;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's lists by reference; either may be null, which leaves only the header
     * group or a header with no children.
     */
    public void setData(ArrayList<PoiRecord> gr, ArrayList<PoiInfo> child) {
        this.groups = gr;
        this.children = child;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the boxed position, not the PoiInfo, so callers index the children list
        // themselves.
        return Integer.valueOf(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListItemViewHolder childHolder;
        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_poi_record_child, null);
            childHolder = new ListItemViewHolder(this);
            childHolder.titleText = (TextView) convertView.findViewById(R.id.record_item_title);
            childHolder.leftIcon = (ImageView) convertView.findViewById(R.id.record_child_icon);
            childHolder.rightIcon = (ImageView) convertView.findViewById(R.id.record_item_right_icon);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ListItemViewHolder) convertView.getTag();
        }
        // Only group 0 has children (see getChildrenCount), so this is the one case that reaches
        // here.
        if (groupPosition == 0) {
            childHolder.titleText.setText(this.children.get(childPosition).szName);
        }
        // Background, icons, margins and colour are reapplied on every bind, so a recycled row
        // never shows another row's styling.
        convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.list_bk_style));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(60, 0, 0, 0);
        params.addRule(15, -1);
        childHolder.leftIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_img_map_location_common));
        childHolder.leftIcon.setLayoutParams(params);
        childHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.blue));
        childHolder.rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_btnarrow_map_route_off));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null or empty children give 0, as does any group other than 0; with 4 children, group 0
        // reports 4.
        if (groupPosition != 0 || this.children == null || this.children.size() == 0) {
            return 0;
        }
        return this.children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Integer.valueOf(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The extra group is the header: null or empty groups give 1, and 3 records give 4.
        if (this.groups == null || this.groups.size() <= 0) {
            return 1;
        }
        return this.groups.size() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ListItemViewHolder groupHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_poi_record_child, null);
            groupHolder = new ListItemViewHolder(this);
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.record_item_title);
            groupHolder.leftIcon = (ImageView) convertView.findViewById(R.id.record_child_icon);
            groupHolder.rightIcon = (ImageView) convertView.findViewById(R.id.record_item_right_icon);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ListItemViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            // With 2 children the header reads the resource string followed by "(2)".
            groupHolder.titleText.setText(this.context.getResources().getString(R.string.str_home_list_recent_dest) + "(" + getChildrenCount(0) + ")");
        } else {
            // Shifts list positions 1..n onto groups indices 0..n-1, because position 0 is the
            // header.
            groupHolder.titleText.setText(this.groups.get(groupPosition - 1).szName);
        }
        if (groupPosition == 0) {
            groupHolder.leftIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_img_map_location_common_thr));
            groupHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.blue));
            // Only the header's arrow follows the expanded state; record groups have no children
            // and always use the closed arrow.
            if (isExpanded) {
                groupHolder.rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_btnarrow_map_route_on));
            } else {
                groupHolder.rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_btnarrow_map_route_off_thr));
            }
        } else {
            groupHolder.leftIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_img_map_record_common));
            groupHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.blue));
            groupHolder.rightIcon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.global_list_btnarrow_map_route_off));
        }
        convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.list_bk_style));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        if (Tool.LOG) {
            Tool.LOG_D("navi.list", "onGroupCollapsed = " + groupPosition);
        }
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        if (Tool.LOG) {
            Tool.LOG_D("navi.list", "onGroupExpanded = " + groupPosition);
        }
        super.onGroupExpanded(groupPosition);
    }
}
