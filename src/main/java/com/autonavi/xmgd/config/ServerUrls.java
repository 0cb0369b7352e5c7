package com.autonavi.xmgd.config;

import com.autonavi.xmgd.utility.UrlTool;

/**
 * 服务器地址。默认指向本机，URL配置文件(UrlTool)中的条目覆盖对应的地址。
 */
public class ServerUrls {
	/** 服务条款 TERM_OF_SERVICE_URL */
	public static String serviceItemUrl = "http://127.0.0.1/term_of_service_url";
	/** 网络定位 APS_LOCATION_URL */
	public static String primaryUrl = "http://127.0.0.1/aps_location_url";
	/** 地图数据更新 SERVICE_URL */
	public static String mapUpdateUrl = "http://127.0.0.1/service_url";
	/** 意见反馈 GENERAL_FEEDBACK_URL */
	public static String feedbackUrl = "http://127.0.0.1/general_feedback_url";
	/** 统计 STATISTICS_URL */
	public static String secondaryUrl = "http://127.0.0.1/statistics_url";
	/** 软件升级 APP_UPDATE_URL */
	public static String apkVersionUrl = "http://127.0.0.1/app_update_url";
	/** 网络搜索 NET_SEARCH_URL */
	public static String serviceSearchUrl = "http://127.0.0.1/net_search_url";
	/** 同步 SYNC_URL */
	public static String syncDataUrl = "http://127.0.0.1/sync_url";
	/** 网络鉴权 MODE_NETWORK_AUTH_URL */
	public static String tertiaryUrl = "http://127.0.0.1/mode_network_auth_url";
	/** 获取验证码 USER_GET_IDENTIFY_CODE */
	public static String clientValidateUrl = "http://127.0.0.1/user_get_identify_code";
	/** 车主服务 CAR_OWER_URL */
	public static String ownerServiceUrl = "http://127.0.0.1/car_ower_url";
	/** 车主服务天气 CAR_OWER_WEATHER_URL */
	public static String weatherUrl = "http://127.0.0.1/car_ower_weather_url";
	/** 轨迹同步 TRACE_SYNC_URL */
	public static String quaternaryUrl = "http://127.0.0.1/trace_sync_url";
	/** 用户帐号 USER_ACCOUNT_URL */
	public static String userUrl = "http://127.0.0.1/user_account_url";
	/** 天气 CHINA_WEATHER_URL */
	public static String redirectUrl = "http://127.0.0.1/china_weather_url";
	/** 自动提醒 AUTO_REMIND_URL */
	public static String quinaryUrl = "http://127.0.0.1/auto_remind_url";
	/** 历史路线同步 SYNC_ROUTE */
	public static String historyRoadUrl = "http://127.0.0.1/sync_route";
	/** 沿途搜索 SEARCH_BY_ROUTE_URL */
	public static String activeRouteSearchUrl = "http://127.0.0.1/search_by_route_url";
	/** 目的地停车场推送 DEST_PARK_PUSH_URL */
	public static String activeServiceSearchUrl = "http://127.0.0.1/dest_park_push_url";
	/** 躲避路线 AVOID_ROUTE_URL */
	public static String activeAvoidUrl = "http://127.0.0.1/avoid_route_url";
	/** 沿途天气 ALONG_ROUTE_WEATHER */
	public static String activeRouteWeatherUrl = "http://127.0.0.1/along_route_weather";
	/** 里程上传 MILEAGE_UPLOAD_URL */
	public static String activeMileageUrl = "http://127.0.0.1/mileage_upload_url";
	/** 行车记录分享短链 DRIVING_RECORD_SHARE_URL */
	public static String activeShortUrl = "http://127.0.0.1/driving_record_share_url";
	/** 驾驶技巧页 DRIVING_RECORD_LONG_URL_FIRST */
	public static String activeDriverSkillsUrl = "http://127.0.0.1/driving_record_long_url_first";
	/** 行车记录同步 DRIVING_RECORD_SYNC */
	public static String activeTrajectoryUrl = "http://127.0.0.1/driving_record_sync";
	/** 闪屏 SPLASH_URL */
	public static String flashUrl = "http://127.0.0.1/splash_url";
	/** 红点提示 RED_POINT_URL */
	public static String activeFlagUrl = "http://127.0.0.1/red_point_url";

	/**
	 * 读取URL配置文件
	 * 
	 * @return 存在配置文件并已读取返回true
	 */
	public static boolean initUrls() {
		return new UrlTool().parseUrlFile();
	}
}
