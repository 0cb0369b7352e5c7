package com.autonavi.xmgd.logic;

import android.graphics.Bitmap;

import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

/**
 * Callbacks from the map layer logic. Data changes arrive either with one big icon and the current
 * view mode, or with per-layer objects.
 */
public interface IMapLayerLogic$IMapLayerLogicCallBack extends ILogic$ILogicCallback {

	public void onMapLayerItemCheck(IMapLayerLogic$MapLayerItem currItem);

	public void onMapLayerItemUnCheck(IMapLayerLogic$MapLayerItem currItem);

	public void onMapLayerItemChanged();

	/**
	 * add and remove list the POIs to draw and to take off the map in the same change.
	 */
	public void onDataChanged(ArrayList<NaviPoi> add, ArrayList<NaviPoi> remove,
			Bitmap bigIcon, int currViewMode);

	public void onDataChanged(ArrayList<NaviPoi> add, ArrayList<NaviPoi> remove,
			Object[] layers);

	public void onRemove(ArrayList<NaviPoi> remove);

	public void onViewModeCheck(IMapLayerLogic$ViewMode viewMode);

	public void onAdd(ArrayList<NaviPoi> add, Bitmap bigIcon);

	public void onAdd(ArrayList<NaviPoi> add, Object[] layers);

	public void onError(String error);

	public void onGetTipContentResult(String content);
}
