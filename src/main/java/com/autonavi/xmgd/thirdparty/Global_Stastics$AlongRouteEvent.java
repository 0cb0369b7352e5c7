package com.autonavi.xmgd.thirdparty;

/**
 * 沿途查询事件
 *
 */
public class Global_Stastics$AlongRouteEvent {
	/**
	 * Reference to the owning Global_Stastics. The route-side event names below are static
	 * constants, so they can be used without an instance.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$AlongRouteEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 *< 沿途加油站
	 */
	public static final String ALONG_ROUTE_GAS_STATIONS = "Along_Route_Gas_Stations";
	/**
	 *  沿途厕所
	 */
	public static final String ALONG_ROUTE_TOILETS  = "Along_Route_Toilets";
	
	/**
	 * 沿途餐饮
	 */
	public static final String ALONG_ROUTE_CATERING = "Along_Route_Catering";
	
	/**
	 * 沿途景点
	 */
	public static final String ALONG_ROUTE_SCENIC_SPOTS = "Along_Route_scenic_spots";
	
	/**
	 * 沿途酒店
	 */
	public static final String ALONG_ROUTE_HOTEL  = "Along_Route_hotel";
	
}
