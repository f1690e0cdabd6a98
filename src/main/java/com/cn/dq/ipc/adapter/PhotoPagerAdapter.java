/*
 * Pages through a list of images, each page a zoomable PhotoView created on demand and loaded
 * through ImageLoaderManager with the item as its model. T can be any type that loader accepts. A
 * tap on a photo posts EVENT_PHOTO_FULL on RxBus with an empty payload. Each page is keyed by its
 * view: instantiateItem returns the view, and destroyItem clears its load, drops its tag and
 * removes it.
 */
package com.cn.dq.ipc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;

import com.bumptech.glide.Priority;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.List;

public class PhotoPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    private Context context;
    /**
     * Used in destroyItem to clear a page's image, while loadPhoto fetches the singleton again.
     */
    ImageLoaderManager loader;

    public PhotoPagerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        loader = ImageLoaderManager.getInstance();
    }

    private void loadPhoto(T item, ImageView view) {
        ImageLoaderBuilder request = new ImageLoaderBuilder(view);
        request.placeholder(R.drawable.null_reminder);
        // High priority puts this page's image ahead of normal-priority loads in Glide.
        request.priority(Priority.HIGH);
        request.model(item);
        ImageLoaderManager.getInstance().showImage(context, request.build());
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                RxBus.getInstance().post(AppConfig.EVENT_PHOTO_FULL, "");
            }
        });
        // The load starts before the view is attached to the container.
        loadPhoto(items.get(position), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the load and the tag before removal stops a pending request from writing into a
        // detached page.
        loader.clear((View) object);
        ((View)object).setTag(null);
        container.removeView((View)object);
    }


    @Override
    public int getCount() {
        // Reads the list directly, so any change to it must be followed by notifyDataSetChanged.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

}
