package com.autonavi.xmgd.thirdparty;

/**
 * 图层操作事件
 *
 */
public class Global_Stastics$LayerEvent {
	/**
	 * Each string value is the event identifier and the constant name is only a Java handle.
	 * Renaming a constant leaves the event unchanged, but editing a value turns it into a
	 * different event.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$LayerEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 * 加油站图层
	 */
	public static final String LAYER_GAS = "Layer_Gas";
	
	/**
	 * 美食图层
	 */
	public static final String LAYER_FOOD = "Layer_Food";
	
	/**
	 * 酒店图层
	 */
	public static final String LAYER_ROOM = "Layer_Room";
	
	/**
	 * 娱乐图层
	 */
	public static final String LAYER_RECREATION = "Layer_Recreation";
	
	/**
	 * 违章图层
	 */
	public static final String LAYER_VIOLATION = "Layer_Violation";
	
	/**
	 * 实时路况图层
	 */
	public static final String LAYER_NETWORK = "Layer_Network";
	
	/**
	 * 收藏图层
	 */
	public static final String LAYER_FAVORITE = "Layer_Favorite";
	
	/**
	 * 医院图层
	 */
	public static final String LAYER_HOSPITAL = "Layer_Hospital";
	
	/**
	 * 停车场图层
	 */
	public static final String LAYER_PARKING = "Layer_Parking";
	
	/**
	 * 景点图层
	 */
	public static final String LAYER_SCENIC = "Layer_Scenic";
	
	/**
	 * 切换到北向图
	 */
	public static final String LAYER_NORTH_AHEAD_MODE = "Layer_North_Ahead_Mode";
	
	/**
	 * 切换到车向图
	 */
	public static final String LAYER_CAR_AHEAD_MODE = "Layer_Car_Ahead_Mode";
	
	/**
	 * 切换到AR模式
	 */
	public static final String LAYER_AR_MODE = "Layer_AR_Mode";
	
	/**
	 * 切换到3D模式
	 */
	public static final String LAYER_3D_MODE = "Layer_3D_Mode";
	
}
