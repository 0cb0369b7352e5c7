/*
 * Samples the device orientation sensor and feeds heading changes to the navigation engine at a
 * steady rate rather than on each sensor event. onSensorChanged only remembers the latest event. A
 * Timer built with timerInterval calls onTimer, which forwards that event to the listeners on each
 * tick. When the azimuth has moved by 3 or more since the last value sent, onTimer also builds a
 * GECompassData and asks the Locker for the map-data lock, after which CompassLockListener and
 * CompassUnlockTask pass the data to naviLogic on a separate thread and unlock. start registers
 * the sensor and starts the timer; stop undoes both and sends a final azimuth of 0 adjusted for
 * screen rotation.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.util.Locker;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Timer;
import com.autonavi.xmgd.utility.Timer.ITimerListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;

public class CompassSensorListener implements SensorEventListener, ITimerListener {
    private Context context;
    /**
     * Read only in the constructor when the Timer is built, so changing it later has no effect.
     */
    private int timerInterval = 101;
    private Timer timer;
    /**
     * Starts at 0, so a first reading of 2.0 is not sent while 358.0 is; the difference is a plain
     * subtraction, so moving from 359 to 1 counts as a change of 358.
     */
    private float lastAzimuth = 0.0f;
    /**
     * Written by onSensorChanged and read by onTimer and stop; null until the first event arrives.
     */
    private SensorEvent lastEvent;
    private ArrayList<SensorEventListener> listeners;
    INaviLogic naviLogic = null;
    private SensorManager sensorManager;

    public CompassSensorListener(Context context) {
        this.context = context;
        this.naviLogic = NaviLogic.shareInstance();
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.timer = new Timer(this.timerInterval, this);
        this.listeners = new ArrayList<>();
    }

    /**
     * Maps display rotation 0 to 3 onto attitude codes 1 to 4 and adds 180 to the azimuth for
     * rotations 1 and 3; any other rotation value passes through as the code with no offset. For
     * rotation 1 and azimuth 270.6, nDeviceAttitude is 2 and dAzimuth is (180 + 270.6) % 360 =
     * 90.6, truncated to 90.
     */
    private void sendAzimuth(float azimuth) {
        int orientation;
        int deviceAttitude = 0;
        int rotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case 0:
                orientation = 1;
                deviceAttitude = 0;
                break;
            case 1:
                orientation = 2;
                deviceAttitude = 180;
                break;
            case 2:
                orientation = 3;
                break;
            case 3:
                orientation = 4;
                deviceAttitude = 180;
                break;
            default:
                orientation = rotation;
                break;
        }
        GECompassData data = new GECompassData(GLocDataType.GLOC_DATA_TYPE_E_COMPASS.ordinal(), 0, 0.0d, 0);
        // The cast keeps the low 32 bits of the uptime in milliseconds, so the stamp wraps after
        // roughly 24.8 days.
        data.nTimestamp = (int) SystemClock.elapsedRealtime();
        data.nDeviceAttitude = orientation;
        data.dAzimuth = (int) ((((float) deviceAttitude) + azimuth) % 360.0f);
        // Without a shared Locker the reading is dropped and the engine is not updated.
        if (Locker.shareInstance() != null) {
            Locker.shareInstance().lock(Locker.LockType.LOCK_UPDATA_MAP_DATAS, "UPDATE_SENSOR_INFO", new CompassLockListener(this, data));
        }
    }

    /**
     * Called from stop with lastEvent, which is null if no sensor event ever arrived.
     */
    private void notifyListeners(SensorEvent event) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SensorEventListener) it.next()).onSensorChanged(event);
        }
    }

    public void start() {
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        this.timer.start();
        if (Tool.LOG) {
            Tool.LOG_I("navi70_hmi", "[SensorObject] start");
        }
    }

    /**
     * The closing sendAzimuth(0) still gets the rotation offset, so in rotations 1 and 3 the
     * engine receives 180. lastAzimuth is not reset, so after a restart the first reading is
     * compared with the last value sent before stopping.
     */
    public void stop() {
        this.sensorManager.unregisterListener(this);
        this.timer.stop();
        sendAzimuth(0.0f);
        notifyListeners(this.lastEvent);
        if (Tool.LOG) {
            Tool.LOG_I("navi70_hmi", "[SensorObject]stop");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.lastEvent = event;
    }

    @Override
    public void onTimer(int id, int param) {
        // Skips ticks that come before the first event and events from any other sensor type.
        if (this.lastEvent != null && Sensor.TYPE_ORIENTATION == this.lastEvent.sensor.getType()) {
            float currentAzimuth = this.lastEvent.values[0];
            if (Math.abs(currentAzimuth - this.lastAzimuth) >= 3.0f) {
                this.lastAzimuth = currentAzimuth;
                sendAzimuth(currentAzimuth);
            }
            // Listeners get the latest event on every tick, whether or not the engine was updated.
            notifyListeners(this.lastEvent);
        }
    }
}
