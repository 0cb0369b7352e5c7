package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.favorite.NaviPoi;

public  interface IMapLogic extends ILogic{
	/**
	 * Marker types for the type argument of showTraceSigns, where 0 means no marker.
	 */
	public static final int TRACES_SIGN_TYPE_NONE = 0;
	public static final int TRACES_SIGN_TYPE_OVERSPEED = 1;
	public static final int TRACES_SIGN_TYPE_ACCELERATE = 2;
	public static final int TRACES_SIGN_TYPE_BRAKE = 3;
	public static final int TRACES_SIGN_TYPE_TURN = 4;
	/**
	 * doEnterGuide and doExitGuide switch the map into and out of guidance.
	 */
	public void doEnterGuide();
	public void doExitGuide();
	
	public void doFirstEnter();
	public void addSearchRoute();
	public void removeSearchRoute();
	/**
	 * The route search result is reported through callback, not returned.
	 */
	public void doSearchRoute(GCoord point, int index, int prex,String name, MapLogicImpl$ISearchRoute callback);
	
	
	
	
	public IMapLogic$IMapView getMapView();
	public void setMapView(IMapLogic$IMapView mapView);


	/**
	 * 当地图图层改变时
	 */
	public void onMapLayerItemChanged();
	
	/** 刷新定位精度圈 **/
	public void setLocateCircleEnable(boolean isEnable) ;
	
	public boolean isNeedShowGpsDlg() ;

	public void getMyPosition() ;
	
	public void setNeedShowGpsDlg(boolean isNeedShow) ;
	
	/**
	 * 根据触摸点是否在地图中心点以上判断是否显示tip
	 */
	public boolean judgeMapCenterClicked(int mouseX,int mouseY);
	
	/**
	 * 显示poi的tip坐标
	 */
	public void setShowingTip(NaviPoi poi);
	
	/**
	 * 获取显示的poitip
	 */
	public NaviPoi getShowingTip();
	
	/**
	 * 判断该点有tip显示
	 */
	public boolean isCoordHasData(GCoord point);
	
	/**
	 * 获取语音的命令
	 */
	public int getSpeechCommandId();
	
	/**
	 * 语音调度命令
	 */
	public void speechCommandTransmitter(int command, int id, String response);
	/**
	 * 根据Coord获取poi
	 */
	public NaviPoi getPOIFromCoord(GCoord poiCoord);
	
	/**
	 * 显示卫星骑行轨迹上的标记
	 * @param coords 列表
	 * @param type 标记类型：限速，急加速，急刹车，急转弯等
	 */
	public void showTraceSigns(GCoord[] coords, int type);
	
	/**
	 * 显示卫星骑行轨迹上的起始点和终点
	 * @param coords 起始点和终点
	 */
	public void showTraceStartAndEndPoint(GCoord[] coords);
	
	public MapLogicImpl$HighWay getmHighWay();
	
	public void updateARInfo(GManeuverInfo actdata, float currentspeed);
	public boolean isAROpen();
}
