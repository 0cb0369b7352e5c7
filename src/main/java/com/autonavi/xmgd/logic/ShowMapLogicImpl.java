/*
 * Shows a set of POIs on the map ten at a time around a selected POI, whose position is the index
 * stored in a PoiUnion. showMultiMap copies the union's non-null POIs into allShowPoiList, then on
 * the main thread fillShowList picks the page of ten that holds the current index, and the
 * listener removes the previous page, moves to the centre POI and adds the new page. showNextPoi
 * and showPrePoi move the index by one and repeat that sequence through updateMultiMap, while
 * showMapBackNoChangedStatus clears everything. The listener is the ILogicCallback given to
 * onCreate, cast to IMapShowLogicListener.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class ShowMapLogicImpl extends LogicImpl implements IShowMapLogic {

	private static ShowMapLogicImpl instance;

	// 在主线程中执行的Handler
	private Handler listenerHandler = new Handler(Looper.getMainLooper());
	IMapShowLogicListener mLogicListener;

	PoiUnion currentShowPoiUnion = null;
	/**
	 * Every POI of the current union in order, with nulls dropped; null when nothing is shown.
	 */
	private ArrayList<NaviPoi> allShowPoiList = null;
	ArrayList<NaviPoi> currentShowPoiList = new ArrayList<NaviPoi>();
	/**
	 * The page shown before the latest fillShowList, kept so the listener can remove it before the
	 * new page is added.
	 */
	ArrayList<NaviPoi> lastShowPoiList = new ArrayList<NaviPoi>();

	/**
	 * Page size: POIs are added to the map in blocks of this many.
	 */
	private static final int MULTI_SHOW_NUM = 10;
	private static final boolean SHOULD_SHOW_POIS = true;
	/**
	 * Set by showMultiMap and cleared by showMapBackNoChangedStatus; going back does nothing while
	 * it is false.
	 */
	private boolean isShowing = false;
	private int mShowType = 0;
	private String mBackActivityName = null;

	private ShowMapLogicImpl() {
		super.setCheckEngineeInit(true);
	}

	public static IShowMapLogic createInstance() {
		if (instance == null)
			instance = new ShowMapLogicImpl();
		return instance;
	}

	/**
	 * Integer division rounds the index down to its page start: index 23 gives 20 to 30, and the
	 * loop stops at the list end, so with 25 POIs the page holds items 20 to 24. The old page is
	 * copied to lastShowPoiList before the reused list is cleared; with no allShowPoiList nothing
	 * changes.
	 */
	final void fillShowList(int currentIndex) {
		if (allShowPoiList != null) {
			lastShowPoiList = new ArrayList<NaviPoi>(currentShowPoiList);
			currentShowPoiList.clear();

			int startPosition = currentIndex / MULTI_SHOW_NUM * MULTI_SHOW_NUM;
			int lastEndPosition = startPosition + MULTI_SHOW_NUM;
			for (int i = startPosition; i < lastEndPosition; i++) {
				if (allShowPoiList.size() > i) {
					currentShowPoiList.add(allShowPoiList.get(i));
				} else {
					break;
				}
			}
		}
	}

	public static IShowMapLogic shareInstance() {
		return instance;
	}

	/**
	 * Called after the union's index has changed; moveAndShowTip gets true here, while the first
	 * show passes false.
	 */
	private void updateMultiMap(PoiUnion mCurrentShowPoiUnion) {
		currentShowPoiUnion = mCurrentShowPoiUnion;
		final NaviPoi centerPoi = mCurrentShowPoiUnion.getPoi();
		listenerHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both are checked again when the task runs, since showMapBack or onDestory can
				// clear them after the post.
				if (mLogicListener != null && currentShowPoiUnion != null) {
					fillShowList(currentShowPoiUnion.getIndex());
					mLogicListener.removeShowMapPois(lastShowPoiList);
					mLogicListener.moveAndShowTip(centerPoi, true);
					mLogicListener.addShowMapPois(currentShowPoiList);
				}
			}
		});
	}

	@Override
	public String getBackActivityName() {
		return mBackActivityName;
	}

	@Override
	public ArrayList<NaviPoi> getCurrentShowList() {
		return currentShowPoiList;
	}

	@Override
	public int getCurrentShowType() {
		return mShowType;
	}

	@Override
	public String getKeyWord() {
		// Falls back to a fixed label when no union is shown.
		return currentShowPoiUnion != null ? currentShowPoiUnion.getTitle()
				: "查图";
	}

	@Override
	public PoiUnion getShowMultiMapPoiUnion() {
		return currentShowPoiUnion;
	}

	@Override
	public ArrayList<NaviPoi> getShowMultiMapPois() {
		// 多点显示的poi
		return allShowPoiList;
	}

	@Override
	public boolean hasNextPois() {
		if (currentShowPoiUnion != null) {
			int currentIndex = currentShowPoiUnion.getIndex();
			NaviPoi[] pois = currentShowPoiUnion.getPois();

			// An index of -1 or no POI array means no position and so no next POI; the count is
			// the union's array length, which can include nulls that allShowPoiList drops.
			if (currentIndex == -1 || pois == null) {
			} else if (currentIndex < pois.length - 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasPrePois() {
		if (currentShowPoiUnion != null) {
			int currentIndex = currentShowPoiUnion.getIndex();

			NaviPoi[] pois = currentShowPoiUnion.getPois();

			if (currentIndex == -1 || pois == null) {
			} else {
				if (currentIndex > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate(Application application, ILogicCallback logicListener) {
		super.onCreate(application, logicListener);
		mLogicListener = (IMapShowLogicListener) logicListener;
	}

	@Override
	public void onDestory(Context context) {
		mLogicListener = null;

		// The instance is dropped only when isUserDestory() is true; otherwise it stays without a
		// listener until the next onCreate.
		if (isUserDestory()) {
			instance = null;
		}
	}

	@Override
	public boolean shouldShowMapPois() {
		return SHOULD_SHOW_POIS;
	}

	@Override
	public void showMapBack() {
		showMapBackNoChangedStatus();
	}

	@Override
	public void showMapBackNoChangedStatus() {
		// Runs once per show: removes the current page, tells the listener, then empties every
		// list so the next showMultiMap starts fresh.
		if (isShowing) {
			isShowing = false;
			if (mLogicListener != null) {
				mLogicListener.removeShowMapPois(currentShowPoiList);
				mLogicListener.onShowMapBack();
			}
			currentShowPoiUnion = null;
			allShowPoiList = null;
			currentShowPoiList.clear();
			lastShowPoiList.clear();
		}
	}

	@Override
	public void showMultiMap(PoiUnion mCurrentShowPoiUnion, int showType,
			String backActivityName) {
        if (isShowing)
            if (Tool.LOG)
                Tool.LOG_I("autonavi70_hmi", "[ShowMapLogicImpl]  Multi ShowMap!");
		isShowing = true;

		// With a null argument, the previous union, type and lists are kept and shown again.
		if (mCurrentShowPoiUnion != null) {
			currentShowPoiUnion = mCurrentShowPoiUnion;
			mShowType = showType;
			mBackActivityName = backActivityName;

			if (allShowPoiList == null) {
				allShowPoiList = new ArrayList<NaviPoi>();
			} else {
				allShowPoiList.clear();
			}

			for (NaviPoi poi : mCurrentShowPoiUnion.getPois()) {
				if (poi != null) {
					// The tag is set on the POI objects themselves, so the union's entries carry
					// category id 918 as well.
					poi.lCategoryID = 918;
					allShowPoiList.add(poi);
				}
			}
		}

		// 取出相应的参数
		final NaviPoi centerPoi = currentShowPoiUnion.getPoi();
		listenerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLogicListener != null && currentShowPoiUnion != null) {
					fillShowList(currentShowPoiUnion.getIndex());
					mLogicListener.removeShowMapPois(lastShowPoiList);
					mLogicListener.moveAndShowTip(centerPoi, false);
					mLogicListener.addShowMapPois(currentShowPoiList);
				}
			}
		});
	}

	@Override
	public void showNextPoi() {
		if (currentShowPoiUnion != null) {
			int currentIndex = currentShowPoiUnion.getIndex();
			NaviPoi[] pois = currentShowPoiUnion.getPois();
			if (currentIndex == -1 || pois == null) {
			} else {
				// The index stays at the last POI instead of wrapping, and the map is refreshed
				// even when it did not change.
				if (currentIndex >= pois.length - 1) { // 下一个
					currentIndex = pois.length - 1;
				} else {
					currentIndex++;
				}
				currentShowPoiUnion.setIndex(currentIndex);
				updateMultiMap(currentShowPoiUnion);
			}
		}
	}

	@Override
	public void showPrePoi() {
		if (currentShowPoiUnion != null) {
			int currentIndex = currentShowPoiUnion.getIndex();
			NaviPoi[] pois = currentShowPoiUnion.getPois();
			if (currentIndex == -1 || pois == null) {
			} else {
				// The index stays at 0 instead of going negative, and the map is still refreshed.
				if (currentIndex <= 0) {
					currentIndex = 0;
				} else {
					currentIndex--;
				}
				currentShowPoiUnion.setIndex(currentIndex);
				updateMultiMap(currentShowPoiUnion);
			}
		}
	}
}
