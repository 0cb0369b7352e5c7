/*
 * Bridges map-logic callbacks to the trace mode: day/night changes are passed on, layer changes
 * reload the layer adapter, and the location callbacks are left empty.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;

class MapTraceLogicCallback implements IMapLogicCallback {
	
	private MapTraceMode traceMode;

	MapTraceLogicCallback(MapTraceMode traceMode) {
		this.traceMode = traceMode;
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
		traceMode.onDayNightChanged(isDay);
	}


	@Override
	public void onMapLayerItemChanged() {
		// The adapter receives the logic's currently enabled layers before notifyDataSetChanged,
		// so the redraw shows the new list.
		traceMode.layerAdapter.setLayers(traceMode.mapLayerLogic
				.getEnableLayerItems());
		traceMode.layerAdapter.notifyDataSetChanged();
	}

}
