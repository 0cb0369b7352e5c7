package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.routesearch.ParkInfoCallback;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

/**
 * Handles online parking results. An empty answer or no data falls back to a local around-search,
 * which reports later with GET_PARK_BY_LOCAL.
 */
class DestPushLogic$NetSearch$DestPushListener implements ParkInfoCallback {
	final DestPushLogic$NetSearch netSearch;
	
	DestPushLogic$NetSearch$DestPushListener(DestPushLogic$NetSearch netSearch) {
		this.netSearch = netSearch;
	}

	@Override
	public void onCallBack(List<ParkInfoItem> items) {
		if (Tool.LOG) {
			Tool.LOG_D("nav.destpush", "onCallBack");
		}

		ParkInfoItem[] i = null;
		// On the fallback path, i stays null, so nothing is reported from here.
		if (items == null || items.size() == 0) {// 失败则搜索周边
			netSearch.logic.mLocalSearch = new DestPushLogic$LocalSearch(netSearch.logic);
			netSearch.logic.mLocalSearch.aroundSearch();
		} else {
			int num = 0;
			// At most DEST_PUSH_MAX items are kept, so 8 results give 5.
			if (items.size() > DestPushLogic.DEST_PUSH_MAX) {
				num = DestPushLogic.DEST_PUSH_MAX;
			} else {
				num = items.size();
			}
			i = new ParkInfoItem[num];
			for (int i_num = 0; i_num < num; i_num++) {
				i[i_num] = items.get(i_num);
				GCoord poiCoord = i[i_num].location.Coord;// 获取Poi的经纬度

				// spaceCount is overwritten with the distance to the destination, using
				// coordinates in millionths of a degree with y as latitude.
				int id = (int) Tool.calAccuracyDistance(netSearch.logic.mDestCoord.y / 1000000f,
						netSearch.logic.mDestCoord.x / 1000000f, poiCoord.y / 1000000f,
						poiCoord.x / 1000000f);

				i[i_num].spaceCount = id;
			}
		}
		if (i != null && netSearch.logic.mListener != null) {
			netSearch.logic.mListener.onResult(DestPushLogic.GET_PARK_BY_NET, i);
		}
	}

	@Override
	/**
	 * 无数据时做本地周边搜索
	 */
	public void onRequestNoDate() {
		if (Tool.LOG) {
			Tool.LOG_D("nav.destpush", "[onRequestNoDate]");
		}
		// Falls back to the same local around-search as an empty result.
		netSearch.logic.mLocalSearch = new DestPushLogic$LocalSearch(netSearch.logic);
		netSearch.logic.mLocalSearch.aroundSearch();
	}
}
