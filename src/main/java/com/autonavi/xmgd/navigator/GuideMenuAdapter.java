/*
 * Binds the guide menu's item list to list rows, reusing recycled rows through a view holder kept
 * in each row's tag. The title, icon and icon background come from the item at that position. The
 * text colour, text size and row background come from the guide screen's resources, reached
 * through the popup.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

public class GuideMenuAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * The list passed in is stored as given, so it is the same object as the popup's menuItems.
     */
    private ArrayList<GDMenuItem> menuItems;
    private GuideMenuPopup popup;

    public GuideMenuAdapter(GuideMenuPopup menuPopup, Context context, ArrayList items)
    {
        this.popup = menuPopup;
        this.inflater = LayoutInflater.from(context);
        this.menuItems = items;
    }

    public int getCount()
    {
        return this.menuItems.size();
    }

    /**
     * Returns the position itself rather than the menu item; the click listener reads the item
     * from the popup's list instead.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        GuideMenuViewHolder holder;
        // A row is inflated only when no recycled one is given. Its two child views are looked up
        // once and cached in the holder tag, so a recycled row skips findViewById.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.menu_item, null);
            holder = new GuideMenuViewHolder(this);
            holder.title = ((TextView)convertView.findViewById(R.id.item_text_listactivity));
            holder.icon = ((ImageView)convertView.findViewById(R.id.item_icon_listactivity));
            convertView.setTag(holder);
        }
        else
        {
            holder = (GuideMenuViewHolder)convertView.getTag();
        }
        // Every property is set again on each call, because a recycled row still shows what its
        // previous position gave it.
        holder.title.setText(this.menuItems.get(position).getTitleId());
        holder.icon.setImageResource(this.menuItems.get(position).getIconId());
        holder.title.setTextColor(this.popup.guide.getResources().getColor(R.color.menu_item_textcolor));
        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.popup.guide.getResources().getDimension(R.dimen.textSizeLarge));
        holder.icon.setBackgroundDrawable(this.menuItems.get(position).getDrawable());
        convertView.setBackgroundDrawable(this.popup.guide.getResources().getDrawable(R.drawable.list_item_background));
        return convertView;
    }
}
