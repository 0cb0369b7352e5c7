/*
 * Asks PoiManager whether the selected POI's DSP record can be edited; when editFavorite returns
 * 1, it opens the DSP edit screen with the record in a bundle marked type 1. The raw result goes
 * to onOperaEnd, and results -1 and 2 also show their own toasts after that callback. A null union
 * or POI returns before onOperaStart, so the listener hears nothing in that case.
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
 * 启动DSP编辑界面
 */
public class DspEditAction implements PoiOperation {
	
	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return false;
	}

	@Override
	public boolean isShownInMenu() {
		return true;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getIcon(NaviPoi poi) {
		return -1;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_edit_dsp;
	}

	@Override
	public void execute(PoiUnion union) {
		if (union == null || union.getPoi() == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		
		{
			UserSafePoi dsp = poi.toDspPoi();
			if (listener != null) {
				listener.onOperaStart(8);
			}
			// Result 1 opens the editor, -1 and 2 add a toast, and any other value only reaches
			// onOperaEnd.
			int result = PoiManager.getInstance().editFavorite(dsp,
					NaviApplication.userid);
			if (result == 1) {
				Intent intent = new Intent(
						Tool.getTool().getApplicationContext(), DspEdit.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putSerializable("DSP_DATA", dsp);
				intent.putExtra("bundle", bundle);
				if (listener != null) {
					listener.doStartActivity(8, intent);
				}
			} 
			if (listener != null) {
				// Toasts are requested only after onOperaEnd has received the result.
				listener.onOperaEnd(8, result);
			}
			if (result == -1) {
				if (listener != null) {
					listener.showToast(R.string.dsp_not_suport_network);
				}

			} else if (result == 2) {
				if (listener != null) {
					listener.showToast(R.string.editCate_dsp_sync_compair);
				}
			}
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
