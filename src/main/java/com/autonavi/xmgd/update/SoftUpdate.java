/*
 * Activity that runs a software update check through the SoftUpdateInstance singleton and shows
 * the outcome as numbered dialogs. onCreate makes sure the singleton exists, reads imei, version
 * code and language from the launching intent and registers itself as a listener. On a first run
 * it either shows a stored result or starts a check behind progress dialog 5. The onUpdate
 * callbacks remove dialog 5 and show a result or network-error dialog. onPause saves firstRun on
 * the singleton, and finish destroys the singleton unless it still reports updating.
 */
package com.autonavi.xmgd.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

/**用于显示软件升级的界面操作。<br>
 */
public final class SoftUpdate extends Activity implements UpdateListener{
	 //**第一次启动
	private boolean firstRun = true;
	// **传递过来的变量值
	public static String EXTRA_BUNDLE = "bundle";
	/**
	 * Keys read from the bundle stored under EXTRA_BUNDLE in the launching intent.
	 */
	public static  String EXTRA_IMEI = "mImei";
	public static String EXTRA_APK_VERSION_CODE = "mApkVersionCode";
	public static String EXTRA_LANGUAGE = "mLanguage";
	// **传递过来的变量值
	private String imei = "";
	/**
	 * These defaults stay in place when the intent carries no bundle; all three are passed to
	 * checkUpdate.
	 */
	private int apkVersionCode = 0;
	private GLanguage language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;

	//**更新的结果信息
	UpdateInfo updateInfo ; 
	
	
    //**彈出顯示軟件升級的模塊
	private void showUpdateDialog()
	{
		// A respCode other than "0000" shows failure dialog 6 with respDesc, and update 0 shows
		// dialog 1. Otherwise dialog 8 is shown when updateInfo.apkVersion equals the singleton's
		// getApkVersionCode, else prompt 2. Example: respCode "0000", update 1, apkVersion 120 and
		// a current 120 give dialog 8.
		if(!updateInfo.respCode.equalsIgnoreCase("0000"))
		{// 服务器返回状态非0000
			showDialog(6);
		}
		else
		{
			if(updateInfo.update == 0)
			{// 无新版本
				showDialog(1);
			}
			else
			{
				// 有新版本 判断是否需要显示更新对话框
				int curApkVersionCode = SoftUpdateInstance
				.getInstance().getApkVersionCode();
		        if(curApkVersionCode == updateInfo.apkVersion)
		        {
					showDialog(8);
		        }
		        else
		        {
					showDialog(2);
		        }
			}
		}
	}
	
    /**
     * 提示开始下载并退出<br>
     *
     */
	final void exitWithToast()
	{
		// Shows the already-downloading toast and starts the download on the singleton before
		// closing.
		Tool
		.getTool()
		.showToast(R.string.already_download,
				this.getApplicationContext());
		// 开始下载
		SoftUpdateInstance
		.getInstance().startDownload();
		if (updateInfo.status == 0) {
			finish();
		} else {
			finish();
		}
	}
	
	
    /**
     * 退出；exitMode为0时保存服务器上的新版本号，否则同时广播通知应用退出。<br>
     *
     */
    final void saveVersionAndExit() {
		// Branches on updateInfo.status. Status 0 stores updateInfo.apkVersion under
		// update_apk_version in the autonavi preferences, creating the shared cache if needed,
		// then closes. Any other status closes and broadcasts the exit action to the package set
		// on the intent.
		if (updateInfo.status == 0) {

			if (NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = 
					getSharedPreferences("autonavi", 0);
			}
			NaviApplication.cache_autonavi.edit()
					.putInt("update_apk_version", updateInfo.apkVersion)
					.commit();

			finish();
		} else {
			finish();

			Intent i = new Intent("com.plugin.action.exit_app");
			i.setPackage("com.autonavi.xmgd.navigator.tob");
			sendBroadcast(i);
		}

	}
    
	
	 @Override
	 public void onUpdateChecked(UpdateInfo updateInfo, int requestCode, int resultCode) {
		// removeDialog drops the managed progress dialog, not only its display, before the result
		// dialog is chosen.
		removeDialog(5);
		this.updateInfo = updateInfo;
		this.showUpdateDialog();		  
	 }
	
	@Override
	public void onUpdateError(String error, int requestCode, int resultCode) {
         // Errors and timeouts both end in network dialog 4; the text passed in is not shown.
         removeDialog(5);
		 showDialog(4);
		 
	}
	@Override
	public void onUpdateTimeout(String timeout, int requestCode, int resultCode) {
         removeDialog(5);
		 showDialog(4);		 
	}
	
