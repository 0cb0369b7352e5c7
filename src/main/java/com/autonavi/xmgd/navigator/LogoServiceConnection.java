/*
 * Service connection for Logo. When the service binds, it stores the binder, marks the service
 * bound and initializes the engine. It then opens the map after a delay or, on failure, goes to
 * data update and stops navigation. A disconnect only clears the bound flag.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.service.control.NaviBinder;

class LogoServiceConnection implements ServiceConnection {
    final Logo logo;

    LogoServiceConnection(Logo logo) {
        this.logo = logo;
    }

    // 服务的回调函数，连接
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.logo.naviServiceController = (NaviBinder) service;
        this.logo.isNaviServiceBound = true;
        // 导航引擎初始化
        GStatus ret = this.logo.naviServiceController.initEngine();
        // 判断GDEngine是否初始化成功
        if (ret == GStatus.GD_ERR_OK) {
            // Only GD_ERR_OK continues: the map opens 2000 ms later through Logo's handler. Any
            // other status goes to data update at once.
            this.logo.handler.postDelayed(new LogoDelayedStartRunnable(this)
                    , 2000);
        } else {
            this.logo.startDataUpdateActivity();
            this.logo.stopNaviAndFinish();
        }
    }

    // 服务的回调函数，断开
    /*
     * (non-Javadoc)
     * 
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared. naviServiceController keeps the old binder.
        this.logo.isNaviServiceBound = false;
    }
}
