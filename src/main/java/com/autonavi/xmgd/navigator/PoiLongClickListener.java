/*
 * Prepares the long-pressed history POI for the confirm dialog. It converts all user POIs to
 * NaviPoi, stores the pressed one and a PoiUnion indexed at it on the owner Dsp, then shows dialog
 * 2, whose middle button searches with that union.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class PoiLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	private Dsp owner;
	
	PoiLongClickListener(Dsp owner) {
		this.owner = owner;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// Returning true even when nothing is selected keeps the long press consumed.
		if (owner.userPois == null) {
			return true;
		} else if (position >= owner.userPois.size()) {
			return true;
		}

		int poiNumber = owner.userPois.size();
		NaviPoi naviPois[] = new NaviPoi[poiNumber];

		for (int i = 0; i < poiNumber; i++) {
			naviPois[i] = owner.userPois.get(i).toPoi();
		}

		owner.operatorPoi = naviPois[position];
		owner.operatorPoiUnion = new PoiUnion();
		owner.operatorPoiUnion.setIndex(position);
		owner.operatorPoiUnion.setPois(naviPois);
		owner.operatorPoiUnion.setTitle(Tool.getString(owner,
				R.string.my_poi_history));
		owner.showDialog(2);

		return true;
	}
}
