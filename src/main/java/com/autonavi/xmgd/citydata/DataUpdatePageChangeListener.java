/*
 * Page change listener for the pager. Each selected page updates the button states. With the
 * binder connected, it shows the delete-all-downloads button only on page 1 when tasks exist, then
 * refreshes the update-all control.
 */
package com.autonavi.xmgd.citydata;

import android.support.v4.view.ViewPager;
import android.view.View;

class DataUpdatePageChangeListener implements ViewPager.OnPageChangeListener {
	final DataUpdate dataUpdate;
	
	DataUpdatePageChangeListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onPageSelected(int position) {
		boolean isFirstPage = position == 0;
		boolean isSecondPage = position == 1;
		boolean isThirdPage = position == 2;
		dataUpdate.updateButtonStatus( isFirstPage, isSecondPage, isThirdPage);
		
		if (dataUpdate.mBinder != null) {
			// E.g. position 1 with 0 tasks, or position 0 with 5 tasks, both hide the button;
			// INVISIBLE keeps its layout space.
			if (position == 1 && dataUpdate.mBinder.getDownloadTaskItemListSize() > 0 ) {
				dataUpdate.btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
			} else {
				dataUpdate.btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			}

			dataUpdate.refreshUpdateAll();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
