/*
 * Serves a fixed list of fragments to a ViewPager, where position n gives the n-th fragment and
 * the page count is the list's size.
 */
package com.solrinia.satoshinewsletter.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrinia.satoshinewsletter.base.BaseFragment;

import java.util.List;

/**
 * Pages of the main screen, one fragment each.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;

    public MainPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        // The caller's list is kept by reference and is not copied.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
