/*
 * Fragment pager whose page count follows the titles list. Page i is fragments[i] titled
 * titles[i], so both lists must hold the same number of entries.
 */
package com.callatro.lib.common.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    protected BasePagerAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on each data change, so all pages
     * are recreated.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Saved state is ignored, so pages are not restored from a previous instance's fragment state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
