package com.autonavi.xmgd.thirdparty;

/**
 *同步统计事件
 */
public class Global_Stastics$Sync {
	/**
	 * The parameter here is named cast. It is the same owning Global_Stastics reference as in the
	 * sibling event classes.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$Sync (Global_Stastics cast){
		stastics = cast;
	}
	
	/**
	 * 同步历史路线
	 */
	public static final String SYNCHRONIZED_HISTORY_ROUTE = "synchronized_History_Route";
	
	/**
	 * 同步历史目的地
	 */
	public static final String SYNCHRONIZED_HISTORY_DESTINATION  = "Synchronized_History_Destination";
	
	/**
	 * 同步收藏夹
	 */
	public static final String SYNCHRONIZED_FAVORITES  = "Synchronized_Favorites";
	
	/**
	 * 同步导航轨迹
	 */
	public static final String SYNCHRONIZED_TRACK  = "Synchronized_Track";
	
	/**
	 * 同步摄像头
	 */
	public static final String SYNCHRONIZED_CAMER  = "Synchronized_Camer";
}
