/*
 * Backs a ViewPager with the given list: position n shows the list's nth fragment, and the page
 * count is the list's size.
 */
package com.lt.wokuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so later changes to the caller's list show in getItem and getCount.
     */
    private final List<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
