package com.autonavi.xmgd.plugin.interfaces;

/** 周边定制插件 */
public interface ICustomizedAroundPlugin extends IPlugin {
    /** POI数据回调 */
    public interface IPOIDataCallback {
    }
}
