package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Finds parking near the route destination. It tries an online lookup when a network is connected
 * and a local around-search otherwise. Results reach the listener capped at DEST_PUSH_MAX.
 */
public class DestPushLogic {
	/**
	 * Around-search radius that LocalSearch passes to PoiManager.searchAround.
	 */
	static int RANGE = 1000;

	private static DestPushLogic instance;

	/**
	 * Upper bound on the number of items passed to onResult.
	 */
	public static final int DEST_PUSH_MAX = 5;
	/**
	 * Mode values passed as the first argument of onResult.
	 */
	public static final int GET_PARK_BY_NET = 1;
	public static final int GET_PARK_BY_LOCAL = 2;
	private ParkInfoItem mDestParkPoi[];
	ArrayList<NaviPoi> mDestPushPoiList;
	private boolean isDestPushParkShow = false;
	private boolean isNowPushPark = false;
	private DestPushLogic$NetSearch mNetSearch;
	DestPushLogic$LocalSearch mLocalSearch;
	private int mAdminCode;
	GCoord mDestCoord;
	DestPushLogic$IDestPushCallBack mListener;
	NaviPoi mDestPoi;
	private int mSelected = -1;
	private boolean isInDestPushShowMap = false;
	private boolean isSetDestParkNavi = false;

	private boolean isTimerStart = false;
	private int TimerAlreadyGone = 0;

	private boolean mIsDestPush = false;

	Context  mContext = null;
	
	public DestPushLogic(Context context) {
		mDestPushPoiList = new ArrayList<NaviPoi>();
		mContext = context;
	}

	/**
	 * Resets the timer and push state as well as releasing both searches and the listener.
	 * destroyObject releases only the searches.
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
	 * The context is used only when the instance is first created, and later calls ignore it.
	 */
	public static DestPushLogic getInstance(Context context) {
		if (instance == null) {
			instance = new DestPushLogic(context);
		}
		return instance;
	}

	/**
	 * Static teardown. The next getInstance builds a fresh object with the context passed at that
	 * time.
	 */
	public static void onDestroy() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}

	}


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
	 * Index 6 of the journey POIs is the destination. If it is null, nothing is searched, but the
	 * listener and isNowPushPark are already set by then.
	 */
	public void getPark(DestPushLogic$IDestPushCallBack l) {
		isNowPushPark = true;
		mListener = l;
		NaviPoi[] pois = RouteManager.getInstance().getJourneyPois();
		// 下标6为终点
		if (pois[6] != null) {

			if (pois[6].Coord != null) {
				// If the destination has no Coord, mDestCoord keeps its previous value.
				mDestCoord = pois[6].Coord;// 用于计算与目的地距离
			}
			mAdminCode = pois[6].lAdminCode;
			mDestPoi = pois[6];

			if (Tool.getTool().isConnectInternet(mContext)) {// 如果网络连接
				mNetSearch = new DestPushLogic$NetSearch(this);
				mNetSearch.doNetSearch(mAdminCode);
			} else {
				mLocalSearch = new DestPushLogic$LocalSearch(this);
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

}
