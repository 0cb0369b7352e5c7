// Plain stand-in for the native navigation engine (libGNaviMid / libNativeNaviMid behind NativeNaviMid).
package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GVersionID;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the Java side sets (views, map centre, mode, scale, parameters, journey points, car
 * position from the location data, user safety points), answers a route request with one route
 * through the journey points (with one maneuver per journey point), gives GD_ERR_OP_END to every
 * step call but a demo tick (guidance, detours, route cities, highways, junction views and the
 * TMC state follow the route in StandInGuidance) and GD_ERR_NO_DATA where only map data could
 * answer; admin areas, versions, POI searches, the nearest POI and categories come from the data
 * folders on disk (StandInMapData). Coordinates are degrees times 1,000,000, as everywhere in the engine.
 */
@Implements(NativeNaviMid.class)
public class ShadowNativeNaviMid {

	private static final int OK = GStatus.GD_ERR_OK.nativeValue;
	private static final int FAILED = GStatus.GD_ERR_FAILED.nativeValue;
	private static final int INVALID_PARAM = GStatus.GD_ERR_INVALID_PARAM.nativeValue;
	private static final int NO_DATA = GStatus.GD_ERR_NO_DATA.nativeValue;
	private static final int NO_ROUTE = GStatus.GD_ERR_NO_ROUTE.nativeValue;
	private static final int NOT_START = GStatus.GD_ERR_NOT_START.nativeValue;
	private static final int OP_END = GStatus.GD_ERR_OP_END.nativeValue;

	/** Map centre before anything moves it: the one the app itself uses for Beijing. */
	private static final int DEFAULT_X = 116405285;
	private static final int DEFAULT_Y = 39904989;
	private static final double EARTH_RADIUS_M = 6371000d;
	/** A route's time: its length at this average speed, km/h. */
	private static final int AVERAGE_SPEED = 40;

	static boolean started;
	static boolean viewCreated;
	static IGSoundCallback soundCallback;
	static IGCustomElementCallback elementCallback;
	static GMapViewType currentViewType = GMapViewType.GMAP_VIEW_TYPE_MAIN;
	static GMapViewMode mapMode = GMapViewMode.GMAPVIEW_MODE_NORTH;
	static int zoomLevel = GZoomLevel.ZOOM_1_KM.zoomValue;
	static int centerX = DEFAULT_X;
	static int centerY = DEFAULT_Y;
	static double mapAngle;
	static double pitchAngle;
	static Map<Integer, Object> params = new HashMap<Integer, Object>();
	static GPoi[] journey = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
	static boolean hasCarPos;
	static int carX = DEFAULT_X;
	static int carY = DEFAULT_Y;
	static double gpsSpeed;
	static double gpsAzimuth;
	static double gpsAltitude;
	static int gpsSatellites;
	static int[] gpsDate;
	static List<Route> routes = new ArrayList<Route>();
	static int nextRouteId = 1;
	static int guideRouteId;
	static boolean guiding;
	static boolean demoing;
	static List<GUserSafeInfo> safeInfos = new ArrayList<GUserSafeInfo>();

	/** One calculated route: its journey points in order and its length. */
	static class Route {
		int id;
		GPoi[] points;
		int length;
	}

	@Resetter
	public static void reset() {
		started = false;
		viewCreated = false;
		soundCallback = null;
		elementCallback = null;
		currentViewType = GMapViewType.GMAP_VIEW_TYPE_MAIN;
		mapMode = GMapViewMode.GMAPVIEW_MODE_NORTH;
		zoomLevel = GZoomLevel.ZOOM_1_KM.zoomValue;
		centerX = DEFAULT_X;
		centerY = DEFAULT_Y;
		mapAngle = 0;
		pitchAngle = 0;
		params.clear();
		journey = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
		hasCarPos = false;
		carX = DEFAULT_X;
		carY = DEFAULT_Y;
		gpsSpeed = 0;
		gpsAzimuth = 0;
		gpsAltitude = 0;
		gpsSatellites = 0;
		gpsDate = null;
		routes.clear();
		nextRouteId = 1;
		guideRouteId = 0;
		guiding = false;
		demoing = false;
		safeInfos.clear();
		StandInGuidance.reset();
		StandInMapData.reset();
	}

	// ---- start-up, views, drawing

