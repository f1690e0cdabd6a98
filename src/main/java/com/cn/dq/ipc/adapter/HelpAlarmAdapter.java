/*
 * Pages through help images in a pager. Each page is a zoomable PhotoView created from a drawable
 * resource id and removed when the pager discards it. Because each page object is its own view,
 * isViewFromObject is an identity check.
 */
package com.cn.dq.ipc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

public class HelpAlarmAdapter extends PagerAdapter {

    private ArrayList<Integer> imageResIds;

    /**
     * The context argument is not stored; instantiateItem takes it from the container instead.
     */
    public HelpAlarmAdapter(Context context, ArrayList<Integer> imageResIds) {
        this.imageResIds = imageResIds;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        PhotoView photoView = new PhotoView(context);
        photoView.setImageResource(imageResIds.get(position));
        // -1 is MATCH_PARENT for both width and height, so each image fills the page.
        container.addView(photoView, -1, -1);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
