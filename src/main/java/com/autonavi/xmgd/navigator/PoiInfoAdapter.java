/*
 * Lists PoiText entries as rows with one image and four text lines. Items come through setItems
 * and may be null, which gives zero rows; setItems does not notify the list, so callers must
 * refresh it themselves. Views are recycled through PoiInfoHolder. Each bind puts address, phone,
 * province and city on the four lines and asks ImageDownloader to load poi.title into the image.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.favorite.PoiText;
import com.autonavi.xmgd.utility.ImageDownloader;

import java.util.ArrayList;

class PoiInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * One downloader serves every row of this adapter.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();

	/**
	 * 数据源列表
	 */
	private ArrayList<PoiText> items = null;

	public PoiInfoAdapter(PoiDeepInfo context, Context context2) {
		super();

		// The inflater comes from the second context argument.
		inflater = LayoutInflater.from(context2);

	}

	public void setItems(ArrayList<PoiText> items) {
		this.items = items;
	}

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the PoiText.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PoiInfoHolder holder;

		// when convertView is null creates a viewholder and stores the widgets in it
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_declare_item, null);
			holder = new PoiInfoHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_advert);
			holder.firstLineView = (TextView) convertView.findViewById(R.id.first_line);
			holder.secondLineView = (TextView) convertView.findViewById(R.id.second_line);
			holder.thirdLineView = (TextView) convertView.findViewById(R.id.third_line);
			holder.fourthLineView = (TextView) convertView.findViewById(R.id.fourth_line);
			
			convertView.setTag(holder);

		} else {
			holder = (PoiInfoHolder) convertView.getTag();
		}

		// items must be non-null here; getCount returns 0 when it is null, so the list asks for no
		// rows.
		PoiText poi = this.items.get(position);
		
		holder.firstLineView.setText(poi.address);
		holder.secondLineView.setText(poi.phone);
		holder.thirdLineView.setText(poi.province);
		holder.fourthLineView.setText(poi.city);
		// The title field is the source handed to download for the row image.
		imageDownloader.download(poi.title, holder.imageView);

		
		return convertView;
	}
}
