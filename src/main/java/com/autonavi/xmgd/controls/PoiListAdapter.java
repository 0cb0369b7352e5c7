/*
 * Expandable list adapter with one group row per UserSafePoi. Each row shows an icon chosen by
 * operate, the name, a formatted address, the distance from the car and an action button. Pressing
 * the button goes through PoiItemClickListener to the OnIndexSelectedListener with the row index.
 * Each group has one child when showChildren is true, but getChildView returns convertView
 * unchanged. setContext must be called before any row is drawn, because the inflater is created
 * only there; setPois replaces the list and notifies.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspAddAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

import java.io.Serializable;
import java.util.ArrayList;

public class PoiListAdapter extends BaseExpandableListAdapter implements
        Serializable {

    /**
     * Protected so PoiItemClickListener, in the same package, can read it when a button is
     * clicked.
     */
    protected OnIndexSelectedListener listener;

    /**
     * Set only by setContext; getGroupView uses it to inflate new rows.
     */
    private LayoutInflater inflater;

    private ArrayList<UserSafePoi> pois;

    private ArrayList<Class> childClasses = null;

    private boolean showChildren = true;

    private boolean hideButton = false;

    public void setContext(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Registers the action classes in a fixed order in childClasses.
     */
    public PoiListAdapter() {
        childClasses = new ArrayList<Class>();
        childClasses.add(DspAddAction.class);
        childClasses.add(RouteAddAction.class);
        childClasses.add(FavoriteAddAction.class);
        childClasses.add(CollectToggleAction.class);
        childClasses.add(FeedbackListAction.class);
        childClasses.add(ShortcutAction.class);
        childClasses.add(FavoriteSaveAction.class);
        childClasses.add(FavoriteSaveNoNameAction.class);
        childClasses.add(SetDestinationAction.class);
        childClasses.add(AddToRouteAction.class);
        childClasses.add(SendToAction.class);
    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies right away; a null list gives zero groups.
     */
    public void setPois(ArrayList<UserSafePoi> pois) {
        this.pois = pois;
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify, so the change shows only after the next refresh.
     */
    public void setShowChildren(boolean showChildren) {
        this.showChildren = showChildren;
    }

    public void setHideButton(boolean hide) {
        hideButton = hide;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group gets exactly one child when showChildren is true and none otherwise.
        return showChildren ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return (pois == null) ? 0 : pois.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        PoiViewHolder viewHolder ;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_poi_item3, null);
            
            viewHolder = new PoiViewHolder(this);
            
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.list_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_text);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.list_subtext);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.list_distance);
            viewHolder.actionButton = (GDImageButton) convertView.findViewById(R.id.list_more);
            
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches, because a recycled row may still carry the previous
        // setting.
        if(hideButton) {
            viewHolder.actionButton.setVisibility(View.GONE);
        } else {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
        }
        viewHolder.iconView.setVisibility(View.VISIBLE);
        // operate 0 gets the common icon; any other value gets the collect icon.
        if(pois.get(groupPosition).operate == 0) {
            viewHolder.iconView.setBackgroundResource(R.drawable.search_poi_list_item_common);
        }else {
            viewHolder.iconView.setBackgroundResource(R.drawable.search_poi_list_item_collect);
        }
        UserSafePoi poi = pois.get(groupPosition);
        viewHolder.nameView.setText(poi.poiId.szName);

        // Keeping the button unfocusable stops it from taking focus away from the row, so the list
        // row itself can still be clicked.
        viewHolder.actionButton.setFocusable(false);
        // The group position stored as the tag is what PoiItemClickListener reports. A new
        // listener is attached on each bind.
        viewHolder.actionButton.setTag(groupPosition);
        viewHolder.actionButton.setOnClickListener(new PoiItemClickListener(this));

        viewHolder.addressView.setText(Tool.showUIPoiAddressInfo(poi.toPoi()));

        // Distance from the car to the POI's coordinate, formatted for display by
        // Tool.showDistance.
        int distance = NaviLogic.shareInstance().calDistanceToCar(
                pois.get(groupPosition).poiId.coord);
        viewHolder.distanceView.setText(Tool.showDistance(distance));  
        
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
