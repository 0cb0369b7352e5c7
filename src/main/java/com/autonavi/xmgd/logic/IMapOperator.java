package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 * Zoom, view-mode, elevation and rotation operations on the map view. canZoomIn and canZoomOut
 * report whether a further step, or the given level, can be reached. Callers can check them before
 * calling zoomIn or zoomOut.
 */
public interface IMapOperator {
	
	/*
	 * 	功能描述:      放大地图
	 * 	参数说明:      
	 * 	返回值说明:    GStatus
	 */
	GStatus zoomIn();
	
	/*
	 * 	功能描述:      缩小地图
	 * 	参数说明:      
	 * 	返回值说明:    GStatus
	 */
	GStatus zoomOut();
	
	/*
	 * 	功能描述:      设置地图显示模式，普通模式\车头向上模式。
	 * 	参数说明:         viewMode           地图显示模式 
	 *                       bAnimation        设置模式时是否需要动画过渡
	 * 	返回值说明:    GStatus
	 */
	GStatus  setMapViewMode( GMapViewMode viewMode, boolean bAnimation);
	

	/*
	 * 	功能描述:  	   获得当前地图是否可以放大
	 * 	参数说明:      
	 * 	返回值说明:    boolean
	 */
	boolean canZoomIn();
	
	/*
	 * 	功能描述:      获得当前地图是否可以缩小
	 * 	参数说明:      
	 * 	返回值说明:    boolean
	 */
	boolean canZoomOut();
	
	/**
	 * 功能描述:   获得当前地图是否可以放大到指定等级
	 * 参数说明:      
	 * 返回值说明:    boolean，是否可以缩放到指定比例尺
	 */
	boolean canZoomIn(GZoomLevel zoomof);
	
	/**
	 * 功能描述:   获得当前地图是否可以缩小到指定等级
	 * 参数说明:      
	 * 返回值说明:    boolean，是否可以缩放到指定比例尺
	 */
	boolean canZoomOut(GZoomLevel zoomof);
	
	/**
	 * 功能描述:   获得当前的地图显示模式：
	 *                      普通模式\车头向上模式
	 * 参数说明:      
	 * 返回值说明:    GMapViewMode 当前地图显示模式
	 */
	GMapViewMode getMapViewMode();
	
	/**
	 * 功能描述:   调整视角（3D/2D效果切换）
	 * 参数说明:    @param          degree       角度            
	 * 返回值说明:    void
	 */
	void adjustMapElevation(double degree);
	

	/**
	 * 功能描述:    在当前视图状态下，旋转地图degree度
	 * 参数说明:     @param          degree       角度            
	 * 返回值说明:    void
	 */
	void rotateMap(double degree);
	
}