	@Implementation
	protected static int native_GDMID_Startup(Context context, String path) {
		started = true;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Cleanup() {
		started = false;
		viewCreated = false;
		soundCallback = null;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_CreateView() {
		if (!started) {
			return NOT_START;
		}
		viewCreated = true;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_DestroyView() {
		viewCreated = false;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetSoundCallback(IGSoundCallback pCallback) {
		soundCallback = pCallback;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetGetElementCB(IGCustomElementCallback pFunc) {
		elementCallback = pFunc;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_PreDrawMapView(int nViewIndex, int eAction) {
		return viewCreated ? OK : FAILED;
	}

	@Implementation
	protected static int native_GDMID_DrawMapView(int nViewIndex, int eAction) {
		return viewCreated ? OK : FAILED;
	}

	@Implementation
	protected static int native_GDMID_ShowMapView(int eViewType, int aCount, int anIDs, int anPara) {
		GMapViewType type = GMapViewType.valueOf(eViewType);
		if (type == null) {
			return INVALID_PARAM;
		}
		currentViewType = type;
		return OK;
	}

	/** Each view type has its own handle: its ordinal plus one, so no handle is 0. */
	@Implementation
	protected static int native_GDMID_GetMapViewHandle(int eViewType, int[] handle) {
		if (GMapViewType.valueOf(eViewType) == null) {
			return INVALID_PARAM;
		}
		handle[0] = eViewType + 1;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetMapObjectInfo(int hMapView, GMapViewInfo[] pMapViewInfo) {
		GMapViewType type = GMapViewType.valueOf(hMapView - 1);
		if (type == null) {
			return INVALID_PARAM;
		}
		GMapViewInfo info = new GMapViewInfo();
		info.eViewType = type;
		info.eMapMode = mapMode;
		info.eScaleLevel = GZoomLevel.valueOf(zoomLevel);
		info.MapCenter = new GCoord(centerX, centerY);
		info.fMapAngle = mapAngle;
		info.fPitchAngle = pitchAngle;
		info.fMinPitchAngle = 0;
		pMapViewInfo[0] = info;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetMapViewCenterInfo(int nViewIndex, GMapCenterInfo[] info) {
		GMapCenterInfo center = new GMapCenterInfo();
		center.CenterCoord = new GCoord(centerX, centerY);
		center.szRoadName = "";
		info[0] = center;
		return OK;
	}

	// ---- map operations: one step each, ending at once

	@Implementation
	protected static int native_GDMID_SetMapViewMode(int viewIndex, int eMode, int eViewMode, int nParam1,
			int nParam2) {
		if (eViewMode < 0 || eViewMode >= GMapViewMode.values().length) {
			return INVALID_PARAM;
		}
		mapMode = GMapViewMode.values()[eViewMode];
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_MapViewZoomIn(int viewIndex, int x, int y) {
		zoomLevel = GZoomLevel.valueOf(zoomLevel).zoomIn().zoomValue;
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_MapViewZoomOut(int viewIndex, int x, int y) {
		zoomLevel = GZoomLevel.valueOf(zoomLevel).zoomOut().zoomValue;
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_MapViewZoomTo(int viewIndex, int eLevel, int x, int y) {
		if (GZoomLevel.valueOf(eLevel) == null) {
			return INVALID_PARAM;
		}
		zoomLevel = eLevel;
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_DynamicView(int viewIndex, int nFlag, int eDynamicViewType, int nIndex,
			int uTickCount) {
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_ViewCross(int unViewIndex, int ViewCrossIndex, boolean bFull3D,
			boolean bUpdated) {
		return OP_END;
	}

	@Implementation
	protected static int native_GDMID_ResetMapCtrlParam() {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetDynamicFrameMax(int nViewIndex, int iMax) {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_RotateMapView(int viewIndex, double dAngle) {
		mapAngle = dAngle;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_AdjustMapViewElevation(int viewIndex, double elevation) {
		pitchAngle += elevation;
		return OK;
	}

	/** Engine units per screen pixel at the current zoom level: halves with each level in. */
	private static double unitsPerPixel() {
		return 1 << Math.max(0, GZoomLevel.ZOOM_MAX.zoomValue - zoomLevel);
	}

	/** The map view's rect of the display orientation the app set (portrait or landscape). */
	private static GRect viewRect() {
		boolean portrait = Integer.valueOf(GDisplayOrientation.G_DISPLAY_ORIENTATION_V.ordinal())
				.equals(params.get(GParam.G_DISPLAY_ORIENTATION.nativeValue));
		Object rect = params.get((portrait ? GParam.G_V_MAP_VIEW_RECT : GParam.G_H_MAP_VIEW_RECT).nativeValue);
		return rect instanceof GRect ? (GRect) rect : new GRect(0, 0, 800, 480);
	}

	/** GEO_DIRECT moves the centre to the given point; CLICK and DRAG move it by screen pixels. */
	@Implementation
	protected static int native_GDMID_MoveMapView(int viewIndex, int op, double deltaX, double deltaY) {
		if (op == GMoveMapOp.MOVEMAP_OP_GEO_DIRECT.ordinal()) {
			centerX = (int) deltaX;
			centerY = (int) deltaY;
		} else {
			centerX -= (int) (deltaX * unitsPerPixel());
			centerY += (int) (deltaY * unitsPerPixel());
		}
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GoToCCP() {
		GCoord car = StandInGuidance.car();
		centerX = car.x;
		centerY = car.y;
		return OK;
	}

	/** Screen and geographic coordinates of the main view, the map centre in the middle. */
	@Implementation
	protected static int native_GDMID_CoordConvert(int nInFormat, int nOutFormat, double resIn1, double resIn2,
			int nAdareaIDIn, int nAdareaIDOut, Object[] pResOut) {
		GRect rect = viewRect();
		double midX = (rect.left + rect.right) / 2d;
		double midY = (rect.top + rect.bottom) / 2d;
		double upp = unitsPerPixel();
		if (nOutFormat == GCoordConvert.GCC_GEO_TO_SCR.nativeValue) {
			pResOut[0] = new GFCoord(midX + (nAdareaIDIn - centerX) / upp, midY - (nAdareaIDOut - centerY) / upp);
		} else if (nOutFormat == GCoordConvert.GCC_SCR_TO_GEO.nativeValue) {
			pResOut[0] = new GCoord(centerX + (int) ((resIn1 - midX) * upp), centerY - (int) ((resIn2 - midY) * upp));
		} else {
			return INVALID_PARAM;
		}
		return OK;
	}

	/** No datum shift is known here, so engine coordinates equal WGS-84 ones. */
	@Implementation
	protected static int native_GDMID_WGSToGDCoord(GCoord wgsCoord, GCoord[] coord) {
		coord[0] = new GCoord(wgsCoord.x, wgsCoord.y);
		return OK;
	}

	/** Great-circle distance in metres. */
	@Implementation
	protected static int native_GDMID_CalcDistance(int x1, int y1, int x2, int y2, int[] pnResult) {
		pnResult[0] = distance(x1, y1, x2, y2);
		return OK;
	}

	static int distance(int x1, int y1, int x2, int y2) {
		double lat1 = Math.toRadians(y1 / 1e6);
		double lat2 = Math.toRadians(y2 / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((x2 - x1) / 1e6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(a))));
	}

	// ---- parameters

	@Implementation
	protected static int native_GDMID_Configs_PutInt(int wItem, int nValue) {
		params.put(wItem, nValue);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_PutBoolean(int wItem, boolean bValue) {
		params.put(wItem, bValue);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_PutRect(int iItem, int nLeft, int nTop, int nRight, int nBottom) {
		params.put(iItem, new GRect(nLeft, nTop, nRight, nBottom));
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_PutCoord(int wItem, int nLong, int nLat) {
		params.put(wItem, new GCoord(nLong, nLat));
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_PutSize(int iItem, int nWidth, int nHeight) {
		GSize size = new GSize();
		size.cx = nWidth;
		size.cy = nHeight;
		params.put(iItem, size);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_GetInt(int iItem, int[] nValue) {
		Object value = params.get(iItem);
		if (value instanceof Integer) {
			nValue[0] = (Integer) value;
			return OK;
		}
		if (value instanceof Boolean) {
			nValue[0] = (Boolean) value ? 1 : 0;
			return OK;
		}
		return NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_Configs_GetBoolean(int wItem, boolean[] pValue) {
		Object value = params.get(wItem);
		if (value instanceof Boolean) {
			pValue[0] = (Boolean) value;
			return OK;
		}
		if (value instanceof Integer) {
			pValue[0] = (Integer) value != 0;
			return OK;
		}
		return NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_Configs_GetRect(int wItem, GRect[] pValue) {
		Object value = params.get(wItem);
		if (!(value instanceof GRect)) {
			return NO_DATA;
		}
		GRect rect = (GRect) value;
		pValue[0] = new GRect(rect.left, rect.top, rect.right, rect.bottom);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_GetCoord(int wItem, GCoord[] coord) {
		Object value = params.get(wItem);
		if (!(value instanceof GCoord)) {
			return NO_DATA;
		}
		coord[0] = new GCoord(((GCoord) value).x, ((GCoord) value).y);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Configs_GetSize(int wItem, GSize[] pValue) {
		Object value = params.get(wItem);
		if (!(value instanceof GSize)) {
			return NO_DATA;
		}
		GSize size = new GSize();
		size.cx = ((GSize) value).cx;
		size.cy = ((GSize) value).cy;
		pValue[0] = size;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SaveUserConfig() {
		return OK;
	}

	// ---- location

	@Implementation
	protected static int native_GDMID_SetLocData_GpsPos(byte carType, byte vaildflag, int x, int y, int nHeight,
			int nDir, int nSpeed, int lRetryTime, int nBreakTime) {
		hasCarPos = true;
		carX = x;
		carY = y;
		StandInGuidance.fix();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetLocData_GpsAzi(double dAzi, int lRetryTime) {
		gpsAzimuth = dAzi;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetLocData_GpsSpd(double dSpeed, int lRetryTime) {
		gpsSpeed = dSpeed;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetLocData_GpsAlt(double dAltitude, int lRetrySeconds) {
		gpsAltitude = dAltitude;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetLocData_GpsSataNum(int dwCount, int lRetryTime) {
		gpsSatellites = dwCount;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_SetLocData_GpsDate(int nYear, int nMonth, int nDay, int nHour, int nMinute,
			int dSeconds, int lRetryTime) {
		gpsDate = new int[] { nYear, nMonth, nDay, nHour, nMinute, dSeconds };
		return OK;
	}

	/** While guiding a new fix moves the car along the route (1); otherwise 0: nothing changed. */
	@Implementation
	protected static int native_GDMID_SetGpsCarLoc(int viewIndex) {
		return StandInGuidance.setGpsCarLoc();
	}

	@Implementation
	protected static boolean native_GDMID_CheckDeviate() {
		return false;
	}

	@Implementation
	protected static int native_GDMID_GetCarInfo(GCarInfo[] carInfo) {
		GCarInfo info = new GCarInfo();
		info.Coord = StandInGuidance.car();
		info.szRoadName = "";
		carInfo[0] = info;
		return OK;
	}

	/** Without a fix nValid is 0, and date and time are the device clock's. */
	@Implementation
	protected static int native_GDMID_GetGpsInfo(GGpsInfo[] gpsInfo) {
		GGpsInfo info = new GGpsInfo();
		info.nValid = hasCarPos ? 1 : 0;
		info.nSpeed = (int) gpsSpeed;
		info.nAzimuth = (int) gpsAzimuth;
		info.nAltitude = (int) gpsAltitude;
		info.nNumberOfSatellite = gpsSatellites;
		int[] d = gpsDate;
		if (d == null) {
			Calendar now = Calendar.getInstance();
			d = new int[] { now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
					now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
		}
		info.date = new GDate();
		info.date.year = (short) d[0];
		info.date.month = (byte) d[1];
		info.date.day = (byte) d[2];
		info.time = new GTime();
		info.time.hour = (byte) d[3];
		info.time.minute = (byte) d[4];
		info.time.second = (byte) d[5];
		gpsInfo[0] = info;
		return OK;
	}

	// ---- journey points and routes

	private static GPoi copy(GPoi src) {
		GPoi poi = new GPoi();
		poi.Coord = new GCoord(src.Coord.x, src.Coord.y);
		poi.szName = src.szName;
		poi.szAddr = src.szAddr;
		poi.szTel = src.szTel;
		poi.lAdminCode = src.lAdminCode;
		poi.lCategoryID = src.lCategoryID;
		poi.lNaviLat = src.lNaviLat;
		poi.lNaviLon = src.lNaviLon;
		poi.stPoiId = src.stPoiId;
		return poi;
	}

	@Implementation
	protected static int native_GDMID_AddJourneyPoint(int eType, GPoi poi, int nParam) {
		if (eType < 0 || eType >= journey.length || poi == null || poi.Coord == null) {
			return INVALID_PARAM;
		}
		journey[eType] = copy(poi);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_DelJourneyPoint(int ePeocess) {
		if (ePeocess < 0 || ePeocess >= journey.length) {
			return INVALID_PARAM;
		}
		journey[ePeocess] = null;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_ClearJourneyPoint() {
		journey = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
		return OK;
	}

	/** Every slot is filled; a slot without a point holds a point at (0, 0). */
	@Implementation
	protected static int native_GDMID_GetJourneyPoint(GPoi[] pPois) {
		for (int i = 0; i < journey.length && i < pPois.length; i++) {
			pPois[i] = journey[i] != null ? copy(journey[i]) : new GPoi();
		}
		return OK;
	}

	/**
	 * The points of the route being guided, or of the last one calculated; unused slots stay null.
	 * While guiding, the journey starts at the car.
	 */
	@Implementation
	protected static int native_GDMID_GetCurrentJourneyPoint(GPoi[] JourneyPoint) {
		Route route = findRoute(guideRouteId);
		if (route == null) {
			return NO_ROUTE;
		}
		for (int i = 0; i < route.points.length; i++) {
			JourneyPoint[i] = route.points[i] != null ? copy(route.points[i]) : null;
		}
		if (guiding) {
			JourneyPoint[0] = new GPoi();
			JourneyPoint[0].Coord = StandInGuidance.car();
		}
		return OK;
	}

	@Implementation
	protected static int native_GDMID_BindRoad() {
		return OK;
	}

	/**
	 * One route from the start point (the car position for a recalculation or when no start is
	 * set) through the set via points to the goal; its length is the sum of the legs' distances.
	 */
	@Implementation
	protected static int native_GDMID_StartRouteCalculation(boolean bMultiRoute, int[] phGuideRoute,
			int[] pnRouteCount, boolean bRecal) {
		pnRouteCount[0] = 0;
		GPoi[] points = new GPoi[journey.length];
		for (int i = 0; i < journey.length; i++) {
			points[i] = journey[i] != null ? copy(journey[i]) : null;
		}
		int goal = GJourneyPointType.GJOURNEY_GOAL.ordinal();
		if (points[goal] == null) {
			return NO_ROUTE;
		}
		if (bRecal || points[0] == null) {
			GPoi start = new GPoi();
			start.Coord = new GCoord(carX, carY);
			points[0] = start;
		}
		int length = 0;
		GPoi last = points[0];
		for (int i = 1; i <= goal; i++) {
			if (points[i] != null) {
				length += distance(last.Coord.x, last.Coord.y, points[i].Coord.x, points[i].Coord.y);
				last = points[i];
			}
		}
		if (length == 0) {
			return NO_ROUTE; // the goal lies on the start: no road leads there
		}
		Route route = new Route();
		route.id = nextRouteId++;
		route.points = points;
		route.length = length;
		StandInGuidance.routeCalculated(route);
		routes.clear();
		routes.add(route);
		guideRouteId = route.id;
		phGuideRoute[0] = route.id;
		pnRouteCount[0] = 1;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_AbortRouteCalculation() {
		return OK;
	}

	private static Route findRoute(int id) {
		for (Route route : routes) {
			if (route.id == id) {
				return route;
			}
		}
		return null;
	}

	@Implementation
	protected static int native_GDMID_GetGuideRouteList(int[] routeIDList, int count, int[] routeLen) {
		int n = 0;
		for (Route route : routes) {
			if (n < count && n < routeIDList.length) {
				routeIDList[n++] = route.id;
			}
		}
		routeLen[0] = n;
		return n > 0 ? OK : NO_ROUTE;
	}

	@Implementation
	protected static int native_GDMID_GetGuideRouteInfo(int nmax, GGuideRouteInfo[] pInfo) {
		if (routes.isEmpty()) {
			return NO_ROUTE;
		}
		GGuideRouteInfo info = new GGuideRouteInfo();
		info.bUseTMC = false;
		pInfo[0] = info;
		return OK;
	}

	/** The route's length and its time at AVERAGE_SPEED km/h; no road data gives tolls or lights. */
	@Implementation
	protected static int native_GDMID_GetPathStatisticInfo(int eWayType, boolean includeTurnCost,
			boolean includeTrafficCost, GPathStatisticList[] pInfo) {
		Route route = findRoute(eWayType);
		if (route == null) {
			return NO_ROUTE;
		}
		GPathStatisticInfo stat = new GPathStatisticInfo();
		stat.nTotalDis = route.length;
		stat.nTime = (int) Math.ceil(route.length / 1000d / AVERAGE_SPEED * 60d);
		GPathStatisticList list = new GPathStatisticList();
		list.pPathStat = new GPathStatisticInfo[] { stat };
		pInfo[0] = list;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GuideTheRoute(int nIndex) {
		if (findRoute(nIndex) == null) {
			return NO_ROUTE;
		}
		guideRouteId = nIndex;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_ChangeGuideRoute(int nId) {
		return native_GDMID_GuideTheRoute(nId);
	}

	@Implementation
	protected static int native_GDMID_DelGuideRoute(int nId) {
		Route route = findRoute(nId);
		if (route == null) {
			return NO_ROUTE;
		}
		routes.remove(route);
		if (guideRouteId == nId) {
			guideRouteId = 0;
			guiding = false;
		}
		return OK;
	}

	@Implementation
	protected static int native_GDMID_StartGuide(int eStrategy) {
		if (findRoute(eStrategy) == null) {
			return NO_ROUTE;
		}
		guideRouteId = eStrategy;
		guiding = true;
		StandInGuidance.start();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_StopGuide(boolean nIsYaw) {
		guiding = false;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_UpdateGuideRoadId() {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetGuideFlags(int[] nFlags) {
		return StandInGuidance.getGuideFlags(nFlags);
	}

	@Implementation
	protected static int native_GDMID_StartDemo() {
		if (findRoute(guideRouteId) == null) {
			return NO_ROUTE;
		}
		demoing = true;
		StandInGuidance.start();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_Demoing(int nIndex) {
		return StandInGuidance.demoing(nIndex);
	}

	@Implementation
	protected static int native_GDMID_ContinueDemo(int nIndex) {
		if (!demoing) {
			return NOT_START;
		}
		StandInGuidance.continueDemo(nIndex);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_StopDemo() {
		demoing = false;
		return OK;
	}

	// ---- user safety points

	@Implementation
	protected static int native_GDMID_AddUserSafeInfo(int nIndex, int nId, int lAdminCode, int eCategory, int nX,
			int nY, short nSpeed, short nAngle, String szName, short wYear, byte ucMonth, byte ucDay, byte ucHour,
			byte ucMinute, byte ucSecond) {
		GUserSafeInfo info = new GUserSafeInfo();
		info.nIndex = nIndex;
		info.nId = nId;
		info.lAdminCode = lAdminCode;
		info.eCategory = GSafeCategory.valueOf(eCategory);
		info.coord = new GCoord(nX, nY);
		info.nSpeed = nSpeed;
		info.nAngle = nAngle;
		info.szName = szName;
		info.Date = new GDate();
		info.Date.year = wYear;
		info.Date.month = ucMonth;
		info.Date.day = ucDay;
		info.Time = new GTime();
		info.Time.hour = ucHour;
		info.Time.minute = ucMinute;
		info.Time.second = ucSecond;
		safeInfos.add(info);
		return OK;
	}

	@Implementation
	protected static int native_GDMID_DelUserSafeInfo(int nIndex, int nId) {
		for (Iterator<GUserSafeInfo> it = safeInfos.iterator(); it.hasNext();) {
			GUserSafeInfo info = it.next();
			if (info.nIndex == nIndex && info.nId == nId) {
				it.remove();
				return OK;
			}
		}
		return NO_DATA;
	}

	private static boolean inCategory(GUserSafeInfo info, int eCategory) {
		return eCategory == GSafeCategory.GSAFE_CATEGORY_ALL.nativeValue
				|| (info.eCategory != null && info.eCategory.nativeValue == eCategory);
	}

	@Implementation
	protected static int native_GDMID_ClearUserSafeInfo(int eCategory) {
		for (Iterator<GUserSafeInfo> it = safeInfos.iterator(); it.hasNext();) {
			if (inCategory(it.next(), eCategory)) {
				it.remove();
			}
		}
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetUserSafeInfoList(int eCategory, GUserSafeInfoList[] pUserSafeInfo) {
		List<GUserSafeInfo> found = new ArrayList<GUserSafeInfo>();
		for (GUserSafeInfo info : safeInfos) {
			if (inCategory(info, eCategory)) {
				found.add(info);
			}
		}
		GUserSafeInfoList list = new GUserSafeInfoList();
		list.nNumberOfItem = found.size();
		list.pSafeInfo = found.toArray(new GUserSafeInfo[found.size()]);
		pUserSafeInfo[0] = list;
		return OK;
	}

	// ---- data on disk: <data>/overall, <data>/chn/overall, <data>/chn/<adcode>/

	private static String regionDir(int eRegionCode) {
		if (eRegionCode == GRegionCode.eREGION_CODE_CHN.nativeValue) {
			return "chn/";
		}
		if (eRegionCode == GRegionCode.eREGION_CODE_TWN.nativeValue) {
			return "twn/";
		}
		return "";
	}

	private static String dir(String path) {
		return path.endsWith("/") ? path : path + "/";
	}

	@Implementation
	protected static int native_GDMID_CheckResource(String psResID, boolean[] nExist) {
		nExist[0] = psResID != null && new File(psResID).exists();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_CheckAdareaData(String szWorkPath, int eRegionCode, int nAdCode,
			boolean[] bExist) {
		String name = nAdCode == 0 ? "overall" : String.valueOf(nAdCode);
		bExist[0] = new File(dir(szWorkPath) + regionDir(eRegionCode) + name).exists();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetAdareaDataStatus(String szWorkPath, int eAdCode, boolean[] bStatus) {
		bStatus[0] = new File(dir(szWorkPath) + "chn/" + eAdCode).isDirectory();
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetAdareaDirList(String szWorkPath, int eAdCode, int nBufSize,
			GDataDirInfo[] dirInfoHeaderBuf) {
		GDataDirInfo info = new GDataDirInfo();
		info.szDir = "chn/" + eAdCode + "/";
		dirInfoHeaderBuf[0] = info;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_InitData(String dataPath) {
		return new File(dir(dataPath) + "overall").exists() ? OK : NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_UninitData() {
		return OK;
	}

	/** Admin codes 71xxxx lie in Taiwan, every other one in mainland China. */
	@Implementation
	protected static int native_GDMID_GetCountryAreaCode(int nX, int nY, int[] pCode) {
		pCode[0] = nX / 10000 == 71 ? GRegionCode.eREGION_CODE_TWN.nativeValue
				: GRegionCode.eREGION_CODE_CHN.nativeValue;
		return OK;
	}

	/**
	 * The stand-in's own version for the engine core. A map data version comes from the data on
	 * disk: the first line of the file "version" in <data>/overall (the whole map) or in
	 * <data>/chn/<adcode> (a city; pAreaCode is the data path followed by the admin code).
	 * An admin area is a <data>/chn/<adcode> folder; its name is the first line of the file "name"
	 * in it (the stand-in's own format); the admin-area calls get no path and read the app's data
	 * folder, NAVIDATA + "data/".
	 */
	@Implementation
	protected static int native_GDMID_GetVersion(int eDataType, int eAdaLevel, String pAreaCode,
			GVersion[] pVersionInfo) {
		String text = null;
		if (eDataType == GVersionID.GVERSION_ID_NAVI_CORE.ordinal()) {
			text = "V7.0";
		} else if (pAreaCode != null && eDataType == GVersionID.GVERSION_ID_DATA_GLOBAL.ordinal()) {
			text = firstLine(new File(dir(pAreaCode) + "overall/version"));
		} else if (pAreaCode != null && eDataType == GVersionID.GVERSION_ID_DATA_CITY.ordinal()) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?)(\\d+)$").matcher(pAreaCode);
			if (m.matches()) {
				text = firstLine(new File(dir(m.group(1)) + "chn/" + m.group(2) + "/version"));
			}
		}
		if (text == null) {
			return NO_DATA;
		}
		GVersion version = new GVersion();
		version.szVersion = text;
		pVersionInfo[0] = version;
		return OK;
	}

	private static String firstLine(File file) {
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(file))) {
			String line = in.readLine();
			return line == null ? null : line.trim();
		} catch (java.io.IOException e) {
			return null;
		}
	}

	@Implementation
	protected static int native_GDMID_SetCurAdarea(int nAdareaId) {
		StandInMapData.curAdarea = nAdareaId;
		return OK;
	}

	// ---- a city's databases: the <data>/chn/<adcode> folder. The stand-in keeps no file open, so
	// preparing an update (the app then swaps the folder) and finishing it have nothing to release
	// or reload; deleting removes the folder. The local (Loc) databases live in the same folder.

	@Implementation
	protected static int native_GDMID_PrepareUpdateCityDB(int eAdcode, int eDbType) {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_LocPrepareUpdateCityDB(int nAdCode, int eDbType) {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_UpdateCityDBFinished(int cityID, int eDbType) {
		return new File(adareaRoot() + cityID).isDirectory() ? OK : NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_LocUpdateCityDBFinished(int nAdCode, int eDbType) {
		return new File(adareaRoot() + nAdCode).isDirectory() ? OK : NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_DeleteCityDB(int eAdcode, int eDbType) {
		File city = new File(adareaRoot() + eAdcode);
		if (!city.isDirectory()) {
			return NO_DATA;
		}
		com.autonavi.xmgd.utility.Tool.deleteFile(city);
		return city.exists() ? FAILED : OK;
	}

	@Implementation
	protected static int native_GDMID_LocDeleteCityDB(int nAdCode, int eDbType) {
		return OK;
	}

	// ---- what only map data could answer

	@Implementation
	protected static int native_GDMID_GetAdareaWithDataList(int adaLevel, GAdareaList[] adareaList, int mainAdcode) {
		return NO_DATA;
	}

	/**
	 * The admin areas under nAdCode, from the <data>/chn/<adcode> folders: under 0 the provinces
	 * (codes xx0000), under a province the province itself first, then the other codes that start
	 * with its two digits, under any other code none; each with its spell (StandInMapData). Only
	 * areas with data are known, so both GAdareaDataFlag values list the same.
	 * The array holds exactly lNumberOfAdarea areas (search/CitySelect takes its length as the count).
	 */
	@Implementation
	protected static int native_GDMID_GetAdareaList(int nLevel, int nAdCode, GAdareaList[] t, int n) {
		List<GAdarea> areas = new ArrayList<GAdarea>();
		for (int code : adareaCodes()) {
			boolean under = nAdCode == 0 ? code % 10000 == 0
					: nAdCode % 10000 == 0 && code / 10000 == nAdCode / 10000;
			if (under) {
				GAdarea area = new GAdarea();
				area.lAdminCode = code;
				area.szAdminName = adareaName(code);
				area.szAdminSpell = StandInMapData.spell(code);
				areas.add(area);
			}
		}
		GAdareaList list = new GAdareaList();
		list.lNumberOfAdarea = areas.size();
		list.pAdarea = areas.toArray(new GAdarea[areas.size()]);
		t[0] = list;
		return OK;
	}

	/**
	 * Names from the area folders: the province (xx0000), the city (xxxx00) and the district (the
	 * code itself when it does not end in 00); a name not known is "". A province-level area with
	 * no other area under it (Beijing) is a city with no province above it. bHasData when the
	 * area's folder exists.
	 */
	@Implementation
	protected static int native_GDMID_GetAdareaInfoEx(int nAdCode, GAdareaInfoEx[] infoEx) {
		int prov = nAdCode / 10000 * 10000;
		int city = nAdCode / 100 * 100;
		boolean province = false;
		for (int code : adareaCodes()) {
			province |= code != prov && code / 10000 == prov / 10000;
		}
		GAdareaInfoEx info = new GAdareaInfoEx();
		info.szProvName = province ? adareaName(prov) : "";
		info.szCityName = city != prov ? adareaName(city) : province ? "" : adareaName(prov);
		info.szTownName = nAdCode != city ? adareaName(nAdCode) : "";
		info.bHasData = new File(adareaRoot() + nAdCode).isDirectory();
		infoEx[0] = info;
		return OK;
	}

	private static String adareaRoot() {
		return com.autonavi.xmgd.application.NaviApplication.NAVIDATA + "data/chn/";
	}

	static List<Integer> adareaCodes() {
		List<Integer> codes = new ArrayList<Integer>();
		String[] names = new File(adareaRoot()).list();
		if (names != null) {
			java.util.Arrays.sort(names);
			for (String name : names) {
				if (name.matches("\\d+") && new File(adareaRoot() + name).isDirectory()) {
					codes.add(Integer.valueOf(name));
				}
			}
		}
		return codes;
	}

	private static String adareaName(int code) {
		String name = firstLine(new File(adareaRoot() + code + "/name"));
		return name != null ? name : "";
	}

	@Implementation
	protected static int native_GDMID_GetAdminCode(GCoordTel coordTel, int nBufSize, GAdminCode[] adminCode) {
		return StandInMapData.getAdminCode(coordTel, nBufSize, adminCode);
	}

	@Implementation
	protected static int native_GDMID_GetRoadInfoByCoord(int nGdx, int nGdy, GRoadInfo[] roadInfo) {
		return NO_DATA;
	}

	@Implementation
	protected static int native_GDMID_InitSearchCondition(GSearchCondition pSearchCondition) {
		return StandInMapData.initSearchCondition(pSearchCondition);
	}

	@Implementation
	protected static int native_GDMID_StartSearchPOI(GSearchCondition condition) {
		return StandInMapData.startSearchPOI(condition);
	}

	@Implementation
	protected static int native_GDMID_GetPOIResult(short nCat, short nCount, GPoiResult[] results) {
		return StandInMapData.getPOIResult(nCat, nCount, results);
	}

	@Implementation
	protected static int native_GDMID_GetPOICategoryList(int nCount,
			com.autonavi.xm.navigation.engine.dto.GPoiCategoryList[] results) {
		return StandInMapData.getPOICategoryList(nCount, results);
	}

	/** The callers pass the point's x and y in the two arguments. */
	@Implementation
	protected static int native_GDMID_RequestNearestPOI(int nMaxCnt, int nMaxDist) {
		return StandInMapData.requestNearestPOI(nMaxCnt, nMaxDist);
	}

	@Implementation
	protected static int native_GDMID_GetNearestPOI(GPoi[] pois) {
		return StandInMapData.getNearestPOI(pois);
	}

	/** The route's journey points in order: the start, the via points and the goal. */
	private static List<GPoi> pointsOf(Route route) {
		List<GPoi> points = new ArrayList<GPoi>();
		for (GPoi poi : route.points) {
			if (poi != null) {
				points.add(poi);
			}
		}
		return points;
	}

	/**
	 * While guiding or simulating: the next journey point along the guided route (StandInGuidance).
	 * No road data names the roads, so the next road is that point's name and the current one is empty.
	 */
	@Implementation
	protected static int native_GDMID_GetManeuverInfo(GManeuverInfo[] maneuverInfo) {
		return StandInGuidance.getManeuverInfo(maneuverInfo);
	}

	/**
	 * One maneuver for each journey point of the route (leave the start, reach each via point,
	 * reach the goal), each with the distance of the leg that follows it.
	 */
	@Implementation
	protected static int native_GDMID_GetManeuverTextList(int nIndex, GManeuverTextList[] textList) {
		Route route = findRoute(nIndex);
		if (route == null) {
			return NO_ROUTE;
		}
		List<GPoi> points = pointsOf(route);
		GManeuverTextList list = new GManeuverTextList();
		list.nNumberOfManeuver = points.size();
		list.pManeuverText = new GManeuverText[points.size()];
		for (int i = 0; i < points.size(); i++) {
			GPoi poi = points.get(i);
			GManeuverText text = new GManeuverText();
			text.nID = i;
			text.szDescription = poi.szName != null ? poi.szName : "";
			text.Coord = new GCoord(poi.Coord.x, poi.Coord.y);
			text.stObjectId = new GObjectId();
			if (i + 1 < points.size()) {
				GCoord next = points.get(i + 1).Coord;
				text.nNextDis = distance(poi.Coord.x, poi.Coord.y, next.x, next.y);
			}
			list.pManeuverText[i] = text;
		}
		textList[0] = list;
		return OK;
	}

	/** The route's straight legs: one road a journey point, from the start to the goal. */
	@Implementation
	protected static int native_GDMID_GetGuideRoadList(int lagID, boolean bComplete, GGuideRoadList[] roadList) {
		Route route = findRoute(lagID);
		if (route == null) {
			return NO_ROUTE;
		}
		List<com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo> roads = new ArrayList<com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo>();
		int done = 0;
		GPoi last = null;
		for (GPoi p : route.points) {
			if (p == null) {
				continue;
			}
			if (last != null) {
				done += distance(last.Coord.x, last.Coord.y, p.Coord.x, p.Coord.y);
			}
			com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo road = new com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo();
			road.nID = roads.size();
			road.lLon = p.Coord.x;
			road.lLat = p.Coord.y;
			road.pzCurRoadName = p.szName;
			road.nDisFromCar = done;
			road.nTotalRemainDis = route.length - done;
			roads.add(road);
			last = p;
		}
		GGuideRoadList list = new GGuideRoadList();
		list.nNumberOfRoad = roads.size();
		list.pGuideRoadInfo = roads.toArray(new com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo[0]);
		roadList[0] = list;
		return OK;
	}

	@Implementation
	protected static int native_GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] pInfo) {
		return StandInGuidance.getHighwayManeuverInfo(pInfo);
	}

	@Implementation
	protected static int native_GDMID_GetZoomViewObject(com.autonavi.xm.navigation.engine.dto.GZoomObject[] objects) {
		return StandInGuidance.getZoomViewObject(objects);
	}

	@Implementation
	protected static int native_GDMID_CloseZoomView() {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_AddDetourRoad(int sectionIndex, byte viewLayId, byte unRev, short szAdareaID,
			int unMeshID, int unObjectID, int unRev2, int gx, int gy, int exceptionTypeCustomType,
			long wExceptionTypeRu, long extraLowBits, String name) {
		return StandInGuidance.addDetourRoad(gx, gy);
	}

	@Implementation
	protected static int native_GDMID_GetGuideRouteCityInfo(int nIndex, int eRouteType, int eAdalevel,
			com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo[] cityInfo) {
		return StandInGuidance.getGuideRouteCityInfo(nIndex, cityInfo);
	}

	@Implementation
	protected static boolean native_GDMID_TMC_IsSupport() {
		return true;
	}

	@Implementation
	protected static boolean native_GDMID_TMC_IsShow() {
		return StandInGuidance.tmcIsShow();
	}

	@Implementation
	protected static int native_GDMID_TMC_Prepare() {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_TMC_Release() {
		return OK;
	}

	@Implementation
	protected static int native_GDMID_TMC_SelectCity(int[] pCityIDs) {
		return StandInGuidance.tmcSelectCity(pCityIDs);
	}
}
