/*
 * Manages parking suggestions near the destination during guidance. On creation it reloads cached
 * park data from DestPushLogic. If no search route result is showing, it then requests parks,
 * redraws cached ones, or tears everything down. Requests go through DestPushParkCallback, which
 * fills parkPois and pushPois, and cached data is redrawn later on the UI handler by
 * DestPushParkRefreshTask.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class DestPushParkController {
	private Runnable refreshTask;
	/**
	 * Raw park results, shared with DestPushParkCallback, which overwrites this field.
	 */
	ParkInfoItem[] parkPois;
	/**
	 * Markers derived from parkPois; this same list object is drawn, removed and cleared here.
	 */
	ArrayList<NaviPoi> pushPois;
	private DestPushParkCallback callback;
	final MapGuideMode guideMode;
	
	DestPushParkController(MapGuideMode host) {
		this.guideMode = host;
		this.refreshTask = new DestPushParkRefreshTask(this);
		if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark constructor");
		
		parkPois = DestPushLogic.getInstance(guideMode.appContext).getmDestParkPoi();
		pushPois = DestPushLogic.getInstance(guideMode.appContext).getDestPushPoiList(); 
		
		NaviPoi[] SearchRouteResult = null;
		if (MapLogicImpl.shareInstance() != null)
			SearchRouteResult = MapLogicImpl.shareInstance().getSearchRouteResult();
		// A non-empty search route result skips startDestPush, so nothing is requested, drawn or
		// torn down here.
		if (SearchRouteResult == null || SearchRouteResult.length == 0){
			if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark SearchRouteResult is empty,go on");
			startDestPush();
		}
	}

	private void startDestPush() {
		
		// The push is considered only when this setting equals 1; any other value tears down
		// existing push markers and state.
		if (NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_SCALE) == 1)
		{
			if(!DestPushLogic.getInstance(guideMode.appContext).getIsDestPush())
			{
				// The element at index 6 of the journey pois is checked against the user's
				// favorites; a match in either check means no park request is made.
				PoiInfo mEndPointPoi = PoiInfo.fromPoiBase(RouteManager.getInstance().getJourneyPois()[6]);
				if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark mIsDestPush=false");
				{
					// When parks are already cached they are redrawn instead of being requested
					// again.
					if (parkPois == null || parkPois.length == 0)
					{
						if ((!PoiManager.getInstance().isSameFavorite(mEndPointPoi, NaviApplication.userid))
								&& !PoiManager.getInstance().isSameFavoriteTypeThree(mEndPointPoi, NaviApplication.userid))
						{
							if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic start");
							callback = new DestPushParkCallback(this);
							DestPushLogic.getInstance(guideMode.appContext).getPark(callback);
						}
					}
					else
					{
						loadCachedParkPois();
					}
				}
			}
		}
		else
		{
			doDestroyDestPush();
		}
		
	}
	
	private void removePushPois() {
		// Removal needs a map logic instance; it clears the list held in DestPushLogic but not
		// this controller's own list.
		if (pushPois != null && MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().removeMultiPois(pushPois);
			DestPushLogic.getInstance(guideMode.appContext).setDestPushPoiList(null);
		}
	}

	private void showPushPois() {
		// Both the type and the icon derive from 20000, matching the category the callback stamps
		// on each park poi.
		int pointType = RouteConfig.getRouteAroundType(20000);
		int drawIndex;
		drawIndex = RouteConfig.getRouteAroundIcon(20000);
		MapLogicImpl.shareInstance().showMultiPois(pushPois, pointType, drawIndex);
		// The map is repainted right after the markers are added so they appear.
		guideMode.naviLogic5.repaintMap();
	}
	
	private void loadCachedParkPois() {
		if(DestPushLogic.getInstance(guideMode.appContext).getmDestParkPoi() != null)
		{
			parkPois = DestPushLogic.getInstance(guideMode.appContext).getmDestParkPoi();
			pushPois = DestPushLogic.getInstance(guideMode.appContext).getDestPushPoiList();
			
			// Drawing is posted to the host's UI handler, and the task checks the cache again when
			// it runs.
			guideMode.uiHandler.post(refreshTask);
		}
	}

	public void doDestroyDestPush() {
		if(Tool.LOG) Tool.LOG_D("DestPushPark", "[doDestroyDestPush]");
		// Markers are removed while pushPois still holds its entries; the list is cleared only
		// afterwards.
		setPushVisible(false);
		removePushPois();
		if (pushPois != null) {
			pushPois.clear();
		}
		callback = null;
		DestPushLogic.onDestroy();
	}
	
	public void setPushVisible(boolean isVisible) {
		// Showing draws pushPois; hiding only removes the markers and keeps both lists, unlike
		// doDestroyDestPush.
		if (isVisible) {
			showPushPois();
		} else if (pushPois != null && MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().removeMultiPois(pushPois);
		}
	}

}
