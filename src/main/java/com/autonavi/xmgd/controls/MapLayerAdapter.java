/*
 * Supplies one list row per map layer, showing the layer's name and a check icon that is selected
 * when the layer's mCheck is set. Local layers take their name from a string resource, while
 * plugin layers ask their ILayerPlugin for a title in the current locale. setLayers only swaps the
 * backing list, so the caller must trigger a refresh. Rows are recycled through a
 * MapLayerViewHolder stored as the view's tag.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;

import java.util.ArrayList;
import java.util.Locale;

public class MapLayerAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<MapLayerItem> layers = null;

    private Context context;

    public MapLayerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list and does not call notifyDataSetChanged.
     */
    public void setLayers(ArrayList<MapLayerItem> layers) {
        this.layers = layers;
    }

    @Override
    public int getCount() {
        return layers == null ? 0 : layers.size();
    }

    /**
     * Returns the position itself, not the MapLayerItem at that position.
     */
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
        MapLayerViewHolder viewHolder;
        // New rows are inflated once and their views cached in a holder; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.maplayers_item, null);

            viewHolder = new MapLayerViewHolder(this);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.maplayers_item_name);
            viewHolder.checkView = (ImageView) convertView
                    .findViewById(R.id.maplayers_item_check);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MapLayerViewHolder) convertView.getTag();
        }

        MapLayerItem info = layers.get(position);

        // The background and selected state are reset on every bind, because a recycled row still
        // carries the previous layer's state.
        viewHolder.checkView
                .setBackgroundResource(R.drawable.layers_check_icon);
        viewHolder.checkView.setSelected(info.mCheck);
        if(info.mIsLocalLayer) {
            viewHolder.nameView.setText(info.mNameResId);
        }else {
            // The cast assumes mLayerPlugin.plugin.mPlugin implements ILayerPlugin; any other
            // object throws ClassCastException.
            ILayerPlugin plugin = (ILayerPlugin)info.mLayerPlugin.plugin.mPlugin;
            Resources resources = context.getResources();
            // The title follows the locale currently set in the resources' configuration, so it
            // matches the UI language.
            Locale language = resources.getConfiguration().locale;
            viewHolder.nameView
            .setText(plugin.getTitle(language));
        }

        return convertView;
    }
}
