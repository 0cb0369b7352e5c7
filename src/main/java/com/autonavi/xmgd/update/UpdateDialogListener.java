/*
 * Handles the update prompt's buttons for a SoftUpdate activity: cancel runs the activity's
 * save-and-exit step, and confirm starts the APK install through the shared SoftUpdateInstance
 * before closing the screen.
 */
package com.autonavi.xmgd.update;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class UpdateDialogListener extends ADialogListener {

	private SoftUpdate updateActivity;
	
	UpdateDialogListener(SoftUpdate updateActivity)
	{
		super();
		this.updateActivity = updateActivity;
	}
	
	@Override
	public void onCancelClicked()
	{
		updateActivity.saveVersionAndExit();
	}
	
	@Override
	public void onSureClicked(List<String> strList)
	{
		SoftUpdateInstance.getInstance().installApk();
		
		// With status 0 the offered version is stored under "update_apk_version"; any other status
		// also broadcasts an exit request to the navigator package.
		if(updateActivity.updateInfo.status==0){
			if(NaviApplication.cache_autonavi==null)
				NaviApplication.cache_autonavi=updateActivity.getSharedPreferences("autonavi", 0);
			//to record version code
			NaviApplication.cache_autonavi.edit().putInt("update_apk_version", updateActivity.updateInfo.apkVersion).commit();
			updateActivity.finish();
		}else{
			updateActivity.finish();
			Intent exitIntent = new Intent("com.plugin.action.exit_app");
			exitIntent.setPackage("com.autonavi.xmgd.navigator.tob");
			updateActivity.sendBroadcast(exitIntent);
		}
		
	}
}