	 @Override
	 public void finish()
	 {
		// 销毁单实例
		if (SoftUpdateInstance.getInstance() != null) {
			SoftUpdateInstance
					.getInstance().removeListener(this);
			if (!SoftUpdateInstance
					.getInstance().isUpdating()) {
				SoftUpdateInstance.destroy();
			}
		}
		super.finish();
	 }


     @Override
     protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// 生成
		if(SoftUpdateInstance.getInstance() == null)
		{			
			SoftUpdateInstance.getInstance(this.getApplicationContext());
		}
		SoftUpdateInstance
				.getInstance().setUpdateMode(0);		

		if(this.getIntent() != null )
		{
		    Bundle b = this.getIntent().getBundleExtra(SoftUpdate.EXTRA_BUNDLE);
		    if(b != null)
		    { 
			   imei = b.getString(EXTRA_IMEI);
			   apkVersionCode = b.getInt(EXTRA_APK_VERSION_CODE);
			   language = (GLanguage)b.getSerializable(EXTRA_LANGUAGE);
		    }
		}
		
		// isFirst comes from the bundle onPause stored on the singleton; without that bundle,
		// firstRun keeps its true default.
		Bundle b = SoftUpdateInstance
				.getInstance()
				.getExtras();
		if(b != null)
		{   // 判断是否是第一次启动这个Activity时，处理是不一样的。
			firstRun = b.getBoolean("isFirst",true);
		}		
		
		SoftUpdateInstance
		.getInstance().addListener(this);
		// ** 获得更新的信息
		this.updateInfo = SoftUpdateInstance.getInstance()
				.getUpdateInfo();
		
