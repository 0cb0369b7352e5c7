/*
 * Shows an about screen whose rows are filled once in onCreate from the app resource, the
 * navigation engine, a review-info file and fixed contact texts, with click listeners on the rows
 * that show an arrow. loadReviewInfo must run before initViews, because initViews displays the
 * ISBN and review-number fields that it may overwrite. onStart decides whether factory mode is
 * armed. While it is, dispatchTouchEvent tracks a bottom-left, top-center, bottom-right swipe and
 * a top-right press, and the swipe opens dialog 1. Dialog 1 lists factory-mode items as
 * checkboxes, and dialog 2 lists installed plugins with their version codes and names.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.List;
import java.util.Locale;

/**
 * 关于界面，展示版本信息、联系方式及插件信息。
 *
 */
public class Version extends GDActivity {
	/**
	 * Set on the first BACK press; while it is false, BACK finishes the screen directly instead of
	 * going to the base class.
	 */
	private boolean exitRequested = false;
	private GDTitle titleBar;

	/**
	 * Fallback values shown when the review-info file is missing or has no matching line;
	 * loadReviewInfo replaces them with whole lines, prefix included.
	 */
	private String isbnCode = " 978-7-89416-213-7/K·650";
	private String reviewNumber = "GS（2014）3017号";

	/**
	 * 读取审图号，书号信息
	 * */
	private void loadReviewInfo() {
		// Reads the file under NAVIDATA and splits it on CRLF; a null result keeps both defaults.
		// A line starting with ISBN replaces isbnCode and one starting with 审图号 replaces
		// reviewNumber. If several lines match, the last one wins.
		String szReviewMapInfo = Tool.getString(Tool.readFile(NaviApplication.NAVIDATA + "navi/map_v.dat"));
		if (szReviewMapInfo != null) {
			String[] szArray = szReviewMapInfo.split("\r\n");
			for (int i = 0; i < szArray.length; i++) {
				if (szArray[i].startsWith("ISBN")) {
					isbnCode = szArray[i];
				} else if (szArray[i].startsWith("审图号")) {
					reviewNumber = szArray[i];
				}
			}
		}
	}

	private LinearLayout contentLayout;

	private View versionRow;
	private TextView versionTitle;
	private TextView versionValue;
	private View mapVersionRow;
	private TextView mapVersionTitle;
	private TextView mapVersionValue;
	private View hiddenRow;
	private TextView hiddenRowTitle;
	private View engineRow;
	private TextView engineTitle;
	private TextView engineValue;

	private View buildRow;
	private TextView buildTitle;
	private TextView buildValue;

	private View websiteRow;
	private TextView websiteTitle;
	private TextView websiteValue;
	private ImageView websiteArrow;

	private View phoneRow;
	private TextView phoneTitle;
	private TextView phoneValue;
	private ImageView phoneArrow;
	private View emailRow;
	private TextView emailTitle;
	private TextView emailValue;

	private View weiboRow;
	private TextView weiboTitle;
	private TextView weiboValue;
	private ImageView weiboArrow;

	private View wechatRow;
	private TextView wechatTitle;
	private TextView wechatValue;

	private View qqRow;
	private TextView qqTitle;
	private TextView qqValue;

	private View licenseRow;
	private TextView licenseTitle;
	private ImageView licenseArrow;

	private View pluginRow;
	private TextView pluginTitle;
	private TextView pluginValue;
	private ImageView pluginArrow;

	private TextView footerText;

