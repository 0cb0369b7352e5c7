/*
 * Receives the engine's route calculation result and updates RouteManager. It stores the status
 * and type, marks the state END, loads journey points and clears the error info. On success it
 * loads the guide routes and route list, records the destination POI and route cache for single
 * and multi calculations, and passes the matching route option to settings. It then finishes on a
 * background RouteFinishThread. On failure it records statistics, fetches error info for no-data
 * or no-route results, deletes the route and posts the result directly.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.RouteGuideData;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class RouteResultHandler implements INaviBL.IRouteResultCallback {
	
	final RouteManager routeManager;
	
	RouteResultHandler(RouteManager routeManager) {
		this.routeManager = routeManager;
	}

	@Override
	public void GDBL_OnRouteCalculateResult(GStatus result, GCalRouteType type) {
		Tool.LOG_D(
				"navapp70_hmi",
				"[RouteManager"
						+ "$"
						+ "GDBL_OnRouteCalculateResult"
						+ "] ,result :"
						+ result + ",type :" + type);

		if (NaviSettings.getInstance() != null) {
			NaviSettings.getInstance().setNaviParam(
					GParam.G_MAP_ASHING_MULTIROUTE, 1);
		}
		// The status and type are stored before the state change and the loads, so the later steps
		// and listeners read this result.
		routeManager.lastStatus = result;
		routeManager.routeType = type;

		routeManager.setState(RouteState.END);

		routeManager.loadJourneyPoints();

		routeManager.routeErrorInfo = null;

		final GCalRouteType finalType = type;
		if (routeManager.lastStatus == GStatus.GD_ERR_OK) {
			// For multi-route calculations only, automatic highway-entry prompts are switched off
			// for both guidance and simulation.
			if ( GCalRouteType.GROU_CAL_MULTI == finalType
					&& MapLogicImpl.shareInstance() != null
					&& MapLogicImpl.shareInstance().getmHighWay() != null){
				//设置是否自动播报上高速提示：FALSE 不播报，TRUE播报
				MapLogicImpl.shareInstance().getmHighWay().setGuideAutoStartHightWay(false);
				MapLogicImpl.shareInstance().getmHighWay().setSimulateAutoStartHightWay(false);
			}
			// 载入子路线列表
			routeManager.loadGuideRouteList();
            // 载入轨迹点列表
			routeManager.buildRouteList();

			// Favorites section
			if (finalType == GCalRouteType.GROU_CAL_MULTI
					|| finalType == GCalRouteType.GROU_CAL_SINGLE) {
				PoiRecord record = PoiRecord.copyOf((NaviPoi)routeManager.journeyPois[6]);
				PoiManager.getInstance().addPoiRecord(record, NaviApplication.userid);
				// 添加路线记录
				RouteCache.getInstance().saveCurrentRoute();
			} 
			
			// 计算路线成功后，查找对应的路线规划规则，设置给引擎
			for (int i = 0; i < routeManager.routeList.size(); i++) {
				// Picks the first route entry whose startIndex equals the current guide route
				// handle and sends its endIndex as G_ROUTE_OPTION. If no entry matches, the option
				// is left unchanged.
				if (routeManager.guideRouteHandle == ((RouteGuideData) routeManager.routeList
						.get(i)).startIndex
						&& null != NaviSettings.getInstance()) {
					if (Tool.LOG) {
						Tool.LOG_D(
								"navapp.route",
								"mGuideAllRoadLists.get(i).RoutesRule = "
										+ ((RouteGuideData) routeManager.routeList.get(i)).endIndex);
					}
					NaviSettings.getInstance().setNaviParam(
							GParam.G_ROUTE_OPTION,
							((RouteGuideData) routeManager.routeList.get(i)).endIndex);
					break;
				}
			}

			// On success the result is posted from this new thread after duplicate filtering. The
			// failure branch posts on the calling thread.
			RouteFinishThread thread = new RouteFinishThread(this);
			thread.start();

		} else {
			ThirdPartyStastics.getInstance().doRouteFinishStatistics();
			// 获取路径规划错误信息
			if (result == GStatus.GD_ERR_NO_DATA
					|| result == GStatus.GD_ERR_NO_ROUTE) {
				// Error info is fetched only for these two statuses. For any other failure it
				// stays null from the earlier reset.
				routeManager.fetchRouteErrorInfo();
			}
			routeManager.deleteRoute();
			routeManager.postRouteResult();
		}
	}

}
