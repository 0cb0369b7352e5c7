/*
 * Thin wrapper that forwards each call directly to the road-sync methods of the SyncService it is
 * given. Listener registration, upload, cancel and the syncing flag all live in that service; the
 * bridge keeps no state beyond the reference.
 */
package com.autonavi.xmgd.sync;

import android.content.Context;

import com.autonavi.xmgd.routerecord.RouteRecord;

import java.util.ArrayList;

public class PageActionBridge
{

    private SyncService host;

    public PageActionBridge(SyncService host)
    {
        this.host = host;
    }
   
    public void refresh()
    {
        host.cancelRoadUpload();
    }
    public void addPoi(RouteSyncListener callback) {
        host.addRoadListener(callback);
    }
    public boolean saveRoads(ArrayList<RouteRecord> pois,Context context) {
        return host.uploadRoadData(pois,context);
    }
    public void removePoi(RouteSyncListener callback) {
        host.removeRoadListener(callback);
    }
    public boolean isReady() {
        return host.isRoadSyncing();
    }

  
}
