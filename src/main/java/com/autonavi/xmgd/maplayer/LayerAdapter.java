/*
 * Adapts a list of LayerUpdateInfo entries, set by setLayers, into rows of a map layer list, each
 * with a name and a status button. Built-in layers take their title from a resource, while other
 * layers pick a title that matches the device locale. Each status button gets a
 * StatusClickListener that carries the row position. Rows that are not built in also have their
 * red-point marker drawn or cleared through RedPointManager.
 */
package com.autonavi.xmgd.maplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.redpoint.RedPointManager;

import java.util.ArrayList;
import java.util.Locale;

class LayerAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private ArrayList<LayerUpdateInfo> layers = null;
	final MapLayerManage owner;

	public LayerAdapter(MapLayerManage o, Context context) {
		owner = o;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The reference is stored as given, so callers call notifyDataSetChanged after swapping it, as
	 * LayerListenerImpl does.
	 */
	public void setLayers(ArrayList<LayerUpdateInfo> layers) {
		this.layers = layers;
	}

	@Override
	public int getCount() {
		// Until setLayers is called the list is null and the list shows no rows.
		return layers == null ? 0 : layers.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayerViewHolder holder;
		View view = null;
		// A new row is inflated and its holder is stored as the view tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.map_layer_item, null);
			holder = new LayerViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.layername);
			holder.statusView = (TextView) view.findViewById(R.id.layerstatus);
			view.setTag(holder);
		} else {
			holder = (LayerViewHolder) convertView.getTag();
			view = convertView;
		}

		LayerUpdateInfo layer = layers.get(position);
		if (layer.builtIn) {
			holder.nameView.setText(layer.titleResId);
		} else {
			String name = owner.getString(R.string.unknown);
			// The name comes from the localized field, else the unknown string.
			Locale locale = context.getResources().getConfiguration().locale;
			// A simplified Chinese locale uses titleSimplified. A traditional Chinese locale, or a
			// default locale whose country is hk, uses titleTraditional. Any other locale uses
			// titleEnglish. Each branch keeps the unknown string when its field is null.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				if (layer.titleSimplified != null) {
					name = layer.titleSimplified;
				}
				holder.nameView.setText(name);
			} else if (locale.equals(Locale.TRADITIONAL_CHINESE)
					|| Locale.getDefault().getCountry().toLowerCase()
							.equals("hk")) {
				if (layer.titleTraditional != null) {
					name = layer.titleTraditional;
				}
				holder.nameView.setText(name);
			} else {
				if (layer.titleEnglish != null) {
					name = layer.titleEnglish;
				}
				holder.nameView.setText(name);
			}
		}

		// This is reset on every bind because a recycled row may have been disabled while it
		// showed a downloading layer.
		holder.statusView.setEnabled(true);

		if (layer.builtIn) {
			if (layer.enabled) {
				holder.statusView.setText(R.string.layer_status_internal);
			} else {
				holder.statusView.setText(R.string.enable);
			}
		} else {
			// For plugin layers, status 0 shows the internal label. Not downloaded and update
			// failed both show the disable label, and updatable shows the update label.
			if (layer.status == 0) {
				holder.statusView.setText(R.string.layer_status_internal);
			} else if (layer.status == LayerType.STATUS_NOT_DOWNLOADED || layer.status == LayerType.STATUS_UPDATE_FAILED) {
				holder.statusView.setText(R.string.layer_status_disable);
			} else if (layer.status == LayerType.STATUS_DOWNLOADING) {
				holder.statusView.setText(R.string.layer_status_download);
				holder.statusView.setEnabled(false);
			} else if (layer.status == LayerType.STATUS_UPDATABLE) {
				holder.statusView.setText(R.string.layer_status_update);
			}
		}

		holder.statusView.setOnClickListener(new StatusClickListener(this, position));

		// A status-0 plugin has its red point marked clicked. Any other plugin status gets the
		// marker drawn on this row's status view, offset by the two padding dimensions.
		if (RedPointManager.getInstance() != null && !layer.builtIn) {
			if (layer.status == 0) {
				RedPointManager.getInstance().markClicked(layer.packageName);
			} else {
				RedPointManager.getInstance().updateRedPoint((ViewGroup) view, holder.statusView,
						context.getResources().getDimensionPixelSize(R.dimen.map_layer_adapter_redpoint_padding_right),
						context.getResources().getDimensionPixelSize(R.dimen.map_layer_adapter_redpoint_padding_top),
						layer.packageName);
			}
		}

		return view;
	}
}
