/*
 * Shows a route's junctions one at a time on the map. onCreate gets the ManeuverItem array from
 * MapLogicImpl's cache, or builds it from RouteManager's maneuver text list and caches it back,
 * then inflates the layout. It then binds views and buttons, creates the ShowCrossLogicImpl
 * object, enters the chosen junction and starts a CrossRefreshThread. Prior/next requests and
 * button state go through showCrossLogic, and showCrossInfo fills the junction card. Leaving runs
 * the history-stack return in updateViewModeButtons, and onDestroy, only when finishing, clears
 * the shared cross state in MapLogicImpl, ShowCrossLogicImpl and NaviLogic.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.AuthChecker;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.controls.RouteGuideData;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowCrossLogicImpl;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDZoomButton;
import com.autonavi.xmgd.view.MyCompass;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for junction browsing; it relies on GDMapActivity for autoLocateHelper, the
 * compass/zoom/TMC setters and the route listener registration used below.
 */
public class MapShowCrossMode extends GDMapActivity {

	// 按钮
	private Button listButton; // 特征变换列表
	private Button prevButton; // 上一个路口特征
	private Button nextButton; // 下一个路口特征

	private View crossInfoPanel; // 特征文本信息
	private TextView crossInfoText; // 特征文字信息

	/**
	 * Taken from NaviLogic.shareInstance() in onCreate before any view or cross setup, because
	 * enterCross, refreshMapState and updateViewModeButtons dereference it.
	 */
	private INaviLogic naviLogic6 = null; // 用于操作地图

	/**
	 * Created in locateMyPosition; set to null in onDestroy when finishing, after which
	 * onLayerRefresh skips its button updates.
	 */
	IShowCrossLogic showCrossLogic; // 特征业务类

	private ShowCrossListener crossListener; // 业务lisnter
	private MyCompass compass3; // 指南钉
	private GDZoomButton zoomButton5; // 放大缩小按钮
	private RelativeLayout zoomLayout;// 放大缩小按钮布局
	private TextView mapInfoText; // 底部信息栏
	private GDImageButton toggleButton; // 昼/夜模式切换按钮

	ShowCrossEndListener listener = new ShowCrossEndListener(this);

	int currentIndex = 0; // 当前为第一个路口
	/**
	 * Index into crossTitleInfos of the junction shown first; comes from an existing
	 * ShowCrossLogicImpl instance if one survives, otherwise from the "position" extra.
	 */
	int showCrossId = 0; // 业务层使用的特征Id

	private GManeuverTextList maneuverTexts = new GManeuverTextList();
	private boolean hasChildRoute;

	RelativeLayout crossPanel;
	RelativeLayout topPanel;

	/**
	 * Junction list shared with MapLogicImpl through setmCrossTitleInfos, so a recreated activity
	 * reuses it instead of rebuilding it from RouteManager.
	 */
	ManeuverItem[] crossTitleInfos;

	private int routeIndex = 0;
	/**
	 * While true, onKeyDown swallows every key and refreshMapState returns at once.
	 */
	boolean exiting = false; //正在退出

	private View crossView;
	private TextView unitText;
	private TextView distanceText;
	private ImageView turnIcon;
	private TextView roadNameText;

	/**
	 * Handler created with the main looper rather than the looper of the constructing thread.
	 */
	Handler mainHandler2 = new CrossModeHandler(this,
			Looper.getMainLooper());

	/**
	 * Turn icons keyed by turnId, filled by getTurnBitmap.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Set on the first back press so that a second back press falls through to the default key
	 * handling.
	 */
	private boolean exitRequested = false;

	// 显示上一个路口
	final void positionLayerDialog() {
		// A prior-junction request is ignored while auto-locate is still moving the map; otherwise
		// pending move messages are cancelled first so they cannot shift the map after the
		// junction changes.
		if (autoLocateHelper.isMoving() == true) {
			return;
		} else {
			autoLocateHelper.removeMoveMessages();
			showCrossLogic.showPriorCross();
		}
	}

