/*
 * Switches the current user's favorite status for a point through PoiManager.changeFavoriteStatus,
 * after converting the point with PoiInfo.fromPoiBase. A "changed" or "unchanged" toast follows,
 * and the listener gets an empty intent under type 30. onOperaEnd then receives 1 when the change
 * succeeded or 0 when it did not.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.navigator.R;

/** @brief 加入已访问或未访问 */
public class FavoriteStatusAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.route_plan_point_change_nite;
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
			listener.onOperaStart(30);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi();// 获取POI
			boolean isOk = PoiManager.getInstance().changeFavoriteStatus(PoiInfo.fromPoiBase(poi),
					NaviApplication.userid);
			// succ starts at 0, so only a true result from changeFavoriteStatus turns it into 1.
			int succ = 0;
			if (isOk) {
				succ = 1;
				if (listener != null) {
					listener.showToast(R.string.toast_favchanged);
				}
			} else {
				if (listener != null) {
					listener.showToast(R.string.toast_favunchanged);
				}
			}

			// The empty intent goes out on both outcomes, and always before onOperaEnd.
			if (listener != null) {
				Intent intent = new Intent();
				listener.doStartActivity(30,
						intent);
			}
			if (listener != null) {
				listener.onOperaEnd(30, succ);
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
	public int getLabelRes() {
		return R.string.favorite_changestatus;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
