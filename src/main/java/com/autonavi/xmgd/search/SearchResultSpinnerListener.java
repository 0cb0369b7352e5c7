/*
 * Reacts to a category spinner change by showing dialog 1 and setting the current around class and
 * the net category string, then starting a new search with false.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class SearchResultSpinnerListener implements AdapterView.OnItemSelectedListener {
	private SearchResultActivity activity;

	SearchResultSpinnerListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Spinners also fire onItemSelected for an unchanged selection. Comparing with
		// selectedIndex means only a real change shows the dialog and searches.
		if (activity.selectedIndex != position) {
			activity.showDialog(1);
			activity.selectedIndex = position;
			if (position == 0) {
				activity.currentAroundClass = activity.aroundClass;
				activity.netCategory = activity.aroundClass.name;
			} else {
				// Positions above 0 index the children list directly with the spinner position.
				activity.currentAroundClass = activity.aroundClass.children
						.get(position);
				// For example, parent "A" with child "B" at that position gives netCategory "A|B".
				// Position 0 uses "A" alone.
				activity.netCategory = activity.aroundClass.name + "|"
						+ activity.aroundClass.children.get(position).name;
			}
			activity.startSearch(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
