/*
 * Turns control broadcasts into NewRttcInstance actions. A manual request with coordinates opens
 * the one-minute window and starts a GPS session. The auto action starts continuous location and
 * the remove action stops it. The frequency action passes its value to the radar.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.utility.Tool;

//receiver to catch update broadcast.
class UpdateReceiver extends BroadcastReceiver {
	final NewRttcInstance owner;
	UpdateReceiver(NewRttcInstance owner) {
		super();
		this.owner = owner;

	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null) {
			Bundle mBundle = new Bundle();
			if (intent.getAction().equals(
					"com.plugin.installapk.realtraffic.manualgetcontent")) {
				if(Tool.LOG)	Tool.LOG_D("autonavi.chz", "手动获取  =");
				mBundle = intent.getExtras();
				// gps_info must hold lon at index 0 and lat at index 1 as strings; missing, short
				// or unparsable input is dropped without notice.
				owner.mGpsInfo = mBundle != null ? mBundle.getStringArray("gps_info") : null;
				if (owner.mGpsInfo == null || owner.mGpsInfo.length < 2
						|| owner.mGpsInfo[0] == null || owner.mGpsInfo[1] == null) {
					return;
				}
				// Coordinates are parsed only when the network is available; otherwise a
				// no-network toast is shown and nothing is stored.
				if (Tool.isNetworkAvailable(owner.mContext)) {
					double lon;
					double lat;
					try {
						lon = Double.parseDouble(owner.mGpsInfo[0]);
						lat = Double.parseDouble(owner.mGpsInfo[1]);
					} catch (NumberFormatException e) {
						return;
					}
					owner.mLon = lon;
					owner.mLat = lat;
					if (owner.mLocationService != null) {
						owner.mLocationService.startCount();
						// Called in this order: the window timer, then the manual flag, then
						// startGps, which arms the 4-second fallback.
						owner.mLocationService.setIfManualGet(true);
						owner.mLocationService.startGps(owner.isAutoState);
					}
				} else {
					Tool.getTool().showToast(
							owner.mContext
							.getResources()
							.getString(
									R.string.jams_error_handler_no_net),
									owner.mContext);
				}
			} else if (intent
					.getAction()
					.equals("com.plugin.installapk.realtraffic.autogetcontent")) {
				if (Tool.isNetworkAvailable(owner.mContext)) {

					// Only the first auto request while auto mode is off starts GPS; repeats are
					// ignored.
					if (!owner.isAutoState) {
						owner.isAutoState = true;
						owner.autoGetRealTrafficContent();
					}
				}
			}
			else if (intent.getAction().equals("com.plugin.installapk.realtraffic.setrequestfreq")) {
				// A missing extra yields 0, which is passed on unchanged.
				int n = intent.getIntExtra("request_fred", 0);
				owner.setRequestFreq(n);
				
			}
			else if (intent.getAction().equals("com.plugin.installapk.realtraffic.removeautogetcontent")) {

				if (owner.isAutoState) {

					if (owner.mLocationService != null) {
						// Only unsubscribes from location; any pending timers keep running.
						owner.mLocationService.removeLocationManage();
					}
					owner.isAutoState = false;
				}
			}
		}
	}
}
