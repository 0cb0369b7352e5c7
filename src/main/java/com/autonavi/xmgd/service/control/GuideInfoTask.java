/*
 * Runs on the service's main-thread handler and sends the total remaining distance and arrival
 * time from a maneuver snapshot to the registered response as a JSON string. Nothing is sent when
 * no response is set.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;

import org.json.JSONObject;

class GuideInfoTask implements Runnable {
	private FordLinkService service;
	private GManeuverInfo guideInfo;
	GuideInfoTask(FordLinkService service, GManeuverInfo info) {
		this.service = service;
		this.guideInfo = info;
	}
	
	@Override
	public void run() {
		
		if (service.response != null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("nTotalRemainDis", guideInfo.nTotalRemainDis);
				obj.put("nTotalArrivalTime", guideInfo.nTotalArrivalTime);
				service.response.onResponseGuideInfo(obj.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e2){
				
			}
		}

	}

}
