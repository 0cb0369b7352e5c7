/*
 * Shows search results as expandable-list groups, one per PoiInfo in items, and builds no child
 * rows: getChildView returns the recycled view unchanged. The constructor appends twelve action
 * classes to the inherited childClasses list. setTips swaps in new results and a title.
 * getGroupView fills each row with an icon, name, address and distance to the car, and tags the
 * action button with the row position so ButtonClickListener can report it to the adapter's
 * listener.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteEditAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

public class SearchResultAdapter2 extends TipListAdapter {
    private PoiInfo[] items;
    /**
     * True until the first setTips, which stores the results without calling notifyDataSetChanged;
     * every later call notifies.
     */
    private boolean firstLoad;
    /**
     * When true, getGroupView hides the action button of each row it binds.
     */
    private boolean buttonsHidden;

    public SearchResultAdapter2() {
        this.firstLoad = true;
        this.buttonsHidden = false;
        this.childClasses.add(FavoriteSaveNoNameAction.class);
        this.childClasses.add(FavoriteEditAction.class);
        this.childClasses.add(RouteAddAction.class);
        this.childClasses.add(ShortcutAction.class);
        this.childClasses.add(DspEditAction.class);
        this.childClasses.add(FavoriteAddAction.class);
        this.childClasses.add(CollectToggleAction.class);
        this.childClasses.add(FeedbackListAction.class);
        this.childClasses.add(FavoriteSaveAction.class);
        this.childClasses.add(SetDestinationAction.class);
        this.childClasses.add(AddToRouteAction.class);
        this.childClasses.add(SendToAction.class);
    }

    public void setButtonsHidden(boolean flag) {
        this.buttonsHidden = flag;
    }

    @Override
    public void setTips(NaviPoi[] items2, String title) {
        if (this.firstLoad) {
            // The cast needs an array whose runtime type is PoiInfo[]; a NaviPoi[] throws
            // ClassCastException even if every element is a PoiInfo.
            this.items = (PoiInfo[]) items2;
            this.firstLoad = false;
        } else {
            this.items = (PoiInfo[]) items2;
            notifyDataSetChanged();
        }
        // A null title is stored as "", so this path never stores null.
        this.title = title == null ? "" : title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getGroupCount() {
        // Null items give no groups, so getGroupView is only called with a position inside items.
        return this.items == null ? 0 : this.items.length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PoiViewHolder2 holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_category, null);
            holder = new PoiViewHolder2(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_address);
            holder.distanceView = (TextView) convertView.findViewById(R.id.item_distance);
            holder.actionButton = (GDImageButton) convertView.findViewById(R.id.item_more);
            convertView.findViewById(R.id.item_more2);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder2) convertView.getTag();
        }
        holder.iconView.setVisibility(0);
        if (this.buttonsHidden) {
            holder.actionButton.setVisibility(8);
        }
        // A version of 0 selects the common address icon, and any other value selects the bus
        // icon.
        if (this.items[groupPosition].version == 0) {
            holder.iconView.setBackgroundResource(R.drawable.global_list_address_common);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.global_list_address_bus);
        }
        NaviPoi tip = this.items[groupPosition];
        holder.nameView.setText(tip.szName);
        holder.actionButton.setFocusable(false);
        // The tag carries the row position that ButtonClickListener reads back; a new listener is
        // attached on each bind.
        holder.actionButton.setTag(Integer.valueOf(groupPosition));
        holder.actionButton.setOnClickListener(new ButtonClickListener(this));
        String addressInfo = Tool.showUIPoiAddressInfo(tip);
        holder.addressView.setText(addressInfo);
        // Distance to the car is recomputed on every bind and formatted by Tool.showDistance.
        int distance = NaviLogic.shareInstance().calDistanceToCar(tip.Coord);
        holder.distanceView.setText(Tool.showDistance(distance));
        return convertView;
    }
}
