package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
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
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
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
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaDataFlag;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IShowCrossLogic;

/**
 * 导航引擎底层接口
 */
public interface INaviBL {

    /**
     * 偏航回调
     */
    interface IDeviateCallback {
        void onDeviate();
    }

    /**
     * 地图操作结束回调
     */
    interface IMapOperateCallback {
        void onSetMapViewModeEnd(int hMapView);

        void onShowMapViewEnd(int hMapView, GMapViewType eViewType);

        void onZoomEnd(int hMapView);
    }

    /**
     * 算路结果回调
     */
    interface IRouteResultCallback {
        void GDBL_OnRouteCalculateResult(GStatus status, GCalRouteType eCalRouteType);
    }

    /**
     * 全览动画结束回调
     */
    interface IViewToOverviewCallback {
        void onViewToOverviewEnd();
    }

    /**
     * 实时交通回调
     */
    interface GTmcCallback {
        void onLoginFailed();

        void onLoginNetError(int error);

        void onUpdateFailed();

        void onUpdateNetError(int error);

        void onUpdateSuccess();
    }

    /**
     * 模拟导航回调
     */
    interface IGDemoCallback {

        /**
         * 通知模拟导航当前导航状态 
         * @param demo 模拟导航状态 
         */
         void onDemoing(GStatus demo);
        
    }

    /** ************************************************************************
     *                            导航引擎初始化管理  
     ************************************************************************* */
    /**
     * @brief 导航引擎注册
     * @param GAppKey 导航引擎密钥
     * @return GStatus
     */
    GStatus GDBL_Register(String GAppKey);
    
    /**
     * @brief 设置自定义UUID
     * @param uuid 自定义UUID
     * @return GStatus
     */
    GStatus GDBL_SetCustomUUID(String uuid);
    
    /**
     * @brief 设置程序路径
     * @param path 程序路径
     * @param encode 编码
     * @return GStatus
     */
    GStatus GDBL_SetAppPath(String path,int encode);
    
    /**
     * @brief 用户验证
     * @return GStatus
     */    
    GStatus GDBL_IsValidateUser();
    
    /**
     * @brief 导航引擎启动
     * @param context Application环境
     * @param listener 声音回调
     * @return GStatus
     */
    GStatus GDBL_Startup(Context context,IGSoundCallback listener);
    
    /**
     * @brief 导航引擎终止
     * @return GStatus
     */
    GStatus GDBL_Cleanup();
    
    /**
     * @brief 保存用户配置列表
     * @return GStatus
     */
    public GStatus GDBL_SaveUserConfig();
   
    /** ************************************************************************
     *                            导航数据                                      
     ************************************************************************* */
    /**
     * @brief 开始搜索POI
     * @param searchCondition 搜索条件
     * @param retLanguage 语言类型
     * @param requestID 请求ID 
     * @return GStatus
     */
    GStatus GDBL_StartSearchPOI(GSearchCondition searchCondition,GLanguage retLanguage,int requestID);
    
    /**
     * @brief 终止当前的搜索操作
     * @return GStatus
     */
    GStatus GDBL_AbortSearchPOI();
    
    /**
     * @brief 获取当前POI搜索结果
     * @param searchCondition POI查询输入条件
     * @param searchResult 返回值结构体
     * @return GStatus
     */
    GStatus GDBL_GetPOIResult(GGetPoiInput searchCondition, GPoiResult[] searchResult);

    /**
     * @brief 查询指定城市POI类别列表
     * @param nCityId 城市id
     * @param poiCategoryList 返回值结构体
     * @return GStatus
     */
    GStatus GDBL_GetPOICategoryList(int nCityId, GPoiCategoryList[] poiCategoryList);
    
    /**
     * @brief 获取最近的POI
     * @param poi 返回值
     * @return GStatus
     */
    GStatus GDBL_GetNearestPOI(GPoi[] poi);

