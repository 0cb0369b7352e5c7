/*
 * Opens the feedback list screen for a point and, once the intent has been handed to the listener,
 * ends type 11 with 1. Before building the intent it clears the map bundle held by
 * PageStateManager. It then sends the point under FEEDBACK_POIDATA and lets the listener start the
 * screen.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.DataFeedbackList;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

/** @brief 进入反馈列表页面 */
public class FeedbackListAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		// -1 is returned in place of a drawable id, so callers get no icon resource from this
		// action.
		return -1;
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
			listener.onOperaStart(11);
		}

		if (value != null) {
			// 获取POI
			NaviPoi poi = value.getPoi();
			// 执行逻辑
			PageStateManager.getInstance().setMapBundle(null);
			Intent intent = new Intent(Tool.getTool().getApplicationContext(),
					DataFeedbackList.class);
			// The point goes into the intent as it came from value, with no null check.
			intent.putExtra("FEEDBACK_POIDATA", poi);
			if (listener != null) {
				listener.doStartActivity(11,
						intent);
			}
			if (listener != null) {
				listener.onOperaEnd(11,
						1);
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
		return R.string.opera_feedbacklist;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
