package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IRouteResultCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IViewToOverviewCallback;
import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Facade over the navigation engine: map view, coordinate conversion, distances, POIs, city
 * databases and callback registration. Results that Java cannot return by reference come back
 * through caller-supplied arrays, such as GCoord[], GRect[], GBitmap[] or GGuideRouteCityInfo[].
 * GStatus returns report success or failure.
 */
public interface INaviLogic {

	/**
	 * Told of each step of a route demo, with the engine's status for it.
	 */
	interface IDemoCallback {
		void onDemoing(GStatus status);
	}

	/**
	 * Told when guidance has ended.
	 */
	interface IOnGuideEndCallback {
		void onGuideEnd();
	}
	
	/*
	 * 功能描述：
	 *	获取地图视图信息
	 * 返回值：
	 * GMapViewInfo	--地图视图信息
	 *  
	 */
	GMapViewInfo GetMapViewInfo();
	
	
	/*
	 * 功能描述：
	 *	WGS84坐标转换到G-Mapbar坐标
	 * 参数说明：
	 * [in] const GCoord&		wgsCoord 	--一组WGS84坐标
	 * [out] GCoord &			gdCoord		--转换后的一组G-Mapbar坐标
	 * 返回值：
	 * GStatus --0表示成功；非0表示失败
	 *  
	 */
	GStatus WGSToGDCoord(GCoord gdCoord, GCoord[] pGdCoordArrays);
	
	/**
	 * 功能描述： 显示地图视图
	 * @param viewType		地图窗口类型
	 * @param hdc[in]		图元HDC
	 * @param source		源矩形，欲显示的地图位图部分对应的矩形
	 * @param dest			目的矩形，在HDC中用于换人地图的矩形框
	 */
	GStatus showMapView(GMapViewType viewType, int hdc, int source, int dest);
	
	
	/**
	 * 功能描述： 关闭放大视图
	 *
	 */
	GStatus closeZoomView();
	
	
	/**
	 * 功能描述： 根据经纬度坐标，获取该点所在道路信息
	 * @param GCoord pos	--查询点坐标
	 * @return GRoadInfo	--道路信息
	 */
	GRoadInfo getRoadInfoByCoord(GCoord pos);
	
	
	/**
	 * 功能描述： 根据经纬坐标描述，获取该点在字符串描述描述
	 * @param pos	--查询点坐标
	 */
	String getNameFormCoord(GCoord pos);
	
	
	/**
	 * 功能描述： 根据道路id 和 道路信息类型，查询地图道路中道路信息
	 * @param GObjectId blockID	--道路ID
	 * @param GRoadInfoType attrType	--道路信息类型
	 * @return GRoadAttr	--道路信息
	 */
	GRoadAttr getRoadAttr(GObjectId blockID, int attrType);
	

	/*
	 * 功能描述：	获取仪表盘GCarInfo
	 * 返回值：
	 *	GCarInfo	--车辆信息
	 */
	GCarInfo getCarInfo();
	
	/**
	 * 功能描述：	平移移动地图
	*/ 
	void moveMap(int x, int y, GMoveMapOp move);
	

	/**
	 * 功能描述：	平移移动地图
	*/
	void moveMap(GMoveMap move);

	
	/**
	 * 功能描述：	设置地图缩放进度
	 	gtype	--地图缩放的fps级别，级别越高，动画效果越流程，但耗电越快
		screenX	-- 设置基准点X,为0是表示计算中心点的X
		screenY	-- 设置基准点Y,为0是表示计算中心点的Y
		scale	-- 放大/缩小的比率  如 scale =2，则表示放大到当前级别的2倍，当前比例尺由 10000-> 5000， scale = 0.5 则表示缩小到当前级别的0.5倍，当前比例尺为 10000-> 20000
		dtime	--一共需要的时间(毫秒)
	*/
	void setScaleRate(GScaleRate gtype, int screenX, int screenY, double scale, int dtime);
	

	/*  
	 * 功能描述:  	设置导航资源的目录
	 * 参数说明:   @param		resDir			--资源路径
	 * 返回值:      
	 */
	void setNaviResouceDir(String resDir);
	
