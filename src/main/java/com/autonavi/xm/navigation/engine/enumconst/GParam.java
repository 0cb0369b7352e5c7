package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Each constant carries its int code in nativeValue. Codes are grouped by their upper bits (0x1xx
 * landscape rects, 0x2xx portrait rects, 0x3xx car positions, 0x4xx map view, and so on) and are
 * sparse, so ordinal means nothing here. Codes must stay unique, because valueOf returns the first
 * match.
 */
public enum GParam {
	G_DISPLAY_ORIENTATION(0x00000000),		/* bool值*/
	G_LANGUAGE(0x00000001),					/* EuLanguage值*/
	G_BACKGROUND_MODE(0x00000002),			/* bool值*/
	G_GPS_FORMAT(0x00000003),				/* EuMapFormat值*/
	G_DISABLE_BLGPS(0x00000004),			/* bool值*/
	G_MAPPATH_STRING(0x00000005),			/* 存储路径字符串，不带路径分隔符*/
	G_POIPATH_STRING(0x00000006),			/* 存储路径字符串，不带路径分隔符*/
	G_NETPATH_STRING(0x00000007),			/* 存储路径字符串，不带路径分隔符*/
	/**
	 * Landscape and portrait rect pairs differ by exactly 0x100 in the code: G_H_MAP_VIEW_RECT
	 * 0x100 pairs with G_V_MAP_VIEW_RECT 0x200.
	 */
	G_H_MAP_VIEW_RECT(0x00000100),			/* GRect值*/
	G_H_OVERVIEW_FRGND_RECT(0x00000101),			/* GRect值*/
	G_H_ZOOM_VIEW_RECT(0x00000102),			/* GRect值*/
	G_H_ZOOM_VIEW_BITMAP_RECT(0x00000103),			/* GRect值*/
	G_H_ZOOM_VIEW_REAL_RECT(0x00000104),			/* GRect值*/
	G_H_GUIDEPOST_VIEW_RECT(0x00000105),			/* GRect值*/
	G_H_SIGNPOST_VIEW_RECT(0x00000106),			/* GRect值*/
	G_H_OVERVIEW_BKGND_RECT(0x00000107),			/* GRect值*/
	G_V_MAP_VIEW_RECT(0x00000200),			/* GRect值*/
	G_V_OVERVIEW_FRGND_RECT(0x00000201),			/* GRect值*/
	G_V_ZOOM_VIEW_RECT(0x00000202),			/* GRect值*/
	G_V_ZOOM_VIEW_BITMAP_RECT(0x00000203),			/* GRect值*/
	G_V_ZOOM_VIEW_REAL_RECT(0x00000204),			/* GRect值*/
	G_V_GUIDEPOST_VIEW_RECT(0x00000205),			/* GRect值*/
	G_V_SIGNPOST_VIEW_RECT(0x00000206),			/* GRect值*/
	G_V_OVERVIEW_BKGND_RECT(0x00000207),			/* GRect值*/
	/**
	 * Unlike the rect groups, landscape and portrait car positions share the 0x300 block:
	 * landscape 0x300 to 0x302, portrait 0x303 to 0x305, then the signpost pair at 0x306 and
	 * 0x307.
	 */
	G_H_MAP_CAR_POSITION(0x00000300),			/* NULL值*/
	G_H_MAP_CAR_POSITION_ZOOM(0x00000301),			/* NULL值*/
	G_H_MAP_CAR_POSITION_GUIDEPOST(0x00000302),			/* NULL值*/
	G_V_MAP_CAR_POSITION(0x00000303),			/* NULL值*/
	G_V_MAP_CAR_POSITION_ZOOM(0x00000304),			/* NULL值*/
	G_V_MAP_CAR_POSITION_GUIDEPOST(0x00000305),			/* NULL值*/
	G_H_MAP_CAR_POSITION_SIGNPOST(0x00000306),			/* NULL值*/
	G_V_MAP_CAR_POSITION_SIGNPOST(0x00000307),			/* NULL值*/
	G_MAP_VIEW_MODE(0x00000400),					/* EuMapViewMode值 2D/3D*/
	G_MAP_ANGLE(0x00000401),						/* double值*/
	G_MAP_ELEVATION(0x00000402),						/* double值*/
	G_MAP_SCALE_LEVEL_2D(0x00000403),				/* int值*/
	G_MAP_SCALE_LEVEL_3D(0x00000404),				/* int值*/
	G_MAP_FONT_SIZE(0x00000405),						/* EuMapFontSize值*/
	G_MAP_POI_DENSITY(0x00000406),					/* EuMapPOIDensity值*/
	G_MAP_POI_PRIORITY(0x00000407),					/* EuMapPOIClass值*/
	G_MAP_SHOW_DETOUR(0x00000408),					/* bool值*/
	G_MAP_CONTENT(0x00000409) ,						/* EuMapElement值*/
	G_MAP_PIP_MODE(0x0000040A),						/* bool值*/
	G_MAP_MOVE_MODE(0x0000040B),						/* bool值*/
	G_MAP_SHOW_SIGNPOST(0x0000040C),					/* bool值*/
	G_MAP_SHOW_GUIDEPOST(0x0000040D),				/* bool值*/
	G_MAP_SHOW_ANIMATED(0x0000040E),					/* bool值*/
	G_MAP_ICON_SIZE(0x0000040F),						/* double值*/
	G_MAP_SHOW_ALL_MULTI_ROUTE(0x00000410),			/* bool值*/
	/**
	 * 0x411 has no constant, so valueOf(0x411) returns null.
	 */
	G_MAP_SHOW_BUILDING_ROOF_TEX(0x00000412),		/* bool值*/
	G_MAP_SHOW_CURSOR(0x00000413),					/* bool值*/
	G_MAP_SHOW_ZOOM_VIEW(0x00000414),				/* bool值*/
	G_MAP_SHOW_ORIGIN_CAR(0x00000415),				/* bool值*/  //显示源位置
	G_HILIGHT_CURRENT_ROAD(0x00000416),				/* bool值*/  //高亮当前道路
	G_MAP_SHOW_PLAIN_MODE(0x00000417),				/* bool值*/	 //显示地图平面化模式
	G_SHOW_MAP_GRAY_BKGND(0x00000418),				/* bool值*/	 //是否显示GPS无效时的灰色背景
	G_ROADNAME_LABEL(0x00000419),					/* bool值*/	 //是否显示路名
	/**
	 * The code jumps from 0x419 to 0x420; nothing between them maps to a constant.
	 */
	G_MAPPOI_LABEL(0x00000420),						/* bool值*/
	G_MAP_FONT_STROKE(0x00000421),					/* EuMapFontStroke值*/
	G_MAP_DAYNIGHT_MODE(0x00000500),					/* EuDayNightMode值*/
	G_DAY_PALETTE_INDEX(0x00000501),				/* int值(白天使用调色板) */
	G_NIGHT_PALETTE_INDEX(0x00000502),				/* int值(黑夜使用调色板) */
	G_DAY_TO_NIGHT_TIME(0x00000503),					/* 自动模式下，黑夜开始时间 */
	G_NIGHT_TO_DAY_TIME(0x00000504),					/* 自动模式下，白天开始时间 */
	G_AUTO_MODE_DAYNIGHT(0x00000505),				/* 自动模式下地图日夜模式 */
	G_MAP_SHOW_TMC(0x00000600),						/* bool值*/
	G_MAP_TMC_SHOW_OPTION(0x00000601),				/* int值*/
	G_UPDATE_TMC_INTERVAL(0x00000602),				/* int值*/
	G_TMC_SID(0x00000603), 							/* bool值*/
	G_TPEG_RINGMODE(0x00000604), 					/* bool值*/
	G_TPEG_INNERRING_RADIUS(0x00000605), 			/* int值*/
	G_TPEG_OUTERRING_RADIUS(0x00000606),				/* int值*/
	G_TMC_EVENT_HIGHWAYLIMIT(0x00000607),			/* int值*/
	G_TMC_EVENT_NORMALWAYLIMIT(0x00000608),			/* int值*/
	G_TMC_EVENT_HIGHWAYRADIUS(0x00000609),			/* int值*/
	G_TMC_EVENT_NORMALWAYRADIUS(0x00000610), 			/* int值*/
	G_TMC_MODE(0x00000611),							/* EuMapTmcMode*/
	G_TMC_PROMPTTYPE(0x00000612),					/* EuMapTmcEventPrompt*/
	G_TMC_ROADWIDTH_LIMIT(0x00000613),				/* int值 人CLABS规划 */
	G_HIGHWAY_LIMIT(0x00000700),						/* int值 高速路段限速－－ 开车(S)*/
	G_NORMALWAY_LIMIT(0x00000701),					/* int值 非高速路段限速－－ 开车(S)*/
	G_OVERSPEED(0x00000702),							/* bool值*/
	G_DEMO_STATUS(0x00000800),						/* bool值*/
	G_DEMO_SPEED(0x00000801),						/* EuDemoSpeed值*/
	G_DEMO_FRAME(0x00000802),						/* int值*/
	G_MAP_SHOW_TRACK(0x00000900),					/* bool值*/
	G_TRACK_RECORD(0x00000901),						/* bool值*/
	G_TRACK_RECORD_OPTION(0x00000902),				/* EuTrackRecord值*/
	G_HISTORY_MAX(0x00000903),						/* int值*/
	G_FAVORITE_MAX(0x00000904),						/* int值*/
	G_FAVORITE_SHOW_OPTION(0x00000905),				/* bool */
	G_TRACK_DURATION(0x00000906),					/*bool   */
	G_GUIDE_STATUS(0x00000A00),						/* bool值*/
	G_SHOW_ZOOM_VIEW(0x00000A01),					/* bool值*/
	G_MAP_SHOW_PASSROUTE(0x00000A02),				/* bool值*/
	G_GUIDEPOST_OPTION(0x00000A03),					/* EuGuidepostOption值*/
	G_PROMPT_OPTION(0x00000A04),						/* bool值*/
	G_SPEAK_GUIDANCE(0x00000A05),					/* bool值*/
	G_SPEAK_DEVIATE(0x00000A06),						/* bool值*/
	G_ZOOM_DIS_HIGHWAY(0x00000A07),					/* int值*/
	G_ZOOM_DIS_FASTWAY(0x00000A08),					/* int值*/
	G_ZOOM_DIS_OTHERWAY(0x00000A09),					/* int值*/
	G_COMBINE_DIS(0x00000A0A),						/* int值*/
	G_DST_CHECK_DIS(0x00000A0B),						/* int值*/
	G_OVERVIEW_OPTION(0x00000A0C),					/* bool值*/
	G_DEVIATE_INTELLIGENT_DETOUR(0x00000A0D),		/* bool值*/
	G_ZOOM_VIEW_MODE(0x00000A0E),					/* EuZoomViewMode值*/
	G_GUIDE_MULTIROUTE_SHINE(0x00000A0F),			/* bool值*/
	G_GUIDE_FOOTPOINT_STYLE(0x00000A10),				/* bool值*/
	G_VIEWMANEUVERPOINT_FRAME(0x00000A11),			/* EuViewManeuverPoint值*/
	G_GUIDE_SHOWLANES(0x00000A12),					/* bool值*/
	G_GUIDE_SHOWMAINROADFRAME(0x00000A13),			/* bool值*/
	G_DETOUR_TYPE(0x00000B00),						/* EuDetourType值*/
	G_ROUTE_OPTION(0x00000B01),						/* EuRouteOption值*/
	G_ROUTE_FLAG(0x00000B02),						/* int值*/
	G_MULTI_ROUTE_FILTER(0x00000B03),				/* EuMultiRouteFilter值*/
	G_ROUTE_TMC_OPTION(0x00000B04),					/* EuRouteTmcOption值*/
	G_ROUTE_TMC_RECALCULATE(0x00000B05),				/* EuRouteTmcRecalculate值*/

