/*
 * Handles a click on the home entry of the profile page, in the same way as the company listener
 * but using findFavorite and type 0. A found favorite with map data at its coordinate is shown on
 * the map page of the given package. A favorite without map data raises dialog 3. No favorite
 * opens SetUserPoi, seeded with the admin code of the map center, so the user can pick one.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class ProfileHomeListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileHomeListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_home");

		// The lookup result is stored in the activity's selectedPoi field rather than a local, so
		// it outlives this click.
		activity.selectedPoi = PoiManager.getInstance().findFavorite(
				NaviApplication.userid);

		if (activity.selectedPoi != null) {
			if (PoiManager.getInstance().hasMapData(
					activity.selectedPoi.Coord)) {

				PoiUnion union = new PoiUnion();
				union.setIndex(0);			
				union.setPois(new NaviPoi[] {activity.selectedPoi});
				union.setTitle(Tool.getString(activity, R.string.profile_home));
				
				Intent next = new Intent();
				next.setPackage("com.autonavi.xmgd.navigator.tob");
				next.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
				
				Bundle b = new Bundle();
				b.putSerializable("poi_union", union);
				b.putInt("poi_type", 0);
				b.putString("poi_back_name", ProfileActivity.class.getName());
				next.putExtras(b);
				activity.startActivity(next);
				
				// The intent is pushed on the history stack after it starts, and the profile
				// activity then finishes.
				ActivityHistoryStack.getInstance().pushIntent(next);
				activity.finish();
			} 
			else {
				activity.showDialog(3);
			}
		} 
		else {

			GMapCenterInfo center = NaviLogic.shareInstance().getMapCenterInfo();

			// Without a map center, the admin code sent is 0.
			int nAdCode = 0;
			if (center != null)
				nAdCode = PoiManager.getInstance().getAdminCode(center.CenterCoord);

			// 显示地点收藏的页面，
			Intent intent = new Intent(activity, SetUserPoi.class);
			Bundle data = new Bundle();
			data.putInt("type", 0);
			String currtActivityName = ProfileActivity.class.getName();
			data.putString("name", currtActivityName);
			data.putInt("admincode", nAdCode);
			intent.putExtra("bundle", data);

			PageStateManager.getInstance().setNavBundle(null);
			activity.startActivity(intent);
			
			ActivityHistoryStack.getInstance().pushAction(SetUserPoi.class.getName());
			// saveState runs after the start and the history push, just before finish.
			activity.saveState();
			
			activity.finish();
		}
	}
}
