package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.routesearch.ParkInfoRequest;

/**
 * Online parking lookup for logic.mDestPoi through ParkInfoRequest.
 */
class DestPushLogic$NetSearch {
	private DestPushLogic$NetSearch$DestPushListener listener ;
	private ParkInfoRequest mDestPushNetwork;
	private boolean mIsNetSearchFinish;
	final DestPushLogic logic;
	
	DestPushLogic$NetSearch(DestPushLogic logic) {
		this.logic = logic;
		// The flag starts true. doNetSearch sets it false, and only the setter sets it back.
		mIsNetSearchFinish = true;
	}

	/**
	 * Releases the request and drops the listener. It does nothing if no request was made.
	 */
	public void destory() {
		if (mDestPushNetwork != null) {
			mDestPushNetwork.release();
			listener = null;
			mDestPushNetwork = null;
		}
	}

	public void doNetSearch(int lAdminCode) {
		listener = new DestPushLogic$NetSearch$DestPushListener(this);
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

}
