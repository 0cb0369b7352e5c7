/*
 * Receives map-logic callbacks for the host screen. A successful network position moves the car
 * marker and may announce success by voice, and failures become toast messages. Day/night and
 * layer changes are forwarded to the host and its layer list.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

class ApsLocationCallback implements IMapLogicCallback{
	private MapGuideMode host;

	ApsLocationCallback(MapGuideMode host) {
		this.host = host;
	}

	@Override
	public void onAPSLocationChanged(Location location, boolean isMatch2Road, boolean isOffline) {
		int mlon;
		int mlat;
		// Degrees are scaled by one million and truncated to int for GCoord; for example,
		// longitude 116.397128 becomes 116397128.
		mlon = (int)(location.getLongitude()*1000000);
		mlat = (int)(location.getLatitude()*1000000);
		GCoord gcoord = new GCoord(mlon, mlat);
		host.naviLogic5.adjustCar(gcoord);
		// The text is fetched on every call but spoken only when the fix was matched to a road;
		// otherwise the car is moved silently.
		String strVoice = Tool.getString(host.getApplicationContext(), R.string.aps_location_success);
		if(isMatch2Road){
			TtsItem ttsItem = new TtsItem();
			ttsItem.kind = 0;
			ttsItem.text = strVoice;
			ttsItem.priority = 0;
			TtsManager.getInstance().enqueue(ttsItem);
		}
	}

	@Override
	public void onAPSLocationFailed(int reason) {
		String textStr;
		// Reasons 1 and 2 pick their own messages; any other code uses the generic failure text.
		switch(reason){
		case 1:
			textStr = host.getResources().getString(R.string.aps_location_failed_nocell);
			break;
		case 2:
			textStr = host.getResources().getString(R.string.aps_location_failed_notsupported);
			break;
		default:
			textStr = host.getResources().getString(R.string.aps_location_failed);
		}
		Tool.getTool().showToast(textStr, host.getApplicationContext());
	}

	@Override
	public void onAPSLocationFailed(String message) {
		Tool.getTool().showToast(message, host.getApplicationContext());
	}

	@Override
	public void onDayNightChanged(boolean isOpenNightType) {
		host.onDayNightChanged(isOpenNightType);
	}

	@Override
	public void onMapLayerItemChanged() {
		// The adapter's items are replaced with the currently enabled layers, then the adapter is
		// notified so the list redraws.
		host.layerAdapter.setLayers(host.mapLayerLogic.getEnableLayerItems());
		host.layerAdapter.notifyDataSetChanged();
	}

}
