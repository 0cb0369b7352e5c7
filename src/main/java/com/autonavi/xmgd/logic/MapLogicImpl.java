/*
 * Acts as the one map logic object for the process. Its constructor wires NaviLogic, the AR and
 * APS helpers, route-side search, avoid-route data, settings and location listeners and a plugin
 * broadcast receiver, and finish undoes that wiring. Overlays follow one path: callers store
 * coordinates or search results in fields, this class pushes them to the map view as POI layers or
 * builds engine custom elements from them, then asks NaviLogic to repaint. Nested helpers reach
 * the outer object through a final back reference. HighWay drives the highway screen and fatigue
 * reminders, PluginBroadCastReceiver turns speech-command intents into actions and replies, and
 * AvoidLogic checks, downloads and loads avoid-route files. createInstance must run before
 * shareInstance returns anything.
 */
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
import android.net.Uri;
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
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.observer.AppStateNotifier;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsManager;

import java.util.ArrayList;
import java.util.Locale;
import android.location.Location;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.HighWayStateNotifier;
import com.plugin.installapk.highwaymode.HighWayMode;
import com.plugin.installapk.zoomview.util.GZoomObjectDrawer;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.download.AvoidDownloader;
import com.autonavi.xmgd.routesearch.UpdateChecker;
import java.io.File;
import java.util.List;
import com.autonavi.xmgd.routesearch.UpdateCallback;
import com.autonavi.xmgd.download.DownloadListener;

/**
 * Many methods below reach the object through shareInstance() rather than this, so they return
 * early once finish has cleared the static instance.
 */
public class MapLogicImpl extends LogicImpl implements IMapLogic {

    /**
     * Set by createInstance and cleared at the very end of finish; shareInstance returns null
     * outside that span.
     */
    private static MapLogicImpl instance = null;

    /**
     * Only stored and handed back by setExternalPoiList and getExternalPoiList; nothing else in
     * this class reads it.
     */
    private NaviPoi[] externalPoiList;

    /**
     * Replaced by each doSearchRoute call; RouteSearchListener calls it once for each result it
     * accepts.
     */
    ISearchRoute mISearchRoute;

    /**
     * Set in onCreate and cleared in onDestory; each use below checks it for null first.
     */
    IMapLogic.IMapLogicCallback mLogicCallback = null;

    IMapLogic.IMapView mMapView = null;

    INaviLogic mNaviLogic = null;

    private ARLogic mARLogic = null;

    APSLogic mAPSLogic = null;

    /**
     * True from doSearchRoute until the first result arrives; RouteSearchListener drops results
     * while it is false.
     */
    boolean isSearchRoute = false;

    /**
     * Latest raw result array; addSearchRoute draws nothing while it is null or empty, and
     * removeSearchRoute nulls it.
     */
    NaviPoi[] searchRouteResult = null;

    /**
     * POIs drawn by addSearchRoute. Results are appended, so earlier batches stay here until
     * removeSearchRoute swaps in a fresh list.
     */
    ArrayList<NaviPoi> routeSearchResult = new ArrayList<NaviPoi>();

    /**
     * Holds the initial value until doSearchRoute stores the caller's type; read back when results
     * are tagged and drawn.
     */
    int searchRouteType = 20000; // 路线搜索类型

    private RouteSearchListener mRouteSearchListener = new RouteSearchListener(
            this);

    /**
     * Scratch pair reused by every addPoiLayer call in this class: slot 0 holds a category id or
     * color, slot 1 the decoded marker bitmap. Each call overwrites both slots before using them.
     */
    Object[] icons = new Object[2];

    /**
     * Fixed 80 by 80 rectangle passed with every POI layer added here.
     */
    Rect clickRect = new Rect(0, 0, 80, 80);

    private ManeuverItem[] mCrossTitleInfos;

    boolean isShowCross = false;

    private boolean shouldCount = false;

    private boolean isNeedShowGpsDlg = false;

    private boolean isNeedShowEludeInfo = true;

    /**
     * Only stored and returned through setRouteManageCount and getRouteManagerCount.
     */
    private int routeManageCount = 8;

    // 是否定时关闭
    private boolean isTimerClose = false;

    /**
     * Built lazily by setAvoidPathToEngine, doOnChectVersion or getAvoidVersion; onDestory
     * releases and nulls it, and the next of those calls builds a new one.
     */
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
    /**
     * Both route icons stay null when the constructor gets no context.
     */
    private Bitmap mRouteEndImage = null;

    // 首次进入地图
    private boolean isFirstEnter = true;

    // 定位监听
    private LocationCallBack mLocationCallback = new LocationCallBack(this);
    // 事件监听
    EventListener mEventListener;
    // 引擎自定义元素回调
    IGCustomElementCallback pfnGetElement = new CustomElementCallback(this);

    // 出口路口点群
    ArrayList<NaviPoi> listShowCross = null;


    /**
     * Private so that createInstance is the only way in. A null context skips receiver
     * registration and icon decoding, but the remaining listeners and helpers are still set up.
     */
    private MapLogicImpl(Context context) {
        mContext = context;
        // Taken first because setAvoidPathToEngine below and the final custom-element registration
        // both go through mNaviLogic.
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
        // Senders must hold the named permission. finish unregisters with the context it is given,
        // so it should receive a context on which this receiver was registered.
        if (context != null) {
            //注册广播通知
            context.registerReceiver(mPluginReceiver, intentFilter,
                    "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);
        }
        // 设置规避道路信息
        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "给引擎设置规避文件");
        }
        // Loads whatever avoid file is already on disk into the engine before any newer download
        // is requested.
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

