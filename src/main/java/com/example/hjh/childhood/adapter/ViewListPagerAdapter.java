/*
 * Pages a list of Views in a ViewPager, and setViews can swap in a new list. After a swap,
 * getItemPosition keeps pages that are still in the new list at their new index and marks the rest
 * POSITION_NONE. The pager then destroys only the pages that left and moves the ones that stayed.
 */
package com.example.hjh.childhood.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;
    /**
     * Position of the page most recently removed by destroyItem; -1 until the first removal.
     */
    public int currentPosition = -1;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // E.g. old pages [A, B, C] and new list [C, A]: A moves to 1, C to 0, and B gets
        // POSITION_NONE and is destroyed.
        return views.contains(object) ? views.indexOf(object) : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // addView throws if the view still has a parent, so a view must be removed by destroyItem
        // before it is added again.
        container.addView(views.get(position), android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
        container.removeView((View) object);
    }

    public void setViews(List<View> views) {
        // The list is replaced by reference; notifyDataSetChanged makes the pager call
        // getItemPosition for each current page.
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
