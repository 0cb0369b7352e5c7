/*
 * Exposes the navigation engine's native library to Java as a flat set of static JNI entry points
 * for map views and drawing, POI search, configuration items, location sensor input, route
 * calculation and guidance, traffic data and area data. Each Java wrapper unpacks DTO fields into
 * primitive arguments, turns enum arguments into ints through ordinal() or nativeValue, and
 * converts most int results with GStatus.valueOf. Several wrappers return GD_ERR_INVALID_PARAM for
 * a null or empty array before reaching native code. Array parameters are passed through
 * unchanged. Natives without a wrapper are package-private, so other classes in this package call
 * them directly and handle the raw int. Apart from the MAX_JOURNEY_POINT constant, the class has
 * no fields.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.dto.CFGGetConfigData;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GDynamicViewParams;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * A native method is linked to the library by its class, name and parameter types, so renaming,
 * moving or re-typing any native declaration below needs a matching change on the native side.
 * Every enum passed by ordinal() also makes that enum's constant order part of the contract.
 */
public class NativeNaviMid {

	/**
	 * Minimum length GDMID_GetCurrentJourneyPoint demands of its output array. With the value 7,
	 * an array of length 7 or more reaches native code, while a null array or one of length 6 gets
	 * GD_ERR_INVALID_PARAM instead.
	 */
	public static final int MAX_JOURNEY_POINT = 7;

	/**
	 * Has no wrapper, so a caller in this package gets the raw int status and does any conversion
	 * itself.
	 */
	static native int native_GDMID_Register(String userAuth);

	private static native int native_GDMID_AdjustCar(int viewIndex, int nX, int nY, int reserved);

	/**
	 * Splits the pixel offset into its x and y fields before the call, so pixelMove must be
	 * non-null or this throws before native code runs.
	 */
	static GStatus GDMID_AdjustCar(int viewIndex, GCoord pixelMove, int reserved) {
		return GStatus
				.valueOf(native_GDMID_AdjustCar(viewIndex, pixelMove.x, pixelMove.y, reserved));
	}

	/**
	 * Takes two coordinate pairs as four ints plus an int array for the result; this declaration
	 * has no wrapper and no length check on pnResult.
	 */
	static native int native_GDMID_CalcDistance(int x1, int y1, int x2, int y2,
			int[] pnResult);

	private static native int native_GDMID_AdjustMapViewElevation(int viewIndex, double elevation);

	public static GStatus GDMID_AdjustMapViewElevation(int viewIndex, double elevation) {
		return GStatus.valueOf(native_GDMID_AdjustMapViewElevation(viewIndex, elevation));
	}

	private native static int native_GDMID_DynamicView(int viewIndex, int nFlag,
			int eDynamicViewType, int nIndex, int uTickCount);

	/**
	 * The dynamic-view type travels as its enum ordinal, so reordering that enum's constants
	 * changes the number native code receives; nIndex and uTickCount are copied from params as
	 * they stand, after nFlag.
	 */
	static GStatus GDMID_DynamicView(int viewIndex, int nFlag,
			GDynamicViewParams params) {
		return GStatus
				.valueOf(native_GDMID_DynamicView(viewIndex, nFlag,
						(params.euDynamicViewType.ordinal()),
						(params.nIndex), (params.uTickCount)));
	}

	private static native int native_GDMID_CheckAdareaData(String szWorkPath, int eRegionCode,
			int nAdCode, boolean[] bExist);

	/**
	 * Unlike the ordinal-based wrappers, the region code goes as the enum's own nativeValue, which
	 * does not depend on declaration order; the ad code and the bExist array follow unchanged.
	 */
	static GStatus GDMID_CheckAdareaData(String szWorkPath, GAdminCode adminCode,
			boolean[] bExist) {
		return GStatus.valueOf(native_GDMID_CheckAdareaData(szWorkPath,
				adminCode.euRegionCode.nativeValue, adminCode.nAdCode, bExist));
	}

	static native int native_GDMID_GetCountryAreaCode(int nX, int nY, int[] pCode);

	private static native int native_GDMID_SetBuildingRaiseInfo(int nIndex, double fCurRaise,
			double fDstRaise);

	/**
	 * Flattens the raise info into three arguments in the order index, current raise, target
	 * raise.
	 */
	static GStatus GDMID_SetBuildingRaiseInfo(GBuildRaiseInfo info) {
		return GStatus.valueOf(native_GDMID_SetBuildingRaiseInfo(info.nIndex, info.fCurRaise,
				info.fDstRaise));
	}

	static native int native_GDMID_BindRoad();

	static native int native_GDMID_StartSearchPOI(GSearchCondition condition);

	/**
	 * The search condition is passed whole rather than unpacked, and GDMID_InitSearchCondition
	 * further down takes the same type.
	 */
	public static GStatus GDMID_StartSearchPOI(GSearchCondition condition) {
		return GStatus.valueOf(native_GDMID_StartSearchPOI(condition));
	}

	static native int native_GDMID_AbortSearchPOI();

	static native int native_GDMID_GetPOICategoryList(int nCount, GPoiCategoryList[] results);

	static native int native_GDMID_GetPOIResult(short nCat, short nCount, GPoiResult[] results);

	/**
	 * Both limits go through without any range check here; the native it calls is declared near
	 * the end of the class, which Java permits.
	 */
	static GStatus GDMID_RequestNearestPOI(int nMaxCnt, int nMaxDist) {
		return GStatus.valueOf(native_GDMID_RequestNearestPOI(nMaxCnt, nMaxDist));
	}

	/**
	 * The GPoi array is handed over unchecked, unlike the guarded getters such as
	 * GDMID_GetGuideFlags.
	 */
	static GStatus GDMID_GetNearestPOI(GPoi[] pois) {
		return GStatus.valueOf(native_GDMID_GetNearestPOI(pois));
	}

	static native int native_GDMID_CreateView();

	static native int native_GDMID_DestroyView();

	private static native int native_GDMID_CheckResource(String psResID, boolean[] nExist);

	static GStatus GDMID_CheckResource(String psResID, boolean[] nExist) {
		return GStatus.valueOf(native_GDMID_CheckResource(psResID, nExist));
	}

	private static native int native_GDMID_SetTrackLineInfo(GTrackLineInfo[] findLines, int nCount,
			int nLeft, int nTop, int nRight, int nBottom);