	// 显示下一个路口
	final void positionLayerButton() {
		// Same guard as the prior-junction case, then asks the logic for the following junction.
		if (autoLocateHelper.isMoving() == true) {
			return;
		} else {
			autoLocateHelper.removeMoveMessages();
			showCrossLogic.showNextCross();
		}
	}

	// 弹出路口请求对话框
	final void registerCityDataReceiver() {

		showCrossLogic.getShowCrossId();
		// Dialog id 1 is built in onCreateDialog as the junction request dialog with a
		// DetourDialogListener.
		showDialog(1);

	}

	/**
	 * Returns the cached bitmap or fetches it from the engine. A null fetch result is stored too,
	 * but get() then returns null, so that turnId is fetched again next time. Entries are only
	 * added while the map holds 20 or fewer, so it stops growing at 21 and later ids are fetched
	 * on every call.
	 */
	private Bitmap getTurnBitmap(int turnId) {
		Bitmap turnBitmap = null;
		
		//如果图片已经在bitmapCache中
		if(bitmapCache.get(turnId) != null) {
			turnBitmap = bitmapCache.get(turnId);
		}else{
			//不在bitmapCache中，从引擎取图片
			turnBitmap = fetchTurnBitmap(turnId);
			//取出的图片加入到bitmapCache中
			if(bitmapCache.size() <= 20) {
				bitmapCache.put(turnId, turnBitmap); //加入Cache控制在20个以内
			}
		}
		return turnBitmap;
	}
	
	//从引擎获取转向图片
	private Bitmap fetchTurnBitmap(int turnId) {
		
		// Returns null when no navigation logic exists or the engine call fails;
		// setImageBitmap(null) then clears the turn icon.
		INaviLogic naviLogic = NaviLogic.shareInstance();
		// 导航逻辑不存在时返回
		if (naviLogic == null)
			return null;

		// One-element array used as an out parameter; getImage writes the engine bitmap into slot
		// 0.
		GBitmap[] mapData = new GBitmap[1];
		GStatus result = naviLogic.getImage(new GImageParam(
				GImageType.G_IMAGE_TYPE_TURN.ordinal(), turnId, 1), mapData);
		if (result == GStatus.GD_ERR_OK) {
			Bitmap turnBitmap = Tool.getBitmapFromGBitmap(mapData[0]);
			return turnBitmap;
		} else {
			return null;
		}
	}