    /**
     * @brief 设置轨迹线路信息
     * @return GStatus
     */
    GStatus GDBL_SetTrackLineInfo(GTrackLineInfo[] pTrackLineInfo,int nTrackLineNum,  GRect r);
    
    /**
     * @brief 向导航引擎直接请求POI最近点
     * @param language 语言类型
     * @param gcoord 搜索中心点的坐标
     * @return GStatus
     */
    public GStatus GDBL_RequestNearestPOI(GLanguage language, GCoord gcoord);
    
    /**
     * @brief 获取POI最近点
     */
    public NaviPoi GDBL_FindNearestPOI(GLanguage language, GCoord gcoord);
    
    /**
     * @brief 设置POI查询回调
     * @return GStatus
     */
    public GStatus GDBL_SetSearchCallback(NaviBLImpl.GPoiCallback callback);

    /*-----------------------------------------------------------------------------
     *                          Journey Point接口    
     *-----------------------------------------------------------------------------*/
    /**
     * @brief 增加Point位置起点、终点、途经点
     * @param pointType 附加点类型
     * @param poi 请求的输入点
     * @return GStatus
     */
    GStatus GDBL_AddJourneyPoint(GJourneyPointType pointType, GPoi poi);
    
    /**
     * @brief 清空Point位置
     * @return GStatus
     */
    GStatus GDBL_ClearJourneyPoint();
    
    /**
     * @brief 获取JourneyPoint位置
     * @param pPoi 返回值 
     * @return GStatus
     */
    GStatus GDBL_GetJourneyPoint(GPoi[] pPoi);
    
    /**
     * @brief 获取当前JourneyPoint位置
     * @param pPoi 返回值 
     * @return GStatus
     */
    GStatus GDBL_GetCurrentJourneyPoint(GPoi[] pPoi);
    
    /**
     * @brief 删除JourneyPoint位置
     * @param pointType JourneyPoint类型 
     * @return GStatus
     */
    GStatus GDBL_DelJourneyPoint(GJourneyPointType pointType);
    
    /* *****************************************************************************
     *                            路径计算管理  
     **************************************************************************** */
    /**
     * @brief 开始路径计算
     * @param calRoute 计算方式
     * @return GStatus
     */
    GStatus GDBL_StartRouteCalculation(GCalRouteType calRoute);
    
    /**
     * @brief 停止路径计算
     * @return GStatus
     */
    GStatus GDBL_AbortRouteCalculation();
    /* *****************************************************************************
     *                            导航引导管理  
     *****************************************************************************  */
    /**
     * @brief 进入指定线路的导航状态
     * @param nRouteID 导航路线ID
     * @return GStatus
     */
    public GStatus GDBL_StartGuide(int nRouteID);
    /**
     * Takes a route id like GDBL_StartGuide. As with the other calls here, the outcome is reported
     * only through the returned GStatus, so callers must check it.
     */
    public GStatus GDBL_GuideTheRoute(int nRouteID);
    /**
     * Takes the same kind of route id as GDBL_StartGuide and GDBL_GuideTheRoute. Success is
     * reported only by the returned GStatus.
     */
    public GStatus GDBL_ChangeGuideRoute(int nRouteID);
    /**
     * @brief 停止当前导航状态
     * @return GStatus
     */
    public GStatus GDBL_StopGuide(boolean hideGuideString);
    
    /* ****************************************************************************
     *                           导航信息获取   
     ****************************************************************************  */
    
    /**
     * @brief 获取地图中心信息
     * @return GStatus
     */
    GStatus GDBL_GetMapCenterInfo(int nMapViewHandle, GMapCenterInfo[] mapCenterInfo);

    /* **************************************************************************
     *                          AOI区域查询  
     **************************************************************************** */
    /**
     * @brief 获取指定坐标所属的行政区域编码
     * @param gtCoord 所要查询的坐标
     * @param nLevel 要查询的行政区域等级
     * @param orAdminCode 返回值
     * @return GStatus
     */
    GStatus GDBL_GetAdminCode(GCoordTel gtCoord, int nLevel, GAdminCode[] orAdminCode);
    /**
     * @brief 设置当前城市
     * @return GStatus
     */
    public GStatus GDBL_SetCurAdarea(int cityId);
    
