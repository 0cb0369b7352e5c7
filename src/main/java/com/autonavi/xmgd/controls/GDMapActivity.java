/*
 * Base activity for the map screens. onCreate attaches gesture handling, engine message and
 * map-operate callbacks, location, traffic and city-data listeners, and onDestroy detaches them.
 * Subclasses pass in their buttons and views through the protected setters, which attach click
 * listeners and apply day or night images. The class builds the layer dialog (1012), the layer
 * update prompt (1014) and the route progress dialog (1016). The route flow starts in calcRoute,
 * which shows the progress dialog, and ends in onRouteCalculated, which finishes this screen and
 * starts the next one by intent. A touch goes to the engine map view first, then to the gesture
 * detector, but only while naviLogic is the shared NaviLogic instance.
 */
package com.autonavi.xmgd.controls;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.GpiTM;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.guide.GuideStateManager;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.DemoListener;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapGuideMode;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.gesture.MapGestureDetector;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.MyCompass;
import com.plugin.installapk.highwaymode.HighWayMode;
import com.autonavi.xmgd.view.RouteProcessBar;

import java.util.ArrayList;

public class GDMapActivity extends GDActivity {

    /**
     * Assigned only through setZoomButton. Every use in this class is null-checked because it
     * stays null when a subclass never calls that setter.
     */
    protected GDZoomButton zoomButton;

    /** 缩放界面 */
    private TextView zoomLevelText;

    /** 底部信息view */
    private RelativeLayout bottomLayout;

    /**
     * Assigned only by setCompass, and only with a non-null value.
     */
    MyCompass compass;
    /** 路线进度条 */
    private RouteProcessBar routeProcessBar;

    /** 高速按钮 */
    protected GDImageButton highWayButton;

    /** 按钮:导航 */
    GDImageButton guideButton;

    private GDImageButton locateButton;// 定位

    private GDImageButton tmcButton;

    /** 按钮：实时交通播报 */
    private GDImageButton rttcButton;

    /** 地图控制器 */
    protected MapGestureDetector gestureDetector;

    /** 地图控制 */
    IMapLogic mapLogic;

    /** 导航控制 */
    INaviLogic naviLogic;

    /**
     * Created on the first build of dialog 1012 and kept afterwards, so a rebuilt dialog reuses
     * the same adapter with a fresh layer list.
     */
    public MapLayerAdapter layerAdapter;

    /** 图层按钮 */
    private GDImageButton layerButton;

    /** 图层控制 */
    public IMapLayerLogic mapLayerLogic;

    /** 图层Dialog切换.北向，车向，3D，AR */
    private ImageView northModeButton, carModeButton, threeDModeButton, arModeButton;

    /** 切换城市名 */
    private TextView cityNameView;

    /** 图层dialog View */
    private View layerDialogView;

    /**
     * Registered at most once through registerCityDataReceiver and unregistered in onDestroy when
     * not null.
     */
    private BroadcastReceiver cityDataReceiver;

    private MapGestureDetector.OnMapGestureListener gestureListener;

    /**
     * Registered with GpiTM under message id 1025 in onCreate and removed under the same id in
     * onDestroy. Both ids must stay equal or the callback outlives the activity.
     */
    private GpiMessageCallback gpiCallback;

    /** 地图操作回调 */
    private INaviBL.IMapOperateCallback mapOperateCallback;

    /** 窗口事件回调 */
    private IdleWindowCallback windowCallback;

    /** 定位状态监听 */
    private DemoListener statusListener;

    /**
     * Null until initBottomPanel runs; refreshBottomPanel does nothing before then.
     */
    private AdminAreaPanel bottomPanel;

    // 交通信息监听
    private NaviToastListener tmcListener = new NaviToastListener(this);

    float touchDownX;

    float touchDownY;

    float lastScale;

    /**
     * Turns the engine zoom enum into the scale label. For example, ZOOM_2_KM gives "2km". A null
     * level, or any level not listed in the chain, gives the empty string, so the zoom text is
     * blanked rather than left stale.
     */
    private static final String formatZoomLevel(GZoomLevel level) {
        String eZoom = "";
        if (level == null) {
            return eZoom;
        }

        if (level == GZoomLevel.ZOOM_15_M) {
            eZoom = "15m";
        } else if (level == GZoomLevel.ZOOM_25_M) {
            eZoom = "25m";
        } else if (level == GZoomLevel.ZOOM_50_M) {
            eZoom = "50m";
        } else if (level == GZoomLevel.ZOOM_100_M) {
            eZoom = "100m";
        } else if (level == GZoomLevel.ZOOM_200_M) {
            eZoom = "200m";
        } else if (level == GZoomLevel.ZOOM_500_M) {
            eZoom = "500m";
        } else if (level == GZoomLevel.ZOOM_1_KM) {
            eZoom = "1km";
        } else if (level == GZoomLevel.ZOOM_2_KM) {
            eZoom = "2km";
        } else if (level == GZoomLevel.ZOOM_5_KM) {
            eZoom = "5km";
        } else if (level == GZoomLevel.ZOOM_10_KM) {
            eZoom = "10km";
        } else if (level == GZoomLevel.ZOOM_20_KM) {
            eZoom = "20km";
        } else if (level == GZoomLevel.ZOOM_50_KM) {
            eZoom = "50km";
        } else if (level == GZoomLevel.ZOOM_100_KM) {
            eZoom = "100km";
        } else if (level == GZoomLevel.ZOOM_200_KM) {
            eZoom = "200km";
        } else if (level == GZoomLevel.ZOOM_500_KM) {
            eZoom = "500km";
        }

        return eZoom;
    }

    boolean pendingRefresh = false;

    /**
     * Runs posted tasks on the main thread. onDestroy removes every pending task, so the
     * ShowTipTask posted in onCreate cannot fire after destruction.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationListener2 positionListener = null;

    /**
     * Carries the MapRotationUpdater posted in onCreate; it is cleared in onDestroy in the same
     * way as mainHandler.
     */
    Handler delayHandler = new Handler(Looper.getMainLooper());

