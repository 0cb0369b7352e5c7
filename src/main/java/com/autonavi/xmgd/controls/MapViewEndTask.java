package com.autonavi.xmgd.controls;

/**
 * 地图视图变化结束后的刷新任务
 */
class MapViewEndTask implements Runnable {

	/**地图显示的Activity*/
	private GDMapActivity activity;

	MapViewEndTask(GDMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Zoom buttons first; on the shared map also the layer dialog's view buttons, the map state,
	 * and the checked layers, requested again around the new centre.
	 */
	public void run() {
		GDMapActivity.updateZoomButtons(activity);
		if (GDMapActivity.isCurrentNaviLogic(activity)) {
			GDMapActivity.updateViewModeButtons(activity);
			GDMapActivity.refreshMapState(activity);
			GDMapActivity.notifyLayerChanged(activity);
		}
	}
}
