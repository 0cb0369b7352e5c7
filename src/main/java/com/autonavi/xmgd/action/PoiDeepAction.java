/*
 * Opens the deep-info page for a point that lists an opera of type 1. execute clears the shared
 * deep data in NaviApplication, then scans the Bundle array under deep_operas in the point's
 * extras. For the first entry whose opera_type is 1, it stores the result of getPoiDeeps and
 * starts PoiDeepInfo on the context given to setContext. The listener brackets this with type 31
 * and an end result of 0 whether or not a page opened.
 */
package com.autonavi.xmgd.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.navigator.PoiDeepInfo;
import com.autonavi.xmgd.navigator.R;

/** @brief poi深度页面操作 */
public class PoiDeepAction implements PoiOperation {
	private OperaListener listener;
	private Context context;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return NaviSettings.getInstance().isDaytime() ? R.drawable.menu_icon_subs_day
				: R.drawable.menu_icon_subs_nite;
	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 *            上下文
	 */
	public void setContext(Context context) {
		this.context = context;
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
			listener.onOperaStart(31);
		}

		if (value != null) {
			// Clearing first means that a point without a matching opera leaves the deep data null
			// rather than keeping the previous point's data.
			NaviApplication.setPoiDeepData(null);
			NaviPoi poi = value.getPoi(); // 获取POI
			if (poi != null && MapLayerLogicImpl.shareInstance() != null) {
				Bundle[] operas = (Bundle[]) poi.extras
						.getParcelableArray("deep_operas");
				if (operas != null) {
					for (Bundle opera : operas) {
						int optype = opera.getInt("opera_type", -1);
						if (optype == 1) {
							NaviApplication.setPoiDeepData(MapLayerLogicImpl
									.shareInstance().getPoiDeeps(poi.tag,
											opera));
							Intent intent = new Intent(context,
									PoiDeepInfo.class);
							// The activity is started on the context directly, not through the
							// listener, so setContext must be called before execute gets here.
							context.startActivity(intent);
							break;
						}
					}
				}
			}
			if (listener != null) {
				listener.onOperaEnd(31, 0);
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
		return R.string.opera_showdetail;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

}