	G_SPEAKER_OPTION(0x00000C00),					/* EuSpeakerOption值*/
	G_WARM_PROMPT(0x00000D00),						/* bool值*/
	G_SALUTATORY(0x00000D01),						/* bool值*/
	G_WELCOME_IMAGE(0x00000D02),						/* bool值*/
	G_MUTE(0x00000E00),								/* bool值*/
	G_VOLUME(0x00000E01),							/* int值*/
	G_CLICK_SOUND(0x00000E02),						/* bool值*/
	G_CONTROL_TTS_VOLUME(0x00000E03),				/* bool值*/
	G_SPEAK_ADMIN(0x00000E04),						/* bool值*/
	G_ADMIN_SPEAK_OPTION(0x00000E05),				/* ADMIN_SPEAK_OPTION值*/
	G_PCD_BROADCAST(0x00000E06),						/* bool值*/
	G_SAFETY_INFORMATION(0x00000F00),				/* bool值*/
	G_SAFE_DANGERWARNPART1(0x00000F01),				/* int值*/
	G_SAFE_DANGERWARNPART2(0x00000F02),				/* int值*/
	G_SAFE_SPEEDLIMITSPEAK(0x00000F03),				/* bool值*/
	G_SAFE_CAMERASPEAK(0x00000F04),					/* int值*/
	G_SAFE_DANGERWARNSPEAK(0x00000F05),				/* int值*/
	G_SAFE_SPEAK_DIS_CAMERA(0x00000F09),				/* int值*/
	G_SAFE_SPEAK_DIS_LIMIT(0x00000F0A),				/* int值*/
	G_SAFE_SPEAK_DIS_WARN(0x00000F0B),				/* int值*/
	G_SPEAK_ACCURACY_SAFETY(0x00000F0C),				/* int值*/
	G_VEHICLE_MOUNTED(0x00001000),					/* bool值*/
	G_LOC_SIGNAL_TYPE(0x00001100),					/* int值*/
	G_DISABLE_ECOMPASS(0x00001101),					/* bool值*/
	G_DISABLE_GPS(0x00001102),						/* bool值*/
	G_RECORD_PGL(0x00001103),						/* bool值*/
	G_AROUND_SEARCH_RADIUS(0x00001104),				/* bool值*/
	G_NAVI_MODE(0x00001105),							/* bool值*/
	G_GYRO_TYPE(0x00001106),							/* bool值*/
	G_CAR_IMAGE_INDEX(0x00001107),					/* bool值*/
	G_APP_WINDOW_MODE(0x00001108),					/* bool值*/
	G_GRAPHICS_LIB(0x00001109),						/* bool值*/
	G_LOC_FRAME(0x0000110A),							/* bool值*/
	G_FCD_UPLOAD(0x0000110B),						/* bool值*/
	G_FCD_COLLECTLIMIT(0x0000110C),					/* bool值*/
	G_BARLAYOUT_H(0x0000110D),
	G_BARLAYOUT_V(0x0000110E),
	G_MAP_ANTIALIAS(0x0000110F),
	G_SHOW_METRO(0x00001110),
	G_BUILDING_DEPRESS(0x00001111),
	G_SHOW_ECOMPASS(0x00001112),
	G_SHOW_TMCSTREAMEVENT(0x00001113),
	G_SHOW_TMCEVENT(0x00001114),
	/**
	 * Keeps code 0x1115 resolvable by valueOf; removing it would make that code return null.
	 */
	G_RESERVED_26(0x00001115),
	G_MAP_ZOOMMODE(0x00001116), //重绘模式
	/**
	 * Traffic board rects pair as 0x1117 and 0x1118, and their car positions as 0x1122 and 0x1123,
	 * adjacent rather than 0x100 apart.
	 */
	G_H_TRAFFICBOARD_VIEW_RECT(0x00001117),			//高清道路预知图 横屏 布局
	G_V_TRAFFICBOARD_VIEW_RECT(0x00001118),			//高清道路预知图 竖屏 布局
	G_TFB_PICTURE_DISAPPEARRANGE(0x00001119),   // EuPictureDisappearRange
	G_TFB_PICTURE_SHOWTIME(0x00001120),  		// EuPictureShowTime
	G_TFB_SAMPLINGFREQUENCY(0x00001121),		//道路预知图里程控制 
	G_H_MAP_CAR_POSITION_TRAFFICBOARD(0x00001122),
	G_V_MAP_CAR_POSITION_TRAFFICBOARD(0x00001123),
	G_SHOW_TRAFFICBOARD(0x00001124),
	G_ANGLE_VIEW(0x00001125), //视角
	/**
	 * Feature-support switches sit in their own 0x4000 block, apart from the settings at 0x0000 to
	 * 0x1125.
	 */
	G_FUNCTION_SUPPORT_PCD(0x00004000),				/* bool值*/
	G_FUNCTION_SUPPORT_BUILDING_MARK(0x00004001),	/* bool值*/
	G_FUNCTION_SUPPORT_SEARCH_USER_DB(0x00004002),	/* bool值*/
	G_FUNCTION_SUPPORT_UGC(0x00004003),				/* bool值*/
	G_FUNCTION_SUPPORT_TFB(0x00004004),				/* bool值*/
	G_FUNCTION_SUPPORT_NETMAP(0x00004005),			/* bool值*/
	/**
	 * This block starts at 0x5003; 0x5000 to 0x5002 have no constant.
	 */
	G_MAP_AUTOZOOM(0x00005003),						//bool, 地图自动缩放开关
	G_MAP_NEXTAUTOTIME(0x00005004),					//int 下次自动缩放的时间
	G_POI_HTMUSED(0x00006001),						//bool值
	G_MAP_IS2MODE(0x00007001),						//bool值，标识外部地图是否2D模式
	G_MAP_CARMODEL(0x00007002),						//EuMapCarModel
	G_MAP_SHOWMAPVIEW_ACTIVE(0x00007003),			//是否激活地图设置总开关
	G_MAP_SHOWTMCONROAD(0x00007004),				//是否显示道路上路况的点
	G_MAP_ASHING_MULTIROUTE(0x00007005),			//是否剪影多路线
	G_MAP_25DMARK_SIZE(0x00007006);					//19级以上2.5D标注图标尺寸
	
	public int nativeValue;
	/**
	 * nativeValue is set once here from the literal, so constants do not depend on declaration
	 * order.
	 */
	GParam(int value) {
		nativeValue = value;
	}
	
	/**
	 * Linear scan over all constants on every call; returns null for any code not listed above, so
	 * callers must handle null.
	 */
	public static final GParam valueOf(int nativeValue) {
		for (GParam status : GParam.values()) {
			if (status.nativeValue == nativeValue)
				return status;
		}
		
		return null;
	}
}
