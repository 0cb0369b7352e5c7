/*
 * List adapter that shows past search keywords as rows, each with a label, an icon and a hidden
 * badge. Callers replace the whole list through setItems, which also redraws. Rows reuse recycled
 * views through a HistorySearchViewHolder stored in each view's tag.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class HistorySearchAdapter extends BaseAdapter
{
    private Context context;

    private LayoutInflater inflater;

    private List<String> items;

    /**
     * The SetUserPoi argument is not stored; only the context is kept, for inflating rows and
     * reading resources.
     */
    public HistorySearchAdapter(SetUserPoi poi, Context context)
    {
        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "HistorySearchResultAdapter ");
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> strings)
    {
        // The list is kept by reference, not copied; null is allowed and makes getCount report
        // zero rows.
        items = strings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the keyword string.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistorySearchViewHolder holder;

        // A new row is inflated, and its three child views are cached in a holder, only when no
        // recycled view is offered; otherwise the cached holder is reused.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.history_search_list_item, null);
            holder = new HistorySearchViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.icon = (ImageView) convertView.findViewById(R.id.history_icon);
            holder.badge = (ImageView) convertView.findViewById(R.id.badge);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HistorySearchViewHolder) convertView.getTag();
        }

        if (Tool.LOG)
        {
            Tool.LOG_D("autonavi.chz", "mList.get(arg0) = " + items.get(position));
        }
        // Text, background, icon, colour and badge visibility are reapplied on every call, so a
        // recycled view never keeps the look of an earlier row.
        holder.label.setText(items.get(position));
        convertView.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.normal_list_selector));
        holder.icon.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.history_list_item_bg));
        holder.label.setTextColor(context.getResources().getColor(R.color.favorites_text_color));
        holder.badge.setVisibility(View.GONE);

        return convertView;
    }
}
