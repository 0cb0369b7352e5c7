/*
 * Filters CitySelect's area list as the search box changes. An empty box restores the full list
 * kept in mAreasfilter. Otherwise the upper-cased keyword is matched against each area's name and
 * spelling, then against its sub-areas. The matches replace mAreas, and the adapter is notified.
 * The previous keyword is kept in activity.keyword, so typing more letters narrows the last result
 * instead of rescanning everything.
 */
package com.autonavi.xmgd.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;

class CitySearchTextWatcher implements TextWatcher {
	
	private CitySelect activity;

	CitySearchTextWatcher(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Tool.LOG_I("dev","afterTextChanged  = "+s.toString());
		// Clearing the box restores the full list but leaves activity.keyword unchanged. The next
		// non-empty keyword is then compared against that older value.
		if (null == s || s.length() <= 0) {
			activity.mAreas = activity.mAreasfilter;
		} else {
			 String keyword = s.toString().toUpperCase();
			 // If the keyword does not extend the last one, filtering restarts from the full
			 // list. A keyword that extends it narrows the current result, e.g. "BE" filters the
			 // matches for "B".
			 if (activity.keyword.length() >= keyword.length() || !keyword.startsWith(activity.keyword)) {
				 activity.mAreas = activity.mAreasfilter;
			 }
			 activity.keyword = keyword;
			
			List<GAdarea> filteredList = new ArrayList<GAdarea>();
			if (null != activity.mAreas) {
				int len = activity.mAreas.length;
				int subLen;
				for (int i = 0; i < len; i++) {
					// The name is upper-cased before matching, but szAdminSpell is compared as
					// stored. A spelling therefore matches only where its letters are already
					// upper case.
					if (activity.mAreas[i].szAdminName.toUpperCase().contains(keyword)
						|| activity.mAreas[i].szAdminSpell.contains(keyword)) {
						filteredList.add(activity.mAreas[i]);
					} else {
						// An area that matches is kept whole with all its sub-areas. Otherwise,
						// each matching sub-area is added as a top-level entry of its own.
						subLen = activity.mAreas[i].lNumberOfSubAdarea;
						for (int j = 1; j < subLen; j ++) {
							if (activity.mAreas[i].pSubAdarea[j].szAdminName.toUpperCase().contains(keyword)
								|| activity.mAreas[i].pSubAdarea[j].szAdminSpell.contains(keyword)) {
								// With its count at 0, the sub-area shows as a group without
								// children or arrow. CitySelectGroupClickListener can then return
								// its code directly.
								activity.mAreas[i].pSubAdarea[j].lNumberOfSubAdarea = 0;
								filteredList.add(activity.mAreas[i].pSubAdarea[j]);
							}
						}
					}
				}
				// This line is reached only when mAreas is non-null; a null list stays null.
				activity.mAreas = filteredList.toArray(new GAdarea[filteredList.size()]);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
