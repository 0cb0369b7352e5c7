/*
 * Shows an overview of the planned routes: one swipeable page of distance, time, toll and
 * traffic-light figures per route, an expandable maneuver list, and bottom items for simulated
 * driving, waypoint management and switching between map and list. Route data comes from the route
 * manager into guideRoutes, and selectedRouteIndex is kept in step by matching each route's
 * startIndex against the manager's current guide-route handle. A countdown is driven by
 * countdownHandler together with timer flags in MapLogicImpl, and any click, touch or back key
 * stops it through onLayerRefresh. The traffic-avoid button either prepares traffic data and waits
 * for avoidCallback, or recalculates the route directly.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.carowner.PluginTool;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.CityCodes;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.RouteGuideData;
import com.autonavi.xmgd.controls.ViewPagerAdapter2;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.MyCompass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is also its own click listener, serving the one-step avoid button, the list switch
 * button and the bottom toggle button through onClick.
 */
public class MapWholeViewMode extends GDMapActivity implements View.OnClickListener {
	/**
	 * The item found under view_mode_stroke_view; its click starts or controls simulated driving,
	 * and its label reflects the DemoController state.
	 */
	private View avoidRouteView;
	private View listToggleView;
	private View waypointView;
	private TextView listToggleText;
	private GDTitle titleBar;
	private TextView avoidButtonText;

	private RelativeLayout avoidBar;
	private LinearLayout avoidTmcLayout;
	private TextView avoidTmcText;
	private TextView avoidRouteButton;

	/**
	 * Created in the constructor on the main looper; onCreate sends it message 1 as its last step.
	 */
	private Handler initHandler;

	private MyCompass compass5;
	private DemoController navigationControl;
	private GDImageButton routeToggleButton;
	/**
	 * Route manager cached in onCreate; its current guide-route handle decides which entry of
	 * guideRoutes is selected.
	 */
	RouteManager guideRouteManager;
	/**
	 * Replaced in locateMyPosition by the manager's route list; stays this empty list when no
	 * manager exists.
	 */
	List<RouteGuideData> guideRoutes = new ArrayList<RouteGuideData>();
	/**
	 * Index into guideRoutes of the route whose startIndex equals the current guide-route handle;
	 * stays 0 if no route matches.
	 */
	int selectedRouteIndex = 0;
	private ExpandableListView routeListView;
	RouteManeuverAdapter routeListAdapter;
	GManeuverTextList maneuverTexts = new GManeuverTextList();
	private ViewPager routePager;
	private ViewPagerAdapter2 routePagerAdapter;
	private List<View> routePageViews;
	private ImageView routeIndicator1;
	private ImageView routeIndicator2;
	private ImageView routeIndicator3;
	private ImageView routeIndicator4;
	private GDZoomButton zoomButton7 = null;
	INaviLogic naviLogic10;
	/**
	 * Saved under "avoidIndexs" in onSaveInstanceState and restored in onCreate so it survives
	 * recreation.
	 */
	Bundle avoidIndexBundle;
	/**
	 * Passed on to the cross-view screen as "isHaveChildRoute".
	 */
	boolean hasChildRoute = false;

	private LinearLayout listLayout;
	private TextView headerText;

	private ImageButton listSwitchButton;
	/**
	 * Added as a TmcManager listener in doAvoidRoute before traffic data is prepared, and removed
	 * in onDestroy when the activity finishes.
	 */
	private NaviDialogCallback avoidCallback = new NaviDialogCallback(this);

	/**
	 * Countdown value reloaded from MapLogicImpl in refreshMapState; 8 matches the value
	 * onLayerRefresh and onDestroy reset the shared count to.
	 */
	int countdownSeconds = 8;
	/**
	 * True while an avoid request is in progress; it stays true only on the path where traffic
	 * preparation succeeded and the result arrives through avoidCallback.
	 */
	boolean avoiding = false;
	/**
	 * Set just before doAvoidRoute recalculates the route, so onDestroy then leaves the shared
	 * timer-close flag as it is.
	 */
	boolean skipTimerReset = false;



	/**
	 * Opens the weather page for the cities along the route: it asks navi logic for the city-level
	 * admin codes of the whole route, drops repeated codes and hands them to openH5Page. Nothing
	 * happens when the lookup fails or returns no code list.
	 */
	private void positionLayerDialog() {
		// 打开沿途天气页面
		ThirdPartyStastics.onEvent("Overview_along_Weather");
		GStatus status = GStatus.GD_ERR_OK;
		// Single-element array used as an out parameter; the engine fills slot 0.
		GGuideRouteCityInfo[] ppGuideRouteCityInfo = new GGuideRouteCityInfo[1];
		status = naviLogic10
				.getRouteCityInfo(RouteManager.getInstance()
						.getGuideRouteHandle(),
						GGuideRouteType.GGUIDEROUTE_TYPE_ALL,
						GAdaLevel.eADALEVEL_CITY, ppGuideRouteCityInfo);
		if (status == GStatus.GD_ERR_OK
				&& ppGuideRouteCityInfo[0].pAdminCodeList != null) {
			openH5Page(removeDuplicates(ppGuideRouteCityInfo[0].pAdminCodeList),
					ServerUrls.activeRouteWeatherUrl, false);
		}

	}

	/**
	 * Sets the simulate item's label from DemoController: a paused run shows "继续", an active run
	 * shows "暂停", and no controller or no run shows the simulate_navigation string.
	 */
	private void registerCityDataReceiver() {
		avoidButtonText = (TextView) avoidRouteView
				.findViewById(R.id.view_mode_item_info);

		if (navigationControl != null && navigationControl.isRunning()) {
			if (navigationControl.isPaused()) {
				avoidButtonText.setText("继续");
			} else {
				avoidButtonText.setText("暂停");
			}
		} else {
			avoidButtonText.setText(R.string.simulate_navigation);
		}
	}


	/**
	 * Must run before updateViewStyles, which reads avoidRouteView and the avoidButtonText that
	 * registerCityDataReceiver assigns.
	 */
	private void positionLayerButton() {
		avoidRouteView = findViewById(R.id.view_mode_stroke_view);
		registerCityDataReceiver();
		avoidRouteView.setOnClickListener(new SimulateNavigationClickListener(this));
	}



	/**
	 * The label set here is restored by onLayerRefresh and updateZoomButtons, and onIndexSelected
	 * adds a count to it.
	 */
	private void initWaypointView() {
		waypointView = findViewById(R.id.view_mode_waypoint_view);
		TextView waypointText = (TextView) waypointView
				.findViewById(R.id.view_mode_item_info);
		waypointText.setText(R.string.via_points_manage);
		waypointView.setOnClickListener(new GpsDialogClickListener(this));
	}

