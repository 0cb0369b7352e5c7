package com.autonavi.xmgd.thirdparty;

/**
 *  规划路线导航里程事件
 *
 */
public class Global_Stastics$NaviDisEvent {
	/**
	 * Trip distance buckets in kilometres: below 10, 10–30, 31–60, 61–100, 101–200, above 200.
	 * This class only names the buckets and has no logic that picks one.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$NaviDisEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 * 导航距离10公里以内
	 */
	public static final String NAVI_DISTANCE_BELOW_10KM = "Navi_Distance_Below_10KM";
	
	/**
	 * 导航距离10-30公里
	 */
	public static final String NAVI_DISTANCE_10KM_30KM = "Navi_Distance_10KM_30KM";
	
	/**
	 * 导航距离31-60公里
	 */
	public static final String NAVI_DISTANCE_31KM_60KM = "Navi_Distance_31KM_60KM";
	
	/**
	 * 导航距离61-100公里
	 */
	public static final String NAVI_DISTANCE_61KM_100KM = "Navi_Distance_61KM_100KM";
	
	/**
	 * 导航距离101公里-200公里
	 */
	public static final String NAVI_DISTANCE_101KM_200KM = "Navi_Distance_101KM_200KM";
	
	/**
	 * 导航距离200公里以上
	 */
	public static final String NAVI_DISTANCE_ABOVE_200KM  = "Navi_Distance_Above_200KM";
	
}
