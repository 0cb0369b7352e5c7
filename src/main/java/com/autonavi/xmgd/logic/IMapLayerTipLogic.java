package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Logic that refreshes the tip shown for a POI selected on a map layer.
 */
public interface IMapLayerTipLogic extends ILogic {
	/**
	 * 更新地图图层的tip
	 */
	public void onUpdateMapLayerTip(NaviPoi tipPoi);
}
