/*
 * Runs the map-browsing screen on top of GDMapActivity. It binds the map controls and sends
 * toolbar taps to the navigation, nearby, service, settings and profile pages. Launch data comes
 * from the activity intent and from the intent held by NaviApplication; refreshMapState passes it
 * either to handleViewIntent, which parses a geo URI or starts a keyword search on
 * PoiSearchLoader, or to handleExternalAction, which searches through PoiManager. Results come
 * back through dataLoaded and onCallback, which either move the map and show a tip through
 * showPoiTip or fill an adapter and open a list dialog. onCreate obtains the shared NaviLogic and
 * MapLogicImpl instances and binds the views that all of these paths use.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.AddToRouteAction;
import com.autonavi.xmgd.action.CollectToggleAction;
import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.FavoriteAddAction;
import com.autonavi.xmgd.action.FavoriteSaveAction;
import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.FavoriteToggleAction;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.NavigateToPoiAction;
import com.autonavi.xmgd.action.NearbySearchAction;
import com.autonavi.xmgd.action.PoiDeepAction;
import com.autonavi.xmgd.action.PoiDetailAction;
import com.autonavi.xmgd.action.RouteAddAction;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.action.ShortcutAction;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.carowner.CarOwnerLocal;
import com.autonavi.xmgd.carowner.Global_CarOwner;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.CompassSensorListener;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.ResultListAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLayerTipLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerTipImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.observer.SettingsObserver;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.search.AroundSearch;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.search.ResultLoadListener;
import com.autonavi.xmgd.search.SearchActivity;
import com.autonavi.xmgd.search.SearchResultItem;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.user.MyPhotoUtils;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.MyCompass;
import com.autonavi.xmgd.view.SwitchButton;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Besides handling clicks, the activity receives PoiManager search results through
 * PoiCallback.onCallback and PoiSearchLoader pages through ResultLoadListener.dataLoaded, so one
 * instance is both the screen and the sink for both search paths.
 */
public class MapViewMode extends GDMapActivity implements View.OnClickListener, PoiCallback, ResultLoadListener<PoiItem> {
	/**
	 * One listener instance is registered with the navigation-state, map-center and settings
	 * observers in onCreate, and removed from all three in onDestroy.
	 */
	private EventSourceListener mapListener = null;
	private ImageButton avatarButton = null;
	/**
	 * Sensor listener handed to the base class through setSensorController in onCreate.
	 */
	private CompassSensorListener clearRouteDisplay = null;
	/**
	 * Managed dialog ids passed to showDialog; onCreateDialog builds ids 1 to 6, and any other id,
	 * including DIALOG_ROUTELIST, goes to the superclass.
	 */
	private static final int DIALOG_EXIT = 1;
	private static final int DIALOG_CONTINUEGUIDE = 2;
	private static final int DIALOG_CALCULATE = 3;
	private static final int DIALOG_POI_LIST = 4;
	private static final int DIALOG_SEARCH_RESULT = 5;
	private static final int DIALOG_ROUTE_ERROR = 6;
	private static final int DIALOG_ROUTELIST = 1016;
	/**
	 * Popup built anew by each showLayerPopup call that passes the setting check; the previous
	 * instance is simply replaced.
	 */
	PopupWindow hasRouteError = null;	
	/**
	 * Obtained in initPoiList and used by the keyword path of handleViewIntent; its count and
	 * current index feed the search result dialog title.
	 */
	PoiSearchLoader searchDataLoader = null;
	/**
	 * List shown inside the DIALOG_SEARCH_RESULT dialog; it is also a listener of searchDataLoader
	 * so it receives each loaded page.
	 */
	GDPageableListView<PoiItem> poiListView = null;
	private ResultListAdapter poiAdapter = null;
	private CustomDialog exitDialog = null;
	private CustomDialog searchResultDialog = null;
	/**
	 * Most recent keyword-search results as NaviPoi. dataLoaded stores them here and in the shared
	 * MapLogicImpl, and initPoiList reads them back from there when the activity is created again.
	 */
	NaviPoi[] externalPois = null;
	private ExpandableListView routeErrorList = null;
	/**
	 * Backs the DIALOG_POI_LIST dialog, which shows multiple PoiManager results delivered to
	 * onCallback.
	 */
	ResultListAdapter routeErrorAdapter = null;
	private View popupView = null; 
	private CustomDialog routeErrorDialog = null;
	private CustomDialog routeConfirmDialog = null;
	/**
	 * Shared NaviLogic instance set in onCreate; isSharedNavi compares it with
	 * NaviLogic.shareInstance().
	 */
	INaviLogic naviLogic = null;
	private GDZoomButton tmcButton;
	private TextView mZoomLevelTextView;
	private GDImageButton guideButton2;
	private GDImageButton initTopButtons;
	private GDImageButton rttcButton2;
	private RelativeLayout bottomLayout2; 
	private GDImageButton layerShowButton;
	private GDImageButton layerButton3;
	private MyCompass compass4; //罗盘
	private View exitApp;
	private View serviceLayout;
	private RelativeLayout checkContinueGuide;
	/**
	 * Shared MapLogicImpl instance: supplies the map view for tips, the POI lookup for a
	 * coordinate and the trace drawing cleared by clearRouteLayer.
	 */
	IMapLogic continueGuide = null;
	private IMapLayerTipLogic layerTipLogic = null;
	
	private View navigationButton2;
	private View nearbyButton; //周边搜索
	private RelativeLayout serviceButton; //服务
	private View settingButton; //设置
	private RelativeLayout isSharedNaviLogic;
	/**
	 * Set to false by the first handled tap in onClick and back to true in onResume, so a second
	 * tap before this screen resumes is ignored.
	 */
	boolean canClick = true; //防止按钮重复点击
	
	/**
	 * One listener shared by every action object that showPoiTip creates.
	 */
	private ActivityLauncherCallback poiTipListener =  new ActivityLauncherCallback(this);

	/**
	 * Places the service red point on serviceButton, anchored at its text_fun label; nothing
	 * happens until updateViewModeButtons2 has bound serviceButton.
	 */
	private void showServiceRedPoint() {
        if (serviceButton != null) {
		    RedPointManager.getInstance().updateRedPoint(serviceButton, serviceButton.findViewById(R.id.text_fun),
		    		getResources().getDimensionPixelSize(R.dimen.red_point_width),
		    		getResources().getDimensionPixelSize(R.dimen.red_point_height),
		    		"type_service");
        }
	}

	/**
	 * The null check covers checkContinueGuide and avatarButton, while the red point is drawn into
	 * isSharedNaviLogic; bindTopButtons sets all three.
	 */
	private void showPersonalRedPoint() {
        if (checkContinueGuide != null && avatarButton != null) {
		    RedPointManager.getInstance().updateRedPoint(isSharedNaviLogic, avatarButton,
		    		getResources().getDimensionPixelSize(R.dimen.personal_red_point_width),
		    		getResources().getDimensionPixelSize(R.dimen.personal_red_point_height),
		    		"type_personal");
        }
	}
	
