package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

/**
 * Receives display requests from the show-map logic. Tip contents are filled in by the receiver,
 * not by the logic.
 */
public interface IShowMapLogic$IMapShowLogicListener extends ILogic$ILogicCallback{
	/** 处理地图后退 */
	void onShowMapBack();
	
	/** 进入地图加点显示 */
	void addShowMapPois(ArrayList<NaviPoi> pois);
	
	/** 移除加点显示  */
	void removeShowMapPois(ArrayList<NaviPoi> pois);
	
	/** 移动点到中心点并显示Tip(Tip的内容需要在外部填充) */
	void moveAndShowTip(NaviPoi poi, boolean isCreate);
	
	
}
