/*
 * Takes a point out of the current user's favorites and reports type 13, with 1 and a success
 * toast when removeFavorite returns true or 0 and a failure toast otherwise. A point that is not a
 * PoiInfo is converted and given an empty customName first. A PoiInfo is passed as it is, keeping
 * its own customName.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.navigator.R;

/** @brief POI取消收藏操作 */
public class FavoriteSaveNoNameAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.menu_icon_fav_day;
	}

	/**
	 * 执行操作
	 * 
	 * @param value
	 *            POI数据
	 */
	@Override
	public void execute(PoiUnion value) {
		if (listener != null) {
			listener.onOperaStart(13);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi(); // 获取POI

			PoiInfo poiInfo;
			// A null point fails instanceof and goes to fromPoiBase, so the outcome for null
			// depends on that method.
			if (!(poi instanceof PoiInfo)) {
				poiInfo = PoiInfo.fromPoiBase(poi);
				poiInfo.customName = "";
			} else {
				poiInfo = (PoiInfo) poi;
			}
			boolean succ = PoiManager.getInstance().removeFavorite(poiInfo,
					NaviApplication.userid);
			// The toast and the end callback both sit inside the listener check, so with no
			// listener the removal still runs but nothing is reported.
			if (succ) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_remove); // toast提示
					listener.onOperaEnd(13,
							1);
				}
			} else if (listener != null) {
				listener.showToast(R.string.toast_favorite_remove_failed); // toast提示
				listener.onOperaEnd(13,
						0);
			}
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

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
	public int getLabelRes() {
		return R.string.opera_favorite_cancel;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
