package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.NaviSettingListener;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.controls.BitmapCache;
import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.observer.AppStateNotifier;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsManager;

import java.util.ArrayList;
import java.util.Locale;

public class MapLogicImpl extends LogicImpl implements IMapLogic {

    private static MapLogicImpl instance = null;

    private NaviPoi[] externalPoiList;

    ISearchRoute mISearchRoute;

    IMapLogic.IMapLogicCallback mLogicCallback = null;

    IMapLogic.IMapView mMapView = null;

    INaviLogic mNaviLogic = null;

    private ARLogic mARLogic = null;

    APSLogic mAPSLogic = null;

    boolean isSearchRoute = false;

    NaviPoi[] searchRouteResult = null;

    ArrayList<NaviPoi> routeSearchResult = new ArrayList<NaviPoi>();

    int searchRouteType = 20000; // 路线搜索类型

    private RouteSearchListener mRouteSearchListener = new RouteSearchListener(
            this);

    Object[] icons = new Object[2];

    Rect clickRect = new Rect(0, 0, 80, 80);

    private ManeuverItem[] mCrossTitleInfos;

    boolean isShowCross = false;

    private boolean shouldCount = false;

    private boolean isNeedShowGpsDlg = false;

    private boolean isNeedShowEludeInfo = true;

    private int routeManageCount = 8;

    // 是否定时关闭
    private boolean isTimerClose = false;

    private AvoidLogic mAvoidLogic;

    // 高速出入口信息
    private HighWay mHighWay = new HighWay(this);
    // 引擎设置回调
    private NaviSettingListener mNaviConfigCallback = new NaviConfigServiceCallBack(
            this);
    // 插件广播接收器
    private BroadcastReceiver mPluginReceiver = new PluginBroadCastReceiver(
            this);

    Context mContext;

    // 语音命令ID
    int mSpeechCommandId = 0;

    // 巡航的起点终点图标
    private Bitmap mRouteStartImage = null;
    private Bitmap mRouteEndImage = null;

    // 首次进入地图
    private boolean isFirstEnter = true;

    // 定位监听
    private LocationCallBack mLocationCallback = new LocationCallBack(this);
    // 事件监听
    EventListener mEventListener;
    // 引擎自定义元素回调
    IGCustomElementCallback pfnGetElement = new GetElementCallback(this);

    // 出口路口点群
    ArrayList<NaviPoi> listShowCross = null;


    private MapLogicImpl(Context context) {
        mContext = context;
        mNaviLogic = NaviLogic.shareInstance();
        mEventListener = new EventListener(this);
        AppStateNotifier.getInstance().addListener(mEventListener);
        mARLogic = new ARLogic(this, context);
        mAPSLogic = new APSLogic(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.plugin.installapk.speechcommand.sendaction");
        intentFilter.addAction("com.plugin.action.exit_app");
        intentFilter.addAction("com.plugin.action.restart_app");
        if (context != null) {
            //注册广播通知
            context.registerReceiver(mPluginReceiver, intentFilter);
        }
        // 设置规避道路信息
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "给引擎设置规避文件");
        }
        setAvoidPathToEngine();
        //注册路线周边搜索监听回调接口
        SearchByRouteLogic.getInstance(mContext).setListener(
                mRouteSearchListener);
        if (NaviSettings.getInstance() != null) {
            //注册引擎设置监听回调接口
            NaviSettings.getInstance().addListener(mNaviConfigCallback);
        }

        // 用户已登录时上传里程
        if (GDAccount_Global.isLogin && MileageManager.peekInstance() != null) {
            //上传用户里程
            MileageManager.peekInstance().uploadMileage(mApplication,
                    mContext);
        }

