/*
 * Deletes a stored favorite record for the current user through PoiManager and reports the outcome
 * as operation type 19. Only a PoiRecord can be removed; any other point gets the failure toast
 * and result -1, and storage is left alone. After the start callback, every path that reaches the
 * listener gives it a toast and an end result.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.navigator.R;

/** @brief POI收藏删除操作 */
public class FavoriteDeleteAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.common_icon_delete;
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
			listener.onOperaStart(19);
		}
		if (value != null) {
			// 获取POI
			NaviPoi poi = value.getPoi();
			// A null point also fails this instanceof check, so a null from value ends with -1
			// rather than reaching removeRecord.
			if (!(poi instanceof PoiRecord)) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_remove_failed);
					listener.onOperaEnd(19,
							-1);
				}
				return;
			}
			PoiRecord poiRecord = (PoiRecord) poi;
			// The record is removed under NaviApplication.userid, the same id the other favorite
			// actions pass to PoiManager.
			boolean succ = PoiManager.getInstance().removeRecord(poiRecord,
					NaviApplication.userid);
			// Reports 1 on success and 0 when removeRecord fails; the toasts reuse the favorite
			// removal texts.
			if (succ) {
				if (listener != null) {
					listener.showToast(R.string.toast_favorite_remove); // toast提示
					listener.onOperaEnd(19,
							1);
				}
			} else if (listener != null) {
				listener.showToast(R.string.toast_favorite_remove_failed); // toast提示
				listener.onOperaEnd(19,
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
		return false;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getLabelRes() {
		return R.string.favorite_delete;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
