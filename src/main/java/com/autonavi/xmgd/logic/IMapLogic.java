/*
 * Declares the map screen's logic contract: entering and leaving guidance, route searches, the
 * locate circle and GPS dialog flag, tips for touched points, speech commands, trace markers, and
 * AR updates. Results reach the UI through IMapLogicCallback, including location updates and
 * failures. Drawing is delegated to an IMapView set through setMapView. The doSearchRoute and
 * getmHighWay signatures use types nested in MapLogicImpl, so the interface depends on that class.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.favorite.NaviPoi;
import android.location.Location;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xmgd.action.PoiOperation;
import java.util.ArrayList;

public  interface IMapLogic extends ILogic{
	/**
	 * Values for the type argument of showTraceSigns. Zero means no sign type.
	 */
	public static final int TRACES_SIGN_TYPE_NONE = 0;
	public static final int TRACES_SIGN_TYPE_OVERSPEED = 1;
	public static final int TRACES_SIGN_TYPE_ACCELERATE = 2;
	public static final int TRACES_SIGN_TYPE_BRAKE = 3;
	public static final int TRACES_SIGN_TYPE_TURN = 4;
	public void doEnterGuide();
	public void doExitGuide();
	
	public void doFirstEnter();
	public void addSearchRoute();
	public void removeSearchRoute();
	/**
	 * The result is delivered through the MapLogicImpl.ISearchRoute callback rather than returned.
	 */
	public void doSearchRoute(GCoord point, int index, int prex,String name, MapLogicImpl.ISearchRoute callback);
	
	
	
	
	public IMapLogic.IMapView getMapView();
	public void setMapView(IMapLogic.IMapView mapView);


	/**
	 * 当地图图层改变时
	 */
	public void onMapLayerItemChanged();
	
	/** 刷新定位精度圈 **/
	public void setLocateCircleEnable(boolean isEnable) ;
	
	/**
	 * Read and written together with setNeedShowGpsDlg.
	 */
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
	
	/**
	 * Returns a type nested in the implementation class, so callers must compile against
	 * MapLogicImpl.
	 */
	public MapLogicImpl.HighWay getmHighWay();
	
	public void updateARInfo(GManeuverInfo actdata, float currentspeed);
	public boolean isAROpen();

	public interface IMapLogicCallback extends ILogic.ILogicCallback {
	
		/**
		 * Error codes for onAPSLocationFailed(int). The String overload carries a text description
		 * of the failure instead.
		 */
		public static final int APS_ERROR_CODE_NETWORK_ERROR = 0x0001;
		public static final int APS_ERROR_CODE_SET_START_FAIL = 0x0002;
	
		/**
		 * 地图图层改变事件，设置图层成功后，通过它把事件分发给主程序
		 */
		public void onMapLayerItemChanged();
	
		/**
		 * 当切换日夜显示时
		 * @param bDay true显示白天图标
		 */
		public void onDayNightChanged(boolean bDay);

		/**
		 * 接收APS最新定位数据回调通知
		 *
		 * @param location	 最新的APS Location
		 * @param obActive	 该定位数据在接收APS定位数据时，界面是否激活
		 * @param netAvailable   该定位数据在接收APS定位数据时，网络是否连接
		 */
		public void onAPSLocationChanged(Location location, boolean obActive, boolean netAvailable);
	
		/**
		 * 接收APS失败回调通知
		 *
		 * @param errorCode	 定位错误code
		 */
		public void onAPSLocationFailed(int errorCode);
	
		/**
		 * 接收APS失败回调通知
		 *
		 * @param szError	 APS定位失败问题解析
		 */
		public void onAPSLocationFailed(String szError);
	}

	/**
	 * Implemented by the map view that draws tips and point layers. Each show method for a tip has
	 * an update counterpart with the same parameters.
	 */
	public interface IMapView  {
		public boolean onTouch(MotionEvent event);
		public void showTipPoi(NaviPoi poi, PoiOperation op1, PoiOperation op2,  PoiOperation op3,PoiOperation op4, boolean isAnimation);
		public void showFullTipPoi(NaviPoi poi, boolean isAnimation);
		public void showNaviTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
		public void showDPPTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
		public void showRCTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
		public void removeTipPoi(boolean isAnimation);
		public void updateTipPoi(NaviPoi poi, PoiOperation op1, PoiOperation op2,  PoiOperation op3,PoiOperation op4, boolean isAnimation);
		public void updateFullTipPoi(NaviPoi poi, boolean isAnimation);
		public void updateNaviTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
		public void updateDPPTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation );
		public void updateRCTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation );
		public NaviPoi getTouchPOI(int x,int y);
		/**
		 * Layers are added and removed by list, so removePoiLayer needs the list that was passed
		 * to addPoiLayer. It returns false when nothing was removed.
		 */
		public void addPoiLayer(ArrayList<?> listItems, Object[] layers, Rect focus);
		public boolean removePoiLayer(ArrayList<?> listItems);
		public void removeAllPoiLayer();
		public GCustomElement[] getElementsToShow();
	}
}
