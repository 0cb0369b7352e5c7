package com.autonavi.xmgd.plugin.interfaces;

/** 实景(AR)插件 */
public interface IAugmentedRealityPlugin extends IPlugin {
    /** 实景回调 */
    public interface IAugmentedRealityCallBack {
    }
}
