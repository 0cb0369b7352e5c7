/*
 * Tracks which item of an array of maneuver items is shown in the enlarged junction view and tells
 * an IShowCrossListener when the view is entered, stepped, ended or exited. enterShowCross sets
 * the current index plus the first, last and waypoint flags; showNextCross and showPriorCross move
 * the index by one and recompute the same flags, and all three end in doViewCross, which passes
 * the item's id and coordinate to the listener. Stepping does nothing while NaviLogic reports that
 * the route junction is shown. The single instance is made by createInstance with the item array
 * and cleared by Destory or finish.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.utility.Tool;

public class ShowCrossLogicImpl extends LogicImpl implements IShowCrossLogic {
	private static ShowCrossLogicImpl instance;
	private Context mContext;
	private INaviLogic mNaviLogic;
	ManeuverItem[] mCrossTitleInfos;

	private IShowCrossListener mLogicListener;

	/**
	 * 是否在路口放大中
	 */
	private boolean mIsEnterShowCross = false;
	private boolean mIsFirstCross = false;
	private boolean mIsLastCross = false;
	private boolean mIsWaypoint = false;

	/**
	 * 当前的数据
	 */
	private int mCurrentRoadID = 0;
	private int mOrigin = 0;

	/**
	 * Only this constructor calls setCheckEngineeInit(true); createInstance uses the other one.
	 */
	private ShowCrossLogicImpl() {
		super.setCheckEngineeInit(true);
	}

	private ShowCrossLogicImpl(Context context, ManeuverItem[] crossTitleInfos) {
		mCrossTitleInfos = crossTitleInfos;
		mContext = context;
	}

	public static void Destory() {
		if (instance != null) {

			instance.removeListener();
			instance = null;
		}
	}

	public static IShowCrossLogic createInstance(Context context,
			ManeuverItem[] crossTitleInfos) {
		// The context and items are taken only on the first call; later calls return the existing
		// instance with its earlier array.
		if (instance == null) {
			instance = new ShowCrossLogicImpl(context, crossTitleInfos);
		}
		return instance;
	}

	/**
	 * isEnter picks onEnterShowCross for entering and onUpdateShowCrossTip for steps, and the tip
	 * text is always empty; roadID must be a valid index into mCrossTitleInfos.
	 */
	private void doViewCross(int roadID, boolean isEnter) {
        if (Tool.LOG)
            Tool.LOG_D("autonavi.chz", "【doViewCross】 = ");
		if (mCrossTitleInfos != null) {
			GCoord goecoord = mCrossTitleInfos[roadID].coord;

			if (isEnter) {
				if (mLogicListener != null) {
					mLogicListener.onEnterShowCross(
							mCrossTitleInfos[roadID].id,
							goecoord,
							"");
				}
			} else {
				if (mLogicListener != null) {
					mLogicListener.onUpdateShowCrossTip(
							mCrossTitleInfos[roadID].id,
							goecoord,
							"");
				}
			}
		}
	}

	/**
	 * For example 309 and 5 give true, while 4 and 311 give false.
	 */
	private boolean isWaypointIconId(int id) {
		// 途经点的图标Id：306-310 1,5,6
		if ((id >= 306 && id <= 310) || (id == 1 || id == 5 || id == 6)) {
			return true;
		} else {
			return false;
		}
	}

	public static IShowCrossLogic shareInstance() {
		return instance;
	}

	@Override
	public void enterShowCross(int id, int origin) {
		// An id at or past the array length leaves all state unchanged; the id must not be
		// negative.
		if (mCrossTitleInfos != null && id < mCrossTitleInfos.length) {
			int count = 0;
			if (mCrossTitleInfos != null) {
				count = mCrossTitleInfos.length;
			}
			mIsWaypoint = isWaypointIconId(mCrossTitleInfos[id].turnId);

			mIsEnterShowCross = true;
			mCurrentRoadID = id;

			mIsFirstCross = false;
			mIsLastCross = false;

			if (mCurrentRoadID == 0) {
				mIsFirstCross = true;
			}

			// With five items, id 0 sets first and id 4 sets last; a one-item array makes its only
			// item both first and last.
			if (mCurrentRoadID >= (count - 1)) {
				mIsLastCross = true;
			}

			doViewCross(mCurrentRoadID, true);

			// The origin is stored after the listener call, so getOrigin inside onEnterShowCross
			// still returns the previous origin.
			mOrigin = origin;
		}
	}

	@Override
	public void exitShowCross() {
		mIsEnterShowCross = false;

		if (mLogicListener != null) {
			mLogicListener.onExitShowCross();
		}
	}

	@Override
	public void finish(Context context) {
		super.finish(context);

		instance = null;
	}

	@Override
	public int getOrigin() {
		return mOrigin;
	}

	@Override
	public int getShowCrossId() {

		if (mCrossTitleInfos != null) {
			// Resets the stored index to 0 when there is no item array or the index is greater
			// than its length, then returns it.
			if (mCurrentRoadID > mCrossTitleInfos.length) {
				mCurrentRoadID = 0;
			}
		} else {
			mCurrentRoadID = 0;
		}

		return mCurrentRoadID;
	}

	@Override
	public boolean isFirstCross() {
		return mIsFirstCross;
	}

	@Override
	public boolean isInShowCross() {
		return mIsEnterShowCross;
	}

	@Override
	public boolean isLastCross() {
		return mIsLastCross;
	}

	@Override
	public boolean isWaypoint() {
		return mIsWaypoint;
	}

	@Override
	public void moveEnd() {
		if (mLogicListener != null) {
			// Reports the index as checked by getShowCrossId.
			mLogicListener.onMoveToCrossEnd(getShowCrossId());
		}
	}

	@Override
	public void onCreate(Application application, ILogicCallback logicListener) {
		super.onCreate(application, logicListener);

		mNaviLogic = NaviLogic.shareInstance();
	}

	@Override
	public void onDestory(Context context) {

	}

	public void removeListener() {
		mLogicListener = null;
	}

	@Override
	public void setListener(IShowCrossListener listener) {
		mLogicListener = listener;
	}

	@Override
	public void showNextCross() {
		if (mCrossTitleInfos != null) {
			if (NaviLogic.shareInstance() != null
					&& NaviLogic.shareInstance().isShowRouteCross()) {
				// 显示路线路口时不切换
			} else {

				int count = mCrossTitleInfos.length;

				// The index is capped at the last item: with five items and index 4 it stays 4 and
				// last stays true.
				mCurrentRoadID++;

				if (mCurrentRoadID >= (count - 1)) {
					mCurrentRoadID = count - 1;
				}

				mIsFirstCross = false;
				mIsLastCross = false;

				if (mCurrentRoadID == (count - 1)) {
					mIsLastCross = true;
				}

				// The waypoint flag is recomputed from the new item's turnId before the listener
				// is told.
				mIsWaypoint = isWaypointIconId(mCrossTitleInfos[mCurrentRoadID].turnId);

				doViewCross(mCurrentRoadID, false);
			}
		}
	}

	@Override
	public void showPriorCross() {
		if (mCrossTitleInfos != null) {
			if (NaviLogic.shareInstance() != null
					&& NaviLogic.shareInstance().isShowRouteCross()) {
				// 显示路线路口时不切换
			} else {
				mCurrentRoadID--;

				// The index stops at 0 rather than going negative, so stepping back at the first
				// item shows it again.
				if (mCurrentRoadID <= 0) {
					mCurrentRoadID = 0;
				}

				mIsFirstCross = false;
				mIsLastCross = false;

				if (mCurrentRoadID == 0) {
					mIsFirstCross = true;
				}

				mIsWaypoint = isWaypointIconId(mCrossTitleInfos[mCurrentRoadID].turnId);
				doViewCross(mCurrentRoadID, false);
			}
		}
	}
}
