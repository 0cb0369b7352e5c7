/*
 * Runs the map screen during active route guidance: it shows the next turn, the distances, the
 * remaining time, a route progress bar and the map control buttons over the map. onCreate leaves
 * at once for the map view when the route manager has no guide route. Otherwise it wires up the
 * navigation logic, a GPS speed listener and the engine callbacks, then builds the views and posts
 * a periodic runnable on a main-thread handler. updateTmcButton reads the current maneuver from
 * the route manager and feeds it into the text, the turn icon and the progress bar, and it also
 * drives highway mode, AR sync, arrival and auto zoom. Guidance ends through exitGuide when the
 * user asks or endGuide on arrival, and onDestroy undoes every registration made in onCreate.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.action.PoiDeepAction;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.SetWaypointAction;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.MapMoveController;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.RouteProcessBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are mostly filled in onCreate and initViews. Any callback that runs before
 * those (or after the early return in onCreate) can see null views or a null naviLogic5, which is
 * why onDestroy checks each one for null.
 */
public class MapGuideMode extends GDMapActivity {

	/** RouteManager 属性 */
	com.autonavi.xmgd.callback.RouteManager guideManager;
	/**
	 * Kept so onDestroy can remove the same listener instance that onCreate added.
	 */
	private com.autonavi.xmgd.callback.LocationManager2 gpsManager;
	private com.autonavi.xmgd.callback.LocationListener2 gpsListener;
	
	IMapLogic mapLogic;
	/**
	 * Used by the back key and by onMapReady to move the map back to the car position.
	 */
	MapMoveController mapFollowController = new MapMoveController(this);

