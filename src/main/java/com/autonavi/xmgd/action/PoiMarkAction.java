/*
 * Marks a point by adding it to RouteCache, then reports to the listener under type 27 with an
 * empty intent through doStartActivity and an end result of 0. A null value gets only the start
 * callback.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.R;

/** @brief 标记点 */
public class PoiMarkAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;
	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.menu_icon_flag_day;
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
			listener.onOperaStart(27);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi();
			// The cache is updated before the listener hears anything, so it already holds the
			// point when doStartActivity runs.
			RouteCache.getInstance().addRoute(poi);

			if (listener != null) {
				Intent intent = new Intent();
				listener.doStartActivity(27, intent);
			}
			if (listener != null) {
				// The end result is always 0 here, so it carries no success information.
				listener.onOperaEnd(27,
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
		return true;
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
		return R.string.opera_mark;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
