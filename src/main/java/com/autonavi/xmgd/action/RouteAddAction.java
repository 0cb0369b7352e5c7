/*
 * Starts a route from the selected POI. It marks the shared RouteCache as type 2, copies the
 * current journey points into a new seven-slot array, puts the POI in slot 0 and stores that array
 * in the cache. It then clears the guide bundle in PageStateManager and asks the listener to open
 * NavigatorEx on item 1. The end callback reports 0 whether or not a POI was present.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.utility.Tool;

/**
 * 把POI加入路线并打开导航界面
 */

public class RouteAddAction implements PoiOperation {
	
	private OperaListener listener;
	private boolean visible = true;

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
	public int getIcon(NaviPoi poi) {
		return R.drawable.ic_menu_route_add;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_route_add;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(3);
	    }
		if (union == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		if (poi != null) {
			RouteCache.getOrCreate(Tool.getTool().getApplicationContext()).setType(2);
			
			// The journey array is read at indexes 0 through 6, so it needs at least seven
			// entries; null slots stay null in the copy.
			NaviPoi[] pois = RouteManager.getInstance().getJourneyPois();
			
			// 复制当前行程点，再把第一个换成选中的POI
			NaviPoi[] copy = new NaviPoi[7];
			
			for (int i = 0; i < 7; i++) {
				if (pois[i] != null) {
					// Points are duplicated with NaviPoi.copy, so the cached array shares no point
					// objects with RouteManager's journey.
					copy[i] = pois[i].copy();
				}
			}
			// Slot 0 holds the selected POI object itself, not a copy, replacing whatever journey
			// point was there.
			copy[0] = poi;
			
			RouteCache.getOrCreate(Tool.getTool().getApplicationContext());
			RouteCache.getOrCreate(Tool.getTool().getApplicationContext()).setRoutes(copy);
			
			Bundle bundle = new Bundle();
			int indx = 1;
			bundle.putInt("current_show_item", indx);
			Intent intent = new Intent(Tool.getTool().getApplicationContext(), NavigatorEx.class);
			intent.putExtras(bundle);
			
			if (listener != null) {
				// The guide bundle is cleared only when a listener exists, which is also the only
				// case in which the screen is opened.
				PageStateManager.getInstance().setGuideBundle(null);
				listener.doStartActivity(3, intent);
			}
		}
		if (listener != null) {
			listener.onOperaEnd(3, 0);
		}
	}

	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return visible;
	}
}
