/*
 * Holds static request settings and three lookups that turn an along-route search type into a
 * layer category, an icon resource and a search keyword. All three switches list the same type
 * codes, so they must be kept consistent when a type is added.
 */
package com.autonavi.xmgd.config;

import com.autonavi.xmgd.navigator.tob.R;

/**
 * 请求参数配置与沿途搜索类别
 */
public class RouteConfig {
	/** syscode，Logo从R.string.SOFTWARE_VERSION读取 */
	public static int defaultVersion = 70;
	/** 应用标识 */
	public static String appId = "navigator.tob";
	/** 渠道 */
	public static String navigationModule = "navigation";
	/** 请求签名的密钥 */
	public static String signKey = "navigator";

	/**
	 * 沿途搜索类型对应的图层类别
	 * 
	 * @param type 10000加油站、20000停车场、40000餐饮、50000酒店、70000景点、150400厕所
	 */
	public static int getRouteAroundType(int type) {
		// Type 10000 and any unlisted type share the default; both 10000 and 99999 give 920.
		switch (type) {
		case 20000:
			return 921;
		case 40000:
			return 922;
		case 50000:
			return 923;
		case 70000:
			return 924;
		case 150400:
			return 925;
		default:
			return 920;
		}
	}

	/**
	 * 沿途搜索类型对应的图标
	 */
	public static int getRouteAroundIcon(int type) {
		// Unlisted types get the gas station icon, the same one type 10000 gets.
		switch (type) {
		case 20000:
			return R.drawable.poi_category_icon_carservice;
		case 40000:
			return R.drawable.poi_category_icon_gourmet;
		case 50000:
			return R.drawable.poi_category_icon_hotel;
		case 70000:
			return R.drawable.poi_category_icon_scenic;
		case 150400:
			return R.drawable.poi_category_icon_toilet;
		default:
			return R.drawable.poi_category_icon_gasstation;
		}
	}

	/**
	 * 沿途搜索类型对应的网络搜索关键字
	 */
	public static String getRouteAroundName(int type) {
		// Unknown types fall back to the gas station keyword, like the other two lookups.
		switch (type) {
		case 20000:
			return "停车场";
		case 40000:
			return "餐饮";
		case 50000:
			return "酒店";
		case 70000:
			return "景点";
		case 150400:
			return "厕所";
		default:
			return "加油站";
		}
	}
}