    /**
     * @brief 安装码查询
     * @param sCdma Cdma序列串
     * @param sBpsn 返回的安装码
     * @return GStatus
     */
    GStatus GDBL_GetInstallCode(String sCdma, String[] sBpsn);

    /* ****************************************************************************
     *                          定位管理
     **************************************************************************** */
    /**
     * @brief 设置定位数据
     * @param gdt 定位类型 
     * @param pData 定位数据 
     * @return GStatus
     */
    GStatus GDBL_SetLocData(GLocDataType gdt, Object pData);
    /**
     * @brief 设置定位精度的显示属性
     * @param rgbaFillColor 填充颜色
     * @param rgbaBorderColor 边框颜色
     * @param fBorderWidth 边框宽度
     * @return GStatus
     */
    GStatus GDBL_SetPositioningAccuracy(GRGBA rgbaFillColor,
            GRGBA rgbaBorderColor, float fBorderWidth);

    /* *************************************************************************
     *                            视图管理  
     ************************************************************************* */
    /**
     * @brief 创建与销毁视图
     * @return GStatus
     */
    GStatus GDBL_CreateView();
    /**
     * Pairs with GDBL_CreateView; the brief above covers both.
     */
    GStatus GDBL_DestroyView();
    
    /**
     * Unlike most methods here, this returns a plain int, not a GStatus. The caller supplies the
     * byte buffer and passes its size separately from the array.
     */
    int  GDBL_GetLocLogString(byte[] p_info,int size);
    /**
     * @brief 获取视图句柄
     * @param mapviewtype 视图类型
     * @param pnMapViewHandle 返回的视图句柄
     * @return GStatus
     */
    GStatus GDBL_GetMapViewHandle(GMapViewType mapviewtype,
            int[] pnMapViewHandle);
    
    /**
     * @brief 视图与总览模式转换
     * @param mapviewhandle 输入参数，视图id
     * @param viewparam 输入参数，概览参数
     * @param pHRet 输出参数，返回概览视图id
     * @return GStatus
     */
    GStatus GDBL_ViewToOverView(int mapviewhandle, GOverViewParams viewparam,
            int[] pHRet);
    
    /**
     * @brief 主地图视图显示 
     * @param mapviewtype 视图的类型
     * @param mapviewhandle 视图id
     * @param hBack 背景画布句柄
     * @param backRect 背景画布矩形
     * @return GStatus
     */
    GStatus GDBL_ShowMapView(GMapViewType mapviewtype, int mapviewhandle,
            int hBack, int backRect);
    
    /**
     * @brief 按比率缩放地图视图
     * @param mapviewhandle 视图id
     * @param x 缩放中心点坐标x
     * @param y 缩放中心点坐标y
     * @param dblDeltaScale 缩放比率，负数为缩小，正数为放大
     * @return GStatus  
     */   
    
    GStatus GDBL_SetScaleRate(GScaleRate gsr,
            int x, int y, double dblDeltaScale, int mapviewhandle);
    /**
     * @brief 缩放地图视图
     * @param mapviewhandle 视图句柄
     * @param zoom 缩放方向
     * @param zoomlevel 缩放级别  
     * @return GStatus   
     */

    GStatus GDBL_ZoomMapView(int mapviewhandle, GSetMapViewLevel zoom,
            GZoomLevel zoomlevel);
    
    /**
     * @brief 更新地图视图
     * @param mapviewhandle 视图id
     * @return GStatus
     */
    GStatus GDBL_RefreshMapView(int mapviewhandle);

    /**
     * @brief 刷新地图视图
     * @return GStatus
     */
    GStatus GDBL_RefreshMapView(boolean isRefresh);
    
