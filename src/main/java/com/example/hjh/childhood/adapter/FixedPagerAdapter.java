/*
 * Pages a fixed list of prebuilt Views in a ViewPager: instantiateItem adds a view to the
 * container and destroyItem removes it. getItemPosition always returns POSITION_NONE, so a
 * notifyDataSetChanged makes the pager drop every page and add it again.
 */
package com.example.hjh.childhood.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FixedPagerAdapter extends PagerAdapter {

    private List<View> views;
    /**
     * Position of the page most recently removed by destroyItem; it stays -1 until the first
     * removal.
     */
    public int currentPosition = -1;

    public FixedPagerAdapter(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on data change
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A view can have only one parent, so destroyItem must remove a view before its position
        // is instantiated again.
        container.addView(views.get(position), android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tags the view with its own index so code holding only the view can tell which page it
        // is.
        views.get(position).setTag(position);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the right test.
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