	/**
	 * Reads the map-center admin code before the page is replaced. The search page receives that
	 * code and mSearchStyle 10 in a "bundle" extra, any saved search state is cleared, and this
	 * activity finishes so the search page takes its place in the history stack.
	 */
	final void openSearchPage() {
		int admincode = naviLogic.getMapCenterAdmincode();
		ActivityHistoryStack.getInstance().pushAction(SearchActivity.class.getName());
		PageStateManager.getInstance().setSearchBundle(null);
		Intent intent = new Intent(this, SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("admincode", admincode);
		bundle.putInt("mSearchStyle", 10);			
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		this.finish();
	}
	/**
	 * Must run after setContentView because it looks up the top bar views. The exit view gets
	 * SearchButtonClickListener and the voice view gets VoiceSearchClickListener.
	 */
	private void bindTopButtons() {
		checkContinueGuide = (RelativeLayout) findViewById(R.id.check_continue_guide);
		isSharedNaviLogic = (RelativeLayout) findViewById(R.id.isShared_red_point);
		avatarButton = (ImageButton) findViewById(R.id.avatar_button);
		avatarButton.setOnClickListener(this);
		exitApp = findViewById(R.id.map_top_btn_exit);
		exitApp.setOnClickListener(new SearchButtonClickListener(this));
		findViewById(R.id.map_top_btn_voice).setOnClickListener(
				new VoiceSearchClickListener(this));
	}

	/**
	 * Voice commands are sent only when the system language is simplified or traditional Chinese;
	 * for every other language a toast explains that the service is not supported.
	 */
	final void sendSpeechCommand() {
		if (Tool.getSystemLanguage(getApplicationContext()) == GLanguage.GLANGUAGE_SIMPLE_CHINESE
				|| Tool.getSystemLanguage(getApplicationContext()) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			Intent closeIntent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
			// 发送的类型
			closeIntent.putExtra("id", 30);
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even if the
			// target package is in the stopped state.
			closeIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);

			closeIntent.putExtra("bundle", bundle);
			// The broadcast is limited to one package, so no other application receives it.
			closeIntent.setPackage("com.autonavi.xmgd.navigator.tob");  //发送给TOB
			sendBroadcast(closeIntent);
		} else {
			Tool.getTool().showToast(
					R.string.voice_service_only_support_local_lanague,
					getApplicationContext());
		}
	}
	/**
	 * 是否是共享导航
	 */
	private boolean isSharedNavi() {
		// Returns false before onCreate has assigned naviLogic; otherwise true only when naviLogic
		// is the current NaviLogic shared instance.
		return null == naviLogic ? false : naviLogic.equals(NaviLogic
				.shareInstance());
	}
	/**
	 * Finishes this screen first, then starts Map in the fixed package with the exit-app action.
	 */
	final void exitTob() {
		finish();
		Intent intent = new Intent(this, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
	}

	/**
	 * Acts only when RouteCache has a continue-route file. The launch extra imm_continue_guide set
	 * to true restores the route at once; otherwise the user is asked through
	 * DIALOG_CONTINUEGUIDE.
	 */
	private void checkContinueGuideDialog() {
		Intent intent = getIntent();
		boolean is_imm_guide = intent.getBooleanExtra(
				"imm_continue_guide", false);
		if (RouteCache.getInstance().hasContinueRouteFile()) {
			if (is_imm_guide) {
				continueGuideRoute();
			} else {
				showDialog(DIALOG_CONTINUEGUIDE);
			}
		}
	}

	/**
	 * On a successful restore the orientation is locked and the superclass DIALOG_ROUTELIST is
	 * shown; on failure the result is reported to onRouteCalculated as GD_ERR_FAILED with the
	 * multi-route type.
	 */
	final void continueGuideRoute() {
		if (GStatus.GD_ERR_OK == RouteCache.getInstance()
				.restoreContinueRoute()) {
			lockCurrentOrientation();
			showDialog(DIALOG_ROUTELIST);
		} else {
			onRouteCalculated(GStatus.GD_ERR_FAILED, 
					GCalRouteType.GROU_CAL_MULTI);
		}

		// The file is deleted on both paths, so the continue-guide offer is not made again for the
		// same route.
		RouteCache.getInstance().deleteContinueRouteFile();
	}

	/**
	 * When the user is logged in and the photo file exists, the photo is rounded to the avatar
	 * dimension minus 25 pixels. Otherwise the default day or night drawable is used according to
	 * NaviSettings. It runs in onCreate and again from onDayNightChanged.
	 */
	private void updateAvatar() {
		boolean isDayOrNight =NaviSettings.getInstance().isDaytime();
		if (avatarButton != null) {
			Bitmap photo = null;
			if (GDAccount_Global.isLogin) {
				photo = loadPhotoBitmap(GDAccountLogic
						.getInstance(getApplication()).getUsername());
			}
			if (photo != null) {				 
				 avatarButton.setImageBitmap(Tool.GetRoundedCornerBitmap(
						 photo,(int) getResources().getDimension(
								 R.dimen.map_top_avatar_size) - 25));
			} else {
				if (isDayOrNight == true) {
					avatarButton.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_avatar_default_day));
				} else {
					avatarButton.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_avatar_default_night));	  
				}
			}
		}   
	}

	/**
	 * Does nothing unless the FOOTPOINT_STYLE setting is nonzero. It builds a full-screen,
	 * transparent, focusable popup from car_owner_dialog_alert, wires its three buttons and
	 * switch, and shows it centred and raised by the avatar height. It shows nothing if
	 * avatarButton is null.
	 */
	final void showLayerPopup() {
		NaviSettings ns = NaviSettings.getInstance();
		if (ns != null) {
			if (ns.getSettingValue(NaviSettings.FOOTPOINT_STYLE) != 0) {
				popupView = LayoutInflater.from(this).inflate(
						R.layout.car_owner_dialog_alert, null);
				hasRouteError = new PopupWindow(this);
				hasRouteError.setContentView(popupView);
				// -1 is LayoutParams.MATCH_PARENT, so the popup covers the whole window in both
				// directions.
				hasRouteError.setWidth(-1);
				hasRouteError.setHeight(-1);
				hasRouteError.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				hasRouteError.setOutsideTouchable(true);
				// Focusable and outside-touchable together let a tap outside or the back key
				// dismiss the popup, which then triggers MapDialogDismissListener.
				hasRouteError.setFocusable(true);
				hasRouteError
						.setOnDismissListener(new MapDialogDismissListener(this));    

				View viewNoDisplay = popupView.findViewById(R.id.no_display);
				viewNoDisplay.setOnClickListener(new ViewDismissClickListener(
						this));
				View viewNoDisplayOpen = popupView
						.findViewById(R.id.no_display_open); 
				viewNoDisplayOpen.setOnClickListener(new NoOpClickListener(this));
				View sureStarted = popupView
						.findViewById(R.id.btn_red_zhiling);
				sureStarted
						.setOnClickListener(new DismissDialogClickListener(this));
				SwitchButton switchBotton = (SwitchButton) popupView
						.findViewById(R.id.switchbotton_zhiling);
				switchBotton.setOnCheckedChangeListener(new ZhilingCheckedListener(this));
				// The switch starts unchecked on every showing.
				switchBotton.setChecked(false);

				if (avatarButton != null) {
					hasRouteError.showAtLocation(avatarButton, Gravity.CENTER,
							0, 0 - avatarButton.getHeight());
				}
			}
		}
	}
	/**
	 * Prepares both result adapters and the pageable search list. It must run after naviLogic and
	 * continueGuide are set, because the later intent handling uses this list and the loader. The
	 * loader is obtained with id 17002.
	 */
	private void initPoiList() {
		searchDataLoader = PoiSearchLoader.obtain(17002);
		poiAdapter = new ResultListAdapter();
		poiAdapter.initInflater(this);
		poiAdapter.setChildrenVisible(false);
		poiAdapter.setTips(null,null);
		
		routeErrorAdapter = new ResultListAdapter();
		routeErrorAdapter.initInflater(this);
		routeErrorAdapter.setChildrenVisible(false);
		// Starts the multi-result adapter with whatever routes PageStateManager still holds.
		routeErrorAdapter.setTips(PageStateManager.getInstance().getRoutes(),null);
		routeErrorAdapter.setHideClickArea(true);
		
		// When an external action is pending, the PoiManager callback is registered again with the
		// same 10007 id that handleExternalAction uses, so a search in progress still reaches
		// onCallback.
		if(NaviApplication.getExternalAction() != null){			
			PoiManager.getInstance().addCallback(this, 10007);
		}
		if (MapLogicImpl.shareInstance() != null) {
			externalPois = MapLogicImpl.shareInstance().getExternalPoiList();
		}
		
		// Earlier keyword results kept in MapLogicImpl are shown again instead of an empty list.
		if(externalPois != null)
			poiAdapter.setTips(externalPois, null);
			

		poiListView = new GDPageableListView<PoiItem>(this, false);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		poiListView.setLayoutParams(params);
		poiAdapter.setListener(
				new PoiSelectDialogListener(this));
		poiListView.setPadding(0, 0, 25, 0);
		poiListView.setBackgroundColor(Color.TRANSPARENT);
		poiListView.setCacheColorHint(Color.TRANSPARENT);
		poiListView.setDivider(getResources().getDrawable(
				R.drawable.favorite_list_divider));
		poiListView.setAdapter(poiAdapter);
		poiListView.setGroupIndicator(null);

		// Both listeners are needed: this activity handles the dialogs in dataLoaded, and the list
		// view handles paging of the rows.
		searchDataLoader.addListener(this); // 需要处理 自身的回调事件
		searchDataLoader.addListener(poiListView);
		poiListView.setDataLoaderHandler(searchDataLoader);
		poiListView.setOnGroupClickListener(new PoiGroupClickListener(this));
	}
    /**
     * Resets everything drawn for a route: stops the demo, deletes the route, clears track lines
     * and removes trace signs with their start and end points. Each step is skipped when its
     * object is missing, so the method can run before everything is set up.
     */
    final void clearRouteLayer() {
    	DemoController demo = DemoController.getInstance();
    	//仿真层重置
	  	if (demo != null) {
	  		demo.stopDemo();
		}
	  	if (RouteManager.getInstance() != null) {
	  		RouteManager.getInstance().deleteRoute();
	  	}
	  	//删除路线层
    	if (naviLogic != null) {
			// An empty track-line array together with an empty rectangle removes all track lines.
			GTrackLineInfo[] empty = new GTrackLineInfo[0];
			naviLogic.setTrackLineInfo(empty, new GRect());
		}
    	//删除行踪轨迹和起点终点
    	if (continueGuide != null) {
			continueGuide.showTraceSigns(null, 0);
			continueGuide.showTraceStartAndEndPoint(null);
    	}
    }
	
    /**
     * True only when the route manager reports error info with at least one list entry; null info
     * gives false.
     */
    final boolean hasRouteErrorInfo() {
		GRouteErrorInfo ei = RouteManager.getInstance().fetchRouteErrorInfo();
		return ei != null && ei.nNumberOfList > 0;
    }
    
	
	/**
	 * The photo path is NEW_PHOTO_DIR_PATH plus the file name derived from the user name. It
	 * returns null when the file is absent, and BitmapFactory.decodeFile also returns null when
	 * the file cannot be decoded.
	 */
	private Bitmap loadPhotoBitmap(String email) {
		Bitmap bmp = null;

		String photoPath = MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/"
				+ MyPhotoUtils.getPhotoFileName(email); // 本地的路径
		File photo = new File(photoPath);
		if (photo.exists()) {
			bmp = BitmapFactory.decodeFile(photoPath);
		} else {
			bmp = null;
		}

		return bmp;
	}

    /**
     * Returns a map with "coord" (GCoord or null) and "keyword" (String or null). Example:
     * geo:39.9,116.4 gives lat 39.9 and lon 116.4, so lon = 116400000 and lat = 39900000 before
     * WGSToGDCoord converts the point. Example: geo:0,0?q=cafe gives keyword "cafe" and a null
     * coord. A non-geo scheme gives both null.
     */
    private HashMap<String, Object> parseGeoUri(Uri intentUri) {
    	
		String schemeSpecificPart;
		GCoord point = null;
		String query = null;
		
		// A URI without a scheme makes getScheme return null and this line throw; handleViewIntent
		// turns that into the invalid-geo toast.
		if (! intentUri.getScheme().equals("geo")) {
			point = null;
		} else {
			schemeSpecificPart = URLDecoder.decode(intentUri
					.getSchemeSpecificPart().toString().trim());
			// 有q的情况		 
	    	if (schemeSpecificPart.contains("?")) {
	    		int questIndex = schemeSpecificPart.indexOf('?');
	    		// Skips the three characters of "?q=", so the keyword is everything after them;
	    		// the text before the question mark is kept as the coordinate pair.
	    		query = schemeSpecificPart.substring(questIndex + 3);// 跳过"?q="
	    		schemeSpecificPart = schemeSpecificPart.substring(0, questIndex);
	    	}
			String[] strs = schemeSpecificPart.split(",");
			// A coordinate is produced only when neither part is the literal string "0". A pair
			// with no comma throws ArrayIndexOutOfBoundsException, and text that is not a number
			// throws NumberFormatException in parseDouble; both are caught by handleViewIntent.
			if (! strs[0].equals("0") && ! strs[1].equals("0")) {
				// 经纬度不为0，有经纬度的情况
				int lon = (int) (Double.parseDouble(strs[1]) * 1000000);
				// The URI order is latitude first, while GCoord takes x as longitude, so the two
				// parts are swapped and scaled by one million to integers.
				int lat = (int) (Double.parseDouble(strs[0]) * 1000000);
				point = new GCoord(lon, lat);
				GCoord[] newPoint = new GCoord[1];
				naviLogic.WGSToGDCoord(point, newPoint);
				// If the conversion leaves the output slot null, the unconverted WGS point is
				// kept.
				if (newPoint[0] != null) {
				    point = newPoint[0];
				}
			}
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("coord", point);
		result.put("keyword", query);
    	return result;
    }
    
	/**
	 * Acts only when both the launch intent and the intent held by NaviApplication carry the
	 * route-error action. The stored status defaults to GD_ERR_OK, and only a failure status leads
	 * to showRouteError.
	 */
	private void handleRouteErrorIntent(Intent intent) {
		if(null == intent || null == intent.getAction() ||
				(! "com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR".equals(intent.getAction()))){
			return;
		}
		//从算路失败部分启动
		Intent actionIntent = NaviApplication.getExtraItent();
		if (null == actionIntent
				|| !"com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR".equals(actionIntent
						.getAction())) {
    		return;
    	}
		GStatus status =GStatus.valueOf(
				actionIntent.getIntExtra("routeStatus",
						GStatus.GD_ERR_OK.nativeValue));
		if (status != GStatus.GD_ERR_OK) {
			GCalRouteType calRouteType;
			calRouteType =GCalRouteType.valueOf(
					actionIntent.getIntExtra("calRouteType",0));
			showRouteError(status, calRouteType);
			// The stored status is reset to OK after the error is shown, so handling the same
			// intent again does not show the error a second time.
			actionIntent.putExtra("routeStatus", 
					GStatus.GD_ERR_OK.nativeValue);
		}
		// Reached only when both actions matched; the early returns leave the held intent in
		// place.
		NaviApplication.setExtraItent(null);
	}
    
    /**
     * Shows or refreshes the tip bubble for a POI and returns true when a tip was issued.
     * acquirePoiDirect picks the show* calls, which the new-tip path uses, over the update* calls,
     * which the result path uses. poi.rank picks the layout: 1 gives a full tip, 3 gives a tip
     * with a deep-detail action, and any other rank gives the standard tip with action buttons.
     */
    boolean showPoiTip(boolean acquirePoiDirect,
    		NaviPoi selectedPOI) {
    	boolean ok = false;
    	NaviPoi poi = selectedPOI;
    	// Returns false without drawing when there is no POI or the map logic is not initialised.
    	if (poi == null) {
        	// 没有POI，不处理
    	} else if (continueGuide == null) {
    		// 地图逻辑没有正确初始化
    	} else {
    		IMapView mapView = continueGuide.getMapView();
    		ThirdPartyStastics.onEvent("Set_Destination_Move_Map");
            if (poi.rank == 1) {
    			if(acquirePoiDirect)
    				mapView.showFullTipPoi(poi,
    						NaviSettings.getInstance().isDaytime());
    			else
    				mapView.updateFullTipPoi(poi,
    						NaviSettings.getInstance().isDaytime());
    			ok = true;
            } else if (poi.rank == 3) {
        		// 请求POI的提示内容
        		mapLayerLogic.getTipContent(poi);
        		
        		// The deep action needs this activity as its context so it can open pages; all
        		// action objects share poiTipListener.
        		PoiDeepAction deepAction = new PoiDeepAction();
            	deepAction.setContext(this);
    			deepAction.setListener(poiTipListener);
    			if(acquirePoiDirect)
    				mapView.showRCTipPoi(poi, deepAction,
        						NaviSettings.getInstance().isDaytime());
    			else
    				mapView.updateRCTipPoi(poi, deepAction,
        						NaviSettings.getInstance().isDaytime());
            	ok = true;
            } else { 
	            // 必要的操作对象
	            NearbySearchAction searchAtk = new NearbySearchAction();
	        	searchAtk.setListener(poiTipListener);
	        	
	        	FavoriteToggleAction favAtk = new FavoriteToggleAction();
	        	favAtk.setListener(poiTipListener);
	        	
	        	new RouteAddAction().setListener(poiTipListener);
	        	
	        	SetDestinationAction routeAtk = new SetDestinationAction();
	    		routeAtk.setListener(poiTipListener);
	    		
	    		NavigateToPoiAction goAtk = new NavigateToPoiAction();
	    		goAtk.setListener(poiTipListener);
	    		
	            // 折叠小菜单上的操作集
	            PoiDetailAction detailAtk = new PoiDetailAction();
	        	detailAtk.setContext(this);
	        	detailAtk.setListener(poiTipListener);
	    		// Classes offered in the folded detail menu. NavigateToPoiAction or
	    		// SetDestinationAction is appended depending on whether the map has been dragged.
	    		ArrayList<Class> clsSet = new ArrayList<Class>();
	        	clsSet.add(RouteAddAction.class);
	        	clsSet.add(FavoriteAddAction.class);
	        	clsSet.add(CollectToggleAction.class);
	        	clsSet.add(FavoriteSaveAction.class);
	        	clsSet.add(FavoriteSaveNoNameAction.class);
	        	clsSet.add(DspEditAction.class);
	        	clsSet.add(ShortcutAction.class);
	        	clsSet.add(FeedbackListAction.class);
	        	
	        	clsSet.add(SendToAction.class);
	        	clsSet.add(AddToRouteAction.class);
	    		// When the map has not been moved, the tip refers to the pin position: the name is
	    		// replaced with the pin-position text and the primary button navigates directly.
	    		boolean dragCenter = !naviLogic.isMapMoved();
	    		if (dragCenter) {
	            	clsSet.add(NavigateToPoiAction.class);
	            	detailAtk.setOperatorClasses(clsSet);
	    			// This overwrites the name on the caller's NaviPoi object itself.
	    			poi.szName = Tool.getString(getApplicationContext(), R.string.tip_content_pin_pos);
    				if(acquirePoiDirect)
    					mapView.showTipPoi(poi, goAtk, searchAtk, 
    						favAtk, detailAtk,
    						NaviSettings.getInstance().isDaytime());
    				else
    					mapView.updateTipPoi(poi, goAtk, searchAtk, 
        						favAtk, detailAtk,
        						NaviSettings.getInstance().isDaytime());
	            } else { // 拖动地图的情况
	            	// On a dragged map, a flagged POI gets only the destination tip, and its
	            	// detail menu receives no operator classes; an unflagged one gets the full tip
	            	// with set-destination in the menu.
	            	if (poi.flagged) {
	            		// 显示终点
	            		if(acquirePoiDirect)
	            			mapView.showNaviTipPoi(poi, routeAtk,
	            					NaviSettings.getInstance().isDaytime());
	            		else
	            			mapView.updateNaviTipPoi(poi, routeAtk,
	            					NaviSettings.getInstance().isDaytime());
	            	} else {
	            		clsSet.add(SetDestinationAction.class);
	            		detailAtk.setOperatorClasses(clsSet);
	            		if(acquirePoiDirect)
		            		mapView.showTipPoi(poi, routeAtk,
		            				searchAtk, 
		            				favAtk, detailAtk,
		            				NaviSettings.getInstance().isDaytime());
	            		else
	            			mapView.updateTipPoi(poi, routeAtk,
		            				searchAtk, 
		            				favAtk, detailAtk,
		            				NaviSettings.getInstance().isDaytime());
	            	}
	            }
            	ok = true;
            }
    	}
    	return ok;
    }
    
	/**
	 * A parsed coordinate is turned into a POI, the map moves there and the tip opens. A keyword
	 * restarts the loader search and shows the progress dialog until dataLoaded dismisses it. A
	 * URI with neither shows the invalid-geo toast.
	 */
	private void handleViewIntent(Intent intent){
		try {
			Uri intentUri = intent.getData();
			if (null == intentUri)
				return;
			HashMap<String, Object> map = parseGeoUri(intentUri);
			String keyword = (String) map.get("keyword");
			GCoord point = (GCoord) map.get("coord");

			if (null != point) {

				// If no POI is found at the coordinate, nothing is shown and no toast appears.
				NaviPoi poi = continueGuide.getPOIFromCoord(point);
				if (null !=poi) {
					naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					showTipAndFillName(poi);
				}
			} else if (null != keyword) {
				// 搜索
				searchDataLoader.addListener(this); // 需要处理 自身的回调事件
				searchDataLoader.addListener(poiListView);	
				poiAdapter.setTips(null, null);	
				poiAdapter.notifyDataSetChanged();        	
				// Clearing before reset drops the pages of any earlier search, so old results do
				// not mix with the new keyword; the loader is called with the fixed arguments
				// 100000, 0 and false.
				searchDataLoader.clear();
				searchDataLoader.reset(keyword, 
						100000,
						0,
						false, Tool.getSystemLanguage(this));
				searchDataLoader.refresh();	
				showDialog(DIALOG_CALCULATE);    	 
			} else {
				Tool.getTool().showToast(
						Tool.getString(getApplicationContext(), R.string.exception_invalid_geo),
						MapViewMode.this);
			}
		} catch (NumberFormatException e) {
			Tool.getTool().showToast(
					Tool.getString(getApplicationContext(), R.string.exception_invalid_geo),
					MapViewMode.this);
			return;
		}
		catch (Exception e) {
			Tool.getTool().showToast(
					Tool.getString(getApplicationContext(), R.string.exception_invalid_geo),
					MapViewMode.this);
			return;
		}
		finally {
			// Runs after success, after the early return for a missing URI and after every
			// exception, so the held route and intent are always cleared.
			PageStateManager.getInstance().setRoute(null);
			NaviApplication.setExtraItent(null);
		}
		
	}

    
    /**
     * Returns false only when the route-error dialog is shown instead of a toast, that is, for
     * no-data or no-route status with a non-empty error list; it returns true in every other case,
     * including GD_ERR_OK, where nothing is shown.
     */
    boolean showRouteError(GStatus status, GCalRouteType calcRouteType) {
    	boolean showError = true;
    	if(status != GStatus.GD_ERR_OK){
    		if((status == GStatus.GD_ERR_NO_DATA)
    			 ||(status == GStatus.GD_ERR_NO_ROUTE)
    		){
    			GRouteErrorInfo info = RouteManager.getInstance().getRouteErrorInfo();
    			if(info != null && info.nNumberOfList > 0){
    				this.showDialog(DIALOG_ROUTE_ERROR);
    				showError = false;
    			}else{
    				Tool.getTool().showToast(R.string.route_no_match, MapViewMode.this);
    			}
    			
    		} else if(status == GStatus.GD_ERR_TOO_NEAR){
    			Tool.getTool().showToast(R.string.nearby_no_route, MapViewMode.this);
    		}else if(status == GStatus.GD_ERR_TOO_FAR){    			
    			Tool.getTool().showToast(R.string.compass_too_far, MapViewMode.this);
    		}else{
    			Tool.getTool().showToast(R.string.admincode_err, MapViewMode.this);
    		}
    	}
    	return showError;
    }
    
	/**
	 * Resolves the "area" extra to an admin code for the current locale; -1 means no match, and
	 * the pending external action is then dropped. Otherwise the area is selected and a name
	 * search is preferred over an address search. The progress dialog opens only when the search
	 * starts with GD_ERR_OK, and the results arrive in onCallback under id 10007.
	 */
	private void handleExternalAction(Intent intent){
		String adareaName = intent.getStringExtra("area");
		String poiName = intent.getStringExtra("keyword");
		String address = intent.getStringExtra("address");
		
		int adcode = PoiManager.getInstance().findAdminCodeByLocale(adareaName, getResources().getConfiguration().locale);
		if(adcode == -1){
			Tool.getTool().showToast(R.string.tip_no_agree_with_config_language, this);
			NaviApplication.setExternalAction(null);
		}else{
			PoiManager.getInstance().setCurAdarea(adcode);
			PoiManager.getInstance().addCallback(this, 10007);
			if(poiName != null){
				if(PoiManager.getInstance().searchName(poiName, 
						Tool.getSystemLanguage(this),
						10007) == GStatus.GD_ERR_OK){
					showDialog(DIALOG_CALCULATE);
				}
			}else if(address != null){
				if(PoiManager.getInstance().searchAddress(address, 
						Tool.getSystemLanguage(this), 10007) == GStatus.GD_ERR_OK){
					showDialog(DIALOG_CALCULATE);
				}
			}else {
				Tool.getTool().showToast(R.string.exception_invalid_geo,
						MapViewMode.this);
			}
		}	
    }
	
	/**
	 * Pushes NavigatorEx onto the history stack and replaces this screen with it.
	 */
	private void onLayerRefresh2() {
		ActivityHistoryStack.getInstance().pushAction(
				NavigatorEx.class.getName());
 
		startActivity(new Intent(this,NavigatorEx.class));
		this.finish();
	}
	
	/**
	 * Clears the car-owner bundle and opens CarOwnerLocal; this activity is not finished, so it
	 * stays below.
	 */
	private void updateZoomButtons2() {
		Global_CarOwner.getInstance().setCarOwnerBundle(null);
		
		startActivity(new Intent(this,CarOwnerLocal.class));
	}
	
	/**
	 * Needs the map-center info and search data for the admin code at the centre; without either
	 * it shows the same toast and stays here. Otherwise AroundSearch receives the centre x and y,
	 * the road name and mSearchStyle 10, and this screen finishes.
	 */
	private void locateMyPosition2() {		
		GMapCenterInfo centerInfo = naviLogic.getMapCenterInfo();	
    	if (null == centerInfo) {
    		Tool.getTool().showToast(R.string.search_data_init_failed_exit,
    				MapViewMode.this);
    	} else {
	    	int mAdcode = PoiManager.getInstance()
	    		.getAdminCode(centerInfo.CenterCoord);
	    	if (!PoiManager.getInstance().hasAdareaData(mAdcode)) {
	    		Tool.getTool().showToast(R.string.search_data_init_failed_exit,
	    				MapViewMode.this);
	    		return;
	    	} else {
		    	ActivityHistoryStack.getInstance().pushAction(
		        		AroundSearch.class.getName());
		    	Intent intent = new Intent(this, AroundSearch.class);
		
		        Bundle bundle = new Bundle();
		        bundle.putInt("lon", centerInfo.CenterCoord.x);
		        bundle.putInt("lat", centerInfo.CenterCoord.y);	
		        bundle.putString("name", centerInfo.szRoadName);
		        bundle.putInt("mSearchStyle", 10);
		        intent.putExtra("bundle", bundle);
		        
		    	PageStateManager.getInstance().setRouteBundle(null);
		    	startActivity(intent);
		    	this.finish();
	    	}
    	}
	}
	
	/**
	 * Binds the four bottom toolbar buttons to onClick and sets their icons and text colour
	 * selectors. The navigation button gets menu_btn_bg, while the others get the _n and _nn
	 * backgrounds. serviceButton must be bound here before showServiceRedPoint can draw.
	 */
	private void updateViewModeButtons2() {
		serviceLayout = findViewById(R.id.map_toolbar_layout);
		navigationButton2 = findViewById(R.id.map_navi_view);
		navigationButton2.setOnClickListener(this);
		serviceButton = (RelativeLayout) findViewById(R.id.map_service_button);
		serviceButton.setOnClickListener(this);
		nearbyButton = findViewById(R.id.map_nearby_button);
		nearbyButton.setOnClickListener(this);
		settingButton = findViewById(R.id.map_setting_button);
		settingButton.setOnClickListener(this);
		 
		navigationButton2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_btn_bg));
		((ImageView) navigationButton2.findViewById(R.id.map_navi_image))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_more_layer_default));
		((TextView) navigationButton2.findViewById(R.id.map_navi_text))
				.setTextColor(getResources().getColorStateList(
						R.color.bottom_tool_bar_color_selector));

		serviceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_btn_bg_n));
		((ImageView) serviceButton.findViewById(R.id.map_service_image))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_zhurusiji_default));
		((TextView) serviceButton.findViewById(R.id.text_fun))
				.setTextColor(getResources().getColorStateList(
						R.color.bottom_tool_bar_color_selector));

		nearbyButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_btn_bg_n));
		((ImageView) nearbyButton.findViewById(R.id.map_nearby_image))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_around_default));
		((TextView) nearbyButton.findViewById(R.id.map_nearby_text))
				.setTextColor(getResources().getColorStateList(
						R.color.bottom_tool_bar_color_selector));

		settingButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_btn_bg_nn));
		((ImageView) settingButton.findViewById(R.id.map_setting_image))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_shezhi_default));
		((TextView) settingButton.findViewById(R.id.map_setting_text))
				.setTextColor(getResources().getColorStateList(
						R.color.bottom_tool_bar_color_selector));
	}
	
	/**
	 * Each handled tap first consumes canClick. Every target except the settings page also
	 * finishes this activity; for settings, canClick is restored when this screen resumes. The
	 * nearby button can stay here after a failed check, and taps then stay blocked until onResume.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.avatar_button:
			if (canClick) {
				canClick = false;
				ThirdPartyStastics.onEvent("Map_User");
				ActivityHistoryStack.getInstance().pushAction(ProfileActivity.class.getName());
				startActivity(new Intent(this, ProfileActivity.class));
				this.finish();
			}
			break;
		case R.id.map_navi_view:
			if (canClick) {
				canClick = false;
				ThirdPartyStastics.onEvent("Map_Navigation_Button");
				onLayerRefresh2();
			}
			break;
		case R.id.map_nearby_button:
			if (canClick) {
				canClick = false;
				ThirdPartyStastics.onEvent("Map_Nearby_Button");
				locateMyPosition2();
			}
			break;
		case R.id.map_service_button:
			if (canClick) {
				canClick = false;
				ThirdPartyStastics.onEvent("Map_Service_Button");
				updateZoomButtons2();
			}
			break;
		case R.id.map_setting_button:
			if (canClick) {
				canClick = false;
				ThirdPartyStastics.onEvent("Map_Setting");
				startActivity(new Intent(this, NaviSetting.class));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns right after super when a reboot is needed, before any view or observer is set up;
	 * onDestroy uses the same check. After that it creates the map logic, hands the controls to
	 * the base class, registers listeners, prepares the search list and then acts on the launch
	 * intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (isNeedFinishAndReboot()) {
			return;
		}

		setContentView(R.layout.map_new);

		// 初始化所需要的一些控制器和实体
	    naviLogic = NaviLogic.shareInstance();
	    continueGuide = MapLogicImpl.shareInstance();
	    layerTipLogic = MapLayerTipImpl.shareInstance();
	    
		// The map logic and layer tip logic get their callbacks before doFirstEnter runs, so
		// events from the first entry reach this activity.
		continueGuide.onCreate(getApplication(),
				new MapLocationCallback(this));
		layerTipLogic.onCreate(getApplication(),
				new MapLayerTipCallback(this));
		continueGuide.doFirstEnter();
		getApplicationContext();
		tmcButton = (GDZoomButton) findViewById(R.id.map_tmc_button);
		setZoomButton(tmcButton);
		mZoomLevelTextView = (TextView) findViewById(R.id.zoom_level);
		setZoomLevelText(mZoomLevelTextView);
		updateZoomLevelText();
		
		layerButton3 = (GDImageButton) findViewById(
				R.id.mapdlgbtn_locate);
		setLocateButton(layerButton3);
		compass4 = (MyCompass) findViewById(R.id.map_compass_layout);
		setCompass(compass4);
		
		bottomLayout2 = (RelativeLayout) findViewById(R.id.map_bottom_layout);
		layerShowButton = (GDImageButton) findViewById(R.id.car_owner_btn);
        setBottomLayout(bottomLayout2);
		rttcButton2 = (GDImageButton) findViewById(R.id.rttc_btn);
		setRttcButton(rttcButton2);
		updateViewModeButtons2();
        
		bindTopButtons();
		guideButton2 = (GDImageButton) findViewById(
				R.id.map_guide_locate_btn);
		setTmcButton(guideButton2);
		
		initTopButtons = (GDImageButton) findViewById(
				R.id.guide_init);
		setGuideButton(initTopButtons);
		
		// The bottom panel fills the area below the top bar and to the left of the locate button.
		RelativeLayout parent  = (RelativeLayout) getContentView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.check_continue_guide);
		params.addRule(RelativeLayout.LEFT_OF, R.id.map_guide_locate_btn);
		initBottomPanel(parent, params);

		mapListener = new MapEventListener(this);
		NaviStateObserver.getInstance().addListener(mapListener);
		MapCenterObserver.getInstance().addListener(mapListener);
		SettingsObserver.getInstance().addListener(mapListener);
		
		clearRouteDisplay = new CompassSensorListener(getApplicationContext());
		setSensorController(clearRouteDisplay);
		isCurrentNaviLogic2();
		showServiceRedPoint();
		showPersonalRedPoint();
		updateAvatar();
		initPoiList();
		
		Intent intent = getIntent();
		Tool.LOG_D("autonavi_wuxd", " MapViewMode onCreate " + intent);

		if (intent != null) {
			Tool.LOG_D("autonavi_wuxd", " MapViewMode onCreate action:"
					+ intent.getAction());
			if ("com.autonavi.xmgd.navigator.MapView.ACTION_CONTINUE_TO_GUIDE".equals(intent.getAction())) {
					// Only on first creation; after a configuration change the saved state is
					// non-null, so the continue-guide check does not run again.
					if (savedInstanceState == null) {
						checkContinueGuideDialog();
					}
			} else if ("com.autonavi.xmgd.navigator.MapView.ACTION_SHOWMAP".equals(intent.getAction())) {
				
				// For the show-map action, the POI to display is taken from PageStateManager; both
				// it and the held intent are cleared afterwards, even when no POI was there.
				NaviPoi poi = PageStateManager.getInstance().getRoute();
				if(poi != null){				
					naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					showTipAndFillName(poi);
				}
				
				PageStateManager.getInstance().setRoute(null);
				NaviApplication.setExtraItent(null);
			} else if ("com.autonavi.xmgd.navigator.MapView.ACTION_SEARCH".equals(intent.getAction())) {
				// The search action hands over to refreshMapState, which reads the intent held by
				// NaviApplication rather than this launch intent.
				refreshMapState();
			}
		}


		// The popup preference defaults to true when it has never been stored; DecorWindowWaiter
		// is posted to run after the current message finishes.
		if (NaviApplication.cache_autonavi.getBoolean("map_dialog_zhiling_setting", true)) {
			Handler handler = new Handler();
			handler.post(new DecorWindowWaiter(this, handler));
		}

        handleRouteErrorIntent(intent);
	}
	  
	/**
	 * Builds each managed dialog the first time its id is shown; later showings reuse it until
	 * removeDialog is called. The search and POI list dialogs take 75% of the screen height in
	 * portrait and 65% in landscape; for example, 1280 by 720 portrait gives 960 and 720 high
	 * landscape gives 468.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT:
			exitDialog = new CustomDialog(this,
					0,
					new RouteErrorDialogListener(this));
			dialog = exitDialog;
			((CustomDialog)dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.txt_exit_program_title));
			((CustomDialog)dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.exit_navigator_confirm));
			((CustomDialog)dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.page_bottom_sure));
			((CustomDialog)dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.page_bottom_cancel));
			break;

		case DIALOG_CALCULATE:
			// This progress dialog cannot be cancelled, so it stays until dataLoaded dismisses it
			// or onCallback removes it.
			dialog = new CustomDialog(this, 2, null);
				((CustomDialog)dialog).setTitleVisibility(false);
				((CustomDialog) dialog).setButtonVisibility(false);
				((CustomDialog) dialog).setProgressBarContent(Tool.getString(getApplicationContext(),
											R.string.geocode_waiting_text));
				((CustomDialog) dialog).setCancelable(false);
			break;
		case DIALOG_CONTINUEGUIDE:
			dialog = new CustomDialog(this, 0,
					new ConfirmUpdateDialogListener(this));
			((CustomDialog)dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.txt_tip_continue_guide_title));
			((CustomDialog)dialog).setTextContent(Tool.getString(getApplicationContext(), R.string.exit_app_continue_guide_confirm));
			((CustomDialog)dialog).setBtnSureText(Tool.getString(getApplicationContext(), R.string.page_bottom_sure));
			((CustomDialog)dialog).setBtnCancelText(Tool.getString(getApplicationContext(), R.string.page_bottom_cancel));
			((CustomDialog)dialog).setCancelable(false);
			break;
		case DIALOG_SEARCH_RESULT: {
			int total = searchDataLoader.getCount();
			int current = searchDataLoader.getCurrentIndex();
			searchResultDialog = new CustomDialog(this, 3, null);
			searchResultDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.search_result_label)
        			+ "(" + current + "/" + total + ")");
			searchResultDialog.setPushCustomView(poiListView);
			searchResultDialog.setButtonVisibility(false);
			Display display = searchResultDialog.getWindow()
	                    	.getWindowManager().getDefaultDisplay(); 
			if(display.getHeight() > display.getWidth())
		    	searchResultDialog.setCustomViewHeight(
		    			(int) (display.getHeight() * 0.75));
			else
				 searchResultDialog.setCustomViewHeight(
			    			(int) (display.getHeight() * 0.65));
			searchResultDialog.setOnCancelListener(
					new DialogCancelListener(this));
			dialog = searchResultDialog;
			break;
		}
		case DIALOG_POI_LIST: {
			// A new list over routeErrorAdapter is built only when this dialog is first created;
			// later results reach it through notifyDataSetChanged.
			routeErrorList = new ExpandableListView(
					getApplicationContext());
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			routeErrorList.setLayoutParams(params2);

			routeErrorList.setPadding(0, 0, 25, 0);

			routeErrorList.setAdapter(routeErrorAdapter);
			routeErrorList.setGroupIndicator(null);
			routeErrorList.setFastScrollEnabled(true);

			routeErrorList
					.setOnGroupClickListener(new PoiListGroupClickListener(
							this));
			
			routeErrorDialog = new CustomDialog(this, 3, null);
			routeErrorDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.search_result_label));
			routeErrorDialog.setPushCustomView(routeErrorList);
			routeErrorDialog.setButtonVisibility(false);
			Display display = routeErrorDialog.getWindow()
	                    	.getWindowManager().getDefaultDisplay(); 
			if(display.getHeight() > display.getWidth())
		    	routeErrorDialog.setCustomViewHeight(
		    			(int) (display.getHeight() * 0.75));
			else
				 routeErrorDialog.setCustomViewHeight(
			    			(int) (display.getHeight() * 0.65));
			routeErrorDialog.setOnCancelListener(
					new PoiListCancelListener(this));
				
			dialog = routeErrorDialog; 
			break;
		}
		case DIALOG_ROUTE_ERROR:
			routeConfirmDialog = new CustomDialog(this, 
					0,
					new DataUpdateDialogListener2(this));
			routeConfirmDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.cal_route_title));

			// Starts with an empty red area name; onPrepareDialog puts in the real area names
			// before each showing.
			routeConfirmDialog.setTextContent(
					Html.fromHtml(getString(
					R.string.prompt_page_route_demo_with_admin,
					"<font color='red'></font>")));
			routeConfirmDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.page_bottom_sure));
			routeConfirmDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.page_bottom_cancel));
			routeConfirmDialog.setCancelable(true);
			dialog = routeConfirmDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Listener removal is safe to repeat: each step checks for null, so a screen that returned
		// early in onCreate still tears down without error.
		super.onDestroy();
		if (searchDataLoader != null)
			searchDataLoader.removeListener(this);
		
		if (poiListView != null)
			poiListView.setDataLoaderHandler(null);
		
		if (PoiManager.getInstance() != null){
			PoiManager.getInstance().removeCallback(this);
				
		}
		// Observers were registered only when onCreate did not return early, so removal follows
		// the same condition.
		if (!isNeedFinishAndReboot()) {
			NaviStateObserver.getInstance().removeListener(mapListener);
			SettingsObserver.getInstance().removeListener(mapListener);
			MapCenterObserver.getInstance().removeListener(mapListener);
		}
	}
	

	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		// Back is always consumed. When the map has been dragged, it clears the tip and returns to
		// the car position; otherwise it asks through the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (naviLogic.isMapMoved()) {
				clearTip();
				autoLocateHelper.goToCar();
			} else {
				showDialog(DIALOG_EXIT);
			}
			bRet = true;
		}
		
		if (bRet)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onNewIntent(Intent intent) { 
		// The new intent is not stored with setIntent, so getIntent keeps returning the launch
		// intent.
		super.onNewIntent(intent);		
	} 

	/**
	 * Runs before every showing of a managed dialog. It refreshes the search title counts and
	 * rebuilds the route-error text from the current admin-code list.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch(id) {
		case DIALOG_SEARCH_RESULT: 
			int total = searchDataLoader.getCount();
			int current = searchDataLoader.getCurrentIndex();
			((CustomDialog)dialog).setTitleName(Tool.getString(getApplicationContext(), R.string.search_result_label)
					+ "(" + current + "/" + total + ")");
			break;
		case DIALOG_ROUTE_ERROR:
			StringBuffer stringBuffer = new StringBuffer();
			GRouteErrorInfo info = RouteManager.getInstance().getRouteErrorInfo();
			// count is the smaller of the list count and the admin-code array length.
			int count = 0;
			if (info != null && info.nNumberOfList > 0) {
				count = Math.min(info.nNumberOfList,
						info.pAdminCodeList.length);
				for (int i = 0; i < count; ++i) {
					// Uses the level-2 area name and falls back to level 1 when that is null or
					// blank. Each name gets a leading comma, so two codes give ",A,B".
					String dstName = PoiManager.getInstance().getAdareaName(
							info.pAdminCodeList[i], 2);
					if(dstName == null || dstName.trim().equals("")){
						dstName = PoiManager.getInstance().getAdareaName(
								info.pAdminCodeList[i], 1);
					}
					stringBuffer.append(",").append(dstName);
				}
			}
			String msgArea = stringBuffer.toString();
			// Strips the first comma: ",A,B" becomes "A,B".
			if (msgArea.startsWith(",")) {
				msgArea = msgArea.substring(",".length(),
						msgArea.length());
			}

			String msg = getString(R.string.prompt_page_route_demo_with_admin,
					"<font color='red'></font>");
			// A count of 1 uses the single-area text; more than one uses the plural text with the
			// count also in red. Zero keeps the empty red placeholder.
			if (count == 1) {
				msg = getString(R.string.prompt_page_route_demo_with_admin,
						"<font color='red'>" + msgArea + "</font>");
			} else if (count > 1) {
				msg =  getString(
						R.string.prompt_page_route_demo_with_admins,
						"<font color='red'>" + msgArea + "</font>",
						"<font color='red'>" + count + "</font>");
			}
			routeConfirmDialog.setTextContent(Html.fromHtml(msg));
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "[onRestart]");
		}
		// The rttc button state is refreshed each time the screen returns from the stopped state.
		updateRttcButton();
	}
	
	@Override
	protected void onResume() {
		// Clicks are allowed again each time the screen resumes.
		canClick = true;
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The route listener is registered in onStart and removed in onStop, so it is active only
		// while the screen is visible.
		registerRouteListener();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterRouteListener();
	}

	/**
	 * Acts on the intent held by NaviApplication. A view action dismisses any open result dialog
	 * and goes to handleViewIntent. The show-map or navigate action is recorded for onCallback and
	 * the held intent is cleared. A "target" extra is rewritten to a geo keyword URI; without one,
	 * handleExternalAction runs. Other actions leave the held intent unchanged.
	 */
	protected void refreshMapState() {
		Intent intent = NaviApplication.getExtraItent();
		if (null == intent) {
			NaviApplication.setExtraItent(null);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			if (searchResultDialog != null && searchResultDialog.isShowing()) {
				searchResultDialog.dismiss();
			}
			if (routeErrorDialog != null && routeErrorDialog.isShowing()) {
				routeErrorDialog.dismiss();
			}
			
			handleViewIntent(intent);

		} else if ("com.autonavi.xmgd.action.SHOWMAP".equals(intent.getAction())
			 ||"com.autonavi.xmgd.action.NAVIGATE".equals(intent.getAction())) {
			NaviApplication.setExternalAction(intent.getAction());
			NaviApplication.setExtraItent(null);
			String target = intent.getStringExtra("target");
			if (target != null) {
				// Example: target "airport" becomes geo:0,0?q=airport. The 0,0 pair yields no
				// coordinate in parseGeoUri, so the keyword path searches for "airport".
				intent.setData(Uri.parse("geo:0,0?q=" + target));
				if (searchResultDialog != null && searchResultDialog.isShowing()) {
					searchResultDialog.dismiss();
				}
				if (routeErrorDialog != null && routeErrorDialog.isShowing()) {
					routeErrorDialog.dismiss();
				}
				
				handleViewIntent(intent); 
			}
			else{
				handleExternalAction(intent);
			}
		}
	}
	
	//更新红点显示
	@Override
	protected void updateRedPoints() {
		// Refreshes the layer, service and personal red points after the superclass update, but
		// only when RedPointManager exists.
		super.updateRedPoints();
		if(RedPointManager.getInstance() == null){
			return;
		}else{
			isCurrentNaviLogic2();
			showServiceRedPoint();
			showPersonalRedPoint();
		}
	}
	//图层按钮的小红点
	private void isCurrentNaviLogic2() {
	// Draws the layer red point on layerShowButton inside bottomLayout2; it is skipped until
	// onCreate binds the button.
	if(layerShowButton != null)
	    RedPointManager.getInstance().updateRedPoint(bottomLayout2, layerShowButton,
	    		getResources().getDimensionPixelSize(R.dimen.layer_red_point_width),
	    		getResources().getDimensionPixelSize(R.dimen.layer_red_point_height),
	    		"type_layer");
	}


	/**
	 * On failure or an empty page it shows a toast. Otherwise it converts the items to NaviPoi in
	 * the system language, stores them in externalPois and MapLogicImpl, and shows the result
	 * dialog or updates its title. The progress dialog is dismissed in every case.
	 */
	@Override
	public void dataLoaded(ArrayList<PoiItem> dataList, boolean success, String errorMsg) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Map] dataLoaded");
		}
		if (!success) {

			Tool.getTool().showToast(Tool.getString(this, R.string.msg_search_no_data),
					this);
		} else if(dataList == null || dataList.size() == 0){
			Tool.getTool().showToast(Tool.getString(this, R.string.msg_search_no_poi),
					this);
		} else {
			int count = dataList.size();

			NaviPoi[] poiList = new NaviPoi[count];
			
			for (int i = 0; i < count; ++i) {
				poiList[i] = dataList.get(i).toNavPoi(Tool.getSystemLanguage(this));
			}
			
			externalPois = poiList;
			
			if (MapLogicImpl.shareInstance() != null) {
				MapLogicImpl.shareInstance().setExternalPoiList(poiList);
			}	
			
			poiAdapter.setTips(externalPois, null);
		 
	        	int total = searchDataLoader.getCount();
	        	int current = searchDataLoader.getCurrentIndex();
	        	
				// The result dialog is opened only when it is not already visible; while it is
				// open, only its count title changes.
				if (searchResultDialog == null || 
						!searchResultDialog.isShowing()) 
					showDialog(DIALOG_SEARCH_RESULT);
				else {
					searchResultDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.search_result_label)
		        			+ "(" + current + "/" + total + ")");
				}		
			 
		} 

		try {
			// dismissDialog throws when the progress dialog was never shown, as in a page loaded
			// by scrolling the list, so the exception is caught and logged.
			dismissDialog(DIALOG_CALCULATE);
		} catch (Exception ex) {
			if(Tool.LOG){
				Tool.LOG_E("autonavi70_hmi", "[Map] dataLoaded Exception = " + ex.toString());
			}
		}
	
	}

	@Override
	public void citySearchResult(ArrayList<SearchResultItem> cityList) {
	}
	
	/**
	 * Counterpart of onRefreshUi: shows the same controls again. The rttc button is toggled only
	 * when the SHOW_ECOMPASS setting is 2 or 3.
	 */
	@Override
	protected void onAutoRequestStart() {
		super.onAutoRequestStart();
		layerShowButton.show();
        tmcButton.show();
		layerButton3.reverseShow();
		bottomLayout2.setVisibility(View.VISIBLE);
		serviceLayout.setVisibility(View.VISIBLE);
		checkContinueGuide.setVisibility(View.VISIBLE);
		guideButton2.show();
		if(NaviSettings.getInstance() != null){
			int newRttcSelect = NaviSettings.getInstance().
					getSettingValue(NaviSettings.SHOW_ECOMPASS);
			if(Tool.LOG){
				Tool.LOG_D("autonavi.chz", "newRttcSelect = " + newRttcSelect);
			}
			if((newRttcSelect == 2)||(newRttcSelect == 3))
			   rttcButton2.reverseShow();
		}
		}
	
    /**
     * The update path: the tip is refreshed rather than reopened, and the showPoiTip result is
     * returned.
     */
    @Override
	public boolean showTipAndFillNameResult(NaviPoi poi) {
		super.showTipAndFillNameResult(poi);		    	
		return showPoiTip(false, poi);
	}

	@Override
    public void onDayNightChanged(boolean isDaytime) {
        updateAvatar();
        super.onDayNightChanged(isDaytime);
    }
	
	/**
	 * Hides the controls that onAutoRequestStart shows. INVISIBLE keeps their layout space, so
	 * nothing shifts when they come back.
	 */
	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();
		layerShowButton.hide();
		tmcButton.hide();
		layerButton3.reverseHide();
		bottomLayout2.setVisibility(View.INVISIBLE);
		serviceLayout.setVisibility(View.INVISIBLE);
		checkContinueGuide.setVisibility(View.INVISIBLE);
		guideButton2.hide();
			
		if(NaviSettings.getInstance() != null){
			int newRttcSelect = NaviSettings.getInstance().
					getSettingValue(NaviSettings.SHOW_ECOMPASS);
			if((newRttcSelect == 2)||(newRttcSelect == 3))
			    rttcButton2.reverseHide(); 
		}
	}
	
	/**
	 * The base locate action runs only when naviLogic is the shared NaviLogic instance; otherwise
	 * the tap does nothing.
	 */
	@Override
	protected void onLocateButtonClick() {
		if (isSharedNavi()) {
			super.onLocateButtonClick();
		}
	}
	
	/**
	 * Also removes the tip POI from the map view, passing true, after the base class has cleared
	 * its own tip.
	 */
	@Override
	public void clearTip() {
		super.clearTip();
		if (continueGuide != null) {
			continueGuide.getMapView().removeTipPoi(true);
		}
	}
	
	/**
	 * The new-tip path: the tip is opened with the show* calls.
	 */
	@Override
	public void showTipAndFillName(NaviPoi poi) {
		super.showTipAndFillName(poi);
		showPoiTip(true, poi);
	}
	/**
	 * Results are stored in PageStateManager first. An empty list gives a toast. A single result
	 * is shown on the map or sent to set-destination, depending on the pending external action;
	 * the callback, action and routes are then cleared. Several results fill routeErrorAdapter and
	 * open DIALOG_POI_LIST, leaving the callback registered.
	 */
	@Override
	public void onCallback(GStatus status, NaviPoi[] poi_list,
			int strid) {	
		
		PageStateManager.getInstance().setRoutes(poi_list);
		
		if((poi_list == null) || (poi_list.length == 0)){
			Tool.getTool().showToast(R.string.msg_search_no_poi, this);
			try{
				// removeDialog, rather than dismiss, drops the cached progress dialog, so the next
				// DIALOG_CALCULATE is built again; the catch covers the case where it was never
				// created.
				removeDialog(DIALOG_CALCULATE);
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		try{
			removeDialog(DIALOG_CALCULATE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(poi_list.length == 1){
			NaviPoi poi = null;
			poi = poi_list[0];
	 		
			if("com.autonavi.xmgd.action.SHOWMAP".equals(NaviApplication.getExternalAction())){
				if(poi != null){
					naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					showTipAndFillName(poi);
				}				
			}else if("com.autonavi.xmgd.action.NAVIGATE".equals(NaviApplication.getExternalAction())) {
				
				// For navigate, the single POI goes as an extra to the set-destination activity in
				// the fixed package; this screen stays open.
				Intent doNabigateIntent = new Intent();
				doNabigateIntent.setPackage("com.autonavi.xmgd.navigator.tob");
				doNabigateIntent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
				doNabigateIntent.putExtra("atuonavi_action_param_poi", poi);
				startActivity(doNabigateIntent);
			}
			PoiManager.getInstance().removeCallback(this);
			NaviApplication.setExternalAction(null);
			PageStateManager.getInstance().setRoutes(null);
		}else{
			// With several matches the user picks one from the list; the routes stay in
			// PageStateManager, where initPoiList reads them on re-creation.
			routeErrorAdapter.setTips(poi_list,null);
			routeErrorAdapter.notifyDataSetChanged();
			showDialog(DIALOG_POI_LIST);
		}
	}

}
