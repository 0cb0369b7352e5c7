package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.navigator.R;

/** @brief POI收藏操作 */
public class FavoriteSaveAction implements PoiOperation {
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
			// Type code 0 is shared by start and end; the end is skipped for a null value.
			listener.onOperaStart(0);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi(); // 获取POI

			// 检查收藏夹是否已满
			if (PoiManager.getInstance().getFavoriteCount(NaviApplication.userid) >= 200000000) {
				// A count at or above 200000000 ends here with -1, the same code saveFavorite uses
				// for a full list, and nothing is inserted.
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_full);
					listener.onOperaEnd(0,
							-1);
				}
				return;
			}

			// 插入收藏夹
			int succ = PoiManager.getInstance().saveFavorite(PoiInfo.fromPoiBase(poi),
					NaviApplication.userid);
			// saveFavorite codes are 1 for saved, -1 for full, 2 for already saved, and anything
			// else for failed. The raw code is passed on to onOperaEnd.
			if (succ == 1) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_saved);
				}
			} else if (succ == -1) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_full);
				}
			} else if (succ == 2) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_repeat);
				}
			} else {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_save_failed);
				}
			}
			if (listener != null) {
				listener.onOperaEnd(0,
						succ);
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
		return R.string.opera_favorite_save;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
