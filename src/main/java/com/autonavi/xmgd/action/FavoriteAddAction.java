/*
 * Saves the selected POI to the current user's favourites through PoiManager and reports result 1
 * on the end callback when it succeeds, with a matching toast. The save itself sits inside the
 * listener check, so without a listener nothing is saved and no callbacks happen.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;

/**
 * 收藏POI
 */

public class FavoriteAddAction implements PoiOperation {

	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return true;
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
		return R.string.menu_favorite_add;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(6);
		}
		if (union == null) {
			return;
		}

		NaviPoi poi = union.getPoi();
		int ret = 0;
		if (listener != null) {
			// PoiInfo.fromPoiBase converts the NaviPoi first, and the save counts as a success
			// only when saveFavorite returns exactly 1.
			boolean info = PoiManager.getInstance().saveFavorite(
					PoiInfo.fromPoiBase(poi), NaviApplication.userid) == 1;
			if (info) {
				listener.showToast(R.string.tips_save_success);
				ret = 1;
			} else {
				listener.showToast(R.string.tips_save_fail);
			}
		}

		if (listener != null) {
			listener.onOperaEnd(6, ret);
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
