package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * 模拟导航回调
 */
public interface INaviBL$IGDemoCallback {

    /**
     * 通知模拟导航当前导航状态 
     * @param demo 模拟导航状态 
     */
     void onDemoing(GStatus demo);
    
}
