/*
 * Carries the layer logic's requests back to MapLayerManage. A download goes to the bound layer
 * service, and a refresh reloads the logic's layer list into the adapter.
 */
package com.autonavi.xmgd.maplayer;

import com.autonavi.xmgd.logic.IMapLayerManageLogic;

/** 图层管理逻辑的回调：下载插件交给图层服务，插件列表变化时刷新列表 */
class LogicCallback implements IMapLayerManageLogic.IMapLayerManageLogicCallback {
	private final MapLayerManage manage;

	LogicCallback(MapLayerManage manage) {
		this.manage = manage;
	}

	@Override
	public void doDownload(LayerUpdateInfo info) {
		// Without a connected layer service, the download request is dropped.
		if (manage.layerService != null) {
			manage.layerService.forceUpdate(info);
		}
	}

	@Override
	public void refreshPluginList() {
		manage.adapter.setLayers(manage.logic.getMapLayerList());
		manage.adapter.notifyDataSetChanged();
	}
}
