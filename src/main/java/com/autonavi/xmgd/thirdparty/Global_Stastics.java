package com.autonavi.xmgd.thirdparty;

/**
 * 统计事件名称，按功能分组
 */
public class Global_Stastics {

	/**
	 * 沿途查询事件
	 *
	 */
	public static class AlongRouteEvent {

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

	/**
	 * 图层操作事件
	 *
	 */
	public static class LayerEvent {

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

	/**
	 *  规划路线导航里程事件
	 *
	 */
	public static class NaviDisEvent {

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

	/**
	 * 导航设置页面统计事件
	 *
	 */
	public static class NaviPageEvent {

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

	/**
	 * 导航评分路线GPS轨迹事件
	 *
	 */
	public static class NaviScoreEvent {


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

	/**
	 * 导航中路线重算次数统计事件
	 *
	 */
	public static class ReCaculateEvent {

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

	/**
	 * 搜索统计事件
	 *
	 */
	public static class Search {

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

	/**
	 *同步统计事件
	 */
	public static class Sync {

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

	/**
	 * 功能提示统计事件
	 *
	 */
	public static class Tip {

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
}
