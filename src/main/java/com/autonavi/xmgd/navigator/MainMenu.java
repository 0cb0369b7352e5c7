/*
 * Shows the map's main menu. On create and on restart it binds the menu rows to one click handler,
 * points the shared account logic at this activity's handler, and switches between a login row and
 * a user-info panel based on a global login flag. Clicks either start other screens (many are
 * recorded in the history stack, clear a page-state bundle, then finish this menu) or open dialogs
 * that onCreateDialog builds by numeric id. Login (request code 1) and phone binding (request code
 * 2) refresh the panel when they return. Avatar changes launch a pick or crop activity after
 * storing the target file in a static pending path, which onActivityResult decodes into the avatar
 * view.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.user.BindTelphoneActivity;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.user.MyPhotoUtils;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;

/** 地图->主菜单 */
public class MainMenu extends GDActivity implements View.OnClickListener {
	/** 第一次按返回键时只做标记，不交给父类处理 */
	private boolean backPressed = false;

	// sync
	private GDAccountLogic accountLogic;
	/**
	 * Set on the shared GDAccountLogic instance in initAccountView2, and set again when the login
	 * screen returns with request code 1.
	 */
	private Handler accountHandler = new MainMenuMessageHandler(MainMenu.this);

	int loadState;
	/**
	 * Assigned to this activity in initAccountView2 and used as the Toast context after a photo
	 * result.
	 */
	Context hostContext;

	// 头像相关修改
	private GDTitle titleView;
	private TextView logoutButton;
	private LinearLayout loginLayout;
	private LinearLayout userInfoLayout;

	private ImageView avatarView;
	private TextView usernameView;
	private TextView bindPhoneView;

	/**
	 * Static, so the path stored just before a pick or crop launch is still there when the result
	 * arrives; startPhotoActivity2 writes it and onActivityResult reads it for codes 1001 and
	 * 1002.
	 */
	private static String pendingPhotoPath;
	/**
	 * Passed as the size argument to MyPhotoUtils.addGalleryIntentExtras for both the pick intent
	 * and the crop intent.
	 */
	private int photoCropSize = 720;

	/** 初始化View */
	private void initViews() {
		// 设置View
		setContentView(R.layout.activity_mainmenu);

		// initAccountView2 reuses this title's right-hand view as the logout button, so initViews
		// must run before it.
		titleView = (GDTitle) findViewById(R.id.main_menu_title);
		titleView.setText(R.string.main_menu);

		// Rows registered by raw resource id; their clicks reach onClick, where only ids that
		// match a case have any effect.
		findViewById(2131558831).setOnClickListener(this);
		findViewById(2131558835).setOnClickListener(this);

		// 导航设置
		findViewById(R.id.navi_setting).setOnClickListener(this);

		// 同步管理
		findViewById(R.id.sync_manage).setOnClickListener(this);

		findViewById(2131558839).setOnClickListener(this);
		// Only looked up, with no listener attached, so this row gets no clicks from this
		// activity.
		findViewById(2131558843);

		// 常用地址
		findViewById(R.id.favorite_address).setOnClickListener(this);

		// 历史记录
		findViewById(R.id.history).setOnClickListener(this);

		findViewById(2131558860).setOnClickListener(this);

		// 数字导航
		findViewById(R.id.dsp_setting).setOnClickListener(this);

		findViewById(2131558868).setOnClickListener(this);
		findViewById(2131558872).setOnClickListener(this);

		// GPS信息
		findViewById(R.id.gps_info).setOnClickListener(this);

		// 关闭菜单
		findViewById(R.id.cancel_view).setOnClickListener(this);

		// 帮助
		findViewById(R.id.help).setOnClickListener(this);

		// 软件版本
		findViewById(R.id.software_version).setOnClickListener(this);

		// 退出系统
		findViewById(R.id.exit).setOnClickListener(this);

	}

	/** 初始化用户账户 */
	private void initAccountView2() {
		if (Tool.LOG)
			Tool.LOG_I("navi.MainMenu", "initAccountView()");
		hostContext = this;

		// One logic object per application; pointing its handler at accountHandler sends account
		// messages to this menu.
		accountLogic = GDAccountLogic.getInstance(this.getApplication());
		accountLogic.setHandler(accountHandler);

		// 注销
		logoutButton = (TextView) titleView.getRightView();
		logoutButton.setText(R.string.sync_logout);
		logoutButton.setOnClickListener(this);

		// 登录界面
		loginLayout = (LinearLayout) findViewById(R.id.layout_login);
		loginLayout.setOnClickListener(this);

		// 当前用户信息
		userInfoLayout = (LinearLayout) findViewById(R.id.layout_user_info);

		avatarView = (ImageView) findViewById(R.id.user_photo);
		avatarView.setOnClickListener(this);

		usernameView = (TextView) findViewById(R.id.user_name);

		bindPhoneView = (TextView) findViewById(R.id.bind_phone);
		bindPhoneView.setOnClickListener(this);
		// Must run last, because refreshLoginState uses every view field assigned above.
		refreshLoginState();
	}