	/*  
	 * 功能描述:  	将曲线轨迹放入地图
	 * 参数说明:   @param		pTrackLine			--曲线轨迹数据
	 *				@param		bound				--窗口矩形范围
	 * 返回值:      
	 */
	GStatus setTrackLineInfo(GTrackLineInfo[] pTrackLine, GRect bound);
	
	/*  
	 * 功能描述:  	计算两个像素点之间的距离
	 * 返回值:      
	 */
	int calDistance(int x1 , int y1, int x2, int y2);
	
	/*  
	 * 功能描述:  	计算两个坐标之间的距离
	 * 返回值:      
	 */
	int calDistance(GCoord pos1, GCoord pos2);
	
	/*  
	 * 功能描述:  	计算两个坐标之间的距离
	 * 返回值:      
	 */
	int calDistance(GFCoord pos1, GFCoord pos2);
	
	/*  
	 * 功能描述:  	计算坐标与车标间的距离
	 * 返回值:      
	 */
	int calDistanceToCar(GCoord pos);
	
	
	/*  
	 * 功能描述:  	计算坐标与地图中心点间的距离
	 * 返回值:      
	 */
	int calDistanceToMapC(GCoord pos);
	
	
	/*  
	 * 功能描述:  	地理坐标转像素
	 * 返回值:      GFCoord
	 */
	GFCoord geoToScreenCoord(GCoord pos);
	
	
	/*  
	 * 功能描述:  	像素坐标转地理
	 * 返回值:      GCoord
	 */
	GCoord screenToGeoCoord(GFCoord fpos);
	
	// ---------------------------------------------------------------------------
	// 地图显示
	// ---------------------------------------------------------------------------

	
	/** 刷新地图 */
	void repaintMap();
	
	/*  
	 * 功能描述:  	创建地图视图
	 * 返回值:      GStatus
	 */
	GStatus createMapView();
	
	/*  
	 * 功能描述:  	销毁地图视图
	 */
	void destroyMapView();
	
	/*  
	 * 功能描述:  	获取图片
	 * 返回值:      GStatus
	 */
	GStatus getImage(GImageParam pParameter, GBitmap[] pImageInfo);
	
	/*
	 * 功能描述：	设置系统引擎启动所需注册码	
	 */
	GStatus register();
	
	/*
	 * 功能描述：	恢复地图视图状态到放大视图前的状态，若trueImmediatelyfalseDelayed.	
	 */
	GStatus recoveryView(boolean bMode);
		
	/*
	 * 功能描述：	获取配置信息参数
	 */
	GStatus configsGetRect(GParam param , GRect[] rect);
	
	/*
	 * 功能描述：	获取地图中心点的行政区划代码	
	 */
	int getMapCenterAdmincode();
	
	/*
	 * 功能描述：	获取地图中心点信息
	 */
	GMapCenterInfo getMapCenterInfo();
	
	/*
	 * 功能描述：	
	 *	设置导航图建筑物抬升下的配置信息，用于设置建筑物抬升的
	 *		行政区划代码和相关参数
	 */
	void setBuildingRaiseInfo( GBuildRaiseInfo buildRaiseInfo );
	
	/*
	 * 功能描述：	获取放大视图对象
	 */
	GZoomObject getZoomViewObject();
	
	/*
	 * 设置鹰眼数据
	 * [in]GECompassData * * ptr		鹰眼数据
	 * returns: GStatus
	 */
	GStatus setECompassData(GECompassData ptr);

	/*
	 *	设置图标显示回调
	 * [in] IGCustomElementCallback* pCallback,回调ptr
	 * returns: GStatus
	 */
	GStatus setGetElementCB(IGCustomElementCallback pCallback);
	
	/*
	 *	设置图标显示列表
	 * [in] GCustomElement*pElements，  图标数据
	 * [in] int nElementCount,图标个数
	 * [in] GBitmap*pBitmaps,图标指针
	 * [in] int nBitmapsCount,图标个数
	 * returns: GStatus
	 */
	GStatus setGetElementList(GCustomElement[] pElements, 
							int nElementCount, 
							GBitmap[] pBitmaps, 
							int nBitmapsCount);
	
	/*
	 *	获取高速路段机动点信息
	 * returns: GStatus
	 */
	GStatus getGHighWayManeuverInfo( GHighWayManeuverInfo[] pArrContainer );
	/*
	 *	通知地图使用是否有全屏背景
	 * [in] bool bHasBackgroud,是否有全屏背景
	 */
	void setMapViewBackground(boolean bHasBackgroud);
	
