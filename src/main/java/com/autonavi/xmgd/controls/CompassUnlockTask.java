/*
 * Runs on the thread started by CompassLockListener after the map-data lock was granted. It hands
 * the stored compass data to the owner's navigation logic, logs the returned status when logging
 * is enabled, and then releases the lock.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xmgd.utility.Tool;

class CompassUnlockTask implements Runnable {
    private CompassLockListener lockListener;
    private LockType lockType;

    CompassUnlockTask(CompassLockListener onLockListener, LockType type) {
        this.lockListener = onLockListener;
        this.lockType = type;
    }

    @Override
    public void run() {
        GStatus status = this.lockListener.owner.naviLogic.setECompassData(this.lockListener.compassData);
        if (Tool.LOG) {
            Tool.LOG_I("navi70_hmi", "SensorObject status=" + status + ",nDeviceAttitude=" + this.lockListener.compassData.nDeviceAttitude + ",dAzimuth=" + this.lockListener.compassData.dAzimuth);
        }
        if (Locker.shareInstance() != null) {
            // Unlocks with the lock type received in onLock, so the lock freed is the one that
            // guarded this update.
            Locker.shareInstance().unlock(this.lockType, null);
        }
    }
}
