/*
 * Pages through a list of prebuilt views. instantiateItem adds the view for a position to the
 * pager and returns that view as its own key, and destroyItem removes it.
 */
package com.autonavi.xmgd.controls;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter2(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View v = (View) object;
		((ViewPager) container).removeView(v);
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// all pages are rebuilt from the list.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserted at child index 0; the returned view is the key that isViewFromObject later
		// matches by identity.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
}
