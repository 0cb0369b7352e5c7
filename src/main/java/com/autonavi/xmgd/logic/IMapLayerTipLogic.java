/*
 * Declares the logic that updates the map layer's tip for a chosen point and reports the change
 * through IMaplayerTipCallback.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;

public interface IMapLayerTipLogic extends ILogic {
	/**
	 * 更新地图图层的tip
	 */
	public void onUpdateMapLayerTip(NaviPoi tipPoi);

	public interface IMaplayerTipCallback extends ILogic.ILogicCallback {
		/**
		 * 当选择poi后的处理方法
		 */
		public void onMapLayerTipChanged(NaviPoi tipPoi);
	}
}
