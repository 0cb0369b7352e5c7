/*
 * Finds parking places near the current route's destination and hands them to a registered
 * IDestPushCallBack. getPark reads the destination from the route's journey points, then tries an
 * online parking request when the device has a connection, or a local keyword search around the
 * destination when it does not. The online path falls back to the local search when the request
 * returns nothing. Both paths cap the results at DEST_PUSH_MAX and store each item's distance from
 * the destination. A single shared instance also holds flags and a timer count that the caller
 * reads and writes through getters and setters.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import android.content.res.Configuration;
import android.content.res.Resources;
import com.autonavi.xmgd.callback.PoiManager;
import java.util.Locale;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.routesearch.ParkInfoRequest;
import com.autonavi.xmgd.routesearch.ParkInfoCallback;
import java.util.List;

public class DestPushLogic {
	/**
	 * Search radius passed to PoiManager.searchAround by the local search. It is package-visible
	 * and not final, so other code can change it between searches.
	 */
	static int RANGE = 1000;

	private static DestPushLogic instance;

	/**
	 * Upper bound on delivered items. For example, 8 results give the first 5 items, while 3
	 * results give all 3.
	 */
	public static final int DEST_PUSH_MAX = 5;
	/**
	 * Passed as the mode argument of onResult so the receiver knows which search path produced the
	 * items.
	 */
	public static final int GET_PARK_BY_NET = 1;
	public static final int GET_PARK_BY_LOCAL = 2;
	/**
	 * Not filled by either search; the receiver of onResult stores the results here through
	 * setmDestParkPoi.
	 */
	private ParkInfoItem mDestParkPoi[];
	ArrayList<NaviPoi> mDestPushPoiList;
	private boolean isDestPushParkShow = false;
	private boolean isNowPushPark = false;
	private DestPushLogic.NetSearch mNetSearch;
	DestPushLogic.LocalSearch mLocalSearch;
	private int mAdminCode;
	/**
	 * Reference point for every distance calculation. It is only overwritten when the new
	 * destination has a coordinate, so a destination without one keeps the previous destination's
	 * coordinate.
	 */
	GCoord mDestCoord;
	DestPushLogic.IDestPushCallBack mListener;
	NaviPoi mDestPoi;
	/**
	 * Starts at -1 and changes only through setSelected.
	 */
	private int mSelected = -1;
	private boolean isInDestPushShowMap = false;
	private boolean isSetDestParkNavi = false;

	private boolean isTimerStart = false;
	private int TimerAlreadyGone = 0;

	private boolean mIsDestPush = false;

	Context  mContext = null;
	
	/**
	 * The constructor is public, so instances outside the shared one can be created. Each instance
	 * starts with an empty push list.
	 */
	public DestPushLogic(Context context) {
		mDestPushPoiList = new ArrayList<NaviPoi>();
		mContext = context;
	}

	/**
	 * Full reset used by onDestroy: clears the timer state and the push flag, releases both
	 * searches, and drops the listener, so no further onResult reaches the old receiver.
	 */
	private void destroy() {
		isTimerStart = false;
		TimerAlreadyGone = 0;
		mIsDestPush = false;
		if (mLocalSearch != null) {
			mLocalSearch.destory();
			mLocalSearch = null;
		}
		if (mNetSearch != null) {
			mNetSearch.destory();
			mNetSearch = null;
		}
		mListener = null;
	}

	/**
	 * The Context is used only when the instance is first created; a Context passed on later calls
	 * is ignored.
	 */
	public static DestPushLogic getInstance(Context context) {
		if (instance == null) {
			instance = new DestPushLogic(context);
		}
		return instance;
	}

	/**
	 * Clears the shared instance after resetting it, so the next getInstance builds a fresh one
	 * with whatever Context it is given.
	 */
	public static void onDestroy() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}

	}


	/**
	 * Releases only the searches, unlike destroy: the listener, flags and timer values stay, so a
	 * later getPark can reuse them.
	 */
	public void destroyObject() {
		if (mLocalSearch != null) {
			mLocalSearch.destory();
			mLocalSearch = null;
		}
		if (mNetSearch != null) {
			mNetSearch.destory();
			mNetSearch = null;
		}
	}

	public ArrayList<NaviPoi> getDestPushPoiList() {
		return mDestPushPoiList;
	}

	public boolean getIsDestPush() {
		return mIsDestPush;
	}

	public boolean getIsSetDestParkNavi() {
		return isSetDestParkNavi;
	}



	/**
	 * Sets the listener before starting a search, so results can reach it. If the destination slot
	 * is empty, no search runs and the callback is never invoked.
	 */
	public void getPark(DestPushLogic.IDestPushCallBack callback) {
		isNowPushPark = true;
		mListener = callback;
		NaviPoi[] pois = RouteManager.getInstance().getJourneyPois();
		// 下标6为终点
		if (pois[6] != null) {

			if (pois[6].Coord != null) {
				mDestCoord = pois[6].Coord;// 用于计算与目的地距离
			}
			mAdminCode = pois[6].lAdminCode;
			mDestPoi = pois[6];

			// The connection check decides the first path only. A failed or empty online result
			// still ends in the local search through the NetSearch listener.
			if (Tool.getTool().isConnectInternet(mContext)) {// 如果网络连接
				mNetSearch = new DestPushLogic.NetSearch(this);
				mNetSearch.doNetSearch(mAdminCode);
			} else {
				mLocalSearch = new DestPushLogic.LocalSearch(this);
				mLocalSearch.aroundSearch();

			}

		}

	}

	public int getSelected() {
		return mSelected;
	}

	public int getTimerAlreadyGone() {
		return TimerAlreadyGone;
	}

	public ParkInfoItem[] getmDestParkPoi() {
		return mDestParkPoi;
	}

	public boolean isDestPushParkShow() {
		return isDestPushParkShow;
	}

	public boolean isDestPushShowMap() {
		return isInDestPushShowMap;
	}

	public boolean isNowPushPark() {
		return isNowPushPark;
	}

	public boolean isTimerStart() {
		return isTimerStart;
	}

	public void removeListener() {
		mListener = null;
	}

	public void setDestPushParkShow(boolean isDestPushParkShow) {
		this.isDestPushParkShow = isDestPushParkShow;
	}

	/**
	 * Replaces the list reference. getDestPushPoiList returns this same live list, so changes made
	 * by the caller are visible here.
	 */
	public void setDestPushPoiList(ArrayList<NaviPoi> pl) {
		mDestPushPoiList = pl;
	}

	public void setDestPushShowMap(boolean isInDestPushShowMap) {
		this.isInDestPushShowMap = isInDestPushShowMap;
	}

	public void setIsDestPush(boolean isDestPush) {
		this.mIsDestPush = isDestPush;
	}

	public void setIsSetDestParkNavi(boolean isSetDestParkNavi) {
		this.isSetDestParkNavi = isSetDestParkNavi;
	}

	public void setNowPushPark(boolean isNowPushPark) {
		this.isNowPushPark = isNowPushPark;
	}

	public void setSelected(int selected) {
		this.mSelected = selected;
	}

	public void setTimerAlreadyGone(int Gone) {
		TimerAlreadyGone = Gone;
	}

	public void setTimerStart(boolean isStart) {
		isTimerStart = isStart;
	}

	public void setmDestParkPoi(ParkInfoItem[] mDestParkPoi) {
		this.mDestParkPoi = mDestParkPoi;
	}

	public interface IDestPushCallBack {
		public void onResult(int mode,ParkInfoItem[] items);
		public void onTimeOut();
	}

	/**
	 * Runs a keyword search around mDestCoord and converts the returned points into ParkInfoItem
	 * results.
	 */
	static class LocalSearch {
		private DestPushLogic.LocalSearch.LoaclSearchListener listener;
		final DestPushLogic logic;
	
		LocalSearch(DestPushLogic logic) {
			this.logic = logic;
		}

		public void aroundSearch() {

			// The same id registers the callback and tags the request, and LoaclSearchListener
			// accepts only callbacks carrying this id.
			int onLineId = 10005;
			listener = new DestPushLogic.LocalSearch.LoaclSearchListener(this);
			Resources r = logic.mContext.getResources();
			Configuration c = r.getConfiguration();
			Locale locale = c.locale;
			String key = "Parking";
			// Chooses the search keyword from the device locale. Any locale other than the Chinese
			// ones checked here uses the English keyword.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				key = "停车场";
			} else if (locale.equals(Locale.TRADITIONAL_CHINESE)
					|| locale.toString().equals("zh_HK")) {
				key = "停车场";
			} else {
				key = "Parking";
			}

			// The callback is registered before the search starts, so a result that arrives
			// immediately is not missed.
			PoiManager.getInstance().addCallback(listener, onLineId);
			PoiManager.getInstance().searchAround(logic.mDestCoord,
					DestPushLogic.RANGE, 0, null, key,
					Tool.getSystemLanguage(logic.mContext), onLineId);
		}

		/**
		 * Unregisters the listener from PoiManager, so results of a search still in progress are
		 * no longer converted or delivered.
		 */
		public void destory() {
			if (listener != null) {
				PoiManager.getInstance().removeCallback(listener);
				listener = null;
			}
		}

		static class LoaclSearchListener implements PoiCallback {
		final DestPushLogic.LocalSearch localSearch;
	
			LoaclSearchListener(DestPushLogic.LocalSearch localSearch) {
				this.localSearch = localSearch;
			}

			@Override
			public void onCallback(GStatus status, NaviPoi[] przPoi, int reqID) {
				// Ignores callbacks with another request id or a null array. An empty array still
				// reaches onResult, as an empty result.
				if (reqID == 10005 && przPoi != null) {
					NaviPoi[] pois = (NaviPoi[]) przPoi;
					ParkInfoItem[] i = null;
					// Both branches do the same work. They differ only in the count, which is the
					// smaller of the array length and DEST_PUSH_MAX.
					if (pois.length > DestPushLogic.DEST_PUSH_MAX) {
						i = new ParkInfoItem[DestPushLogic.DEST_PUSH_MAX];
						for (int num = 0; num < DestPushLogic.DEST_PUSH_MAX; num++) {
							ParkInfoItem item = new ParkInfoItem();
							item.location = pois[num];
							i[num] = item;
							GCoord poiCoord = i[num].location.Coord;// 获取Poi的经纬度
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
					// Results are dropped silently when removeListener or destroy has already
					// cleared the listener.
					if (localSearch.logic.mListener != null) {

						localSearch.logic.mListener.onResult(DestPushLogic.GET_PARK_BY_LOCAL, i);
					}
				}
			}

		}
	}

	/**
	 * Requests parking info for the destination point and owns the ParkInfoRequest until destory
	 * releases it.
	 */
	static class NetSearch {
		private DestPushLogic.NetSearch.DestPushListener listener ;
		private ParkInfoRequest mDestPushNetwork;
		private boolean mIsNetSearchFinish;
		final DestPushLogic logic;
	
		NetSearch(DestPushLogic logic) {
			this.logic = logic;
			// Starts true and is false from doNetSearch onward; only setmIsNetSearchFinish sets it
			// back.
			mIsNetSearchFinish = true;
		}

		/**
		 * The listener is cleared only when a request object exists, because both are created
		 * together in doNetSearch.
		 */
		public void destory() {
			if (mDestPushNetwork != null) {
				mDestPushNetwork.release();
				listener = null;
				mDestPushNetwork = null;
			}
		}

		/**
		 * The request is built from mDestPoi, so getPark must have set the destination before this
		 * runs.
		 */
		public void doNetSearch(int lAdminCode) {
			listener = new DestPushLogic.NetSearch.DestPushListener(this);
			mDestPushNetwork = new ParkInfoRequest(logic.mContext);
			mDestPushNetwork.setCallback(listener);
			mIsNetSearchFinish = false;
			mDestPushNetwork.requestParkInfo(logic.mDestPoi);
		}

		public boolean ismIsNetSearchFinish() {
			return mIsNetSearchFinish;
		}

		public void setmIsNetSearchFinish(boolean mIsNetSearchFinish) {
			this.mIsNetSearchFinish = mIsNetSearchFinish;
		}

		static class DestPushListener implements ParkInfoCallback {
			final DestPushLogic.NetSearch netSearch;
	
			DestPushListener(DestPushLogic.NetSearch netSearch) {
				this.netSearch = netSearch;
			}

			@Override
			public void onCallBack(List<ParkInfoItem> items) {
				if (Tool.LOG) {
					Tool.LOG_D("nav.destpush", "onCallBack");
				}

				ParkInfoItem[] i = null;
				// On a null or empty list, i stays null, so no GET_PARK_BY_NET result is sent. The
				// local search later reports with GET_PARK_BY_LOCAL instead.
				if (items == null || items.size() == 0) {// 失败则搜索周边
					netSearch.logic.mLocalSearch = new DestPushLogic.LocalSearch(netSearch.logic);
					netSearch.logic.mLocalSearch.aroundSearch();
				} else {
					int num = 0;
					if (items.size() > DestPushLogic.DEST_PUSH_MAX) {
						num = DestPushLogic.DEST_PUSH_MAX;
					} else {
						num = items.size();
					}
					i = new ParkInfoItem[num];
					for (int i_num = 0; i_num < num; i_num++) {
						i[i_num] = items.get(i_num);
						GCoord poiCoord = i[i_num].location.Coord;// 获取Poi的经纬度

						int id = (int) Tool.calAccuracyDistance(netSearch.logic.mDestCoord.y / 1000000f,
								netSearch.logic.mDestCoord.x / 1000000f, poiCoord.y / 1000000f,
								poiCoord.x / 1000000f);

						i[i_num].spaceCount = id;
					}
				}
				// The null check on i skips delivery on the fallback path. The listener check
				// drops results after removeListener or destroy.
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
				// Replaces any earlier local search without releasing it, and starts the same
				// around-search fallback used for an empty result list.
				netSearch.logic.mLocalSearch = new DestPushLogic.LocalSearch(netSearch.logic);
				netSearch.logic.mLocalSearch.aroundSearch();
			}
		}
	}
}
