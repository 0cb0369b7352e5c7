/*
 * Opens the data feedback screen for a selected point and passes it the point's coordinates and
 * name. execute tells the listener that operation type 32 has started, builds an explicit intent,
 * lets the listener start it, and then ends the operation with 0. The enabled flag stays true
 * because nothing here changes it.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.DataFeedback;
import com.autonavi.xmgd.navigator.R;

/** @brief 数据反馈 */
public class DataFeedbackAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.menu_icon_calibrate_day;
	}

	/**
	 * 执行操作
	 * 
	 * @param value
	 *            POI数据
	 */
	@Override
	public void execute(PoiUnion value) {
		// onOperaStart fires even when value is null, so a null value gets a start callback but no
		// matching onOperaEnd.
		if (listener != null) {
			listener.onOperaStart(32);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi();
			Intent intent = new Intent();
			intent.setClassName("com.autonavi.xmgd.navigator.tob",
					DataFeedback.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Feedback type 2, the point's x and y (sent as lon and lat) and its name (sent as the
			// address) are the only data the feedback screen receives.
			intent.putExtra("feedback_type", 2);
			intent.putExtra("feedback_lon", poi.Coord.x);
			intent.putExtra("feedback_lat", poi.Coord.y);
			intent.putExtra("feedback_address", poi.szName);
			if (listener != null) {
				listener.doStartActivity(32, intent);
			}
			if (listener != null) {
				listener.onOperaEnd(32,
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
		return R.string.opera_datafeedback;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