	/**
	 * Switches the junction info panel background and text colour between the day and night
	 * resources; crossInfoPanel and crossInfoText must already be bound.
	 */
	void updateInfoStyle(boolean isDaytime) {
		if (isDaytime) {
			crossInfoPanel.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_cross_info_day));
			crossInfoText
					.setTextColor(getResources().getColor(R.color.cross_info_day));
		} else {
			crossInfoPanel.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_cross_info_night));
			crossInfoText.setTextColor(getResources()
					.getColor(R.color.cross_info_night));
		}
		
	}

	/**
	 * Binds all views of cross_mode, so it must run after setContentView. The junction card views
	 * are looked up inside viewpaper_layout, and the compass, TMC toggle, zoom button, zoom-level
	 * text and bottom layout are handed to the base class setters.
	 */
	private void updateZoomButtons() {

		 crossView= this.findViewById(R.id.viewpaper_layout);
		 unitText = (TextView)crossView.findViewById(R.id.crossunit);
		 distanceText = (TextView)crossView.findViewById(R.id.crossdistance);
		 turnIcon = (ImageView)crossView.findViewById(R.id.crossturn);
		 roadNameText = (TextView)crossView.findViewById(R.id.crossroadname);
		 long c4 = System.currentTimeMillis();
				if(Tool.LOG){
					Tool.LOG_D("autonavi.cross", "【更新viewpager用时】= "+ (System.currentTimeMillis()-c4));
				}
				
		 
		compass3 = (MyCompass) findViewById(R.id.compass3);
		setCompass(compass3);

		toggleButton = (GDImageButton) findViewById(R.id.toggle_day_night_btn);
		setTmcButton(toggleButton);

		zoomButton5 = (GDZoomButton) findViewById(R.id.zoomButton5);
		setZoomButton(zoomButton5);

		mapInfoText = (TextView) findViewById(R.id.mapInfoText);
		setZoomLevelText(mapInfoText);

		View mapInfoZoomButtonDiver = findViewById(R.id.mapInfo_zoomButton_diver);

		zoomLayout = (RelativeLayout) findViewById(R.id.zoomLayout);
		setBottomLayout(zoomLayout);

		crossPanel = (RelativeLayout) findViewById(R.id.cross_card_layout);
        topPanel = (RelativeLayout) findViewById(R.id.lister_top);
		// Wires the prev/next/list buttons and the info panel; showCrossInfo and onLayerRefresh
		// depend on these fields being set.
		isCurrentNaviLogic();
		ImageView compassIcon = (ImageView) this
				.findViewById(R.id.compass_Image);
		compassIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.compass_background));
	}

	/**
	 * Creates the cross logic from crossTitleInfos and attaches the listener, then shows the card
	 * for showCrossId and enters that junction. It needs the views from updateZoomButtons and
	 * naviLogic6 already set.
	 */
	private void locateMyPosition() {
		crossListener = new ShowCrossListener(this);
		showCrossLogic = ShowCrossLogicImpl.createInstance(
				getApplicationContext(), crossTitleInfos);
		showCrossLogic.setListener(crossListener);

		int showCrossID = showCrossId;
		if (crossTitleInfos != null) {
			showCrossInfo(crossTitleInfos[showCrossId]);
		}

		// Entered as a non-GPS entry with distance 0, so enterCross keeps the current zoom.
		enterCross(showCrossID, false, 0, false);

	}

	/**
	 * Runs only when ActivityHistoryStack.goBack accepts this activity. It disables the buttons,
	 * returns the engine to the main map and finishes, and stops MapLogicImpl from showing the GPS
	 * dialog. If the new top intent targets MapWholeViewMode or carries the whole-view action, it
	 * commits "show_list" true to NaviApplication.cache_autonavi.
	 */
	private void updateViewModeButtons() {
		boolean isShowList = false;
		if (ActivityHistoryStack.getInstance().goBack(this)) {
			this.updateTmcButton(false);
			naviLogic6.viewMainMap();

			// finish() only schedules the close, so the steps below still run in this call.
			finish();

			if (MapLogicImpl.shareInstance() != null)
				MapLogicImpl.shareInstance().setNeedShowGpsDlg(false);

			Intent tempIntent = ActivityHistoryStack.getInstance().peek();
			if (tempIntent != null) {
				isShowList = false;
				if (tempIntent.getComponent() != null
						&& MapWholeViewMode.class.getName().equals(
								tempIntent.getComponent().getClassName())) {
					isShowList = true;
				}
				if ("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE".equals(tempIntent.getAction())) {
					isShowList = true;
				}
				if (isShowList) {
					NaviApplication.cache_autonavi.edit().putBoolean("show_list", true).commit();
				}
			}
		}
	}

	/**
	 * Registers listener objects, each built with this activity, on the prev (list_up), next
	 * (list_down) and list (listbtn_middle) buttons and on the info panel. It ends by styling the
	 * panel for the current day/night setting.
	 */
	private void isCurrentNaviLogic() {
		prevButton = (Button) this.findViewById(R.id.list_up);
		prevButton.setOnClickListener(new CrossClickAListener(this));
		nextButton = (Button) this.findViewById(R.id.list_down);

		nextButton.setOnClickListener(new CrossClickBListener(this));
		listButton = (Button) this.findViewById(R.id.listbtn_middle);

		listButton.setOnClickListener(new CrossClickCListener(this));
		crossInfoPanel = findViewById(R.id.crossinfo_background);
        crossInfoPanel.setOnClickListener(new CrossCloseClickListener(this));
        
		crossInfoText = (TextView) findViewById(R.id.crossinfo_text);

		updateInfoStyle(NaviSettings.getInstance().isDaytime());
	}

	/**
	 * Moves the engine map to the junction and closes the zoom view. A GPS entry also jumps to the
	 * 200 m zoom level without animation. Pending auto-locate moves are cancelled before the logic
	 * is told which junction and distance it entered.
	 */
	public void enterCross(int showCrossID, boolean isGPS, int distance,
			boolean isNeedLocate) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "showCrossID = " + showCrossID);
		}
		naviLogic6.viewShowCrossMap(showCrossID);
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().closeZoomView();
		}
		if (isGPS)
			naviLogic6.zoomToNoAnim(GZoomLevel.ZOOM_200_M);

		autoLocateHelper.removeMoveMessages();
		showCrossLogic.enterShowCross(showCrossID, distance);
	}

	/**
	 * Fills the junction card and ignores a null item. Distances of 100000000 or more are shown as
	 * 99999 km, 1000 or more are shown in km with one decimal, and other non-negative values are
	 * shown in metres. A negative distance keeps the Tool.getEnUnitStr text and leaves the unit
	 * unchanged.
	 */
	public void showCrossInfo(ManeuverItem crossTitleInfo) {
		if (crossTitleInfo != null) {
			String content = "";
			
			// 距离显示
			distanceText.setText(Tool.getEnUnitStr(crossTitleInfo.nextDistance));
			float dis = (float) (crossTitleInfo.nextDistance);
			RelativeLayout.LayoutParams layoutParams = null;
			if (dis >= 100000000) {
				dis = 99999;
				distanceText.setText(dis + "");

                // In landscape the distance text is moved to the parent's bottom-left with left
                // gravity when its string form has at least five characters and does not end in
                // "0".
                if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					content = dis + "";
					if (content.length() >= 5 && (!content.endsWith("0"))) {
						distanceText.setGravity(Gravity.LEFT);
						distanceText.setLayoutParams(layoutParams);
					}
				}

				unitText.setText("km");
			} else if (dis >= 1000) {
				// Example: 123456 m becomes 123.456, formats to "123.5", and parseFloat gives
				// "123.5" (five characters, ends in 5), so landscape left-aligns it. 120000 m
				// formats to "120" and gives "120.0", which is left as laid out.
				dis = (float) (dis / 1000.0);
				DecimalFormat df = new DecimalFormat("####.#");
				distanceText.setText("" + df.format(dis));

				if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					content = Float.parseFloat(df.format(dis)) + "";
					if (content.length() >= 5 && (!content.endsWith("0"))) {
						distanceText.setGravity(Gravity.LEFT);
						distanceText.setLayoutParams(layoutParams);
					}
				}
				unitText.setText("km");
			} else if (dis >= 0) {
				// Metres also use "####.#", so 87.25 m shows as "87.2" (DecimalFormat rounds
				// half-even) and whole values show without a decimal.
				DecimalFormat df = new DecimalFormat("####.#");
				distanceText.setText("" + df.format(dis));
				unitText.setText("m");
			}
			
			
			// 转向显示
			turnIcon.setImageBitmap(getTurnBitmap(crossTitleInfo.turnId));
			long c33 = System.currentTimeMillis();
			
			View crossline = crossView.findViewById(R.id.cross_up_line);
			crossline.setBackgroundResource(R.drawable.cross_up_line);
			View crossbg = crossView.findViewById(R.id.crossroadname);
			crossbg.setBackgroundResource(R.drawable.cross_bg);

			// 路名显示
			SpannableString ss = new SpannableString(
					Tool.replaceRoadName(crossTitleInfo.description));
			int wordCount = Tool.replaceRoadName(
					crossTitleInfo.description).length();

			// Both spans cover the whole processed road name, which is enlarged 1.3 times and made
			// bold; an empty name gives an empty span.
			ss.setSpan(new RelativeSizeSpan(1.3f), 0, wordCount == 0 ? 0
					: wordCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, wordCount == 0 ? 0
					: wordCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			roadNameText.setText(ss);
			if(Tool.LOG){
			Tool.LOG_D("autonavi.cross", "【createView设置距离的时间】= "+ (System.currentTimeMillis() - c33));
			}
		}
	}

	/**
	 * Enables or disables the prev, next and list buttons together; updateViewModeButtons passes
	 * false before leaving.
	 */
	public void updateTmcButton(boolean value) {
		prevButton.setEnabled(value);
		nextButton.setEnabled(value);
		listButton.setEnabled(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		long c1 = System.currentTimeMillis();
		
		// 需要重启时直接结束
		if (isNeedFinishAndReboot())
		{	
			finish();
			return;
		}
		
		if(Tool.LOG){
		Tool.LOG_D("autonavi.cross", "【MapshowcrossMode】oncreate");
		}
		if(MapLogicImpl.shareInstance()!= null){
			// Marks cross mode as active in MapLogicImpl; onDestroy sets it back to false when
			// finishing.
			MapLogicImpl.shareInstance().setShowCross(true);
		}
		
		if (getIntent().getExtras() != null) {
			hasChildRoute = getIntent().getExtras().getBoolean(
					"isHaveChildRoute");

			if(Tool.LOG){
			Tool.LOG_D("autonavi.cross", "【MapshowcrossMode】inWhichItem = "
					+ showCrossId);
			}
			// Selects which route of RouteManager's list supplies the maneuver list if no cached
			// junction list exists.
			routeIndex = getIntent().getExtras().getInt("whickRoute");

			if ((MapLogicImpl.shareInstance() != null && MapLogicImpl.shareInstance().getmCrossTitleInfos() != null)) {
				crossTitleInfos = MapLogicImpl.shareInstance().getmCrossTitleInfos();
			} else {
				if (RouteManager.getInstance() != null) {
					List<RouteGuideData> mRouteList = RouteManager.getInstance()
							.getRouteList();

					GManeuverTextList[] crossInfos = new GManeuverTextList[1];

					// The maneuver list starts at the chosen route's startIndex; if the call
					// fails, crossTitleInfos stays null and locateMyPosition skips the initial
					// card.
					if (RouteManager.getInstance()
							.getManeuverTextList(mRouteList.get(routeIndex).startIndex,
									crossInfos) == GStatus.GD_ERR_OK) {
						maneuverTexts = crossInfos[0];
						crossTitleInfos = ManeuverItem
								.fromManeuverList(maneuverTexts, hasChildRoute);
						if(MapLogicImpl.shareInstance()!=null){
							MapLogicImpl.shareInstance().setmCrossTitleInfos(crossTitleInfos);
						}
						
					}

				}
			}

			
			// An existing ShowCrossLogicImpl keeps the last viewed junction, so it takes priority
			// over the intent's starting position.
			if(ShowCrossLogicImpl.shareInstance()!=null){
				showCrossId = ShowCrossLogicImpl.shareInstance().getShowCrossId();
			}else{
				showCrossId = getIntent().getExtras().getInt(
						"position", 0);
			}

		}

		// The layout must be set before updateZoomButtons looks up views, and naviLogic6 must be
		// set before locateMyPosition calls enterCross.
		setContentView(R.layout.cross_mode);

		naviLogic6 = NaviLogic.shareInstance();
		RouteManager.getInstance();

		// 初始化界面控件
		updateZoomButtons();
		// 创建路口业务并进入当前路口
		locateMyPosition();
		
		
		// 启动路口刷新线程
		new CrossRefreshThread(this).start();
		
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "【onCreate用时】= "+ (System.currentTimeMillis() - c1));
			}
		
	}

	/**
	 * Id 1 is the junction request dialog with confirm and cancel buttons. Ids 2 and 3 are
	 * non-cancelable progress dialogs without title or buttons. Id 2 adds the "dest_name" argument
	 * to its text on SDK above 12, where Bundle.getString with a default value is available.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		CustomDialog mProgressDialog = null;

		switch (id) {
		case 1: // 路口请求
			mProgressDialog = new CustomDialog(MapShowCrossMode.this,
					0, new DetourDialogListener(
							MapShowCrossMode.this));
			mProgressDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.request));// 标题
			mProgressDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.cross_request));// 内容
			mProgressDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.detour_dialog_ok));
			mProgressDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.detour_dialog_cancel));
			return mProgressDialog;
		case 2: // 获取路口列表
			mProgressDialog = new CustomDialog(MapShowCrossMode.this,
					2, null);
			mProgressDialog.setTitleVisibility(false);
			mProgressDialog.setButtonVisibility(false);
			if (args != null) {
				if (Tool.isSDKAbove(12)) {

					String content = args.getString("dest_name", "未知滴道路");
					mProgressDialog.setProgressBarContent(getResources()
							.getString(R.string.get_cross_list_guodu)
							+ content + "\t");
				} else {
					mProgressDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.get_cross_list));
				}
			} else {
				mProgressDialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.get_cross_list));
			}

			mProgressDialog.setCancelable(false);
			return mProgressDialog;

		case 3: {
			mProgressDialog = new CustomDialog(MapShowCrossMode.this,
					2, null);
			mProgressDialog.setTitleVisibility(false);
			mProgressDialog.setButtonVisibility(false);
			mProgressDialog
					.setProgressBarContent(
							Tool.getString(getApplicationContext(),
									R.string.get_cross_list));
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		}
		}
		// Unknown ids fall back to the base class.
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!isNeedFinishAndReboot())
		{
			// Teardown runs only when the activity is really finishing, not when it is recreated
			// after a configuration change. The shared cross logic and MapLogicImpl state are
			// cleared, the cursor is shown again and the map returns to the car.
			if (isFinishing()) {
				if(Tool.LOG){
					Tool.LOG_D("autonavi.cross", "【MapShowCrossMode】finishing");
					}
				
				MapLogicImpl.shareInstance().removeShowCross();
				ShowCrossLogicImpl.Destory();
				showCrossLogic = null;
				crossListener = null;

				MapLogicImpl.shareInstance().setShowCross(false);

				NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_CURSOR, 1);
				if(NaviLogic.shareInstance() != null)
				{
					NaviLogic.shareInstance().goCar();
				}
				AuthChecker.reset();
				// Clearing the cached junction list makes the next cross session rebuild it from
				// RouteManager.
				MapLogicImpl.shareInstance().setmCrossTitleInfos(null);
			}
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 退出过程中，按键无效
		if (this.exiting) {
			return true;
		}
		// 第一次按返回键时退出路口模式
		else if (keyCode == KeyEvent.KEYCODE_BACK && !this.exitRequested) {			
			this.exitRequested = true;
			this.updateViewModeButtons();
			return true;			
		}
		else {			
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onStart() {
		// Route listener registration is paired with removal in onStop, so it is active only while
		// the activity is visible.
		super.onStart();
		registerRouteListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterRouteListener();

	}

	// 退出视图, 恢复状态
	public void refreshMapState() {

		if (this.exiting)
			return;

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "【exitShowCross】");
		}

		topPanel.setVisibility(View.INVISIBLE);

		// locate gps
		if (showCrossLogic.getOrigin() == 1) {
			autoLocateHelper.goToCar();
		} else {
			GCarInfo carInfo = naviLogic6.getCarInfo();
			autoLocateHelper.moveToCoord(showCrossLogic,
					carInfo.Coord);

		}

		NaviSettings.getInstance().setNaviParam(GParam.G_MAP_SHOW_CURSOR, 1);

		updateViewModeButtons();
	}

	// 更新上下一个按钮状态

	public void onLayerRefresh() {

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "【updateCrossMenuState】mShowCrossLogic.isWaypoint()= "
					+ showCrossLogic.isWaypoint());
		}
		if (showCrossLogic != null) {

			if (showCrossLogic.isFirstCross()) {
				prevButton.setEnabled(false);
			} else {
				prevButton.setEnabled(true);
			}

			if (showCrossLogic.isLastCross()) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);
			}

			if ((showCrossLogic.isFirstCross() == true)
					|| (showCrossLogic.isLastCross() == true)
					|| (showCrossLogic.isWaypoint() == true)) {
				listButton.setEnabled(false);
			} else {
				listButton.setEnabled(true);
			}
		}
	}
}
