/*
 * Removes the selected POI's record from the DSP favourites for the current user. The outcome is
 * reported as a toast plus an end callback: result 1 on success, 0 on failure. A missing union or
 * POI counts as a failed delete, so every path after the start callback ends with onOperaEnd when
 * a listener is set.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;

/*
 * 删除dsp收藏夹中的记录
 * */

public class DspDeleteAction implements PoiOperation {
	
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
		return R.string.menu_delete_dsp;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(20);
		}
		if (union == null || union.getPoi() == null) {
			if (listener != null) {
				listener.showToast(R.string.deletefail);
				listener.onOperaEnd(20, 0);
			}
			return;
		}
		// 在dsp收藏夹中进行记录的删除
		UserSafePoi dspinfo = union.getPoi().toDspPoi();

		// The record is freshly built by toDspPoi, so removeSafePoi sees only the fields it
		// copies: name, coordinate, admin code, region names, address and remark.
		boolean deletedsp = PoiManager.getInstance().removeSafePoi(dspinfo,
				NaviApplication.userid);
		if (deletedsp) {
			if (listener != null) {
				listener.showToast(R.string.deletesuccess);
				listener.onOperaEnd(20, 1);
			}
		} else {
			if (listener != null) {
				listener.showToast(R.string.deletefail);
				listener.onOperaEnd(20, 0);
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