    /**
     * @brief 恢复视图
     * @return GStatus
     */
    GStatus GDBL_RecoveryView(int[] mapviewhandles, int count);
    
    /**
     * @brief 移动地图视图
     * @param mapviewhandle 视图id
     * @param gmm 移动方向
     */
    GStatus GDBL_MoveMapView(int mapviewhandle, GMoveMap gmm);

    /**
     * @brief 旋转地图视图
     * @param mapviewhandle 视图id 
     * @param degree 旋转角度 
     */
    GStatus GDBL_RotateMapView(int mapviewhandle, double degree);

    /**
     * @brief 调整地图视图高度
     * @param mapviewhandle 视图id 
     * @param ele 调整值   
     */
    GStatus GDBL_AdjustMapViewElevation(int mapviewhandle, double ele);
    
    /**
     * @brief 设置地图视图模式
     * @param mapviewhandle 视图id
     * @param mapviewmode 视图模式
     */
    GStatus GDBL_SetMapViewMode(int mapviewhandle, GSetMapViewMode flag,
            GMapViewMode mapviewmode, boolean fClear);
    
    /**
     * @brief 获取地图视图信息
     * @param mapviewhandle 视图id 
     * @param pMapViewInfo 地图视图信息  
     */
    GStatus GDBL_GetMapViewInfo(int mapviewhandle, GMapViewInfo[] pMapViewInfo);
    
    /**
     * @brief 动态视图信息
     * @param mapviewhandle 视图id
     * @param index 显示层序号
     * @param type 显示信息的类型  
     * @param enable 显示信息的使能  
     */
    GStatus GDBL_DynamicView(int mapviewhandle, int index, GDynamicViewType type,
            boolean enable);

    
    /**
     * @brief 按点选范围选择元素
     * @param selectparam 选择框信息 
     * @param poilist 返回的poi列表 
     * @param counts 返回的poi数量  
     */
    GStatus GDBL_SelectElementsByHit(GSelectParam selectparam,
            GPoi[][] poilist, int[] counts);

    /**
     * @brief 设置要显示的自定义元素列表
     * @param plist 元素列表
     * @param counts 元素个数
     * @param picPlist 图片列表
     * @param imgCounts 图片个数
     */
    GStatus GDBL_SetGetElementList(GCustomElement[] plist, int counts,
            GBitmap[] picPlist, int imgCounts);
    
    /**
     * @brief 调整车标到指定的位置
     * @param mapviewhandle 视图句柄 
     * @param carxy 车标位置  
     */
    GStatus GDBL_AdjustCar(int mapviewhandle, GCoord carxy);
    
    /**
     * @brief 切换车标所在道路
     */
    GStatus GDBL_ChangeCarRoad(GObjectId roadId);
    
    /**
     * @brief 生成地图图像
     * @param gip 地图参数 
     * @param pData 地图数据  
     */
    GStatus GDBL_GetImage(GImageParam gip, GBitmap[] pData);
    
    /**
     * @brief 获取地图图像像素
     */
    GStatus GDBL_GetImagePixs(GMapImageType imageType, GImagePix[] pixs, int[] count);
    
    /**
     * @brief 设置自定义绘图回调与元素回调
     * @param callback 回调
     */
    public GStatus GDBL_SetDrawMapCB(IGDrawMapCallback callback);
    /**
     * Pairs with GDBL_SetDrawMapCB; the brief above covers both.
     */
    public GStatus GDBL_SetGetElementCB(IGCustomElementCallback callback);
    
    /**
     * @brief 坐标转换、计算两点之间距离的接口
     */
    
    GStatus GDBL_CoordConvert(int mapviewhandle, GCoordConvert convertType, GFCoord coordIn, GCoord coordOut);
    /**
     * The converted coordinate is written into CoordOut. The return value carries only the status.
     */
    GStatus GDBL_WGSToGDCoord(GCoord CoordIn, GCoord[] CoordOut);
    /**
     * The distance comes back as an int in the distance array. The return value carries only the
     * status.
     */
    GStatus GDBL_CalcDistance(GCoord StartCoord,
            GCoord DestCoord, int[] distance);
    
