/*
 * Holds the coordinates of one recorded track, plus the points of four event kinds (over-speed,
 * acceleration, braking and turning), each in its own array. Each count getter refreshes its
 * cached count from the matching array's length when that array is non-null. Otherwise it returns
 * the last cached value, which starts at 0.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.utility.Tool;

public class DrivingTrace {
	private static final String TAG2 = "chenwei.DrivingTrace";
	private GCoord[] mRecordsArray=null;
	private GCoord[] mOverSpeedArray=null;
	private GCoord[] mAccelerateArray=null;
	private GCoord[] mBrakesArray=null;
	private GCoord[] mTurnArray=null;
	private int over_speed_count=0;
	private int accelerate_count=0;
	private int brakes_count=0;
	private int turn_count=0;
	
	public GCoord[] getAccelerateArray() {
		return mAccelerateArray;
	}
	public int getAccelerateCount() {
		// Setting the array back to null does not reset the count, so after a 3-point array is
		// replaced by null this still returns 3.
		if (mAccelerateArray!=null) {
			accelerate_count=mAccelerateArray.length;
		}
		return accelerate_count;
	}
	public GCoord[] getBrakesArray() {
		return mBrakesArray;
	}
	public int getBrakesCount() {
		if (mBrakesArray!=null) {
			brakes_count=mBrakesArray.length;
		}
		return brakes_count;
	}
	public GCoord[] getOverSpeedArray() {
		return mOverSpeedArray;
	}
	public int getOverSpeedCount() {
		if (mOverSpeedArray!=null) {
			over_speed_count=mOverSpeedArray.length;
		}
		return over_speed_count;
	}
	public GCoord[] getRecordsArray() {
		// The length is only logged; the stored reference is returned as is.
		if (mRecordsArray!=null) {
			Tool.LOG_I(TAG2, "getRecordsArray() mRecordsArray.length"+mRecordsArray.length);

		}
		return mRecordsArray;
	}
	public GCoord[] getTurnArray() {
		return mTurnArray;
	}
	public int getTurnCount() {
		if (mTurnArray!=null) {
			turn_count = mTurnArray.length;
		}
		return turn_count;
	}
	public void setAccelerateArray(GCoord[] accelerateArray) {
		mAccelerateArray = accelerateArray;
	}
	public void setBrakesArray(GCoord[] brakesArray) {
		mBrakesArray = brakesArray;
	}
	public void setOverSpeedArray(GCoord[] overSpeedArray) {
		mOverSpeedArray = overSpeedArray;
	}
	public void setRecordsArray(GCoord[] recordsArray) {

		if (recordsArray!=null) {
			Tool.LOG_I(TAG2, "setRecordsArray() mRecordsArray.length"+recordsArray.length);
		}
		// Only the reference is stored, so later writes into the caller's array are seen here.
		mRecordsArray = recordsArray;
	}
	public void setTurnArray(GCoord[] turnArray) {
		mTurnArray = turnArray;
	}
}