	/**
	 * Binds every row of the about layout and sets its title and value. Each row reuses the
	 * item_title, item_value and item_arrow ids, so lookups go through the row view rather than
	 * the activity.
	 */
	private void initViews() {
		titleBar = (GDTitle) findViewById(R.id.gdtitle_version);
		titleBar.setText(R.string.setting_item_about);
		contentLayout = (LinearLayout) findViewById(R.id.layout_version_content);
		contentLayout.setBackgroundResource(2130838019);

		findViewById(R.id.iv_version_icon);
		versionRow = findViewById(R.id.rl_installation_guide);
		versionRow.setBackgroundResource(2130838025);
		versionTitle = (TextView) versionRow.findViewById(R.id.item_title);
		versionTitle.setText(R.string.version_apk);
		versionValue = (TextView) versionRow.findViewById(R.id.item_value);
		versionValue.setText("V " + Resource.getResource(this).mApkVersion);

		mapVersionRow = findViewById(R.id.rl_map_version);
		mapVersionRow.setBackgroundResource(2130838022);
		mapVersionTitle = (TextView) mapVersionRow.findViewById(R.id.item_title);
		mapVersionTitle.setText(R.string.version_map);
		mapVersionValue = (TextView) mapVersionRow.findViewById(R.id.item_value);
		String current_map_version = null;
		// With a NaviLogic instance, the city map version for the admin area at the car's
		// coordinate is shown with a V prefix; without one, nothing is set here.
		if (NaviLogic.shareInstance() != null) {
			GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
			
			// 当前城市
			int adareaCode = PoiManager.getInstance().getAdminCode(carInfo.Coord);
			current_map_version = StaticNaviBL.getInstance().getCityMapVersionWithoutV(NaviApplication.NAVIDATA + "data/", adareaCode);
			mapVersionValue.setText("V " + current_map_version);
		}
		// Falls back to the national map version, shown without a V prefix, when no city version
		// was found or it was empty. Any V text set just above is then overwritten.
		if (current_map_version == null || current_map_version.length() == 0) {			
			// 全国版本
			GVersion mapVersion = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/");
			mapVersionValue.setText(mapVersion.szVersion);
		}
		
		// The hotfix row is set up but hidden with GONE, so it takes no space in the layout.
		hiddenRow = findViewById(R.id.rl_hotfix);
		hiddenRow.setBackgroundResource(2130838022);
		hiddenRowTitle = (TextView) hiddenRow.findViewById(R.id.item_title);
		hiddenRowTitle.setText(R.string.version_hotfix);
		hiddenRow.findViewById(R.id.item_value);
		hiddenRow.setVisibility(View.GONE);

		engineRow = findViewById(R.id.rl_engine_version);
		engineRow.setBackgroundResource(2130838022);
		engineTitle = (TextView) engineRow.findViewById(R.id.item_title);
		engineTitle.setText(R.string.version_engine);
		engineValue = (TextView) engineRow.findViewById(R.id.item_value);
		GVersion verEngine = StaticNaviBL.getInstance().getEngineVersion();
		engineValue.setText(verEngine.szVersion);

		buildRow = findViewById(R.id.rl_guide_voice);
		buildRow.setBackgroundResource(2130838016);
		buildTitle = (TextView) buildRow.findViewById(R.id.item_title);
		buildTitle.setText(R.string.version_compiler);
		buildValue = (TextView) buildRow.findViewById(R.id.item_value);
		buildValue.setText("" + RouteConfig.defaultVersion);

		websiteRow = findViewById(R.id.rl_current_voice);
		websiteRow.setBackgroundResource(2130838025);
		websiteTitle = (TextView) websiteRow.findViewById(R.id.item_title);
		websiteTitle.setText(R.string.version_company_web_title);
		websiteValue = (TextView) websiteRow.findViewById(R.id.item_value);
		websiteValue.setText("mapvendor.example");
		websiteArrow = (ImageView) websiteRow.findViewById(R.id.item_arrow);
		websiteArrow.setVisibility(View.VISIBLE);
		websiteRow.setOnClickListener(new OpenHomepageListener(this));

		phoneRow = findViewById(R.id.rl_about_voice_point);
		phoneRow.setBackgroundResource(2130838022);
		phoneTitle = (TextView) phoneRow.findViewById(R.id.item_title);
		phoneTitle.setText(R.string.version_company_phone_title);
		phoneValue = (TextView) phoneRow.findViewById(R.id.item_value);
		phoneValue.setText("4000000000");
		phoneArrow = (ImageView) phoneRow.findViewById(R.id.item_arrow);
		phoneArrow.setVisibility(View.VISIBLE);
		phoneRow.setOnClickListener(new OpenPhoneListener(this));

		emailRow = findViewById(R.id.rl_about_voice_point4);
		emailRow.setBackgroundResource(2130838022);
		emailTitle = (TextView) emailRow.findViewById(R.id.item_title);
		emailTitle.setText(R.string.version_company_email_title);
		emailValue = (TextView) emailRow.findViewById(R.id.item_value);
		emailValue.setText("support@mapvendor.example");

		weiboRow = findViewById(R.id.rl_about_voice_point2);
		weiboRow.setBackgroundResource(2130838022);
		weiboTitle = (TextView) weiboRow.findViewById(R.id.item_title);
		weiboTitle.setText(R.string.version_company_weibo_title);
		weiboValue = (TextView) weiboRow.findViewById(R.id.item_value);
		weiboValue.setText("weibo.com/mapvendor");
		weiboArrow = (ImageView) weiboRow.findViewById(R.id.item_arrow);
		weiboArrow.setVisibility(View.VISIBLE);
		weiboRow.setOnClickListener(new OpenWeiboListener(this));

		wechatRow = findViewById(R.id.rl_about_voice_point3);
		wechatRow.setBackgroundResource(2130838022);
		wechatTitle = (TextView) wechatRow.findViewById(R.id.item_title);
		wechatTitle.setText(R.string.version_company_wechat_title);
		wechatValue = (TextView) wechatRow.findViewById(R.id.item_value);
		wechatValue.setText("mapvendor");

		qqRow = findViewById(R.id.rl_about_voice_point5);
		qqRow.setBackgroundResource(2130838016);
		qqTitle = (TextView) qqRow.findViewById(R.id.item_title);
		qqTitle.setText(R.string.version_company_qq_title);
		qqValue = (TextView) qqRow.findViewById(R.id.item_value);
		qqValue.setText("100000001、100000002");

		licenseRow = findViewById(R.id.rl_reward_user);
		licenseRow.setBackgroundResource(2130838025);
		licenseTitle = (TextView) licenseRow.findViewById(R.id.item_title);
		licenseTitle.setText(R.string.version_company_license_title);
		licenseRow.findViewById(R.id.item_value);
		licenseArrow = (ImageView) licenseRow.findViewById(R.id.item_arrow);
		licenseArrow.setVisibility(View.VISIBLE);
		licenseRow.setOnClickListener(new OpenWebsiteListener(this));

		pluginRow = findViewById(R.id.rl_video_play);
		pluginRow.setBackgroundResource(2130838016);
		pluginTitle = (TextView) pluginRow.findViewById(R.id.item_title);
		pluginTitle.setText(R.string.version_company_plugin_title);
		pluginValue = (TextView) pluginRow.findViewById(R.id.item_value);
		pluginValue.setText(R.string.version_company_plugin_content);
		pluginArrow = (ImageView) pluginRow.findViewById(R.id.item_arrow);
		pluginArrow.setVisibility(View.VISIBLE);
		pluginRow.setOnClickListener(new OpenSupportListener(this));

		footerText = (TextView) findViewById(R.id.version_footer);
		footerText.setText(R.string.version_company_footer);

		// The stored lines still carry their prefixes: ISBN is replaced by a space and 审图号: is
		// removed, so a line such as 审图号:ABC is shown as ABC.
		TextView isbnCodeText = (TextView) this.findViewById(R.id.version_isbn_code);
		isbnCodeText.setText(isbnCode.replace("ISBN", " "));
		TextView reviewNumberText = (TextView) this.findViewById(R.id.version_review_number);
		reviewNumberText.setText(reviewNumber.replace("审图号:", ""));
		// The cooperation-service text shown depends on the NaviApplication.openHMTData flag.
		if (NaviApplication.openHMTData) {
			TextView textView = (TextView) this
					.findViewById(R.id.cooperation_service_content);
			textView.setText(R.string.cooperation_service_telecom);
		} else {
			TextView textView = (TextView) this
					.findViewById(R.id.cooperation_service_content);
			textView.setText(R.string.cooperation_service_content);
		}
	}