    /**
     * @brief 获取局部区域地址
     * @param flag 数据标志
     * @param level 输入列表等级（0[国家], 1[省],2[市], 3[县(区)]）
     * @param listOut 一个用来保存返回的区域列表
     * @param gdt 选取的特定区域
     * @return GStatus
     */
    GStatus GDBL_GetAdareaList(GAdareaDataFlag flag,  int level,
            GAdareaList[] listOut, GRegionCode gdt);
    
    /**
     * @brief 获取国家区域编码
     * @param countryId 国家id
     * @param level 输入列表等级（0[国家], 1[省],2[市], 3[县(区)]）
     * @param listOut 一个用来保存返回的区域列表
     * @return GStatus
     */
    GStatus GDBL_GetCountryAreaCode(int countryId, int level,
            GRegionCode[] listOut);
    /**
     * @brief 获取局部区域地址扩展信息
     * @param adareaId 区域id
     * @param adareaInfo 区域扩展信息
     * @return GStatus
     */
    GStatus GDBL_GetAdareaInfoEx(int adareaId,GAdareaInfoEx[] adareaInfo);
    
    
    /**
     * @brief 开始模拟导航
     */
    GStatus GDBL_StartDemo();
    
    /**
     * @brief 继续模拟导航
     */
    GStatus GDBL_ContinueDemo();
    
    /**
     * @brief 停止模拟导航
     */
    GStatus GDBL_StopDemo();
    
    /**
     * @brief 暂停模拟导航
     */
    GStatus GDBL_PauseDemo();
    
    /**
    * @brief 注册demo通知回调
     */
    void setCallback(INaviBL.IGDemoCallback pCallback);
    
    /* **************************************************************************
    *                            GPS管理  
    **************************************************************************** */
    /**
    * @brief 获取GPS信息
    * @param gpsinfo gps信息 
    * @return GStatus
    */
    GStatus GDBL_GetGPSInfo(GGpsInfo[] gpsinfo);
    /**
     * @brief 车标信息
     * @param carinfo 车标信息 
     * @return GStatus
     */
    GStatus GDBL_GetCarInfo(GCarInfo[] carinfo);
    
    /**
     * @brief 获取路线错误信息
     * @return GStatus
     */
    GStatus GDBL_GetRouteErrorInfo(GRouteErrorInfo[] routeErrInfo);

    /**
     * @brief 获取转向信息
     * @return GStatus
     */
    GStatus GDBL_GetManeuverInfo(GManeuverInfo[] maneuverInfo);

    /**
     * @brief 获取高速路口信息 
     * @return GStatus
     */
    GStatus getHighWayManeuverInfo(GHighWayManeuverInfo[] hwinfo);
    /**
     * @brief 通用参数设置 
     * @return GStatus
     */
    GStatus GDBL_SetParam(GParam param,Object value);
    
    /**
     * @brief 通用参数获取 
     * @return GStatus
     */
    GStatus GDBL_GetParam(GParam param,Object value[]);
    
    /**
     * @brief 获取路线信息 
     * @return GStatus
    */
    GStatus  GDBL_GetGuideRouteInfo(int RouteID,GGuideRouteInfo[] routeinfo);

    /**
     * @brief 获取矩形范围
     * @return GStatus
    */
    GStatus GDBL_GetRect(GParam param,GRect[] rect);
   /**
     * @brief 响应数据库加载完成事件 
     * @return GStatus
    */
    GStatus GDBL_UpdateCityDBFinished(int nCityId,GDbType updatetype);
    
    /**
     * @brief 准备加载数据库
     * @return GStatus
    */
    GStatus GDBL_PrepareUpdateCityDB(int nCityId,GDbType deletetype);
    
