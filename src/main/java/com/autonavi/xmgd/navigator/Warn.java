/*
 * Shows the start-up statement screen and routes the launch on to the next activity. onCreate may
 * first show settings dialog 3, keeping its shown state across recreation; otherwise it calls
 * routeAfterSetup. routeAfterSetup refreshes stored flags when the app version changes and resumes
 * guidance after an abnormal exit. Otherwise it shows the statement, or skips it when the user
 * chose to ignore it. Agreeing stores that choice and moves on to the guide, the directory
 * selector or the logo screen; quitting clears the choice and closes. An exit broadcast closes the
 * screen while it is showing.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.splash.SplashManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.MySystemProperties;
import com.autonavi.xmgd.utility.Tool;

/**
 * 声明界面
 */
public class Warn extends BaseActivity implements View.OnClickListener {
	// 关键元素
	private CheckBox ignoreWarnBox;
	private Button agreeButton;
	private Button exitButton;

	// 次要元素
	private TextView termsLink;
	private TextView titleText;

	// 消息处理变量
	private ExitBroadCastReceiver exitReceiver;
	/**
	 * Set by the first agree or quit click, so later taps on either button do nothing.
	 */
	private boolean handled = false;

	/**
	 * Only broadcasters holding the given permission can deliver the exit action. This is called
	 * only on the path that shows the statement, so exitReceiver stays null otherwise and
	 * onDestroy skips unregistering.
	 */
	private void registerExitReceiver() {
		exitReceiver = new ExitBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.plugin.action.exit_app");
		registerReceiver(exitReceiver, intentFilter, "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// The title is drawn with fake bold, and the terms text is underlined through HTML and
		// opens the service terms through OpenServiceItemListener.
		View view_title = findViewById(R.id.warn_title);
		titleText = (TextView) view_title.findViewById(R.id.warn_title_text);
		titleText.getPaint().setFakeBoldText(true); // 加粗
		ignoreWarnBox = (CheckBox) findViewById(R.id.ignore_warn_check);
		findViewById(R.id.last_check);
		agreeButton = (Button) findViewById(R.id.warn_agree);
		agreeButton.setOnClickListener(this);
		exitButton = (Button) findViewById(R.id.warn_quit);
		exitButton.setOnClickListener(this);
		termsLink = (TextView) findViewById(R.id.warn_term);
		termsLink.setText(Html.fromHtml("<u>"
				+ getResources().getString(R.string.warn_privacy) + "</u>"));
		termsLink.setOnClickListener(new OpenServiceItemListener(this));
	}

	/**
	 * 进入下个界面
	 */
	private void enterNextScreen() {
		// Picks the next screen from stored flags: DO_GUIDE (default true) leads to GDGuide, else
		// a pending directory choice leads to SelectPath_Available, else Logo. This screen then
		// finishes.
		Tool.getTool().setApplicationContext(getApplicationContext());
		// The splash address comes from the URL file, which Logo reads only later.
		ServerUrls.initUrls();
		SplashManager.getInstance(getApplicationContext()).requestSplash();
		Intent intent;
		// The preferences are loaded lazily here as well, in case nothing before this call has set
		// them.
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = this.getSharedPreferences(
					"autonavi", 0);
		}
		boolean immdial = NaviApplication.cache_autonavi.getBoolean(
				"DO_GUIDE", true);
		if (immdial) {
			intent = new Intent(this, GDGuide.class);
		} else if (Tool.shouldSelectDir(this)) {
			intent = new Intent(this, SelectPath_Available.class);
		} else {
			intent = new Intent(this, Logo.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 初始化首次运行
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.LOG_D("app70_hmi",
				"===============================================");
		Tool.LOG_D("app70_hmi",
				"==========WARN 导航启动V1.4=====================");
		Tool.LOG_D("app70_hmi",
				"===============================================");
		
	      // A launch that only brought an existing task to the front closes this new instance at
	      // once, so the start-up flow does not run twice.
	      if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
	      {
	        finish();
	        return;
	      }

		
		/* 设置标题不显示 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置布局 */
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The no-title request above has to come before setContentView, since window features
		// cannot be requested once content is set.
		this.setContentView(R.layout.warn);

		// With forced hardware UI, dialog 3 is shown once and no routing is done here. After a
		// recreation in which it was already shown, routing runs directly.
		if(MySystemProperties.isForceHardWareUIOpen()) {
			if (savedInstanceState != null) {
				this.dialogShown = savedInstanceState.getBoolean(
						SHOW_DIALOG_KEY, false);
			}
	
			if (!this.dialogShown) {
				this.showDialog(3);
				this.dialogShown = true;
			} else {
				routeAfterSetup();
			}
		} else {
			routeAfterSetup();
		}
	}
	/**
	 * Bundle key under which dialogShown survives activity recreation.
	 */
	private static String SHOW_DIALOG_KEY = "hasShowDialog";
	private boolean dialogShown = false;

	/**
	 * The push setting is read and written back with the same value. If the stored navi_version
	 * (default 1) differs from the running version, DO_GUIDE and first_play_welcome are set and
	 * ignore_warn is cleared, so a new version shows the guide and the statement again. The
	 * current version is stored in both branches.
	 */
	final void routeAfterSetup() {
		boolean pushEnable = ThirdPartyPush.isPushEnable(this.getApplicationContext());
		ThirdPartyPush.setPushEnable(this.getApplicationContext(), pushEnable);
		
		//根据版本号判断，首次启动
		String warnVersionInfo = Tool.getVersion(this);
		if(NaviApplication.cache_autonavi == null)
		{
			NaviApplication.cache_autonavi = this.getSharedPreferences("autonavi", 0);
		}
		String warnHistoryVersion = NaviApplication.cache_autonavi.getString("navi_version", "1");
		
		if (!warnVersionInfo.equals(warnHistoryVersion))
		{
			Editor editor = NaviApplication.cache_autonavi.edit();
			editor.putBoolean("DO_GUIDE", true);
			editor.commit();
			editor.putBoolean("first_play_welcome", true);
			editor.putBoolean("ignore_warn", false);
			editor.commit();
			//保存当前的apk版本号
			NaviApplication.cache_autonavi.edit().putString("navi_version", Tool.getVersion(this)).commit();
		}
		else
		{
			//保存当前的apk版本号
			NaviApplication.cache_autonavi.edit().putString("navi_version", Tool.getVersion(this)).commit();
		}
		boolean selectPathCreated = !Tool.shouldSelectDir(this);
		//非正常退出的恢复imm continue
		boolean abormalExit = !NaviApplication.cache_autonavi.getBoolean("mormal_exit", true);
		if(selectPathCreated && abormalExit)
		{
			Intent intent = new Intent(this, Logo.class);
			intent.putExtra("should_mute", true);
			intent.putExtra("imm_continue_guide", true);
			startActivity(intent);
			finish();
		} else {
			// cache_autonavi is always set before this branch, which onClick relies on when it
			// writes ignore_warn.
			if (!NaviApplication.cache_autonavi.getBoolean(
					"ignore_warn", false)) {
				// 注册退出接收器
				registerExitReceiver();

				// 初始化控件
				initViews();
			} else {
				// 进入下个界面
				enterNextScreen();
			}
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.warn_agree: {
			// 同意
			if (!handled) {
				// The checkbox state becomes ignore_warn, which routeAfterSetup reads on the next
				// launch to skip this screen.
				NaviApplication.cache_autonavi.edit().putBoolean(
						"ignore_warn",
						ignoreWarnBox.isChecked()).commit();
				enterNextScreen();
				handled = true;
			}
		}
			break;

		case R.id.warn_quit:
			// 退出
			if (!handled) {
				// Quitting always clears ignore_warn, so the statement is shown again next time.
				NaviApplication.cache_autonavi.edit().putBoolean(
						"ignore_warn", false).commit();
				handled = true;
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Activity退出广播接收器
	 */
	public class ExitBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the exit broadcast, the screen sets result code 3 before finishing.
			if (intent.getAction().equals(
					"com.plugin.action.exit_app")) {
				// 退出应用程序
				Warn.this.setResult(3);
				finish();
			}
		}
	}

	/**
	 * 当Activity销毁时，注销接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
	}

	/**
	 * BACK is swallowed, so it cannot close the statement screen.
	 */
	@Override
	public void onBackPressed() {
		// 什么都不做
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes are reported unhandled.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 2 is a non-cancelable one-button hint whose button goes to WarnFinishListener.
		// Dialog 3 asks with two buttons and reports to WarnDialogListener. Dialog 0 shows the
		// bundled terms page in a WebView.
		case 2: {
			CustomDialog pd = new CustomDialog(Warn.this,
					0,
					new WarnFinishListener(Warn.this));
			pd.setTitleName(Tool.getString(this.getApplicationContext(),
					R.string.base_dialog_hint));
			pd.setCancelable(false);
			pd.setButtonVisibility(true);
			pd.setSignBtnDouble(false);
			pd.setCancelable(false);
			pd.setTextContent(Tool.getString(this.getApplicationContext(),
					R.string.back_to_exit_hint));
			pd.setBtnMidText(Tool.getString(this.getApplicationContext(),
					R.string.autonavi_button_sure));
			dialog = pd;
		}
			break;
		case 3: {
			CustomDialog dialogSoft = new CustomDialog(Warn.this,
					0,
					new WarnDialogListener(this));
			dialogSoft.setTitleName(Tool.getString(
					this.getApplicationContext(), R.string.menu_setting));
			dialogSoft.setCancelable(false);
			dialogSoft.setButtonVisibility(true);
			dialogSoft.setSignBtnDouble(true);
			dialogSoft.setCancelable(false);
			dialogSoft.setTextContent(Tool.getString(
					this.getApplicationContext(), R.string.set_soft_auto));
			dialogSoft.setBtnSureText(Tool.getString(
					this.getApplicationContext(),
					R.string.setting_voice_set_hws_key));
			dialogSoft.setBtnCancelText(Tool.getString(
					this.getApplicationContext(),
					R.string.setting_voice_set_asr_key));
			dialog = dialogSoft;
		}
			break;
		case 0: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View view = factory.inflate(R.layout.license, null);

			WebView wv = (WebView) view.findViewById(R.id.license);
			wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			wv.setScrollbarFadingEnabled(true);
			int c = getResources().getColor(R.color.background_miss);
			wv.setBackgroundColor(c);

			WebChromeClient webChromeClient = new WarnWebChromeClient(this);
			wv.setWebChromeClient(webChromeClient);

			wv.loadUrl("file:///android_asset/termOfService.html");

			CustomDialog customDialog = new CustomDialog(Warn.this,
					3, null);
			customDialog.setTitle(R.string.warn_service);
			customDialog.setPushCustomView(view);
			dialog = customDialog;
		}
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every display, so dialog 0 gets the full-window size each time it is shown,
		// not only when it is built.
		if (id == 0) {
			// 铺满窗口
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.FILL_PARENT;
			dialog.getWindow().setAttributes(params);
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves whether dialog 3 was already shown, so onCreate does not show it again after
		// recreation.
		if (outState != null) {
			outState.putBoolean(SHOW_DIALOG_KEY, this.dialogShown);
		}
		super.onSaveInstanceState(outState);
	}

	final boolean openDeveloperSettings() {
		boolean startSucc = false;
		// Returns true only when the development-settings screen started. Without a handler for
		// that action, a toast is shown and false is returned.
		Intent devSettings = new Intent(
				android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		try {
			startActivity(devSettings);
			startSucc = true;
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "无法进入开发者模式", Toast.LENGTH_LONG).show();
		}
		return startSucc;
	}
}