        // Only a first run starts work. A stored response is shown directly. Otherwise
        // connectivity is checked, and either dialog 4 shows or progress dialog 5 shows while
        // checkUpdate runs, staying up until an onUpdate callback removes it.
        if(firstRun)
        {		
			if ( SoftUpdateInstance
					.getInstance().isResponded()) 
			{
				this.showUpdateDialog();
			}
			else
			{
				ConnectivityManager cm
		           = (ConnectivityManager)
		           getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean isConnected = false;
				if (cm != null)
				{
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
			        if ( (netInfo != null) && (netInfo.isConnected()) )
					isConnected=true;
				}

				if ( !isConnected ) {
					// 网络不可用
					this.showDialog(4);
				}
				else
				{
					this.showDialog(5);
					// 请求更新信息
					SoftUpdateInstance
							.getInstance().checkUpdate(
									0, this.apkVersionCode,
									this.imei,
									this.language);
				}
			}

        }
		// Cleared after the first pass so onPause saves false and a recreated activity does not
		// start a new check.
		firstRun = false;	
     }
     
	 /**
	  * Called once per id; later shows reuse the dialog, which is why onPrepareDialog resets the
	  * text of ids 1, 2 and 6. Every dialog built here is non-cancelable, so it closes only
	  * through its buttons or removeDialog.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id)
	 {
		  CustomDialog alert = null;
		  String temp = "";
			switch (id) {
			case 2:
				// 有新版本，提示升级
				alert = new CustomDialog(this,
						0,
						new UpdateConfirmListener(this));
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.Prompt));
				alert.setTextContent(updateInfo.updateDesc);
				alert.setBtnSureText(Tool.getString(getApplicationContext(), R.string.update));			
				// Status 0 gives a plain cancel button; any other status labels it as exiting the
				// app. Dialogs 7 and 8 follow the same rule.
				if (updateInfo.status == 0) {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));	
				}
				else {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_app));	
				}
				alert.setCancelable(false);
				break;
				
			case 7:
				alert = new CustomDialog(this,
						0,
						new UpdateNoticeListener(this));
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.Prompt));
				
				// mapMatchDesc is used when non-empty, with updateDesc as the fallback.
				if( updateInfo.mapMatchDesc!=null && updateInfo.mapMatchDesc.length() > 0){
					alert.setTextContent(updateInfo.mapMatchDesc);
				} else {
					alert.setTextContent(updateInfo.updateDesc);
				}
				alert.setBtnSureText(Tool.getString(getApplicationContext(), R.string.update));				
				if (updateInfo.status == 0) {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));	
				}
				else {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_app));	
				}
				alert.setCancelable(false);
				break;			
			case 1:
				// 无新版本
				alert = new CustomDialog(this,
						0,
						new FinishDialogListener(this));				    
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.Prompt));
				alert.setCancelable(false);
				alert.setButtonVisibility(true);
				alert.setSignBtnDouble(false);
				alert.setTextContent(updateInfo.updateDesc);
				alert.setBtnMidText(Tool.getString(getApplicationContext(), R.string.sure));
				break;
			case 6:
				// 检测失败
				alert = new CustomDialog(this,
						0,
						new UpdateFailedListener(this));				
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.title_update));
				alert.setCancelable(false);
				alert.setButtonVisibility(true);
				alert.setSignBtnDouble(false);
				alert.setTextContent(updateInfo.respDesc);
				
				alert.setBtnMidText(Tool.getString(getApplicationContext(), R.string.sure));	
				break;
			// Progress dialog with no title, buttons or listener; the onUpdate callbacks close it
			// with removeDialog(5).
			case 5:
				// 请求中的进度框
				alert = new CustomDialog(this,
						2,
						null);
				alert.setTitleVisibility(false);
				alert.setButtonVisibility(false);
				alert.setProgressBarContent(Tool.getString(
						getApplicationContext(),
						R.string.http_request_isworking_content));
				alert.setCancelable(false);
				break;
			case 4:
				// 网络不可用、超时或者检测出错
				alert = new CustomDialog(this,
						0,
						new NetworkErrorListener(this));				
				alert
						.setTitleName(Tool.getString(getApplicationContext(),
								R.string.title_update));
				alert.setCancelable(false);
				alert.setButtonVisibility(true);
				alert.setSignBtnDouble(false);
				temp = Tool.getString(getApplicationContext(),
						R.string.http_network_fail_content);
				alert.setTextContent(temp);
				alert.setBtnMidText(Tool.getString(getApplicationContext(), R.string.sure));
				break;
			case 3:
				alert = new CustomDialog(this,
						0,
						new ExitConfirmListener(this));				
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.title_update));
				alert.setTextContent(Tool.getString(getApplicationContext(), R.string.update_confirm_exit_app));
				alert.setBtnSureText(Tool.getString(getApplicationContext(), R.string.sure));
				alert.setBtnCancelText(Tool.getString(getApplicationContext(), 2131165887));
				alert.setCancelable(false);
				break;
			case 8:
				// 新版本已可下载
				alert = new CustomDialog(this,
						0,
						new UpdateDialogListener(this));			
				alert.setTitleName(Tool.getString(getApplicationContext(), R.string.title_update));
				alert.setTextContent(getString(R.string.already_have_new_version_for_download,SoftUpdateInstance
						.getInstance().getApkVersionName()));
				alert.setBtnSureText(Tool.getString(getApplicationContext(), R.string.start_download));
			
				if (updateInfo.status == 0) {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));	
				}
				else {
					alert.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_app));	
				}
				alert.setCancelable(false);
				break;	
			default:
				alert  =  null;
			}
			return alert;	
	 }
	 
	 @Override
	 protected void onPause()
	 {
		  // The singleton outlives this activity instance, so after recreation onCreate reads
		  // isFirst as false.
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isFirst", firstRun);
		  if(SoftUpdateInstance.getInstance() != null)
		  {
		     SoftUpdateInstance
		  		.getInstance()
		          .setExtras(bundle);
		  }
		 super.onPause();
	 }

	 @Override
	 protected void onDestroy()
	 {
		  // Only unregisters; destroying the singleton is left to finish.
		  if(SoftUpdateInstance.getInstance() != null)
		  {
		     SoftUpdateInstance
		  		.getInstance().removeListener(this);
		  }
		 super.onDestroy();
	 }
	 

	 
	 @Override
	 protected void onPrepareDialog(int id,Dialog dialog)
	 {
		// Dialogs 1, 2 and 6 are cached after creation while updateInfo can be replaced by a later
		// check, so their text is refreshed on each show. Dialogs 7 and 8 keep the text they were
		// built with.
		switch (id) {
		case 1:
		case 2:
			((CustomDialog)(dialog)).setTextContent(updateInfo.updateDesc);
			break;
		case 6:
			// 检测失败
			((CustomDialog)(dialog)).setTextContent(updateInfo.respDesc);
			break;
		default:;
		}
		super.onPrepareDialog(id, dialog);
	 }	 

}
