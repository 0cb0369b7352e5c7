/*
 * Lists PoiRecord entries with an icon, name, use time, address and distance from the car. It
 * builds on TipListAdapter's inflater, title and action-class list, and the constructor appends
 * its own actions to the inherited childClasses. setData replaces the array and the title. The
 * first call after construction, or after setFirstLoad(true), only stores the data; later calls
 * also call notifyDataSetChanged. Child views come back as convertView unchanged.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteDeleteAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.utility.Tool;

public class PoiTimeAdapter extends TipListAdapter {
    /**
     * Starts true, so the first setData after construction does not notify.
     */
    private boolean firstLoad2 = true;
    private boolean updated = false;

    /**
     * A null array gives zero groups.
     */
    private PoiRecord[] pois;

    /**
     * The superclass constructor runs first, so childClasses must already be created by
     * TipListAdapter, or these calls throw NullPointerException.
     */
    public PoiTimeAdapter() {
        childClasses.add(FavoriteSaveAction.class);
        childClasses.add(FavoriteDeleteAction.class);
        childClasses.add(RouteAddAction.class);
        childClasses.add(ShortcutAction.class);
        childClasses.add(DspEditAction.class);
        childClasses.add(FavoriteAddAction.class);
        childClasses.add(CollectToggleAction.class);
        childClasses.add(FeedbackListAction.class);
        childClasses.add(FavoriteSaveNoNameAction.class);
        childClasses.add(SetDestinationAction.class);
        childClasses.add(AddToRouteAction.class);
        childClasses.add(SendToAction.class);
    }

    /**
     * true makes the next setData only store the array, false makes it notify as well.
     */
    public void setFirstLoad(boolean firstLoad) {
        firstLoad2 = firstLoad;
    }

    /**
     * Example: on a new adapter, setData(a, "X") stores a without notifying and clears the flag; a
     * later setData(b, null) stores b, notifies and sets the title to "".
     */
    public void setData(PoiRecord[] pois, String title) {
        if (firstLoad2) {
            this.pois = pois;
            firstLoad2 = false;
        } else {
            this.pois = pois;
            notifyDataSetChanged();
        }
        // A null title is stored as an empty string, so later reads of title never see null.
        this.title = title == null ? "" : title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return pois == null ? 0 : pois.length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        PoiTimeViewHolder viewHolder;
        if (convertView == null) {
            // New rows are inflated with the inflater inherited from TipListAdapter.
            convertView = inflater.inflate(R.layout.list_poi_item4, null);
            viewHolder = new PoiTimeViewHolder(this);

            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.list_image);

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.list_text);

            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.list_subtext);

            viewHolder.distanceView = (TextView) convertView
                    .findViewById(R.id.list_distance);

            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.list_time);
            
            viewHolder.container = (LinearLayout)convertView.findViewById(R.id.edit_button_container);

            convertView.findViewById(R.id.list_operate_1);
            convertView.findViewById(R.id.list_operate_2);
            // The holder is stored as the tag so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiTimeViewHolder) convertView.getTag();
        }
        
        // Forced visible on every bind, because a recycled row may carry the previous state.
        viewHolder.iconView.setVisibility(View.VISIBLE);
        // A source (operation) of 0 gets the common icon; any other value gets the collect icon.
        if(pois[groupPosition].source == 0) {
            viewHolder.iconView.setBackgroundResource(R.drawable.search_poi_list_item_common);
        }else {
            viewHolder.iconView.setBackgroundResource(R.drawable.search_poi_list_item_collect);
        }
        NaviPoi poi = pois[groupPosition];
        viewHolder.nameView.setText(poi.szName);

        // timeStamp is the time the POI was used, formatted for display by Tool.
        viewHolder.timeView.setText(Tool
                .getPoiDisplayTime(pois[groupPosition].timeStamp));

        viewHolder.addressView.setText(Tool.showUIPoiAddressInfo(poi));

        // Distance from the car to the POI's Coord, formatted by Tool.showDistance.
        int distance = NaviLogic.shareInstance().calDistanceToCar(poi.Coord);
        viewHolder.distanceView.setText(Tool.showDistance(distance));

        return convertView;
    }

}
