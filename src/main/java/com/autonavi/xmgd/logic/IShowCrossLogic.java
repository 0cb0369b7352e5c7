package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;

public interface IShowCrossLogic extends ILogic{

	/**
	 * Told when the cross view is entered, stepped to another crossing (with its tip), left, or
	 * when the map has moved to the crossing.
	 */
	interface IShowCrossListener extends ILogicCallback {
		void onEnterShowCross(int index, GCoord coord, String tip);

		void onUpdateShowCrossTip(int index, GCoord coord, String tip);

		void onExitShowCross();

		void onMoveToCrossEnd(int index);
	}

	/**
	 * Told when the engine has finished drawing a route crossing.
	 */
	interface IShowCrossEndListener {
		void showCrossEnd();
	}
	
	/** 地图导航进入 */
	int ORIGIN_MAP_NAVI = 0;
	/** 路线管理进入 */
	int ORIGIN_ROUTE_MANAGE = 1;
	
	/**
	 * origin is one of ORIGIN_MAP_NAVI or ORIGIN_ROUTE_MANAGE, and getOrigin returns it
	 * afterwards.
	 */
	void enterShowCross(int origin, int routeType);
	
	void exitShowCross();
	
	/** 当前转向点是否是终点 */
	boolean isLastCross();
	
	/**当前转向点是否为第一个转向点*/
	boolean isFirstCross();
	
	void showNextCross();
	
	void showPriorCross();
	
	int getShowCrossId();
	
	boolean isInShowCross();
	
	/** 是否是路口通行点 */
	boolean isWaypoint();
	
	/** 获取origin */
	int getOrigin();
	
	void moveEnd();
	
	void setListener(IShowCrossLogic.IShowCrossListener showCrossListener);
}
