/*
 * On connect, stores the binder on MapLayerManage and registers a new listener built on that
 * screen. It then passes the binder to the logic and loads the local layers. On disconnect it
 * clears the binder and tells the logic.
 */
package com.autonavi.xmgd.maplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** 绑定图层服务：连上后注册监听、交给逻辑层，并请求图层插件列表 */
class LayerServiceConnection implements ServiceConnection {
	private final MapLayerManage manage;

	LayerServiceConnection(MapLayerManage manage) {
		this.manage = manage;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manage.layerService = (MapLayerBinder) service;
		manage.callback = new LayerListenerImpl(manage);
		manage.layerService.registerCallback(manage.callback);
		manage.logic.connectService(service);
		manage.loadLocalLayers();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manage.layerService = null;
		manage.logic.disconnectService();
	}
}
