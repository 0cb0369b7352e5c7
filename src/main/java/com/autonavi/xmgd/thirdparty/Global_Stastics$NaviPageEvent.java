package com.autonavi.xmgd.thirdparty;

/**
 * 导航设置页面统计事件
 *
 */
public class Global_Stastics$NaviPageEvent {
	/**
	 * The values mix letter case, for example Navi_delete_search and Navi_current_position next to
	 * Navi_Enter_Search. Keep each value exactly as written, since the string itself is the event
	 * identifier.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$NaviPageEvent(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 * 地图取点
	 */
	public static final String NAVI_SELECT_ON_MAP = "Navi_Select_On_Map";
	/**
	 * 语音搜索
	 */
	public static final String NAVI_VOICE_SEARCH = "Navi_Voice_Search";
	/**
	 * 清除一条搜索记录（地址）
	 */
	public static final String NAVI_DELETE_SEARCH = "Navi_delete_search";
	/**
	 * 进入搜索
	 */
	public static final String NAVI_ENTER_SEARCH = "Navi_Enter_Search";
	/**
	 * 规划路径
	 */
	public static final String NAVI_CALCULATE = "Navi_Calculate";
	/**
	 * 返回地图视图
	 */
	public static final String NAVI_RETURN_TO_MAP_VIEW = "Navi_Return_To_Map_View";
	
	/**
	 * 去家
	 */
	public static final String NAVI_GO_HOME  = "Navi_Go_Home";
	
	/**
	 * 去公司
	 */
	public static final String NAVI_GO_COMPANY  = "Navi_Go_Company";
	
	/**
	 * 删除一条历史目的地
	 */
	public static final String NAVI_DELETE_HISTORY_DESTINATION  = "Navi_Delete_History_Destination";
	
	/**
	 * 添加途经点
	 * 
	 * @category  目的地和路线设置（输入终点/路线规划确认）
	 */
	public static final String NAVI_SETTING_WAY  = "Navi_Setting_Way";
	
	/**
	 * 然后去
	 * 
	 * @category  目的地和路线设置（输入终点/路线规划确认）
	 */
	public static final String NAVI_SETTING_FIRST  = "Navi_Setting_First";
	
	/**
	 * 回家
	 * 
	 * @category  目的地和路线设置（输入终点/路线规划确认）
	 */
	public static final String NAVI_SETTING_END  = "Navi_Setting_End";
	
	/**
	 * 从我的位置出发
	 */
	public static final String NAVI_CURRENT_POSITION  = "Navi_current_position";
	
	/**
	 * 历史目的地
	 */
	public static final String NAVI_HISTORY_ROUTE  = "Navi_History_Route";
	
	/**
	 * 我的收藏
	 */
	public static final String NAVI_GO_FAVORITES  = "Navi_Go_Favorites";
}
