/*
 * Menu entry that takes the map centre point and runs a display-edit action on it as a one-element
 * POI list, with the guide mode's tip listener receiving the result. The popup menu is dismissed
 * whether or not a centre point exists.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.action.DspEditAction;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for adding camera
 * 
 */
class AddCameraMenuItem extends GDMenuItem {

	private MapGuideMenu menu;

	AddCameraMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Add_Camera");
		NaviPoi centerPoi = this.menu.mode.naviLogic5.getMapCenterPoi();
		if (centerPoi != null) {
			menu.mode.searchRouteRemoved = true;
			PoiOperation operation = new DspEditAction();
			operation.setListener(this.menu.mode.tipClickListener);
			PoiUnion poiUnion = new PoiUnion();
			NaviPoi[] pois = new NaviPoi[1];
			pois[0] = centerPoi;
			poiUnion.setPois(pois);
			// Index 0 selects the only POI in the array.
			poiUnion.setIndex(0);
			operation.execute(poiUnion);
		}
		this.menu.popupWindow.dismiss();
	}
}
