/*
 * Logs a statistics event, then sends the whole PoiUnion, not just the selected POI, to another
 * navigator package as a set-waypoint request. The intent names both package and action and is
 * launched through the listener, so without a listener only the event is logged.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 设为途经点
 */
public class SetWaypointAction implements PoiOperation {
	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return true;
	}

	@Override
	public boolean isShownInMenu() {
		return false;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getIcon(NaviPoi poi) {
		int iconres = 0;
		
		// The icon is chosen on every call from the current day/night setting, so it follows mode
		// changes.
		if(NaviSettings.getInstance().isDaytime()){
			iconres = R.drawable.ic_map_setwaypoint;
		}
		else{
			iconres = R.drawable.ic_map_setwaypoint_night;
		}
		return iconres;
	}

	@Override
	public int getLabelRes() {
		return R.string.bubble_setwaypoint;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(24);
	    }
		if (union == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		if (poi != null) {
			ThirdPartyStastics.onEvent("Set_Waypoint_Tip_AddWaypoint");
			
			Intent add = new Intent();
			add.setPackage("com.autonavi.xmgd.navigator.tob");
			add.setAction("com.autonavi.xmgd.navigator_new.action.set_waypoint");
			// The union goes in as a Serializable extra, carrying the full list and the selected
			// index under the key as spelled here.
			add.putExtra("atuonavi_action_param_poi", union);
			if (listener != null) {
				listener.doStartActivity(24, add);
			}
		}
		if (listener != null) {
			listener.onOperaEnd(24, 0);
		}
	}

	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return visible;
	}
}
