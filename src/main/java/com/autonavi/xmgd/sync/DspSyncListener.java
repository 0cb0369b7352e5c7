/*
 * Receives the outcome of a sync round: completion, failure with an error code, or success with
 * records and process time.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.PoiRecord;

public interface DspSyncListener {
	public abstract void onSyncFinished2();

	public abstract void onSyncFailed2(String errorCode);

	public abstract void onSyncSucceeded(ArrayList<PoiRecord> items, String processTime);
}
