/*
 * Timer listener that invalidates GPSInfo's view on every tick and skips the redraw while the view
 * is null. The timer id and interval are ignored.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Timer;

class GPSInfoTimerListener implements Timer.ITimerListener {

    private GPSInfo gpsInfo;

    GPSInfoTimerListener(GPSInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.Timer.ITimerListener#onTimer(int, int)
     */
    @Override
    public void onTimer(int timerId, int interval) {
        if (this.gpsInfo.gpsInfoView != null) {
            this.gpsInfo.gpsInfoView.invalidate();
        }
    }

}