	// 转向图标缓存对应的转向ID及标志
	private int cachedTurnId = -1;
	/**
	 * cachedTurnId of -1 together with a null turnImage means no turn icon is cached yet. The id
	 * and the flag are the cache key that loadTurnImage checks before asking the engine for a
	 * bitmap again.
	 */
	private boolean cachedTurnFlag = false;
	// 缓存的转向图标
	private Bitmap turnImage;

	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread. exitGuide and
	 * onDestroy clear every pending callback to stop the periodic refresh.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());
	Runnable updateRunnable = null;

	MapGuideMenu roadInfoController;

	// 当前车速
	float currentSpeed = 0.0F;

	// 信息面板
	private View infoPanel;
	// 当前导航信息面板
	private View maneuverPanel;
	// 当前(下一个)引导路面箭头图标
	private ImageView turnIconView;
	// 当前(下一个路口)引导距离
	private TextView distanceText;
	// 公里标识
	private TextView kilometerText;	
	// 公里
	private TextView unitText;
	// 当前引导道路名字
	private GDScrollText currentRoadText;
	// 下一条道路
	private GDScrollText nextRoadText;

	// 剩余信息提示
	TextView remainTipText;
	// 剩余距离
	private TextView remainDistanceText;
	// 剩余时间
	private TextView remainTimeText;
	// 地图缩放级别信息文字
	private TextView titleText;
	// 导航下方的进度条
	private RouteProcessBar routeProgressBar;
	// 返回键
	private ImageButton backButton;
	// 菜单按钮
	ImageButton menuButton;

	// 右侧按钮
	// 定位按钮
	private GDImageButton locateButton2;
	// 地图工具
	private GDImageButton mapToolButton;
	// 导航菜单条
	private RelativeLayout bottomBar;

	private GDImageButton trafficToggleButton;
	// 查询结果显示按钮
	GDImageButton routeResultButton;
	// 显示全览
	private GDImageButton overviewButton;
	// 高速小按钮
	private GDImageButton highWayButton3;
	// 侧边按钮
	private GDImageButton sideButton;
	// 返回车标
	private GDImageButton recenterButton;

	// GPS失灵提示窗
	private CustomDialog gpsDialog;
	// 结束导航提示窗
	private CustomDialog exitDialog;

	// 各种监听器
	private MapGuideTapListener touchListener;

	/**
	 * The navigation logic singleton taken in onCreate. isCurrentNaviLogic compares it against the
	 * live shared instance.
	 */
	INaviLogic naviLogic5;
	// 停車場功能邏輯類
	DestPushParkController autoEndController;
	/**
	 * Both callbacks are registered with naviLogic5 in onCreate and removed in onDestroy by the
	 * same references.
	 */
	private INaviLogic.IOnGuideEndCallback guideEndCallback;
	private INaviBL.IViewToOverviewCallback overviewCallback;
	RouteSearchCallback guideStateListener = new RouteSearchCallback(
			MapGuideMode.this);
	// 删除搜索路线
	boolean searchRouteRemoved = false;

	/**
	 * Registered with the map center observer in onCreate and removed in onDestroy.
	 */
	private com.autonavi.xmgd.observer.EventSourceListener appStateListener;

	Context appContext = null;

	/**
	 * Written to the saved-instance bundle under "poi" and read back in onCreate. Dialog 9 reads
	 * its coordinate, so it must be set before that dialog is shown.
	 */
	PoiUnion poiInfo = null;

	// 推荐Poi操作的回调
	GuideStartActivityCallback tipClickListener = new GuideStartActivityCallback(this);

	public MapGuideMode() {
		new ArrayList<>();
		new Rect(0, 0, 80, 80);
	}

	// 播报导航语音
	final void speakNaviSound() {
		// Hands off to the shared navigation logic, which plays the current guidance prompt.
		NaviLogic.shareInstance().speakNaviSound();
	}

	// 退出导航
	final void exitGuide() {

		// 如果当前是在全览模式,则结束导航前首先取消退出全览模式
		if (naviLogic5.isInOverView()) {
			// Overview mode is left first, without animation (false), so the map is back in its
			// normal view before the activity goes away.
			naviLogic5.recoveryView(false);
		}

		if (autoEndController != null) {
			autoEndController.doDestroyDestPush();
		}
		// Drops the pending periodic refresh so no update reaches views of a finishing activity.
		uiHandler.removeCallbacksAndMessages(null);
		// finish() is overridden and already calls mapLogic.doExitGuide(); the explicit call after
		// startActivity runs it a second time.
		finish();
		// 退出导航后，退回到地图浏览界面
		Intent intent = new Intent(this, Map.class);
		// The exit action tells the map screen it is coming back from guidance, unlike the plain
		// view action used in onCreate and endGuide.
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);

		mapLogic.doExitGuide();
	}

	// 設置距離值
	private void updateNextDistance(float distance) {
		// Distance is in meters. Values of 100,000,000 or more are clamped to 99999 and shown in
		// kilometers; float concatenation gives "99999.0". Negative values match no branch, so the
		// text from the last update stays.
		if (distance >= 100000000) {
			distance = 99999;
			distanceText.setText(distance + "");
			kilometerText.setVisibility(View.VISIBLE);
			unitText.setVisibility(View.VISIBLE);
		} else if (distance >= 1000) {
			// Example: 1500 m becomes 1.5 and is shown as "1.5" with the kilometer label visible.
			// "####.#" keeps at most one decimal and drops a trailing zero, so 2000 shows as "2".
			distance = (float) (distance / 1000.0);
			DecimalFormat df = new DecimalFormat("####.#");
			distanceText.setText(df.format(distance) + "");
			kilometerText.setVisibility(View.VISIBLE);
			unitText.setVisibility(View.VISIBLE);
		} else if (distance >= 0) {
			DecimalFormat df = new DecimalFormat("####.#");
			distanceText.setText(df.format(distance) + "");
			// Below 1000 m the raw meters are shown, e.g. 850 shows "850", and the kilometer label
			// is hidden while the unit view stays visible.
			kilometerText.setVisibility(View.GONE);
			unitText.setVisibility(View.VISIBLE);
		}
	}

	// 更新导航简报界面的各个组件
	private void updateManeuverDisplay(GManeuverInfo maneuverInfo) {

		// 获取剩余距离、剩余时间等路线统计数据
		GPathStatisticList pathStatistic = com.autonavi.xmgd.callback.RouteManager
				.getInstance().getPathStatistic();
		// Without path statistics none of the panel is updated, including road names and the turn
		// icon, because the progress bar needs pPathStat[0].
		if (null == pathStatistic) {
			return;
		}

		int length = maneuverInfo.nNextDis;
		String sCurrentRoadName = Tool.replaceRoadName(this,
				maneuverInfo.szCurRoadName);
		String sNextRoadName = Tool.replaceRoadName(this,
				maneuverInfo.szNextRoadName);
		currentRoadText.setText(sCurrentRoadName);
		nextRoadText.setText(sNextRoadName);

		// Despite its name, this call refreshes the remaining distance and time texts.
		updateRoadNames(maneuverInfo);

		updateNextDistance(length);

		// 转向箭头
		int turnId = maneuverInfo.nTurnID;
		// A negative turn id leaves the previous icon in place. loadTurnImage returning false,
		// whether from a cache hit or an engine error, also keeps the icon already shown.
		if (turnId >= 0) {
			if (loadTurnImage(turnId, false)) {
				turnIconView.setImageBitmap(turnImage);
			}
		}

		/* 底部导航进度条 */
		// 获取当前引导道路
		GGuideRoadList guideRoadList = com.autonavi.xmgd.callback.RouteManager
				.getInstance().getCurrentGuideRoadList(true);
		// 更新引导进度
		routeProgressBar.updateGuideRoadList(guideRoadList,
				pathStatistic.pPathStat[0]);
		// Both progress bar updates use the first path statistic entry, so the bar follows the
		// active route's totals.
		routeProgressBar.updateManeuverInfo(maneuverInfo,
				pathStatistic.pPathStat[0]);
	}

	// 加载转向图标，已缓存时返回false
	private boolean loadTurnImage(int turnId, boolean naviMode) {
		// A cache hit needs an existing bitmap plus the same turn id and mode flag. Every caller
		// in this class passes false for the mode.
		if (turnImage != null && turnId == cachedTurnId
				&& naviMode == cachedTurnFlag) {
			return false;
		}

		GBitmap[] tempBitmap = new GBitmap[1];
		GImageParam guiImageParam = new GImageParam(
				GImageType.G_IMAGE_TYPE_TURN.ordinal(), turnId, 1);
		// The engine fills the one-element array. The cache key changes only on success, so a
		// failed lookup leaves the old image and key as they were.
		if (GStatus.GD_ERR_OK == naviLogic5.getImage(guiImageParam, tempBitmap)) {
			turnImage = Tool.getBitmapFromGBitmap(tempBitmap[0]);
			cachedTurnId = turnId;
			cachedTurnFlag = naviMode;
			return true;
		}

		return false;
	}

	/**
	 * 显示引导时推荐的Poi
	 */
	private boolean showTipPoi(boolean flag, NaviPoi poi) {
		// Tip POIs are not shown during overview; the false return tells showTipAndFillNameResult
		// that nothing was displayed.
		if (naviLogic5.isInOverView()) {
			return false;
		}

		if (poi == null) {
			return false;
		}
		IMapView mapView = null;
		if (mapLogic != null)
		{
			mapView = mapLogic.getMapView();
		}
		else
		{
			return false;
		}

		ThirdPartyStastics.onEvent("set_waypoint_navi_move_map");
		// rank picks the tip style: 1 shows a full tip with no action, 3 a deep-search tip using
		// PoiDeepAction, 4 a set-destination tip, and any other rank a set-waypoint tip. flag true
		// shows a new tip, false updates the one already shown.
		if(1 == poi.rank) { // full
			if(flag) {
				mapView.showFullTipPoi(poi, NaviSettings.getInstance().isDaytime());
			} else {
				mapView.updateFullTipPoi(poi, NaviSettings.getInstance().isDaytime());
			}
		} else if(3 == poi.rank) {
			// Asks the map layer for this POI's tip content before the tip is shown or updated.
			mapLayerLogic.getTipContent(poi);
			PoiDeepAction poiAroundSearchAction = new PoiDeepAction();
			poiAroundSearchAction.setContext(this);
			// Each action reports back to tipClickListener, so a user choice on the tip returns to
			// this activity.
			poiAroundSearchAction.setListener(tipClickListener);

			if(flag) {
				mapView.showRCTipPoi(poi, poiAroundSearchAction, NaviSettings.getInstance().isDaytime());
			} else {
				mapView.updateRCTipPoi(poi, poiAroundSearchAction, NaviSettings.getInstance().isDaytime());
			}
		} else if (4 == poi.rank) {
			SetDestinationAction setDestinationAction  = new SetDestinationAction();
			setDestinationAction.setListener(tipClickListener);
			if (flag) {
				mapView.showDPPTipPoi(poi, setDestinationAction, NaviSettings.getInstance().isDaytime());
			} else {
				mapView.updateDPPTipPoi(poi,setDestinationAction, NaviSettings.getInstance().isDaytime());
			}
		}else { // normal
			SetWaypointAction setWaypointAction = new SetWaypointAction();
			setWaypointAction.setListener(tipClickListener);
			if(flag) {
				mapView.showNaviTipPoi(poi, setWaypointAction, NaviSettings.getInstance().isDaytime());
			} else {
				mapView.updateNaviTipPoi(poi,setWaypointAction, NaviSettings.getInstance().isDaytime());
			}
		}

		return true;
	}

	// 更新剩余距离和剩余时间
	private void updateRoadNames(GManeuverInfo maneuverInfo) {

		remainDistanceText.setText(formatRemainDistance(maneuverInfo));
		remainTimeText.setText(formatRemainTime(maneuverInfo));
	}

	private Spanned formatRemainDistance(GManeuverInfo maneuverInfo) {
		// Uses nTotalRemainDis, the whole-route remainder, not the distance to the next maneuver.
		// The thresholds and formatting match updateNextDistance.
		float remainDist = (float) maneuverInfo.nTotalRemainDis;
		// 剩余里程
		String remainDistanceStr = remainDist + "";
		String srtKilometer = Tool.getString(Tool.getTool()
				.getApplicationContext(), R.string.kilometer);
		// A negative remainder falls through every branch and keeps the raw float string, such as
		// "-5.0", with the kilometer unit.
		if (remainDist >= 100000000) {
			remainDistanceStr = 99999.0F + "";
			srtKilometer = Tool.getString(Tool.getTool()
					.getApplicationContext(), R.string.kilometer);
		} else if (remainDist >= 1000) {
			// Example: 12345 m gives 12.345, which DecimalFormat's default half-even rounding
			// formats as "12.3" km.
			remainDist = (float) (remainDist / 1000.0);
			remainDistanceStr = new DecimalFormat("####.#").format(remainDist)
					+ "";
			srtKilometer = Tool.getString(Tool.getTool()
					.getApplicationContext(), R.string.kilometer);
		} else if (remainDist >= 0) {
			remainDistanceStr = new DecimalFormat("####.#").format(remainDist)
					+ "";
			srtKilometer = Tool.getString(Tool.getTool()
					.getApplicationContext(), R.string.meter);
		}

		// Returns styled text with the number colored and the unit in a smaller font.
		return Html
				.fromHtml("<font color='#1EFF01'>"
						+ remainDistanceStr
						+ "</font>"
						+ "<small>" + srtKilometer + "</small>");

	}

	// 刷新引导信息
	void updateTmcButton(boolean checkState) {

		// Despite its name, this is the main guidance refresh. It reads the current maneuver,
		// updates the panel, then handles highway mode, AR, highway auto-start, the highway
		// button, arrival and auto zoom, in that order.
		if(com.autonavi.xmgd.callback.RouteManager.getInstance() == null){
			return;
		}
		GManeuverInfo maneuverInfo = com.autonavi.xmgd.callback.RouteManager
				.getInstance().getManeuverInfo();

		// With no maneuver yet, nothing is updated and lastNextDistance stays unchanged.
		if (maneuverInfo == null) {
			return;
		}
		updateManeuverDisplay(maneuverInfo);

		int nTurnId = maneuverInfo.nTurnID;

		// 高速
		if ((MapLogicImpl.shareInstance() != null) && MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity()) {
			// While the highway screen is active it gets a new data bundle on every refresh.
			MapLogicImpl.shareInstance().getmHighWay().sendHighWayModeBundle();
			
		}

		IMapLogic mapLogic = MapLogicImpl.shareInstance();
		// 判断AR是否开启，如果开启则同步引导给AR
		if (mapLogic != null && mapLogic.isAROpen()) {
			// currentSpeed is passed along with the maneuver so the AR view gets both in one call.
			mapLogic.updateARInfo(maneuverInfo, currentSpeed);
		}

		/********************** 高速自动连接 ****************************/
		if (MapLogicImpl.shareInstance() != null
				&& com.autonavi.xmgd.callback.NaviSettings.getInstance()
						.getSettingValue(
								com.autonavi.xmgd.callback.NaviSettings.OVERVIEW) == 1
				&& !MapLogicImpl.shareInstance().getmHighWay()
						.isGuideAutoStartHightWay()) {
			// Highway auto-start runs only when the OVERVIEW setting is 1 and has not already been
			// triggered during this guidance.
			GHighWayManeuverInfo[] gHighInfo = new GHighWayManeuverInfo[1];
			if (NaviLogic.shareInstance().getGHighWayManeuverInfo(gHighInfo) == GStatus.GD_ERR_OK) {
				if (MapLogicImpl.shareInstance().getmHighWay()
						.haveHighWayInfo() && (int) currentSpeed > 90) {
					MapLogicImpl.shareInstance().getmHighWay()
							.setGuideAutoStartHightWay(true);
					MapLogicImpl.shareInstance().getmHighWay()
							.autoStartHightWay();
				}
			}
		}
		if (MapLogicImpl.shareInstance() != null
				&& highWayButton3 != null
				&& MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
			// The small highway button is visible only while highway data exists and the highway
			// view itself is not shown.
			if(MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()){
				highWayButton3.setVisibility(View.INVISIBLE);
			}else{
				highWayButton3.setVisibility(View.VISIBLE);
			}
		}else{
			highWayButton3.setVisibility(View.INVISIBLE);
		}
		/********************** 高速自动连接 ****************************/
		// 已到达目的地
		if (nTurnId == 6) {
			Tool.LOG_D("autonavi70_hmi", "[MapGuideMode] auto end guiding ");
			endGuide(true);
			return;
		}
		
		 // 判断是否需要自动放大缩小
		 if (-1 != lastNextDistance && !naviLogic5.isInOverView()
				 && 1==NaviSettings.getInstance().getSettingValue(NaviSettings.ZOOM_VIEW)
				 && AutoZoomUtil.isNeedAutoZoom(lastNextDistance, maneuverInfo.nNextDis)) {
			 GZoomLevel mGZoomLevel = AutoZoomUtil.getAutoZoomLevel(maneuverInfo.nNextDis);
			 naviLogic5.zoomToNoAnim(mGZoomLevel);
		 }
		 // Stored after the check, so the next refresh compares against this maneuver's distance.
		 lastNextDistance = maneuverInfo.nNextDis;
	}

	/**
	 * -1 means no distance has been recorded yet in this guidance session.
	 */
	private int lastNextDistance = -1;

	// 设置剩余时间
	private Spanned formatRemainTime(GManeuverInfo maneuverInfo) {
		int remainingSeconds = maneuverInfo.nTotalArrivalTime;
		// Example: 125 s gives minutes 2 and seconds 5, shown as "02 : 05" with no unit. 3725 s
		// gives "62 : 05", since minutes are not split into hours.
		int minutes = maneuverInfo.nTotalArrivalTime / 60; // 剩余时间转为分钟
		int seconds = maneuverInfo.nTotalArrivalTime % 60;
		String temp = "";
		String srtVisualRemainTime = "";
		if (remainingSeconds >= 60) {
			String strRemainMinute = "" + minutes;
			if (minutes < 10) {
				strRemainMinute = "0" + minutes;
			}
			String strRemainSecond = "" + seconds;
			if (seconds < 10) {
				strRemainSecond = "0" + seconds;
			}

			srtVisualRemainTime = strRemainMinute + " : " + strRemainSecond;
		} else {
			// Under one minute the seconds alone are shown, e.g. 45, followed by the localized
			// seconds unit.
			srtVisualRemainTime = seconds + "";
			temp = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.guide_second);
		}

		return Html.fromHtml("<font color='#1EFF01'>" + srtVisualRemainTime
				+ "</font>" + "<small>" + temp + "</small>");
	}

	// 更新Overview按钮的状态图片
	void updateOverviewButton(boolean flag) {

		// flag is the daytime flag; onDayNightChanged passes dayOrNight straight through. The
		// image shows the pressed state while in overview.
		if (flag) {

			if (overviewButton != null) {

				overviewButton
						.setBackgroundResource(R.drawable.bottom_btn_sel_left);
				if (naviLogic5.isInOverView()) {
					overviewButton.setImageResource(R.drawable.guide_full_pre);
				} else {
					overviewButton.setImageResource(R.drawable.guide_full_normal);
				}

			}

		} else {

			if (overviewButton != null) {

				overviewButton
						.setBackgroundResource(R.drawable.bottom_btn_sel_left_nig);
				if (naviLogic5.isInOverView()) {
					overviewButton.setImageResource(R.drawable.guide_full_pre_nig);
				} else {
					overviewButton.setImageResource(R.drawable.guide_full_normal_nig);
				}
			}
		}
	}

	void endGuide(boolean isArrived) {

		// 退出导航
		ThirdPartyStastics.getInstance().doRouteFinishStatistics();

		// The route is deleted before the driving record is closed. The record logic then decides
		// whether a detail screen follows.
		guideManager.deleteRoute();

		boolean result = false;
		// A GPS track recording is stopped; otherwise auto scoring runs. Either one returning true
		// means a driving-record detail screen is available.
		if (DrivingRecordLogic.isGpsRecord) {
			result = DrivingRecordLogic.getInstance().stopRecordGps(this,
					false, true, isArrived);
		} else {
			result = DrivingRecordLogic.getInstance().dealAutoScore(this,
					isArrived);
		}

		if (result) {
			// The history stack is filled so that going back from the detail screen lands on the
			// map view.
			com.autonavi.xmgd.controls.ActivityHistoryStack.getInstance()
					.pushClassAndAction(Map.class.getName(),
							"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			com.autonavi.xmgd.controls.ActivityHistoryStack.getInstance()
					.pushAction(DrivingRecordDetailActivity.class.getName());
			Intent detailIntent = new Intent(this,
					DrivingRecordDetailActivity.class);
			startActivity(detailIntent);
		} else {
			gotoMapViewMode();
		}

		finish();
		// Overview is left only after finish() has been requested, the reverse of the order used
		// in exitGuide.
		if (naviLogic5.isInOverView()) {
			naviLogic5.recoveryView(false);
		}
	}

	// 初始化各个界面组件
	private void initViews() {

		// 获取缩放按钮
		GDZoomButton zoomBtn = (GDZoomButton) findViewById(R.id.zoom_btn);
		setZoomButton(zoomBtn);

		// The info views must exist before anything below can lead to a maneuver update.
		initInfoViews();

		// 地图级别标题信息
		titleText = (TextView) findViewById(R.id.title);
		setZoomLevelText(titleText);
		updateZoomLevelText();

		// 导航状态下的定位按钮
		locateButton2 = (GDImageButton) findViewById(R.id.locate_btn2);
		setLocateButton(locateButton2);

		mapToolButton = (GDImageButton) findViewById(R.id.map_tool_btn);
		// 导航底部的条
		bottomBar = (RelativeLayout) findViewById(R.id.ll_guide_ext);
		setBottomLayout(bottomBar);

		// 启动定时刷新UI的定时器
		updateRunnable = new PeriodicRefreshRunnable(this);
		uiHandler.post(updateRunnable);

		// 返回键
		backButton = (ImageButton) findViewById(R.id.guide_back);
		backButton.setOnClickListener(new GuideModeDialogOpenListener(this));
		// 左上角道路信息下拉控制器
		roadInfoController = new MapGuideMenu(this);
		roadInfoController.showMenu();
		
		 menuButton = (ImageButton) findViewById(R.id.guide_menu);
		menuButton.setOnClickListener(new WaypointMoreClickListener(this));

		// 设置路况按钮功能
		trafficToggleButton = (GDImageButton) findViewById(R.id.img_btn_tmc);
		setRttcButton(trafficToggleButton);

		// 设置出结果按钮
		routeResultButton = (GDImageButton) findViewById(R.id.btn_route_result);

		routeResultButton.setOnClickListener(new ClearSearchRouteClickListener(this));
		// The result button's day or night images are set here; updateRouteResultButton below sets
		// its visibility.
		updateViewModeButtons();


		overviewButton = (GDImageButton) findViewById(R.id.sv_overview);
		// The zoom button is passed in so the overview listener can work with it when toggling
		// overview.
		overviewButton.setOnClickListener(new ZoomOverviewClickListener(this,
				zoomBtn));

		// 高速小按钮
		highWayButton3 = (GDImageButton) findViewById(R.id.img_btn_highway);
		highWayButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ecompass_view));
		setHighWayButton(highWayButton3);

		sideButton = (GDImageButton) findViewById(R.id.side_btn);
		setTmcButton(sideButton);

		updateRouteResultButton();

		recenterButton = (GDImageButton) findViewById(R.id.recenter_btn);
		setGuideButton(recenterButton);

		routeProgressBar = (RouteProcessBar) findViewById(R.id.progress_bar);
		setRouteProcessBar(routeProgressBar);

		RelativeLayout contentViewLaout = (RelativeLayout) getContentView();

		// 下方按钮快捷容器
		RelativeLayout.LayoutParams paramAddRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// In landscape the bottom container also sits right of the info panel; both orientations
		// place it below the maneuver view and left of the side button.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			paramAddRight
					.addRule(RelativeLayout.RIGHT_OF, R.id.ll_guide);
			paramAddRight.addRule(RelativeLayout.BELOW, R.id.maneuver_view);
			paramAddRight.addRule(RelativeLayout.LEFT_OF, R.id.side_btn);
		} else {
			paramAddRight.addRule(RelativeLayout.BELOW, R.id.maneuver_view);
			paramAddRight.addRule(RelativeLayout.LEFT_OF, R.id.side_btn);

		}

		initBottomPanel(contentViewLaout, paramAddRight);

	}

	// 根据查询结果更新出结果按钮的显示
	final void updateRouteResultButton() {

		NaviPoi[] poi = null;

		if (MapLogicImpl.shareInstance() != null)
		{
			poi = MapLogicImpl.shareInstance().getSearchRouteResult();
		}
		// The result button shows only when the route search returned at least one POI; a null map
		// logic counts as no results.
		if (poi == null || poi.length == 0) {
			routeResultButton.setVisibility(View.INVISIBLE);
		} else {
			routeResultButton.setVisibility(View.VISIBLE);
		}
	}

	// 更新白天夜晚模式时按钮的显示效果
	private void updateViewModeButtons() {

		// Only the route result button's images depend on day or night here; the overview button
		// is handled in updateOverviewButton.
		if (NaviSettings.getInstance().isDaytime()) {

			// 设置结果按钮
			routeResultButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bottom_btn_sel_left));
			routeResultButton.setImageDrawable(getResources().getDrawable(
					R.drawable.guide_select_track));


		} else {
			// 设置结果按钮
			routeResultButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bottom_btn_sel_left_nig));
			routeResultButton.setImageDrawable(getResources().getDrawable(
					R.drawable.guide_select_track_nig));

		}
	}

	// 初始化导航信息面板
	private void initInfoViews() {

		// 初始化数据存放view
		// 导航总到达状态信息
		remainTipText = (TextView) findViewById(R.id.distance_time);
		// 导航总距离信息
		remainDistanceText = (TextView) findViewById(R.id.distance);
		// 总剩余时间信息
		remainTimeText = (TextView) findViewById(R.id.remain_time);

		// 导航信息栏
		infoPanel = findViewById(R.id.ll_guide);
		infoPanel.setOnClickListener(new GuideModeClickListener(this));

		// 初始化转向信息view
		// 指向箭头图标
		turnIconView = (ImageView) findViewById(R.id.turn_icon);
		// 与转向点距离信息
		distanceText = (TextView) findViewById(R.id.remain_list);
		// 公里标识
		kilometerText = (TextView) findViewById(R.id.remain_unit);
		// 公里
		unitText = (TextView) findViewById(R.id.unit_show);

		// 当前引导道路名称
		maneuverPanel = findViewById(R.id.maneuver_view);
		// A touch listener and a click listener are both set; which events reach the click
		// listener depends on what IgnoreTouchListener returns.
		maneuverPanel.setOnTouchListener(new IgnoreTouchListener(this));

		maneuverPanel.setOnClickListener(new ManeuverListClickListener(this));
		currentRoadText = (GDScrollText) findViewById(R.id.text_cur_road);
		nextRoadText = (GDScrollText) findViewById(R.id.text_next_road);
		nextRoadText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		currentRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.txt_cur_road_size));
		currentRoadText.setTextColor(getResources().getColor(
				R.color.pref_title));
		nextRoadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.txt_next_road_size));
		nextRoadText.setTextColor(getResources().getColor(
				R.color.white_bg_text_color));

		// The distance starts as a meter-style value with the kilometer label hidden until the
		// first maneuver update replaces it.
		distanceText.setText("162");
		kilometerText.setVisibility(View.GONE);
		unitText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRouteCalculated(GStatus status, GCalRouteType calRouteType) {
		super.onRouteCalculated(status, calRouteType);

		Tool.LOG_D("autonavi70_hmi", " [Map] OnRouteCallback " + status
				+ ",calRouteType:" + calRouteType);
		if (status == GStatus.GD_ERR_OK) {
			// After a successful recalculation, or when navigating to a destination parking lot,
			// the search result button is hidden. Other successful calculations leave its
			// visibility as it was.
			if (Tool.isRecCalRoute(calRouteType)) {

				routeResultButton.setVisibility(View.INVISIBLE);
			} else if (DestPushLogic.getInstance(appContext).getIsSetDestParkNavi()) {
				// 目的地停车场导航时不显示出结果按钮
				routeResultButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void showTipAndFillName(NaviPoi poi) {
		super.showTipAndFillName(poi);
		// true means show a new tip; showTipAndFillNameResult passes false to update an existing
		// one.
		showTipPoi(true, poi);
	}

	//	====================================地图按钮联动================================
	@Override
	public void onDayNightChanged(boolean dayOrNight) {
		super.onDayNightChanged(dayOrNight);
		updateOverviewButton(dayOrNight);
		updateViewModeButtons();
	}


	@Override
	protected boolean isSupportHighWay() {
		return true;
	}

	@Override
	public boolean showTipAndFillNameResult(NaviPoi poi) {
		super.showTipAndFillNameResult(poi);
		return showTipPoi(false, poi);
	}

	@Override
	protected void onAutoRequestStart() {
		super.onAutoRequestStart();

		// Shows the controls that onRefreshUi hides. The locate and traffic buttons use reverse
		// calls because they move the opposite way.
		mapToolButton.show();
		overviewButton.show();
		sideButton.show();
		zoomButton.show();
		bottomBar.setVisibility(View.VISIBLE);
		locateButton2.reverseShow();
		if (NaviSettings.getInstance() != null) {
			int miniCmpsSetting = NaviSettings.getInstance().getSettingValue(
					NaviSettings.SHOW_ECOMPASS);
			// The traffic button is toggled only when the SHOW_ECOMPASS setting is 2 or 3.
			if (miniCmpsSetting == 2 || miniCmpsSetting == 3) { // 只有设置才显示
				trafficToggleButton.reverseShow();
			}
		}
	}

	@Override
	public void finish() {

		// Every finish path leaves guide mode in the map logic, including the early finishes in
		// onCreate, where mapLogic is still null and the call is skipped.
		if (mapLogic != null)
		{
			mapLogic.doExitGuide();
		}
		super.finish();
	}

	@Override
	protected void onMapReady() {
		super.onMapReady();

		if (NaviSettings.getInstance() != null) {
			// The map is brought back to the car unless overview is active, so an overview opened
			// before this point is kept.
			if(!naviLogic5.isInOverView()) {
				mapFollowController.goToCar();
			}
			// Setting the same 3D mode again reapplies the 3D viewing angle to the newly ready
			// map.
			if (mapLayerLogic.getCurrentViewMode() == ViewMode.MapLayer_VM_3D) {
				// 如果为3D模式修改视角
				mapLayerLogic
						.setCurrentViewMode(ViewMode.MapLayer_VM_3D);
			}

			// GuideMode打开后就清除查询的结果
			if (mapLogic.getMapView() != null) {
				// Search result tips left over from before guidance are removed as soon as the map
				// is ready.
				mapLogic.getMapView().removeTipPoi(true);
			}
		}
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();
		mapToolButton.hide();
		overviewButton.hide();
		sideButton.hide();
		zoomButton.hide();
		bottomBar.setVisibility(View.INVISIBLE);

		locateButton2.reverseHide();
		if (NaviSettings.getInstance() != null) {
			int miniCmpsSetting = NaviSettings.getInstance().getSettingValue(
					NaviSettings.SHOW_ECOMPASS);
			if (miniCmpsSetting == 2 || miniCmpsSetting == 3) {
				trafficToggleButton.reverseHide();
			}
		}
	}

	@Override
	protected void onLocateButtonClick() {
		// 只有当前为导航逻辑时才执行定位
		if (isCurrentNaviLogic()) {
			// The base locate action runs only if this screen's navigation logic is still the
			// shared instance.
			super.onLocateButtonClick();
		}
	}

	private boolean isCurrentNaviLogic() {
		// Returns false when onCreate left early before naviLogic5 was set.
		return naviLogic5 == null ? false : naviLogic5
				.equals(NaviLogic.shareInstance());
	}

	/**
	 * 导航状态下禁止自动定位，防止自动定位导致地图移动
	 */
	@Override
	protected boolean isAutoLocateEnabled() {
		return false;
	}

	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These checks run before any listener is registered, so onDestroy has to handle fields
		// that are still null.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		appContext = getApplicationContext();

		setContentView(R.layout.guide_main);
		
		// With no guide route the activity sends the user to the plain map view and ends before
		// any engine wiring.
		if (!com.autonavi.xmgd.callback.RouteManager.getInstance().hasGuideRoute()) {
			Log.d("autonavi70_hmi", "[MapGuideMode] onCreate, has no route, go back to map view!");
			Intent intentToMapMain = new Intent(this, Map.class);
			intentToMapMain.setPackage("com.autonavi.xmgd.navigator.tob");
			intentToMapMain.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			startActivity(intentToMapMain);
			this.finish();
			return;
		}
		
		
		naviLogic5 = NaviLogic.shareInstance();
		guideManager = com.autonavi.xmgd.callback.RouteManager.getInstance();
		// 获取GPS管理器
		gpsManager = com.autonavi.xmgd.callback.LocationManager2.getInstance();
		gpsListener = new SpeedLocationListener(this);
		// The speed listener feeds currentSpeed, which the highway auto-start and the AR update
		// read.
		gpsManager.addLocationListener(gpsListener);

		mapLogic = MapLogicImpl.shareInstance();

		// The map logic gets this activity's location callback before the views and guide mode are
		// set up.
		mapLogic.onCreate(this.getApplication(), new ApsLocationCallback(this));

		initViews();

		// 注册各种手势监听器
		touchListener = new MapGuideTapListener(this);  
		gestureDetector.setListener(touchListener); 

		// 进入导航引导模式
		mapLogic.doEnterGuide();

		// 注册导航结束回调
		guideEndCallback = new GuideEndCallback(this);
		naviLogic5.addCallback(guideEndCallback);

		overviewCallback = new ViewToOverviewCallback(this);
		naviLogic5.addViewToOverviewCallback(overviewCallback);

		// 需要时检查GPS状态
		if (mapLogic != null && mapLogic.isNeedShowGpsDlg()) {
			checkGpsStatus();
			mapLogic.setNeedShowGpsDlg(false);
		}

		if (savedInstanceState != null)
			poiInfo = (PoiUnion) savedInstanceState.getSerializable("poi");

		appStateListener = new CityChangeListener(this);

		com.autonavi.xmgd.observer.MapCenterObserver.getInstance()
				.addListener(appStateListener);

		// 停车場路況功能
		autoEndController = new DestPushParkController(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		switch (id) {
		// 关于路线的tips
		case 3:
			// 创建自定义对话框，获取数据，并显示自定义对话框
			CustomDialog routeSearchDialog = new CustomDialog(this,
					1, new AlongRouteSearchDialogListener(
							this));
			// 获取需要显示的所有选项内容字符串数组
			String[] multiChoiceDialogItem = getResources().getStringArray(
					R.array.guide_favorite_list);
			routeSearchDialog.setListViewType(1);
			routeSearchDialog.setTitle(R.string.route_calculator);
			// 设置选项内容
			routeSearchDialog.setListViewContent(multiChoiceDialogItem);
			// 设置初始化选项
			routeSearchDialog.setInitWhichIsChose(0);
			routeSearchDialog.setBtnMidText(Tool.getString(
					getApplicationContext(), R.string.search_go_list_tips));
			routeSearchDialog.setSignBtnDouble(false);
			return routeSearchDialog;
		// Confirmation shown for the back key while the map follows the car; the back button
		// listener also opens a dialog. Kept in exitDialog.
		case 8:
			exitDialog = new CustomDialog(this, 0,
					new EndGuidingDialogListener(this));
			exitDialog.setTitleVisibility(false);
			exitDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.guide_confirm_end));
			exitDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			exitDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.clear_data_confirm));
			exitDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.dialog_exit_btn_cancel));

			return exitDialog;
		// Shown by checkGpsStatus when the GPS provider is disabled.
		case 7:
			// 创建自定义对话框，获取数据，并显示自定义对话框
			gpsDialog = new CustomDialog(MapGuideMode.this,
					0, new GuideModeDialogListener(this));
			gpsDialog
					.setTitleName(Tool.getString(getApplicationContext(),
							R.string.setup_system_gps));
			gpsDialog.setTitleVisibility(false);
			gpsDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.gps_dialog_message));
			gpsDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.alert_dialog_ok));
			gpsDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.alert_dialog_cancel));

			return gpsDialog;

		case 9:
			final int updateNum;
			final List<AdminCodeInfo> adsList;
			PoiUnion poi = poiInfo;
			// Reads poiInfo, so this dialog depends on a POI having been stored or restored first.
			NaviPoi atPoi = poi.getPoi();
			adsList = PoiManager.getInstance().getAdminCodes(atPoi.Coord);
			if (adsList != null && adsList.size() > 0) {
				updateNum = adsList.size();
			} else {
				updateNum = 0;
			}
			CustomDialog poiUpdateDialog = new CustomDialog(this,
					0, new DataUpdateDialogListener(this,
							updateNum, adsList));
			poiUpdateDialog.setOnCancelListener(new RemoveDialogOnCancelListener(this));

			poiUpdateDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.data_update_title));
			// Example: three admin codes show the first two names joined by a comma, with the
			// count 3, both in red. One code shows its name alone. Zero codes show a message with
			// a single confirm button.
			if (updateNum > 1) {
				String longPoi = (adsList.get(0)).adminName + ","
						+ (adsList.get(1)).adminName;
				longPoi = "<font color='red'>" + longPoi + "</font>";
				String updatePoiNum = "<font color='red'>" + updateNum
						+ "</font>";
				poiUpdateDialog.setTextContent(Html.fromHtml(getString(
						R.string.data_update_content_multi, longPoi,
						updatePoiNum)));

				poiUpdateDialog.setBtnSureText(Tool.getString(
						getApplicationContext(), R.string.alert_dialog_ok));
				poiUpdateDialog.setBtnCancelText(Tool.getString(
						getApplicationContext(), R.string.alert_dialog_cancel));
			} else if (updateNum == 1) {
				String longPoi = (adsList.get(0)).adminName;
				longPoi = "<font color='red'>" + longPoi + "</font>";
				poiUpdateDialog.setTextContent(Html.fromHtml(getString(
						R.string.data_update_content_single, longPoi)));

				poiUpdateDialog.setBtnSureText(Tool.getString(
						getApplicationContext(), R.string.alert_dialog_ok));
				poiUpdateDialog.setBtnCancelText(Tool.getString(
						getApplicationContext(), R.string.alert_dialog_cancel));
			} else {
				poiUpdateDialog.setSignBtnDouble(false);
				poiUpdateDialog.setTextContent(Html
						.fromHtml(getString(R.string.data_update_content_zero)));
				poiUpdateDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
				poiUpdateDialog.setBtnMidText(Tool.getString(
						getApplicationContext(),
						R.string.clear_data_confirm));
			}
			// Not cancelable by back or outside touch; the cancel listener set above applies only
			// if cancel() is called some other way.
			poiUpdateDialog.setCancelable(false);
			return poiUpdateDialog;
		case 5:
			// 获取数据,并显示自定义对话框
			CustomDialog recordingDialog = new CustomDialog(this,
					0, new StopRecordDialogListener(this));

			recordingDialog.setTitleName(getResources().getString(
					R.string.stop_record));

			recordingDialog.setTextContent(getResources().getString(
					R.string.interrupt_record));

			recordingDialog.setBtnSureText(getResources().getString(
					R.string.alert_dialog_ok));
			recordingDialog.setBtnCancelText(getResources().getString(
					R.string.alert_dialog_cancel));

			return recordingDialog;

		// Progress-only dialog with no title and no buttons, shown during route calculation; it
		// cannot be dismissed by the user.
		case 4:
			CustomDialog myWaitDialog = new CustomDialog(this,
					2, null);
			myWaitDialog.setTitleVisibility(false);
			myWaitDialog.setButtonVisibility(false);
			myWaitDialog.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.calroute_message));
			myWaitDialog.setCancelable(false);
			return myWaitDialog;
			
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (mapLogic != null) {
			// 退出导航引导模式
			mapLogic.doExitGuide();

			// Cleanup that should happen only on a real exit, not on a configuration change: the
			// search route is removed, the GPS dialog is re-armed for the next guidance, and the
			// destination push is hidden.
			if (isFinishing()) {
				if (!searchRouteRemoved) {
					mapLogic.removeSearchRoute();
					searchRouteRemoved = false;
				}
				mapLogic.setNeedShowGpsDlg(true);
				if (autoEndController != null) {
					autoEndController.setPushVisible(false);
				}
			}
		}
		// Undoes the registrations made in onCreate, each null-checked because of the early return
		// there.
		if (naviLogic5 != null) {
			naviLogic5.removeCallback(guideEndCallback);
			naviLogic5.removeViewToOverviewCallback(overviewCallback);
		}

		if (null != gpsManager) {
			gpsManager.removeLocationListener(gpsListener);
		}

		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (appStateListener != null) {
			com.autonavi.xmgd.observer.MapCenterObserver.getInstance()
					.removeListener(appStateListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Back first brings a panned map back to the car and clears any tip; only when the map
			// is already following does it ask to end guidance. Back is always consumed.
			if (naviLogic5.isMapMoved()) {
				clearTip();
				mapFollowController.goToCar();
			} else {
				showDialog(8);
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onRestart() {
		// Refreshes the traffic button after the activity comes back from being stopped.
		super.onRestart();
		updateRttcButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		// The POI is saved so dialog 9 can still read it after the activity is recreated.
		saveInstanceState.putSerializable("poi", poiInfo);
		super.onSaveInstanceState(saveInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Route listening is tied to onStart and onStop, so it runs only while the activity is
		// visible.
		registerRouteListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消监听导航行车
		unregisterRouteListener();
	}

	protected final boolean openLocationSettings() {

		// Returns false, after a toast, when no activity handles the location settings intent.
		boolean result = true;

		try {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tool.getTool().showToast(R.string.setting_finish,
					getApplicationContext());
			result = false;
		}

		return result;
	}

	public void checkGpsStatus() {

		String provider = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// GPS counts as enabled when the allowed-providers setting contains "gps".
		boolean gpsEnable = provider.indexOf("gps") != -1;
		if (!gpsEnable) {
			// GPS未开启时显示提示窗
			showDialog(7);

			final TtsItem ttsItem = new TtsItem();
			// Every GPS status announcement is queued with priority 0; the text depends on whether
			// GPS is off, on with a fix, or on without one.
			ttsItem.priority = 0;
			ttsItem.text = Tool.getString(getApplicationContext(),
					R.string.gps_status_close);
			TtsManager.getInstance().enqueue(ttsItem);
		} else {
			// 如果GPS信号良好
			if ((com.autonavi.xmgd.callback.LocationManager2.getInstance() != null)
					&& com.autonavi.xmgd.callback.LocationManager2.getInstance().isLocationFixed()) {
				final TtsItem ttsItem = new TtsItem();
				ttsItem.priority = 0;
				ttsItem.text = Tool.getString(getApplicationContext(),
						R.string.gps_status_good);
				TtsManager.getInstance().enqueue(ttsItem);
			} else {
				final TtsItem ttsItem = new TtsItem();
				ttsItem.priority = 0;
				ttsItem.text = Tool.getString(getApplicationContext(),
						R.string.gps_status_bad);
				TtsManager.getInstance().enqueue(ttsItem);
			}
		}
	}
}
