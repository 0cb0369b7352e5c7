/*
 * Callback passed to the Locker with one compass reading. When the lock succeeds, it starts a new
 * thread running CompassUnlockTask, which delivers the reading and releases the lock. When the
 * lock fails, the reading is dropped.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;

class CompassLockListener implements OnLockListener {
    /**
     * Package-private so CompassUnlockTask can read the reading and reach the owner's navigation
     * logic.
     */
    final GECompassData compassData;
    final CompassSensorListener owner;

    CompassLockListener(CompassSensorListener owner2, GECompassData compassData2) {
        this.owner = owner2;
        this.compassData = compassData2;
    }

    @Override
    public void onLock(LockType lockType, boolean success) {
        if (success) {
            new Thread(new CompassUnlockTask(this, lockType)).start();
        }
    }
}
