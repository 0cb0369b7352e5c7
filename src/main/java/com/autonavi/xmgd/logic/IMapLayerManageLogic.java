package com.autonavi.xmgd.logic;

import android.os.IBinder;

import com.autonavi.xmgd.maplayer.LayerUpdateInfo;

import java.util.ArrayList;

/**
 * Logic behind the map layer management screen: the list of built-in and plugin layers, adding and
 * removing them, and the download results reported by the layer service.
 */
public interface IMapLayerManageLogic extends ILogic {

	/**
	 * The screen downloads a plugin layer when asked, and redraws its list after a removal.
	 */
	public interface IMapLayerManageLogicCallback extends ILogicCallback {
		public void doDownload(LayerUpdateInfo info);

		public void refreshPluginList();
	}

	public ArrayList<LayerUpdateInfo> getMapLayerList();

	public ArrayList<LayerUpdateInfo> getLocalMapLayerList();

	public void addMapLayer(int index);

	public void removeMapLayer(int index);

	public void downloadPluginError(LayerUpdateInfo info);

	public void downloadPluginFinish(LayerUpdateInfo info);

	public void getPluginListFinish(ArrayList<LayerUpdateInfo> updatePluginList);

	public void connectService(IBinder binder);

	public void disconnectService();
}