    boolean isPaused = false;

    /**
     * Empty hook for subclasses. notifyLayerChanged calls it before asking the layer logic for a
     * non-forced automatic request.
     */
    protected void onLayerChanged() {

    }

    /**
     * Empty hook; subclasses may override it. The base class does nothing here.
     */
    protected void onMapReady() {

    }

    /**
     * Empty hook; subclasses may override it. The base class does nothing here.
     */
    protected void onAutoRequestStart() {

    }

    /**
     * Empty hook for subclasses. refreshMapState runs it and then clears the map tip.
     */
    protected void onRefreshUi() {

    }

    /**
     * The tip is cleared after the subclass refresh, so a refresh never leaves a stale point tip
     * on the map.
     */
    private void refreshMapState() {
        onRefreshUi();
        clearTip();
    }

    /**
     * The subclass reacts first, then the layer logic is told to run its automatic request with
     * false as the argument.
     */
    private void notifyLayerChanged() {
        onLayerChanged();
        mapLayerLogic.doAutoRequest(false);
    }

    /**
     * onResume reads this to choose palette index 1 (highway support) or 0. Subclasses override it
     * to return true.
     */
    protected boolean isSupportHighWay() {
        return false;
    }

    /** Whether gestures, flings and the move to the car act on this screen's map. */
    protected boolean isMapMovable() {
        return true;
    }

    /**
     * Created in the constructor so it exists before onCreate. onDestroy clears its callbacks and
     * sets it to null.
     */
    public MapMoveController autoLocateHelper;

    /**
     * 是否支持调用自动定位功能
     * 
     */
    protected boolean isAutoLocateEnabled() {
        return true;
    }

    /**
     * lastLocateTime starts at -1 so that the first locate request is measured against a time in
     * the past.
     */
    public GDMapActivity() {
        new MapButtonVisibilityListener(this);
        lastLocateTime = -1L;
        autoLocateHelper = new MapMoveController(this);
    }

    int getDelta() {
        return 0;
    }

    /**
     * Static bridges that forward to the instance's private methods, for code that holds only an
     * activity reference.
     */
    static void updateZoomButtons(GDMapActivity activity) {
        activity.updateZoomButtons();
    }

    static boolean isCurrentNaviLogic(GDMapActivity activity) {
        return activity.isCurrentNaviLogic();
    }

    static void updateViewModeButtons(GDMapActivity activity) {
        activity.updateViewModeButtons();
    }

    static void refreshMapState(GDMapActivity activity) {
        activity.refreshMapState();
    }

    static void notifyLayerChanged(GDMapActivity activity) {
        activity.notifyLayerChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the reboot check comes first, so a screen that must restart
        // registers nothing that onDestroy would later have to undo.
        super.onCreate(savedInstanceState);
        // On this path onDestroy also returns early, so no listener is ever registered or removed
        // for this instance.
        if (isNeedFinishAndReboot() == true) {
            finish();
            return;
        }
        // Records the concrete subclass as the application's current map status;
        // onLocateButtonClick compares that value with MapGuideMode.
        updateMapStatus(this.getClass());

        // Makes the hardware volume keys adjust the music stream, which carries the voice prompts,
        // while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        gestureListener = new MapGestureHandler(this);
        gestureDetector = new MapGestureDetector(this, gestureListener);
        gpiCallback = new GpiMessageCallback(this);
        // Engine messages with id 1025 are routed to this activity through gpiCallback until
        // onDestroy removes it.
        GpiTM.addGPICallback(1025, gpiCallback);
        mapOperateCallback = new MapOperateCallback(this);

        naviLogic = NaviLogic.shareInstance();
        // The map operate callback is registered only when a NaviLogic instance exists. onDestroy
        // removes it from naviLogic when naviLogic is not null.
        if ((mapOperateCallback != null) && (naviLogic != null)) {
            naviLogic.addMapOperateCallback(mapOperateCallback);
        }

        // Reuses the shared layer logic when one exists, and otherwise creates it, so every map
        // screen works on the same layer state.
        mapLayerLogic = MapLayerLogicImpl.shareInstance();
        if (mapLayerLogic == null) {
            mapLayerLogic = MapLayerLogicImpl.createInstance();
        }

        mapLogic = MapLogicImpl.shareInstance();
        // The wrapper replaces the window callback so that window events pass through
        // IdleWindowCallback to MapActivityActions. onDestroy detaches it.
        windowCallback = new IdleWindowCallback();
        windowCallback.attach(this);
        getWindow().setCallback(windowCallback);
        windowCallback.setListener(new MapActivityActions(this));
        statusListener = new MapButtonVisibilityListener(this);
        if (LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().addParallelRoadListener(statusListener); // 状态变化
        }
        // tmc
        if (TmcManager.getInstance() != null) {
            TmcManager.getInstance().addListener(tmcListener);
        }
        // Listens for the city data add and delete broadcasts for as long as the activity lives.
        registerCityDataReceiver();
        if (LocationManager2.getInstance() != null) {
            positionListener = new MapLocationListener(this);
            LocationManager2.getInstance().addLocationListener(positionListener);
        }
        // Posting delays the tip task until the current main-thread message, including any
        // subclass onCreate code, has finished.
        mainHandler.post(new ShowTipTask(this));

        // The rotation updater is scheduled only when Tool.isSDKAbove(11) is true.
        if (Tool.isSDKAbove(11)) {
            delayHandler.post(new MapRotationUpdater(this));
        }
    }

    /**
     * The null check makes repeated calls harmless: only the first call registers a receiver.
     */
    private void registerCityDataReceiver() {
        if (cityDataReceiver == null) {
            cityDataReceiver = new CityDataReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.autonavi.xmgd.citydata.DEL_CITY");
            filter.addAction("com.autonavi.xmgd.citydata.ADD_CITY");
            registerReceiver(cityDataReceiver, filter);
        }
    }

