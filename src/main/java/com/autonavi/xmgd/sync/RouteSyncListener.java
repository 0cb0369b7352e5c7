/*
 * Receives the outcome of a route sync: completion, failure with an error code, or the sync type
 * with routes and process time.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.routerecord.RouteRecord;

public interface RouteSyncListener {
	public abstract void onSyncFinished();

	public abstract void onSyncFailed(String errorCode);

	public abstract void onDataReceived(int syncType, ArrayList<RouteRecord> routes, String processTime);
}
