package com.autonavi.xmgd.plugin.interfaces;

/** 测试插件 */
public interface ITestPlugin extends IPlugin {
    /** POI数据回调 */
    public interface IPOIDataCallback {
    }
}