        if (mContext != null) {
            //起点图标
            mRouteStartImage = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.i_navi_map_routefrom_marker_flag);
            //终点图标
            mRouteEndImage = BitmapFactory.decodeResource(context
                    .getResources(),
                    R.drawable.i_navi_map_routeto_marker_flag);
        }

        if (LocationManager2.getInstance() != null) {
            //注册定位回调接口
            LocationManager2.getInstance()
                    .addLocationListener(mLocationCallback);
        }
        //注册自定义元素回调接口
        mNaviLogic.setGetElementCB(pfnGetElement);

    }

    public static MapLogicImpl createInstance(Context context) {
        if (instance == null) {
            instance = new MapLogicImpl(context);
        }

        return instance;
    }

    // 设置规避道路信息到引擎
    private void setAvoidPathToEngine() {
        if (mAvoidLogic == null) {
            mAvoidLogic = new AvoidLogic(this);
        }
        mAvoidLogic.setAvoidPathToEngine();
    }

    public static MapLogicImpl shareInstance() {
        return instance;
    }

    // 更新巡航elementcoord信息
    final ArrayList<GCustomElement> updateTraceSignals() {
        ArrayList<GCustomElement> elements = new ArrayList<GCustomElement>();
        if (mTraceSignCoords == null || mTraceSignCoords.length <= 0)
            return null;
        int len = mTraceSignCoords.length;
        elements.clear();;
        GFCoord gfCoord = null;
        for (int i = 0; i < len; i++) {
            gfCoord = mNaviLogic.geoToScreenCoord(mTraceSignCoords[i]);
            // Points whose screen x or y is not positive are dropped, so signs at or past the top
            // or left edge are not drawn.
            if (gfCoord != null && gfCoord.x > 0 && gfCoord.y > 0) {
                // The y position is lifted by half the icon height so the icon sits above the
                // point, e.g. a 40 px icon at y=300 is placed at y=280.
                elements.add(new GCustomElement(mBitmapIndex, (int) gfCoord.x,
                        (int) gfCoord.y - (mSignalBmpHeight >> 1)));
            }
        }
        return elements;
    }

    // 更新 巡航起点终点信息
    final ArrayList<GCustomElement> updateTraceStartEndPoint() {
        ArrayList<GCustomElement> elements = new ArrayList<GCustomElement>();
        if (mTraceStartEndCoords == null || mTraceStartEndCoords.length < 2)
            return null;
        // 获得起点图标的索引位置信息,缓存也放置起点图标
        BitmapCache.getInstance().addBitmap(MapIconCategory.ROUTE_START.id,
                mRouteStartImage);
        GBitmap topBitmap = BitmapCache.getInstance().getBitmap(
                MapIconCategory.ROUTE_START.id);
        int topBitmapId = BitmapCache.getInstance().indexOf(
                MapIconCategory.ROUTE_START.id);
        GFCoord coordOfStart = mNaviLogic
                .geoToScreenCoord(mTraceStartEndCoords[0]);
        if (coordOfStart != null) {
            elements.add(new GCustomElement(topBitmapId, (int) coordOfStart.x,
                    (int) (coordOfStart.y - (topBitmap.nHeight >> 1))));
        }
        // 获得终点图标的索引位置信息,缓存也放置终点图标
        BitmapCache.getInstance().addBitmap(MapIconCategory.ROUTE_END.id,
                mRouteEndImage);
        GBitmap middleBitmap = BitmapCache.getInstance().getBitmap(
                MapIconCategory.ROUTE_END.id);
        int middleBitmapId = BitmapCache.getInstance().indexOf(
                MapIconCategory.ROUTE_END.id);
        GFCoord coordOfend = mNaviLogic
                .geoToScreenCoord(mTraceStartEndCoords[1]);
        if (coordOfend != null) {
            elements.add(new GCustomElement(middleBitmapId, (int) coordOfend.x,
                    (int) (coordOfend.y - (middleBitmap.nHeight >> 1))));
        }

        return elements;
    }

    /**
     * 显示路线周边搜索结果
     */
    @Override
    public void addSearchRoute() {
        if (MapLogicImpl.shareInstance() == null || searchRouteResult == null
                || searchRouteResult.length == 0)
            return;

        // icons is shared by addSearchRoute, addShowCross and showMultiPois: slot 0 holds the
        // category or colour and slot 1 the bitmap, and each call overwrites both.
        icons[0] = RouteConfig.getRouteAroundType(searchRouteType);
        icons[1] = BitmapFactory.decodeResource(mContext.getResources(),
                RouteConfig.getRouteAroundIcon(searchRouteType));
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "routeSearchResult = "
                    + routeSearchResult.size());
        }
        MapLogicImpl.shareInstance().getMapView().addPoiLayer(
                routeSearchResult, icons, clickRect);//添加点群到地图上
        mNaviLogic.repaintMap();
    }

    // 添加出口路口点群
    public void addShowCross(GCoord exitllSet) {
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【addShowCross】");
        }
        // Each call replaces the exit point layer with a single point marked with the SHOWCROSS
        // category.
        listShowCross = new ArrayList<NaviPoi>();
        NaviPoi exitPoi = MapLogicImpl.shareInstance().getPOIFromCoord(
                exitllSet);
        exitPoi.lCategoryID = MapIconCategory.SHOWCROSS.id;
        listShowCross.add(exitPoi);
        if (MapLogicImpl.shareInstance() == null || listShowCross == null
                || listShowCross.size() == 0)
            return;
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【addShowCross】listShowCross.size() = "
                    + listShowCross.size());
        }
        icons[0] = MapIconCategory.SHOWCROSS.id;
        icons[1] = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.i_navi_map_maneuvering2_mapicon);
        MapLogicImpl.shareInstance().getMapView().addPoiLayer(listShowCross,
                icons, clickRect);
        if (mNaviLogic != null) {
            mNaviLogic.repaintMap();
        }
    }

    @Override
    public void doEnterGuide() {

        // isEntered makes enter and exit act only on a state change, so each suspendMapContent is
        // matched by exactly one restoreMapContent in doExitGuide.
        if (!isEntered) {
            isEntered = true;
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().suspendMapContent();
            }
            // The default guide view mode is applied only once. After that the stored flag keeps
            // the user's later choice. The two setters run in order, so 3D is the mode left in
            // place.
            if (!NaviApplication.cache_autonavi.getBoolean(
                    "guide_view_mode_set", false)) {
                if (MapLayerLogicImpl.shareInstance() != null) {
                    MapLayerLogicImpl.shareInstance().setCurrentViewMode(
                            IMapLayerLogic.ViewMode.MapLayer_VM_CAR);
                    MapLayerLogicImpl.shareInstance().setCurrentViewMode(
                            IMapLayerLogic.ViewMode.MapLayer_VM_3D);
                }
                NaviApplication.cache_autonavi.edit().putBoolean(
                        "guide_view_mode_set", true).commit();
            }
        }

    }

    @Override
    public void doExitGuide() {

        if (isEntered) {
            isEntered = false;
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().restoreMapContent();
            }
        }
    }

    @Override
    public void doFirstEnter() {

        // Runs only on the first entry. The own position is requested only when the app was not
        // started with an extra intent, so the map is not moved off the location that intent
        // brings.
        if (isFirstEnter) {

            if (NaviApplication.getExtraItent() == null) {
                getMyPosition();
            }
            isFirstEnter = false;
        }
    }

    public void doOnChectVersion() {
        if (mAvoidLogic == null) {
            mAvoidLogic = new AvoidLogic(this);
        }
        // Asks for the latest avoid data only when the version has not been checked yet and no
        // request is already running, so repeated calls send no duplicate requests.
        if (!mAvoidLogic.isChectedAvoidVersion()
                && !mAvoidLogic.isGettingAvoid()) {
            mAvoidLogic.requestTheLatest();
        }
    }

    @Override
    public void doSearchRoute(GCoord srcCoord, int searchRouteType, int aroundD,
            String typeDesc, ISearchRoute searchRoute) {
        // The callback and type are stored before the search starts, because the results come back
        // through mRouteSearchListener and addSearchRoute picks the icon from searchRouteType.
        this.mISearchRoute = searchRoute;
        this.isSearchRoute = true;
        this.searchRouteType = searchRouteType;
        SearchByRouteLogic.getInstance(mContext).SearchByRoute(srcCoord,
                searchRouteType, aroundD, typeDesc);
    }

    @Override
    public void finish(Context context) {

        // Removes every listener, receiver and callback that the constructor registered. The
        // receiver is unregistered only for a non-null context, which matches the registration
        // guard.
        AppStateNotifier.getInstance().removeListener(mEventListener);
        mNaviLogic.setGetElementCB(null);
        if (context != null) {
            context.unregisterReceiver(mPluginReceiver);
        }

        if (mARLogic != null) {
            mARLogic.destory(context);
        }

        if (mAPSLogic != null) {
            mAPSLogic.apsDestroy();
        }

        if (NaviSettings.getInstance() != null) {
            NaviSettings.getInstance().removeListener(mNaviConfigCallback);
        }

        if (LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().removeLocationListener(
                    mLocationCallback);
        }
        mMapView = null;
        super.finish(context);
        // The singleton is cleared last. After this shareInstance returns null and createInstance
        // builds a new instance.
        instance = null;
    }

    public String getAvoidVersion() {
        if (mAvoidLogic == null) {
            mAvoidLogic = new AvoidLogic(this);
        }
        return mAvoidLogic.getAvoidVersion();
    }

    // 取得图标
    public Bitmap getBitmap(Resources res, int id) {
        if (res != null) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public NaviPoi[] getExternalPoiList() {
        return externalPoiList;
    }

    @Override
    public IMapLogic.IMapView getMapView() {

        return mMapView;
    }

    /**
     * 得到当前位置
     */
    @Override
    public void getMyPosition() {
        mAPSLogic.startIAPS(true, false);
    }

    @Override
    public NaviPoi getPOIFromCoord(GCoord gCoord) {
        NaviPoi naviPoi = new NaviPoi(gCoord);

        String name = mNaviLogic.getNameFormCoord(gCoord);
        Locale locale = Tool.getTool().getApplicationContext()
                .getResources().getConfiguration().locale;
        // In Chinese locales (zh_CN, zh_TW, zh_HK) the place name comes first and the invalid
        // point label follows it. In other locales the label comes first, then a space, then the
        // name.
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)
                || Locale.TRADITIONAL_CHINESE.equals(locale)
                || locale.toString().equals("zh_HK")) {
            naviPoi.szName = name
                    + " "

                    + Tool.getString(Tool.getTool().getApplicationContext(),
                            R.string.sInvalidPoint);
        } else {
            naviPoi.szName = Tool.getString(Tool.getTool().getApplicationContext(), R.string.sInvalidPoint)
             + " "+ name ;
        }

        return naviPoi;
    }

    public int getRouteManagerCount() {
        return routeManageCount;
    }

    public NaviPoi[] getSearchRouteResult() {
        return searchRouteResult;
    }

    public int getSearchRouteType() {
        return searchRouteType;
    }

    @Override
    public NaviPoi getShowingTip() {
        return showingTipPoi;
    }

    @Override
    public int getSpeechCommandId() {
        return mSpeechCommandId;
    }

    public ManeuverItem[] getmCrossTitleInfos() {
        return mCrossTitleInfos;
    }

    @Override
    public HighWay getmHighWay() {
        if (mHighWay == null) {
            mHighWay = new HighWay(this);
        }
        return mHighWay;
    }

    public boolean getshouldCount() {
        return shouldCount;
    }

    @Override
    public boolean isAROpen() {
        if (mARLogic != null) {
            return mARLogic.isAROpen();
        }
        return false;
    }

    @Override
    public boolean isCoordHasData(GCoord coord) {
        if (PoiManager.getInstance().hasData(coord)) {
            return true;
        } else {
        return false;
        }
    }

    public boolean isEnableTTS() {
        return TtsManager.getInstance().isEnabled();
    }

    @Override
    public boolean isNeedShowGpsDlg() {
        return isNeedShowGpsDlg;
    }

    public boolean isShowCross() {
        return isShowCross;
    }

    public boolean isTimerClose() {
        return isTimerClose;
    }

    @Override
    public boolean judgeMapCenterClicked(int x, int y) {
        if (mNaviLogic != null) {
            GMapViewInfo gmapInfo = mNaviLogic.GetMapViewInfo();
            
            if (gmapInfo != null) {
                GCoord center = gmapInfo.MapCenter;
                GFCoord gfCoord = mNaviLogic.geoToScreenCoord(center);
                if (gfCoord != null) {
                    int allowedRange = (int) mAppContext.getResources()
                            .getDimension(R.dimen.default_map_circle_width);
                    if ((Math.abs(gfCoord.x - (double) x) > (double) allowedRange)
                            || (Math.abs(gfCoord.y - (double) y) > (double) allowedRange)) {
                        return false;
                    }
                    return true;
                }
            }

        }
        // Also returns false when the view info or the projection of the centre is not available.
        return false;
    }

    Bitmap mBmp_OverSpeed = null;

    Bitmap mBmp_Accelerate = null;

    Bitmap mBmp_Brake = null;

    Bitmap mBmp_turn = null;

    // 巡航标志点
    GCoord[] mTraceSignCoords = null;

    int mBitmapIndex = -1;

    int mSignalBmpHeight = 0;

    private GCoord[] mTraceStartEndCoords = null;

    // 进入引导
    private boolean isEntered = false;

    // 当前显示tip的poi
    private NaviPoi showingTipPoi = null;

    @Override
    public void onCreate(Application application, ILogicCallback callback) {

        super.onCreate(application, callback);

        if (NaviSettings.getInstance() != null) {
            // TTS is turned on only when the MAP_VIEW_MODE setting equals 1. Any other value turns
            // it off.
            if (NaviSettings.getInstance().getSettingValue(
                    NaviSettings.MAP_VIEW_MODE) == 1) {
                setTTSEnable(true);
            } else {
                setTTSEnable(false);
            }
        }

        if (callback != null) {
            // The callback must implement IMapLogicCallback, or this cast throws.
            mLogicCallback = (IMapLogicCallback) callback;
        }

    }

    @Override
    public void onDestory(Context context) {
        if (mAvoidLogic != null) {
            // mAvoidLogic and mHighWay are set to null here. getAvoidVersion, doOnChectVersion and
            // getmHighWay recreate them on demand.
            mAvoidLogic.destory();
            mAvoidLogic = null;
        }

        if (mHighWay != null) {
            mHighWay.onDestroy();
            mHighWay = null;
        }

        SearchByRouteLogic.onDestory();

        mLogicCallback = null;

    }

    @Override
    public void onMapLayerItemChanged() {
        if (mLogicCallback != null) {
            mLogicCallback.onMapLayerItemChanged();
        }

    }

    // 删除点群
    public void removeMultiPois(ArrayList<NaviPoi> poiList) {
        if (MapLogicImpl.shareInstance() == null || poiList == null
                || poiList.size() == 0)
            return;

        MapLogicImpl.shareInstance().getMapView().removePoiLayer(poiList);
        mNaviLogic.repaintMap();

    }

    // 删除路线周边搜索结果
    @Override
    public void removeSearchRoute() {

        // Both result holders are reset even when there was nothing to remove from the map.
        if (MapLogicImpl.shareInstance() != null
                && routeSearchResult.size() != 0) {
            MapLogicImpl.shareInstance().getMapView().removePoiLayer(
                    routeSearchResult);
            mNaviLogic.repaintMap();
        }
        routeSearchResult = new ArrayList<NaviPoi>();
        searchRouteResult = null;
    }

    // 删除出口路口点群
    public void removeShowCross() {
        // listShowCross is cleared only when a layer was actually removed.
        if (MapLogicImpl.shareInstance() != null && listShowCross != null
                && listShowCross.size() != 0) {
            MapLogicImpl.shareInstance().getMapView().removePoiLayer(
                    listShowCross);
            mNaviLogic.repaintMap();
            listShowCross = null;
        }
    }

    public void setExternalPoiList(NaviPoi[] externalPoiList) {
        this.externalPoiList = externalPoiList;
    }

    @Override
    public void setLocateCircleEnable(boolean enable) {
        // The locate circle is toggled only while no location fix exists.
        if (LocationManager2.getInstance() != null
                && !LocationManager2.getInstance().isLocationFixed()) {
            if (mAPSLogic != null) {
                mAPSLogic.setLocateCircleEnable(enable);
            }
        }
    }

    @Override
    public void setMapView(IMapLogic.IMapView mapView) {
        this.mMapView = mapView;
    }

    @Override
    public void setNeedShowGpsDlg(boolean isNeedShowGpsDlg) {
        this.isNeedShowGpsDlg = isNeedShowGpsDlg;
    }

    public void setRouteManageCount(int routeManageCount) {
        this.routeManageCount = routeManageCount;
    }

    public void setShowCross(boolean isShowCross) {
        this.isShowCross = isShowCross;
    }

    @Override
    public void setShowingTip(NaviPoi poi) {
        showingTipPoi = poi;
    }

    public void setTimerClose(boolean isTimerClose) {
        this.isTimerClose = isTimerClose;
    }

    public void setTTSEnable(boolean isEnable) {
        TtsManager.getInstance().setEnabled(isEnable);
    }

    public void setmCrossTitleInfos(ManeuverItem[] mCrossTitleInfos) {
        this.mCrossTitleInfos = mCrossTitleInfos;
    }

    public void setshouldCount(boolean shouldCount) {
        this.shouldCount = shouldCount;
    }

    // 显示点群
    public void showMultiPois(ArrayList<NaviPoi> poiList, int color, int resId) {

        if (MapLogicImpl.shareInstance() == null || poiList == null
                || poiList.size() == 0)
            return;

        icons[0] = color;
        icons[1] = BitmapFactory.decodeResource(mAppContext.getResources(),
                resId);
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "poiList = " + poiList.size());
        }
        MapLogicImpl.shareInstance().getMapView().addPoiLayer(poiList, icons,
                clickRect);
        mNaviLogic.repaintMap();

    }

    /**
     * Any earlier sign state is cleared first, so type 0, an unknown type, or null or empty coords
     * leave no signs on the map after the repaint.
     */
    @Override
    public void showTraceSigns(GCoord[] coords, int signaltype) {
        this.mTraceSignCoords = null;
        mBitmapIndex = -1;
        int iBitmapIndex = -1;
        switch (signaltype) {
        case 1:
            // Each sign bitmap is decoded and cached only the first time its type is used.
            // mSignalBmpHeight is updated only at that moment.
            if (mBmp_OverSpeed == null) {
                mBmp_OverSpeed = getBitmap(mAppContext.getResources(),
                        R.drawable.i_navi_map_indicatetrafficvideo_overspeed);
                if (mBmp_OverSpeed != null) {
                    BitmapCache.getInstance().addBitmap(
                            MapIconCategory.TRACE_SIGNAL_OVERSPEED.id,
                            mBmp_OverSpeed);
                }
                mSignalBmpHeight = mBmp_OverSpeed.getHeight();
            }
            iBitmapIndex = BitmapCache.getInstance().indexOf(
                    MapIconCategory.TRACE_SIGNAL_OVERSPEED.id);
            break;

        case 2:
            if (mBmp_Accelerate == null) {
                mBmp_Accelerate = getBitmap(mAppContext.getResources(),
                        R.drawable.i_navi_map_indicatetrafficvideo_accelerate);
                if (mBmp_Accelerate != null) {
                    BitmapCache.getInstance().addBitmap(
                            MapIconCategory.TRACE_SIGNAL_ACCELERATE.id,
                            mBmp_Accelerate);
                }
                mSignalBmpHeight = mBmp_Accelerate.getHeight();
            }
            iBitmapIndex = BitmapCache.getInstance().indexOf(
                    MapIconCategory.TRACE_SIGNAL_ACCELERATE.id);
            break;

        case 3:
            if (mBmp_Brake == null) {
                mBmp_Brake = getBitmap(mAppContext.getResources(),
                        R.drawable.i_navi_map_indicatetrafficvideo_brake);
                if (mBmp_Brake != null) {
                    BitmapCache.getInstance().addBitmap(
                            MapIconCategory.TRACE_SIGNAL_BRAKE.id, mBmp_Brake);
                }
                mSignalBmpHeight = mBmp_Brake.getHeight();
            }
            iBitmapIndex = BitmapCache.getInstance().indexOf(
                    MapIconCategory.TRACE_SIGNAL_BRAKE.id);
            break;

        case 4:
            if (mBmp_turn == null) {
                mBmp_turn = getBitmap(mAppContext.getResources(),
                        R.drawable.i_navi_map_indicatetrafficvideo_turn);
                if (mBmp_turn != null) {
                    BitmapCache.getInstance().addBitmap(
                            MapIconCategory.TRACE_SIGNAL_TURN.id, mBmp_turn);
                }
                mSignalBmpHeight = mBmp_turn.getHeight();
            }
            iBitmapIndex = BitmapCache.getInstance().indexOf(
                    MapIconCategory.TRACE_SIGNAL_TURN.id);
            break;
        case 0:
        default:// 不识别的所有事件，都将显示图标清除
            iBitmapIndex = -1;
            break;
        }
        // Coordinates and bitmap index are set together, and only when both are valid, so the
        // element update never sees coordinates without an icon.
        if (coords != null && iBitmapIndex != -1 && coords.length > 0) {
            mTraceSignCoords = coords;
            mBitmapIndex = iBitmapIndex;
        }
        mNaviLogic.repaintMap();
    }

    @Override
    public void showTraceStartAndEndPoint(GCoord[] coords) {
        this.mTraceStartEndCoords = coords;
        mNaviLogic.repaintMap();
    }

    @Override
    public void speechCommandTransmitter(int id, int value, String name) {

        Intent intent = new Intent();
        // The explicit package limits delivery of this broadcast to that single app.
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.plugin.installapk.speechcommand.speechreceiver");
        Bundle bundle = new Bundle();
        // The id goes directly onto the intent. The value and the optional road_name travel inside
        // the "bundle" extra, and road_name is left out when name is null.
        intent.putExtra("id", mSpeechCommandId);
        bundle.putInt("value", value);
        if (name != null) {
            bundle.putString("road_name", name);
        }
        intent.putExtra("bundle", bundle);
        mAppContext.sendBroadcast(intent);
    }

    // 更新AR数据
    @Override
    public void updateARInfo(GManeuverInfo gitem, float cameraHeading) {
        if (mARLogic != null) {
            mARLogic.sendARBundle(gitem, cameraHeading);
        }
    }

}
