package com.autonavi.xmgd.thirdparty;

/**
 * 导航中路线重算次数统计事件
 *
 */
public class Global_Stastics$ReCaculateEvent {
	/**
	 * Reroute-count buckets are 0, 1–2, 3, 4, 5, 6–9, and 10 or more. For example, 7 reroutes maps
	 * to RECACULATE_6_9. Most values begin with a digit.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$ReCaculateEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 * 导航中路线重算次数为0
	 */
	public static final String RECACULATE_0 = "0_ReCaculate";
	/**
	 * 导航中路线重算次数为1-2
	 */
	public static final String RECACULATE_1_2 = "1_2_ReCaculate";
	/**
	 * 导航中路线重算次数为3
	 */
	public static final String RECACULATE_3 = "3_ReCaculate";
	/**
	 * 导航中路线重算次数为4
	 */
	public static final String RECACULATE_4 = "4_ReCaculate";
	/**
	 * 导航中路线重算次数为5
	 */
	public static final String RECACULATE_5 = "5_ReCaculate";
	/**
	 * 导航中路线重算次数为6-9
	 */
	public static final String RECACULATE_6_9  = "6_9_ReCaculate";
	/**
	 * 导航中路线重算次数为10及以上
	 */
	public static final String ABOVE_10_RECACULATE  = "Above_10_ReCaculate";
}
