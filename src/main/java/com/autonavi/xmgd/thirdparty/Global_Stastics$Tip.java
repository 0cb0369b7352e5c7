package com.autonavi.xmgd.thirdparty;

/**
 * 功能提示统计事件
 *
 */
public class Global_Stastics$Tip {

	/**
	 * Holds the owning Global_Stastics. The tip event names below are static constants.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$Tip(Global_Stastics statse){
		stastics = statse;
	}
	
    /**
    * 模式提示
    */
	public static final String TIP_MODE = "Tip_Mode";
     
	/**
	 * 附近搜索
	 */
	public static final String TIP_NEARBY = "Tip_Nearby";
	
	/**
	 * 导航途中设置终点
	 */
	public static final String TIP_SETTING_END = "Tip_Setting_End";
	
	/** 确认收藏
	 */
	public static final String TIP_FAVORITES = "Tip_Favorites";
	
	/**
	 * 取消收藏
	 */
	public static final String TIP_CANCEL_FAVORITES = "Tip_cancel_Favorites";
}