	/**
	 * 返回系统引擎初始化结果消息
	 * @return GStatus
	 */
	GStatus getEngineInitStatus();
	
	/**
	 * 功能描述：	获得当前地图中心点的POI
	 * @return  POI对象
	 */
	NaviPoi getMapCenterPoi();
	
	/**
	 * 功能描述： 选择POI
	 * @param mapCenter -地图中心点坐标
	 * @return POI对象
	 */
	NaviPoi selectPoi(GCoord mapCenter);
		
	/**
	 * 功能描述：打开或者关闭路线并行道路显示
	 * 
	 * @return 返回结果，0表示成功，非0表示失败
	 */
	GStatus changeParallelRoad();
	
	/**
	 * 功能描述：增加一条自定义路线
	 * 
	 * @return 返回结果，0表示成功，非0表示失败
	 */
	GStatus addDetourRoad(GDetourRoadInfo detourRoadInfo);

	/**
	 * 功能描述：添加导航逻辑事件回调
	 * 
	 * @param callback，事件回调
	 */
	void addCallback(INaviLogic.IOnGuideEndCallback callback);
	/**
	 * 功能描述：删除导航逻辑事件回调
	 * 
	 * @param callback，事件回调
	 */
	void removeCallback(INaviLogic.IOnGuideEndCallback callback);
	
	/**
	* 功能描述：取得某城市路线的道路信息
	* 
	* @param nCityCode 城市编号
	* @param type 路径类型
	* @param level 道路等级
	* @param info 路线信息
	* 
	* @return 结果 取得成功 - GS_OK 其他情况请参考相关值的描述
	*/
	GStatus getRouteCityInfo(int nCityCode,
	GGuideRouteType type,
	GAdaLevel level,
	GGuideRouteCityInfo[] info);
	
	/**
	 * Returns the IMapOperator used for zoom steps, view mode, map elevation and rotation.
	 */
	IMapOperator getMapOperator();
	
	/**
	 * 功能描述：取得地图当前缩放等级
	 * 
	 * @return 地图当前缩放等级
	 */
	GZoomLevel getZoomLevel();
	
	/**
	 * 功能描述：无动画缩放到指定等级
	 */
	GStatus zoomToNoAnim(GZoomLevel zoomLevel);
	
	/**
	 * 功能描述：添加逻辑回调
	 * 
	 * @param callback，逻辑回调
	 */
	void addCallback(INaviLogic.IDemoCallback callback);
	/**
	 * 功能描述：删除逻辑回调
	 * 
	 * @param callback，逻辑回调
	 */
	void removeCallback(INaviLogic.IDemoCallback callback);
	
	/**
	 * Registers a listener of the engine's INaviBL deviate-callback type. Remove it with
	 * removeDeviateCallback, passing the same instance.
	 */
	void addDeviateCallback(INaviBL.IDeviateCallback callback);
			
	/**
	 * Takes out a listener that addDeviateCallback added, by the same instance.
	 */
	void removeDeviateCallback(INaviBL.IDeviateCallback callback); 
	
	
	/**
	* 功能描述：进入显示路口放大图
	* @param nNaviStatus 算路回调
	* @param sHpointname 起点名称
	* @param sTpointname 终点名称
	* @param bFromMainMap 是否从主地图进行导航
	*/
	GStatus showRouteCross(IShowCrossLogic.IShowCrossEndListener listener, int nNaviStatus, int nSHpointname, int nSTpointname, boolean bFromMainMap,boolean bFirstCross);
	/**
	 * 功能描述：发送删除地图缓存消息
	 */
	void repaintMapUseType();
	/**
	* 功能描述：退出导航
	*/
	void cleanUp();
	
	/**
	 * 功能描述：保存路线信息到引擎
	 * 
	 * @return 结果
	 */
	GStatus updateCloudAvoidInfo(String sRouteDetailInfo);
	
