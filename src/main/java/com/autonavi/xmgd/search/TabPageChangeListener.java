/*
 * Reacts to a new page in SearchResultEx's view pager. It records the page as currentItem and, for
 * that page, starts a search with the current keyword and sort type unless isCrossSearch or
 * isDestSearch is already set. It then refreshes the tab colours and the right button.
 */
package com.autonavi.xmgd.search;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private SearchResultEx activity;

	TabPageChangeListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixel) {
	}

	@Override
	public void onPageSelected(int position) {
		// currentItem is set first because the checks below and the dialog listeners use it to
		// pick the tab.
		activity.currentItem = position;
		if (activity.currentItem == 1 && !activity.isCrossSearch) {
			activity.crossFragment.search(activity.keyWord, activity.sortType);
		} else if (activity.currentItem == 0 && !activity.isDestSearch) {
			activity.destFragment.startSearch(activity.keyWord, activity.sortType);
		}
		activity.updateTabColors(activity.currentItem);
		activity.updateRightButton();
	}

}
