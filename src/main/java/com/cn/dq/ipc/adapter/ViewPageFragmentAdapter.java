/*
 * Joins a ViewPager to a PagerSlidingTabStrip. The constructor installs this adapter on the pager
 * and links the strip to it. Each addTab inflates a tab view, appends the page info and notifies
 * the pager. Fragments are created lazily from each page's class and arguments and cached by tag,
 * so a tag maps to one fragment instance for the adapter's lifetime.
 */
package com.cn.dq.ipc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.support.v4.util.ArrayMap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.ViewPageInfo;
import com.cn.dq.ipc.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    protected PagerSlidingTabStrip tabStrip;
    /**
     * Public and mutable. Its order is the page order, and getCount, getItem and getPageTitle all
     * index into it.
     */
    public ArrayList<ViewPageInfo> pageInfos = new ArrayList<>();
    private final ViewPager viewPager;
    private final Context context;
    private int tabLayoutRes;
    /**
     * Keyed by page tag, so two pages added with the same tag share the first fragment that was
     * created.
     */
    private Map<String, Fragment> fragmentCache = new ArrayMap<>();

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager, int tabLayoutRes) {
        super(fm);
        this.context = viewPager.getContext();
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        // The adapter is installed while pageInfos is still empty, so the pager starts with zero
        // pages until addTab runs.
        this.viewPager.setAdapter(this);
        this.tabStrip.setViewPager(this.viewPager);
        this.tabLayoutRes = tabLayoutRes;
    }

    private void addTab(ViewPageInfo info) {
        if (info == null) {
            return;
        }
        // Inflated with no parent; the tab strip adds it. The layout must contain R.id.tab_title,
        // or setting the title below fails.
        View tabView = LayoutInflater.from(context).inflate(tabLayoutRes, null, false);
        TextView titleTV = tabView.findViewById(R.id.tab_title);
        titleTV.setText(info.title);
        // The tab view is added to the strip before the page info is added, so each tab's index
        // matches its page's index.
        tabStrip.addTab(tabView);
        pageInfos.add(info);
        // Called after the list grows, so the pager reads the new count.
        notifyDataSetChanged();
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        // Wraps the four values in a ViewPageInfo. The tag also serves as the fragment cache key.
        addTab(new ViewPageInfo(tag, title, clss, args));
    }

    @Override
    public int getCount() {
        return pageInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo tabInfo = this.pageInfos.get(position);
        Fragment fragment = fragmentCache.get(tabInfo.tag);
        if(fragment==null) {
            // Instantiated by class name with the page's Bundle as its arguments, then cached, so
            // later calls for the same tag return this instance.
            fragment = Fragment.instantiate(context, tabInfo.clss.getName(), tabInfo.args);
            fragmentCache.put(tabInfo.tag, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageInfos.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild its pages on notifyDataSetChanged()
        return POSITION_NONE;
    }
}
