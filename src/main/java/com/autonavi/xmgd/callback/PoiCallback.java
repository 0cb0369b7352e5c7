package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Poi回调接口
 */
public interface PoiCallback {
    /**
     * 触发有人监听的Poi索引号的回调
     */
    public void onCallback(GStatus status, NaviPoi[] naviPois, int index);
}
