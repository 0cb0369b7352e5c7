package com.autonavi.xmgd.plugin.interfaces;

/** 皮肤插件 */
public interface ISkinPlugin extends IPlugin {
}
