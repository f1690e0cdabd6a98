/*
 * Serves the main screen's pages straight from the list the caller passes, kept by reference, so
 * its size sets the page count and its order the tab order.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment per bottom tab, in tab order.
 */
public class TabBarFrgmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TabBarFrgmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