    /**
     * @brief 响应数据库加载完成事件 
     * @return GStatus
    */
    GStatus GDBL_LocUpdateCityDBFinished(int nCityId,GDbType updatetype);
    
    /**
     * @brief 准备加载数据库
     * @return GStatus
    */
    GStatus GDBL_LocPrepareUpdateCityDB(int nCityId,GDbType deletetype);
    
    /**
     * @brief 删除数据库 
     * @return GStatus
    */
    GStatus GDBL_DeleteCityDB(int nCityId,GDbType deletetype);
    /**
     * Same parameters as GDBL_DeleteCityDB; it follows the Loc pairs above, which mirror the other
     * calls with identical signatures.
     */
    GStatus GDBL_LocDeleteCityDB(int nCityId,GDbType deletetype);
    
    /**
     * @brief 打开关闭NMEA打印
     * @return GStatus
    */
    GStatus GDBL_DumpNMEA(boolean bOpen);
    /**
     * @brief 删除路线 
     * @return GStatus
    */
    GStatus GDBL_DelRoute(int nRouteID);
    
    /**
     * @brief 路径可视化
     * @return GStatus
    */
    GStatus GDBL_ShowRouteCross(IShowCrossLogic.IShowCrossEndListener listener, int iMapViewID,int iLineNum,int iLeftRightOffset,boolean flag,boolean clear);   
    /**
     * Returns a boolean, not a GStatus, so a failure cannot be told apart from false.
     */
    boolean GDBL_isShowRouteCross();
    
    /**
     * @brief 获取路径统计信息
     * @return GStatus
    */
    public GStatus GDBL_GetPathStatisticInfo(int nRouteId, boolean bLengthFlag, boolean bTimeFlag,
            GPathStatisticList[] info);
    /**
     * @brief 获取引导路线列表 
     * @return GStatus
    */
    GStatus GDBL_GetGuideRouteList(int[] nGuideRouteList, int nSize,int[] nValidSize);
    
    /**
     * @brief 获取引导道路列表
     * @return GStatus
    */
    GStatus GDBL_GetGuideRoadList(int nCategory, boolean bDrawnFlag,GGuideRoadList[] listOut);
    
    /**
     * @brief 获取设置的guide引导标志
     * @return GStatus
    */
    public GStatus GDBL_GetGuideFlags(int[] flags);
    
    /**
     * @brief 播报导航语音
     * @return GStatus
    */
    public GStatus GDBL_SpeakNaviSound();
    

    /**
     * The text list for mainRoadId is written into listOut; the return value is only the status.
     */
    public GStatus GDBL_GetManeuverTextList(int mainRoadId,GManeuverTextList[] listOut);
    /**
     * @brief  添加用户安全信息
     * @param info
     * @return GStatus
    */
    GStatus GDBL_AddUserSafeInfo( GUserSafeInfo info);
    /**
     * @brief  获取用户安全信息列表
     * @param type 类别
     * @param list 返回的列表
     * @return GStatus
    */
    GStatus GDBL_GetUserSafeInfoList(GSafeCategory type, GUserSafeInfoList[] list);
     /**
     * @brief  删除用户安全信息
     * @param category 用户安全信息大类型
     * @param index 删除小类中第几个 
     * @return GStatus
    */
    GStatus GDBL_DelUserSafeInfo( int category, int index);
    /**
     * @brief  删除一类用户安全信息
     * @param category 类别
     * @return GStatus
    */    
    GStatus GDBL_ClearUserSafeInfo( GSafeCategory category );

     /**
     * @brief  设置三维模式下楼块信息
     * @param  info
     * @return GStatus
    */    
    GStatus GDBL_SetBuildingRaiseInfo( GBuildRaiseInfo info );
    /**
     * @brief  获取缩放视图信息
     * @param  objects 返回的缩放视图对象
     * @return GStatus
    */   
    GStatus GDBL_GetZoomViewObject(GZoomObject objects[]);
    /**
     * @brief  关闭缩放视图
     * @return GStatus
    */      
    GStatus GDBL_CloseZoomView();
    
