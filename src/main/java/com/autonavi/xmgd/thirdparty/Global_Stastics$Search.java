package com.autonavi.xmgd.thirdparty;

/**
 * 搜索统计事件
 *
 */
public class Global_Stastics$Search {

	/**
	 * Holds the owning Global_Stastics. Both search event names are static and need no instance.
	 */
	final Global_Stastics stastics;
	public Global_Stastics$Search(Global_Stastics statse){
		stastics = statse;
	}
	
	/**
	 *  语音输入
	 */
    public static  final String SEARCH_VOICE = "Search_voice";
    
    /**
     *  关键字查询（切换城市）
     *  @category 切换城市
     */
    public static  final String SEARCH_CHANGE_CITY = "Search_Change_City";
}
