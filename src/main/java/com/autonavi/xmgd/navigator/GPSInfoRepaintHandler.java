/*
 * Handler that redraws GPSInfo's view only for messages whose arg1 is 1.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;

class GPSInfoRepaintHandler extends Handler {

    private GPSInfo gpsInfo;

    GPSInfoRepaintHandler(GPSInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#dispatchMessage(android.os.Message)
     */
    @Override
    public void dispatchMessage(Message msg) {
        // Because dispatchMessage is overridden, posted Runnables and handleMessage are never
        // reached.
        if (msg.arg1 == 1) {
            this.gpsInfo.gpsInfoView.invalidate();
        }
    }

}
