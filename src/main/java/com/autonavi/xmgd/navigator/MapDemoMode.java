/*
 * Runs the simulated-navigation screen: it wires the demo controls (play/pause, back to real
 * guidance, overview, speed), adds a demo callback to the shared navigation logic, and fills the
 * guidance panel from RouteManager's maneuver info. updateTmcButton refreshes the panel, drives
 * the highway mode and AR info, and either stops the demo at turn ID 6 or adjusts zoom from the
 * change in distance. Demo speed is kept as an index into Tool's speed array; onLayerRefresh
 * cycles it. The palette index is set to 1 in onCreate and set back to 0 in onDestroy.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;

import java.text.DecimalFormat;

/**
 * 模拟导航界面
 */
public class MapDemoMode extends GDMapActivity {
    // 底部面板
    private RelativeLayout bottomLayout2;

    // 空白视图
    private View backView;
    private View mapView;
    private ImageView turnImage;
    private GDScrollText currentRoadText;
    private GDScrollText nextRoadText;
    private TextView distanceText;
    private TextView unitText;
    private TextView distanceUnitText;
    private MapDemoModeGestureListener demoListener;
    private DemoController demoManager;// 模拟导航

    /**
     * Together with turnId and turnBitmap, this caches the last loaded turn icon, so loadTurnImage
     * only asks the engine again when one of them changes.
     */
    private boolean turnFlag = false;// 自车模拟的缓存标志
    // 播放控制视图
    private TextView infoText;
    private View panelView;
    private TextView playText;
    private ImageView playIcon;

    private GDImageButton lockButton;

    // 高速按钮
    private GDImageButton highWayButton2;
    // 路况按钮
    private GDImageButton settingsButton;
    private Button speedButton;
    // 缩放按钮
    private GDZoomButton zoomButton2;

    private Bitmap turnBitmap;
    /**
     * A value of -1 means no turn icon has been loaded yet.
     */
    private int turnId = -1;
    /**
     * Stays -1 until the first maneuver update, so auto-zoom has nothing to compare against on
     * that first update.
     */
    private int lastNextDis = -1;
    private INaviLogic naviLogic2;
    private RouteManager routeManager;
    /**
     * Set by locateMyPosition from the matched speed array entry and passed to updateARInfo.
     */
    private int demoSpeed;

    /**
     * Kept in a field so that onDestroy removes the same instance that onCreate added.
     */
    private INaviLogic.IDemoCallback demoCallback = null;

