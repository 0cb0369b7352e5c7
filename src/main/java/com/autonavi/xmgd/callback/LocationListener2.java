package com.autonavi.xmgd.callback;

import android.location.Location;

/**
 * 定位监听
 */
public interface LocationListener2 {
    
    /**
     * Callback to handle location info changes.
     *  
     * @param location new location info object.
     */
    void onLocationChanged(Location location);

    /**
     * Callback to handle location status changes.
     * 
     * @param what property of changed status.
     * @param paramot new value of this property.
     * @note must be called with HMIThread.
     */
    void onLocationStatusChanged(int what, int paramot);
}
