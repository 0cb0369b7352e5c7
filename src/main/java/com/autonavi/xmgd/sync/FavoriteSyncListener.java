/*
 * Receives the outcome of a favorites sync: completion, failure with an error code, or success
 * with items and process time.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.PoiInfo;

public interface FavoriteSyncListener {
	public abstract void onSyncFinished3();

	public abstract void onSyncSucceeded2(ArrayList<PoiInfo> items, String processTime);

	public abstract void onSyncFailed3(String errorCode);
}
