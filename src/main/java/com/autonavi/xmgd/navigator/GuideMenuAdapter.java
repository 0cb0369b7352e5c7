package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

/**
 * Adapter over the list shared with the popup; rows are recycled with a view holder stored in each
 * row's tag.
 */
public class GuideMenuAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<GDMenuItem> menuItems;
    private GuideMenuPopup popup;

    public GuideMenuAdapter(GuideMenuPopup paramGuideMenuPopup, Context paramContext, ArrayList paramArrayList)
    {
        this.popup = paramGuideMenuPopup;
        this.inflater = LayoutInflater.from(paramContext);
        this.menuItems = paramArrayList;
    }

    public int getCount()
    {
        return this.menuItems.size();
    }

    public Object getItem(int paramInt)
    {
        // Returns the position itself, boxed, not the menu item.
        return paramInt;
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        GuideMenuViewHolder localGuideMenuViewHolder;
        // A row is inflated and given a holder only when no recycled view is passed; recycled rows
        // already carry their holder in the tag.
        if (paramView == null)
        {
            paramView = this.inflater.inflate(2130903131, null);
            localGuideMenuViewHolder = new GuideMenuViewHolder(this);
            localGuideMenuViewHolder.title = ((TextView)paramView.findViewById(2131559042));
            localGuideMenuViewHolder.icon = ((ImageView)paramView.findViewById(2131559041));
            paramView.setTag(localGuideMenuViewHolder);
        }
        else
        {
            localGuideMenuViewHolder = (GuideMenuViewHolder)paramView.getTag();
        }
        // Every property is set on each call, because a recycled row may still show another item's
        // text, icon and styling.
        localGuideMenuViewHolder.title.setText(this.menuItems.get(paramInt).getTitleId());
        localGuideMenuViewHolder.icon.setImageResource(this.menuItems.get(paramInt).getIconId());
        localGuideMenuViewHolder.title.setTextColor(this.popup.guide.getResources().getColor(2131296266));
        // Unit 0 is COMPLEX_UNIT_PX, so the dimension, already in pixels, is applied without
        // further scaling.
        localGuideMenuViewHolder.title.setTextSize(0, this.popup.guide.getResources().getDimension(2131362130));
        localGuideMenuViewHolder.icon.setBackgroundDrawable(this.menuItems.get(paramInt).getDrawable());
        paramView.setBackgroundDrawable(this.popup.guide.getResources().getDrawable(2130837982));
        return paramView;
    }
}
