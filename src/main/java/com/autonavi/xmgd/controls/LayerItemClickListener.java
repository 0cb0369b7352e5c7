/*
 * Handles taps in the map layer list by toggling the tapped layer among the enabled layer items,
 * logging the choice, and repainting the map.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class LayerItemClickListener implements AdapterView.OnItemClickListener {
	private GDMapActivity activity;
	
	LayerItemClickListener(GDMapActivity aty)
	{
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		ArrayList<MapLayerItem> enablelayerList = activity.mapLayerLogic
				.getEnableLayerItems();
		// Guards against a stale position: position 3 in a list of size 3 is skipped, but the map
		// is still repainted.
		if (enablelayerList != null && enablelayerList.size() > position) {
			MapLayerItem item = enablelayerList.get(position);
			if (item.mCheck) {
				ThirdPartyStastics.mapLayerCheckStatistics(item, false);
				activity.mapLayerLogic
						.setItemChecked(enablelayerList.get(position), false);
				activity.layerAdapter.notifyDataSetChanged();
			} else {
				// Logged before the checks below, so a check attempt is recorded even when it is
				// then refused.
				ThirdPartyStastics.mapLayerCheckStatistics(item, true);

				// Only non-local layers need a network connection and a free plugin slot; either
				// failure shows a toast and returns before the repaint.
				if (!item.mIsLocalLayer) {
					// 增加没有连接网络处理.
					if (!Tool.getTool().isConnectInternet(activity)) {
						Toast.makeText(activity.getApplicationContext(), 
								activity.getString(R.string.no_network_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (activity.mapLayerLogic.reachMaxPluginNum()) {
						Tool.getTool().showToast(
								R.string.mapplugin_exceed_maximum,
								activity.getApplicationContext());
						return;
					}
				}

				// A layer that needs an update is not checked here; its force update is saved and
				// dialog 1014 is shown, which LayerUpdateDialogListener dismisses on confirm.
				if (item.mUpdateNeed) {
					activity.mapLayerLogic.saveForceUpdate(item);
					activity.showDialog(1014);
				} else {
					activity.mapLayerLogic.setItemChecked(item, true);
					activity.layerAdapter.notifyDataSetChanged();
				}

			}
		}

		activity.naviLogic.repaintMap();
	}

}
