/*
 * Shows search POIs as a flat expandable list: each POI is a group with no children, so
 * getGroupView is the only method that draws anything. setPoiArray supplies the POIs, the
 * highlight keyword and the map centre, and it must run before the list asks for rows because
 * getGroupView reads poiList directly. Each row shows a numbered, keyword-highlighted name, the
 * address, and the distance from the map centre computed by GetDistance. mCurrentIndex is only
 * stored and returned for callers.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

public class SpeechPoiExpandableListAdapter extends BaseExpandableListAdapter
		implements Serializable {
	private static final long serialVersionUID = 1L;
	private PoiItem[] poiList;
	private static final double EARTH_RADIUS = 6378137.0;
	private int mLon;
	private int mLat;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds -1 until setCurrentIndex is called; nothing in this adapter reads it.
	 */
	private int mCurrentIndex = -1;
	private String mKeyWord;

	public SpeechPoiExpandableListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Computes the great-circle distance in metres with the haversine formula on a sphere of
	 * EARTH_RADIUS, from (lon, lat) in degrees to the stored centre, which is held in millionths
	 * of a degree. Example: points one degree of latitude apart are about 6378137 × π/180 ≈
	 * 111319.49 m apart. The result is rounded to four decimal places.
	 */
	public double GetDistance(double lon, double lat) {
		double radLat1 = rad(lat);
		double radLat2 = rad(mLat / 1000000.0f);
		double a = radLat1 - radLat2;
		double b = rad(lon) - rad(mLon / 1000000.0f);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Returns zero before setPoiArray is called, so the list draws nothing.
		if(poiList == null)
			return 0;
		else
			return poiList.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			// New rows cache their three TextViews in a holder set as the tag, and recycled rows
			// reuse that holder.
			convertView = mInflater.inflate(R.layout.near_listitem, null);

			holder = new ViewHolderGroup();
			holder.itemName = (TextView)convertView.findViewById(R.id.tvItemName);
			holder.itemArea = (TextView)convertView.findViewById(R.id.tvItemDistrict);
			holder.itemDis = (TextView)convertView.findViewById(R.id.tvItemDistance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		PoiItem data = poiList[groupPosition];
		String name;
		// The English name is used only when a shared instance exists, the system language is
		// English and englishName is non-empty; otherwise the plain name is used.
		if (Global_SpeechCommand.shareInstance() != null
				&& Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_ENGLISH) {
			if(data.englishName != null && data.englishName.length() > 0) {
				name = data.englishName;
			} else {
				name = data.name;
			}
		} else {
			name = data.name;
		}
		
		holder.itemArea.setText(Tool.showUIPoiAddressInfo(data
				.toNavPoi(Tool.getSystemLanguage(mContext))));

		// Numbering starts at 1, so position 0 named Park shows "1. Park".
		String nameStr = (groupPosition + 1) + ". " + name;
		holder.itemName.setText(Tool.getHighLightString(nameStr, mKeyWord,
				mContext));

		// coordX is longitude and coordY is latitude, both in millionths of a degree; the distance
		// is cut to whole metres before formatting.
		int disT = (int) GetDistance(data.coordX / 1000000.0f, data.coordY / 1000000.0f);
		holder.itemDis.setText(Tool.showDistance(disT));		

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

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
	}

	public void setPoiArray(final PoiItem[] pois, String keyWord, int mapCenterX,
			int mapCenterY) {
		poiList = pois;
		mKeyWord = keyWord;
		// The map centre's x is taken as longitude and its y as latitude, in the same
		// millionth-degree units as the POI coordinates.
		mLon = mapCenterX;
		mLat = mapCenterY;
	}
}
