/*
 * Backs a ViewPager with a fixed list of fragments, page i showing fragments.get(i);
 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so the list's order
 * is the page order.
 */
package com.tallarel.friendAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list.
 */
public class TDViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TDViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
