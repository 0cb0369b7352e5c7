/*
 * Adapter for a short menu list of ValueHolder entries: getValue supplies the icon drawable id and
 * position supplies the title string id. Rows reuse a MenuViewHolder kept in each view's tag, and
 * every row gets the same background and a hidden summary. Row 0 differs in that part of its title
 * is coloured with a span whose start depends on the app's locale.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

class MenuItemAdapter extends BaseAdapter
{
    private ArrayList<ValueHolder> items = null;
    private LayoutInflater inflater;
    private SetUserPoi poi;

    /**
     * The raw ArrayList is stored as given and read as ValueHolder entries; a null list yields
     * zero rows.
     */
    public MenuItemAdapter(SetUserPoi poi, Context context, ArrayList items)
    {
        this.poi = poi;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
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
        MenuViewHolder holder;
        final int index = position;

        // A row is inflated only when no recycled view is passed in; its holder caches the title,
        // icon and summary views.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.menu_item, null);
            holder = new MenuViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // Common styling is set on every call, so a reused view does not carry over the styling of
        // another row.
        convertView.setBackgroundDrawable(poi.getResources()
                .getDrawable(R.drawable.main_page_ui_btn_bg));
        holder.title.setTextColor(poi.getResources().getColor(R.color.blue_text_color));
        holder.icon.setImageDrawable(poi.getResources().getDrawable(items.get(index).getValue()));
        holder.summary.setVisibility(View.GONE);

        if (position == 0)
        {
            holder.title.setTextColor(poi.getResources().getColor(
                    R.color.main_page_first_line_title_text_color));
            Locale preferCountry;
            preferCountry = poi
                    .getApplicationContext().getResources().getConfiguration().locale;
            // Row 0 builds a SpannableString so that only part of its title can take the button
            // colour.
            String titleText = poi.getResources().getString(items.get(index).position);
            SpannableString sp = new SpannableString(titleText);
            // For any locale other than these four Chinese ones, the whole title is coloured. For
            // the Chinese locales the span starts at index 2, so the first two characters keep the
            // title colour. Example: in a five-character title, characters 2 to 4 are coloured.
            if (!preferCountry.equals(Locale.CHINA) && !preferCountry.equals(Locale.SIMPLIFIED_CHINESE)
                    && !preferCountry.equals(Locale.TAIWAN)
                    && !preferCountry.equals(Locale.TRADITIONAL_CHINESE))
            {
                sp.setSpan(new ForegroundColorSpan(poi.getResources().getColor(
                        R.color.blue_text_color_button)), 0, titleText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                sp.setSpan(new ForegroundColorSpan(poi.getResources().getColor(
                        R.color.blue_text_color_button)), 2, titleText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(sp);
        }
        else
        {
            // Other rows set the title from its string id, with no span, and use the same title
            // colour as row 0.
            holder.title.setText(items.get(index).position);
            holder.title.setTextColor(poi.getResources().getColor(
                    R.color.main_page_first_line_title_text_color));
        }

        return convertView;
    }
}