        // Registration is skipped when the location manager is not created yet; finish applies the
        // same null check when removing it.
        if (LocationManager2.getInstance() != null) {
            //注册定位回调接口
            LocationManager2.getInstance()
                    .addLocationListener(mLocationCallback);
        }
        //注册自定义元素回调接口
        mNaviLogic.setGetElementCB(pfnGetElement);

    }

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * until finish clears it.
     */
    public static MapLogicImpl createInstance(Context context) {
        if (instance == null) {
            instance = new MapLogicImpl(context);
        }

        return instance;
    }

    // 设置规避道路信息到引擎
    private void setAvoidPathToEngine() {
        // Lazily creates the helper so the constructor can call this before any other avoid
        // method.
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
        // Returns null, not an empty list, when no sign coordinates are stored.
        if (mTraceSignCoords == null || mTraceSignCoords.length <= 0)
            return null;
        int len = mTraceSignCoords.length;
        elements.clear();;
        GFCoord gfCoord = null;
        // Each coordinate is projected to screen and kept only when both x and y are above zero.
        // The y is lifted by half the signal icon height: height 40 and a point at y 300 give an
        // element at y 280.
        for (int i = 0; i < len; i++) {
            gfCoord = mNaviLogic.geoToScreenCoord(mTraceSignCoords[i]);
            if (gfCoord != null && gfCoord.x > 0 && gfCoord.y > 0) {
                elements.add(new GCustomElement(mBitmapIndex, (int) gfCoord.x,
                        (int) gfCoord.y - (mSignalBmpHeight >> 1)));
            }
        }
        return elements;
    }

    // 更新 巡航起点终点信息
    final ArrayList<GCustomElement> updateTraceStartEndPoint() {
        ArrayList<GCustomElement> elements = new ArrayList<GCustomElement>();
        // Needs the start at index 0 and the end at index 1; fewer entries return null, and
        // entries after index 1 are ignored.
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
        // A start that cannot be projected is skipped while the end is still tried; each icon is
        // lifted by half its height as in updateTraceSignals.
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
        // Draws nothing once the instance is finished or while the latest result is null or empty.
        if (MapLogicImpl.shareInstance() == null || searchRouteResult == null
                || searchRouteResult.length == 0)
            return;

        // Both icon slots are derived from the stored search type, so they match the category that
        // RouteSearchListener gave each POI.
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

        if (!isEntered) {
            isEntered = true;
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().suspendMapContent();
            }
            if (!NaviApplication.cache_autonavi.getBoolean(
                    "guide_view_mode_set", false)) {
                if (MapLayerLogicImpl.shareInstance() != null) {
                    MapLayerLogicImpl.shareInstance().setCurrentViewMode(
                            IMapLayerLogic.ViewMode.MapLayer_VM_CAR);
                    MapLayerLogicImpl.shareInstance().setCurrentViewMode(
                            IMapLayerLogic.ViewMode.MapLayer_VM_3D);
                }
                // commit writes the flag synchronously before returning, so the view-mode switch
                // is not repeated on later runs.
                NaviApplication.cache_autonavi.edit().putBoolean(
                        "guide_view_mode_set", true).commit();
            }
        }

    }

    @Override
    public void doExitGuide() {

        // Only undoes a matching doEnterGuide; a second call does nothing.
        if (isEntered) {
            isEntered = false;
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().restoreMapContent();
            }
        }
    }

    @Override
    public void doFirstEnter() {

        // Locating runs only on the first entry, and only when the app was not started with an
        // extra intent.
        if (isFirstEnter) {

            if (NaviApplication.getExtraItent() == null) {
                getMyPosition();
            }
            isFirstEnter = false;
        }
    }

    /**
     * Starts an avoid-data check only when none has succeeded and none is running. onError and
     * onFail reset the checked flag, so a later call tries again.
     */
    public void doOnChectVersion() {
        if (mAvoidLogic == null) {
            mAvoidLogic = new AvoidLogic(this);
        }
        if (!mAvoidLogic.isChectedAvoidVersion()
                && !mAvoidLogic.isGettingAvoid()) {
            mAvoidLogic.requestTheLatest();
        }
    }

    @Override
    public void doSearchRoute(GCoord srcCoord, int searchRouteType, int aroundD,
            String typeDesc, ISearchRoute searchRoute) {
        // The callback and type are stored before the search starts, because RouteSearchListener
        // reads both when the result comes back.
        this.mISearchRoute = searchRoute;
        this.isSearchRoute = true;
        this.searchRouteType = searchRouteType;
        SearchByRouteLogic.getInstance(mContext).SearchByRoute(srcCoord,
                searchRouteType, aroundD, typeDesc);
    }

    @Override
    public void finish(Context context) {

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
        // Returns null when res is null or when decoding throws an Exception.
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
        // Starts positioning with the arguments (true, false); the speech command for locating
        // uses (false, true).
        mAPSLogic.startIAPS(true, false);
    }

    @Override
    public NaviPoi getPOIFromCoord(GCoord gCoord) {
        NaviPoi naviPoi = new NaviPoi(gCoord);

        String name = mNaviLogic.getNameFormCoord(gCoord);
        Locale locale = Tool.getTool().getApplicationContext()
                .getResources().getConfiguration().locale;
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
        // Rebuilt on demand after onDestory nulled it; the new object registers itself with
        // HighWayStateNotifier again.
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
        // True only when PoiManager reports map data for the coordinate.
        if (PoiManager.getInstance().hasMapData(coord)) {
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
                    // The dimension is truncated to whole pixels before the comparison.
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
        return false;
    }

    Bitmap mBmp_OverSpeed = null;

    Bitmap mBmp_Accelerate = null;

    Bitmap mBmp_Brake = null;

    Bitmap mBmp_turn = null;

    // 巡航标志点
    GCoord[] mTraceSignCoords = null;

    /**
     * BitmapCache index of the current signal icon, or -1 while no signs are shown.
     */
    int mBitmapIndex = -1;

    /**
     * Set only when a signal bitmap is first decoded, so it holds the height of the bitmap decoded
     * last.
     */
    int mSignalBmpHeight = 0;

    /**
     * Start at index 0 and end at index 1, stored by showTraceStartAndEndPoint.
     */
    private GCoord[] mTraceStartEndCoords = null;

    // 进入引导
    private boolean isEntered = false;

    // 当前显示tip的poi
    private NaviPoi showingTipPoi = null;

    @Override
    public void onCreate(Application application, ILogicCallback callback) {

        super.onCreate(application, callback);

        if (NaviSettings.getInstance() != null) {
            if (NaviSettings.getInstance().getSettingValue(
                    NaviSettings.MAP_VIEW_MODE) == 1) {
                setTTSEnable(true);
            } else {
                setTTSEnable(false);
            }
        }

        if (callback != null) {
            mLogicCallback = (IMapLogicCallback) callback;
        }

    }

    @Override
    public void onDestory(Context context) {
        if (mAvoidLogic != null) {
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
        // Does nothing for a null or empty list or once the instance is finished.
        if (MapLogicImpl.shareInstance() == null || poiList == null
                || poiList.size() == 0)
            return;

        MapLogicImpl.shareInstance().getMapView().removePoiLayer(poiList);
        mNaviLogic.repaintMap();

    }

    // 删除路线周边搜索结果
    @Override
    public void removeSearchRoute() {

        // Removes the layer only when something was drawn, but always resets both result holders,
        // so the next search starts from an empty list.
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
        // Nulls the list only after removing its layer; with nothing drawn the call changes
        // nothing.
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
        // Forwards only while no location fix exists; once the location is fixed the call is
        // ignored.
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

    @Override
    public void showTraceSigns(GCoord[] coords, int signaltype) {
        // Cleared first so that every path that does not store new coordinates leaves the signs
        // hidden.
        this.mTraceSignCoords = null;
        mBitmapIndex = -1;
        int iBitmapIndex = -1;
        switch (signaltype) {
        case 1:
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
        // Stores the array itself, not a copy, so later changes by the caller show up on the next
        // update.
        if (coords != null && iBitmapIndex != -1 && coords.length > 0) {
            mTraceSignCoords = coords;
            mBitmapIndex = iBitmapIndex;
        }
        mNaviLogic.repaintMap();
    }

    @Override
    public void showTraceStartAndEndPoint(GCoord[] coords) {
        // Stored as given; updateTraceStartEndPoint needs at least two entries and ignores the
        // rest.
        this.mTraceStartEndCoords = coords;
        mNaviLogic.repaintMap();
    }

    @Override
    public void speechCommandTransmitter(int id, int value, String name) {

        Intent intent = new Intent();
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.plugin.installapk.speechcommand.speechreceiver");
        Bundle bundle = new Bundle();
        intent.putExtra("id", id);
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
        // Does nothing when the AR helper is missing.
        if (mARLogic != null) {
            mARLogic.sendARBundle(gitem, cameraHeading);
        }
    }

	/**
	 * Receives the stored search type and the raw result array once for each accepted result.
	 */
	public interface ISearchRoute {
		void onRouteSearchResult(int searchRouteType, NaviPoi[] result);
	}

	/**
	 * Forwards engine setting changes: the day/night flag goes to the logic callback, and
	 * MAP_VIEW_MODE changes toggle TTS.
	 */
	static class NaviConfigServiceCallBack
	    implements NaviSettingListener
	{

	    final MapLogicImpl logic;

	    NaviConfigServiceCallBack(MapLogicImpl logic)
	    {
	        this.logic = logic;
	    }

	    @Override
	    public void onNaviDayNightChanged(int sel)
	    {
	        boolean flag;
	        if(logic.mLogicCallback != null)
	        {
	            // Only a selection of 1 is reported as true; every other value is reported as
	            // false.
	            if(1 == sel)
	                flag = true;
	            else
	                flag = false;
	            logic.mLogicCallback.onDayNightChanged(flag);
	        }
	    }

	    @Override
	    public void onNaviSettingChanged(int id, int oldIndex, int newIndex)
	    {
	        if(id == NaviSettings.ROUTE_PASS)
	        {
	            if(logic.mLogicCallback != null)
	            {
	            }
	        } else
	        if(id == NaviSettings.MAP_VIEW_MODE)
	        {
	            // Same rule as onCreate: TTS is on only for view mode 1.
	            if(newIndex == 1)
	                logic.setTTSEnable(true);
	            else
	                logic.setTTSEnable(false);
	        }
	    }
	}

	/**
	 * Bridges route-side search results back into the outer object's fields and its ISearchRoute
	 * callback.
	 */
	static class RouteSearchListener
	    implements SearchByRouteLogic.ISearchByRoute
	{

	    final MapLogicImpl logic;

	    RouteSearchListener(MapLogicImpl logic)
	    {
	        this.logic = logic;
	    }

	    @Override
	    public void onResult(int result, Object obj)
	    {
	        // Handles only the first result after doSearchRoute; clearing the flag at once makes
	        // later calls return without effect.
	        if(logic.isSearchRoute)
	        {
	            logic.isSearchRoute = false;
	            NaviPoi poi[] = (NaviPoi[])obj;
	            logic.searchRouteResult = poi;
	            int searchRouteType;
	            // Falls back to type 10000 once the instance is gone. This value only picks the
	            // category, while the callback still receives logic.searchRouteType.
	            if(MapLogicImpl.shareInstance() == null)
	                searchRouteType = 10000;
	            else
	                searchRouteType = MapLogicImpl.shareInstance().getSearchRouteType();
	            int categoryID = RouteConfig.getRouteAroundType(searchRouteType);
	            // Each POI gets the category and is appended to routeSearchResult, so
	            // addSearchRoute draws it with the matching icon.
	            for(int i = 0; i < poi.length; i++)
	            {
	                poi[i].lCategoryID = categoryID;
	                logic.routeSearchResult.add(poi[i]);
	            }

	            if(logic.mISearchRoute != null)
	                logic.mISearchRoute.onRouteSearchResult(logic.searchRouteType, poi);
	        }
	    }
	}

	/**
	 * Drives the highway screen. HighWayStateNotifier events set isHightWayActive, and an active
	 * state triggers a throttled update broadcast. The guide and simulate auto-start flags are
	 * only stored and returned here.
	 */
	public static class HighWay implements EventSourceListener{
		final MapLogicImpl mapLogic;

		/**
		 * The next highway exit: its name, the distance to it (m) and the time to reach it (s).
		 */
		static class HighwayExitInfo {
			final HighWay highWay;
			String exitName;
			int exitDis;
			int exitTime;

			HighwayExitInfo(HighWay highWay) {
				this.highWay = highWay;
			}
		}
	
		/**
		 * Decides the zoom status sent: 0 for the first frame with a zoom object, 1 for later
		 * frames.
		 */
		private boolean hasZoomView = false;// 记录高速地图是否有放大图
		private boolean isGuideAutoStartHightWay = false;// 记录是否是引导开启高速模式
		private boolean isSimulateAutoStartHightWay = false;// 记录是否是模拟开启高速模式
		/**
		 * 4 × 60 × 60 × 1000 = 14,400,000 ms.
		 */
		private static final long FATIGUE_TIME_OUT = 4*60*60*1000;//4个小时
		private boolean isHightWayActive = false; // 是否高速
		/**
		 * Time of the last update attempt; 0 means none yet, which lets the first call through.
		 */
		private long lastTime = 0; // 获取高速状态的时间点
		/**
		 * -1 while stopped; otherwise the fix time at which continuous driving began.
		 */
		private long lastDriverTime = -1; // 开始连续驾驶的时间点

		public HighWay(MapLogicImpl mapLogic) {
			this.mapLogic = mapLogic;
		
	        HighWayStateNotifier.getInstance().addListener(this);
		}
	
		/**
		 * 获取高速出口信息
		 */
		private MapLogicImpl.HighWay.HighwayExitInfo getExitInfo(GManeuverInfo maneuverInfo) {
			// Walks the maneuver texts from last to first. Entries whose turn id lies outside 86
			// to 100 add their next distance to nTotalDis, and the first entry inside that range
			// is the exit. Example: 10000 m remaining, last text 500 m, next 2000 m, then an exit:
			// nTotalDis 2500, nLastNextDis 500, exitDis = 10000 − (2500 − 500) = 8000.
			MapLogicImpl.HighWay.HighwayExitInfo info = new MapLogicImpl.HighWay.HighwayExitInfo(this);
			int nTotalRemainDis = maneuverInfo.nTotalRemainDis;// 总剩余距离
			int nTotalArrivalTime = maneuverInfo.nTotalArrivalTime;// 总剩余时间

			int nTotalDis = 0; // 到出口总距离
			int nLastNextDis = 0; // 上个点的nextDis
			int arrivalTime = 0;// 到达时间
			int arrivalTimeLast = 0;// 到达上个点时间

			GManeuverTextList[] pManeuverTextList = new GManeuverTextList[1];

			// When the engine cannot supply the maneuver text list, the guide-road list is used
			// instead.
			if (RouteManager.getInstance().getManeuverTextList(RouteManager.getInstance().getGuideRouteHandle(), pManeuverTextList) != GStatus.GD_ERR_OK) {
				return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
			}

			int nTextCount = pManeuverTextList[0].nNumberOfManeuver;

			for (int i = nTextCount - 1; i >= 0; i--) {
				GManeuverText text = pManeuverTextList[0].pManeuverText[i];

				if (text.unTurnID < 86 || text.unTurnID > 100) {
					// Only the very last entry's distance and arrival time are remembered, and
					// only when that entry is not an exit.
					if (i == nTextCount - 1) {
						nLastNextDis = text.nNextDis;
						arrivalTimeLast = text.nNextArrivalTime;
					}
					nTotalDis += text.nNextDis;
					continue;
				}

				String szDesc = text.szDescription;
				// The exit name is the text between the first and second "[n]" markers:
				// "a[n]North[n]b" gives "North". An exit entry without the marker falls back to
				// the guide-road list.
				int nIndex = szDesc.indexOf("[n]");
				if (nIndex != -1) {
					szDesc = szDesc.substring(nIndex + 3);
					String exitName = szDesc.substring(0, szDesc.indexOf("[n]"));
					;
					info.exitName = exitName;
					info.exitDis = nTotalRemainDis - (nTotalDis - nLastNextDis);
					arrivalTime = text.nNextArrivalTime;
					// Time is derived like the distance: the gap between the last entry's arrival
					// time and the exit's is subtracted from the total arrival time.
					info.exitTime = nTotalArrivalTime - (arrivalTimeLast - arrivalTime);
					break;

				}
				return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
			}
			// A name equal to this fixed literal is replaced by the guide-road result. When no
			// exit was found the info comes back with a null name and zero distance and time.
			if ("高速出口".equals(info.exitName)) {
				return getExitInfoFromGuideRoad(nTotalRemainDis, nTotalArrivalTime);
			} else {
				return info;
			}
		}

		/**
		 * 推算高速出口名和距离
		 */
		private MapLogicImpl.HighWay.HighwayExitInfo getExitInfoFromGuideRoad(int nTotalRemainDis, int nTotalArrivalTime) {
			// Same backward walk and arithmetic as getExitInfo, run over the guide-road list, with
			// the exit name taken from the road's current name. With no entry in 86 to 100 the
			// name stays null and the distance and time stay 0.
			MapLogicImpl.HighWay.HighwayExitInfo info = new MapLogicImpl.HighWay.HighwayExitInfo(this);
			GGuideRoadList guideRoadList = RouteManager.getInstance().getGuideRoadList();
			int count = guideRoadList.nNumberOfRoad;
			int index = count - 1;

			int nTotalDis = 0; // 到出口总距离
			int nLastNextDis = 0; // 上个点的nextDis
			int arrivalTime = 0;// 到达时间
			int arrivalTimeLast = 0;// 到达上个点时间

			// 使用turnid判断导航点是不是高速出口
			for (index = count - 1; index >= 0; index--) {
				GGuideRoadInfo roadInfo = guideRoadList.pGuideRoadInfo[index];
				if(Tool.LOG){
					Tool.LOG_D("autonavi.chz", "info.unTurnID = " + roadInfo.unTurnID);
				
				}
				if (roadInfo.unTurnID < 86 || roadInfo.unTurnID > 100) {
					if (index == count - 1) {
						nLastNextDis = roadInfo.nNextDis;
						arrivalTimeLast = roadInfo.nNextArrivalTime;
					}
					nTotalDis += roadInfo.nNextDis;
					continue;
				}

				info.exitName = roadInfo.pzCurRoadName;
				info.exitDis = nTotalRemainDis - (nTotalDis - nLastNextDis);
				arrivalTime = roadInfo.nNextArrivalTime;
				info.exitTime = nTotalArrivalTime - (arrivalTimeLast - arrivalTime);
				break;

			}

			return info;

		}

		/**
		 * 服务区类型翻译
		 */
		private int getServiceType(GServiceAreaFlag flag) {
			// Maps each service-area flag to a fixed code from 0 to 15 in the order below, so
			// GSA_FLAG_DINING gives 3. A flag not listed, or null, gives 0, the same code as
			// GSA_FLAG_AUTOMAT.
			int type = 0;

			if (flag == GServiceAreaFlag.GSA_FLAG_AUTOMAT) {
				type = 0;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_BED) {
				type = 1;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_COFFEE) {
				type = 2;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_DINING) {
				type = 3;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_DRUGSTORE) {
				type = 4;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_PARKING) {
				type = 5;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_NATURALGAS) {
				type = 6;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_PHONEBOOTH) {
				type = 7;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_PHYSICAL) {
				type = 8;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_REPAIR) {
				type = 9;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_RESTING) {
				type = 10;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_ATM) {
				type = 11;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_SHOP) {
				type = 12;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_SHOWER) {
				type = 13;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_SPECIALITY) {
				type = 14;
			} else if (flag == GServiceAreaFlag.GSA_FLAG_WC) {
				type = 15;
			}

			return type;
		}

		/**
		 * 自动进入全功能高速版模式
		 */
		public void autoStartHightWay() {
			if (Tool.LOG)
				Tool.LOG_D("autonavi.chz", " 【autoStartHightWay】 = ");
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than an activity.
			Intent intent = new Intent(Tool.getTool().getApplicationContext(), HighWayMode.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Tool.getTool().getApplicationContext().startActivity(intent);
		}

		/**
		 * 疲劳驾驶提醒
		 */
		public void checkFatigueTip(Location location) {
			// A speed of 0 ends the driving stretch. The first moving fix starts it, and later
			// moving fixes, only while the highway screen is active, show both reminders once 4
			// hours have passed and restart the count from that fix. Time spent while the screen
			// is inactive still counts, since lastDriverTime is kept. location must not be null.
			if (location.getSpeed() == 0) {
				lastDriverTime = -1;
			} else {
				if (lastDriverTime == -1) {
					lastDriverTime = location.getTime();
				} else if (isHightWayActivity()) {
					long time = location.getTime();
					if ((time - lastDriverTime) >= FATIGUE_TIME_OUT) {
						lastDriverTime = time;
						Tool.getTool().showToast("已经疲劳驾驶4个小时", mapLogic.mContext);
						// Shown when the engine gives no exit info. On success the exit distance
						// is divided by 1000, so 25300 is shown as 25.3.
						float showKM = 100;
						float showMinute = 200;

						GHighWayManeuverInfo[] pGHighWayManeuverInfo = new GHighWayManeuverInfo[1];
						GStatus guideExitInfo = NaviLogic.shareInstance().getGHighWayManeuverInfo(pGHighWayManeuverInfo);
						if (guideExitInfo == GStatus.GD_ERR_OK) {
							showKM = pGHighWayManeuverInfo[0].nExitDis / 1000f;
							showMinute = pGHighWayManeuverInfo[0].nExitTime;
						}

						Tool.getTool().showToast(mapLogic.mContext.getResources().getString(R.string.fatigue_tip, showKM, showMinute), mapLogic.mContext);

					}
				}
			}
		}

		/**
		 * 是否有高速信息
		 */
		public boolean haveHighWayInfo() {
			return RouteManager.getInstance().isGuidePost();
		}

		/**
		 * 是否引导开启高速版
		 */
		public boolean isGuideAutoStartHightWay() {
			return isGuideAutoStartHightWay;
		}

		/**
		 * 高速/地图是否显示
		 */
		public boolean isHighWayVisible() {
			// Starts at 0, so the result is false when NaviSettings is missing; only a stored
			// value of 1 counts as visible.
			Integer[] visible = new Integer[]{0};
			if (NaviSettings.getInstance() != null) {
				NaviSettings.getInstance().getIntParam(GParam.G_MAP_SHOW_GUIDEPOST, visible);
			}
			if (visible[0] != 1) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * 是否正在高速前台化
		 */
		public boolean isHightWayActivity() {
			return isHightWayActive;
		}

		/**
		 * 是否是模拟开启高速
		 */
		public boolean isSimulateAutoStartHightWay() {
			return isSimulateAutoStartHightWay;
		}
	
	    /**
	     * Must be called to stop notifier events from reaching a discarded HighWay; the outer
	     * onDestory does so.
	     */
	    public void onDestroy() {
	        HighWayStateNotifier.getInstance().removeListener(this);
	    }

		@Override
		public void onEventOccured(EventSource source, Object event) {
			// Only type 1 events are handled. Payload 1 marks the screen inactive, and any other
			// payload marks it active and sends an update at once.
			if (source instanceof HighWayStateNotifier && event instanceof EventData) {
				EventData eventData = (EventData) event;
				if (eventData.type == 1) {
					int what = (Integer) eventData.payload;
					if (what == 1) {
						isHightWayActive = false;
					} else {
						isHightWayActive = true;
					}
					if (isHightWayActive) {
						sendHighWayModeBundle();
					}
				}
			}
		}

		/**
		 * 构造广播
		 */
		public void sendHighWayModeBundle() {
			// Runs at most once per second, and lastTime is stamped before any check, so even a
			// run that ends in the finish broadcast blocks the next second. After a run at T, a
			// call at T+600 ms is skipped and one at T+1200 ms goes through.
			if (lastTime == 0 || System.currentTimeMillis() - lastTime > 1000) {
				lastTime = System.currentTimeMillis();
				GHighWayManeuverInfo[] pGHighWayManeuverInfo = new GHighWayManeuverInfo[1];
				GStatus guideExitInfo = NaviLogic.shareInstance().getGHighWayManeuverInfo(pGHighWayManeuverInfo);
				// Needs both guide-post info and an OK highway maneuver result; otherwise the
				// highway screen is told to finish.
				if (haveHighWayInfo() && guideExitInfo == GStatus.GD_ERR_OK) {
					GManeuverInfo info = RouteManager.getInstance().getManeuverInfo();
					String next_name = null;
					int next_dis = 0;
					int next_turn_id = 0;
					int service_num = 0;
					String service1_name = null;
					int service1_dis = 0;
					int[] service1_types = null;
					String service2_name = null;
					int service2_dis = 0;
					int[] service2_types = null;
					String exitName = "";
					int exitDis = 0;
					int exitTime = 0;
					if (Tool.LOG)
						Tool.LOG_D("autonavi.chz\t",new StringBuilder(" ret = ")
							.append(guideExitInfo).toString());
					if (guideExitInfo == GStatus.GD_ERR_OK) {
						if (pGHighWayManeuverInfo[0] != null) {
							service_num = pGHighWayManeuverInfo[0].nServiceAreaNum;
							// The second service area is read before the first, and each only when
							// service_num covers it, so with one area the second area's fields
							// stay null and 0. A type array stays null when its area has no flags.
							if (service_num >= 2) {
								GServiceArea informationGServiceArea = pGHighWayManeuverInfo[0].pServiceAreas[1];
								service2_name = informationGServiceArea.szName;
								service2_dis = informationGServiceArea.nDis;
								if(informationGServiceArea.eSAFlag != null && informationGServiceArea.eSAFlag.size()!=0) {
									service2_types = new int[informationGServiceArea.eSAFlag.size()];
									for (int i = 0; i < service2_types.length; i++) {
										service2_types[i] = getServiceType(informationGServiceArea.eSAFlag.get(i));
									}
								}
							}
						
							if (service_num >= 1) {
								GServiceArea informationGServiceArea = pGHighWayManeuverInfo[0].pServiceAreas[0];
								service1_name = informationGServiceArea.szName;
								service1_dis = informationGServiceArea.nDis;
								if(informationGServiceArea.eSAFlag != null && informationGServiceArea.eSAFlag.size()!=0) {
									service1_types = new int[informationGServiceArea.eSAFlag.size()];
									for (int i = 0; i < service1_types.length; i++) {
										service1_types[i] = getServiceType(informationGServiceArea.eSAFlag.get(i));
									}
								}
							}


							// The next-road and exit fields are copied straight from the engine
							// result, overwriting the empty defaults above.
							next_name = pGHighWayManeuverInfo[0].szNextRoadName;
							next_dis = pGHighWayManeuverInfo[0].nNextDis;
							next_turn_id = pGHighWayManeuverInfo[0].nTurnID;

							exitName = pGHighWayManeuverInfo[0].szHighWayName;
							exitDis = pGHighWayManeuverInfo[0].nExitDis;
							exitTime = pGHighWayManeuverInfo[0].nExitTime;
							if (Tool.LOG)
								Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitName);
							if (Tool.LOG)
								Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitDis);
							if (Tool.LOG)
								Tool.LOG_D("autonavi.chz\t", " info.exitName = " + exitTime);
						}
					} else {
						if (info != null) {
							next_name = Tool.replaceRoadName(info.szNextRoadName);
							next_dis = info.nNextDis;
							next_turn_id = info.nTurnID;
						}
						if (Tool.LOG)
							Tool.LOG_D("autonavi.chz", "【haveHighWayInfo()】高速信息获取失败");
						isGuideAutoStartHightWay = false;
						isSimulateAutoStartHightWay = false;
						Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.finish");
						intent.setPackage("com.autonavi.xmgd.navigator.tob");
						mapLogic.mContext.sendBroadcast(intent);
					}

					Bundle bundle = new Bundle();
					bundle.putInt("highway_mode_service_num", service_num);
					bundle.putString("highway_mode_service1_name", service1_name);
					bundle.putInt("highway_mode_service1_dis", service1_dis);
					bundle.putIntArray("highway_mode_service1_types", service1_types);
					bundle.putString("highway_mode_service2_name", service2_name);
					bundle.putInt("highway_mode_service2_dis", service2_dis);
					bundle.putIntArray("highway_mode_service2_types", service2_types);
					bundle.putString("highway_mode_exit_name", exitName);
					bundle.putInt("highway_mode_exit_dis", exitDis);
					bundle.putInt("highway_mode_exit_time", exitTime);
					bundle.putString("highway_mode_next_name", next_name);
					bundle.putInt("highway_mode_next_dis", next_dis);
					bundle.putInt("highway_mode_next_trun_id", next_turn_id);

					// Zoom status is 0 for the first frame with a zoom object, 1 for later ones,
					// and 2 when there is none. The zoom image is drawn at the zoom rectangle's
					// size and sent only as the URI returned by Tool.storeImage.
					if (RouteManager.getInstance() != null && RouteManager.getInstance().isCrossZoom()) {
						GZoomObject zoomObject = NaviLogic.shareInstance().getZoomViewObject();
						if (zoomObject != null) {
							if (!hasZoomView) {
								bundle.putInt("highway_zoomview_statu", 0);
							} else {
								bundle.putInt("highway_zoomview_statu", 1);
							}

							GRect zoomrect = NaviSettings.getInstance().getZoomViewRect();
							// Size comes from the rectangle edges: left 10 and right 410 give
							// width 400.
							int nZoomWidth = zoomrect.right - zoomrect.left;
							int nZoomHeight = zoomrect.bottom - zoomrect.top;

							if (zoomrect != null) {
								bundle.putInt("highway_zoomview_width", nZoomWidth);
								bundle.putInt("highway_zoomview_height", nZoomHeight);
							}

							GZoomObjectDrawer drawer = new GZoomObjectDrawer(nZoomWidth, nZoomHeight);
							Bitmap zoomViewBmp = drawer.getZoomViewBitmap(zoomObject);
							Uri zoomViewUri = Tool.storeImage(zoomViewBmp);
							if (zoomViewUri != null) {
								bundle.putString("highway_zoomview", zoomViewUri.toString());
							}

							hasZoomView = true;
						} else {
							bundle.putInt("highway_zoomview_statu", 2);
							hasZoomView = false;
						}
					} else {
						bundle.putInt("highway_zoomview_statu", 2);
						hasZoomView = false;
					}

					// 更新广播action
					Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.updateview");
					intent.setPackage("com.autonavi.xmgd.navigator.tob");
					intent.putExtras(bundle);
					mapLogic.mContext.sendBroadcast(intent);
				} else {
					if (Tool.LOG)
						Tool.LOG_D("autonavi.chz", "【haveHighWayInfo()】没有高速信息，退出高速模式");
					Intent intent = new Intent("com.autonavi.xmgd.plugin.action.highwaymode.finish");
					intent.setPackage("com.autonavi.xmgd.navigator.tob");
					mapLogic.mContext.sendBroadcast(intent);
				}
			}
		}

		/**
		 * 设置是否引导开启高速版
		 */
		public void setGuideAutoStartHightWay(boolean isGuideAutoStartHightWay) {
			this.isGuideAutoStartHightWay = isGuideAutoStartHightWay;
		}

		/**
		 * 设置高速/地图界面可视
		 */
		public void setHighWayVisiblity(boolean visible) {
			if (Tool.LOG) Tool.LOG_D("autonavi.chz", "【visible?1:0】 = " + (visible?1:0));
			NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_GUIDEPOST, visible?1:0);
		}

		/**
		 * 设置高速界面状态
		 */
		public void setHightWayActivity(boolean activity) {
			isHightWayActive = activity;
		}

		/**
		 * 设置是否是模拟开启高速
		 */
		public void setSimulateAutoStartHightWay(boolean isSimulateAutoStartHightWay) {
			this.isSimulateAutoStartHightWay = isSimulateAutoStartHightWay;
		}
	};

	/**
	 * Handles the three actions registered in the outer constructor: exit, restart and speech
	 * commands.
	 */
	public static class PluginBroadCastReceiver extends BroadcastReceiver
	{

		final MapLogicImpl logic;

	    public PluginBroadCastReceiver(MapLogicImpl logic)
	    {
	        this.logic = logic;
	    }

	    /**
	     * Creates the operation by reflection, so each class passed needs an accessible
	     * no-argument constructor; creation failures are only logged and no reply is sent. The
	     * operation runs on the map-centre POI, and its end code becomes the reply.
	     */
	    private void doPOIVoiceCommand(final int id, Class operationClass)
	    {
	        try
	        {
	            PoiOperation poiop = (PoiOperation)operationClass.newInstance();
	            final NaviPoi centerPoi = logic.mNaviLogic.getMapCenterPoi();
	            // True when there is no centre POI. A null POI therefore replies 0 without a
	            // toast, while an invalid admin code replies 0 and shows the no-data toast.
	            boolean isAdmincodeValid = centerPoi == null || PoiManager.getInstance().isValidAdcode(centerPoi.lAdminCode);
	            if(centerPoi != null && isAdmincodeValid)
	            {
	                poiop.setListener(new OperaListener() {

	                    @Override
	                    public void doStartActivity(int operaId, Intent intent)
	                    {
	                    }

	                    @Override
	                    public void onOperaEnd(int operaId, int code)
	                    {
	                        int speechCode = code;
	                        // Operation id 8 replaces the reply with PoiManager.checkSafePoi for
	                        // the centre POI and the current user.
	                        if(operaId == 8)
	                            speechCode = PoiManager.getInstance().checkSafePoi(centerPoi.toDspPoi(), NaviApplication.userid);
	                        logic.speechCommandTransmitter(id, speechCode, null);
	                    }

	                    @Override
	                    public void onOperaStart(int i)
	                    {
	                    }

	                    public void shouldConfirm(int i)
	                    {
	                    }

	                    @Override
	                    public void showToast(int i)
	                    {
	                    }
	                });
	                PoiUnion pu = new PoiUnion();
	                NaviPoi naviPois[] = {
	                    centerPoi
	                };
	                pu.setPois(naviPois);
	                pu.setIndex(0);
	                poiop.execute(pu);
	            } else
	            {
	                logic.speechCommandTransmitter(id, 0, null);
	                if(!isAdmincodeValid)
	                    Tool.getTool().showToast(R.string.text_nomapdata, logic.mContext);
	            }
	        }
	        catch(InstantiationException e)
	        {
	            e.printStackTrace();
	        }
	        catch(IllegalAccessException e)
	        {
	            e.printStackTrace();
	        }
	    }

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        if(intent == null)
	            return;
	        String action = intent.getAction();
	        // Exit and restart are matched ignoring case, while the speech action below is matched
	        // exactly.
	        if("com.plugin.action.exit_app".equalsIgnoreCase(action))
	        {
	            Intent exit = new Intent();
	            exit.setPackage("com.autonavi.xmgd.navigator.tob");
	            exit.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
	            exit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            String startActivityStr = intent.getStringExtra("start_activity");
	            if(startActivityStr != null)
	                exit.putExtra("start_activity", startActivityStr);
	            // play_exitvoice defaults to true when absent; start_activity is forwarded only
	            // when present.
	            boolean playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
	            exit.putExtra("play_exitvoice", playExitVoice);
	            context.startActivity(exit);
	        } else
	        if("com.plugin.action.restart_app".equalsIgnoreCase(action))
	        {
	            Intent restart = new Intent();
	            restart.setPackage("com.autonavi.xmgd.navigator.tob");
	            restart.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
	            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(restart);
	        } else
	        if("com.plugin.installapk.speechcommand.sendaction".equals(action))
	        {
	            // A missing id defaults to 100, which no case handles, so no reply is sent; the id
	            // is still stored first, so getSpeechCommandId reports it.
	            int id = intent.getIntExtra("id", 100);
	            Tool.LOG_I("autonavi70_hmi", "map reveiver id = " + id);
	            logic.mSpeechCommandId = id;
	            // Replies use 1 for success and 0 for failure; cases 4 and 7 also use 2 when no
	            // stored place is found, and case 13 sends no reply from here.
	            switch(id)
	            {
	            case 1:
	                doPOIVoiceCommand(id, FavoriteSaveAction.class);
	                break;

	            case 3:
	                doPOIVoiceCommand(id, FavoriteAddAction.class);
	                break;

	            case 6:
	                doPOIVoiceCommand(id, CollectToggleAction.class);
	                break;

	            case 2:
	                doPOIVoiceCommand(id, DspEditAction.class);
	                break;

	            case 4:
	            {
	                // 2 is reported when no destination is available
	                int iCode = 2;
	                // When the favourite exists it becomes the goal and routing starts, and the
	                // reply follows startRoute's status. Without a RouteManager the status stays
	                // GD_ERR_FAILED and the reply is 0.
	                PoiInfo destPoi = PoiManager.getInstance().findFavorite(NaviApplication.userid);
	                if(destPoi != null)
	                {
	                    GStatus status = GStatus.GD_ERR_FAILED;
	                    if(RouteManager.getInstance() != null)
	                    {
	                        RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, destPoi);
	                        status = RouteManager.getInstance().startRoute();
	                    }
	                    if(GStatus.GD_ERR_OK == status)
	                        iCode = 1;
	                    else
	                        iCode = 0;
	                }
	                logic.speechCommandTransmitter(id, iCode, null);
	                break;
	            }

	            case 7:
	            {
	                // 2 is reported when no destination is available
	                int result = 2;
	                // Same flow as case 4, using the place returned by findFavoriteTypeThree.
	                PoiInfo curAddrPoi = PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
	                if(curAddrPoi != null)
	                {
	                    GStatus status = GStatus.GD_ERR_FAILED;
	                    if(RouteManager.getInstance() != null)
	                    {
	                        RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, curAddrPoi);
	                        status = RouteManager.getInstance().startRoute();
	                    }
	                    if(GStatus.GD_ERR_OK == status)
	                        result = 1;
	                    else
	                        result = 0;
	                }
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 8:
	            {
	                int result = 0;
	                int adminCode = logic.mNaviLogic.getMapCenterAdmincode();
	                GStatus resultStatus = TmcManager.getInstance().prepare(adminCode);
	                // GD_ERR_RUNNING also counts as success.
	                if(GStatus.GD_ERR_OK == resultStatus || GStatus.GD_ERR_RUNNING == resultStatus)
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 9:
	            {
	                int result = 0;
	                GStatus resultStatus = TmcManager.getInstance().stop();
	                if(GStatus.GD_ERR_OK != resultStatus)
	                    result = 0;
	                else
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 10:
	            {
	                int result = 0;
	                GStatus resultStatus = logic.mNaviLogic.getMapOperator().zoomIn();
	                if(GStatus.GD_ERR_OK != resultStatus)
	                    result = 0;
	                else
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 11:
	            {
	                int result = 0;
	                GStatus resultStatus = logic.mNaviLogic.getMapOperator().zoomOut();
	                if(GStatus.GD_ERR_OK != resultStatus)
	                    result = 0;
	                else
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 33:
	                TtsManager.getInstance().disableTemporarily();
	                logic.speechCommandTransmitter(id, 1, null);
	                break;

	            case 34:
	                TtsManager.getInstance().restoreEnabled();
	                logic.speechCommandTransmitter(id, 1, null);
	                break;

	            case 12:
	                if(MapLayerLogicImpl.shareInstance() != null)
	                    MapLayerLogicImpl.shareInstance().goNextViewMode();
	                logic.speechCommandTransmitter(id, 1, null);
	                break;

	            case 13:
	                // Starts positioning with (false, true) and replies nothing from here.
	                logic.mAPSLogic.startIAPS(false, true);
	                break;

	            case 14:
	            {
	                int result = 0;
	                // Replies 1 only when setSetting accepts the new MAP_VIEW_MODE value.
	                if(NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 0))
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 15:
	            {
	                int result = 0;
	                if(NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 1))
	                    result = 1;
	                logic.speechCommandTransmitter(id, result, null);
	                break;
	            }

	            case 16:
	            {
	                Intent exitIntent = new Intent();
	                exitIntent.setPackage("com.autonavi.xmgd.navigator.tob");
	                exitIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
	                exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                logic.mAppContext.startActivity(exitIntent);
	                logic.speechCommandTransmitter(id, 1, null);
	                break;
	            }

	            case 5:
	            {
	                Bundle bundle;
	                int lon;
	                int lat;
	                GStatus status;
	                // Reads integer lon and lat from the nested "bundle" extra and builds the goal
	                // POI with name, address, phone and the pguid tag, then routes to it. The
	                // statistics event is logged whether routing succeeded or not.
	                bundle = intent.getBundleExtra("bundle");
	                lon = bundle.getInt("lon");
	                lat = bundle.getInt("lat");
	                GCoord coord_destPoint = new GCoord(lon, lat);
	                NaviPoi destPoi2 = new NaviPoi(coord_destPoint, Tool.getSystemLanguage(logic.mAppContext));
	                destPoi2.szName = bundle.getString("name");
	                destPoi2.szAddr = bundle.getString("address");
	                destPoi2.szTel = bundle.getString("tel");
	                destPoi2.tag = bundle.getString("pguid");
	                status = GStatus.GD_ERR_FAILED;
	                if(RouteManager.getInstance() != null)
	                {
	                    RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, destPoi2);
	                    status = RouteManager.getInstance().startRoute();
	                }
	                ThirdPartyStastics.onEvent("Set_Destination_VoiceSearch_SetDest");
	                int iCode;
	                if(GStatus.GD_ERR_OK != status)
	                    iCode = 0;
	                else
	                    iCode = 1;
	                logic.speechCommandTransmitter(id, iCode, null);
	                break;
	            }

	            default:
	                break;
	            }
	        }
	    }
	}

	static class LocationCallBack
	    implements LocationListener2
	{

	    final MapLogicImpl logic;

	    LocationCallBack(MapLogicImpl logic)
	    {
	        this.logic = logic;
	    }

	    @Override
	    public void onLocationChanged(Location location)
	    {
	        // Every fix is passed to the driving record, whatever its status.
	        DrivingRecordLogic.getInstance().recordGpsInfo(location);
	    }

	    @Override
	    public void onLocationStatusChanged(int signalstrength, int status)
	    {
	        // Status 2 hides the locate circle; any other status shows it unless the demo is
	        // running or paused.
	        if(status == 2)
	        {
	            logic.mAPSLogic.setLocateCircleEnable(false);
	        } else
	        {
	            if(!DemoController.getInstance().isRunning() && !DemoController.getInstance().isPaused())
	                logic.mAPSLogic.setLocateCircleEnable(true);
	        }
	    }
	}

	static class EventListener implements EventSourceListener {
		final MapLogicImpl mapLogic;

		EventListener(MapLogicImpl mapLogic) {
			this.mapLogic = mapLogic;
		}

		@Override
		public void onEventOccured(EventSource source, Object event) {

			// Only type 1 events with payload 0 act: they queue the net_switch_close text for
			// speech. Nothing is queued when the app context is null.
			if (source instanceof AppStateNotifier){
				EventData eventData = (EventData)event;
				if (eventData.type == 1) {
					int what = (Integer)eventData.payload;
					if (what != 1) {
						if (what == 0) {
							Context ctx = mapLogic.mAppContext;
							if (ctx == null) {
								return;
							}
							String text = ctx.getResources().getString(R.string.net_switch_close);
							TtsItem item = new TtsItem();
							item.kind = 0;
							item.text = text;

							item.priority = 0;
							TtsManager.getInstance().enqueue(item);
						}
					}
				}
			}
		}
	}

	/**
	 * Avoid route
	 */
	public static class AvoidLogic {
		/**
		 * 避让路线提醒相关
		 */
		//避让数据路径
		public String AVOID_ROUTE_LOAD_PATH;
		//避让存储路径
		public String AVOID_ROUTE_PATH;

		/**
		 * Created on the first requestTheLatest and reused; destory clears its callback and
		 * releases it.
		 */
		private UpdateChecker mAvoidRoute;
		private MapLogicImpl.AvoidLogic.AvoidListener mAvoidListener;
		boolean isGettingAvoid = false;// 是否在获取避让中
		private boolean isChectedAvoidVersion = false;// 是否已检查避让版本

		final MapLogicImpl mapLogic;

		public AvoidLogic(MapLogicImpl mapLogic) {
			this.mapLogic = mapLogic;
			// AVOID_ROUTE_PATH ends with a slash so file names can be appended directly.
			AVOID_ROUTE_LOAD_PATH = NaviApplication.NAVIDATA+"avoiddownload";
			AVOID_ROUTE_PATH = NaviApplication.NAVIDATA+"avoidinfo/";
		}

		/**
		 * Returns the highest numeric version among the avoid files, or null when there are none
		 * or the highest is 0. A version is the part of the third underscore-separated piece
		 * before its first dot: "avoidinfo_110000_20.dat" gives 20. An unparsable number counts as
		 * 0.
		 */
		public String getAvoidVersion(){

			String version = null;
			List<String> listVersion = new ArrayList<String>();
			List<String[]> lists = parseVersion();
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "listName.size() = " + lists.size());
			}
			if(lists.size()>=1){
				int maxVersion;
				try {
					maxVersion = Integer.parseInt(lists.get(0)[2].substring(0, lists.get(0)[2].indexOf(".")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					maxVersion = 0;
				}
				for(int i=1;i<lists.size();i++){
					int current;
					try {
						current = Integer.parseInt(lists.get(i)[2].substring(0, lists.get(i)[2].indexOf(".")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						current = 0;
					}
					if(current > maxVersion){
						maxVersion = current;
					}
				}

				version = maxVersion == 0 ? null : maxVersion+"";

			}
			return version;
		}

		/**
		 * Returns the split name of the file with the highest version, or null with no files. On a
		 * tie the earlier name wins, and File.list gives no guaranteed order.
		 */
		public String[] getAvoidVersionArray(){
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "[getAvoidVersionArray]");
			}
			List<String> listVersion = new ArrayList<String>();
			String[] listName = null;
			List<String[]> lists = parseVersion();
			if(lists.size()>=1){

				int maxVersion;
				try {
					maxVersion = Integer.parseInt(lists.get(0)[2].substring(0, lists.get(0)[2].indexOf(".")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					maxVersion = 0;
				}
				int max = 0;
				for(int i=1;i<lists.size();i++){
					int current;
					try {
						current = Integer.parseInt(lists.get(i)[2].substring(0, lists.get(i)[2].indexOf(".")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						current = 0;
					}
					if(current > maxVersion){
						maxVersion = current;
						max = i;
					}
				}
				listName = lists.get(max);

			}else{
				listName = null;
			}
			return listName;
		}

		/**
		 * Keeps names in AVOID_ROUTE_PATH that split on '_' into at least three parts; a missing
		 * directory gives an empty list, never null.
		 */
		private List<String[]> parseVersion(){
			List<String[]> listName = new ArrayList<String[]>();

			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "AVOID_ROUTE_PATH = " + AVOID_ROUTE_PATH);
			
			}
			File file = new File(AVOID_ROUTE_PATH);
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "file.exists() = " + file.exists());
			}
			if(file.exists()){
				String nameList[] = file.list();
				if(nameList!=null){
					for(int i=0;i < nameList.length;i++){
						if(nameList[i]!=null){
							String[] temp = nameList[i].split("_");
							if(temp !=null && temp.length >= 3){
								listName.add(temp);
							}
						}
					}
				}
			}

			return listName;
		}

		public boolean isChectedAvoidVersion() {
			return isChectedAvoidVersion;
		}

		public void setChectedAvoidVersion(boolean isChectedAvoidVersion) {
			this.isChectedAvoidVersion = isChectedAvoidVersion;
		}

		public boolean isGettingAvoid() {
			return isGettingAvoid;
		}

		public void setGettingAvoid(boolean isGettingAvoid) {
			this.isGettingAvoid = isGettingAvoid;
		}

		/**
		 * Returns early when offline, leaving isGettingAvoid false so a later doOnChectVersion can
		 * try again. Otherwise it marks the check as running and asks for an update. AvoidListener
		 * clears that flag on every outcome except onUpdate, where the download listener clears
		 * it.
		 */
		public void requestTheLatest(){
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "[isTheLatest]");
			}
			if(!Tool.getTool().isConnectInternet(mapLogic.mAppContext)){
				return;
			}
			this.isGettingAvoid = true;
			if(null == mAvoidRoute){
				mAvoidRoute = new UpdateChecker();
			}
			if(mAvoidListener == null){
				mAvoidListener = new MapLogicImpl.AvoidLogic.AvoidListener(this);
			}
			mAvoidRoute.setCallback(mAvoidListener);

			mAvoidRoute.requestUpdate(mapLogic.mContext);
		}

		public void destory(){
			if(mAvoidRoute != null){
				mAvoidRoute.clearCallback();
				mAvoidRoute.release();
			}

			// Released even when no check ever ran.
			AvoidDownloader.release();
		}

	
	    MapLogicImpl.AvoidLogic.DataDownLoadListener mDataDownLoadListener;

		/**
		 * 把避让文件路径传给引擎
		 */
		public void setAvoidPathToEngine(){
			// Loads the newest avoid file into the engine, rebuilding its path from the fixed
			// "avoidinfo_" prefix plus parts 1 and 2: parts {x, 110000, 20.dat} give
			// AVOID_ROUTE_PATH + "avoidinfo_110000_20.dat". With no files nothing is sent.
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "[setAvoidPathToEngine]");
			}
			String[] list = this.getAvoidVersionArray();
			if(list != null){
				if(Tool.LOG){
					Tool.LOG_D("autonavi.chz", "[setAvoidPathToEngine] = " + AVOID_ROUTE_PATH + "avoidinfo_" + list[1] + "_" + list[2]);
				}
			
				mapLogic.mNaviLogic.updateCloudAvoidInfo(AVOID_ROUTE_PATH + "avoidinfo_" + list[1] + "_" + list[2]);
			}
		
		}

		/**
		 * Routes the update check's three outcomes into AvoidLogic's flags or a download.
		 */
		static class AvoidListener implements UpdateCallback {

			final AvoidLogic avoidLogic;
			AvoidListener(AvoidLogic instance) {
				avoidLogic = instance;
			}
	
			// 已是最新
			@Override
			public void onTheLatest() {
				// Marking the version as checked stops doOnChectVersion from asking again.
				avoidLogic.setChectedAvoidVersion(true);
				// 请求完避让路径信息后，修改下载状态
				avoidLogic.isGettingAvoid = false;
			}
	
			@Override
			public void onUpdate(final Bundle bundle) {
				// The download listener is created once per AvoidLogic and reused for every
				// download.
				if (avoidLogic.mDataDownLoadListener == null) {
					avoidLogic.mDataDownLoadListener = new MapLogicImpl.AvoidLogic.DataDownLoadListener(avoidLogic);
				}
				AvoidDownloader.getInstance().setListener(avoidLogic.mDataDownLoadListener);
				AvoidDownloader.getInstance().requestAvoid(bundle);
			}

	
			// 失败
			@Override
			public void onError() {
				// Resetting the checked flag lets a later doOnChectVersion request again.
				avoidLogic.setChectedAvoidVersion(false);
				// 请求完避让路径信息后，修改下载状态
				avoidLogic.isGettingAvoid = false;
			}
	
	
		}

		/**
		 * Finishes the download step: success marks the version checked and loads the newest file,
		 * and failure resets the flag; both clear the running state.
		 */
		static class DataDownLoadListener implements DownloadListener {
	
			final AvoidLogic avoidLogic;
			DataDownLoadListener(AvoidLogic instance) {
				avoidLogic = instance;
			}

			public void onProgress(int progress) {
			}

			@Override
			public void onSuccessful() {
				// The new file is loaded before the running flag is cleared, so doOnChectVersion
				// cannot start another request until loading is done.
				avoidLogic.setChectedAvoidVersion(true);
				avoidLogic.setAvoidPathToEngine();
				// 请求完避让路径信息后，修改下载状态
				avoidLogic.isGettingAvoid = false;
			}

			@Override
			public void onFail() {
				// As with onError, a failed download leaves the version unchecked so it is fetched
				// again later.
				avoidLogic.setChectedAvoidVersion(false);
				// 请求完避让路径信息后，修改下载状态
				avoidLogic.isGettingAvoid = false;
			}

		}
	}
}
