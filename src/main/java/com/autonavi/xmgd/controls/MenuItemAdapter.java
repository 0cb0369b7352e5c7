/*
 * Shows a list of MapLayerInfo entries as menu rows, each with an image and a label. The image
 * resource comes from each item's id and the text from its name. The list is passed once to the
 * constructor and is not replaced afterwards. Rows are reused through a SimpleViewHolder stored in
 * the view's tag.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.tob.R;

import java.util.ArrayList;

/**
 * 菜单适配器
 * 
 * 
 */
public class MenuItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Each item's id is passed to setImageResource, so it must be a drawable resource id.
     */
    private ArrayList<MapLayerInfo> items = null;

    public MenuItemAdapter(Context context, ArrayList<MapLayerInfo> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder viewHolder;
        // Only new rows are inflated and have their views looked up; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_list_item, null);

            viewHolder = new SimpleViewHolder(this);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.menu_text);

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.menu_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        // Both fields are set on every bind, so a recycled row shows the item now at this
        // position.
        viewHolder.imageView
                .setImageResource(items.get(position).id);
        viewHolder.textView
                .setText(items.get(position).name);

        return convertView;
    }

}