    /**
     * Logs the class and stores it in the application so that other code can tell which map screen
     * is active.
     */
    protected void updateMapStatus(Class<?> mapClass) {
        Tool.LOG_D("navi70_hmi", this + " updateMapStatus :" + mapClass);
        ((NaviApplication) getApplication()).setMapStatus(mapClass);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        Dialog dialog = null;
        View layout = null;
        switch (id) {
            case 1012:
                // Kept in layerDialogView so that onPrepareDialog, updateViewModeButtons and
                // positionLayerDialog can reach its child views later.
                layerDialogView = LayoutInflater.from(this).inflate(R.layout.layer_dialog, null, false);
                layout = layerDialogView;
                cityNameView = (TextView) layout.findViewById(R.id.city_name);
                View divider = layout.findViewById(R.id.layer_dialog_divider);
                // 北向，车向，3d，ar初始化
                View northMode = layout.findViewById(R.id.north_mode);
                // The four mode blocks reuse the same child ids, so each lookup is made inside its
                // own container and not on the whole layout.
                northModeButton = (ImageView) northMode.findViewById(R.id.view_switch_button);
                northModeButton.setClickable(true);
                northModeButton.setOnClickListener(new NorthViewModeListener(this));
                TextView northModeText = (TextView) northMode.findViewById(R.id.view_switch_text);
                northModeText.setText(R.string.north_view_mode_text);

                View carMode = layout.findViewById(R.id.car_mode);
                carModeButton = (ImageView) carMode.findViewById(R.id.view_switch_button);
                carModeButton.setClickable(true);
                carModeButton.setOnClickListener(new CarViewModeListener(this));
                TextView carModeText = (TextView) carMode.findViewById(R.id.view_switch_text);
                carModeText.setText(R.string.car_view_mode_text);

                View threeDMode = layout.findViewById(R.id.three_d_mode);
                threeDModeButton = (ImageView) threeDMode.findViewById(R.id.view_switch_button);
                threeDModeButton.setClickable(true);
                threeDModeButton.setOnClickListener(new View3DModeListener(this));
                TextView threeDModeText = (TextView) threeDMode.findViewById(R.id.view_switch_text);
                threeDModeText.setText(R.string.three_d_view_mode_text);

                View arMode = layout.findViewById(R.id.ar_mode);
                arModeButton = (ImageView) arMode.findViewById(R.id.view_switch_button);
                arModeButton.setClickable(true);
                arModeButton.setOnClickListener(new ARViewModeListener(this));
                TextView arModeText = (TextView) arMode.findViewById(R.id.view_switch_text);
                arModeText.setText(R.string.ar_mode_text);
                // 图层显示
                GridView layerGrid = (GridView) layout.findViewById(R.id.layer_grid);
                if (layerAdapter == null) {
                    layerAdapter = new MapLayerAdapter(getApplicationContext());
                }
                // Only the layers that the layer logic reports as enabled are shown in the grid.
                ArrayList<MapLayerItem> layers = mapLayerLogic.getEnableLayerItems();
                layerAdapter.setLayers(layers);
                layerGrid.setAdapter(layerAdapter);
                layerGrid.setScrollbarFadingEnabled(false);
                // A fully transparent selector hides the default highlight on grid items.
                layerGrid.setSelector(new ColorDrawable(0));
                layerGrid.setOnItemClickListener(new LayerItemClickListener(this));

                Button layerManageButton = (Button) layout.findViewById(R.id.layer_manage);
                layerManageButton.setOnClickListener(new LayerManageClickListener(this));

                // Each mode button first gets its normal selector; the switch below then swaps in
                // the selected image for the current view mode only.
                layout.setBackgroundResource(R.drawable.layer_dialog_bg);
                cityNameView.setBackgroundResource(R.drawable.layer_city_name_bg);
                divider.setBackgroundResource(R.drawable.layer_divider);
                northModeButton.setBackgroundResource(R.drawable.layer_north_selector);
                carModeButton.setBackgroundResource(R.drawable.layer_car_selector);
                threeDModeButton.setBackgroundResource(R.drawable.layer_3d_selector);
                arModeButton.setBackgroundResource(R.drawable.layer_ar_selector);
                ViewMode viewMode = mapLayerLogic.getCurrentViewMode();
                switch (viewMode) {
                    case MapLayer_VM_NORTH:
                        northModeButton.setBackgroundResource(R.drawable.layer_north_selected);
                        break;
                    case MapLayer_VM_CAR:
                        carModeButton.setBackgroundResource(R.drawable.layer_car_selected);
                        break;
                    case MapLayer_VM_3D:
                        threeDModeButton.setBackgroundResource(R.drawable.layer_3d_selected);
                        break;
                    case MapLayer_VM_AR:
                        arModeButton.setBackgroundResource(R.drawable.layer_ar_selected);
                        break;

                    default:
                        break;
                }
                layerManageButton.setBackgroundResource(R.drawable.gd_little_button_selector);
                layerManageButton.setTextColor(getResources().getColor(R.color.gd_little_button_text));

                // The dialog is built by hand so that it has no title and a transparent window
                // background.
                dialog = new Dialog(this);
                Window dialogWindow = dialog.getWindow();
                // Android requires window features to be requested before content is set, so this
                // call has to stay ahead of setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

                dialog.setContentView(layout);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                positionLayerDialog(); // 一般此时view已经初始化
                break;
            case 1014:
                // The update prompt has a confirm and an ignore button; both clicks go to
                // LayerUpdateDialogListener.
                CustomDialog updateDialog = new CustomDialog(this, 0, new LayerUpdateDialogListener(this));
                updateDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.layer_dailog_title_update));
                updateDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.layer_dailog_msg_update));
                updateDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.layer_dailog_btntext_update_tip));
                updateDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.layer_dailog_btntext_update_ignore));
                dialog = updateDialog;
                break;
            case 1016:
                // The dialog is also stored in progressDialog, so code other than this method can
                // reach the same instance.
                progressDialog = new CustomDialog(this, 2, null);
                progressDialog.setTitleVisibility(false);
                progressDialog.setButtonVisibility(false);
                if (bundle != null) {
                    // Bundle.getString with a default value exists only from API level 12. Older
                    // systems get the generic progress text instead of the destination name.
                    if (Tool.isSDKAbove(12)) {
                        String destName = bundle.getString("dest_name", "未知滴道路");
                        String destText = getResources().getString(R.string.xmgd_dialog_progress_msg_dest) + destName
                                + "\t";
                        progressDialog.setProgressBarContent(destText);
                    } else {
                        progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(),
                                R.string.xmgd_dialog_progress_msg));
                    }
                } else {
                    progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(),
                            R.string.xmgd_dialog_progress_msg));
                }
                // Back cannot dismiss it; it stays up until code dismisses it.
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id, bundle);
        }

        return dialog;
    }

    private CustomDialog progressDialog;

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case 1012:
                // Uses the admin code of the map centre rather than the car position, so the name
                // matches the area being viewed.
                if ((cityNameView != null) && (PoiManager.getInstance() != null)) {
                    String adminAreaName = PoiManager.getInstance().getCityOrProvName(naviLogic.getMapCenterAdmincode());
                    cityNameView.setText(adminAreaName);
                }
                updateViewModeButtons();
                break;

            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    /** 根据当前视图模式刷新图层Dialog中的视图按钮 */
    void updateViewModeButtons() {
        // Only northModeButton is tested because all four buttons are assigned together when
        // dialog 1012 is built; before that, nothing is changed.
        if (northModeButton != null) {
            northModeButton.setBackgroundResource(R.drawable.layer_north_selector);
            carModeButton.setBackgroundResource(R.drawable.layer_car_selector);
            threeDModeButton.setBackgroundResource(R.drawable.layer_3d_selector);
            arModeButton.setBackgroundResource(R.drawable.layer_ar_selector);
            ViewMode viewMode = mapLayerLogic.getCurrentViewMode();
            switch (viewMode) {
                case MapLayer_VM_NORTH:
                    northModeButton.setBackgroundResource(R.drawable.layer_north_selected);
                    break;
                case MapLayer_VM_CAR:
                    carModeButton.setBackgroundResource(R.drawable.layer_car_selected);
                    break;
                case MapLayer_VM_3D:
                    threeDModeButton.setBackgroundResource(R.drawable.layer_3d_selected);
                    break;
                case MapLayer_VM_AR:
                    arModeButton.setBackgroundResource(R.drawable.layer_ar_selected);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Tool.LOG) {
            Tool.LOG_D("navi.life", "【GDMapActivity】 onDestroy");
        }
        if (isNeedFinishAndReboot() == true) {
            return;
        }
        // Pending tip and rotation tasks are dropped so they cannot touch a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (TmcManager.getInstance() != null) {
            TmcManager.getInstance().removeListener(tmcListener);
        }
        if (windowCallback != null) {
            windowCallback.detach();
        }
        if (cityDataReceiver != null) {
            unregisterReceiver(cityDataReceiver);
        }
        if (LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().removeParallelRoadListener(statusListener);
        }
        if (naviLogic != null) {
            naviLogic.removeMapOperateCallback(mapOperateCallback);
        }
        // Must use the same id, 1025, that onCreate used.
        GpiTM.removeGPICallback(1025, gpiCallback);
        // Clears the helper's callbacks before it is released.
        autoLocateHelper.clearCallbacks();
        autoLocateHelper = null;
        gestureDetector = null;
        // routeListener is set only if registerRouteListener ran; it is removed here in either
        // case.
        if (RouteManager.getInstance() != null) {
            RouteManager.getInstance().removeRouteListener(routeListener);
        }
        if (LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().removeLocationListener(positionListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ((NaviSettings.getInstance() != null) && (sensorController != null)
                && (NaviSettings.getInstance().getSettingValue(NaviSettings.KEY_SENSOR_COMPASS) == 1)) {
            sensorController.stop();
        }
        if (zoomButton != null) {
            zoomButton.removeClickRepeater();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((NaviSettings.getInstance() != null) && (sensorController != null)
                && (NaviSettings.getInstance().getSettingValue(NaviSettings.KEY_SENSOR_COMPASS) == 1)) {
            sensorController.start();
        }
        // Each resume sets the shared palette index again, because another map screen may have
        // changed it in between.
        if (isSupportHighWay()) {
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().setPaletteIndex(1);
            }
        } else {
            if (NaviSettings.getInstance() != null) {
                NaviSettings.getInstance().setPaletteIndex(0);
            }
        }
    }

    @Override
    protected void onStart() {
        // The day or night look is reapplied on each start, so a mode change that happened while
        // the screen was hidden still shows up.
        super.onStart();
        onDayNightChanged(NaviSettings.getInstance().isDaytime());
    }

    /**
     * 日夜模式切换时被回调
     * 
     * @param isDay
     */
    protected void onDayNightChanged(boolean isDay) {
        if (zoomButton != null) {
            zoomButton.onDayNightChanged(isDay);
        }
        int orientation = getResources().getConfiguration().orientation;
        updateTmcButton(isDay);
        if (isDay) {
            if (guideButton != null) {
                guideButton.setBackgroundResource(R.drawable.png_guide_information_selector);
            }
            if (rttcButton != null) {
                rttcButton.setBackgroundResource(R.drawable.button2d_day_background_selector);
                rttcButton.setImageResource(R.drawable.voice_white);
            }
            if (zoomLevelText != null) {
                zoomLevelText.setTextColor(getResources().getColor(R.color.white));
            }
            if (locateButton != null) {
                locateButton.setBackgroundResource(R.drawable.button2d_day_background_selector);
                locateButton.setImageResource(R.drawable.locate_white);
            }
            if (layerButton != null) {
                layerButton.setBackgroundResource(R.drawable.png_guide_information_selector);
                layerButton.setImageResource(R.drawable.layer_day);
            }
        } else {
            if (guideButton != null) {
                guideButton.setBackgroundResource(R.drawable.png_guide_information_selector_night);
            }
            if (rttcButton != null) {
                rttcButton.setBackgroundResource(R.drawable.button2d_night_selector);
                rttcButton.setImageResource(R.drawable.voice_white_night);
            }
            if (zoomLevelText != null) {
                zoomLevelText.setTextColor(getResources().getColor(R.color.black));
            }
            if (locateButton != null) {
                locateButton.setBackgroundResource(R.drawable.button2d_night_selector);
                locateButton.setImageResource(R.drawable.locate_night);
            }
            if (layerButton != null) {
                layerButton.setBackgroundResource(R.drawable.png_guide_information_selector_night);
                layerButton.setImageResource(R.drawable.layer_night);
            }
        }
    }

    /**
     * Touches reach the gesture detector only while naviLogic equals the shared NaviLogic
     * instance; otherwise they are logged and reported as not handled.
     */
    public boolean dispatchTouch(MotionEvent ev) {
        boolean handled = false;

        if (isCurrentNaviLogic()) {
            // On finger lift, the auto-locate helper's delayed update is switched off before the
            // gesture is processed.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                autoLocateHelper.setDelayedUpdate(false);
            }
            handled = gestureDetector.onTouchEvent(ev);
        } else {
            Tool.LOG_D("navi70_hmi", "[MapViewMode] cannot touch :" + gestureDetector);
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mapLogic != null) {
            IMapView mapView = mapLogic.getMapView();
            if ((mapView != null) && (mapView.onTouch(ev) == true)) {
                return true;
            }
        }
        return dispatchTouch(ev);
    }

    /** 点击位置在路牌区域内时打开高速模式，否则收起高速模式 */
    public void handleHighWayClick(int x, int y) {
        // The guidepost rectangle is read from the engine for the current orientation, landscape
        // or portrait, and filled into rects[0].
        int orientation = getResources().getConfiguration().orientation;
        GRect[] rects = new GRect[1];
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            naviLogic.configsGetRect(GParam.G_H_GUIDEPOST_VIEW_RECT, rects);
        } else {
            naviLogic.configsGetRect(GParam.G_V_GUIDEPOST_VIEW_RECT, rects);
        }
        // Rect.contains is half-open. For a rect of (0,0,200,100), the point (199,99) is inside
        // and opens highway mode, while (200,50) is outside and closes it.
        if (new Rect(rects[0].left, rects[0].top, rects[0].right, rects[0].bottom).contains(x, y)) {
            openHighWayMode();
        } else {
            closeHighWayMode();
        }
    }

    /**
     * 计算路径
     */
    public GStatus calcRoute() {
        // The orientation is locked before the route starts so that the screen does not rotate
        // while the progress dialog is up.
        lockCurrentOrientation();
        GStatus status = RouteManager.getInstance().startRoute();
        if (status == GStatus.GD_ERR_OK) {
            showDialog(1016);
        } else {

            // The error screen is given FAILED and MULTI whatever the actual status was; the
            // caller still receives the real status as the return value.
            showRouteError(GStatus.GD_ERR_FAILED, GCalRouteType.GROU_CAL_MULTI);
        }
        return status;
    }

    /** 路径计算完成后根据结果跳转 */
    public void onRouteCalculated(GStatus status, GCalRouteType type) {
        // A screen that is already finishing ignores late results, so it starts no second screen.
        if (isFinishing()) {
            return;
        }
        showMultiRouteTip(status, type);
        // The map is moved back to the car before any branch runs, so this happens on failure as
        // well.
        naviLogic.goCar();
        if (status == GStatus.GD_ERR_OK) {
            // The branches are tried in order. A recalculation opens guidance unless this is
            // already MapGuideMode, in which case the screen stays. A parking-destination route
            // clears its flag and stays on this screen. A pending guide request opens guidance.
            // Any other success opens the whole-route view.
            if (Tool.isRecCalRoute(type)) {
                if (!(this instanceof MapGuideMode)) {
                    finish();
                    gotoGuideMapView();
                }
            } else if (DestPushLogic.getInstance(getApplicationContext()).getIsSetDestParkNavi()) {
                DestPushLogic.getInstance(getApplicationContext()).setIsSetDestParkNavi(false);
                // Resets the route start state before staying on this screen.
                RouteManager.getInstance().resetStartState();
            } else if (GuideStateManager.getInstance() != null && GuideStateManager.getInstance().isGuidePending()) {
                GuideStateManager.getInstance().setGuidePending(false);
                RouteManager.getInstance().resetStartState();
                finish();
                gotoGuideMapView();
            } else {
                finish();
                gotoWholeMapView();
            }
        } else {
            showRouteError(status, type);
        }
    }

    /** 进入地图浏览界面 */
    protected void gotoMapViewMode() {
        if (Tool.LOG) {
            Tool.LOG_D("navi.debug", " [Map] gotoMapViewMode");
        }
        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
        startActivity(intent);
    }

    /**
     * 进入导航界面
     * 
     */
    protected void gotoGuideMapView() {
        // After starting the guide screen, the engine's G_MAP_SHOW_CURSOR parameter is set to 1.
        if (Tool.LOG) {
            Tool.LOG_D("navi.trace", " [Map] gotiGuideMapView");
        }
        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
        startActivity(intent);

        NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_CURSOR, 1);
    }

    /**
     * 避免被 {@link #registerRouteListener()} 重复注册
     */
    private RouteCalculateListener routeListener = null;

    /**
     * 注册路径规划监听
     * 
     */
    protected void registerRouteListener() {
        // The listener is created lazily, so repeated calls pass the same instance to
        // RouteManager. finishRoute is called after the listener is added.
        RouteManager routemanager = RouteManager.getInstance();
        if (routeListener == null) {
            routeListener = new RouteStatusListener(this);
        }
        routemanager.addRouteListener(routeListener);
        routemanager.finishRoute();
    }

    /**
     * 注销路径规划监听
     * 
     */
    protected void unregisterRouteListener() {
        // Does nothing when RouteManager has no instance.
        RouteManager routemanager = RouteManager.getInstance();
        if (routemanager != null) {
            routemanager.removeRouteListener(routeListener);
        }
    }

    /**
     * 进入全局浏览界面
     */
    protected void gotoWholeMapView() {
        // The needCount extra is set to true for the whole-route screen.
        Tool.LOG_D("navi70_hmi", " [Map] gotoWholeMapView");
        Intent intent = new Intent(this, Map.class);
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
        intent.putExtra("needCount", true);
        startActivity(intent);
    }

    /**
     * 导航出错后跳转
     * 
     */
    private void showRouteError(GStatus routeStatus, GCalRouteType calRouteType) {
        // This screen finishes first, and then the MapViewMode error screen is started.
        finish();
        Intent intent = new Intent(this, MapViewMode.class);
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR");
        // The status is sent as its native value and the route type as its enum ordinal, so the
        // receiver must turn them back in the same way.
        intent.putExtra("routeStatus", routeStatus.nativeValue);
        intent.putExtra("calRouteType", calRouteType.ordinal());
        // The same intent is also stored on the application object before it is started.
        NaviApplication.setExtraItent(intent);
        startActivity(intent);
    }

    /**
     * 多条路径规划提示
     */
    private void showMultiRouteTip(GStatus routeStatus, GCalRouteType calRouteType) {
        // Speaks only for a successful multi-route result; for every other case the method returns
        // without a sound.
        String voiceTip = null;
        if ((routeStatus == GStatus.GD_ERR_OK) && (calRouteType == GCalRouteType.GROU_CAL_MULTI)) {
            voiceTip = getResources().getString(R.string.route_selectstart);
        }
        if (voiceTip == null) {
            return;
        }
        String ttsText = voiceTip;
        // Current speech is stopped and the queue cleared, so this tip plays next instead of
        // waiting behind older prompts.
        TtsManager.getInstance().stopPlayback();
        TtsManager.getInstance().clearQueue();
        TtsItem item = new TtsItem();
        item.priority = 0;
        item.kind = 0;
        item.text = ttsText;
        TtsManager.getInstance().enqueue(item);
    }

    @Override
    protected void updateRedPoints() {
        // After the superclass update, the red points are repositioned on both the layer dialog
        // and the layer button.
        super.updateRedPoints();
        positionLayerDialog();
        positionLayerButton();
    }

    /** 坐标是否超出有效范围 */
    boolean isOutOfBounds(GCoord coord) {
        // The test is strict on both axes. For example, x = 116,000,000 and y = 40,000,000 is in
        // range (false), while x = 72,000,000 counts as out of range because the comparison is <=.
        return coord.x <= 72 * 1000000 || coord.x >= 144 * 1000000 || coord.y >= 56 * 1000000 || coord.y <= 8 * 1000000;
    }

    /**
     * Time of the last accepted locate request, in SystemClock.elapsedRealtime milliseconds.
     */
    private long lastLocateTime;

    protected void onLocateButtonClick() {
        // The statistics event is sent only when the recorded map status is MapGuideMode.
        NaviApplication application = (NaviApplication) getApplicationContext();
        if (application != null && application.getMapStatus().equals(MapGuideMode.class)) {
            ThirdPartyStastics.onEvent("Navigation_Manual_Locating");
        }
        // Moving to the car and clearing the tip happen on every click; only the locate request
        // below is throttled.
        autoLocateHelper.goToCar();
        clearTip();
        locateMyPosition();
    }

    /**
     * Supplied by subclasses through setSensorController; may stay null, in which case onPause and
     * onResume skip it.
     */
    private CompassSensorListener sensorController;

    /** 清除提示View Layer */
    public void clearTip() {
        mapLogic.setShowingTip(null);
    }

    /**
     * 名称为空时按坐标补全名称，再显示Tip
     */
    public void showTipAndFillName(NaviPoi poi) {
        // A name is filled in only when it is empty and both coordinates are non-zero. A null poi
        // reaches setShowingTip(null), which clears the tip just as clearTip does.
        if (poi != null) {
            if (PoiManager.getInstance() != null) {
                if (poi.szName == null || poi.szName.length() == 0) {
                    if (poi.Coord != null && poi.Coord.x != 0 && poi.Coord.y != 0) {
                        poi.szName = PoiManager.getInstance().getNearestRoadOrName(poi.Coord);
                    }
                }
            }
        }
        mapLogic.setShowingTip(poi);
    }

    public boolean showTipAndFillNameResult(NaviPoi poi) {
        // Same behaviour as showTipAndFillName. The return value is false in every case.
        if (poi != null) {
            if (PoiManager.getInstance() != null) {
                if (poi.szName == null || poi.szName.length() == 0) {
                    if (poi.Coord != null && poi.Coord.x != 0 && poi.Coord.y != 0) {
                        poi.szName = PoiManager.getInstance().getNearestRoadOrName(poi.Coord);
                    }
                }
            }
        }
        mapLogic.setShowingTip(poi);
        return false;
    }

    /** 跳转到高速模式 */
    public void openHighWayMode() {
        // The highway view opens only if the shared map logic exists, it reports highway
        // information, and the engine returns OK for the maneuver query; otherwise a toast is
        // shown.
        GHighWayManeuverInfo[] info = new GHighWayManeuverInfo[1];
        GStatus status = NaviLogic.shareInstance().getGHighWayManeuverInfo(info);
        if (MapLogicImpl.shareInstance() == null || !MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()
                || status != GStatus.GD_ERR_OK) {
            Tool.getTool().showToast(R.string.no_highway_here, getApplicationContext());
            return;
        }

        // 是否自动跳转
        MapLogicImpl.shareInstance().getmHighWay().setGuideAutoStartHightWay(true);
        // Both the guide and simulation auto-start flags are set before HighWayMode is started.
        MapLogicImpl.shareInstance().getmHighWay().setSimulateAutoStartHightWay(true);
        ThirdPartyStastics.onEvent("Navigation_high_mode");
        startActivity(new Intent(this, HighWayMode.class));
    }

    public void refreshBottomPanel() {
        // Does nothing until initBottomPanel has created the panel.
        if (bottomPanel != null) {
            bottomPanel.updatePanel();
        }
    }

    /** 定位到当前位置，每5秒内只能响应一次定位 */
    private void locateMyPosition() {
        // Example: an accepted call at 10,000 ms followed by a call at 13,000 ms is ignored
        // (difference 3,000), while a call at 15,000 ms is accepted and becomes the new reference.
        long now = SystemClock.elapsedRealtime();
        if (now - lastLocateTime < 5 * 1000) {
            return;
        }
        lastLocateTime = now;
        // Without a fix, the user hears a voice prompt and the helper is set to update later if
        // auto-locate is enabled. If LocationManager2 has no instance, the code skips to the
        // network branch.
        if (LocationManager2.getInstance() != null && !LocationManager2.getInstance().isLocationFixed()) {
            String tip = Tool.getString(this, R.string.current_position_unknown);
            TtsItem ttsItem = new TtsItem();
            ttsItem.kind = 0;
            ttsItem.text = tip;
            ttsItem.priority = 0;
            TtsManager.getInstance().enqueue(ttsItem);

            if (isAutoLocateEnabled()) {
                autoLocateHelper.setDelayedUpdate(true);
            }
        } else {
            // With a fix but no network, the failure is shown and spoken; only with a network does
            // the map logic fetch the position.
            if (!Tool.isNetworkAvailable(getApplicationContext())) {
                Tool.getTool().showToast(R.string.location_failed, getApplicationContext());
                String voiceText = Tool.getString(getApplicationContext(), R.string.locationisfailed);
                TtsItem item = new TtsItem();
                item.kind = 0;
                item.text = voiceText;
                item.priority = 0;
                TtsManager.getInstance().enqueue(item);
            } else {
                mapLogic.getMyPosition();
            }

        }
    }

    /** 更新比例尺级别文字 */
    public void updateZoomLevelText() {
        // naviLogic is set in onCreate and again in setZoomLevelText.
        if ((zoomLevelText != null) && (naviLogic != null)) {
            GZoomLevel zoomLevel = naviLogic.getZoomLevel();
            zoomLevelText.setText(formatZoomLevel(zoomLevel));
        }
    }

    protected void setBottomLayout(RelativeLayout bottomView) {
        // bottomLayout must be stored before positionLayerButton runs, because it is the parent
        // that the layer button's red point is placed in.
        bottomLayout = bottomView;
        layerButton = (GDImageButton) bottomView.findViewById(R.id.layerButton);
        if (layerButton != null) {
            layerButton.setOnClickListener(new LayerButtonListener(this));
            positionLayerButton();
        }
    }

    protected void initBottomPanel(RelativeLayout layoutApp, RelativeLayout.LayoutParams paramsBoot) {
        bottomPanel = new AdminAreaPanel(this);
        bottomPanel.attach(layoutApp, paramsBoot);
        refreshBottomPanel();
    }

    protected View getContentView() {
        Window window = getWindow();
        // Returns the first child of the window's content frame, which is the root view the
        // activity set as its content.
        View content = window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        return ((ViewGroup) content).getChildAt(0);
    }

    protected void setZoomLevelText(TextView zoomLevelText) {
        this.zoomLevelText = zoomLevelText;
        if (zoomLevelText != null) {
            // Fetches the shared NaviLogic again so that updateZoomLevelText finds it non-null.
            naviLogic = NaviLogic.shareInstance(); // 增加naviLogic非空
        }
    }

    protected void setCompass(MyCompass compass) {
        if (compass != null) {
            this.compass = compass;
            // The compass is brought above its siblings so it stays visible and clickable over the
            // map.
            this.compass.bringToFront();
            this.compass.setOnClickListener(new GpsInfoClickListener(this));
        }
    }

    protected void setSensorController(CompassSensorListener controller) {
        sensorController = controller;
    }

    protected void setRouteProcessBar(RouteProcessBar routeProcessBar) {
        // Invalidated so that the bar redraws once it is attached.
        this.routeProcessBar = routeProcessBar;

        if (this.routeProcessBar != null) {
            this.routeProcessBar.invalidate();
        }
    }

    private void positionLayerButton() {
        if (layerButton != null) {
            // Places the layer red point on the bottom layout next to the button, using the
            // red_point_delx and red_point_dely dimensions.
            RedPointManager.getInstance().updateRedPoint(bottomLayout, layerButton,
                    getResources().getDimensionPixelSize(R.dimen.red_point_delx),
                    getResources().getDimensionPixelSize(R.dimen.red_point_dely), "type_layer");
        }
    }

    private void positionLayerDialog() {
        // Does nothing until dialog 1012 has been built. It places the same red point type as
        // positionLayerButton, next to the layer manage button.
        if ((layerDialogView != null)) {
            ViewGroup parent = (ViewGroup) layerDialogView.findViewById(R.id.layer_dailog);
            RedPointManager.getInstance()
                    .updateRedPoint(parent, layerDialogView.findViewById(R.id.layer_manage),
                            getResources().getDimensionPixelSize(R.dimen.red_point_delx_2),
                            getResources().getDimensionPixelSize(R.dimen.red_point_dely_2),
                            "type_layer");
        }
    }

    protected void setGuideButton(GDImageButton button) {
        guideButton = button;
        if (guideButton != null) {
            LocationManager2 manager = LocationManager2.getInstance();
            // Hidden first and shown only when LocationManager2 reports the car on a parallel
            // road.
            guideButton.setVisibility(View.INVISIBLE);
            if (manager != null && manager.isOnParallelRoad()) {
                guideButton.setVisibility(View.VISIBLE);
            }
            guideButton.setImageDrawable(getResources().getDrawable(R.drawable.quick_caricon));
            guideButton.setOnClickListener(new ParallelRoadClickListener(this));
        }
    }

    public void setHighWayButton(GDImageButton highWayButton) {
        // A null button is ignored and leaves any earlier button in place.
        if (highWayButton != null) {
            this.highWayButton = highWayButton;
            this.highWayButton.setOnClickListener(new HighWayButtonListener(this));
            if ((MapLogicImpl.shareInstance() != null)
                    && (MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo())) {
                // The button and the highway view are never visible at the same time. Without
                // highway information, the button stays hidden.
                if (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()) {
                    this.highWayButton.setVisibility(View.INVISIBLE);
                } else {
                    this.highWayButton.setVisibility(View.VISIBLE);
                }
            } else {
                this.highWayButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /* 隐藏高速模式 */
    public void closeHighWayMode() {
        // When highway information exists, the view is hidden, the button shown again, the
        // settings saved and the map repainted; otherwise a toast is shown.
        if (Tool.LOG) {
            Tool.LOG_D("navi.trace", "【doOutsideHighWayViewClicked】");
        }
        if ((MapLogicImpl.shareInstance() != null) && (MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo())) {
            if (Tool.LOG) {
                Tool.LOG_D("navi.trace", "【MapLogicImpl.shareInstance() != null】");
            }
            MapLogicImpl.shareInstance().getmHighWay().setHighWayVisiblity(false); // 修改地图界面高速模式
            highWayButton.setVisibility(View.VISIBLE); // 显示高速按钮
            NaviSettings.getInstance().saveConfig();
            NaviLogic.shareInstance().repaintMap();
        } else {
            Tool.getTool().showToast("当前无高速信息, 无法缩小高速模式!", getApplicationContext());
        }

    }

    protected void setTmcButton(GDImageButton tmcButton) {
        // The day background set here remains if TmcManager has no instance; otherwise
        // updateTmcButton replaces the image and background.
        if (tmcButton != null) {
            this.tmcButton = tmcButton;
            this.tmcButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.png_guide_information_selector));
            updateTmcButton(NaviSettings.getInstance().isDaytime());
            this.tmcButton.setOnClickListener(new RealTrafficToggleListener(this));
        }
    }

    void updateTmcButton(boolean isDay) {

        if (TmcManager.getInstance() != null && tmcButton != null) {
            boolean isTmcOpen = TmcManager.getInstance().isRunning();

            if (Tool.LOG) {
                Log.d("navi_debug", "updateTmcStatus isTmcOpen:" + isTmcOpen);
            }

            if (isTmcOpen) {
                if (isDay) {
                    tmcButton.setImageResource(R.drawable.tmc_open_black);
                    tmcButton.setBackgroundResource(R.drawable.png_guide_information_selector);
                } else {
                    tmcButton.setImageResource(R.drawable.tmc_open_white);
                    tmcButton.setBackgroundResource(R.drawable.png_guide_information_selector_night);
                }
            } else {
                if (Tool.LOG) {
                    Log.d("navi_debug", "updateTmcStatus close");
                }
                if (isDay) {
                    tmcButton.setImageResource(R.drawable.tmc_day_add_black);
                    tmcButton.setBackgroundResource(R.drawable.png_guide_information_selector);
                } else {
                    tmcButton.setImageResource(R.drawable.tmc_day_add_white);
                    tmcButton.setBackgroundResource(R.drawable.png_guide_information_selector_night);
                }
            }

        }
    }

    protected void setLocateButton(GDImageButton locator) {
        locateButton = locator;
        if (locator != null) {
            // A short press locates the car; a long press goes to SetLocationLongClickListener.
            locator.setOnClickListener(new LocateButtonListener(this));
            locator.setOnLongClickListener(new SetLocationLongClickListener(this));
        }
    }

    private void updateZoomButtons() {
        // Enables plus and minus from the engine's limits for the current scale, so neither button
        // stays active at the zoom limit. A null view info leaves both buttons unchanged.
        if (zoomButton != null) {
            GMapViewInfo info = naviLogic.GetMapViewInfo();
            if (info != null) {
                GZoomLevel level = info.eScaleLevel;
                zoomButton.setPlusEnable(naviLogic.getMapOperator().canZoomIn(level));
                zoomButton.setSubEnable(naviLogic.getMapOperator().canZoomOut(level));
            }
        }
    }

    public void setZoomButton(GDZoomButton zoomButton) {
        // Assigned even when null, which then switches off every later zoom button update.
        this.zoomButton = zoomButton;

        if (this.zoomButton != null) {
            ZoomButtonListener listener = new ZoomButtonListener(this);
            this.zoomButton.setIZBClickListener(listener);
            updateZoomButtons();
        }
    }

    protected void updateRttcButton() {
        if (Tool.LOG) {
            Tool.LOG_D("navi.trace", "[updateNewRttc]");
        }
        // The button is shown only when the SHOW_ECOMPASS setting is 2 or 3. rttcButton must
        // already be set before this runs.
        int newRttcValue = NaviSettings.getInstance().getSettingValue(NaviSettings.SHOW_ECOMPASS);
        if ((2 == newRttcValue) || (3 == newRttcValue)) {
            rttcButton.setVisibility(View.VISIBLE);
        } else {
            rttcButton.setVisibility(View.INVISIBLE);
        }
    }

    protected void setRttcButton(GDImageButton rttcButton) {
        // A null button is ignored. Otherwise the visibility is applied at once from the current
        // setting.
        if (rttcButton != null) {
            this.rttcButton = rttcButton;
            rttcButton.setOnClickListener(new RealTrafficBroadcastListener(this));
            updateRttcButton();
        }
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /** 当前导航逻辑是否为NaviLogic单例 */
    private boolean isCurrentNaviLogic() {
        // Identity comes from equals on the shared instance; a null naviLogic counts as not
        // current, which blocks map gestures in dispatchTouch.
        return (naviLogic == null) ? false : naviLogic.equals(NaviLogic.shareInstance());
    }

}
