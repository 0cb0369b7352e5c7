/*
 * Dispatches taps on the four main menu rows of NavigatorEx. Rows 0 and 1 (logged as going home
 * and to the company) navigate to a stored favorite. Row 2 opens Favorite, and row 3 starts point
 * selection on the map. When rows 0 or 1 find no stored entry, SetUserPoi is started with the
 * admin code of the map center. Each branch that starts an activity restricts it to the tob
 * package, records it on ActivityHistoryStack and finishes NavigatorEx.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	private NavigatorEx navigator;
	
	MainMenuItemClickListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Tool.LOG)
			Tool.LOG_D("autonavi.chz", "position = " + position);
		if (position == 0) {
			ThirdPartyStastics.onEvent("Navi_Go_Home");
			PoiInfo info = PoiManager.getInstance().findFavorite(
					NaviApplication.userid);
			// With no stored favorite, the admin code falls back to 0 when the engine has no map
			// center. SetUserPoi then gets type 0 and this class name in the bundle.
			if (info == null) {
				GMapCenterInfo centerInfo = NaviLogic.shareInstance()
						.getMapCenterInfo();
				int code = 0;
				if (centerInfo != null) {
					code = PoiManager.getInstance()
							.getAdminCode(centerInfo.CenterCoord);
				} else {
					code = 0;
				}

				Intent intent = new Intent(navigator,
						SetUserPoi.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putString("name",
						NavigatorEx.class.getName());
				bundle.putInt("admincode", code);
				intent.putExtra("bundle", bundle);
				// The nav bundle is cleared before leaving, and the SetUserPoi entry is pushed
				// only after startActivity.
				PageStateManager.getInstance().setNavBundle(null);
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				navigator.startActivity(intent);
				ActivityHistoryStack.getInstance().pushAction(
						SetUserPoi.class.getName());
				// saveState is called before finish in this branch, as it is in rows 1 and 3.
				navigator.saveState();
				navigator.finish();
			} else {
				navigator.navigateToPoi(info);
			}
		} else if (position == 1) {
			ThirdPartyStastics.onEvent("Navi_Go_Company");
			// Same flow as row 0, except the favorite comes from findFavoriteTypeThree and
			// SetUserPoi receives type 1.
			PoiInfo info = PoiManager.getInstance().findFavoriteTypeThree(
					NaviApplication.userid);
			if (info == null) {
				GMapCenterInfo centerInfo = NaviLogic.shareInstance()
						.getMapCenterInfo();
				int code = 0;
				if (centerInfo != null) {
					code = PoiManager.getInstance()
							.getAdminCode(centerInfo.CenterCoord);
				} else {
					code = 0;
				}
				Intent intent = new Intent(navigator,
						SetUserPoi.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("name",
						NavigatorEx.class.getName());
				bundle.putInt("admincode", code);
				intent.putExtra("bundle", bundle);
				PageStateManager.getInstance().setNavBundle(null);
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				navigator.startActivity(intent);
				ActivityHistoryStack.getInstance().pushAction(
						SetUserPoi.class.getName());
				navigator.saveState();
				navigator.finish();
			} else {
				navigator.navigateToPoi(info);
			}

		} else if (position == 2) {
			ThirdPartyStastics.onEvent("Navi_Go_Favorites");
			// Unlike rows 0 and 1, the history entry is pushed before the activity starts, the
			// traffic bundle is cleared rather than the nav bundle, and saveState is not called.
			ActivityHistoryStack.getInstance().pushAction(Favorite.class.getName());
			PageStateManager.getInstance().setTrafficBundle(null);
			Bundle bundle = new Bundle();
			// target 2 is the only value put into the bundle that Favorite receives.
			bundle.putInt("target", 2);

			Intent intent = new Intent(navigator, Favorite.class);
			intent.putExtra("bundle", bundle);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			navigator.startActivity(intent);
			navigator.finish();
		} else if (position == 3) {
			ThirdPartyStastics.onEvent("Navi_Select_On_Map");
			navigator.saveState();
			// The route slot being edited, listDialogSelection, is stored in RouteCache before the
			// point picker opens.
			RouteCache.getInstance().setIndex(navigator.listDialogSelection);

			// The picker is reached by an implicit action limited to the tob package. sp_backName
			// carries this class name, and the whole intent is pushed on ActivityHistoryStack
			// instead of a class name.
			Intent intent = new Intent();
			intent.putExtra("sp_setdest", true);
			intent.putExtra("sp_purpose", 2);
			intent.putExtra("sp_backName", NavigatorEx.class.getName());
			intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			navigator.startActivity(intent);
			ActivityHistoryStack.getInstance().pushIntent(intent);
			navigator.finish();
		}
	}

}