	/** 打开登录界面 */
	private void openLogin() {
		// Request code 1 makes onActivityResult re-register the handler and refresh the panel
		// after a successful login.
		startActivityForResult(new Intent(MainMenu.this, GDAccount.class), 1);
	}

	/** 注销 */
	private void logout() {
		// onClick shows the logout progress dialog (id 1005) just before this call.
		accountLogic.loginOut(accountLogic.getUserid());
	}

	/** 根据账户状态重新显示界面 */
	final void refreshLoginState() {
		// Logged in: the logout button and user panel show and the login row hides. Logged out:
		// the reverse, and no avatar is loaded.
		if (GDAccount_Global.isLogin) {
			logoutButton.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);

			String userName = GDAccountLogic.getInstance(getApplication())
					.getUsername();
			usernameView.setText(userName);
			loadAvatar(accountLogic.getUsername());
		} else {
			logoutButton.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载本地头像
	 * 
	 * @param username
	 *            用户名用于拼装头像文件名
	 * */
	private void loadAvatar(String username) {
		// Path is the photo directory plus "/" plus a per-user file name; if that file is missing,
		// the built-in default drawable is shown instead.
		String tempFileName = MyPhotoUtils.NEW_PHOTO_DIR_PATH
				+ "/"
				+ MyPhotoUtils
						.getPhotoFileName(username);
		if (Tool.LOG)
			Tool.LOG_I("navi.MainMenu", "updateMyPhoto() tempfilename ="
					+ tempFileName);
		File f = new File(tempFileName);
		if (Tool.LOG)
			Tool.LOG_I("navi.MainMenu", "f.exists()=" + f.exists());
		if (f.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(tempFileName);
			avatarView.setImageBitmap(bitmap);
		} else {
			showDefaultAvatar();
		}
	}

	/** 显示默认头像 */
	private void showDefaultAvatar() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_default_logo);
		avatarView.setImageBitmap(bitmap);
	}

	/**
	 * 裁剪头像
	 * 
	 * @param srcFile
	 *            原文件
	 * @param destFile
	 *            目标文件
	 * */
	private void cropPhoto(String srcFile, String destFile) {
		// Both the input URI and the output URI point at srcFile.
		Uri photoUri = Uri.fromFile(new File(srcFile));
		Uri outputUri = Uri.fromFile(new File(srcFile));
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(photoUri, "image/*");
		MyPhotoUtils.addGalleryIntentExtras(cropIntent, outputUri,
				photoCropSize);
		// The crop also uses request code 1002, so its result decodes pendingPhotoPath, which is
		// srcFile here, into the avatar.
		startPhotoActivity2(cropIntent, 1002, srcFile);
	}

	final void exitApp() {
		// Explicit-package intent with the exit action. startActivity throws if no activity in
		// that package handles it, and the menu finishes afterwards.
		Intent i = new Intent();
		i.setPackage("com.autonavi.xmgd.navigator.tob");
		i.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		startActivity(i);
		finish(); // 退出
	}

	/**
	 * 从本地图库选取图片作为头像
	 * 
	 * @param tempName
	 *            文件名称
	 * */
	final void takePhoto(String tempName) {
		// Despite the name, this opens a gallery pick. The same path derived from tempName is both
		// the picker's output target and the pending path, so the result under code 1002 decodes
		// the file the picker was told to write.
		Intent getImageByCamera = createPickIntent(tempName);
		startPhotoActivity2(getImageByCamera, 1002,
				MyPhotoUtils.pathForNewCameraPhoto(tempName));
	}

	/** 选取本地图片创建PickIntent */
	private Intent createPickIntent(String tempName) {
		String photoPath = MyPhotoUtils.pathForNewCameraPhoto(tempName);
		Uri outputUri = Uri.fromFile(new File(photoPath));
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setType("image/*");
		MyPhotoUtils.addGalleryIntentExtras(pickIntent, outputUri,
				photoCropSize);
		return pickIntent;
	}

	/**
	 * 启动选取或裁剪图片的Activity
	 * 
	 * @param intent
	 *            用于选取或裁剪操作
	 * @param requestCode
	 *            用于区分返回结果
	 * @param path
	 *            图片文件路径
	 */
	public void startPhotoActivity2(Intent intent, int requestCode, String path) {
		if (Tool.LOG)
			Tool.LOG_I("navi.MainMenu", "startPhotoActivity() " + " requestCode="
					+ requestCode + " ,photoFile=" + path);
		// Must be stored before the launch, because the result callback reads it.
		pendingPhotoPath = path;
		startActivityForResult(intent, requestCode);
	}

	/** 退出,调用系统退出 */
	@Override
	public void finish() {
		super.finish();
	}

	/** Activity onActivityResult */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Tool.LOG)
			Tool.LOG_I("navi.MainMenu", "onActivityResult()  requestCode="
					+ requestCode + " , resultCode=" + resultCode);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 进入GDAccountLogic，先设置Handler
				accountLogic.setHandler(accountHandler);
				refreshLoginState();
				if (GDAccount_Global.isLogin) {
				}
			} else if (requestCode == 2) {

				refreshLoginState();
			} else {
				// 1001 chains into a crop that relaunches with 1002. 1002 means the photo file is
				// ready, so it is decoded into the avatar and a success toast is shown.
				if (requestCode == 1001) {
					cropPhoto(pendingPhotoPath, pendingPhotoPath);
				} else if (requestCode == 1002) {
					Toast.makeText(hostContext, R.string.photo_save_success,
							Toast.LENGTH_SHORT).show();
					Bitmap bitmap = BitmapFactory
							.decodeFile(pendingPhotoPath);
					avatarView.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 导航设置
		case R.id.navi_setting:
			startActivity(new Intent(MainMenu.this, NaviSetting.class));
			break;
		// 数字导航设置
		case R.id.dsp_setting:
			// Screens that replace the menu push their class name onto the history stack, clear
			// one PageStateManager bundle, start, and then finish this menu. The settings, version
			// and GPS screens leave the menu on the back stack.
			ActivityHistoryStack.getInstance().pushAction(
					Dsp.class.getName());
			PageStateManager.getInstance().setSettingBundle(null);
			startActivity(new Intent(MainMenu.this, Dsp.class));
			finish();
			break;
		// 常用地址
		case R.id.favorite_address: {
			ActivityHistoryStack.getInstance().pushAction(
					Favorite.class.getName());
			PageStateManager.getInstance().setTrafficBundle(null);
			Bundle bundle = new Bundle();
			// target 0 travels inside a nested bundle under the key "bundle", and History receives
			// it the same way.
			bundle.putInt("target", 0);
			Intent intent = new Intent(MainMenu.this, Favorite.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			finish();
		}
			break;
		// 历史记录
		case R.id.history: {
			ActivityHistoryStack.getInstance().pushAction(
					History.class.getName());
			PageStateManager.getInstance().setPoiBundle(null);
			Bundle bundle = new Bundle();
			bundle.putInt("target", 0);
			Intent intent = new Intent(MainMenu.this, History.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			finish();
		}
			break;
		// 同步管理
		case R.id.sync_manage:
			// When not logged in, the login screen opens instead of the sync screen.
			if (GDAccount_Global.isLogin) {
				ActivityHistoryStack.getInstance().pushAction(
						SyncManage.class.getName());
				PageStateManager.getInstance().setCarBundle(null);
				startActivity(new Intent(MainMenu.this, SyncManage.class));
				finish();
			} else {
				openLogin();
			}
			break;
		// 帮助
		case R.id.help:
			// Dialog ids match cases in onCreateDialog: 0 help, 2 exit confirmation, 1005 logout
			// progress, 1008 photo menu.
			showDialog(0);
			break;
		// 软件版本
		case R.id.software_version:
			startActivity(new Intent(MainMenu.this, Version.class));
			break;
		// 退出系统
		case R.id.exit:
			showDialog(2);
			break;
		case R.id.layout_login:
			openLogin();
			break;
		case R.id.user_photo:
			showDialog(1008);
			break;
		case R.id.bind_phone:
			// Request code 2 makes onActivityResult refresh the login panel when binding succeeds.
			startActivityForResult(new Intent(MainMenu.this, BindTelphoneActivity.class), 2);
			break;
		case R.id.cancel_view: {
			finish();
		}
			break;
		// 退出登录
		case R.id.btn_logout: {
			// Shows the progress dialog first, then starts the logout.
			showDialog(1005);
			logout();
		}
			break;
			// gps信息
		case R.id.gps_info:
			Intent intent = new Intent(MainMenu.this, GPSInfo.class);
			
			Bundle bundle = new Bundle();
			// Satellite count and GPS info are added only when the location is fixed and each
			// value is non-null; otherwise GPSInfo receives an empty bundle.
			if (LocationManager2.getInstance().isLocationFixed()) {
				GSatelliteInfo satel = LocationManager2.getInstance().getSatelliteInfo();
				if (satel != null) {
					bundle.putInt("satelliteCount", satel.nNumberOfInView);
				}
				GGpsInfo gpsinfo = LocationManager2.getInstance().getGpsInfo();
				if (gpsinfo != null) {
					bundle.putSerializable("info", gpsinfo);
				}
			}
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If isNeedFinishAndReboot reports true, the menu closes before any view or account setup
		// runs.
		if (isNeedFinishAndReboot()) {
			finish();
		} else {
			// 初始化View
			initViews();
			// 初始化用户账户
			initAccountView2();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog tipsDialog = null;
		switch (id) {
		// 帮助
		case 0: {
			String[] items = getResources().getStringArray(R.array.help_type);
			// Type 1 builds a list dialog with no buttons; the help entries come from a string
			// array and the first is preselected.
			tipsDialog = new CustomDialog(MainMenu.this, 1, new MainMenuShareListener(MainMenu.this)); 
			tipsDialog.setListViewType(1);
			tipsDialog.setTitleName(Tool.getString(this, R.string.title_help));
			tipsDialog.setListViewContent(items);
			tipsDialog.setInitWhichIsChose(0);
			tipsDialog.setButtonVisibility(false);
		}
			break;
		// 退出确认
		case 2: {
			String title = Tool.getString(getApplicationContext(), R.string.main_menu_exit_title);
			String msg = Tool.getString(getApplicationContext(), R.string.main_menu_exit_msg);
			String btnSure = Tool.getString(getApplicationContext(), R.string.button_ok);
			String btnCancel = Tool.getString(getApplicationContext(), R.string.button_cancel);
			// Type 0 builds a confirmation dialog with OK and cancel texts; the listener receives
			// the button choice.
			tipsDialog = new CustomDialog(MainMenu.this, 0, new MainMenuConfirmListener(MainMenu.this)); 
			tipsDialog.setTitleName(title);
			tipsDialog.setTextContent(msg);
			tipsDialog.setBtnSureText(btnSure);
			tipsDialog.setBtnCancelText(btnCancel);
		}
			break;
		// 注销进度
		case 1005: {
			// Type 2 with no listener: only a progress message, with the title and buttons hidden.
			tipsDialog = new CustomDialog(MainMenu.this, 2, null);
			// 不可见
			tipsDialog.setTitleVisibility(false);
			tipsDialog.setButtonVisibility(false);
			tipsDialog.setProgressBarContent(getString(R.string.logout_proeress));
		}
			break;
		// 头像相关
		case 1008: {
			// The photo file name comes from the username, with an empty string used when
			// accountLogic was never set.
			String photoname = MyPhotoUtils.getPhotoFileName(accountLogic != null ? accountLogic.getUsername(): "");
			// The list holds one entry, the camera option, which the listener handles together
			// with photoname.
			String[] items = new String[1]; // 项目
			items[0] = getString(R.string.camera);
			
			tipsDialog = new CustomDialog(MainMenu.this, 1, new MainMenuItemListener(
					MainMenu.this, photoname)); 
			tipsDialog.setListViewType(1);
			tipsDialog.setTitleName(Tool.getString(this, R.string.update_photo_msg));
			tipsDialog.setListViewContent(items);
			tipsDialog.setInitWhichIsChose(0);
			// 不可见
			tipsDialog.setButtonVisibility(false);
		}
			break;
		}
		return tipsDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot()) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and only sets the flag; later presses reach the
		// superclass. Nothing in this class resets the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 标题栏返回按钮，模拟按下返回键 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == android.R.id.home) {
			// Sends a full down/up pair so the home button goes through onKeyDown like a hardware
			// back press, including the consumed first press.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(final int id, Dialog d) {
		AlertDialog alertDialog;
		switch (id) {
		case 2: {
			alertDialog = (AlertDialog) d;
			// Sets the exit message again each time dialog 2 is shown.
			alertDialog.setMessage(Tool.getString(this, R.string.main_menu_exit_msg));
			break;
		}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Views and account state are rebuilt on every restart so the login panel reflects changes
		// made in other screens.
		if (!isNeedFinishAndReboot()) {
			initViews();
			initAccountView2();
		}
	}
}
