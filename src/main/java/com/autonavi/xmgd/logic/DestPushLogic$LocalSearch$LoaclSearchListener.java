package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

/**
 * Converts local search results into ParkInfoItems, keeps the first DEST_PUSH_MAX, and stores each
 * item's distance to the destination in spaceCount.
 */
class DestPushLogic$LocalSearch$LoaclSearchListener implements PoiCallback {
final DestPushLogic$LocalSearch localSearch;
	
	DestPushLogic$LocalSearch$LoaclSearchListener(DestPushLogic$LocalSearch localSearch) {
		this.localSearch = localSearch;
	}

	@Override
	public void onCallback(GStatus status, NaviPoi[] przPoi, int reqID) {
		// Null results and results for other request ids are dropped, and the listener is not
		// called for them.
		if (reqID == 10005 && przPoi != null) {
			NaviPoi[] pois = (NaviPoi[]) przPoi;
			ParkInfoItem[] i = null;
			// Both branches build the items the same way and differ only in how many they keep.
			if (pois.length > DestPushLogic.DEST_PUSH_MAX) {
				i = new ParkInfoItem[DestPushLogic.DEST_PUSH_MAX];
				for (int num = 0; num < DestPushLogic.DEST_PUSH_MAX; num++) {
					ParkInfoItem item = new ParkInfoItem();
					item.location = pois[num];
					i[num] = item;
					GCoord poiCoord = i[num].location.Coord;// 获取Poi的经纬度
					// Coordinates are stored as degrees times 1,000,000, so 116397000 becomes
					// 116.397. y is passed as latitude and x as longitude, and the distance is
					// truncated to int.
					int id = (int) Tool.calAccuracyDistance(localSearch.logic.mDestCoord.y
							/ 1000000f, localSearch.logic.mDestCoord.x / 1000000f, poiCoord.y
							/ 1000000f, poiCoord.x / 1000000f);

					i[num].spaceCount = id;
				}
			} else {
				i = new ParkInfoItem[pois.length];
				for (int num = 0; num < pois.length; num++) {
					ParkInfoItem item = new ParkInfoItem();
					item.location = pois[num];
					i[num] = item;
					GCoord poiCoord = i[num].location.Coord;// 获取Poi的经纬度
					int id = (int) Tool.calAccuracyDistance(localSearch.logic.mDestCoord.y
							/ 1000000f, localSearch.logic.mDestCoord.x / 1000000f, poiCoord.y
							/ 1000000f, poiCoord.x / 1000000f);

					i[num].spaceCount = id;
				}

			}
			if (localSearch.logic.mListener != null) {

				localSearch.logic.mListener.onResult(DestPushLogic.GET_PARK_BY_LOCAL, i);
			}
		}
	}

}
