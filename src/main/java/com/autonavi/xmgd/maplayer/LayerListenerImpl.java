/*
 * Turns layer service events into updates on the layer management screen. When a download ends,
 * the logic object records success or error and the adapter is refreshed. When a plugin-list
 * request ends, progress dialog 1 is removed and the adapter is rebound to the logic's layer list;
 * a failed request also shows a system-error toast.
 */
package com.autonavi.xmgd.maplayer;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class LayerListenerImpl implements LayerEventListener {
	private MapLayerManage manage;

	LayerListenerImpl(MapLayerManage owner) {
		manage = owner;
	}

	@Override
	public void onDowloadFinish(LayerUpdateInfo update, int result) {
		// Result 1 means success and any other value is an error; notifyDownloadDone sends 1 or 0.
		if (result == 1) {
			manage.logic.downloadPluginFinish(update);
			manage.adapter.notifyDataSetChanged();
		} else {
			manage.logic.downloadPluginError(update);
			manage.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLocalLayerEnablChanged(int idx, boolean l) {
	}

	@Override
	public void onPluginLayerEnablChanged(String str, boolean l) {
	}

	@Override
	public void onRequestError(String error, String msg) {
		manage.removeDialog(1);
		manage.adapter.setLayers(manage.logic.getMapLayerList());
		manage.adapter.notifyDataSetChanged();
		Tool.getTool().showToast(R.string.system_error,
				manage.getApplicationContext());
	}

	@Override
	public void onRequestFinish(ArrayList<LayerUpdateInfo> result) {
		manage.removeDialog(1);
		manage.logic.getPluginListFinish(result);

		// The adapter is handed the list only after getPluginListFinish has taken the result, so
		// the rows reflect it.
		manage.adapter.setLayers(manage.logic.getMapLayerList());
		manage.adapter.notifyDataSetChanged();
	}

}
