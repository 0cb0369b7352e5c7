/*
 * Starts a nearby search around a point. It makes the point's admin code the current area in
 * PoiManager, clears the search and route bundles in PageStateManager, and opens AroundSearch with
 * a bundle holding the point's coordinates and name. The listener gets type 1 at the start and 0
 * at the end, and statistics events are sent only when a listener is set.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.search.AroundSearch;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

/** @brief 周边检索操作 */
public class NearbySearchAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return NaviSettings.getInstance().isDaytime() ? R.drawable.menu_icon_around_day
				: R.drawable.menu_icon_around_nite;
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
			listener.onOperaStart(1);
		}

		if (value != null) {
			NaviPoi poi = value.getPoi(); // 获取POI
			// A null point returns after onOperaStart has already fired, so no onOperaEnd follows.
			if (poi == null) {
				return;
			}
			int cityId = poi.lAdminCode;
			PoiManager.getInstance().setCurAdarea(cityId);

			PageStateManager.getInstance().setSearchBundle(null);
			Intent intent = new Intent(Tool.getTool()
					.getApplicationContext(), AroundSearch.class);
			// The coordinates are stored as ints named lon and lat inside the extra called bundle,
			// not as top-level extras.
			Bundle bundle = new Bundle();
			bundle.putInt("lon", poi.Coord.x);
			bundle.putInt("lat", poi.Coord.y);
			bundle.putString("name", poi.szName);
			intent.putExtra("bundle", bundle);
			PageStateManager.getInstance().setRouteBundle(null);
			if (listener != null) {
				ThirdPartyStastics.onEvent("Tip_Nearby");
				ThirdPartyStastics.onEvent("Set_Destination_TipAround");
				listener.doStartActivity(1, intent);
			}
			if (listener != null) {
				listener.onOperaEnd(1,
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
		return R.string.opera_nearbysearch;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }

}
