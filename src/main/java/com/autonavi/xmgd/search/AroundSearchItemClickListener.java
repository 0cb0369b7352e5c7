/*
 * When a category in the around-search list is tapped, the listener stores the edit box's keyword,
 * with newlines removed and passed through Tool.filterText, plus a copy of the tapped category. It
 * then saves state, opens the result screen and reports statistics.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.MapLayerInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class AroundSearchItemClickListener implements
		AdapterView.OnItemClickListener {

	private AroundSearch activity;

	AroundSearchItemClickListener(AroundSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The keyword and category are set before saveState and goToResult so that both calls see
		// the new values.
		activity.mKeyWord = activity.edit.getText().toString().replaceAll("\n", "");
		activity.mKeyWord = Tool.filterText(activity.mKeyWord);
		activity.mAroundClass = ((MapLayerInfo) activity.categories.get(position)).copy();
		activity.saveState();
		activity.goToResult();
		ThirdPartyStastics.aroundSearchTypeStatistics(activity.mAroundClass.order);
		ThirdPartyStastics.onEvent("Set_Destination_Nearby");
	}

}
