/*
 * Map logic callback for the select-point mode. A layer change reloads the enabled layers into the
 * layer adapter and redraws the list. A day/night switch is passed on to the mode, and location
 * updates and failures are ignored.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.IMapLogic;

/**
 * callback for MapSelectPointMode
 * 
 */
class MapSelectPointCallback implements IMapLogic.IMapLogicCallback {
	private MapSelectPointMode mode;

	MapSelectPointCallback(MapSelectPointMode selectPointMode) {
		this.mode = selectPointMode;
	}

	@Override
	public void onMapLayerItemChanged() {
		this.mode.layerAdapter.setLayers(this.mode.mapLayerLogic
				.getEnableLayerItems());
		this.mode.layerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDayNightChanged(boolean isNight) {
		this.mode.onDayNightChanged(isNight);
	}

	@Override
	public void onAPSLocationChanged(Location location, boolean playTts,
			boolean isFirstLocation) {
	}

	@Override
	public void onAPSLocationFailed(int errorCode) {
	}

	@Override
	public void onAPSLocationFailed(String error) {
	}
}
