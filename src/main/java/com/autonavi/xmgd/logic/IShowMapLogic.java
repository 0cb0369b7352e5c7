/*
 * Contract for the map screen that shows one POI or a group of POIs, opened at a chosen index and
 * remembering the activity name to go back to. The integer constants record why the map was
 * opened: plain browsing, or picking a start, destination, waypoint, home or company. Callers step
 * through the group with the previous/next methods and return with showMapBack, while the nested
 * listener does the drawing work of adding and removing markers and centring on a POI with its
 * tip.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

public interface IShowMapLogic extends ILogic{
	
	/** 一般情况 */
	int SHOWMAP_TYPE_GENERAL = 0;
	/** 选择出发点 */
	int SHOWMAP_TYPE_SELECTSTART = 1;
	/** 选择目的地 */
	int SHOWMAP_TYPE_SELECTDEST = 2;
	/** 选择经过点 */
	int SHOWMAP_TYPE_SELECTWAYPOIINT = 3;
	/** 选择家 */
	int SHOWMAP_TYPE_SELECTHOME = 4;
	/** 选择单位 */
	int SHOWMAP_TYPE_SELECTCOMPANY = 5;
	
	/**
	 * 进入地图显示一组POI, 并且要求每个POI弹出一个tip窗口
	 * @param showPoiUnion
	 * @param selectIndex
	 * @param backActivityName
	 */
	void showMultiMap(PoiUnion showPoiUnion, int selectIndex, String backActivityName);
	
	/**
	 * 后退
	 * 如果当前是地图显示窗口，按照以下优先级，逐级返回
	 * 1. 关闭tip
	 * 2. 如果是多点POI显示，上一个POI
	 * 3. 直接退出地图显示窗口
	 * 
	 */
	void showMapBack();
	
	void showMapBackNoChangedStatus();
	
	/**
	 * 是否应该显示地图页面
	 * 这个函数主要用于需要显示地图页面的外部调用
	 */
	boolean shouldShowMapPois();
	
	/**
	 * 取得当前显示地图界面需要显示的POI点合集
	 * 该合集可能为空
	 */
	ArrayList<NaviPoi> getShowMultiMapPois();
	
	/**
	 * 取得原来的Union类型
	 * 该合集可能为空
	 */
	PoiUnion getShowMultiMapPoiUnion();
	
	/**
	 * 取得当前显示类型
	 */
	int getCurrentShowType();
	
	/**
	 * 取得当前以关键字形式查找的关键字
	 */
	String getKeyWord();
	
	ArrayList<NaviPoi> getCurrentShowList();
	
	/**
	 * Paired with showPrePoi; a caller checks this before stepping back through the group.
	 */
	boolean hasPrePois();
	
	/**
	 * Paired with showNextPoi; a caller checks this before stepping forward through the group.
	 */
	boolean hasNextPois();
	
	String getBackActivityName();
	
	void showPrePoi();
	
	void showNextPoi();

	/**
	 * Extends ILogic.ILogicCallback, the type handed to a logic's onCreate, so the map screen can
	 * register itself as this listener there.
	 */
	public interface IMapShowLogicListener extends ILogic.ILogicCallback{
		/** 处理地图后退 */
		void onShowMapBack();
	
		/** 进入地图加点显示 */
		void addShowMapPois(ArrayList<NaviPoi> pois);
	
		/** 移除加点显示  */
		void removeShowMapPois(ArrayList<NaviPoi> pois);
	
		/** 移动点到中心点并显示Tip(Tip的内容需要在外部填充) */
		void moveAndShowTip(NaviPoi poi, boolean isCreate);
	
	
	}
}
