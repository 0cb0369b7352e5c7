package com.autonavi.xmgd.logic;

import android.os.Bundle;
import android.os.IBinder;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiText;

import java.util.ArrayList;

/**
 * Logic behind the map layer menu. It covers which layer items exist or can be enabled, their
 * checked state, cycling the view mode, and requesting layer data.
 */
public interface IMapLayerLogic extends ILogic {

	public ArrayList<IMapLayerLogic$MapLayerItem> getEnableLayerItems();

	public void setItemChecked(IMapLayerLogic$MapLayerItem item, boolean b);

	public void doAutoRequest(boolean b);

	public void goNextViewMode();

	public IMapLayerLogic$ViewMode getCurrentViewMode();

	public ArrayList<IMapLayerLogic$MapLayerItem> getAllLayerItems();

	public void doForceUpdate();

	public void saveForceUpdate(IMapLayerLogic$MapLayerItem item);

	public void setCurrentViewMode(IMapLayerLogic$ViewMode viewMode);

	public ArrayList<PoiText> getPoiDeeps(String poiText, Bundle b);

	/**
	 * Takes the binder of a connected service, and disconnectService is its counterpart.
	 */
	public void connectService(IBinder service);

	public void disconnectService();

	public boolean reachMaxPluginNum();
	
	
	public void getTipContent(NaviPoi poi);
	public NaviPoi getTipPoi();
}
