/*
 * Responds to a tap on a history POI group in a Dsp screen's expandable list. When map data covers
 * the tapped POI, it packs every user POI into a PoiUnion that points at the tapped one, records
 * and starts a map intent showing them, and finishes the Dsp. Otherwise it shows dialog 3. Every
 * path returns true, so the list never expands the group itself.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class PoiGroupClickListener2 implements
		ExpandableListView.OnGroupClickListener {
	private Dsp owner;

	PoiGroupClickListener2(Dsp owner) {
		this.owner = owner;
	}

	public boolean onGroupClick(ExpandableListView listView, View v,
			final int groupPosition, long id) {
		// A null list or a position past its end leaves all owner state unchanged.
		if (owner.userPois == null) {
			return true;
		} else if (groupPosition >= owner.userPois.size()) {
			return true;
		}

		owner.operatorPoi = owner.userPois.get(groupPosition).toPoi();

		// Only the tapped POI's coordinate is checked; other POIs in the union may lie outside the
		// map data.
		if (PoiManager.getInstance().hasMapData(
				owner.operatorPoi.Coord)) {
			int poiNumber = owner.userPois.size();
			NaviPoi naviPois[] = new NaviPoi[poiNumber];

			for (int i = 0; i < poiNumber; i++) {
				naviPois[i] = owner.userPois.get(i).toPoi();
			}

			// 历史记录，poi_type 为0
			owner.operatorPoi = naviPois[groupPosition];
			owner.operatorPoiUnion = new PoiUnion();
			owner.operatorPoiUnion.setIndex(groupPosition);
			owner.operatorPoiUnion.setPois(naviPois);
			owner.operatorPoiUnion.setTitle(Tool.getString(
					owner, R.string.my_poi_history));

			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi_union", owner.operatorPoiUnion);
			bundle.putInt("poi_type", 0);
			bundle.putString("poi_back_name", Dsp.class
					.getName());
			intent.putExtras(bundle);
			
			//记录路由信息
			ActivityHistoryStack.getInstance().pushIntent(intent);
			owner.startActivity(intent);
			owner.finish();
			owner.finish();
		} else {
			owner.showDialog(3);
		}

		return true;
	}
}
