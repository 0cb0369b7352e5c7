package com.autonavi.xmgd.thirdparty;

/**
 * 导航评分路线GPS轨迹事件
 *
 */
public class Global_Stastics$NaviScoreEvent {

	/**
	 * A finished navigation and an unfinished one are separate events, NAVI_COMPLETE_END and
	 * NAVI_LACK_END.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$NaviScoreEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	
    /**
     * 完成导航
     */
	public static final String NAVI_COMPLETE_END = "Navi_Complete_end";
	
	/**
	 * 未完成导航
	 */
	public static final String NAVI_LACK_END = "Navi_lack_end";
	
	/**
	 * 分享结果
	 */
	public static final String NAVI_SHARE = "Navi_Share";
	
	/**
	 * 导航轨迹
	 */
	public static final String  NAVI_TRACK = "Navi_Track";
}
