/*
 * Runs a search for points of interest along the route, online through RouteSearchRequest when the
 * device has an internet connection and offline through PoiManager otherwise, and hands the
 * results to one registered ISearchByRoute listener. SearchByRoute stores the location, category,
 * range and keyword in fields so that getLocalSearch can reuse them, both on the offline path and
 * when the online request reports no data through NetSearchListener.onNoData. Both nested
 * listeners keep a reference to the instance and report through mListener with mCategoryId as it
 * is at delivery time, so a newer search changes the id given to an older pending result.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.routesearch.RouteSearchRequest;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routesearch.RouteSearchListener;

public class SearchByRouteLogic {
	/**
	 * Receives the POIs found along the route (a NaviPoi[]) with the category id of the search.
	 */
	public interface ISearchByRoute {
		void onResult(int categoryId, Object result);
	}

	/**
	 * Created by getInstance and cleared by onDestory; shareInstance returns it without creating
	 * it, so it may be null.
	 */
	private static SearchByRouteLogic instance;
	private Context mContext;

	/**
	 * One request object reused for every online search; its listener is set again before each
	 * search.
	 */
	private RouteSearchRequest mSearchByNet = new RouteSearchRequest();

	private SearchByRouteLogic.NetSearchListener mNetSearchListener = new SearchByRouteLogic.NetSearchListener(this);

	/**
	 * Registered with PoiManager under request id 10004 on each offline search, then removed and
	 * set to null by destory.
	 */
	private SearchByRouteLogic.LocalSearchListener mLocalSearchListener = new SearchByRouteLogic.LocalSearchListener(this);

	/**
	 * Package-private so the nested listeners can read it; while it is null, results are dropped.
	 */
	SearchByRouteLogic.ISearchByRoute mListener;
	/**
	 * Category of the latest search; getLocalSearch uses it to choose the category list and the
	 * listeners pass it to onResult.
	 */
	int mCategoryId;
	private GCoord mLocation;
	private int mRange;
	private String mKeyword;

	/**
	 * Cancels the online request, clears the listener and unregisters the offline callback, then
	 * forgets the instance so the next getInstance builds a new one.
	 */
	public static void onDestory() {
		if (null != instance) {
			instance.ondestory();
			instance = null;
		}
	}

	private void ondestory() {
		if (mSearchByNet != null) {
			mSearchByNet.cancel();
		}
		mListener = null;
		destory();
	}

	private SearchByRouteLogic(Context context) {
		mContext = context;
	}
	
	private void destory() {
		// The offline callback is removed and nulled only when PoiManager has an instance.
		if( PoiManager.getInstance() != null ) {
			 PoiManager.getInstance().removeCallback(mLocalSearchListener); 
			 mLocalSearchListener = null;
		}
	}

	/**
	 * The context is kept only from the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static SearchByRouteLogic getInstance(Context context) {
		if (null == instance) {
			instance = new SearchByRouteLogic(context);
		}
		return instance;
	}

	public static SearchByRouteLogic shareInstance() {
		return instance;
	}

	public void removeListener() {
		mListener = null;
	}

	public void setListener(SearchByRouteLogic.ISearchByRoute listener) {
		mListener = listener;
	}

	// 沿途搜索取数据
	public void SearchByRoute(GCoord location, int categoryID, int range,
			String keyword) {
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "[SearchByRoute]");
		mLocation = location;
		mCategoryId = categoryID;
		mRange = range;
		mKeyword = keyword;
		// Connectivity picks the path, and the stored fields let an online search that finds
		// nothing fall back to the offline one later.
		boolean connectInternet = Tool.getTool().isConnectInternet(mContext);
		if (connectInternet) {
			// The online request uses the car's current coordinate from NaviLogic, not the
			// location argument; coord stays null when the car has none.
			GCarInfo mCarInfo = NaviLogic.shareInstance().getCarInfo();
			GCoord coord = null;
			if (mCarInfo.Coord != null) {
				coord = mCarInfo.Coord;
			}
			// Online, the category is sent as a name from RouteConfig and the keyword is not sent.
			String roadName = RouteConfig.getRouteAroundName(categoryID);
			mSearchByNet.setListener(mNetSearchListener);
			mSearchByNet.search(coord, roadName, range);
		} else {
			getLocalSearch();
		}
	}

	/**
	 * Offline search. The category id picks which category list and entry are passed to
	 * searchRoutePoi, and unknown ids use the same list as 10000.
	 */
	final void getLocalSearch() {
		// The same id is used by addCallback, searchRoutePoi and the check in LocalSearchListener,
		// so all three must agree.
		int requestID = 10004;
		PoiManager.getInstance().getPoiCategoryList(0);

		GPoiCategoryList mGPoiCategoryList;
		int category[] = null;
		int categoryAmount = 0;

		// Each case reads entry 0 of its list except 150400, which reads entry 9; the count and
		// the id array always come from the same entry. Example: 40000 loads the list for 50331648
		// and passes its first entry's count and ids.
		switch (mCategoryId) {
		case 10000:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(16777216);
			categoryAmount = mGPoiCategoryList.pCategory[0].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[0].pnCategoryID;
			break;
		case 40000:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(50331648);
			categoryAmount = mGPoiCategoryList.pCategory[0].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[0].pnCategoryID;
			break;
		case 50000:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(67108864);
			categoryAmount = mGPoiCategoryList.pCategory[0].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[0].pnCategoryID;
			break;
		case 70000:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(83886080);
			categoryAmount = mGPoiCategoryList.pCategory[0].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[0].pnCategoryID;
			break;
		case 150400:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(134217728);
			categoryAmount = mGPoiCategoryList.pCategory[9].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[9].pnCategoryID;
			break;
		default:
			mGPoiCategoryList = PoiManager.getInstance().getPoiCategoryList(16777216);
			categoryAmount = mGPoiCategoryList.pCategory[0].nCategoryIDNum;
			category = mGPoiCategoryList.pCategory[0].pnCategoryID;
			break;
		}

		// Registered before searchRoutePoi is called so the result for requestID has a receiver
		// when it is reported.
		PoiManager.getInstance().addCallback(mLocalSearchListener, requestID);
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】mCategoryId = " + mCategoryId);
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】end = " + category);
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz",
                "【getLocalSearch】mGPoiCategoryList.pCategory[0].pnCategoryID.length = "
                    + category.length);
		for (int i = 0; i < category.length; i++) {
            if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "\tmGPoiCategoryList.pCategory[0].pnCategoryID");
            if (Tool.LOG)
                Tool.LOG_D("autonavi.chz", "\tmGPoiCategoryList.pCategory[0].pnCategoryID = "
                    + category[i]);
		}
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "【getLocalSearch】mRange = " + mRange);
		// The result comes back through LocalSearchListener.onCallback with searchID 10004.
		PoiManager.getInstance().searchRoutePoi(mLocation, categoryAmount, category, mRange,
				mKeyword, Tool.getSystemLanguage(mContext), requestID);
	}

	// 离线搜索的监听类
	static class LocalSearchListener implements PoiCallback {
		final SearchByRouteLogic logic;

		LocalSearchListener(SearchByRouteLogic logic) {
			this.logic = logic;
		}

		@Override
		public void onCallback(GStatus status, NaviPoi[] pois, int searchID) {
			// Only answers to request 10004 are forwarded; status is logged but does not decide
			// whether the POIs are passed on.
			if (searchID == 10004) {
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "status = " + status + "   starus.ok = "
                        + GStatus.GD_ERR_OK);
                }
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi.chz", "pois = " + pois.length);
                }
				if (logic.mListener != null) {
					logic.mListener.onResult(logic.mCategoryId, pois);
				}
			}
		}
	}

	// 联网搜索的监听类
	static class NetSearchListener implements RouteSearchListener {
		final SearchByRouteLogic logic;

		NetSearchListener(SearchByRouteLogic logic) {
			this.logic = logic;
		}

		@Override
		public void onNoData(int code) {
            if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "Get Local");
			logic.getLocalSearch();
		}

		@Override
		public void onSearchByRouteResult(NaviPoi[] pois) {
			if (logic.mListener != null) {
				logic.mListener.onResult(logic.mCategoryId, pois);
			}
		}
	}
}
