/*
 * Pages through a caller-supplied list of prebuilt ImageViews, adding each one to the pager
 * container and removing it by position. The views are reused rather than created, so a view must
 * have no other parent when instantiateItem adds it.
 */
package com.cn.dq.ipc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class SmartLockAdapter extends PagerAdapter {

    private ArrayList<ImageView> views;

    public SmartLockAdapter(ArrayList<ImageView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the list rather than using the passed object; both
        // refer to the same view while the list stays unchanged.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