	/**
	 * The rectangle is flattened to left, top, right, bottom. nCount travels separately from
	 * findLines, so nothing here ties it to the array's length.
	 */
	static GStatus GDMID_SetTrackLineInfo(GTrackLineInfo[] findLines, int nCount, GRect rect) {
		return GStatus.valueOf(native_GDMID_SetTrackLineInfo(findLines, nCount, rect.left,
				rect.top, rect.right, rect.bottom));
	}

	private static native int native_GDMID_SetGetElementCB(IGCustomElementCallback pFunc);

	/**
	 * The callback object is passed straight through; this class stores no reference to it.
	 */
	static GStatus GDMID_SetGetElementCB(IGCustomElementCallback pFunc) {
		return GStatus.valueOf(native_GDMID_SetGetElementCB(pFunc));
	}

	private static native int native_GDMID_SetGetElementList(GCustomElement ptCustomElement[],
			int nElementCount, GBitmap ptBitmap[], int nBitmapCount);

	private static native int native_GDMID_RecoveryView(int[] m, int viewindex);

	/**
	 * The int array comes first and the view index second, the reverse of most view calls in this
	 * class, which put the index first.
	 */
	static GStatus GDMID_RecoveryView(int[] m, int viewindex) {
		return GStatus.valueOf(native_GDMID_RecoveryView(m, viewindex));
	}

	private static native int native_GDMID_ViewToOverView(int viewIndex, int euType,
			int frontLeft, int frontTop, int frontRight, int frontBottom, int backLeft,
			int backTop, int backRight, int backBottom, boolean bWhole, int euMode, int pntLeft,
			int pntTop, int pntRight, int pntBottom, int[] m);

	/**
	 * Flattens three rectangles into twelve ints, each as left, top, right, bottom. The front
	 * rectangle comes first, then the back rectangle, then bWhole and the mode ordinal, and then
	 * the point rectangle. The type and mode both go by ordinal, and m is passed last, unchanged.
	 */
	static GStatus GDMID_ViewToOverView(int viewIndex, GOverViewParams viewParam, int[] m) {
		return GStatus.valueOf(native_GDMID_ViewToOverView(viewIndex, viewParam.euType.ordinal(),
				viewParam.stFrontRect.left, viewParam.stFrontRect.top,
				viewParam.stFrontRect.right, viewParam.stFrontRect.bottom,
				viewParam.stBackRect.left, viewParam.stBackRect.top,
				viewParam.stBackRect.right, viewParam.stBackRect.bottom,
				viewParam.bWhole, viewParam.euMode.ordinal(), viewParam.stPntRect.left,
				viewParam.stPntRect.top, viewParam.stPntRect.right,
				viewParam.stPntRect.bottom, m));
	}

	private static native int native_GDMID_AddUserSafeInfo(int nIndex, int nId, int lAdminCode,
			int eCategory, int nX, int nY, short nSpeed, short nAngle, String szName, short wYear,
			byte ucMonth, byte ucDay, byte ucHour, byte ucMinute, byte ucSecond);

	/**
	 * Spreads the record into fifteen primitives: index, id, admin code, the category's
	 * nativeValue, the coordinate's x and y, speed, angle, name, then year, month, day, hour,
	 * minute, second. info, its coord, Date and Time are all dereferenced here, so each must be
	 * non-null.
	 */
	public static GStatus GDMID_AddUserSafeInfo(GUserSafeInfo info) {
		return GStatus.valueOf(native_GDMID_AddUserSafeInfo(info.nIndex, info.nId,
				info.lAdminCode, info.eCategory.nativeValue, info.coord.x, info.coord.y,
				info.nSpeed, info.nAngle, info.szName, info.Date.year, info.Date.month,
				info.Date.day, info.Time.hour, info.Time.minute, info.Time.second));
	}

	private static native int native_GDMID_DelUserSafeInfo(int nIndex, int nId);

	/**
	 * A record is addressed by the pair of index and id, with no Java-side check of either.
	 */
	public static GStatus GDMID_DelUserSafeInfo(int nIndex, int nId) {
		return GStatus.valueOf(native_GDMID_DelUserSafeInfo(nIndex, nId));
	}

	private static native int native_GDMID_ClearUserSafeInfo(int eCategory);

	/**
	 * The category goes by nativeValue, like the one in GDMID_AddUserSafeInfo, so both calls use
	 * the same numbering.
	 */
	public static GStatus GDMID_ClearUserSafeInfo(GSafeCategory category) {
		return GStatus.valueOf(native_GDMID_ClearUserSafeInfo(category.nativeValue));
	}

	private static native int native_GDMID_GetUserSafeInfoList(int eCategory,
			GUserSafeInfoList[] pUserSafeInfo);

	public static GStatus GDMID_GetUserSafeInfoList(GSafeCategory category,
			GUserSafeInfoList[] pInfo) {
		// The check runs before category is touched. A null or empty array returns
		// GD_ERR_INVALID_PARAM even when category is null, and native code only ever receives an
		// array with at least one slot.
		if (pInfo == null || pInfo.length <= 0) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}