    // 根据模拟状态刷新播放按钮
    private void registerCityDataReceiver() {
	// Sets the play button from the demo state. When the demo is not running, the button shows
	// play.
	if (!demoManager.isRunning()) {
	    // A demo that is not running and a paused demo both show play; only a demo that is running
	    // and not paused shows pause.
	    playText.setText(R.string.button_play);
	    playIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_btn_play));
	} else if (demoManager.isPaused()) {
	    playText.setText(R.string.button_play);
	    playIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_btn_play));
	} else {
	    playText.setText(R.string.button_pause);
	    playIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_btn_pause));
	}
    }

    /**
     * 返回导航界面
     */
    final void positionLayerDialog() {
	// Order: stop the demo, start real guidance, finish this screen, then open the Map activity on
	// its guide action.
	demoManager.stopDemo();
	routeManager.startGuide();
	finish();

	Intent intent = new Intent(this, Map.class);
	intent.setPackage("com.autonavi.xmgd.navigator.tob");
	intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
	startActivity(intent);
    }

    /**
     * 继续/暂停
     */
    final void positionLayerButton() {
	// Cycles stopped→start, paused→resume, running→pause, then redraws the play button for the new
	// state.
	if (!demoManager.isRunning()) {
	    demoManager.startDemo();
	} else if (demoManager.isPaused()) {
	    demoManager.resumeDemo();
	} else {
	    demoManager.pauseDemo();
	}
	registerCityDataReceiver();
    }

    /**
     * 打开全览界面
     */
    final void openWholeView() {
	demoManager.stopDemo();
	finish();
	Intent intent = new Intent(this, Map.class);
	intent.setPackage("com.autonavi.xmgd.navigator.tob");
	intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
	// Passes needCount=false to the overview screen.
	intent.putExtra("needCount", false);
	startActivity(intent);
    }

    /**
     * 打开地图界面
     */
    final void openMapView() {
	demoManager.stopDemo();

	// Unlike the other two exits, this one deletes the route and does not call finish().
	routeManager.deleteRoute();
	Intent intent = new Intent(this, Map.class);
	intent.setPackage("com.autonavi.xmgd.navigator.tob");
	intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
	startActivity(intent);
    }

    /**
     * 显示距离，单位：米
     * 
     * @param value : 单位 m
     */
    private void showDistance(float value) {
	// Examples: 1500 m shows "1.5" with the km unit visible; 850 m shows "850" with the km unit
	// hidden. At 100000000 m or more the text is fixed. Negative values leave the views unchanged.
	if (value >= 100000000) {
	    distanceText.setText(99999.0F + "");
	    unitText.setVisibility(View.VISIBLE);
	    distanceUnitText.setVisibility(View.VISIBLE);
	} else if (value >= 1000) {
	    // "####.#" keeps at most one decimal place and drops a trailing zero, so 2000 m becomes
	    // 2.0 km and shows "2".
	    DecimalFormat df = new DecimalFormat("####.#");
	    value = (float) (value / 1000.0);
	    distanceText.setText("" + df.format(value)); // m 转换成km 保留一位小数
	    unitText.setVisibility(View.VISIBLE);
	    distanceUnitText.setVisibility(View.VISIBLE);
	} else if (value >= 0) {
	    DecimalFormat df = new DecimalFormat("####.#");
	    distanceText.setText(df.format(value) + "");
	    unitText.setVisibility(View.GONE);
	    distanceUnitText.setVisibility(View.VISIBLE);
	}
    }

    /**
     * 更新诱导面板
     * 
     * @param maneuverInfo
     */
    private void updateManeuverInfo(GManeuverInfo maneuverInfo) {
	// The panel is updated only while a path statistic exists; otherwise the call does nothing.
	if (RouteManager.getInstance().getPathStatistic() != null) {

	    int nextDistance = maneuverInfo.nNextDis;
	    			    
	    String nextRoadName = Tool.replaceRoadName(this, maneuverInfo.szNextRoadName);
	    String curRoadName = Tool.replaceRoadName(this, maneuverInfo.szCurRoadName);
	    currentRoadText.setText(curRoadName);
	    nextRoadText.setText(nextRoadName);

	    // 距离
	    showDistance(nextDistance);

	    // 转向动作
	    int crossIndex = maneuverInfo.nTurnID;
	    // A negative turn ID keeps the current image. The image is set only when loadTurnImage
	    // returns true, which happens only when a new bitmap was loaded.
	    if (crossIndex >= 0) {
		if (loadTurnImage(crossIndex, false)) {
		    turnImage.setImageBitmap(turnBitmap);
		}
	    }
	}
    }

    /**
     * 获取转向动作图片
     * 
     * @param dirIndex 图形ID
     */
    private boolean loadTurnImage(int dirIndex, boolean simpleModel) {
	// Reloads only when no bitmap is cached, the ID differs or the simple flag differs. It returns
	// false both on a cache hit and on engine failure, and on failure the old cache is kept.
	if (null == turnBitmap || dirIndex != turnId || simpleModel != turnFlag) {
	    // A one-element array serves as the out parameter that getImage fills.
	    GBitmap[] aGBitmap = new GBitmap[1];
	    GImageParam gImageParam = new GImageParam(
		    GImageType.G_IMAGE_TYPE_TURN.ordinal(), dirIndex, 1);
	    GStatus gStatus = naviLogic2.getImage(gImageParam, aGBitmap);
	    if (gStatus == GStatus.GD_ERR_OK) {
		turnBitmap = Tool.getBitmapFromGBitmap(aGBitmap[0]);
		turnId = dirIndex;
		turnFlag = simpleModel;
		return true;
	    } else {
		return false;
	    }
	}
	return false;
    }

    /**
     * isSimple is only written to the log.
     */
    void updateTmcButton(boolean isSimple) {
	if (null != RouteManager.getInstance()) {
	    GManeuverInfo maneuverInfo = RouteManager.getInstance().getManeuverInfo();

	    if (Tool.LOG)
		Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo = "+ isSimple+",maneuverInfo:"+maneuverInfo);
	    if (null != maneuverInfo) {

		// 诱导面板
		updateManeuverInfo(maneuverInfo);

		// Read before the auto-start below, so sendHighWayModeBundle further down depends on the
		// highway state as it was at the start of this call.
		boolean isSimHighwayModel = false;
		if (MapLogicImpl.shareInstance() != null) {
		    isSimHighwayModel = MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity();
		}

		// Highway mode starts automatically only when the OVERVIEW setting is 1, no auto-start has
		// happened yet in this simulation, the engine returns the highway maneuver info with
		// GD_ERR_OK, highway info exists, and the demo speed delay is above 90.0.
		if (MapLogicImpl.shareInstance() != null
			&& NaviSettings.getInstance().getSettingValue(
				NaviSettings.OVERVIEW) == 1) {
		    if (!MapLogicImpl.shareInstance().getmHighWay().isSimulateAutoStartHightWay()) {
			GHighWayManeuverInfo[] highWayInfo = new GHighWayManeuverInfo[1];
			GStatus gStatus = NaviLogic.shareInstance()
				.getGHighWayManeuverInfo(highWayInfo);
			if (gStatus == GStatus.GD_ERR_OK
				&& MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
			    if (NaviSettings.getInstance().getDemoSpeedDelay() > 90.0) {
				// The flag is set before autoStartHightWay, so later updates skip this block.
				MapLogicImpl.shareInstance().getmHighWay()
					.setSimulateAutoStartHightWay(true);
				MapLogicImpl.shareInstance().getmHighWay().autoStartHightWay();
			    }
			}
		    }
		}

		if (MapLogicImpl.shareInstance() != null && isSimHighwayModel) {
		    MapLogicImpl.shareInstance().getmHighWay().sendHighWayModeBundle();
		}
		IMapLogic iMapLogic = MapLogicImpl.shareInstance();
		if (iMapLogic != null && iMapLogic.isAROpen()) {
		    iMapLogic.updateARInfo(maneuverInfo, demoSpeed);
		}
		// The highway button shows only when highway info exists and the highway view is not
		// already visible.
		if (MapLogicImpl.shareInstance() != null && highWayButton2 != null
			&& MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
		    // 高速按钮控制
		    if (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()) {
			highWayButton2.setVisibility(View.INVISIBLE);
		    } else {
			highWayButton2.setVisibility(View.VISIBLE);
		    }
		} else {
		    highWayButton2.setVisibility(View.INVISIBLE);
		}

		int crossIndex = maneuverInfo.nTurnID;
		if (Tool.LOG)
		    Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo crossIndex= "
			    + crossIndex+",canRepeatSimluate:"+FactoryMode.getInstance().canRepeatSimluate()); 
		// Turn ID 6 takes the branch that logs the end of the demo. Unless canRepeatSimluate
		// allows it, the demo stops here. This branch never updates lastNextDis or the zoom.
		if (crossIndex == 6) {
		    Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo  end");
		    if(!FactoryMode.getInstance().canRepeatSimluate())
		    {
					
			demoManager.stopDemo();
			naviLogic2.goCar();

			// Maneuver info is read again after stopDemo and goCar, and then the panel and the
			// play button are redrawn.
			maneuverInfo = RouteManager.getInstance().getManeuverInfo();

			if (Tool.LOG)
			    Tool.LOG_D("autonavi70_hmi", "[MapDemoMode] doOnNaviOrDemo  end === "
				    + maneuverInfo);

			if (maneuverInfo != null)
			    updateManeuverInfo(maneuverInfo);

			registerCityDataReceiver();
		    }
		} else {

		    // 动态调整地图放大级别
		    if (-1 != lastNextDis) {
			if (1 == NaviSettings.getInstance().getSettingValue(
				NaviSettings.ZOOM_VIEW)) {
			    if (AutoZoomUtil.isNeedAutoZoom(lastNextDis, maneuverInfo.nNextDis)) {
				GZoomLevel curZoomLevel = AutoZoomUtil
					.getAutoZoomLevel(maneuverInfo.nNextDis);
				naviLogic2.zoomToNoAnim(curZoomLevel);
			    }
			}
		    }
		    // The distance is stored even when ZOOM_VIEW is off, so turning zoom on later compares
		    // against a recent value.
		    lastNextDis = maneuverInfo.nNextDis;
		}
	    }
	}
    }


    /**
     * 初始化诱导面板视图
     */
    private void updateZoomButtons() {
	// 底图：空白处设置监听事件
	this.backView = findViewById(R.id.layout_bigview);
	backView.setOnClickListener(new MapDemoModeNoOpClickListener(this));

	turnImage = (ImageView) findViewById(R.id.image_turn);

	distanceText = (TextView) findViewById(R.id.txt_nextdistance);
	unitText = (TextView) findViewById(R.id.txt_kiro);
	distanceUnitText = (TextView) findViewById(R.id.txt_meter);
	mapView = findViewById(R.id.rl_tip_box);
	mapView.setOnTouchListener(new MapDemoModeNoOpTouchListener(this));
	mapView.setOnClickListener(new MapDemoModeNoOpListener(this));

	currentRoadText = (GDScrollText) findViewById(R.id.txt_currentroad);
	nextRoadText = (GDScrollText) findViewById(R.id.txt_nextroad);
	
	
	nextRoadText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    	    
	    currentRoadText .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_current_road_size));
	    	    
	    currentRoadText.setTextColor(getResources().getColor(R.color.white));
	    
	     
	    nextRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_next_road_size));
	    nextRoadText.setTextColor(getResources().getColor(R.color.text_next_road_color));


	    // The starting state hides the km unit and shows the meter unit, which matches
	    // showDistance below 1000 m.
	    unitText.setVisibility(View.GONE);
	    distanceUnitText.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新模拟速度按钮文字
     */
    private void locateMyPosition() {
	// 模拟速度
	Integer[] refIntegers = new Integer[1];
	// If reading G_DEMO_SPEED fails, the label falls back to descriptions[1] and demoSpeed keeps
	// its old value.
	GStatus gStatus = NaviSettings.getInstance().getIntParam(GParam.G_DEMO_SPEED,
		refIntegers);
	// The DemoSpeed string array is indexed with the same index as the speed array, so it needs at
	// least as many entries.
	String[] descriptions = getResources().getStringArray(R.array.DemoSpeed);
	String description = descriptions[1];

	int[] speeds = Tool.getTool().getDemoSpeedArray();
	if (gStatus == GStatus.GD_ERR_OK) {
	    // 未找到时取第一项
	    int index = 0;
	    for (int i = 0, length = speeds.length; i < length; i++) {
		// The Integer is unboxed for the comparison. A value that matches no entry leaves index 0.
		// For example, if the value equals speeds[2], the label becomes descriptions[2].
		if (refIntegers[0] == speeds[i]) {
		    index = i;
		    break;
		}
	    }
	    demoSpeed = speeds[index];
	    description = descriptions[index];
	}

	speedButton.setText(description);
    }

    private boolean updateViewModeButtons() {
	// True only when the cached logic is the same object as the current shared NaviLogic instance;
	// onLocateButtonClick uses it as a guard.
	return naviLogic2 != null && naviLogic2.equals(NaviLogic.shareInstance());
    }

    final void isCurrentNaviLogic() {
	openWholeView();
    }

    @Override
    protected void onLocateButtonClick() {
	if (updateViewModeButtons()) {
	    super.onLocateButtonClick();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
        if (isNeedFinishAndReboot()) {
    		finish(); return;
    	}

	// naviLogic2, demoManager and routeManager are set before any view wiring or updateTmcButton
	// call uses them.
	setContentView(R.layout.map_demo);
	naviLogic2 = NaviLogic.shareInstance();
	demoManager = DemoController.getInstance();
	routeManager = RouteManager.getInstance();

	playIcon = (ImageView) findViewById(R.id.icon_play);
	this.setZoomButton((GDZoomButton) findViewById(R.id.gdbutton_zoom));

	// 锁车按钮
	lockButton = (GDImageButton) findViewById(R.id.btn_locate);
	setLocateButton(lockButton);

	// 返回按钮
	findViewById(R.id.btn_navimode_back);

	// 底部面板
	bottomLayout2 = (RelativeLayout) findViewById(R.id.layout_bottom_panel);
	setBottomLayout(bottomLayout2);

	// 高速按钮
	highWayButton2 = (GDImageButton) findViewById(R.id.btn_highway);
	highWayButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_btn_goout_hiway));
	setHighWayButton(highWayButton2);

	// 路况按钮
	settingsButton = (GDImageButton) findViewById(R.id.imgbtn_showtmc);
	setTmcButton(settingsButton);

	updateZoomButtons();

	panelView = findViewById(R.id.demo_bar);
	playText = (TextView) findViewById(R.id.text_play);

	panelView.setOnClickListener(new MapDemoModeClickListener(this));
	findViewById(R.id.demo_stop_demo).setOnClickListener(
		new MapDemoModeStopListener(this));
	findViewById(R.id.demo_gps_demo).setOnClickListener(new MapDemoModeGpsListener(this));
	// Shows the correct play or pause state before the first demo update.
	registerCityDataReceiver();

	// 播放速度
	speedButton = (Button) findViewById(R.id.speed_goout_demo);
	speedButton.setOnClickListener(new MapDemoModeUpdateListener(this));
	// Must run after speedButton is assigned, because it writes the label and sets demoSpeed.
	locateMyPosition();
	findViewById(R.id.info_goout_demo).setOnClickListener(
		new MapDemoModeDialogListener(this));
	// 比例尺
	infoText = (TextView) findViewById(R.id.text_goout_info);
	this.setZoomLevelText(infoText);
	updateZoomLevelText();

	demoCallback = new MapDemoModeDemoCallback(this);
	// Paired with removeCallback in onDestroy.
	naviLogic2.addCallback(demoCallback);

	zoomButton2 = (GDZoomButton) findViewById(R.id.gdbutton_zoom);
	this.setZoomButton(zoomButton2);

	demoListener = new MapDemoModeGestureListener(this);
	this.gestureDetector.setListener(demoListener);

	if (NaviSettings.getInstance() != null){
	    // Paired with setPaletteIndex(0) in onDestroy.
	    NaviSettings.getInstance().setPaletteIndex(1);
	}

	// Fills the guidance panel once from the current maneuver info.
	updateTmcButton(false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	Dialog dialog = null;
	switch (id) {
	// Dialogs 1 and 2 share a layout but differ in message text and confirm listener. The back key
	// opens dialog 1; any other ID goes to the superclass.
	case 1: {
	    CustomDialog exitDialog = new CustomDialog(this, 0,
		    new MapDemoModeQuitDialogListener(this));
	    dialog = (Dialog) exitDialog;
	    exitDialog.setTitleVisibility(false);
	    exitDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.namecannavi));
	    exitDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
	    exitDialog
		    .setBtnSureText(Tool.getString(getApplicationContext(), R.string.button_treverse));
	    exitDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.button_cancel));
	    break;
	}
	case 2: {
	    CustomDialog exitDialog = new CustomDialog(this, 0,
		    new MapDemoModeExitDialogListener(this));
	    exitDialog.setTitleVisibility(false);
	    dialog = (Dialog) exitDialog;
	    exitDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.namecannavi2));
	    exitDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
	    exitDialog
		    .setBtnSureText(Tool.getString(getApplicationContext(), R.string.button_treverse));
	    exitDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.button_cancel));
	    break;
	}
	default: {
	    dialog = super.onCreateDialog(id);
	    break;
	}
	}

	return dialog;
    }

    @Override
    protected void onDestroy() {

	super.onDestroy();

	if (null != naviLogic2) {
	    naviLogic2.removeCallback(demoCallback);
	}

	if (NaviSettings.getInstance() != null){
	    NaviSettings.getInstance().setPaletteIndex(0);
	}
    }

    // 按返回键，弹出退出对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean ret = true;
	// The back key is always consumed (returns true) and only opens dialog 1; all other keys go to
	// the superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    showDialog(1);
	} else {
	    ret = super.onKeyDown(keyCode, event);
	}

	return ret;
    }

    @Override
    protected void onPause() {
	if (MapLogicImpl.shareInstance() != null) {
	    // The locate circle is turned off while this screen is in front and turned back on when it
	    // pauses.
	    MapLogicImpl.shareInstance().setLocateCircleEnable(true);
	}
	super.onPause();
    }

    @Override
    protected void onResume() {
	if (MapLogicImpl.shareInstance() != null) {
	    MapLogicImpl.shareInstance().setLocateCircleEnable(false);
	}
	super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return super.onTouchEvent(event);
    }

    public void refreshMapState() {
	// First steps the stored speed setting, then reads the speed again to update demoSpeed and the
	// button label.
	onLayerRefresh();
	locateMyPosition();
    }

    // 速度切换
    public boolean onLayerRefresh() {
	int speedNum = NaviSettings.getInstance().getSettingValue(
		NaviSettings.DEMO_SPEED);

	int[] speeds = Tool.getTool().getDemoSpeedArray();

	// Clamps first and then wraps around. With 4 speeds, index 2 becomes 3, index 3 becomes 0, and
	// an out-of-range 7 is clamped to 3 and then becomes 0.
	if (speedNum > speeds.length - 1)
	    speedNum = speeds.length - 1;

	speedNum = (speedNum + 1) % speeds.length;

	// Returns whatever setSetting reports for storing the new index.
	return NaviSettings.getInstance().setSetting(NaviSettings.DEMO_SPEED, speedNum);
    }
    
}
