package com.autonavi.xmgd.citydata;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * The host's part in Service.startForeground as a device does it: an id of 0 asks for no
 * foreground notification (the system only leaves foreground state, whatever the notification,
 * even null), which Robolectric's shadow does not model. DataUpdateService.onCreate calls
 * startForeground(0, null). Registered for every test in robolectric.properties.
 */
@Implements(Service.class)
public class DeviceForegroundService extends ShadowService {
    @Implementation
    @Override
    protected void startForeground(int id, Notification notification) throws Exception {
        if (id == 0) {
            return;
        }
        super.startForeground(id, notification);
    }
}
