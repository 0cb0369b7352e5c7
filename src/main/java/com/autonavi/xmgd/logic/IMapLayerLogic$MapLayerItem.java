package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.controls.PluginEntry;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

/**
 * One selectable map layer. Its fields are public and are set directly by callers.
 */
public class IMapLayerLogic$MapLayerItem {
	public int mNameResId; // 选项名称id
	public boolean mCheck; // 是否选中
	public boolean mEnable; // 是否可选
	public boolean mIsLocalLayer; // 是否是本地的图层
	public int mLocalLayerId; // 本地图层id
	public PluginEntry mLayerPlugin; // 图层的插件
	public ArrayList<NaviPoi> mPoiList;
	/**
	 * 显示的图层id
	 */
	public int mCategoryID;

	/**
	 * 是否需要更新数据
	 */
	public boolean mUpdateNeed = false;
}
