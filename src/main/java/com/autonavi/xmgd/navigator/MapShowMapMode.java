/*
 * Shows a set of POIs on the map, taken from the intent's POI union or from what the shared
 * show-map logic already holds. The screen has a keyword title, previous/next buttons and a tip
 * bubble whose actions depend on the logic's current show type. onCreate connects the shared map
 * logic and a newly created show-map logic to callback objects and hands the union, show type and
 * back name to showMultiMap. It then binds the zoom, locate, bottom-tip and toggle controls to the
 * base activity before reading the keyword and the prev/next state. The show-map logic is the
 * state that the title, the button states and the bubble choice all read.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.IShowMapLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowMapLogicImpl;
import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteRemoveAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FavoriteStatusAction;
import com.autonavi.xmgd.action.FavoriteToggleAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.NearbySearchAction;
import com.autonavi.xmgd.action.PoiDetailAction;
import com.autonavi.xmgd.action.PoiMarkAction;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.action.PoiUnmarkAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GDZoomButton;

import java.util.ArrayList;

public class MapShowMapMode extends GDMapActivity {
	// 标题
	private GDTitle titleView;

	/**
	 * Set in onLayerRefresh, so onAutoRequestStart and onRefreshUi, which toggle its visibility,
	 * depend on onCreate having run to its end.
	 */
	private View poiNavBar;

	private Button prevPoiButton;

	private Button nextPoiButton;

	private TextView countText;

	// 定位按钮
	private GDImageButton locateButton;

	// 显示poi的底部浮动控件
	private RelativeLayout tipLayout;

	private GDImageButton toggleButton;
	
	private GDZoomButton mapZoomButton;

	// 导航逻辑类
	INaviLogic naviLogic;

	// 地图逻辑类
	IMapLogic mapLogic;

	// 搜索地图逻辑类
	IShowMapLogic showMapLogic;

	/**
	 * One listener is created per activity and given to every tip action, so results from all
	 * bubble actions come back through the same object.
	 */
	private ShowMapActivityListener listener;

	Object[] resultData = new Object[2];

	Rect hitRect = new Rect(0, 0, 80, 80);

	// 返回上一层activity的name
	String backName = null;
	
	/**
	 * The listener is built here rather than in onCreate, so it already exists even when onCreate
	 * returns early.
	 */
	public MapShowMapMode() {
		listener = new ShowMapActivityListener(this);
	}

	/**
	 * Reads the keyword from showMapLogic, so it must run after showMultiMap has been given the
	 * POI union.
	 */
	private void refreshMapState() {

		titleView = (GDTitle) findViewById(R.id.showmap_mapbar);

		// 设置关键字
		String strKeyWord = showMapLogic.getKeyWord();
		titleView.setText(strKeyWord);
	}

	/**
	 * Looks the buttons up inside the navigation bar view, attaches the page listeners, then syncs
	 * their enabled state once.
	 */
	private void onLayerRefresh() {

		// 上一个、下一个地点
		poiNavBar = findViewById(R.id.poi_navigation_bar);
		prevPoiButton = (Button) poiNavBar.findViewById(R.id.prev_poi_button);
		prevPoiButton.setOnClickListener(new MapPrevPoiClickListener(this));

		nextPoiButton = (Button) poiNavBar.findViewById(R.id.next_poi_button);
		nextPoiButton.setOnClickListener(new MapNextPoiClickListener(this));

		updateZoomButtons();
	}

	/**
	 * Despite its name, this only sets the prev/next enabled state. Each button is enabled exactly
	 * when the logic reports POIs in that direction; for example, on the first page with more
	 * after it, prev is disabled and next is enabled.
	 */
	final void updateZoomButtons() {
		// 显示上一个、下一个按钮
		if (showMapLogic.hasPrePois()) {
			prevPoiButton.setEnabled(true);
		} else {
			prevPoiButton.setEnabled(false);
		}
		if (showMapLogic.hasNextPois()) {
			nextPoiButton.setEnabled(true);
		} else {
			nextPoiButton.setEnabled(false);
		}
	}

	@Override
	public void showTipAndFillName(NaviPoi tipPoi) {
		super.showTipAndFillName(tipPoi);
		// Skipped when there is no tip POI or when mapLogic was never set because onCreate
		// returned early.
		if (tipPoi != null && mapLogic != null) {

			IMapView mapView = mapLogic.getMapView();
			NearbySearchAction nearbySearchAction = new NearbySearchAction();
			nearbySearchAction.setListener(listener);
			FavoriteToggleAction favToggleAction = new FavoriteToggleAction();
			favToggleAction.setListener(listener);
			RouteAddAction routeAddAction = new RouteAddAction();
			routeAddAction.setListener(listener);
			SetDestinationAction setDestAction = new SetDestinationAction();
			setDestAction.setListener(listener);
			PoiDetailAction poiDetailAction = new PoiDetailAction();
			poiDetailAction.setContext(this);
			poiDetailAction.setListener(listener);
			
			// Passed as a list of classes, in this order, for the detail action to offer on the
			// POI detail page.
			ArrayList<Class> operatorClasses = new ArrayList<Class>();
			operatorClasses.add(RouteAddAction.class);
			operatorClasses.add(FavoriteAddAction.class);
			operatorClasses.add(CollectToggleAction.class);
			operatorClasses.add(FavoriteSaveAction.class);
			operatorClasses.add(FavoriteSaveNoNameAction.class);
			operatorClasses.add(DspEditAction.class);
			operatorClasses.add(ShortcutAction.class);
			operatorClasses.add(FeedbackListAction.class);
			operatorClasses.add(SendToAction.class);
			operatorClasses.add(SetDestinationAction.class);
			operatorClasses.add(AddToRouteAction.class);
			poiDetailAction.setOperatorClasses(operatorClasses);

			// Show types 2, 1, 3, 4 and 5 each get a single-action bubble (mark, unmark, favorite,
			// favorite remove, favorite status) through showNaviTipPoi. The actions built above
			// are used only by the final branch, for any other type. Every branch passes the
			// current day/night flag.
			if (showMapLogic.getCurrentShowType() == 2) {

				PoiOperation poiMarkAction = new PoiMarkAction();
				poiMarkAction.setListener(listener);
				mapView.showNaviTipPoi(tipPoi, poiMarkAction,
						NaviSettings.getInstance().isDaytime());
			} else if (showMapLogic.getCurrentShowType() == 1) {

				PoiOperation poiMarkAction = new PoiUnmarkAction();
				poiMarkAction.setListener(listener);
				mapView.showNaviTipPoi(tipPoi, poiMarkAction, NaviSettings
						.getInstance().isDaytime());
			} else if (showMapLogic.getCurrentShowType() == 3) {
				// 显示多点收藏气泡

				PoiOperation poiFavMultiCnacelAction = new FavoriteAction();
				poiFavMultiCnacelAction.setListener(listener);
				mapView.showNaviTipPoi(tipPoi, poiFavMultiCnacelAction,
						NaviSettings.getInstance().isDaytime());
			} else if (showMapLogic.getCurrentShowType() == 4) {

				// 显示地图收藏夹显示气泡
				PoiOperation poiFavMultiRemoveAction = new FavoriteRemoveAction();
				poiFavMultiRemoveAction.setListener(listener);
				mapView.showNaviTipPoi(tipPoi, poiFavMultiRemoveAction,
						NaviSettings.getInstance().isDaytime());
			} else if (showMapLogic.getCurrentShowType() == 5) {

				PoiOperation poiFavoriteAction = new FavoriteStatusAction();
				poiFavoriteAction.setListener(listener);
				mapView.showNaviTipPoi(tipPoi, poiFavoriteAction, NaviSettings
						.getInstance().isDaytime());
			} else {

				mapView.showTipPoi(tipPoi, setDestAction, nearbySearchAction,
						favToggleAction, poiDetailAction,
						NaviSettings.getInstance().isDaytime());
			}
		}
	}

	@Override
	public void onDayNightChanged(boolean bIsDay) {
		super.onDayNightChanged(bIsDay);
	}

	@Override
	public boolean showTipAndFillNameResult(NaviPoi tipPoi) {
		// The base result is ignored, and false is always returned.
		super.showTipAndFillNameResult(tipPoi);
		return false;
	}

	@Override
	protected void onAutoRequestStart() {
		super.onAutoRequestStart();

		// Shows the same overlay set that onRefreshUi hides; every field here must already be
		// assigned by onCreate.
		locateButton.show();
		mapZoomButton.show();

		tipLayout.setVisibility(View.VISIBLE);
		
		poiNavBar.setVisibility(View.VISIBLE);
		
		titleView.setVisibility(View.VISIBLE);
		
		toggleButton.show();
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();

		locateButton.hide();
		mapZoomButton.hide();
		
		tipLayout.setVisibility(View.INVISIBLE);
		poiNavBar.setVisibility(View.INVISIBLE);
		
		titleView.setVisibility(View.INVISIBLE);
		toggleButton.hide();

	}

	// 隐藏当前tips
	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic != null) {
			// removeTipPoi is called only after the base clear, and only when mapLogic exists.
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Auto-locate callbacks are cleared before the show-map logic is told to go back, then the
		// history stack is popped and the activity finishes.
		autoLocateHelper.clearCallbacks();
		showMapLogic.showMapBack();
		ActivityHistoryStack.getInstance().goBack(this);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int nShowType;
		PoiUnion logic = null;

		// Finishes before any layout or logic is set up, leaving every field null; onDestroy
		// checks the same condition.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.mapshowmap_mode);

		naviLogic = NaviLogic.shareInstance();

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		nShowType = intent.getIntExtra("poi_type", 0);
		// 返回上一层activity的name
		backName = intent.getStringExtra("poi_back_name");

		logic = (PoiUnion) intent.getSerializableExtra("poi_union");
		// When the intent carries no union and the existing shared logic holds no multi-POI union,
		// there is nothing to show, so the whole-map view is opened instead. If no shared instance
		// exists yet, this check is skipped.
		if (ShowMapLogicImpl.shareInstance() != null && logic == null
				&& ShowMapLogicImpl.shareInstance().getShowMultiMapPoiUnion() == null) {

			Intent backIntent = new Intent(this, MapViewMode.class);
			backIntent.setPackage("com.autonavi.xmgd.navigator.tob");
			backIntent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
			backIntent.putExtra("needCount", false);
			startActivity(backIntent);

			finish();
			return;
		}

		mapLogic = MapLogicImpl.shareInstance();

		mapLogic.onCreate(getApplication(), new MapLogicCallback(this));

		// A new instance is created only after the check above has read the previous shared one.
		showMapLogic = ShowMapLogicImpl.createInstance();

		showMapLogic.onCreate(getApplication(), new ShowMapLogicListener(this));

		resultData[0] = MapIconCategory.SHOWMAP_RESULT.id;
		resultData[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.point_name_bg);
		// 显示多个poi点
		showMapLogic.showMultiMap(logic, nShowType, backName);

		mapZoomButton = (GDZoomButton) findViewById(R.id.map_zoom_button);
		setZoomButton(mapZoomButton);

		countText = (TextView) findViewById(R.id.zoom_number);
		setZoomLevelText(countText);
		updateZoomLevelText();

		locateButton = (GDImageButton) findViewById(R.id.map_self_locate_bt);
		setLocateButton(locateButton);

		tipLayout = (RelativeLayout) findViewById(R.id.bottomed_tip_layout);

		setBottomLayout(tipLayout);
		
		toggleButton = (GDImageButton) findViewById(R.id.layer_btn_5);
		setTmcButton(toggleButton);
		refreshMapState();

		onLayerRefresh();
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each guard matches a point where onCreate may have stopped, so removePoiLayer runs only
		// when both logics and the shown list exist.
		if (isNeedFinishAndReboot()) {
			return;
		}

		if (showMapLogic == null) {
			return;
		}

		ArrayList<NaviPoi> list = showMapLogic.getCurrentShowList();
		if (list == null || mapLogic == null) {
			return;
		}

		IMapView mapView = mapLogic.getMapView();

		if (mapView == null) {
			return;
		}

		mapView.removePoiLayer(list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so the route listener is active only while
		// the activity is started.
		registerRouteListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterRouteListener();
	}

}
