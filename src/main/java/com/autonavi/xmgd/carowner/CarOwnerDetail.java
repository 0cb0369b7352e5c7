/*
 * Shows the details of one car-owner plugin and lets the user download, install or update it.
 * onCreate takes the plugin item either from a bundle kept in Global_CarOwner or from the
 * launching intent. It fills the screen from that item, registers with CarOwnerManage and, unless
 * details were already fetched, requests them behind a progress dialog. The detail callbacks fill
 * in the screen or show an error dialog that closes the activity. Download callbacks refresh the
 * button. doExitSave copies the fetched state into Global_CarOwner so a recreated activity can
 * skip the request.
 */
package com.autonavi.xmgd.carowner;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;
import com.autonavi.xmgd.view.GDTitle;

public class CarOwnerDetail extends GDActivity implements
		CarOwnerManage.IAsyncTaskListener, CarOwnerManage.IGetPluginDetailListener {
	public static final String CarOwnerDetail_Bundle = "Bundle";
	public static final String CarOwnerDetail_Item = "item";

	CarOwnerPluginItem mCarOwnerPluginItem;
	private CarOwnerPluginDetail mCarOwnerPluginDetail;
	/**
	 * Set only by onGetPluginDetail or by a restored bundle; when true, onCreate reuses
	 * mCarOwnerPluginDetail instead of asking the server again.
	 */
	private boolean mIsGetDetailFinish = false;
	/**
	 * Message for the error dialog; onGetPluginDetailError sets it before showing the dialog, and
	 * it is saved and restored with the other state.
	 */
	private String mErrorStringTip = "";

	Button mPluginLoad;
	private ImageView ivPluginIcon;
	private TextView tvPluginName;
	private TextView tvPluginFrom;
	private TextView tvPluginSize;
	private TextView tvPluginVersinName;
	private TextView tvPluginDetail;
	CarOwnerManage manage;

	private final int DIALOG_DEALING = 1;
	private final int DIALOG_NETWORK_NOTCONNECT = 2;
	public static int mDisagreeResultCode = 1;
	public static int mAgreeResultCode = 2;

	/**
	 * Stores state in the Global_CarOwner singleton, not in the system bundle; onCreate prefers
	 * that bundle over the intent whenever it is non-null.
	 */
	private void doExitSave() {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("mIsGetDetailFinish", mIsGetDetailFinish);
		mBundle.putSerializable("mCarOwnerPluginItem", mCarOwnerPluginItem);
		mBundle.putSerializable("mCarOwnerPluginDetail", mCarOwnerPluginDetail);
		mBundle.putString("mErrorStringTip", mErrorStringTip);
		Global_CarOwner.getInstance().setCarOwnerDetailBundle(mBundle);
	}

	/**
	 * Fills the views from the list item alone, so the screen has content before the detail
	 * request returns.
	 */
	private void initScreen() {
		GDTitle title = (GDTitle) findViewById(R.id.vtitle);
		title.setText(R.string.Plugin_detail);

		ivPluginIcon = (ImageView) findViewById(R.id.ivPluginIcon);
		tvPluginName = (TextView) findViewById(R.id.tvPluginName);
		tvPluginFrom = (TextView) findViewById(R.id.tvPluginFrom);
		tvPluginVersinName = (TextView) findViewById(R.id.tvPluginVersinName);
		tvPluginSize = (TextView) findViewById(R.id.tvPluginSize);
		tvPluginDetail = (TextView) findViewById(R.id.tvPluginDetail);

		mPluginLoad = (Button) findViewById(R.id.mPluginLoad);// 下载按钮

		// Bytes2Bimap may give null; the layout's icon and background then stay. The background is
		// cleared only when a real icon is set.
		Bitmap iconBitmap = Tool.Bytes2Bimap(mCarOwnerPluginItem.appIcon);
		if (iconBitmap != null) {
			ivPluginIcon.setImageBitmap(iconBitmap);
			ivPluginIcon.setBackgroundDrawable(null);
		}

		// Only these three languages set the name and vendor; for any other language the views
		// keep their layout text.
		if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
			tvPluginName.setText(mCarOwnerPluginItem.title_zw);
			tvPluginFrom.setText(mCarOwnerPluginItem.vendor_zw);
		} else if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			tvPluginName.setText(mCarOwnerPluginItem.title_ft);
			tvPluginFrom.setText(mCarOwnerPluginItem.vendor_ft);
		} else if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_ENGLISH) {
			tvPluginName.setText(mCarOwnerPluginItem.title_yw);
			tvPluginFrom.setText(mCarOwnerPluginItem.vendor_yw);
		}

		tvPluginSize.setText(this.getString(R.string.Plugin_size)
				+ Tool.getFormatSize(mCarOwnerPluginItem.size));
		tvPluginVersinName.setText(getString(R.string.Versionname,
				mCarOwnerPluginItem.versionName));

		// manage is assigned in onCreate only after initScreen returns, so this call stops at its
		// null check; the real label comes from updateView or onFinish.
		updateDownloadButton();

		mPluginLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 检查网络连接
				if (!Tool.getTool().isConnectInternet(CarOwnerDetail.this)) {
					// With no connection nothing is queued and the button stays enabled, so the
					// user can tap again.
					Tool.getTool().showToast(R.string.netconn, CarOwnerDetail.this);
				} else {
					// Queues the download, then disables the button so it cannot be queued twice;
					// onFinish re-enables it through updateDownloadButton.
					manage.addTaskToDownload(mCarOwnerPluginItem);
					mPluginLoad.setEnabled(false);
					mPluginLoad
							.setText(CarOwnerDetail.this.getString(R.string.downLoading));
				}
			}
		});

	}

	/**
	 * Keys must match those written in doExitSave; a missing key yields false or null.
	 */
	private void restoreParam(Bundle mBundle) {
		mIsGetDetailFinish = mBundle.getBoolean("mIsGetDetailFinish");
		mCarOwnerPluginItem = (CarOwnerPluginItem) mBundle
				.getSerializable("mCarOwnerPluginItem");
		mCarOwnerPluginDetail = (CarOwnerPluginDetail) mBundle
				.getSerializable("mCarOwnerPluginDetail");
		mErrorStringTip = mBundle.getString("mErrorStringTip");
	}

	/**
	 * Chooses the button label and state: installed plugins show update or installed, a queued
	 * download shows downloading, and otherwise the label depends on the plugin form.
	 */
	private void updateDownloadButton() {
		if (null == manage) {
			return;
		}

		/** 插件已存在 */
		if (null != PluginManager.shareInstance().queryPluginWithPackageName(
				mCarOwnerPluginItem.serviceid)) {
			// Enabled only when Global_CarOwner reports a newer version than the installed one;
			// otherwise the button is disabled with the installed label.
			if (Global_CarOwner.isUpdatePlugin(mCarOwnerPluginItem)) {
				/** 插件已下载，更新按钮可用 */
				mPluginLoad.setText(R.string.updatePlugin);
				mPluginLoad.setEnabled(true);
			} else {
				/** 插件已下载，更新按钮不可用 */
				mPluginLoad.setText(R.string.installed);
				mPluginLoad.setEnabled(false);
			}
		} else {
			// The download queue is checked before form, so a queued plugin shows downloading
			// whatever its form.
			if (manage.isInDownloadTask(mCarOwnerPluginItem.serviceid)) {
				mPluginLoad.setEnabled(false);
				mPluginLoad.setText(this.getString(R.string.downLoading));
			} else {
				mPluginLoad.setEnabled(true);

				// Only the install form shows the install label; uninstalled, web and any other
				// form all show download.
				if (Global_CarOwner.isUnInstallPlugin(mCarOwnerPluginItem.form)) {
					/** 插件未安装，下载按钮上显示下载文字 */
					mPluginLoad.setText(R.string.download);
				} else if (Global_CarOwner.isInstallPlugin(mCarOwnerPluginItem.form)) {
					/** 安装包安装，下载按钮上显示安装文字 */
					mPluginLoad.setText(R.string.plugin_install);
				} else if (Global_CarOwner.isWebPlugin(mCarOwnerPluginItem.form)) {
					mPluginLoad.setText(R.string.download);
				} else {
					mPluginLoad.setText(R.string.download);
				}
			}
		}
	}

	/**
	 * Unlike initScreen, takes size, version and text, including the description, from the fetched
	 * detail. The icon still comes from the list item.
	 */
	private void updateView(CarOwnerPluginDetail mCarOwnerPluginDetail) {
		Bitmap iconBitmap = Tool.Bytes2Bimap(mCarOwnerPluginItem.appIcon);
		if (iconBitmap != null) {
			ivPluginIcon.setImageBitmap(iconBitmap);
		}

		tvPluginSize.setText(this.getString(R.string.Plugin_size)
				+ Tool.getFormatSize(mCarOwnerPluginDetail.size));

		tvPluginVersinName.setText(getString(R.string.Versionname,
				mCarOwnerPluginDetail.versionname));

		if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
			tvPluginName.setText(mCarOwnerPluginDetail.title_zw);
			tvPluginFrom.setText(mCarOwnerPluginDetail.vendor_zw);
			tvPluginDetail.setText(mCarOwnerPluginDetail.description_zw);
		} else if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			tvPluginName.setText(mCarOwnerPluginDetail.title_ft);
			tvPluginFrom.setText(mCarOwnerPluginDetail.vendor_ft);
			tvPluginDetail.setText(mCarOwnerPluginDetail.description_ft);
		} else if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_ENGLISH) {
			tvPluginName.setText(mCarOwnerPluginDetail.title_yw);
			tvPluginFrom.setText(mCarOwnerPluginDetail.vendor_yw);
			tvPluginDetail.setText(mCarOwnerPluginDetail.description_yw);
		}

		updateDownloadButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the app must restart, nothing below runs and no listeners are added; onDestroy
		// checks the same condition before removing them.
		if (isNeedFinishAndReboot()) {
			return;
		}

		setContentView(R.layout.carowner_plugin_detail);

		Bundle bundleTmp = Global_CarOwner.getInstance()
				.getCarOwnerDetailBundle();
		// A saved bundle wins over the intent, so state from the previous instance is restored.
		if (bundleTmp != null) {
			restoreParam(bundleTmp);
		} else {
			Bundle mBundle = getIntent().getBundleExtra(CarOwnerDetail_Bundle);
			mCarOwnerPluginItem = (CarOwnerPluginItem) mBundle
					.getSerializable(CarOwnerDetail_Item);
			if (mCarOwnerPluginItem != null) {
				// Gives a detail built from the item so mCarOwnerPluginDetail is not null before
				// the server reply arrives.
				mCarOwnerPluginDetail = mCarOwnerPluginItem
						.toCarOwnerPluginDetail();
			}
		}

		initScreen();
		manage = CarOwnerManage
				.createManager(getApplicationContext());
		// Registers for both callback kinds; onDestroy removes the same two listeners.
		manage.addGetPluginDetailListener(this);
		manage.addDownloadListener(this);

		// Either a request runs with a modal progress dialog, or the restored detail is shown at
		// once.
		if (!mIsGetDetailFinish) {
			manage.requestCarOwnerPluginDetail(mCarOwnerPluginItem);
			showDialog(DIALOG_DEALING);
		} else {
			updateView(mCarOwnerPluginDetail);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isNeedFinishAndReboot() && null != manage) {
			manage.removeGetPluginDetailListener(this);
			manage.removeDownloadListener(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DEALING:
			// Not cancelable and without buttons, so it stays until onGetPluginDetail or
			// onGetPluginDetailError dismisses it.
			CustomDialog progressDlg = new CustomDialog(this, 2, null);

			progressDlg.setTitleVisibility(false);
			progressDlg.setButtonVisibility(false);

			progressDlg.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.connectingServer));

			progressDlg.setCancelable(false);
			return progressDlg;

		case DIALOG_NETWORK_NOTCONNECT: {
			// Its single button closes the activity. With managed dialogs, onCreateDialog runs the
			// first time an id is shown, so mErrorStringTip must be set before showDialog.
			CustomDialog mDialog = new CustomDialog(this, 0,
					new ADialogListener() {
						@Override
						public void onSureClicked(List<String> list) {
							CarOwnerDetail.this.finish();
						}

						@Override
						public void onDismiss() {
						}
					});
			mDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.connect_error));

			mDialog.setCancelable(false);
			mDialog.setButtonVisibility(true);
			mDialog.setSignBtnDouble(false);
			mDialog.setTextContent(mErrorStringTip);
			mDialog.setBtnMidText(Tool.getString(getApplicationContext(),
					R.string.back));
			return mDialog;
		}
		}
		return null;
	}

	@Override
	public void onCancelled(CarOwnerPluginItem pluginItem) {
	}

	@Override
	public void onFinish(CarOwnerPluginItem pluginItem, int resultCode) {
		// Result code 1 closes the detail screen; any other code only refreshes the button for the
		// new download or install state.
		if (resultCode == 1) {
			CarOwnerDetail.this.finish();
		} else {
			updateDownloadButton();
		}
	}

	@Override
	public void onPreExecute(CarOwnerPluginItem pluginItem) {
	}

	@Override
	public void onUpdateProgress(String aid, int progress, int max) {
	}

	// 下载明细成功
	@Override
	public void onGetPluginDetail(CarOwnerPluginDetail info) {
		// The flag is set before updateView, so a save right after keeps the fetched detail and a
		// recreated activity skips the request.
		mIsGetDetailFinish = true;
		mCarOwnerPluginDetail = info;
		updateView(mCarOwnerPluginDetail);
		dismissDialog(DIALOG_DEALING);
	}

	// 下载明细失败
	@Override
	public void onGetPluginDetailError(String statusCode, String statusInfo) {
		dismissDialog(DIALOG_DEALING);

		// Default message; a null statusCode keeps it.
		mErrorStringTip = Tool.getString(getApplicationContext(),
				R.string.network_error);
		// Two codes map to the network message and one to the XML-result message. For any other
		// code the server's own text is used, or a generic message when that text is empty.
		if (null != statusCode) {
			if (statusCode.equalsIgnoreCase("8203")
					|| statusCode.equalsIgnoreCase("8202")) {
				mErrorStringTip = Tool.getString(getApplicationContext(),
						R.string.network_error);
			} else if (statusCode.equalsIgnoreCase("8201")) {
				mErrorStringTip = Tool.getString(getApplicationContext(),
						R.string.s_xml_errorresult);
			} else if (statusInfo != null && statusInfo.length() > 0) {// 服务器返回了errorinfo错误信息
				mErrorStringTip = statusInfo;
			} else {// 返回字符串为空
				mErrorStringTip = Tool.getString(getApplicationContext(),
						R.string.s_xml_usererrorresult);
			}
		}

		// The error dialog's button finishes the activity, so a failed detail request always leads
		// out of this screen.
		showDialog(DIALOG_NETWORK_NOTCONNECT);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns null, so nothing is carried over by this mechanism; state survives only through
		// the Global_CarOwner bundle.
		doExitSave();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves before the superclass call so the Global_CarOwner bundle holds current values.
		doExitSave();

		super.onSaveInstanceState(outState);
	}
}
