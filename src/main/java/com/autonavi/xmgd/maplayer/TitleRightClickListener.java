/*
 * Starts the NaviSetting screen from MapLayerManage when the right title button is clicked, with
 * no extras in the intent.
 */
package com.autonavi.xmgd.maplayer;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.navigator.NaviSetting;

/** 标题栏右侧“设置”：打开导航设置 */
class TitleRightClickListener implements View.OnClickListener {
	private final MapLayerManage manage;

	TitleRightClickListener(MapLayerManage manage) {
		this.manage = manage;
	}

	@Override
	public void onClick(View v) {
		manage.startActivity(new Intent(manage, NaviSetting.class));
	}
}
