package com.autonavi.xmgd.plugin.interfaces;

/** 交通信息插件 */
public interface ITrafficPlugin extends IPlugin {
    /** 交通信息回调 */
    public interface ITrafficCallback {
    }
}
