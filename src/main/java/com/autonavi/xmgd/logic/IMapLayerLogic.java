/*
 * Declares the contract between the map-layer logic and its UI: listing layer items, checking and
 * unchecking them, cycling the view mode, forcing updates, and fetching tip content for a point.
 * Results flow back through IMapLayerLogicCallBack. Its onDataChanged and onAdd each come in two
 * overloads, one carrying a Bitmap icon and one an Object[] of layers, and an implementer must
 * provide all of them. MapLayerItem is the plain data record that these methods and callbacks pass
 * around.
 */
package com.autonavi.xmgd.logic;

import android.os.Bundle;
import android.os.IBinder;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiText;

import java.util.ArrayList;
import android.graphics.Bitmap;
import com.autonavi.xmgd.controls.PluginEntry;

public interface IMapLayerLogic extends ILogic {

	/**
	 * The map view modes the layer menu cycles through: north up, car up, 3D and AR.
	 */
	public enum ViewMode {
		MapLayer_VM_NORTH, MapLayer_VM_CAR, MapLayer_VM_3D, MapLayer_VM_AR
	}

	public ArrayList<IMapLayerLogic.MapLayerItem> getEnableLayerItems();

	public void setItemChecked(IMapLayerLogic.MapLayerItem item, boolean b);

	public void doAutoRequest(boolean b);

	public void goNextViewMode();

	public IMapLayerLogic.ViewMode getCurrentViewMode();

	public ArrayList<IMapLayerLogic.MapLayerItem> getAllLayerItems();

	public void doForceUpdate();

	/** Called before a simulated navigation starts. */
	public void reset();

	/**
	 * Takes a single item, unlike doForceUpdate, which takes no argument.
	 */
	public void saveForceUpdate(IMapLayerLogic.MapLayerItem item);

	public void setCurrentViewMode(IMapLayerLogic.ViewMode viewMode);

	public ArrayList<PoiText> getPoiDeeps(String poiText, Bundle b);

	public void connectService(IBinder service);

	public void disconnectService();

	public boolean reachMaxPluginNum();
	
	
	public void getTipContent(NaviPoi poi);
	public NaviPoi getTipPoi();

	public interface IMapLayerLogicCallBack extends ILogic.ILogicCallback {

		public void onMapLayerItemCheck(IMapLayerLogic.MapLayerItem currItem);

		public void onMapLayerItemUnCheck(IMapLayerLogic.MapLayerItem currItem);

		public void onMapLayerItemChanged();

		public void onDataChanged(ArrayList<NaviPoi> add, ArrayList<NaviPoi> remove,
				Bitmap bigIcon, int currViewMode);

		public void onDataChanged(ArrayList<NaviPoi> add, ArrayList<NaviPoi> remove,
				Object[] layers);

		public void onRemove(ArrayList<NaviPoi> remove);

		public void onViewModeCheck(IMapLayerLogic.ViewMode viewMode);

		public void onAdd(ArrayList<NaviPoi> add, Bitmap bigIcon);

		public void onAdd(ArrayList<NaviPoi> add, Object[] layers);

		public void onError(String error);

		public void onGetTipContentResult(String content);
	}

	/**
	 * Every field is public and has no constructor logic. mPoiList and mLayerPlugin stay null and
	 * the other fields start at zero or false until assigned.
	 */
	public class MapLayerItem {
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
}
