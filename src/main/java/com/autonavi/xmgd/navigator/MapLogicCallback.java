/*
 * Passes map logic events to the map display mode. A day/night change goes to that mode's handler,
 * and a layer change reloads the enabled layer items into its layer adapter. The location
 * callbacks do nothing.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;

class MapLogicCallback implements IMapLogicCallback {
	private MapShowMapMode mapMode;

	MapLogicCallback(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void onAPSLocationChanged(Location location, boolean hasSpeed,
			boolean hasBearing) {

	}

	@Override
	public void onAPSLocationFailed(String msg) {

	}

	@Override
	public void onAPSLocationFailed(int what) {

	}

	@Override
	public void onDayNightChanged(boolean isDay) {
		mapMode.onDayNightChanged(isDay);
	}

	
	
	@Override
	public void onMapLayerItemChanged() {
		// The enabled layers are fetched again on every change, and notifyDataSetChanged follows
		// setLayers so the list redraws with them.
		mapMode.layerAdapter.setLayers(mapMode.mapLayerLogic
				.getEnableLayerItems());
		mapMode.layerAdapter.notifyDataSetChanged();
	}

}