    /**
     * Takes no arguments and reports its outcome only through GStatus.
     */
    GStatus GDBL_GoToCCP();
    /**
     * @brief 获取调色板列表
     * @return GStatus
     */
    GStatus GDBL_GetPaletteList(boolean bSilient,GPaletteList[] listOut);
    
    /**
     * Returns the handle directly instead of through an int array, unlike GDBL_GetMapViewHandle,
     * and no status comes with it.
     */
    public int getCurrentHMapView();
    /**
     * Returns the view info directly, with no GStatus, unlike GDBL_GetMapViewInfo, which fills an
     * output array.
     */
    public GMapViewInfo getCurrentMapViewInfo();
    /**
     * Returns the type directly, with no status.
     */
    public GMapViewType getCurrentMapViewType();
    
    /**
     * Each add below has a matching remove that takes the same callback type.
     */
    void addRouteResultCallback(INaviBL.IRouteResultCallback callback);
    /**
     * Takes the same callback type as addRouteResultCallback.
     */
    void removeRouteResultCallback(INaviBL.IRouteResultCallback callback);
    /**
     * Takes the same callback type as removeMapOperateCallback.
     */
    void addMapOperateCallback(INaviBL.IMapOperateCallback callback);
    void removeMapOperateCallback(INaviBL.IMapOperateCallback callback);
    /**
     * Takes the same callback type as removeViewToOverviewCallback.
     */
    void addViewToOverviewCallback(INaviBL.IViewToOverviewCallback callback);
    void removeViewToOverviewCallback(INaviBL.IViewToOverviewCallback callback);
    /**
     * Takes the same callback type as removeDeviateCallback.
     */
    void addDeviateCallback(INaviBL.IDeviateCallback callback);
    void removeDeviateCallback(INaviBL.IDeviateCallback callback); 
    
    /**
     * A plain boolean query that returns no GStatus.
     */
    boolean GDBL_IsZooming();
    /**
     * A plain boolean query that returns no GStatus, like GDBL_IsZooming.
     */
    boolean GDBL_IsViewToOverViewRunning();
    
    /**
     * The result is written into pRoadInfo; the return value is only the status.
     */
    GStatus GDBL_GetRoadInfoByCoord(GCoord gtPosition, GRoadInfo[] pRoadInfo);
    /**
     * eSelectType is a plain int here, while most selectors in this interface are enum types.
     */
    GStatus GDBL_GetRoadAttr(GObjectId gotObjectID, int eSelectType, GRoadAttr[] pRoadAttr);
    
    /**
     * Returns a two-dimensional output array and a separate count in roadNum, the same shape
     * GDBL_SelectElementsByHit uses for its results.
     */
    GStatus GDBL_GetCarParallelRoads(GCarParallelRoad[][] pCarParallelRoad, int[] roadNum); 
    

/***************************************************************************
     *                         tmc信息  
     *************************************************************************** */
    public GStatus GDMID_SetDynamicFrameMax(int roadID, int roadPointIDMax);
    
    /**
     * Returns NaviBLImpl.Tmc, so this interface depends on that implementation type, as
     * GDBL_SetSearchCallback does with NaviBLImpl.GPoiCallback.
     */
    public NaviBLImpl.Tmc getTmc();
    
    /**
     * The road id here is a String, while route and road ids elsewhere in this interface are ints
     * or GObjectId.
     */
    GStatus GDBL_UpdateCloudAvoidInfo(String roadID);
    
    /**
     * Takes no arguments; the outcome is reported only through GStatus.
     */
    GStatus GDBL_UpdateGuideRoadId();

	/**
	 * Takes a single detour description object, not an array with a count.
	 */
	GStatus GDBL_AddDetourRoad(GDetourRoadInfo pDetourRoadInfo);
}
