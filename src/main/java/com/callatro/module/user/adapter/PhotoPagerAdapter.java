package com.callatro.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.rx.RxBus;
import base.lib.common.core.image.ImageRequest;
import base.lib.common.core.image.loader.ImageLoader;
import base.lib.common.core.image.loader.ImageManager;

import com.bumptech.glide.Priority;
import com.callatro.module.user.DrawableRes2;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * Full-screen photo pager. Each page is a zoomable PhotoView whose image source is the list item
 * itself, so T must be a source the image loader accepts.
 */
public class PhotoPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    private Context context;
    ImageManager loader;

    public PhotoPagerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        loader = ImageLoader.getInstance().getManager(this.context);
    }

    private void loadPhoto(T item, ImageView view) {
        ImageRequest request = new ImageRequest(view);
        request.placeholder(DrawableRes2.common_null_reminder);
        request.priority(Priority.HIGH);
        request.setSize(31);
        request.source(item);
        ImageLoader.getInstance().load(context, request.build());
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        // A tap anywhere on the photo posts the full-screen event with an empty string payload.
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                RxBus.getInstance().post("EVENT_STRING_$_USER_PHOTO_FULL", "");
            }
        });
        loadPhoto(items.get(position), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pending loads are cleared and the tag reset before the page view leaves the container.
        loader.clear((View) object);
        ((View)object).setTag(null);
        container.removeView((View)object);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

}
