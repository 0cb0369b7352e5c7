/*
 * Pager adapter over a list of page views. Each page object is the View itself, added to the
 * container when instantiated and removed when destroyed, so isViewFromObject can match by
 * identity.
 */
package com.autonavi.xmgd.citydata;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class MyPagerAdapter extends PagerAdapter {
	final DataUpdate dataUpdate;
	
	public ArrayList<View> listViews;

	public MyPagerAdapter(DataUpdate dataUpdate, ArrayList<View> listViews) {
		this.dataUpdate = dataUpdate;
		this.listViews = listViews;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so getCount reflects the new size only
	 * when the pager next asks.
	 */
	public void setListViews(ArrayList<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The View returned here is the same object later passed to destroyItem and compared in
		// isViewFromObject.
		container.addView(listViews.get(position), 0);
		return listViews.get(position);
	}
}
