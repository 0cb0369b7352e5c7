/*
 * Converts the selected POI into a safe-POI record for the current user and opens the DSP edit
 * screen with it in a bundle marked type 0. DspEditAction sends its record with type 1. The
 * listener gets the start callback, the activity intent and an end callback with result 1, all
 * under code 15.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.navigator.DspEdit;
import com.autonavi.xmgd.utility.Tool;

/**
 * 启动dsp收藏夹界面
 */
public class DspAddAction implements PoiOperation {
	
	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return false;
	}

	@Override
	public boolean isShownInMenu() {
		// Hidden from the menu, unlike the DSP delete and edit actions, though getIcon still
		// supplies a drawable.
		return false;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.ic_dispatcher;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_add_dsp;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(15);
		}
		NaviPoi poi = union.getPoi();
		
			// Conversion goes through PoiManager with the user id, not through NaviPoi.toDspPoi as
			// the edit and delete actions do.
			UserSafePoi dsp = PoiManager.getInstance().toSafePoi(poi,NaviApplication.userid);
			Intent intent = new Intent(Tool.getTool().getApplicationContext(),
					DspEdit.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putSerializable("DSP_DATA", dsp);
			// Both extras travel inside a nested bundle under the key "bundle", not as top-level
			// intent extras.
			intent.putExtra("bundle", bundle);
			if (listener != null) {
				listener.doStartActivity(15, intent);
			}
			if (listener != null) {
				listener.onOperaEnd(15, 1);
			}
	}

	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return visible;
	}
}