		return GStatus.valueOf(native_GDMID_GetUserSafeInfoList(category.nativeValue, pInfo));
	}


	private static native int native_GDMID_UpdateCloudAvoidInfo(String szMESELayerInfo);

	/**
	 * The string is passed unchanged, with no null or empty check here.
	 */
	public static GStatus GDMID_UpdateCloudAvoidInfo(String info) {
		return GStatus.valueOf(native_GDMID_UpdateCloudAvoidInfo(info));
	}

	private static native int native_GDMID_DrawMapView(int nViewIndex, int eAction);

	/**
	 * The view type is sent as its ordinal, the same encoding GDMID_PreDrawMapView,
	 * GDMID_GetMapViewHandle and GDMID_ShowMapView use, so all four rely on GMapViewType keeping
	 * its constant order.
	 */
	public static GStatus GDMID_DrawMapView(int index, GMapViewType eViewType) {
		int ret = native_GDMID_DrawMapView(index, eViewType.ordinal());
		return GStatus.valueOf(ret);
	}

	private static native int native_GDMID_PreDrawMapView(int nViewIndex, int eAction);

	public static GStatus GDMID_PreDrawMapView(int nViewIndex, GMapViewType eViewType) {
		int ret = native_GDMID_PreDrawMapView(nViewIndex, (eViewType.ordinal()));
		return GStatus.valueOf(ret);
	}

	static native int native_GDMID_Configs_SetAutoModeDayNight(int Mode);


	/**
	 * The Configs natives address a setting by an int item number. Getters take an array, and
	 * setters take the value itself, with coordinates, rectangles and sizes split into separate
	 * ints.
	 */
	static native int native_GDMID_Configs_GetBoolean(int wItem, boolean[] pValue);

	static native int native_GDMID_Configs_PutBoolean(int wItem, boolean bValue);

	static native int native_GDMID_Configs_GetSize(int wItem, GSize[] pValue);

	static native int native_GDMID_Configs_PutInt(int wItem, int nValue);

	static native int native_GDMID_Configs_GetCoord(int wItem, GCoord[] coord);

	static native int native_GDMID_Configs_PutCoord(int wItem, int nLong, int nLat);

	static native int native_GDMID_Configs_GetRect(int wItem, GRect[] pValue);

	/**
	 * The only Configs getter with a Java wrapper. A null or zero-length array yields
	 * GD_ERR_INVALID_PARAM without calling native code; otherwise the native status is converted.
	 */
	public static GStatus GDMID_Configs_GetRect(int wItem, GRect[] pValue) {
		return pValue != null && pValue.length > 0
				? GStatus.valueOf(native_GDMID_Configs_GetRect(wItem, pValue))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	static native int native_GDMID_Configs_GetString(int wItem, String[] szValue);


	static native int native_GDMID_SaveUserConfig();

	public static GStatus GDMID_ResetMapCtrlParam() {
		return GStatus.valueOf(native_GDMID_ResetMapCtrlParam());
	}

	private static native int native_GDMID_ResetMapCtrlParam();

	private static native int native_GDMID_MoveMapView(int viewIndex, int op, double deltaX,
			double deltaY);

	/**
	 * The operation is sent by its ordinal. The delta is read from deltaCoord's x and y and
	 * received by the native declaration as doubles.
	 */
	public static GStatus GDMID_MoveMapView(int viewIndex, GMoveMap moveMap) {
		return GStatus.valueOf(native_GDMID_MoveMapView(viewIndex, moveMap.eOP.ordinal(),
				moveMap.deltaCoord.x, moveMap.deltaCoord.y));
	}


	private static native int native_GDMID_SetGpsCarLoc(int viewIndex);

	/**
	 * Returns the raw int status rather than a GStatus, so callers must interpret the number
	 * themselves.
	 */
	public static int GDMID_SetGpsCarLoc(int viewIndex) {
		return native_GDMID_SetGpsCarLoc(viewIndex);
	}

	/**
	 * Has no wrapper; the centre is given as two map ints, the rate as a double and the maximum
	 * level as an int.
	 */
	static native int native_GDMID_SetScaleRate(int viewIndex, int lMapX, int lMapY,
			double nRate, int nMaxLevel);

	private static native int native_GDMID_MapViewZoomIn(int viewIndex, int x, int y);

	public static GStatus GDMID_MapViewZoomIn(int viewIndex, int x, int y) {
		return GStatus.valueOf(native_GDMID_MapViewZoomIn(viewIndex, x, y));
	}

	private static native int native_GDMID_MapViewZoomOut(int viewIndex, int x, int y);

	public static GStatus GDMID_MapViewZoomOut(int viewIndex, int x, int y) {
		return GStatus.valueOf(native_GDMID_MapViewZoomOut(viewIndex, x, y));
	}

	private static native int native_GDMID_MapViewZoomTo(int viewIndex, int eLevel, int x, int y);

	/**
	 * The level is already a plain int here, so no enum ordinal or nativeValue mapping takes
	 * place, unlike most view calls.
	 */
	public static GStatus GDMID_MapViewZoomTo(int viewIndex, int eLevel, int x, int y) {
		return GStatus.valueOf(native_GDMID_MapViewZoomTo(viewIndex,
				eLevel, x, y));
	}

	private static native int native_GDMID_SetMapViewMode(int viewIndex, int eMode, int eViewMode,
			int nParam1, int nParam2);

	/**
	 * A null eViewMode is sent as 0, the same number the first GMapViewMode constant's ordinal
	 * gives, so native code cannot tell the two apart. eMode has no such fallback and must be
	 * non-null.
	 */
	public static GStatus GDMID_SetMapViewMode(int viewIndex, GSetMapViewMode eMode,
			GMapViewMode eViewMode, int nParam1, int nParam2) {
		return GStatus.valueOf(native_GDMID_SetMapViewMode(viewIndex, eMode.ordinal(),
				eViewMode == null ? 0 : eViewMode.ordinal(), nParam1, nParam2));
	}

	private static native int native_GDMID_RotateMapView(int viewIndex, double dAngle);

	public static GStatus GDMID_RotateMapView(int viewIndex, double dAngle) {
		return GStatus.valueOf(native_GDMID_RotateMapView(viewIndex, dAngle));
	}

	private static native int native_GDMID_SetPositioningAccuracy(byte focusedR, byte focusedG,
			byte focusedB, byte focusedA, byte normalR, byte normalG, byte normalB, byte normalA,
			float thresholdDis);

	static GStatus GDMID_SetPositioningAccuracy(GRGBA nFocusedColorRGBA, GRGBA nNormalColorRGBA,
			float fThresholdDis) {
		// The two four-byte arrays only stage the colour components. The native call receives
		// eight separate bytes: the focused colour's r, g, b, a, then the normal colour's r, g, b,
		// a, followed by the distance threshold.
		byte[] focused = new byte[4];
		focused[0] = nFocusedColorRGBA.r;
		focused[1] = nFocusedColorRGBA.g;
		focused[2] = nFocusedColorRGBA.b;
		focused[3] = nFocusedColorRGBA.a;

		byte[] normal = new byte[4];
		normal[0] = nNormalColorRGBA.r;
		normal[1] = nNormalColorRGBA.g;
		normal[2] = nNormalColorRGBA.b;
		normal[3] = nNormalColorRGBA.a;

		return GStatus.valueOf(native_GDMID_SetPositioningAccuracy(focused[0], focused[1],
				focused[2], focused[3], normal[0], normal[1], normal[2], normal[3],
				fThresholdDis));
	}

	static native int native_GDMID_SetCurAdarea(int nAdareaId);

	/**
	 * pResOut is declared as Object[], so the declaration fixes no element type and this class
	 * does no conversion of the result.
	 */
	static native int native_GDMID_CoordConvert(int nInFormat, int nOutFormat,
			double resIn1, double resIn2, int nAdareaIDIn, int nAdareaIDOut, Object[] pResOut);

	/**
	 * Takes the input coordinate as an object and a GCoord array, and has no wrapper.
	 */
	static native int native_GDMID_WGSToGDCoord(GCoord wgsCoord, GCoord[] coord);

	private static native int native_GDMID_StartDemo();

	public static GStatus GDMID_StartDemo() {
		return GStatus.valueOf(native_GDMID_StartDemo());
	}

	private static native int native_GDMID_Demoing(int nIndex);

	/**
	 * Demoing and GDMID_ContinueDemo pass their index unchanged; GDMID_StartDemo and
	 * GDMID_StopDemo take no arguments.
	 */
	public static GStatus GDMID_Demoing(int nIndex) {
		return GStatus.valueOf(native_GDMID_Demoing(nIndex));
	}

	private static native int native_GDMID_ContinueDemo(int nIndex);

	public static GStatus GDMID_ContinueDemo(int nIndex) {
		return GStatus.valueOf(native_GDMID_ContinueDemo(nIndex));
	}

	private static native int native_GDMID_StopDemo();

	public static GStatus GDMID_StopDemo() {
		return GStatus.valueOf(native_GDMID_StopDemo());
	}


	/**
	 * The day or night flag and the palette array are passed unchecked; the native declaration
	 * follows the wrapper.
	 */
	static GStatus GDMID_GetPaletteList(boolean isNight, GPaletteList[] list) {
		return GStatus.valueOf(native_GDMID_GetPaletteList(isNight, list));
	}

	private static native int native_GDMID_GetPaletteList(boolean isNight, GPaletteList[] list);

	static native int native_GDMID_GetImage(int nBPP, int nWidth, int nHeight,
			GBitmap[] bitmap);

	/**
	 * Element and bitmap counts travel separately from their arrays, so nothing here checks that
	 * nElementCount or nBitmapCount fits the array lengths.
	 */
	static GStatus GDMID_SetGetElementList(GCustomElement ptCustomElement[], int nElementCount,
			GBitmap ptBitmap[], int nBitmapCount) {
		return GStatus.valueOf(native_GDMID_SetGetElementList(ptCustomElement, nElementCount,
				ptBitmap, nBitmapCount));
	}

	private static native boolean native_GDMID_TMC_IsSupport();

	/**
	 * Returns the native boolean directly, with no GStatus conversion, as GDMID_TMC_IsShow does.
	 */
	public static boolean GDMID_TMC_IsSupport() {
		return native_GDMID_TMC_IsSupport();
	}

	private static native boolean native_GDMID_TMC_IsShow();

	public static boolean GDMID_TMC_IsShow() {
		return native_GDMID_TMC_IsShow();
	}

	private static native int native_GDMID_TMC_Prepare();

	public static GStatus GDMID_TMC_Prepare() {
		return GStatus.valueOf(native_GDMID_TMC_Prepare());
	}

	private static native int native_GDMID_TMC_Release();

	public static GStatus GDMID_TMC_Release() {
		return GStatus.valueOf(native_GDMID_TMC_Release());
	}

	static native int native_GDMID_UpdateGuideRoadId();

	/**
	 * The native is package-private, so code in this package can also call it directly and get the
	 * raw int.
	 */
	public static GStatus GDMID_UpdateGuideRoadId() {
		return GStatus.valueOf(native_GDMID_UpdateGuideRoadId());
	}

	static native int native_GDMID_GetCarInfo(GCarInfo[] carInfo);

	/**
	 * The SetLocData natives feed positioning input to the engine one kind at a time. Most take a
	 * retry-time argument, and none has a Java wrapper, so callers handle the raw int status.
	 */
	static native int native_GDMID_SetLocData_GpsPos(byte carType, byte vaildflag, int x, int y,
			int nHeight, int nDir, int nSpeed, int lRetryTime, int nBreakTime);

	static native int native_GDMID_SetLocData_EcompassData(int nHead, double dValue,
			int lRetryTime);

	static native int native_GDMID_SetLocData_Dr(int nSpeed, int walkdir, int nLon, int nLat,
			int nEcompass, int lRetryTime, int np_week, int p_secondofweek);

	static native int native_GDMID_SetLocData_GpsDate(int nYear, int nMonth, int nDay, int nHour,
			int nMinute, int dSeconds, int lRetryTime);

	static native int native_GDMID_SetLocData_GpsDop(double dHDop, double dVDop, double dPDop,
			int lRetryTime);

	static native int native_GDMID_SetLocData_Acce3D(double dAcX, double dAcY, double dAcZ,
			int lRetryTime, int onlyFullXYZ);

	/**
	 * The x and y rates are scalar ints, while the z rate is passed as an int array.
	 */
	static native int native_GDMID_SetLocData_Gyro(int nGyroX, int nGyroY, int[] nGyroZ);

	static native int native_GDMID_SetLocData_GpsSataNum(int dwCount, int lRetryTime);

	/**
	 * The count is a short and the four short arrays are parallel, but nothing here checks that
	 * each holds nCount entries.
	 */
	static native int native_GDMID_SetLocData_GpsSataStd(short nCount, short[] SataInfo,
			short[] SataSNR, short[] SataElevation, short[] SataAzimuth, int lRetryTime);

	static native int native_GDMID_SetLocData_GpsStatus(byte bStatus, int lRetrySeconds);

	static native int native_GDMID_SetLocData_GpsMode(byte bMode, int lRetrySeconds);

	static native int native_GDMID_SetLocData_GpsAlt(double dAltitude, int lRetrySeconds);

	static native int native_GDMID_SetLocData_GpsAzi(double dAzi, int lRetryTime);

	static native int native_GDMID_SetLocData_GpsSpd(double dSpeed, int lRetryTime);

	static native int native_GDMID_SetLocData_GpsMistake(int dX, int uCarLoc);

	/**
	 * The buffer and its length are separate arguments with no Java-side comparison between them.
	 */
	static native int native_GDMID_SetLocData_GpsRawNmea(byte[] buffer, int nbuflen);

	static native int native_GDMID_SetLocData_Pulse(int nSpeed, int nCounts, int reserv);

	static native int native_GDMID_SetLocData_Empty();

	static native int native_GDMID_Cleanup();

	private static native int native_GDMID_StartGuide(int eStrategy);

	/**
	 * The strategy is a plain int rather than an enum, so the wrapper only converts the result.
	 */
	public static GStatus GDMID_StartGuide(int eStrategy) {
		return GStatus.valueOf(native_GDMID_StartGuide(eStrategy));
	}

	static native int native_GDMID_StopGuide(boolean nIsYaw);

	static native boolean native_GDMID_CheckDeviate();

	/**
	 * Start and end points travel as int arrays, and the walk and pass-by-all flags as booleans;
	 * there is no wrapper.
	 */
	static native int native_GDMID_StartRouteCalculation(boolean bWalk, int[] startPoint,
			int[] endPoint, boolean bPassByAllPoints);

	static native int native_GDMID_AbortRouteCalculation();

	static native int native_GDMID_GetPathStatisticInfo(int eWayType, boolean includeTurnCost,
			boolean includeTrafficCost, GPathStatisticList[] pInfo);

	private static native int native_GDMID_GetGuideFlags(int[] nFlags);

	/**
	 * A null or empty flags array returns GD_ERR_INVALID_PARAM without a native call; otherwise
	 * the array goes through unchanged.
	 */
	public static GStatus GDMID_GetGuideFlags(int[] nFlags) {
		return nFlags != null && nFlags.length > 0
				? GStatus.valueOf(native_GDMID_GetGuideFlags(nFlags))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	/**
	 * The id list, its count and the length array are passed separately, so the count is not tied
	 * to either array length.
	 */
	static native int native_GDMID_GetGuideRouteList(int[] routeIDList, int count, int[] routeLen);

	private static native int native_GDMID_AddGuideRoute(int nIndex);

	public static GStatus GDMID_AddGuideRoute(int nIndex) {
		return GStatus.valueOf(native_GDMID_AddGuideRoute(nIndex));
	}

	static native int native_GDMID_DelGuideRoute(int nId);

	/**
	 * The native is package-private as well, so the same deletion can be reached with or without
	 * GStatus conversion.
	 */
	public static GStatus GDMID_DelGuideRoute(int nId) {
		return GStatus.valueOf(native_GDMID_DelGuideRoute(nId));
	}

	static native int native_GDMID_ClearGuideRoute();

	static native int native_GDMID_RemoveGuideRoute(int nIndex);

	private static native int native_GDMID_GuideTheRoute(int nIndex);

	public static GStatus GDMID_GuideTheRoute(int nIndex) {
		return GStatus.valueOf(native_GDMID_GuideTheRoute(nIndex));
	}

	private static native int native_GDMID_ChangeGuideRoute(int nId);

	public static GStatus GDMID_ChangeGuideRoute(int nId) {
		return GStatus.valueOf(native_GDMID_ChangeGuideRoute(nId));
	}

	private native static int native_GDMID_GetGuideRouteCityInfo(int nIndex, int eRouteType,
			int eAdalevel, GGuideRouteCityInfo[] cityInfo);

	/**
	 * The route type is sent as its ordinal and the area level as its nativeValue, so only the
	 * route-type enum's constant order matters here.
	 */
	public static GStatus GDMID_GetGuideRouteCityInfo(int nIndex, GGuideRouteType eRouteType,
			GAdaLevel eAdalevel, GGuideRouteCityInfo[] cityInfo) {
		return GStatus.valueOf(native_GDMID_GetGuideRouteCityInfo(nIndex, eRouteType.ordinal(),
				eAdalevel.nativeValue, cityInfo));
	}

	private native static int native_GDMID_GetGuideRouteInfo(int nmax, GGuideRouteInfo[] pInfo);

	/**
	 * nmax travels independently of pInfo.length, and neither is checked here.
	 */
	public static GStatus GDMID_GetGuideRouteInfo(int nmax, GGuideRouteInfo[] pInfo) {
		return GStatus.valueOf(native_GDMID_GetGuideRouteInfo(nmax, pInfo));
	}

	private native static int native_GDMID_InitSearchCondition(GSearchCondition pSearchCondition);

	public static GStatus GDMID_InitSearchCondition(GSearchCondition pSearchCondition) {
		return GStatus.valueOf(native_GDMID_InitSearchCondition(pSearchCondition));
	}

	/**
	 * Data type and area level are raw ints, and the area code is a String; there is no wrapper.
	 */
	native static int native_GDMID_GetVersion(int eDataType, int eAdaLevel,
			String pAreaCode, GVersion[] pVersionInfo);

	private native static int native_GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] pInfo);

	public static GStatus GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] pInfo) {
		return GStatus.valueOf(native_GDMID_GetHighwayManeuverInfo(pInfo));
	}

	private native static int native_GDMID_GetMapObjectInfo(int nViewWidth,
			GMapViewInfo[] pMapViewInfo);

	public static GStatus GDMID_GetMapObjectInfo(int nViewWidth, GMapViewInfo[] pMapViewInfo) {
		return GStatus.valueOf(native_GDMID_GetMapObjectInfo(nViewWidth, pMapViewInfo));
	}

	private native static int native_GDMID_LocDeleteCityDB(int nAdCode, int eDbType);

	/**
	 * Every city DB wrapper, with or without the Loc prefix, sends the database type by ordinal
	 * together with an area code, so GDbType's constant order is part of the native contract.
	 */
	public static GStatus GDMID_LocDeleteCityDB(int nAdCode, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_LocDeleteCityDB(nAdCode, eDbType.ordinal()));
	}

	private native static int native_GDMID_LocPrepareUpdateCityDB(int nAdCode, int eDbType);

	public static GStatus GDMID_LocPrepareUpdateCityDB(int nAdCode, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_LocPrepareUpdateCityDB(nAdCode, eDbType.ordinal()));
	}

	private native static int native_GDMID_LocUpdateCityDBFinished(int nAdCode, int eDbType);

	public static GStatus GDMID_LocUpdateCityDBFinished(int nAdCode, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_LocUpdateCityDBFinished(nAdCode, eDbType.ordinal()));
	}

	private native static int native_GDMID_LocResetGpsInfo();

	static GStatus GDMID_LocResetGpsInfo() {
		return GStatus.valueOf(native_GDMID_LocResetGpsInfo());
	}

	private native static int native_GDMID_PrepareUpdateCityDB(int eAdcode, int eDbType);

	public static GStatus GDMID_PrepareUpdateCityDB(int eAdcode, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_PrepareUpdateCityDB(eAdcode, eDbType.ordinal()));
	}

	private native static int native_GDMID_DeleteCityDB(int eAdcode, int eDbType);

	public static GStatus GDMID_DeleteCityDB(int eAdcode, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_DeleteCityDB(eAdcode, eDbType.ordinal()));
	}

	/**
	 * Takes the Android Context and a path, and has no wrapper.
	 */
	native static int native_GDMID_Startup(Context context, String path);

	private native static int native_GDMID_TMC_CheckLoginData(byte[] pData, int dwDataLen);

	public static GStatus GDMID_TMC_CheckLoginData(byte[] pData, int dwDataLen) {
		// Only pData is checked for null or zero length. dwDataLen is passed as given and is not
		// compared with pData.length here.
		return pData != null && pData.length > 0
				? GStatus.valueOf(native_GDMID_TMC_CheckLoginData(pData, dwDataLen))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_TMC_GetDownloadSubUrl(int nType, boolean bFlag,
			String[] pUrl);

	public static GStatus GDMID_TMC_GetDownloadSubUrl(int nType, boolean bFlag, String[] pUrl) {
		// Only the URL array is guarded; nType and bFlag go through unchanged.
		return pUrl != null && pUrl.length > 0
				? GStatus.valueOf(native_GDMID_TMC_GetDownloadSubUrl(nType, bFlag, pUrl))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_TMC_GetFrequency(int[] pFrequency);

	public static GStatus GDMID_TMC_GetFrequency(int[] pFrequency) {
		return pFrequency != null && pFrequency.length > 0
				? GStatus.valueOf(native_GDMID_TMC_GetFrequency(pFrequency))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_TMC_GetLoginSubUrl(RTLogon logon, String[] pUrl);

	public static GStatus GDMID_TMC_GetLoginSubUrl(RTLogon logon, String[] pUrl) {
		// The logon object is passed whole and unchecked; only pUrl must be non-null and
		// non-empty.
		return pUrl != null && pUrl.length > 0
				? GStatus.valueOf(native_GDMID_TMC_GetLoginSubUrl(logon, pUrl))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_TMC_Update();

	public static GStatus GDMID_TMC_Update() {
		return GStatus.valueOf(native_GDMID_TMC_Update());
	}

	private native static int native_GDNET_CFG_ConfigParse(byte[] pData, int dwDataLen,
			CFGGetConfigData[] pConfigTYpe, int[] pMessageNum, String[] pVsersion,
			String[] pTypeTitle, String[] pUrl, String[] pPath, String[] pDate,
			String[] pExecute);

	public static GStatus GDNET_CFG_ConfigParse(byte[] pData, int dwDataLen,
			CFGGetConfigData[] pConfigTYpe, int[] pMessageNum, String[] pVsersion,
			String[] pTypeTitle, String[] pUrl, String[] pPath, String[] pDate,
			String[] pExecute) {
		// Passes the byte buffer, its length and eight arrays straight through, with none of the
		// null or length checks the TMC parsers do.
		return GStatus.valueOf(native_GDNET_CFG_ConfigParse(pData, dwDataLen, pConfigTYpe,
				pMessageNum, pVsersion, pTypeTitle, pUrl, pPath, pDate, pExecute));
	}

	private native static int native_GDMID_InitData(String dataPath);

	public static GStatus GDMID_InitData(String dataPath) {
		return GStatus.valueOf(native_GDMID_InitData(dataPath));
	}

	private native static int native_GDMID_UninitData();

	public static GStatus GDMID_UninitData() {
		return GStatus.valueOf(native_GDMID_UninitData());
	}

	private native static int native_GDMID_TMC_ParseDownloadedData(byte[] pData, int dwDataLen);

	/**
	 * Same guard as GDMID_TMC_CheckLoginData: pData must be non-null and non-empty, and dwDataLen
	 * is forwarded untouched.
	 */
	public static GStatus GDMID_TMC_ParseDownloadedData(byte[] pData, int dwDataLen) {
		return pData != null && pData.length > 0
				? GStatus.valueOf(native_GDMID_TMC_ParseDownloadedData(pData, dwDataLen))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_AddJourneyPoint(int eType, GPoi poi, int nParam);

	public static GStatus GDMID_AddJourneyPoint(GJourneyPointType eType, GPoi poi, int nParam) {
		// The point type goes by ordinal, the POI object whole and nParam unchanged.
		return GStatus.valueOf(native_GDMID_AddJourneyPoint(eType.ordinal(), poi, nParam));
	}

	native static int native_GDMID_DelJourneyPoint(int ePeocess);

	public static GStatus GDMID_DelJourneyPoint(GJourneyPointType ePeocess) {
		return GStatus.valueOf(native_GDMID_DelJourneyPoint(ePeocess.ordinal()));
	}

	native static int native_GDMID_GetJourneyPoint(GPoi[] pPois);

	/**
	 * Unlike GDMID_GetCurrentJourneyPoint, this wrapper applies no minimum-length check to pPois.
	 */
	public static GStatus GDMID_GetJourneyPoint(GPoi[] pPois) {
		return GStatus.valueOf(native_GDMID_GetJourneyPoint(pPois));
	}

	private native static int native_GDMID_GetRouteErrorInfo(GRouteErrorInfo[] pInfo);

	public static GStatus GDMID_GetRouteErrorInfo(GRouteErrorInfo[] pInfo) {
		return GStatus.valueOf(native_GDMID_GetRouteErrorInfo(pInfo));
	}
	
	private native static int native_GDMID_GetNearestPOI(GPoi[] pois);
	
	private native static int native_GDMID_GetLocLogString(byte[] pBuf, int nBufLen);

	/**
	 * Returns the raw int from native code rather than a GStatus; the buffer and its length are
	 * forwarded without a check.
	 */
	public static int GDMID_GetLocLogString(byte[] pBuf, int nBufLen) {
		return native_GDMID_GetLocLogString(pBuf, nBufLen);
	}
	
	private native static int native_GDMID_SetDynamicFrameMax(int nViewIndex, int iMax);

	static GStatus GDMID_SetDynamicFrameMax(int nViewIndex, int iMax) {
		return GStatus.valueOf(native_GDMID_SetDynamicFrameMax(nViewIndex, iMax));
	}
	
	private native static int native_GDMID_RequestNearestPOI(int nMaxCnt, int nMaxDist);
	
	private native static int native_GDMID_SpeakNaviSound();

	public static GStatus GDMID_SpeakNaviSound() {
		return GStatus.valueOf(native_GDMID_SpeakNaviSound());
	}
	
	/**
	 * Takes the rectangle already split into left, top, right, bottom, the same order
	 * GDMID_SetTrackLineInfo flattens to.
	 */
	native static int native_GDMID_Configs_PutRect(int iItem, int nLeft, int nTop, int nRight, int nBottom);
	
	native static int native_GDMID_ClearJourneyPoint();

	public static GStatus GDMID_ClearJourneyPoint() {
		return GStatus.valueOf(native_GDMID_ClearJourneyPoint());
	}
	
	/**
	 * Has no wrapper; takes a view index and a GMapCenterInfo array.
	 */
	native static int native_GDMID_GetMapViewCenterInfo(int nViewIndex, GMapCenterInfo[] info);
	
	private native static int native_GDMID_GetMapViewHandle(int eViewType, int[] handle);

	public static GStatus GDMID_GetMapViewHandle(GMapViewType eViewType, int[] handle) {
		return GStatus.valueOf(native_GDMID_GetMapViewHandle(eViewType.ordinal(), handle));
	}
	
	private native static int native_GDMID_TMC_SelectCity(int[] pCityIDs);

	/**
	 * A null or empty city id array returns GD_ERR_INVALID_PARAM before native code is reached.
	 */
	public static GStatus GDMID_TMC_SelectCity(int[] pCityIDs) {
		return pCityIDs != null && pCityIDs.length > 0
				? GStatus.valueOf(native_GDMID_TMC_SelectCity(pCityIDs))
				: GStatus.GD_ERR_INVALID_PARAM;
	}

	private native static int native_GDMID_GetCarParallelRoads(GCarParallelRoad[][] roads, int[] count);

	/**
	 * Takes a two-dimensional road array together with a count array; neither is checked here.
	 */
	static GStatus GDMID_GetCarParallelRoads(GCarParallelRoad[][] roads, int[] count) {
		return GStatus.valueOf(native_GDMID_GetCarParallelRoads(roads, count));
	}

	private native static int native_GDMID_ChangeCarRoad(GObjectId objectId);

	static GStatus GDMID_ChangeCarRoad(GObjectId objectId) {
		return GStatus.valueOf(native_GDMID_ChangeCarRoad(objectId));
	}
	
	private native static int native_GDMID_SetSoundCallback(IGSoundCallback pCallback);

	public static GStatus GDMID_SetSoundCallback(IGSoundCallback pCallback) {
		return GStatus.valueOf(native_GDMID_SetSoundCallback(pCallback));
	}
	
	private native static int native_GDMID_SelectElementsByHit(int viewType, int x, int y, int cusCommdType, GPoi[][] pois, int[] poiCount);

	/**
	 * The view type goes by ordinal but the command by nativeValue, and the hit position is split
	 * into x and y. The POI array and its count array are passed through unchanged.
	 */
	static GStatus GDMID_SelectElementsByHit(GSelectParam param, GPoi[][] pois, int[] poiCount) {
		return GStatus.valueOf(native_GDMID_SelectElementsByHit(param.eViewType.ordinal(),
				param.pos.x, param.pos.y, param.eCmd.nativeValue, pois, poiCount));
	}
	
	private native static int native_GDMID_UpdateCityDBFinished(int cityID, int eDbType);

	public static GStatus GDMID_UpdateCityDBFinished(int cityID, GDbType eDbType) {
		return GStatus.valueOf(native_GDMID_UpdateCityDBFinished(cityID, eDbType.ordinal()));
	}
	
	private native static int native_GDMID_ShowMapView(int eViewType, int aCount, int anIDs, int anPara);

	/**
	 * aCount, anIDs and anPara are all scalar ints forwarded as given after the view type's
	 * ordinal.
	 */
	public static GStatus GDMID_ShowMapView(GMapViewType eViewType, int aCount, int anIDs, int anPara) {
		return GStatus.valueOf(native_GDMID_ShowMapView(eViewType.ordinal(), aCount, anIDs, anPara));
	}
	
	private native static int native_GDMID_ViewCross(int unViewIndex, int ViewCrossIndex, boolean bFull3D, boolean bUpdated);

	/**
	 * The two booleans follow the view index and cross index, unchanged.
	 */
	public static GStatus GDMID_ViewCross(int unViewIndex, int ViewCrossIndex, boolean bFull3D, boolean bUpdated) {
		return GStatus.valueOf(native_GDMID_ViewCross(unViewIndex, ViewCrossIndex, bFull3D, bUpdated));
	}

	private native static int native_GDMID_CloseZoomView();

	static GStatus GDMID_CloseZoomView() {
		return GStatus.valueOf(native_GDMID_CloseZoomView());
	}

	private native static int native_GDMID_GetZoomViewObject(GZoomObject[] objects);

	public static GStatus GDMID_GetZoomViewObject(GZoomObject[] objects) {
		return GStatus.valueOf(native_GDMID_GetZoomViewObject(objects));
	}
	
	private native static int native_GDMID_GetRoadInfoByCoord(int nGdx, int nGdy, GRoadInfo[] roadInfo);

	/**
	 * Splits coord into x and y, so coord must be non-null.
	 */
	public static GStatus GDMID_GetRoadInfoByCoord(GCoord coord, GRoadInfo[] roadInfo) {
		return GStatus.valueOf(native_GDMID_GetRoadInfoByCoord(coord.x, coord.y, roadInfo));
	}
	
	private native static int native_GDMID_GetRoadAttr(GObjectId stObjectID, int nScale, GRoadAttr[] roadAttr);

	static GStatus GDMID_GetRoadAttr(GObjectId stObjectID, int nScale, GRoadAttr[] roadAttr) {
		return GStatus.valueOf(native_GDMID_GetRoadAttr(stObjectID, nScale, roadAttr));
	}
	
	private native static int native_GDMID_GetImagePixs(int type, GImagePix[] nativePixs, int[] pixsSize);

	/**
	 * The image type goes by ordinal, and both arrays are forwarded unchecked.
	 */
	public static GStatus GDMID_GetImagePixs(GMapImageType type, GImagePix[] nativePixs, int[] pixsSize) {
		return GStatus.valueOf(native_GDMID_GetImagePixs(type.ordinal(), nativePixs, pixsSize));
	}
	
	/**
	 * Neither this nor the maneuver-info native below has a wrapper, so both return raw ints to
	 * callers in this package.
	 */
	native static int native_GDMID_GetGuideRoadList(int lagID, boolean bComplete, GGuideRoadList[] roadList);

	static native int native_GDMID_GetManeuverInfo(GManeuverInfo[] maneuverInfo);

	private native static int native_GDMID_GetManeuverTextList(int nIndex, GManeuverTextList[] textList);

	public static GStatus GDMID_GetManeuverTextList(int nIndex, GManeuverTextList[] textList) {
		return GStatus.valueOf(native_GDMID_GetManeuverTextList(nIndex, textList));
	}
	
	private native static int native_GDMID_GetCurrentJourneyPoint(GPoi[] JourneyPoint);

	public static GStatus GDMID_GetCurrentJourneyPoint(GPoi[] JourneyPoint) {
		// Needs an array of at least MAX_JOURNEY_POINT slots. A length-7 array is passed to native
		// code, while null or a length-6 array returns GD_ERR_INVALID_PARAM without a call.
		return JourneyPoint != null && JourneyPoint.length >= MAX_JOURNEY_POINT
				? GStatus.valueOf(native_GDMID_GetCurrentJourneyPoint(JourneyPoint))
				: GStatus.GD_ERR_INVALID_PARAM;
	}
	
	private native static int native_GDMID_AddDetourRoad(int sectionIndex, byte viewLayId, byte unRev, short szAdareaID, int unMeshID, int unObjectID, int unRev2, int gx, int gy, int exceptionTypeCustomType, long wExceptionTypeRu, long extraLowBits, String name);

	public static GStatus GDMID_AddDetourRoad(GDetourRoadInfo info) {
		GStatus status;
		// A null info returns GD_ERR_INVALID_PARAM. stObjectId is not checked and is dereferenced
		// field by field below.
		if (info == null) {
			status = GStatus.GD_ERR_INVALID_PARAM;
		} else {
			// a missing coordinate is passed as (0, 0)
			int x = 0;
			int y = 0;
			if (info.Coord != null) {
				x = info.Coord.x;
				y = info.Coord.y;
			}
			// Object id fields go in the order u8LayerID, u8Rev, u16AdareaID, unMeshID,
			// unObjectID, unRev, then the coordinate and eOption's ordinal. The two long arguments
			// are always 0L from this wrapper, and the road name comes last.
			status = GStatus.valueOf(native_GDMID_AddDetourRoad(info.nIndex,
					info.stObjectId.u8LayerID, info.stObjectId.u8Rev, info.stObjectId.u16AdareaID,
					info.stObjectId.unMeshID, info.stObjectId.unObjectID, info.stObjectId.unRev,
					x, y, info.eOption.ordinal(), 0L, 0L, info.szRoadName));
		}
		return status;
	}
	
	private native static int native_GDMID_GetAdminCode(GCoordTel coordTel, int nBufSize, GAdminCode[] adminCode);

	public static GStatus GDMID_GetAdminCode(GCoordTel coordTel, int nBufSize, GAdminCode[] adminCode) {
		return GStatus.valueOf(native_GDMID_GetAdminCode(coordTel, nBufSize, adminCode));
	}
	
	private native static int native_GDMID_GetAdareaDataStatus(String szWorkPath, int eAdCode, boolean[] bStatus);

	/**
	 * Here the area code is a plain int, whereas GDMID_CheckAdareaData derives it from a
	 * GAdminCode.
	 */
	static GStatus GDMID_GetAdareaDataStatus(String szWorkPath, int eAdCode, boolean[] bStatus) {
		return GStatus.valueOf(native_GDMID_GetAdareaDataStatus(szWorkPath, eAdCode, bStatus));
	}
	
	private native static int native_GDMID_GetAdareaDirList(String szWorkPath, int eAdCode, int nBufSize, GDataDirInfo[] dirInfoHeaderBuf);

	/**
	 * nBufSize travels separately from dirInfoHeaderBuf, and nothing here compares them.
	 */
	static GStatus GDMID_GetAdareaDirList(String szWorkPath, int eAdCode, int nBufSize, GDataDirInfo[] dirInfoHeaderBuf) {
		return GStatus.valueOf(native_GDMID_GetAdareaDirList(szWorkPath, eAdCode, nBufSize, dirInfoHeaderBuf));
	}

	static native int native_GDMID_GetAdareaInfoEx(int nAdCode, GAdareaInfoEx[] infoEx);
	
	native static int native_GDMID_Configs_GetInt(int iItem, int[] nValue);
	
	static native int native_GDMID_IsValidateUser(String username, String osVersion, int uiAdareaId);

	static native int native_GDMID_GetInstallCode(String szInput, String[] szInstallCode);

	static native int native_GDMID_GetGpsInfo(GGpsInfo[] gpsInfo);

	static native int native_GDMID_GoToCCP();
	
	static native int native_GDMID_Configs_PutSize(int iItem, int nWidth, int nHeight);
	
	/**
	 * The level, the area code, the list array and the trailing int n go through with no wrapper.
	 */
	static native int native_GDMID_GetAdareaList(int nLevel, int nAdCode, GAdareaList[] t,
			int n);

	private static native int native_GDMID_GetAdareaWithDataList(int adaLevel,
			GAdareaList[] adareaList, int mainAdcode);

	/**
	 * The level and main area code are plain ints; only the result is converted.
	 */
	static GStatus GDMID_GetAdareaWithDataList(int adaLevel, GAdareaList[] adareaList,
			int mainAdcode) {
		return GStatus.valueOf(native_GDMID_GetAdareaWithDataList(adaLevel, adareaList, mainAdcode));
	}

	/**
	 * Takes the raw reading and a retry time like the other SetLocData natives, and has no
	 * wrapper.
	 */
	static native int native_GDMID_SetLocData_Temperature(int nRawData, int nRetyTime);

}
