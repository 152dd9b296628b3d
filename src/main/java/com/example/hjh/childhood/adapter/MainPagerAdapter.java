/*
 * Serves the fragments of a fixed list to a ViewPager by position. FragmentPagerAdapter keeps the
 * fragments it has created in its FragmentManager.
 */
package com.example.hjh.childhood.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of MainActivity, one fragment per page in list order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This is called only when no fragment is kept for this position yet, so later changes to
        // the list do not replace pages that already exist.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