	/** 
	  * 功能描述：设置是否输出NMEA数据
	  * 参数说明:@param  bEnable 是否输出
	  */
	void setDumpNMEAEnable( boolean bEnable );
	
	
	/*  
	 * 功能描述:  	删除城市数据库
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--删除数据库的类型
	 * 返回值说明:   是否删除成功
	*/
	GStatus deleteCityDB(int city_code, GDbType eType);
	
	
	/*  
	 * 功能描述:  	更新城市数据库前的准备
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--数据库的类型
	 * 返回值说明:   是否成功
	*/
	GStatus prepareUpdateCityDB(int city_code, GDbType eType);
	
	
	/*  
	 * 功能描述:  	更新城市数据库完毕
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--数据库的类型
	 * 返回值说明:   是否成功
	*/
	GStatus updateCityDBFinished(int city_code, GDbType eType);
	
	
	/*  
	 * 功能描述:  	删除城市数据库
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--删除数据库的类型
	 * 返回值说明:   是否成功
	*/
	GStatus locDeleteCityDB(int city_code, GDbType eType);
	
	
	/*  
	 * 功能描述:  	更新城市数据库前的准备
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--数据库的类型
	 * 返回值说明:   是否成功
	*/
	GStatus locPrepareUpdateCityDB(int city_code, GDbType eType);
	
	
	/*  
	 * 功能描述:  	更新城市数据库完毕
	 * 参数说明:  @param city_code		--城市编码
	 * 参数说明:  @param eType			--数据库的类型
	 * 返回值说明:   是否成功
	*/
	GStatus locUpdateCityDBFinished(int city_code, GDbType eType);
	
	/**
	 * 功能描述：  切换到主地图视图
	 */
	void viewMainMap();
	
	/** 
	 * 功能描述：  设置显示路口放大图地图全览的比例尺
	 * 参数说明:   @param crossIndex 当前路口ID
	 */
	void viewShowCrossMap(int crossIndex);

	void speakNaviSound();
	
	/**
	 * 功能描述：显示路口放大图是否在全览图下,false不是，true是
	 */
	boolean isInOverView();
	
	/** 
	 * 功能描述: 是否是路口放大图 
	 */
	boolean isShowRouteCross();
	
	void goCar();
	
	/** 调整地图车标位置 */
	GStatus adjustCar(GCoord carPoint);
	
	void viewWholeMap();
	
	/**
	 * Geographic coordinate of the current map centre, in the same GCoord form that selectPoi and
	 * calDistanceToMapC take.
	 */
	GCoord getMapCenterCoord();
		
	/** 检查否地图已经移动 */ 
	boolean isMapMoved();
	
	/* 底层回调需要处理同时，对底图进行Repaint，必须强制添加此接口。 */
	void setGDrawMapCallback(IGDrawMapCallback gmapCallback);
	
	
	/**
	 * Sets the core and surrounding colours used for the positioning-accuracy display, together
	 * with the precision value fPrecise.
	 */
	GStatus setPositioningAccuracy(GRGBA stuCoreColor,
			GRGBA stuSurColor,
			float fPrecise);
	
	/**
	 * The add/remove pairs below register and unregister listeners for the engine's INaviBL
	 * callback types. Removal takes the instance that was added.
	 */
	void addMapOperateCallback(INaviBL.IMapOperateCallback callback);
		
	void removeMapOperateCallback(INaviBL.IMapOperateCallback callback);
	
	void addRouteResultCallback(INaviBL.IRouteResultCallback routeResultCallback);
	
	void removeRouteResultCallback(INaviBL.IRouteResultCallback routeResultCallback);
	
	void addViewToOverviewCallback(INaviBL.IViewToOverviewCallback viewToOverviewCallback);
	
	void removeViewToOverviewCallback(INaviBL.IViewToOverviewCallback viewToOverviewCallback);
	
	/**
	 * hideCarLanes and showCarLanes form a pair, so a hide should be balanced by a later show.
	 */
	void hideCarLanes();
	
	void showCarLanes();
	
	/**
	 * Starts the engine with an Android Context. The returned GStatus reports whether start-up
	 * succeeded, and getEngineInitStatus reports the init result afterwards.
	 */
	GStatus startUp(Context context);
	
	/**
	 * Moves the view from fromRect to toRect in the manner given by transformType. The result
	 * comes back as GStatus.
	 */
	GStatus viewToOverView(GRect fromRect, GTransFormType transformType, GRect toRect, boolean bCallback);
	
}
