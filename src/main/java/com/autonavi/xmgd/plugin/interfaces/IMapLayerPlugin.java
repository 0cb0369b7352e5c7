package com.autonavi.xmgd.plugin.interfaces;

/** 地图图层插件 */
public interface IMapLayerPlugin extends IPlugin {
    /** 图层数据回调 */
    public interface IMapLayerDataCallback {
    }
}
