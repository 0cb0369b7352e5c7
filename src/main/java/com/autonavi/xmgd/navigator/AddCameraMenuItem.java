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

	AddCameraMenuItem(MapGuideMenu localMapGuideMenu) {
		this.menu = localMapGuideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Add_Camera");
		// With no map-centre POI, the only effect is dismissing the popup.
		NaviPoi localNaviPoi = this.menu.mode.naviLogic5.getMapCenterPoi();
		if (localNaviPoi != null) {
			menu.mode.searchRouteRemoved = true;
			PoiOperation localPoiOperation = new DspEditAction();
			// The edit action reports back through the mode's tipClickListener.
			localPoiOperation.setListener(this.menu.mode.tipClickListener);
			PoiUnion localPoiUnion = new PoiUnion();
			// A one-element POI array with index 0 makes the action work on the map-centre point
			// alone.
			NaviPoi[] arrayOfNaviPoi = new NaviPoi[1];
			arrayOfNaviPoi[0] = localNaviPoi;
			localPoiUnion.setPois(arrayOfNaviPoi);
			localPoiUnion.setIndex(0);
			localPoiOperation.execute(localPoiUnion);
		}
		this.menu.popupWindow.dismiss();
	}
}
