/*
 * Saves or removes a point as a favorite depending on whether the current user already has it,
 * using operation type 23 for both. getIcon makes the same isFavorite check to choose between a
 * save icon and a delete icon, each in a day or night variant from NaviSettings. execute records a
 * statistics event for the branch it takes. It then either calls removeFavorite, or runs a
 * capacity check followed by saveFavorite, and reports the outcome to the listener with a toast
 * and an end result.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

/** @brief POI收藏或取消收藏操作 */
public class FavoriteToggleAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		// getIcon queries the store on every call, so the icon follows the current favorite state;
		// for example, a saved point in night mode gets delete_nite.
		PoiInfo poiInfo = PoiInfo.fromPoiBase(poi);
		if (!PoiManager.getInstance().isFavorite(poiInfo,
				NaviApplication.userid)) {
			return NaviSettings.getInstance().isDaytime() ? R.drawable.menu_icon_fav_day
					: R.drawable.detail_icon_enable_fav_nite;
		} else {
			return NaviSettings.getInstance().isDaytime() ? R.drawable.delete
					: R.drawable.delete_nite;
		}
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
			// Type 23 ends with 1 or 0 for a removal, or with the raw saveFavorite code for a save.
			listener.onOperaStart(23);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi(); // 获取POI

			PoiInfo poiInfo = PoiInfo.fromPoiBase(poi);
			// 已收藏则取消收藏
			if (PoiManager.getInstance().isFavorite(poiInfo,
					NaviApplication.userid)) {
				ThirdPartyStastics.onEvent("Tip_cancel_Favorites");
				// When the point is already a PoiInfo, removeFavorite gets the caller's own object
				// instead of the value that fromPoiBase built above.
				if (!(poi instanceof PoiInfo)) {
					poiInfo = PoiInfo.fromPoiBase(poi);
				} else {
					poiInfo = (PoiInfo) poi;
				}
				boolean succ = PoiManager.getInstance().removeFavorite(poiInfo,
						NaviApplication.userid); // 取消收藏
				if (succ) {
					if (listener != null) {
						listener.showToast(R.string.toast_favorite_remove); // toast提示
						listener.onOperaEnd(23,
								1);
					}
				} else if (listener != null) {
					listener.showToast(R.string.toast_favorite_remove_failed); // toast提示
					listener.onOperaEnd(23,
							0);
				}
			} else {
				ThirdPartyStastics.onEvent("Tip_Favorites");
				// 检查收藏夹是否已满
				if (PoiManager.getInstance().getFavoriteCount(NaviApplication.userid) >= 200000000) {
					if (listener != null) {
						listener.showToast(R.string.toast_favorite_full);
						listener.onOperaEnd(23,
								-1);
					}
					return;
				}
				if (Tool.getTool().getApplicationContext() != null) {
					Tool.getString(Tool.getTool().getApplicationContext(),
							R.string.home_work).equals(poi.szName);
				}
				// 插入收藏夹
				int succ = PoiManager.getInstance().saveFavorite(PoiInfo
						.fromPoiBase(poi), NaviApplication.userid);
				// Unlike the removal branch, the save runs whether or not there is a listener; the
				// listener check wraps only the reporting.
				if (listener != null) {
					// The codes follow saveFavorite: 1 for saved, -1 for full, 2 for already saved,
					// else failed. The raw code goes to onOperaEnd.
					if (succ == 1) {
						listener.showToast(R.string.toast_favorite_saved);
					} else if (succ == -1) {
						listener.showToast(R.string.toast_favorite_full);
					} else if (succ == 2) {
						listener.showToast(R.string.toast_favorite_repeat);
					} else {
						listener.showToast(R.string.toast_favorite_save_failed);
					}
					listener.onOperaEnd(23,
							succ);
				}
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
		return true;
	}

	@Override
	public int getLabelRes() {
		return R.string.opera_favorite_save;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
