package com.autonavi.xmgd.plugin.interfaces;

/** 数据采集插件 */
public interface IDataCollectionPlugin extends IPlugin {
}
