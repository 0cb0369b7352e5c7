/*
 * Receives the outcome of a safety-camera sync: completion, failure with an error code, or success
 * with items and process time.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.UserSafePoi;

public interface SafeCameraSyncListener {
	public abstract void onSyncFinished4();

	public abstract void onSyncFailed4(String errorCode);

	public abstract void onSyncSucceeded3(ArrayList<UserSafePoi> items, String processTime);
}
