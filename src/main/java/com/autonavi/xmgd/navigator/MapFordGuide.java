/*
 * Activity that runs the turn-by-turn guidance screen for a route that is already calculated.
 * onCreate binds the shared NaviLogic, RouteManager, LocationManager2 and MapLogicImpl instances,
 * registers listeners, builds the views and posts a GuideRefreshRunnable to the main-thread
 * handler. refreshGuideInfo reads the current GManeuverInfo from RouteManager and passes it to
 * updateGuideInfo, which fills in road names, distances, the turn icon and the progress bar. It
 * then updates highway and AR state, and either handles arrival or applies auto-zoom. onDestroy
 * undoes the registrations, and a failed route calculation sends the user back to MapFordView.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.callback.GStatusListener;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.MapMoveController;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.AutoZoomUtil;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDScrollText;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.RouteProcessBar;

import java.text.DecimalFormat;

public class MapFordGuide extends GDMapActivity
{
	IMapLogic mapLogic2;
	ImageButton navButton;
	GuideMenuPopup turnPanel;

	private GuideSingleTapListener mapViewListener;
	private GStatusListener guideListener;
	/**
	 * Refresh task built in initViews and posted once to uiHandler.
	 */
	private Runnable initTask;
	RouteManager routeManager;
	INaviLogic naviLogic3;
	GuideRouteSearchCallback mapStateCallback;
	GDImageButton routeButton;

	private LocationManager2 eventDispatcher;
	private LocationListener2 eventListener;
	private Bitmap turnBitmap;
	private ImageView turnImage;
	private GDImageButton compassButton;
	private RouteProcessBar routeProgressBar;
	private GDImageButton mapModeButton;

	private TextView titleText;
	private View detailPanel;
	private TextView distanceSuffixText;
	private TextView distanceUnitText;
	private TextView distanceText;
	private GDScrollText currentRoadText;
	private GDScrollText nextRoadText;
	private GDImageButton trafficButton;
	private TextView remainInfoText;
	private RelativeLayout bottomLayout3;
	private View maneuverPanel;

	private ImageButton backButton;
	private GDImageButton voiceButton;
	private GDImageButton overViewButton;

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread creates
	 * the activity.
	 */
	Handler uiHandler;
	/**
	 * Passed unchanged to updateARInfo; within this class it is only ever assigned 0.
	 */
	float arRotation = 0.0F;

	/**
	 * lastTurnId starts at -1 so the first loadTurnImage call always fetches a bitmap.
	 * lastDistance starts at -1 so auto-zoom is skipped on the first refresh, when there is no
	 * earlier distance to compare.
	 */
	public MapFordGuide()
	{
		new MapMoveController(this);
		lastTurnId = -1;
		lastTurnMode = false;
		uiHandler = new Handler(Looper.getMainLooper());
		initTask = null;
		arRotation = 0.0F;
		mapStateCallback = new GuideRouteSearchCallback(this);
		lastDistance = -1;
		new GuideActionCallback(this);
	}

	final void speakNaviSound()
	{
		NaviLogic.shareInstance().speakNaviSound();
	}

	/**
	 * Pending handler work is dropped before finishing so no queued refresh touches this
	 * activity's views afterwards. Map is then started with the exit-app action, and the intent is
	 * limited to the given package.
	 */
	final void exitToMap()
	{
		uiHandler.removeCallbacksAndMessages(null);
		finish();
		Intent intent = new Intent(this, Map.class);
		intent
				.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
	}

	/**
	 * Shows the distance to the next maneuver. Example: 3456 becomes 3.456, which "####.#" formats
	 * as "3.5", with the unit view shown; 765 stays "765" with the unit view hidden. Values of 1e8
	 * or more show "99999.0". A negative value matches no branch and leaves the previous text
	 * untouched.
	 */
	private void showRemainDistance(float remainDistance)
	{
		// m距离小于1千米用m显示，例如765m,大于千米以千米显示例如3.5公里。
		if (remainDistance >= 1.0E+8f)
		{
			distanceText.setText(99999.0f + "");
			distanceUnitText.setVisibility(View.VISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		}
		else if (remainDistance >= 1000.0f)
		{
			DecimalFormat distanceFormat2 = new DecimalFormat("####.#");
			distanceText.setText("" + distanceFormat2.format((float) (remainDistance / 1000.0)));
			distanceUnitText.setVisibility(View.VISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		}
		else if (remainDistance >= 0.0F)
		{
			DecimalFormat distanceFormat3 = new DecimalFormat("####.#");
			distanceText.setText("" + distanceFormat3.format(remainDistance));
			distanceUnitText.setVisibility(View.INVISIBLE);
			distanceSuffixText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs only when path statistics exist, and it always uses the first entry pPathStat[0] for
	 * the progress bar. The turn icon is replaced only when loadTurnImage reports a newly loaded
	 * bitmap; otherwise the ImageView keeps its current image.
	 */
	private void updateGuideInfo(GManeuverInfo maneuverInfo)
	{
		GPathStatisticList pathStatisticList = RouteManager.getInstance().getPathStatistic();
		if (pathStatisticList != null)
		{
			int nextDistance = maneuverInfo.nNextDis;
			String currentRoadName = Tool.replaceRoadName(this,
					maneuverInfo.szCurRoadName);
			String nextRoadName = Tool.replaceRoadName(this,
					maneuverInfo.szNextRoadName);
			currentRoadText.setText(currentRoadName);
			nextRoadText.setText(nextRoadName);

			updateRemainInfo(maneuverInfo);
			showRemainDistance(nextDistance);
			int turnId = maneuverInfo.nTurnID;
			if ((turnId >= 0) && (loadTurnImage(turnId, false)))
				turnImage.setImageBitmap(turnBitmap);

			GGuideRoadList guideRoadList = RouteManager.getInstance().getCurrentGuideRoadList(true);
			routeProgressBar.updateGuideRoadList(guideRoadList,
					pathStatisticList.pPathStat[0]);
			routeProgressBar.updateManeuverInfo(maneuverInfo,
					pathStatisticList.pPathStat[0]);
		}
	}

	/**
	 * Cache key for turnBitmap, compared in loadTurnImage to avoid fetching the same turn image
	 * again.
	 */
	private int lastTurnId;
	private boolean lastTurnMode;

	/**
	 * Returns true only when a new bitmap was fetched successfully. It returns false both when the
	 * cached bitmap already matches id and mode and when the engine call fails. On failure the
	 * cache key is left unchanged, so the next call tries again. Example: id 3 followed by id 3
	 * fetches once, and the second call returns false.
	 */
	private boolean loadTurnImage(int id, boolean mode)
	{
		boolean flag = true;
		if ((turnBitmap == null) || (id != lastTurnId) || (mode != lastTurnMode))
		{
			GBitmap[] bitmaps = new GBitmap[1];
			GImageParam imageParam = new GImageParam(
					GImageType.G_IMAGE_TYPE_TURN.ordinal(), id, 1);
			if (naviLogic3.getImage(imageParam, bitmaps) == GStatus.GD_ERR_OK)
			{
				turnBitmap = Tool.getBitmapFromGBitmap(bitmaps[0]);
				lastTurnId = id;
				lastTurnMode = mode;
			}
			else
			{
				flag = false;
			}
		}
		else
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * Builds an HTML line with the total remaining distance and time, each number wrapped in h2 so
	 * it renders large. Time is in minutes: 125 gives "2" hours plus "5" minutes, 120 gives hours
	 * only, and 45 gives "45" minutes with the unit left untrimmed. A negative distance keeps the
	 * raw float text with the kilometre unit.
	 */
	private void updateRemainInfo(GManeuverInfo maneuverInfo)
	{
		String baseInfo = Tool.getString(getApplicationContext(),
				R.string.navigation_arrive_dis);
		float remainDistance = maneuverInfo.nTotalRemainDis;
		String distanceStr = remainDistance + "";
		String distanceUnitStr = Tool.getString(Tool.getTool().getApplicationContext(),
				R.string.km);
		String timeHourStr = "";
		String timeMinuteStr = "";

		// m距离小于1千米用m显示，例如765m,大于千米以千米显示例如3.5公里。
		if (remainDistance >= 1.0E+8f)
		{
			distanceStr = 99999.0f + "";
			distanceUnitStr = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.km);
		}
		else if (remainDistance >= 1000.0f)
		{
			DecimalFormat distanceFormat2 = new DecimalFormat("####.#");
			distanceStr = "" + distanceFormat2.format((float) (remainDistance / 1000.0));
			distanceUnitStr = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.km);
		}
		else if (remainDistance >= 0.0F)
		{
			DecimalFormat distanceFormat3 = new DecimalFormat("####.#");
			distanceStr = "" + distanceFormat3.format(remainDistance);
			distanceUnitStr = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.m);
		}

		int timeValue = maneuverInfo.nTotalArrivalTime;
		int hourValue = timeValue / 60;
		int minuteValue = timeValue % 60;
		timeHourStr = Tool.getString(Tool.getTool().getApplicationContext(),
				R.string.hour);
		timeMinuteStr = Tool.getString(Tool.getTool().getApplicationContext(),
				R.string.min);

		String htmlInfo = "<p>" + baseInfo + "<h2>" + distanceStr
				+ "</h2>" + distanceUnitStr;
		if (timeValue >= 60)
		{
			if (minuteValue != 0)
				htmlInfo += "<h2>" + hourValue + "</h2>" + timeHourStr.trim()
						+ "<h2>" + minuteValue + "</h2>" + timeMinuteStr.trim();
			else
				htmlInfo += "<h2>" + hourValue + "</h2>" + timeHourStr.trim();
		}
		else
		{
			htmlInfo += "<h2>" + minuteValue + "</h2>" + timeMinuteStr;
		}
		htmlInfo += "</p>";

		// setTextSize unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in pixels.
		float textSize = getResources().getDimension(R.dimen.guide_time_and_distance_tip_text_size);
		remainInfoText.setTextSize(0, textSize);
		remainInfoText.setText(Html.fromHtml(htmlInfo));
	}

	/**
	 * True only when the logic captured in onCreate is still the shared NaviLogic instance. It is
	 * false while naviLogic3 is null, for example when onCreate took the reboot path.
	 */
	boolean isCurrentNaviLogic()
	{
		boolean flag;
		if (naviLogic3 == null)
			flag = false;
		else
			flag = naviLogic3.equals(NaviLogic.shareInstance());
		return flag;
	}

	/**
	 * Must run after setContentView, because every lookup depends on that layout. routeButton must
	 * be assigned before updateRouteButtonIcon and updateRouteButtonVisibility run. The refresh
	 * task is posted from onCreate on the main thread, so it runs only after this method has
	 * assigned all view fields.
	 */
	private void initViews()
	{
		setZoomButton((GDZoomButton) findViewById(R.id.map_guide_bottom_slide_zoom_panel_up));

		initTopViews();
		titleText = (TextView) findViewById(R.id.text_remain_info);
		setZoomLevelText(titleText);
		updateZoomLevelText();
		trafficButton = ((GDImageButton) findViewById(R.id.guide_traffic));
		setTmcButton(trafficButton);
		findViewById(R.id.map_maplayerdrawer);
		bottomLayout3 = ((RelativeLayout) findViewById(R.id.map_bottom_panel_02));
		setBottomLayout(bottomLayout3);

		initTask = new GuideRefreshRunnable(this);
		uiHandler.post(initTask);
		backButton = ((ImageButton) findViewById(R.id.guide_exit));
		backButton.setOnClickListener(new MapFordGuideDialogListener(this));

		turnPanel = new GuideMenuPopup(this);
		turnPanel.setupPopup();

		navButton = ((ImageButton) findViewById(R.id.guide_navi_turn));
		navButton.setOnClickListener(new MapFordGuideWaypointMoreListener(this));
		voiceButton = ((GDImageButton) findViewById(R.id.guide_voice));
		setRttcButton(voiceButton);

		routeButton = ((GDImageButton) findViewById(R.id.guide_view_route));
		routeButton.setOnClickListener(new MapFordGuideClearRouteListener(this));
		updateRouteButtonIcon();
		overViewButton = ((GDImageButton) findViewById(R.id.guide_view_overview));
		overViewButton.setOnClickListener(new MapFordGuideOverviewListener(this));

		compassButton = ((GDImageButton) findViewById(R.id.map_guide_compass_north));
		compassButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_highway_resume));
		setHighWayButton(compassButton);

		mapModeButton = ((GDImageButton) findViewById(R.id.map_guide_mode));
		setLocateButton(mapModeButton);

		updateRouteButtonVisibility();
		routeProgressBar = ((RouteProcessBar) findViewById(R.id.guide_route_process_bar));
		setRouteProcessBar(routeProgressBar);
	}

	/**
	 * The route button is visible only when MapLogicImpl exists and holds a non-empty search-route
	 * result; a null or empty result hides it.
	 */
	final void updateRouteButtonVisibility()
	{
		NaviPoi[] naviPoi = null;
		if (MapLogicImpl.shareInstance() != null)
			naviPoi = MapLogicImpl.shareInstance().getSearchRouteResult();
		if ((naviPoi == null) || (naviPoi.length == 0))
			routeButton.setVisibility(View.INVISIBLE);
		else
			routeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks day or night drawables once, when the views are set up. Only the overview button is
	 * recolored later by onDayNightChanged.
	 */
	private void updateRouteButtonIcon()
	{
		if (NaviSettings.getInstance().isDaytime())
		{
			routeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tool_btn_selector_for_big_button));
			routeButton
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.guide_selector_tb_guide_view_route));
		}
		else
		{
			routeButton
					.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.tool_btn_selector_for_big_button_night));
			routeButton
					.setImageDrawable(getResources()
					.getDrawable(R.drawable.guide_selector_tb_guide_view_route_night));
		}
	}

	/**
	 * Finds the top maneuver panel views and styles the road names in pixel sizes;
	 * defaultFromStyle(1) is Typeface.BOLD. The distance starts as "162" in the metre layout until
	 * showRemainDistance overwrites it.
	 */
	private void initTopViews()
	{
		remainInfoText = (TextView) findViewById(R.id.guide_remain_info);
		findViewById(R.id.next_maneuver_line);
		detailPanel = findViewById(R.id.maneuver_detail);
		detailPanel.setOnClickListener(new MapFordGuideClickListener(this));

		turnImage = (ImageView) findViewById(R.id.maneuver_turn_icon);

		distanceText = ((TextView) findViewById(R.id.maneuver_distance));
		distanceUnitText = ((TextView) findViewById(R.id.maneuver_distance_unit));
		distanceSuffixText = ((TextView) findViewById(R.id.maneuver_distance_append));

		maneuverPanel = findViewById(R.id.maneuver_panel);
		maneuverPanel.setOnTouchListener(new MapFordGuideNoOpTouchListener(this));
		maneuverPanel.setOnClickListener(new MapFordGuideNoOpClickListener(this));

		currentRoadText = ((GDScrollText) findViewById(R.id.maneuver_road_name));
		nextRoadText = ((GDScrollText) findViewById(R.id.maneuver_next_road_name));
		nextRoadText.setTypeface(Typeface.defaultFromStyle(1));
		currentRoadText.setTextSize(0, getResources()
				.getDimension(R.dimen.guide_highwayinfo_textsize));
		currentRoadText.setTextColor(getResources().getColor(
				R.color.guide_highwayinfo_textcolor_title));
		nextRoadText.setTextSize(0, getResources().getDimension(
				R.dimen.guide_highwayinfo_textsize_big));
		nextRoadText.setTextColor(getResources().getColor(
				R.color.guide_highwayinfo_textcolor_nexttitle));
		distanceText.setText("162");
		distanceUnitText.setVisibility(View.INVISIBLE);
		distanceSuffixText.setVisibility(View.VISIBLE);
	}

	/**
	 * The flag selects day (true) or night (false) drawables. In each mode the image depends on
	 * isInOverView, so the button shows a different icon while the overview is active. The null
	 * checks allow calls before initViews has assigned the button.
	 */
	void updateOverViewButton(boolean isOverView)
	{
		if (isOverView)
		{
			if (overViewButton != null)
			{
				overViewButton
						.setBackgroundResource(R.drawable.tool_btn_selector_for_big_button);
				if (naviLogic3.isInOverView())
					overViewButton.setImageResource(R.drawable.guide_tb_normal);
				else
					overViewButton
							.setImageResource(R.drawable.guide_selector_tb_guide_overview);
			}
		}
		else if (overViewButton != null)
		{
			overViewButton
					.setBackgroundResource(R.drawable.tool_btn_selector_for_big_button_night);
			if (naviLogic3.isInOverView())
				overViewButton
						.setImageResource(R.drawable.guide_tb_normal_night);
			else
				overViewButton
						.setImageResource(R.drawable.guide_selector_tb_guide_overview_night);
		}
	}

	final void openMapFordView()
	{
		Intent intent = new Intent(this, MapFordView.class);
		startActivity(intent);
	}

	/**
	 * Order per refresh: fill the panels, push the highway bundle if the highway view is active,
	 * then update AR when it is open. Finally the code either ends the route on arrival or
	 * considers auto-zoom.
	 */
	void refreshGuideInfo(boolean load)
	{
		if (RouteManager.getInstance() != null)
		{
			GManeuverInfo maneuverInfo = RouteManager.getInstance().getManeuverInfo();
			if (maneuverInfo != null)
			{
				updateGuideInfo(maneuverInfo);
				int nTurnID = maneuverInfo.nTurnID;

				if ((MapLogicImpl.shareInstance() != null)
						&& (MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity()))
					MapLogicImpl.shareInstance().getmHighWay().sendHighWayModeBundle();

				IMapLogic logic = MapLogicImpl.shareInstance();
				if (logic != null)
				{
					if (logic.isAROpen())
						logic.updateARInfo(maneuverInfo, arRotation);
				}

				// turn id 6 means the destination has been reached
				if (nTurnID == 6)
				{
					// Arrival path: records statistics, deletes the route and opens MapFordView.
					// lastDistance is not updated here.
					ThirdPartyStastics.getInstance().doRouteFinishStatistics();
					routeManager.deleteRoute();
					openMapFordView();
				}
				else
				{
					// Auto-zoom runs only when all of these hold: an earlier distance is known,
					// the map is not in overview, the ZOOM_VIEW setting equals 1, and AutoZoomUtil
					// judges the change from the last distance to the new one worth a zoom.
					if ((-1 != lastDistance)
							&& (!(naviLogic3.isInOverView()))
							&& (1 == NaviSettings.getInstance().getSettingValue(
									NaviSettings.ZOOM_VIEW))
							&& (AutoZoomUtil.isNeedAutoZoom(lastDistance,
									maneuverInfo.nNextDis)))
					{
						GZoomLevel zoomLevel = AutoZoomUtil
								.getAutoZoomLevel(maneuverInfo.nNextDis);
						naviLogic3.zoomToNoAnim(zoomLevel);
					}
					// Saved on every non-arrival refresh, so the next comparison uses this
					// refresh's distance.
					lastDistance = maneuverInfo.nNextDis;
				}
			}
		}
	}

	/**
	 * Previous nNextDis seen by refreshGuideInfo; -1 means none yet.
	 */
	private int lastDistance;

	/**
	 * goCar is called whatever the status. On success guidance starts. Otherwise a toast is chosen
	 * by status (too near, too far, or any other error), this activity finishes, and MapFordView
	 * is started in the given package.
	 */
	@Override
	public void onRouteCalculated(GStatus status, GCalRouteType routeType)
	{
		Tool.LOG_D("autonavi70_hmi", " [MapFordGuide] OnRouteCallback "
				+ status);
		naviLogic3.goCar();

		if (status == GStatus.GD_ERR_OK)
		{
			RouteManager.getInstance().startGuide();
		}
		else
		{
			if (status == GStatus.GD_ERR_TOO_NEAR)
				Tool.getTool().showToast(R.string.end_point_is_too_near,
						MapFordGuide.this);
			else if (status == GStatus.GD_ERR_TOO_FAR)
				Tool.getTool().showToast(R.string.end_point_is_too_far,
						MapFordGuide.this);
			else
				Tool.getTool().showToast(R.string.error_and_no_route,
						MapFordGuide.this);
			finish();
			Tool.LOG_D("autonavi70_hmi", " [MapFordGuide] goto Ford Guide mode");
			Intent intent = new Intent(this, com.autonavi.xmgd.navigator.MapFordView.class);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			startActivity(intent);
		}
	}

	@Override
	public void showTipAndFillName(NaviPoi poi)
	{
		super.showTipAndFillName(poi);
	}

	/**
	 * Updates the overview button along with the base class, passing the day flag as the drawable
	 * selector.
	 */
	@Override
	public void onDayNightChanged(boolean isDay)
	{
		super.onDayNightChanged(isDay);
		updateOverViewButton(isDay);
	}

	/**
	 * Always reports false, whatever the base class returns.
	 */
	@Override
	public boolean showTipAndFillNameResult(NaviPoi poi)
	{
		super.showTipAndFillNameResult(poi);
		return false;
	}

	@Override
	protected void onMapReady() {}

	/**
	 * Locating is ignored unless this screen's logic is still the shared NaviLogic.
	 */
	@Override
	protected void onLocateButtonClick()
	{
		if (isCurrentNaviLogic())
			super.onLocateButtonClick();
	}

	/**
	 * Also removes the tip POI from the map view. This needs mapLogic2, which onCreate assigns
	 * before calling clearTip.
	 */
	@Override
	public void clearTip()
	{
		super.clearTip();
		if (mapLogic2 != null)
			mapLogic2.getMapView().removeTipPoi(true);
	}

	/**
	 * When isNeedFinishAndReboot is true, nothing else is set up and every field stays null;
	 * onDestroy repeats the same check. Otherwise the layout is set before initViews looks up
	 * views, mapLogic2.onCreate runs before doEnterGuide, and the stop listener is registered last
	 * and removed in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot())
		{
			setContentView(R.layout.map_modal_guide);
			naviLogic3 = NaviLogic.shareInstance();
			routeManager = RouteManager.getInstance();
			eventDispatcher = LocationManager2.getInstance();
			eventListener = new MapFordGuideLocationListener(this);
			eventDispatcher.addLocationListener(eventListener);
			mapLogic2 = MapLogicImpl.shareInstance();
			mapLogic2.onCreate(getApplication(), new GuideLocationListener(this));
			initViews();
			mapViewListener = new GuideSingleTapListener(this);
			gestureDetector.setListener(mapViewListener);
			mapLogic2.doEnterGuide();
			clearTip();
			guideListener = new MapFordGuideRouteDeleteCallback(this);
			if (RouteManager.getInstance() != null)
				RouteManager.getInstance().addStopListener(guideListener);
		}
	}

	/**
	 * Ids handled here: 2 asks whether to finish navigation, 3 is a single-choice along-route list
	 * with the first item preselected, 4 is a non-cancelable progress dialog for route
	 * calculation, and 5 is an exit confirmation. Any other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case 2:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.btn_star);
			builder.setTitle(R.string.navi);
			builder.setMessage(R.string.finish_navigation);
			builder.setPositiveButton(R.string.ok, new MapFordGuideFinishListener(
					this)).setNegativeButton(R.string.cancel,
					new MapFordGuideNoOpDialogListener(this)).create();
			dialog = builder.create();
			break;
		}
		case 3:

			String[] items = getResources().getStringArray(R.array.along);
			dialog = new CustomDialog(this, 1, new MapFordGuideAlongRouteListener(this));
			((CustomDialog) dialog).setListViewType(1);
			((CustomDialog) dialog).setTitle(R.string.menu_along);
			((CustomDialog) dialog).setListViewContent(items);
			((CustomDialog) dialog).setInitWhichIsChose(0);
			((CustomDialog) dialog).setBtnMidText(Tool.getString(getApplicationContext(),
					R.string.alert_dialog_return));
			((CustomDialog) dialog).setSignBtnDouble(false);
			break;

		case 4:
			dialog = new CustomDialog(this, 2, null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setProgressBarContent(Tool.getString(getApplicationContext(),
					com.autonavi.xmgd.navigator.R.string.pathing));
			dialog.setCancelable(false);
			break;

		case 5:
		{
			dialog = new CustomDialog(this, 0, new MapFordGuideConfirmListener(this));
			((CustomDialog) dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_exit_title));
			((CustomDialog) dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.determination_navi));
			((CustomDialog) dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.confire));
			((CustomDialog) dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.alert_dialog_no));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		// doExitGuide runs whenever mapLogic2 was set, even outside the non-reboot branch below.
		super.onDestroy();
		if (mapLogic2 != null)
			mapLogic2.doExitGuide();
		if (!isNeedFinishAndReboot())
		{
			// The search route is removed only when the activity is really finishing, not when it
			// is destroyed for other reasons such as a configuration change.
			if (isFinishing())
			{
				mapLogic2.removeSearchRoute();
			}
			// Removing the location listener, handler callbacks and stop listener stops callbacks
			// into a destroyed activity; eventDispatcher is non-null here only because this branch
			// mirrors onCreate's.
			eventDispatcher.removeLocationListener(eventListener);
			uiHandler.removeCallbacksAndMessages(null);
			if (RouteManager.getInstance() != null)
				RouteManager.getInstance().removeStopListener(guideListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		// Back is consumed, so the hardware key never leaves guidance; exiting goes through the
		// guide exit button's listener.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			flag = true;
		else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch reaching the activity is reported as handled, so none falls through to the
		// base class.
		return true;
	}

	@Override
	protected void onRestart()
	{
		// Re-syncs the RTTC button each time the activity returns from the stopped state.
		super.onRestart();
		updateRttcButton();
	}

}