	/**
	 * Decided in onStart; while true, dispatchTouchEvent watches for the factory-mode gestures
	 * instead of passing touches on.
	 */
	private boolean factoryModeActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class asks for a finish and reboot, the screen closes before its layout is
		// set, so none of the view setup runs.
		if(isNeedFinishAndReboot()){
			finish();
			return;
		}
		setContentView(R.layout.version);
		loadReviewInfo();
		initViews();

	}

	/**
	 * If factory mode is already open, the gestures are armed at once. Otherwise they are armed
	 * only when FactoryMode.prepare succeeds and checkFileExist returns true; a failed prepare
	 * leaves the earlier value in place.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!FactoryMode.getInstance().isFactoryModeOpen()) {
			if (FactoryMode.getInstance().prepare()) {
				factoryModeActive = FactoryMode.getInstance().checkFileExist();
			}
		} else {
			factoryModeActive = true;
		}
	}

	/**
	 * The first BACK finishes the activity and reports the key handled. Any BACK after that, and
	 * every other key, goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!exitRequested) {
				exitRequested = true;
				this.finish();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Event times of the last DOWN and UP, used to measure a press in the top-right area; both are
	 * reset to zero whenever a gesture is recognised.
	 */
	private long touchDownTime = 0;
	private long touchUpTime = 0;
	/**
	 * Progress of the three-corner swipe: 0 after a DOWN outside the bottom-left area, 1 after a
	 * DOWN inside it, and 2 once a MOVE passes through the top-center area.
	 */
	private int touchStage = 0;

	/**
	 * Outside factory mode, events go to the base class as usual. In factory mode, a DOWN in the
	 * bottom-left area, a MOVE through the top-center area and an UP in the bottom-right area open
	 * dialog 1 when FactoryMode.checkMoving agrees. Events that match no gesture return false
	 * without being passed to the base class.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if (factoryModeActive) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownTime = ev.getEventTime();
				// Every DOWN restarts the swipe, so the whole gesture must be one continuous
				// touch.
				touchStage = 0;
				if (touchStage == 0) {
					if (isTouchInBottomLeft(ev.getX(), ev.getY())) {
						touchStage++;
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Clearing the UP time makes the top-right press time negative during a move, so a
				// press is only measured on its UP.
				touchUpTime = 0;
				if (touchStage == 1) {
					if (isTouchInTopCenter(ev.getX(), ev.getY())) {
						touchStage++;
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				touchUpTime = ev.getEventTime();
				if (touchStage == 2) {
					if (isTouchInBottomRight(ev.getX(), ev.getY())) {
						if (FactoryMode.getInstance().checkMoving()) {
							touchDownTime = 0;
							touchUpTime = 0;
							showDialog(1);
							return handled;
						}
					}
				}
			}
			// Checked for every action, not only UP. On DOWN the stored UP time is no later than
			// the new DOWN time, and on MOVE it is zero, so pressTime is zero or negative there.
			// Only on UP does it hold the press length: DOWN at 1000 ms and UP at 3500 ms give
			// 2500, which checkLongPressed then judges.
			if (isTouchInTopRight(ev.getX(), ev.getY())) {
				long pressTime = touchUpTime - touchDownTime;
				if (FactoryMode.getInstance().checkLongPressed(pressTime)) {
					touchDownTime = 0;
					touchUpTime = 0;
					return handled;
				}
			}

			handled = false;
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 左下屏幕坐标判断
	 * */
	private boolean isTouchInBottomLeft(float x, float y) {
		int[] screenSize = Tool.getTool().getScreenSize(this);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		// The screen is split into thirds both ways, and this area is the left third of the bottom
		// third: on a 900 by 600 screen it is the Rect (0, 400, 300, 600).
		int d1 = screenWidth / 3;
		int d2 = screenHeight * 2 / 3;

		Rect rect = new Rect(0, d2, d1, screenHeight);
		return isPointInRect(x, y, rect);
	}

	/**
	 * 判断点 是否在矩形内部
	 * */
	private boolean isPointInRect(float x, float y, Rect r) {
		// Coordinates are truncated to int. Rect.contains includes the left and top edges but
		// excludes the right and bottom ones, so x = 300 lies outside (0, 400, 300, 600).
		return r.contains((int) x, (int) y);
	}

	/**
	 * 上中，
	 * 
	 * @param x
	 *            屏幕x坐标
	 * @param y
	 *            屏幕y坐标
	 * @return boolean true点在屏幕上中区域内， false 否则
	 */
	private boolean isTouchInTopCenter(float x, float y) {
		if (Tool.LOG) {
			Tool.LOG_D("app70_hmi", "[Version] isMoveInArea x=" + x + ", y="
					+ y);
		}
		int[] screenSize = Tool.getTool().getScreenSize(this);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		// Middle third of the width and top third of the height: on a 900 by 600 screen this is
		// (300, 0, 600, 200).
		int d1 = screenWidth / 3;
		int d2 = screenWidth * 2 / 3;
		int d3 = screenHeight / 3;

		Rect rect = new Rect(d1, 0, d2, d3);
		return isPointInRect(x, y, rect);
	}

	/**
	 * 右下，
	 * 
	 * @param x
	 *            屏幕x坐标
	 * @param y
	 *            屏幕y坐标
	 * @return boolean true点在屏幕右下区域内， false 否则
	 */
	private boolean isTouchInBottomRight(float x, float y) {
		int[] screenSize = Tool.getTool().getScreenSize(this);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		// Right third of the width and bottom third of the height: on a 900 by 600 screen this is
		// (600, 400, 900, 600).
		int d1 = screenWidth * 2 / 3;
		int d2 = screenHeight * 2 / 3;

		Rect rect = new Rect(d1, d2, screenWidth, screenHeight);
		return isPointInRect(x, y, rect);
	}

	/**
	 * 右上，
	 * 
	 * @param x
	 *            屏幕x坐标
	 * @param y
	 *            屏幕y坐标
	 * @return boolean true点在屏幕右上区域内， false 否则
	 */
	private boolean isTouchInTopRight(float x, float y) {
		int[] screenSize = Tool.getTool().getScreenSize(this);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		// Right third of the width and top third of the height: on a 900 by 600 screen this is
		// (600, 0, 900, 200).
		int d1 = screenWidth * 2 / 3;
		int d2 = screenHeight / 3;

		Rect rect = new Rect(d1, 0, screenWidth, d2);
		return isPointInRect(x, y, rect);
	}

	/**
	 * 插件信息
	 * */
	List<PluginWrapper> pluginList;
	/**
	 * Check states of the factory-mode items, taken from FactoryMode when dialog 1 is built;
	 * package-visible like pluginList.
	 */
	boolean[] selectedItems;

	/**
	 * Builds the two factory-mode dialogs by id, and any other id goes to the base class. Dialogs
	 * shown through showDialog are built once and then reused, so each one's content is fixed at
	 * its first display.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder factoryBuilder;
			PluginInfoListener openFactoryListener = new PluginInfoListener(this);
			FactoryMode.getInstance().setListener(openFactoryListener);
			String[] fmArray = FactoryMode.FM_ITEM_NAME;
			// The same array supplies the initial check marks for the items named in
			// FactoryMode.FM_ITEM_NAME.
			selectedItems = FactoryMode.getInstance().getSelectItem();
			factoryBuilder = new AlertDialog.Builder(this)
					.setTitle("工程模式")
					.setMultiChoiceItems(fmArray, selectedItems,
							new PluginCheckChoiceListener(this))
					.setPositiveButton(
							Tool.getString(this, R.string.autonavi_button_sure),
							new PluginSelectListener(this));
			dialog = factoryBuilder.create();
			break;
		case 2:
			AlertDialog.Builder builder;
			// The plugin list is read at build time; a null list leaves the item array null, so
			// the dialog shows only its title and button.
			pluginList = FactoryMode.getInstance().getPluginList();
			Locale locEn = getResources().getConfiguration().locale;
			String[] selectArray = null;
			if (pluginList != null) {
				if (Tool.LOG) {
					Tool.LOG_D("app.plugin", "mPluginList.size() = " + pluginList.size());
				}
				// One extra slot holds the semicolon-separated header. Two plugins therefore give
				// three rows: the header, then title;versionCode;versionName for each plugin, with
				// titles taken in the Simplified Chinese locale.
				selectArray = new String[pluginList.size() + 1];
				selectArray[0] = "插件名;" + "VersionCode;" + "VersionName";
				for (int i = 0; i < pluginList.size(); i++) {
					selectArray[i + 1] = pluginList.get(i).getTitle(Locale.SIMPLIFIED_CHINESE) + ";" + pluginList.get(i).getVersionCode() + ";" + pluginList.get(i).getVersionName();
				}
			}
			// Not cancelable, so only the positive button, handled by PluginDisableListener,
			// closes it; the list items have no click listener.
			builder = new AlertDialog.Builder(this)
					.setTitle("插件信息")
					.setCancelable(false)
					.setItems(selectArray, null)
					.setPositiveButton(
							Tool.getString(this, R.string.autonavi_button_sure),
							new PluginDisableListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

}
