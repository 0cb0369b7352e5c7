/*
 * Pages through a fixed list of prebuilt views in a ViewPager. Each page's key object is the View
 * itself: it is added to the container when the page is instantiated and removed when it is
 * destroyed. isViewFromObject matches a page to its key by identity.
 */
package com.autonavi.xmgd.controls;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at child index 0, and the same View is returned as its key so
        // isViewFromObject can match it.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