	/**
	 * The label is switched between overview_switch_list and route_detail afterwards by
	 * updateListVisibility.
	 */
	private void initToggleView() {
		listToggleView = findViewById(R.id.view_mode_toggle_view);

		listToggleText = (TextView) listToggleView
				.findViewById(R.id.view_mode_item_info);
		listToggleText.setText(R.string.overview_switch_list);

		listToggleView
				.setOnClickListener(new RouteDetailClickListener(this));
	}

	/**
	 * Starts real guidance on the selected route: route statistics are sent only when the screen
	 * was not opened from the navi menu, any demo is stopped first, guidance starts on the route
	 * manager, and the map screen opens with the guide action.
	 */
	final void startNavigation() {
		ThirdPartyStastics.onEvent("Overview_Start_Navigation");
		Intent intent2 = getIntent();
		boolean fromNaviMenu = intent2.getBooleanExtra("fromNaviMenu", false);
		if (!fromNaviMenu) {
			ThirdPartyStastics.routeRuleStatistics(selectedRouteIndex);
		}
		navigationControl.stopDemo();
		guideRouteManager.startGuide();
		Intent intent = new Intent(this, Map.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
		startActivity(intent);
	}

	/**
	 * Starts simulated driving and opens the map screen with the demo action.
	 */
	final void startDemo() {
		navigationControl.startDemo();
		Intent intent = new Intent(this, Map.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO");
		startActivity(intent);
	}

	/**
	 * Handles the one-step avoid button. Progress dialog 5 is shown up front, so every branch that
	 * finishes here must remove it again. When traffic data is not running yet, it is prepared for
	 * the map-center city and the result is handled by avoidCallback. When it is running, the
	 * route is recalculated directly.
	 */
	private void doAvoidRoute() {
		if (Tool.LOG) {
			Tool.LOG_E("navi.avoid", "[doAvoidRoute] start....   isAvoiding = "
					+ avoiding);
		}
		ThirdPartyStastics.onEvent("Overview_immediate");
		// Closes the countdown first so the timer does not fire while the request is under way.
		avoiding = true;
		onLayerRefresh();
		showDialog(5);
		// Set in every case, including the early return for a route that already used traffic
		// data.
		NaviSettings.getInstance().setNaviParam(GParam.G_ROUTE_TMC_OPTION, 15);
		/* 如果已使用TMC路径规划 */
		if (guideRoutes.get(selectedRouteIndex).routeInfo.bUseTMC) {
			if (Tool.LOG) {
				Tool.LOG_E("navi.avoid",
						"[doAvoidRoute] bUseTMC = "
								+ guideRoutes.get(selectedRouteIndex).routeInfo.bUseTMC);
			}
			// The selected route already used traffic data, so there is nothing to recalculate:
			// the avoid bar is refreshed, which now shows the text in place of the button, and the
			// dialog is closed.
			updateViewModeButtons();
			removeDialog(5);
			avoiding = false;
			return;
		}
		/* 如果TmcManager未启动 */
		if (TmcManager.getInstance() != null
				&& !TmcManager.getInstance().isRunning()) {
			/* 如果网络有连接 */
			if (Tool.getTool().isConnectInternet(getApplicationContext())) {
				/* 监听tmc数据准备完毕消息 */
				TmcManager.getInstance().addListener(avoidCallback);
				// Admin code of the map center, or 0 when navi logic is missing; the avoidCallback
				// listener was added just above, before prepare is called.
				int cityCode = (naviLogic10 != null ? naviLogic10
						.getMapCenterAdmincode() : 0);
				// A city without traffic data fails right away with a toast. Otherwise prepare is
				// called, and on GD_ERR_OK the dialog stays up and avoiding stays true until the
				// listener reports back.
				if (TmcManager.getInstance() != null && TmcManager.getInstance().selectCity(cityCode) == GStatus.GD_ERR_NO_DATA) 
				{
					removeDialog(5);
					Tool.getTool().showToast(
							R.string.tmc_prepare_fail,
							getApplicationContext());
					avoiding = false;
					return;
				} else {
					/* 否则请求TMC数据 */
					GStatus status = TmcManager.getInstance().prepare(cityCode);
					if (Tool.LOG) {
						Tool.LOG_D("navi.overview", "status = " + status);
					}
					// Preparation could not start, so the request ends here with a timeout toast.
					if (status != GStatus.GD_ERR_OK) {
						avoiding = false;
						/* 等待实时交通数据初始化失败 */
						Tool.getTool().showToast(R.string.tmc_prepare_timeout,
								getApplicationContext());
						removeDialog(5);
					}
				}
			}
			/* 否则网络无连接 */
			else {
				// No network connection: the request ends with a hint to connect.
				avoiding = false;
				/* 实时数据提示用户重新连接网络 */
				Tool.getTool().showToast(R.string.hint_connect_internet,
						getApplicationContext());
				removeDialog(5);
			}
		}
		/* 如果已请求TMC数据 */
		else {

			// In this branch the progress dialog is closed at once; with a network connection,
			// dialog 1016 is shown in its place.
			removeDialog(5); 
			int cityCode = (naviLogic10 != null ? naviLogic10
					.getMapCenterAdmincode() : 0);
			// Even with traffic data running, a map-center city that has no data ends the request.
			if (TmcManager.getInstance() != null
					&& TmcManager.getInstance().selectCity(cityCode) == GStatus.GD_ERR_NO_DATA) {
				removeDialog(5);
				Tool.getTool().showToast(R.string.tmc_prepare_fail,
						getApplicationContext());
				avoiding = false;
				return;
			}
			/* 如果网络有连接 */
			if (Tool.getTool().isConnectInternet(getApplicationContext())) {
				// Orientation is locked and dialog 1016 shown before the route is recalculated.
				lockCurrentOrientation();
				showDialog(1016);

				// The recalculation runs only while the selected route still did not use traffic
				// data. skipTimerReset keeps onDestroy from reopening the shared timer if this
				// screen finishes during the recalculation.
				if (!guideRoutes.get(selectedRouteIndex).routeInfo.bUseTMC && avoiding ) {
					skipTimerReset = true;
					calcRoute();
				}

				avoiding = false;
			}
			/* 否则网络无连接 */
			else {
				/* 实时数据提示用户重新连接网络 */
				Tool.getTool().showToast(R.string.hint_connect_internet,
						getApplicationContext());
				avoiding = false;
			}
		}
	}



	/**
	 * Styles the three bottom items (text color, pixel size and icon background), picks their
	 * backgrounds by orientation, and colors the maneuver list. Must run after the items and
	 * routeListView/routeListAdapter exist.
	 */
	private void updateViewStyles() {
		float textSize = getResources().getDimension(R.dimen.overview_text_size);
		avoidButtonText.setTextColor(getResources().getColorStateList(
				R.color.avoid_text));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels, so the size
		// is not scaled a second time.
		avoidButtonText.setTextSize(0, textSize);
		avoidRouteView.findViewById(R.id.view_mode_item_icon_parent)
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.autonavi_routewholepath_btnimg_220));

		/* 途经点文字后按钮 */
		TextView waypointText = (TextView) waypointView
				.findViewById(R.id.view_mode_item_info);
		waypointText.setTextColor(getResources().getColorStateList(
				R.color.waypoint_text));
		waypointText.setTextSize(0, textSize);
		waypointView.findViewById(R.id.view_mode_item_icon_parent)
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.autonavi_routewholepath_btnimg_100));

		/* 切换文字后按钮 */
		TextView toggleText = (TextView) listToggleView
				.findViewById(R.id.view_mode_item_info);
		toggleText.setTextColor(getResources().getColorStateList(
				R.color.avoid_text));
		toggleText.setTextSize(0, textSize);
		listToggleView.findViewById(R.id.view_mode_item_icon_parent)
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.autonavi_routewholepath_btnimg_340));

		// Landscape and portrait use different item background drawables.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			avoidRouteView
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.autonavi_naviback_btn_120_color));
			waypointView
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.autonavi_naviback_btn_180_color));
			listToggleView
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.autonavi_naviback_btn_350_color));

		} else {
			avoidRouteView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.autonavi_route_btn_140));
			waypointView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.autonavi_route_btn_140));
			listToggleView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.autonavi_route_btn_130));

		}

		/* 路径概览列表ListView背景 */
		int color = getResources().getColor(
				R.color.overview_route_list_background);

		getResources().getColor(R.color.overview_route_list_divider);
		getResources().getDimension(R.dimen.autonavi_one_pixel);
		// The cache color hint matches the background so ListView scrolling does not draw a
		// differently colored cache behind the rows.
		routeListView.setBackgroundColor(color);
		routeListView.setCacheColorHint(color);
		// Redraws the list rows after the style change.
		routeListAdapter.notifyDataSetChanged();

	}



	/**
	 * Reads the persisted "show_list" flag (false by default). True shows the maneuver list and
	 * its layout and hides the zoom control, bottom button and compass. False does the opposite.
	 * The title and the toggle label always name the mode not currently shown.
	 */
	private void updateListVisibility() {
		if (NaviApplication.cache_autonavi.getBoolean("show_list", false)) {
			titleBar.setText(R.string.overview_switch_list);
			/* 路径概览路径列表 */
			routeListView.setVisibility(View.VISIBLE);
			/* 缩放按钮 */
			zoomButton7.setVisibility(View.GONE);
			listToggleText.setText(R.string.route_detail);
			/* 底部按钮 */
			routeToggleButton.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the compass's layout space, so the surrounding
			// views do not shift.
			compass5.setVisibility(View.INVISIBLE);
		} else {
			titleBar.setText(R.string.route_detail);
			routeListView.setVisibility(View.GONE);
			zoomButton7.setVisibility(View.VISIBLE);
			listToggleText.setText(R.string.overview_switch_list);
			routeToggleButton.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			compass5.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one pager page for a route. The rule names of routeData.ids are joined with "/", so
	 * ids [0, 2] give "name0/name2", and the statistics are filled in by fillRouteStats.
	 */
	private View createRouteItemView(RouteGuideData routeData) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.route_info_layout, null);
		TextView totaltime = (TextView) view
				.findViewById(R.id.whole_view_total_time);
		TextView distanceText = (TextView) view
				.findViewById(R.id.whole_view_total_distances);
		TextView trafficInfo = (TextView) view
				.findViewById(R.id.whole_view_traffic_info);
		TextView totalbuttonText = (TextView) view
				.findViewById(R.id.whole_view_total_button);
		TextView RouteRuleType = (TextView) view
				.findViewById(R.id.whole_view_total_RouteRuleType);
		String numState = "";
		for (int i = 0; i < routeData.ids.size(); i++) {
			// Only the first name is added without a leading slash.
			if (numState == "") {
				numState = numState + getRouteTypeName((routeData.ids.get(i)));
			} else {
				numState = numState + "/"
						+ getRouteTypeName((routeData.ids.get(i)));
			}
		}
		RouteRuleType.setText(numState);
		fillRouteStats(routeData, totaltime, distanceText, totalbuttonText, trafficInfo);
		return view;

	}

	/**
	 * Opens the destination/waypoint screen with bundle b and finishes this one. It first copies
	 * the journey POIs into RouteCache (type 2) as an array of 7 slots, 5 waypoints plus 2 more,
	 * so getJourneyPois must return at least 7 entries.
	 */
	private void openNavigatorEx(Bundle b) {
		RouteCache pc = RouteCache.getOrCreate(getApplicationContext());
		pc.setType(2);
		NaviPoi[] routePois = null;
		NaviPoi[] tmpRoutePois = null;
		// 获取途经点的信息
		int wayPointCount = 5;
		routePois = RouteManager.getInstance().getJourneyPois();
		tmpRoutePois = new NaviPoi[wayPointCount + 2];
		// Entries are copied only when slot 6 is set; otherwise RouteCache receives the all-null
		// 7-slot array.
		if (routePois[6] != null) {
			for (int i = 0; i < wayPointCount + 2; i++) {
				if (routePois[i] != null) {
					tmpRoutePois[i] = routePois[i].copy();
				}
			}
			RouteCache.getInstance().setRoutes(tmpRoutePois);
		} else {
			RouteCache.getInstance().setRoutes(tmpRoutePois);
		}
		// History entries are pushed so that back navigation from the new screen returns to the
		// map's whole-view action.
		ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
		ActivityHistoryStack.getInstance().pushAction(NavigatorEx.class.getName());
		Intent intent = new Intent(this, NavigatorEx.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		intent.putExtras(b);
		startActivity(intent);
		finish();
	}

	/**
	 * Fills the four statistic texts from the first path statistic, using distance in meters and
	 * time in minutes. In each text the number is drawn 1.2x larger and bold, and the unit is left
	 * plain.
	 */
	private void fillRouteStats(RouteGuideData routeData,
			TextView totaltime, TextView distanceText, TextView totalbuttonText,
			TextView trafficInfo) {
		float totaldistance = routeData.pathStatistics.pPathStat[0].nTotalDis;
		int totalTime = routeData.pathStatistics.pPathStat[0].nTime;
		// Distances of 100,000 km or more are capped and shown as "99999.0km"; the span length
		// minus 2 leaves out "km".
		if (totaldistance >= 100000000F) {
			String distance = String.valueOf(99999.0F) + "km";
			SpannableString dis = new SpannableString(distance);
			int indexDis = distance.length() - 2;
			dis.setSpan(new RelativeSizeSpan(1.2F), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dis.setSpan(new StyleSpan(Typeface.BOLD), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			distanceText.setText(dis);
		} else if (totaldistance >= 1000) {
			String distance = new DecimalFormat("####.#").format(
					(float) (totaldistance / 1000.0))
					+ "km";
			SpannableString dis = new SpannableString(distance);
			int indexDis = distance.length() - 2;
			dis.setSpan(new RelativeSizeSpan(1.2F), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dis.setSpan(new StyleSpan(Typeface.BOLD), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			distanceText.setText(dis);
		} else if (totaldistance >= 0) {
			String distance = new DecimalFormat("####.#").format(totaldistance)
					+ "m";
			SpannableString dis = new SpannableString(distance);
			int indexDis = distance.length() - 1;
			dis.setSpan(new RelativeSizeSpan(1.2F), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dis.setSpan(new StyleSpan(Typeface.BOLD), 0, indexDis, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			distanceText.setText(dis);
		}

		// 135 minutes gives hour 2 and minute 15, shown as "2" + unit_hour + "15" + unit_minute
		// with both numbers styled; 120 minutes shows only "2" + unit_hour.
		if (totalTime >= 60) {
			int hour = totalTime / 60;
			int minute = totalTime % 60;
			if (minute != 0) {
				String whole_time = hour + Tool.getString(this, R.string.unit_hour) + minute
						+ Tool.getString(this, R.string.unit_minute);
				SpannableString time = new SpannableString(whole_time);
				int indexHour = ("" + hour).length();
				time.setSpan(new RelativeSizeSpan(1.2F), 0, indexHour,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				time.setSpan(new StyleSpan(Typeface.BOLD), 0, indexHour,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// indexMinute1 and indexMinute2 bound the minute digits: they start after the hour
				// number plus its unit string.
				int indexMinute1 = (hour + Tool.getString(this, R.string.unit_hour)).length();
				int indexMinute2 = (hour + Tool.getString(this, R.string.unit_hour) + minute).length();
				time.setSpan(new RelativeSizeSpan(1.2F), indexMinute1, indexMinute2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				time.setSpan(new StyleSpan(Typeface.BOLD), indexMinute1, indexMinute2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				totaltime.setText(time);
			} else {
				String whole_time = hour + Tool.getString(this, R.string.unit_hour);
				SpannableString time = new SpannableString(whole_time);
				int indexHour = ("" + hour).length();
				time.setSpan(new RelativeSizeSpan(1.2F), 0, indexHour,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				time.setSpan(new StyleSpan(Typeface.BOLD), 0, indexHour,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				totaltime.setText(time);
			}

		} else {
			// Under an hour, for example 45 minutes, the text is "45" + unit_minute.
			String whole_time = totalTime + Tool.getString(this, R.string.unit_minute);
			SpannableString time = new SpannableString(whole_time);
			int indexminute = ("" + totalTime).length();
			time.setSpan(new RelativeSizeSpan(1.2F), 0, indexminute,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			time.setSpan(new StyleSpan(Typeface.BOLD), 0, indexminute,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			totaltime.setText(time);
		}

		// 几个收费站
		int fastway = routeData.pathStatistics.pPathStat[0].nTotalTollGate;
		String wayText = fastway + getResources().getString(R.string.unit_count);
		SpannableString ss = new SpannableString(wayText);
		// -65536 is 0xFFFF0000, opaque red, applied only to the count digits.
		ss.setSpan(new ForegroundColorSpan(-65536), 0, ("" + fastway).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalbuttonText.setText(ss);

		// 红绿灯
		String light = routeData.pathStatistics.pPathStat[0].nRemainTrafficLight
				+ getResources().getString(R.string.unit_count);
		SpannableString ss2 = new SpannableString(light);
		// The span length is the digit count of the remaining traffic-light number, so only the
		// number is red.
		ss2.setSpan(new ForegroundColorSpan(-65536), 0, ("" + routeData.pathStatistics.pPathStat[0].nRemainTrafficLight)
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		trafficInfo.setText(ss2);
	}

	/**
	 * Launches the web plugin screen with the parameter bundle from PluginTool plus the city codes
	 * under "cityinfo"; without a network connection it only shows a toast.
	 */
	private void openH5Page(int[] codeList, String url, boolean isTraffic) {
		if (Tool.getTool().isConnectInternet(getApplicationContext())) {
			Bundle h5ParamsBundle = PluginTool.getH5ParamsBundle(
					getApplicationContext(), url, isTraffic, false);
			h5ParamsBundle.putIntArray("cityinfo", codeList);
			Intent webIntent = new Intent(MapWholeViewMode.this, Plugin2.class);
			webIntent.putExtra("web_bundle", h5ParamsBundle);
			webIntent.setPackage("com.autonavi.xmgd.navigator.tob");
			startActivity(webIntent);
		} else {
			// 网络提示
			Tool.getTool().showToast(R.string.searchterm_network_hint,
					getApplicationContext());
		}

	}

	/**
	 * 剔除重复的行政编码
	 * 
	 * @param codelist
	 *            行政编码的数组
	 * @return 剔除掉重复值的数组
	 */
	private int[] removeDuplicates(int[] codelist) {
		// Keeps the first occurrence of each code in its original order by comparing each pair, so
		// [5, 3, 5, 5, 2] gives [5, 3, 2] and an empty input gives an empty array.
		List<Integer> finallist = new ArrayList<Integer>();
		for (int xx : codelist) {
			finallist.add(xx);
		}
		for (int i = 0; i < finallist.size(); i++) {
			for (int j = i + 1; j < finallist.size(); j++) {
				if ((finallist.get(i)).intValue() == (finallist.get(j))
						.intValue()) {
					// j is an int, so this removes by position rather than by value; j-- makes the
					// loop check the element that moved into slot j.
					finallist.remove(j);
					j--;
				}
			}
		}
		int[] finalCodearrays = new int[finallist.size()];
		for (int i = 0; i < finallist.size(); i++) {
			finalCodearrays[i] = (Integer) finallist.get(i);
		}
		return finalCodearrays;
	}

	/**
	 * Shows one dot per route, up to four. The dot at position gets page_indicator and the others
	 * get page_indicator_focused. With exactly one route all dots are hidden, and the left and
	 * right arrows are set invisible in every case.
	 */
	void updateRouteIndicators(int position) {
		if (guideRoutes.size() == 1) {
			findViewById(R.id.route_left_arrow).setVisibility(View.INVISIBLE);
			findViewById(R.id.route_right_arrow).setVisibility(View.INVISIBLE);
			routeIndicator1.setVisibility(View.GONE);
			routeIndicator2.setVisibility(View.GONE);
			routeIndicator3.setVisibility(View.GONE);
			routeIndicator4.setVisibility(View.GONE);
			routeIndicator1.setBackgroundResource(R.drawable.page_indicator);
		} else {
			if (guideRoutes.size() == 2) {
				routeIndicator1.setVisibility(View.VISIBLE);
				routeIndicator2.setVisibility(View.VISIBLE);
				routeIndicator3.setVisibility(View.GONE);
				routeIndicator4.setVisibility(View.GONE);

			} else if (guideRoutes.size() == 3) {
				routeIndicator1.setVisibility(View.VISIBLE);
				routeIndicator2.setVisibility(View.VISIBLE);
				routeIndicator3.setVisibility(View.VISIBLE);
				routeIndicator4.setVisibility(View.GONE);
			} else if (guideRoutes.size() == 4) {
				routeIndicator1.setVisibility(View.VISIBLE);
				routeIndicator2.setVisibility(View.VISIBLE);
				routeIndicator3.setVisibility(View.VISIBLE);
				routeIndicator4.setVisibility(View.VISIBLE);
			}

			// Index of the last route, compared with position when choosing the arrow state.
			final int lastPosition = guideRoutes.size() - 1;
			if (position == 0) {
				findViewById(R.id.route_left_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.route_right_arrow).setVisibility(View.INVISIBLE);
			} else if (position == lastPosition) {
				findViewById(R.id.route_left_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.route_right_arrow).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.route_left_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.route_right_arrow).setVisibility(View.INVISIBLE);
			}

			/* 目前导航的路线 */
			if (position == 0) {
				routeIndicator1.setBackgroundResource(R.drawable.page_indicator);
				routeIndicator2
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator3
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator4
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else if (position == 1) {
				routeIndicator1
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator2.setBackgroundResource(R.drawable.page_indicator);
				routeIndicator3
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator4
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else if (position == 2) {
				routeIndicator1
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator2
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator3.setBackgroundResource(R.drawable.page_indicator);
				routeIndicator4
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else if (position == 3) {
				routeIndicator1
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator2
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator3
						.setBackgroundResource(R.drawable.page_indicator_focused);
				routeIndicator4.setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	// 根据类型id获取规则名称
	private String getRouteTypeName(int ruleType) {
		// Maps rule ids 0 to 3 to the matching entry of whole_route_type_name; any other id falls
		// back to entry 0, so the array needs at least four entries.
		String routeTypes[] = getResources().getStringArray(
				R.array.whole_route_type_name);
		String ruleName = "";
		switch (ruleType) {
		case 0:
			ruleName = routeTypes[0];
			break;
		case 1:
			ruleName = routeTypes[1];
			break;
		case 2:
			ruleName = routeTypes[2];
			break;
		case 3:
			ruleName = routeTypes[3];
			break;
		default:
			ruleName = routeTypes[0];
			break;
		}
		return ruleName;
	}

	/**
	 * Opens the cross view for maneuver position on the selected route. The history entries are
	 * pushed first so that back returns to the whole-view map. finish() only schedules closing
	 * this screen, so the start below still runs.
	 */
	void doEnterShowCross(int position) {
		if (Tool.LOG) {
			Tool.LOG_D("navi.overview", "【doEnterShowCross】 position = " + position);
		}
		ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
		ActivityHistoryStack.getInstance().pushAction(MapShowCrossMode.class.getName());
		finish();
		Bundle b = new Bundle();
		Intent intent = new Intent(this, MapShowCrossMode.class);
		b.putInt("position", position);
		b.putInt("whickRoute", selectedRouteIndex);
		b.putBoolean("isHaveChildRoute", hasChildRoute);
		intent.putExtras(b);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
	}

	/**
	 * Switches engine guidance to the route at index through its startIndex handle. Only on
	 * success is G_ROUTE_OPTION set to that route's endIndex, the map repainted,
	 * selectedRouteIndex resynchronized from the manager's handle, and the list updated. A failed
	 * switch changes nothing.
	 */
	void changeGuideRoute(int index) {
		if (index <= guideRoutes.size() - 1) {
			boolean bSelect = selectGuideRoute(guideRoutes.get(index).startIndex);
			if (Tool.LOG) {
				Tool.LOG_D("navi.overview", "【changeGuideRoute】bSelect =   " + bSelect);
			}
			if (bSelect) {
				if (Tool.LOG) {
					Tool.LOG_D("navi.overview", "【changeGuideRoute】bSelect1 =   " + bSelect);
				}
				if (NaviSettings.getInstance() != null) {
					NaviSettings.getInstance().setNaviParam(GParam.G_ROUTE_OPTION, guideRoutes.get(index).endIndex);
					if (NaviLogic.shareInstance() != null) {
						NaviLogic.shareInstance().repaintMap();
					}
				}
				// selectedRouteIndex is taken from the handle the manager reports after the switch
				// rather than from index.
				for (int i = 0; i < guideRoutes.size(); i++) {
					if (guideRouteManager.getGuideRouteHandle() == guideRoutes.get(i).startIndex) {
						selectedRouteIndex = i;
					}
				}
				showRouteDetail(index);
			}
 		}
	}

	/**
	 * 切换导航路线
	 * 
	 * @param id
	 * @return 是否成功切换
	 */
	private boolean selectGuideRoute(int id) {
		if (Tool.LOG) {
			Tool.LOG_D("navi.overview", "【selectGuideRoute】 hGuideRoute = " + id);
		}
		// True only when the route manager answers GD_ERR_OK.
		boolean bSelect = (guideRouteManager.changeGuideRoute(id) == GStatus.GD_ERR_OK);
		return bSelect;
	}

	/**
	 * Reapplies the list/map mode, resynchronizes selectedRouteIndex with the current guide-route
	 * handle, and highlights that route in the list. Called at the end of setup and after the list
	 * switch is toggled.
	 */
	final void refreshRoutes(int mapType) {
		updateListVisibility();
		/* 根据当前选择的路线的handle和路线列表的handle比对选择路径 */
		for (int i = 0; i < guideRoutes.size(); i++) {
			if (guideRouteManager.getGuideRouteHandle() == guideRoutes.get(i).startIndex) {
				selectedRouteIndex = i;
			}
		}
		showRouteDetail(selectedRouteIndex);

	}

	/**
	 * 在路线列表中选中指定路线
	 * 
	 * @param index
	 */
	private void showRouteDetail(int index) {

		// An index past the end is ignored; only the adapter's selectRoute call has an effect.
		if (index <= guideRoutes.size() - 1) {
			RouteManager xx = guideRouteManager;
			GGuideRoadList roadList = guideRoutes.get(index).roadList;
			routeListAdapter.selectRoute(index);
		}
	}

	/**
	 * Main view setup, called from onCreate after the three bottom items exist. It loads routes
	 * and maneuver texts, wires the title, avoid bar, pager and list, then applies styles and the
	 * current mode. Later steps depend on earlier ones: styles need the list adapter, and the
	 * indicators need guideRoutes.
	 */
	private void locateMyPosition() {
		if (Tool.LOG) {
			Tool.LOG_D("navi.overview", "[initViews] ");
		}
		headerText = (TextView) findViewById(R.id.header_text);
		setZoomLevelText(headerText);
		RelativeLayout mapBar = (RelativeLayout) findViewById(R.id.mapbar5);
		mapBar.setOnTouchListener(new RouteListTouchListener(this));

		compass5 = (MyCompass) this.findViewById(R.id.compass1);
		compass5.setOnTouchListener(new ViewPagerTouchListener(this));
		setCompass(compass5);

		if (RouteManager.getInstance() != null) {
			guideRoutes = (List<RouteGuideData>) RouteManager.getInstance().getRouteList();
		}
		GManeuverTextList[] mGGuideCountDown = new GManeuverTextList[1];
		GStatus result = null;
		if (RouteManager.getInstance() != null) {
			result = RouteManager
					.getInstance()
					.getManeuverTextList(
							RouteManager.getInstance().getGuideRouteHandle(),
							mGGuideCountDown);
		}
		// When the maneuver lookup fails, the list adapter gets the empty list created at the
		// field.
		if (result == GStatus.GD_ERR_OK) {
			maneuverTexts = mGGuideCountDown[0];
		}
		// Diagnostic loop: it only logs each route's traffic flag and the route flag parameter,
		// and changes no state.
		for (int i = 0; i < guideRoutes.size(); i++) {
			if (Tool.LOG) {
				Tool.LOG_D(
						"navi.overview",
						"mGuideAllRoadLists.get(0).mGGuideRouteInfo.bUseTMC = "
								+ guideRoutes.get(i).routeInfo.bUseTMC);
			}

			Integer[] rint = new Integer[1];
			rint[0] = 0;
			GStatus status = NaviSettings.getInstance().getIntParam( GParam.G_ROUTE_FLAG, rint);
			if (status == GStatus.GD_ERR_OK) {
				if (Tool.LOG) {
					Tool.LOG_D("navi.overview",
							"  GParam.G_ROUTE_FLAG = " + rint[0]);
				}
			}
		}

		titleBar = (GDTitle) findViewById(R.id.overview_title_bar);
		titleBar.setText(getResources().getString(R.string.route_detail));
		TextView titleRightView = titleBar.getRightView();
		titleRightView.setText(getResources().getString(R.string.overview_refresh));
		titleRightView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_button_bg_selector));
		// -1 is 0xFFFFFFFF, opaque white text.
		titleRightView.setTextColor(-1);
		titleRightView.setOnClickListener(new OverviewRefreshClickListener(this));
		
		avoidBar = (RelativeLayout) findViewById(R.id.view_mode_bottom_bar);
		avoidTmcLayout = (LinearLayout) findViewById(R.id.whole_view_avoid_layout);
		avoidTmcText = (TextView) findViewById(R.id.whole_view_avoid_text);
		avoidRouteButton = (TextView) findViewById(R.id.whole_view_onestep_avoid);
		avoidRouteButton.setOnClickListener(this);
		// Needs avoidBar, avoidTmcLayout and avoidTmcText, which are assigned just above.
		updateViewModeButtons();

		// find views.
		routeIndicator1 = (ImageView) findViewById(R.id.route_indicator_1);
		routeIndicator2 = (ImageView) findViewById(R.id.route_indicator_2);
		routeIndicator3 = (ImageView) findViewById(R.id.route_indicator_3);
		routeIndicator4 = (ImageView) findViewById(R.id.route_indicator_4);
		routePageViews = new ArrayList<View>();
		if (guideRoutes != null) {
			for (int i = 0; i < guideRoutes.size(); i++) {
				View v = createRouteItemView(guideRoutes.get(i));
				routePageViews.add(v);
			}
		}
		// Picks the route matching the current handle, so the pager and indicators open on the
		// route now being guided.
		for (int i = 0; i < guideRoutes.size(); i++) {
			if (guideRouteManager.getGuideRouteHandle() == guideRoutes.get(i).startIndex) {
				selectedRouteIndex = i;
			}
		}
		updateRouteIndicators(selectedRouteIndex);

		routePagerAdapter = new ViewPagerAdapter2(routePageViews);
		routePager = (ViewPager) findViewById(R.id.route_pager);
		routePager.setAdapter(routePagerAdapter);
		// The initial page is set before the change listener is attached, so setting it does not
		// trigger the listener.
		routePager.setCurrentItem(selectedRouteIndex);
		routePager.setOnPageChangeListener(new PageChangeListener(this));
		routePager.setOnTouchListener(new MapTouchListener(this));

		routeListView = (ExpandableListView) findViewById(R.id.view_mode_list_view);
		routeListAdapter = new RouteManeuverAdapter(this, Tool.getTool()
				 .getApplicationContext(), maneuverTexts);
		routeListView.setAdapter(routeListAdapter);
		routeListView.setGroupIndicator(null);
		routeListView.setOnGroupClickListener(new ManeuverGroupClickListener(this));
		routeListView.setOnTouchListener(new PanelTouchListener(this));
		routeListView.setOnChildClickListener(new ManeuverChildClickListener(this));

		listLayout = (LinearLayout) findViewById(R.id.view_mode_list_layout);
		listSwitchButton = (ImageButton) findViewById(R.id.view_mode_list_switch);
		listSwitchButton.setOnClickListener(this);

		routeToggleButton = (GDImageButton) findViewById(R.id.view_mode_toggle_button);
		routeToggleButton.setOnClickListener(this);

		// Placed after routeListView and routeListAdapter are created, because updateViewStyles
		// uses both.
		updateViewStyles();

		refreshRoutes(0);
		// The toggle button's image and background are chosen from the NaviSettings daytime flag.
		updateTmcButton(NaviSettings.getInstance().isDaytime());
		
		if(Tool.LOG)
		{
			Tool.LOG_D("navi.overview", "【onResume() 】");
		}

		/* 只显示路线上的路况 */
		NaviSettings.getInstance().setNaviParam(GParam.G_MAP_TMC_SHOW_OPTION, GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
		
	}

	/**
	 * Decides whether the avoid bar appears. It is hidden for a single route whose nRule[6] is 3,
	 * when the route city lookup fails, or when the route does not lie in exactly one city found
	 * in CityCodes (a route through two cities is hidden). Otherwise the bar shows the text when
	 * the selected route used traffic data, and the avoid button layout when it did not.
	 */
	private void updateViewModeButtons() {
		if (guideRoutes.size() == 1 && guideRoutes.get(0).routeInfo.nRule[6] == 3) {
			avoidBar.setVisibility(View.GONE);
		} else {
			/* 如果所处城市不在绕行列表内 */
			GStatus status = GStatus.GD_ERR_OK;
			GGuideRouteCityInfo[] gguidecityinfo = new GGuideRouteCityInfo[1];
			status =naviLogic10.getRouteCityInfo(RouteManager.getInstance().getGuideRouteHandle(),
							GGuideRouteType.GGUIDEROUTE_TYPE_ALL,GAdaLevel.eADALEVEL_CITY,gguidecityinfo);
			if (status == GStatus.GD_ERR_OK) {
				int[] codeList = gguidecityinfo[0].pAdminCodeList;

				if (codeList == null || codeList.length != 1
						|| (codeList != null && !CityCodes
								.containsCityCode(codeList[0]))) {
					avoidBar.setVisibility(View.GONE);
				} else {
					// Bounds check before indexing guideRoutes with selectedRouteIndex.
					if (guideRoutes.size() >= selectedRouteIndex + 1
							&& guideRoutes.get(selectedRouteIndex).routeInfo.bUseTMC) {
						avoidTmcLayout.setVisibility(View.GONE);
						avoidTmcText.setVisibility(View.VISIBLE);
						avoidBar.setVisibility(View.VISIBLE);
					} else {
						avoidTmcLayout.setVisibility(View.VISIBLE);
						avoidTmcText.setVisibility(View.GONE);
						avoidBar.setVisibility(View.VISIBLE);
					}
				}
			} else {
				avoidBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the destination screen on its waypoint tab in add-waypoint mode with the
	 * set-destination view hidden. The guide bundle in PageStateManager is cleared before the
	 * screen is opened.
	 */
	final void isCurrentNaviLogic() {
		ThirdPartyStastics.onEvent("Overview_Set_Waypoint");

		ThirdPartyStastics.onEvent("Set_Waypoint_Overview_AddWaypoint");

		Bundle b = new Bundle();
		b.putBoolean("should_add_waypoint", true);
		b.putInt("current_show_item", 1);
		b.putBoolean("hide_setdest_view", true);
		PageStateManager.getInstance().setGuideBundle(null);
		openNavigatorEx(b);
	}

	/**
	 * Appends the count to the waypoint label, so a count of 3 gives via_points_manage + "(3)".
	 */
	public void onIndexSelected(int count) {
		TextView waypointText = (TextView) waypointView
				.findViewById(R.id.view_mode_item_info);
		String wayNum = getResources().getString(R.string.via_points_manage)
				+ "(" + count + ")";
		waypointText.setText(wayNum);
	}

	@Override
	protected void onDayNightChanged(boolean isDaytime) {
		super.onDayNightChanged(isDaytime);
	}

	@Override
	protected void gotoMapViewMode() {
		ThirdPartyStastics.onEvent("Overview_Back_To_Previous_Directly");
		super.gotoMapViewMode();
	}

	/**
	 * Every click first stops the countdown. The list switch flips the persisted "show_list" flag,
	 * and refreshRoutes then applies the new mode.
	 */
	@Override
	public void onClick(View v) {
		onLayerRefresh();
		switch (v.getId()) {
		case R.id.whole_view_onestep_avoid:
			doAvoidRoute();
			break;
		case R.id.view_mode_toggle_button:
			positionLayerDialog();
			break;
		case R.id.view_mode_list_switch:
			boolean list = NaviApplication.cache_autonavi.getBoolean(
					"show_list", false);
			NaviApplication.cache_autonavi.edit()
					.putBoolean("show_list", !list).commit();
			refreshRoutes(0);
			break;
		}
	}

	/**
	 * Null check because routeToggleButton is assigned only in locateMyPosition.
	 */
	private void updateTmcButton(final boolean isTmcEnable) {
		if (routeToggleButton != null) {
			if (isTmcEnable) {
				routeToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.view_mode_label_button_selector));
				routeToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.autonavi_button_bg_selector));
			} else {
				routeToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.view_mode_switch_button_selector));
				routeToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.autonavi_button_bg_selector_light));
			}
		}
	}

	/**
	 * Setup runs only when the base activity does not need to finish and restart. The three bottom
	 * items must be initialized before locateMyPosition, which styles and relabels them. The
	 * whole-route map view and the countdown start only after all views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Tool.LOG) {
			Tool.LOG_D("navi.overview", "【MapWholeViewMode】onceate");
		}
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.whole_view_map_layout);
			if (MapLogicImpl.shareInstance() != null) {
				if (Tool.LOG) {
					Tool.LOG_D("navi.overview", "【MapLogicImpl.shareInstance() != null】");
				}
				MapLogicImpl.shareInstance().doOnChectVersion();
			}

			// The "needCount" extra is applied only while the shared timer is not closed.
			if(getIntent() != null && MapLogicImpl.shareInstance() != null && !MapLogicImpl.shareInstance().isTimerClose())
			{
				MapLogicImpl.shareInstance().setshouldCount(getIntent().getBooleanExtra("needCount", false));
			}
			
			naviLogic10 = NaviLogic.shareInstance();
			navigationControl = DemoController.getInstance();
			guideRouteManager = RouteManager.getInstance();
			MapLogicImpl mapLogic = MapLogicImpl.shareInstance();
			if(mapLogic != null)
			{
				mapLogic.getMapView().removeTipPoi(true);
			}
			
			int naviCondition = getResources().getConfiguration().orientation;
			if (savedInstanceState != null) {
				// Restores the bundle saved by onSaveInstanceState.
				avoidIndexBundle = savedInstanceState.getBundle("avoidIndexs");
			}
			zoomButton7 = (GDZoomButton) findViewById(R.id.view_mode_zoom_button);
			setZoomButton(zoomButton7);
			positionLayerButton();
			initWaypointView();
			initToggleView();
			locateMyPosition();
			naviLogic10.viewWholeMap();
			// May start the countdown; this relies on countdownHandler, which the constructor
			// created.
			refreshMapState();
			initHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialog ids: 1 is the back confirmation, 2 the exit alert, 3 the off-route choice, 4 the
		// route-calculation progress and 5 the detour progress shown by doAvoidRoute. Any other id
		// goes to the superclass.
		switch (id) {
		case 1:
			CustomDialog backDialog = new CustomDialog(this,
					0, new RecordStopDialogListener(this));
			backDialog.setTitleVisibility(false);
			backDialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.back_home_content));
			backDialog.setTextContentGravity(1);
			backDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.button_sure));

			backDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.button_cancel));
			return backDialog;

		case 2:

			return new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.btn_star)
					.setTitle(R.string.navi_title)
					.setMessage(R.string.alert_exit_message)
					.setPositiveButton(R.string.alert_dialog_ok,
							new ExitDialogClickListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new EmptyDialogClickListener(this)).create();


		case 3:
			CustomDialog offroute = new CustomDialog(this,
					0, new DetourDialogListener2(this));

			offroute.setTitleName(Tool.getString(getApplicationContext(),
					R.string.navigation_off_course));
			offroute.setTextContent(Tool.getString(getApplicationContext(),
					R.string.detour_content));

			offroute.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.automatic_detour));

			offroute.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.manual_detour));

			return offroute;
		case 4:
			CustomDialog dialog = new CustomDialog(this,
					2, null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			if (args != null) {
				// Bundle.getString with a default value exists only from API 12, so older systems
				// get the generic message without the destination name.
				if (Tool.isSDKAbove(12)) {
					String destName = args.getString("dest_name", "未知滴道路");
					dialog.setProgressBarContent(getResources().getString(
							R.string.calculate_navigation_route_to)
							+ destName + "\t");
				} else {
					dialog.setProgressBarContent(Tool.getString(
							getApplicationContext(),
							R.string.calculate_navigation_route));
				}
			} else {
				dialog.setProgressBarContent(Tool.getString(
						getApplicationContext(),
						R.string.calculate_navigation_route));
			}
			dialog.setCancelable(false);
			return dialog;
		case 5:
			CustomDialog dialog2 = new CustomDialog(this,
					2, null);
			dialog2.setTitleVisibility(false);
			dialog2.setButtonVisibility(false);
			dialog2.setProgressBarContent(getResources().getString(
					R.string.detour_calc_msg));
			// Not cancelable, so the user cannot close it; doAvoidRoute or the traffic callback
			// must remove it.
			dialog2.setCancelable(false);
			return dialog2;
		default:
			return super.onCreateDialog(id);

		}
	}

	@Override
	protected void onDestroy() {
		// When the screen is finishing, the shared timer state is reset (the close flag only if no
		// avoid recalculation set skipTimerReset), the traffic listener and pending countdown are
		// removed, and "show_list" is cleared so the next visit opens in map mode. Otherwise, for
		// example on recreation, only the label and the countdown are reset.
		super.onDestroy();
		if (!isNeedFinishAndReboot()) {
			if (isFinishing()) {
				if (Tool.LOG) {
					Tool.LOG_D("navi.overview", "【isFinishing()() 】");
				}
				if (MapLogicImpl.shareInstance() != null) {
					if(!skipTimerReset)
					{
						MapLogicImpl.shareInstance().setTimerClose(false);
					}
					
					MapLogicImpl.shareInstance().setshouldCount(false);
					MapLogicImpl.shareInstance().setRouteManageCount(8);
				}
				TmcManager.getInstance().removeListener(avoidCallback);
				countdownHandler.removeMessages(1);
				NaviApplication.cache_autonavi.edit().putBoolean("show_list", false).commit();
			} else {
				updateZoomButtons();
			}
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation with dialog 1 and consumes the key after stopping the
		// countdown; other keys get the default handling.
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onLayerRefresh();
			showDialog(1);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBundle("avoidIndexs", avoidIndexBundle);
		super.onSaveInstanceState(outState);

	}



	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterRouteListener in onStop, so route events arrive only while the
		// screen is started.
		registerRouteListener();

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterRouteListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (Tool.LOG) {
			Tool.LOG_D("navi.overview", "【onTouchEvent】");
		}
		// Any touch that reaches the activity stops the countdown.
		onLayerRefresh();
		return super.onTouchEvent(event);
	}

	/**
	 * NaviTimerHandler on the main looper; message 1 drives the countdown and is removed by
	 * onLayerRefresh, updateZoomButtons and onDestroy.
	 */
	Handler countdownHandler;
	
	/**
	 * Starts the countdown only when MapLogicImpl says it should count and the timer is not
	 * closed. The start value comes from its stored count, and the first tick is posted 1000 ms
	 * later.
	 */
	public void refreshMapState() {
		if (MapLogicImpl.shareInstance() != null
				&& MapLogicImpl.shareInstance().getshouldCount() && !MapLogicImpl.shareInstance().isTimerClose()) {
			countdownSeconds = MapLogicImpl.shareInstance().getRouteManagerCount();
			countdownHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}



	/**
	 * Stops the countdown for good: it marks the shared timer closed, resets its count to 8,
	 * restores the waypoint label and removes any pending tick. It runs on every click, touch and
	 * back key, and from doAvoidRoute.
	 */
	public void onLayerRefresh() {
		if(MapLogicImpl.shareInstance() != null)
		{
			MapLogicImpl.shareInstance().setTimerClose(true);
			MapLogicImpl.shareInstance().setRouteManageCount(8);
		}
		
		TextView waypointText = (TextView) waypointView.findViewById(R.id.view_mode_item_info);

		waypointText.setText(R.string.via_points_manage);
		countdownHandler.removeMessages(1);
	}
	
	/**
	 * Same local reset as onLayerRefresh, but leaves MapLogicImpl's timer state untouched.
	 */
	public void updateZoomButtons() {
		TextView waypointText = (TextView) waypointView.findViewById(R.id.view_mode_item_info);
		waypointText.setText(R.string.via_points_manage);
		countdownHandler.removeMessages(1);
	}
	
	/**
	 * Both handlers are created here on the main looper so they exist before onCreate and
	 * refreshMapState use them.
	 */
	public MapWholeViewMode() {
		GRouteOption calcRouteOption = GRouteOption.GROUTE_OPTION_RECOMMAND;
		initHandler = new WholeViewHandler(this, Looper.getMainLooper());
		countdownHandler = new NaviTimerHandler(this, Looper.getMainLooper());
	}
}
