/*
 * A map home-screen activity that hands its layout's zoom, locate, compass, overview, search and
 * bottom views to the GDMapActivity base class and sends bottom-bar and profile clicks to other
 * screens. onCreate takes the shared NaviLogic and MapLogicImpl instances, builds a paged result
 * list bound to a PoiSearchLoader, registers a listener with NaviStateObserver, and places the
 * red-point badges. Search results arrive through dataLoaded, are turned into NaviPoi, and appear
 * in the DTO_RESULT dialog, whose title shows the loader's current index and count. A successful
 * route calculation starts guidance and replaces this screen with MapFordGuide.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.carowner.CarOwnerLocal;
import com.autonavi.xmgd.carowner.Global_CarOwner;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.CompassSensorListener;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.MapMoveController;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.ResultListAdapter;
import com.autonavi.xmgd.navigator.ViewActionCallback;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.search.AroundSearch;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.search.ResultLoadListener;
import com.autonavi.xmgd.search.SearchActivity;
import com.autonavi.xmgd.search.SearchResultItem;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.MyCompass;

import java.util.ArrayList;

public class MapFordView extends GDMapActivity implements View.OnClickListener, ResultLoadListener<PoiItem> {

	/**
	 * Set to NaviLogic.shareInstance() in onCreate; isNaviLogicActive compares it against the
	 * current shared instance.
	 */
	INaviLogic naviLogic4;
	private IMapLogic mapLogic3;
	private GDZoomButton zoomButton3;
	private TextView titleView;
	private GDImageButton northButton;
	private MyCompass compass2;
	private RelativeLayout layerPanel;
	private GDImageButton layerButton2;
	private GDImageButton overviewButton;
	private GDImageButton searchButton;
	private EventSourceListener mapEventListener;
	private CompassSensorListener scaleView;
	private RelativeLayout personalPanel;
	private View modeButton;
	/**
	 * 个人中心按钮
	 */
	private ImageButton userButton;
	/**
	 * 导航Button
	 */
	private View navigationButton;
	/**
	 * 服务Button
	 */
	private RelativeLayout serviceButton;
	/**
	 * 附近Button
	 */
	private View nearbyButton;
	/**
	 * 设置Button
	 */
	private View settingButton;

	/**
	 * 我的位置 附近搜索
	 */
	GDPageableListView<PoiItem> resultList;
	/**
	 * Obtained in onCreate before locateMyPosition runs, because that method registers this
	 * activity as the loader's listener; both dialog code and dataLoaded read its count and
	 * current index.
	 */
	PoiSearchLoader searchLoader;
	private ResultListAdapter resultAdapter;
	/**
	 * Holds the last non-empty result set converted in dataLoaded, and replaces the adapter's tips
	 * as a whole each time.
	 */
	NaviPoi[] pois;
	/**
	 * Built only by onCreateDialog for DIALOG_SEARCH_RESULT or DTO_RESULT; dataLoaded checks it to
	 * choose between showing the dialog and just updating its title.
	 */
	private CustomDialog resultDialog;

	/**
	 * Handled by the single-argument onCreateDialog; the other dialog ids go through the Bundle
	 * overload.
	 */
	private static final int DIALOG_FINISHTIP = 1;

	ViewActionCallback mViewActionCallback = new ViewActionCallback(
			this);

	// 检索进度显示
	private static final int DIALOG_SEARCH_WAIT = 3;
	/**
	 * DIALOG_SEARCH_RESULT and DTO_RESULT share one creation branch, so both produce the same
	 * result dialog.
	 */
	private static final int DIALOG_SEARCH_RESULT = 4;
	private static final int DTO_RESULT = 5;

	public MapFordView() {
		super();
		// The controller is created with this activity, and this class keeps no reference to it.
		new MapMoveController(this);
	}

	/**
	 * Puts the service badge on serviceButton, offset relative to its type_text label by dimension
	 * resources and keyed "type_service"; the null check skips the badge until
	 * updateViewModeButtons has bound the view.
	 */
	private void positionLayerDialog() {
		if(serviceButton != null){
			RedPointManager.getInstance().updateRedPoint(serviceButton, serviceButton.findViewById(R.id.type_text), getResources()
					.getDimensionPixelSize(R.dimen.shadow_redpoint_x),getResources()
					.getDimensionPixelSize(R.dimen.shadow_redpoint_y), "type_service");
		}
	}

	/**
	 * Puts the personal-center badge on personalPanel, relative to userButton; it needs both
	 * views, which bindPersonalViews assigns.
	 */
	private void positionLayerButton() {
		if(personalPanel != null && userButton != null){
			RedPointManager.getInstance().updateRedPoint(personalPanel, userButton, getResources()
					.getDimensionPixelSize(R.dimen.icon_redpoint_x),getResources()
					.getDimensionPixelSize(R.dimen.icon_redpoint_y), "type_personal");
		}
	}

	/**
	 * Opens SearchActivity for the admin code of the current map center; it records the action on
	 * the history stack and clears the stored search bundle before launching.
	 */
	final void registerCityDataReceiver() {
		int code = naviLogic4.getMapCenterAdmincode();
		ActivityHistoryStack.getInstance().pushAction(SearchActivity.class.getName());
		PageStateManager.getInstance().setSearchBundle(null);
		Intent intent = new Intent(MapFordView.this, SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("admincode", code);
		bundle.putInt("mSearchStyle", 10);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 绑定个人中心和语音的事件监听
	 */
	private void bindPersonalViews() {
		personalPanel = (RelativeLayout) findViewById(R.id.my_personal_info);
		userButton = (ImageButton) findViewById(R.id.my_identify);
		userButton.setOnClickListener(this);

		modeButton = findViewById(R.id.my_identify_text);
		modeButton.setOnClickListener(new ViewSearchClickListener(this));
		findViewById(R.id.my_identify_voice_input).setOnClickListener(new ViewVoiceSearchClickListener(this));
	}

	/**
	 * Only a simplified or traditional Chinese system language sends the speech broadcast; any
	 * other language shows a warning toast instead.
	 */
	final void sendSpeechCommand() {
		GLanguage language = Tool.getSystemLanguage(this
				.getApplicationContext());
		if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE
				|| language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
			intent.putExtra("id", 30);
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in apps that
			// are in the stopped state, and setPackage limits delivery to the one named package.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtra("bundle", bundle);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			sendBroadcast(intent);
		} else {
			Tool.getTool().showToast(R.string.speech_warning,getApplicationContext());
		}
	}

	/**
	 * Returns true only when naviLogic4 is set and equals the instance NaviLogic.shareInstance()
	 * returns now, so it is false before onCreate assigns the field.
	 */
	private boolean isNaviLogicActive() {
		if (naviLogic4 == null) {
			return false;
		}
		return naviLogic4.equals(NaviLogic.shareInstance());
	}

	/**
	 * Finishes this activity first, then starts Map with the exit action, limited to one package.
	 */
	final void exitApp() {
		// 退出当前运行的Activity
		finish();
		// 去Map Activity
		Intent intent = new Intent(this, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
	}

	/**
	 * Opens NavigatorEx and records it on the history stack; onClick calls this for the navigation
	 * button.
	 */
	private void refreshMapState() {
		ActivityHistoryStack.getInstance().pushAction(NavigatorEx.class.getName());
		startActivity(new Intent(this, NavigatorEx.class));
	}

	/**
	 * Clears the car-owner bundle and then opens CarOwnerLocal; onClick calls this for the service
	 * button.
	 */
	private void onLayerRefresh() {
		Global_CarOwner.getInstance().setCarOwnerBundle(null);
		startActivity(new Intent(this, CarOwnerLocal.class));
	}

	/**
	 * Opens AroundSearch centered on the map center: CenterCoord.x goes in as "lon", CenterCoord.y
	 * as "lat", and the road name as "name". The stored route bundle is cleared first, and
	 * getMapCenterInfo must not return null.
	 */
	private void updateZoomButtons() {
		ActivityHistoryStack.getInstance().pushAction(AroundSearch.class.getName());
		Intent intent = new Intent(
				this, AroundSearch.class);
		Bundle bundle = new Bundle();
		GMapCenterInfo cinfo = naviLogic4.getMapCenterInfo();
		bundle.putInt("lon", cinfo.CenterCoord.x);
		bundle.putInt("lat", cinfo.CenterCoord.y);
		bundle.putString("name", cinfo.szRoadName);
		bundle.putInt("mSearchStyle", 10);
		intent.putExtra("bundle", bundle);
		PageStateManager.getInstance().setRouteBundle(null);
		startActivity(intent);
	}

	/**
	 * 我的位置 附近搜索
	 */
	private void locateMyPosition() {
		// Builds a new adapter and list each time it runs; tips are reset to null first and then
		// filled from pois only when an earlier result exists.
		resultAdapter = new ResultListAdapter();
		resultAdapter.initInflater(this);
		resultAdapter.setChildrenVisible(false);
		resultAdapter.setTips(null, null);

		if (pois != null) {
			resultAdapter.setTips(pois, null);
		}
		resultList = new GDPageableListView<PoiItem>(this, false);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		resultList.setLayoutParams(lp);
		resultList.setPadding(0, 0, 25, 0);
		// A transparent background and cache colour hint keep the list from drawing a solid fill
		// while it scrolls.
		resultList.setBackgroundColor(0x00000000);
		resultList.setCacheColorHint(0x00000000);
		resultList.setDivider(getResources().getDrawable(R.drawable.divideline));
		resultList.setAdapter(resultAdapter);
		resultList.setGroupIndicator(null);
		// Registering here is what sends loader results to dataLoaded; searchLoader must already
		// be obtained.
		searchLoader.addListener(this);
		resultList.setDataLoaderHandler(searchLoader);
		resultList.setOnGroupClickListener(new ViewGroupClickListener(this));
	}

	/**
	 * Binds the four bottom buttons to onClick and styles navigation as the selected tab (pressed
	 * background, select icon), service and nearby as unselected, and settings with the right-edge
	 * background.
	 */
	private void updateViewModeButtons() {
		findViewById(R.id.mode_select);
		navigationButton = findViewById(R.id.bn_navigation);
		navigationButton.setOnClickListener(this);
		serviceButton = (RelativeLayout) findViewById(R.id.bn_service);
		serviceButton.setOnClickListener(this);
		nearbyButton = findViewById(R.id.bn_around);
		nearbyButton.setOnClickListener(this);
		settingButton = findViewById(R.id.bn_setting);
		settingButton.setOnClickListener(this);

		navigationButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_button_bg_pressed));
		((ImageView) navigationButton.findViewById(R.id.iv_icon))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.bn_navi_select));
		((TextView) navigationButton.findViewById(R.id.tv_text))
				.setTextColor(getResources().getColorStateList(
						R.color.textcolor_select));

		serviceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_button_bg_normal));
		((ImageView) serviceButton.findViewById(R.id.iv_service_icon))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.bn_service_unselect));
		((TextView) serviceButton.findViewById(R.id.type_text))
				.setTextColor(getResources().getColorStateList(
						R.color.textcolor_select));

		nearbyButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_button_bg_normal));
		((ImageView) nearbyButton.findViewById(R.id.iv_around_icon))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.bn_around));
		((TextView) nearbyButton.findViewById(R.id.tv_around_text))
				.setTextColor(getResources().getColorStateList(
						R.color.textcolor_select));

		settingButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_button_bg_right));
		((ImageView) settingButton.findViewById(R.id.iv_setting_icon))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.bn_setting));
		((TextView) settingButton.findViewById(R.id.tv_setting_text))
				.setTextColor(getResources().getColorStateList(
						R.color.textcolor_select));
	}

	/**
	 * Puts the layer badge on layerPanel relative to layerButton2, keyed "type_layer"; only
	 * layerButton2 is null-checked.
	 */
	private void isCurrentNaviLogic() {
		if(layerButton2 != null){
			RedPointManager.getInstance().updateRedPoint(layerPanel, layerButton2, getResources()
					.getDimensionPixelSize(R.dimen.show_redpoint_x),getResources()
					.getDimensionPixelSize(R.dimen.show_redpoint_y), "type_layer");
		}
	}

	/**
	 * goCar runs for every result. Only GD_ERR_OK starts guidance and switches to MapFordGuide;
	 * too-near and too-far each have their own toast, and any other status shows the unknown-error
	 * toast.
	 */
	@Override
	public void onRouteCalculated(GStatus result, GCalRouteType type) {
		Tool.LOG_D("autonavi70_hmi"," [MapViewMode] OnRouteCallback "+result);
		naviLogic4.goCar();
		if (result == GStatus.GD_ERR_OK) {
			RouteManager.getInstance().startGuide();
			finish();
			Tool.LOG_D("autonavi70_hmi"," [MapViewMode] goto Ford Guide mode");

			Intent intent = new Intent(MapFordView.this, MapFordGuide.class);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			startActivity(intent);

		} else if (result == GStatus.GD_ERR_TOO_NEAR) {
			Tool.getTool().showToast(R.string.navi_error_too_near, this);
		} else if (result == GStatus.GD_ERR_TOO_FAR) {
			Tool.getTool().showToast(R.string.navi_error_too_far, this);
		} else {
			Tool.getTool().showToast(R.string.navi_error_unknown, this);
		}
	}

	/**
	 * City search results are ignored on this screen.
	 */
	@Override
	public void citySearchResult(ArrayList<SearchResultItem> results) {

	}

	@Override
	public void showTipAndFillName(NaviPoi poi) {
		super.showTipAndFillName(poi);
	}

	@Override
	public void onDayNightChanged(boolean isDayTime) {
		super.onDayNightChanged(isDayTime);
	}

	/**
	 * Always reports false, whatever the base implementation returns.
	 */
	@Override
	public boolean showTipAndFillNameResult(NaviPoi poi) {
		super.showTipAndFillNameResult(poi);
		return false;
	}

	/**
	 * A false self flag is treated as a failed network search and gives an error toast. Each item
	 * of a non-empty result is converted with the system language, in order. If the result dialog
	 * is not showing it is opened; otherwise only its title changes, for example index 2 of count
	 * 5 gives the title text followed by "(2/5)". A null or empty result gives the no-result
	 * toast.
	 */
	@Override
	public void dataLoaded(ArrayList<PoiItem> result, boolean self,
			String msg) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Map] dataLoaded");
		}
		if (!self) {
			Tool.getTool().showToast(
					Tool.getString(this, R.string.dto_net_error), this);
		} else if (result != null && result.size() != 0) {
			int len = result.size();
			NaviPoi[] temp = new NaviPoi[len];
			for (int i = 0; i < len; i++) {
				temp[i] = result.get(i).toNavPoi(
						Tool.getSystemLanguage(this));
			}
			pois = temp;
			resultAdapter.setTips(pois, null);
			final int count = searchLoader.getCount();
			final int currentIndex = searchLoader.getCurrentIndex();
			if (resultDialog == null || !resultDialog.isShowing()) {
				showDialog(DTO_RESULT);
			} else {
				resultDialog.setTitleName(Tool.getString(
						getApplicationContext(),
						R.string.dto_search_result_title)
						+ "(" + currentIndex + "/" + count + ")");
			}
		} else {
			Tool.getTool().showToast(
					Tool.getString(this, R.string.dto_search_no_result), this);
		}
		// The wait dialog is dismissed on every path; dismissDialog throws if that id was never
		// shown through showDialog, so the exception is only logged.
		try {
			dismissDialog(DIALOG_SEARCH_WAIT);
		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_E("autonavi70_hmi","[Map] dataLoaded Exception = " + e.toString());
			}
		}
	}

	@Override
	protected void onAutoRequestStart() {

	}

	@Override
	protected void onRefreshUi() {

	}

	/**
	 * The base locate behaviour runs only while this screen's navigation logic is the current
	 * shared instance.
	 */
	@Override
	protected void onLocateButtonClick() {
		if (isNaviLogicActive()) {
			super.onLocateButtonClick();
		}
	}

	/**
	 * Besides the base clearing, removes the tip POI from the map view; mapLogic3 is null until
	 * onCreate assigns it.
	 */
	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic3 != null) {
			mapLogic3.getMapView().removeTipPoi(true);
		}
	}

	/**
	 * Each handled id logs a statistics event and then opens a screen; the identify text and
	 * voice-input views use their own listeners, and ids not listed here do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_identify:
			ThirdPartyStastics.onEvent("Map_User");
			ActivityHistoryStack.getInstance().pushAction(ProfileActivity.class.getName());

			Intent intent = new Intent(this, ProfileActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_navigation:
			ThirdPartyStastics.onEvent("Map_Navigation_Button");
			refreshMapState();
			break;
		case R.id.bn_setting:
			ThirdPartyStastics.onEvent("Map_Setting");
			startActivity(new Intent(MapFordView.this,NaviSetting.class));
			break;
		case R.id.bn_around:
			ThirdPartyStastics.onEvent("Map_Nearby_Button");
			updateZoomButtons();
			break;
		case R.id.bn_service:
			ThirdPartyStastics.onEvent("Map_Service_Button");
			onLayerRefresh();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class asks for a reboot, setup stops here, so no listener is registered;
		// onDestroy checks the same flag before unregistering.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.mapfordlayout);
		searchLoader = PoiSearchLoader.obtain(17002);
		naviLogic4 = NaviLogic.shareInstance();
		mapLogic3 = MapLogicImpl.shareInstance();
		// The map logic is initialised with the application and a ViewLocationListener tied to
		// this activity.
		mapLogic3.onCreate(this.getApplication(),new ViewLocationListener(this));
		this.getApplicationContext();
		zoomButton3 = (GDZoomButton) this.findViewById(R.id.btn_zoom);
		this.setZoomButton(zoomButton3);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		this.setZoomLevelText(titleView);
		// The zoom level text is filled right away, without waiting for the first zoom change.
		updateZoomLevelText();
		northButton = (GDImageButton) this.findViewById(R.id.btn_locate);
		this.setLocateButton(northButton);
		compass2 = (MyCompass) this.findViewById(R.id.compass);
		this.setCompass(compass2);
		layerPanel = (RelativeLayout) this.findViewById(R.id.show_current_bar);
		layerButton2 = (GDImageButton) this
				.findViewById(R.id.show_current_bar_show);
		this.setBottomLayout(layerPanel);
		overviewButton = (GDImageButton) this.findViewById(R.id.btn_overview);
		this.setRttcButton(overviewButton);

		updateViewModeButtons();
		bindPersonalViews();

		searchButton = (GDImageButton) this.findViewById(R.id.btn_search);
		this.setTmcButton(searchButton);
		// Must follow the loader assignment above, since it adds this activity as the loader's
		// listener.
		locateMyPosition();

		RelativeLayout content = (RelativeLayout) this.getContentView();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The bottom panel fills the space below the personal-info bar and left of the search
		// button.
		layoutParams.addRule(RelativeLayout.BELOW,
				R.id.my_personal_info);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_search);
		this.initBottomPanel(content, layoutParams);

		mapEventListener = new ViewMapCenterListener(this);
		// onDestroy removes mapEventListener through the same getInstance() call.
		NaviStateObserver.getInstance().addListener(mapEventListener);

		scaleView = new CompassSensorListener(this.getApplicationContext());
		this.setSensorController(scaleView);

		// Paired with unregisterRouteListener in onDestroy.
		registerRouteListener();
		// 设置显示图层红点位置
		isCurrentNaviLogic();
		/*
		 * 设置显示服务红点位置
		 */
		positionLayerDialog();
		/*
		 *设置显示个人中心红点位置
		 */
		positionLayerButton();
		// Removes any tip POI still on the shared map view once setup is done.
		clearTip();
	}

	/**
	 * Only DIALOG_FINISHTIP is built here, as a yes/no alert; other ids go to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id){
		case DIALOG_FINISHTIP:
			AlertDialog.Builder builder = new AlertDialog.Builder(MapFordView.this);
			builder.setIcon(android.R.drawable.btn_star)
					.setTitle(
							"提示").setMessage(
							"是否退出高德导航？")
					.setPositiveButton(
							"是",
							new ViewConfirmDialogListener(this))
					.setNegativeButton(
							"否",
							new ViewNoOpDialogListener(this))
					.create();
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * The wait dialog has no title or buttons and cannot be cancelled, so only dataLoaded's
	 * dismissDialog closes it.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_SEARCH_WAIT: {
			dialog = new CustomDialog(this, 2, null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.dto_waitfornet));
			dialog.setCancelable(false);
		}
			break;
		case DIALOG_SEARCH_RESULT:
		case DTO_RESULT: {
			// Index and count are read once when the dialog is built; later pages update the title
			// through dataLoaded.
			final int count = searchLoader.getCount();
			final int currentIndex = searchLoader.getCurrentIndex();
			resultDialog = new CustomDialog(this, 3, null);
			resultDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dto_search_result_title)
					+ "(" + currentIndex + "/" + count + ")");
			resultDialog.setPushCustomView(resultList);
			resultDialog.setButtonVisibility(false);
			Display display = resultDialog.getWindow().getWindowManager().getDefaultDisplay();
			// The list height is a share of the display height, truncated: 75% in portrait (1280
			// gives 960) and 65% in landscape (720 gives 468).
			if (display.getHeight() > display.getWidth()) {
				resultDialog.setCustomViewHeight((int)(display.getHeight() * .75));
			} else {
				resultDialog.setCustomViewHeight((int)(display.getHeight() * .65));
			}
			resultDialog.setOnCancelListener(new ViewCancelListener(this));
			dialog = resultDialog;
		}
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Unregistration is skipped on the reboot path because onCreate returned before
		// registering anything.
		super.onDestroy();
		if(!this.isNeedFinishAndReboot()){
			unregisterRouteListener();
			NaviStateObserver.getInstance().removeListener(mapEventListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing on this screen; all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Tool.LOG_D("autonavi_dev"," MapViewMode onNewIntent "+intent);
		super.onNewIntent(intent);
		// A null intent or an intent with no action returns early; intents with an action get no
		// further handling here either.
		if (intent == null || intent.getAction() == null) {
			return;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "[onRestart]");
		}
		// Refreshes the overview button state each time the activity comes back from being
		// stopped.
		updateRttcButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity level without acting on it.
		return true;
	}
	
	/**
	 * After the base refresh, places the layer, service and personal badges again, using the same
	 * calls as onCreate.
	 */
	@Override
	protected void updateRedPoints() {
		super.updateRedPoints();
		
		RedPointManager redPointController = RedPointManager
		.getInstance();
		if (redPointController != null) {
		
			// 设置显示图层红点位置
			isCurrentNaviLogic();
			/*
			 * 设置显示服务红点位置
			 */
			positionLayerDialog();
			/*
			 *设置显示个人中心红点位置
			 */
			positionLayerButton();
		}
	}
}
