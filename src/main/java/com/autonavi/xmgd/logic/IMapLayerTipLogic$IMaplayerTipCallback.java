package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Notified after a POI is chosen so the map layer tip can be redrawn.
 */
public interface IMapLayerTipLogic$IMaplayerTipCallback extends ILogic$ILogicCallback {
	/**
	 * 当选择poi后的处理方法
	 */
	public void onMapLayerTipChanged(NaviPoi tipPoi);
}
