/*
 * Settings-menu entry that starts the SoftUpdate activity unless an update instance already
 * reports it is updating, in which case it only shows a toast. The launch intent carries a Bundle
 * under SoftUpdate.EXTRA_BUNDLE holding the IMEI, the app version code and the system language.
 * After the launch it calls updatePageState(false) on NaviSetting, and its value and title methods
 * return fixed defaults.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.update.SoftUpdate;
import com.autonavi.xmgd.update.SoftUpdateInstance;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 检测更新项
 * 
 */
class CheckUpdateItem extends GDSystemConfigMenuItem {
	private NaviSetting naviSetting;

	CheckUpdateItem(NaviSetting naviSetting, String title) {
		super(title);
		this.naviSetting = naviSetting;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Setting_Check_Updates");
		
		// The instance may not exist yet, so null is checked first; a second launch is refused
		// while an update runs.
		if (null != SoftUpdateInstance.getInstance()
				&& true == SoftUpdateInstance.getInstance().isUpdating()) {
			Tool.getTool().showToast(R.string.updating,
					naviSetting.getApplicationContext());
			return;
		}

		// INFO: 正常的处理流程
		Intent intent = new Intent(naviSetting, SoftUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putString(SoftUpdate.EXTRA_IMEI, Tool.getTool().getImei());
		bundle.putInt(SoftUpdate.EXTRA_APK_VERSION_CODE,
				Resource.getResource(naviSetting.getApplicationContext()).mVersionCode);

		bundle.putSerializable(SoftUpdate.EXTRA_LANGUAGE,
				Tool.getSystemLanguage(naviSetting.getApplicationContext()));

		intent.putExtra(SoftUpdate.EXTRA_BUNDLE, bundle);
		naviSetting.startActivity(intent);
		naviSetting.updatePageState(false);
	}

	@Override
	public String getSecondTitle() {
		return "";
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public void setItemValue(int value) {

	}

}
