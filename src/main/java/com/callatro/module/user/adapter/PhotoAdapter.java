/*
 * Grid adapter for photos that mixes header rows (type 1) and photo rows (type 2); each PhotoInfo
 * supplies its own item type to the base multi-item adapter. Photo rows load their file through
 * ImageLoader bound to the fragment. They show a selection marker only in select mode, with its
 * selected state read from a caller-owned SparseBooleanArray by layout position. Header rows get
 * no binding beyond inflating their layout.
 */
package com.callatro.module.user.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import base.lib.common.core.image.ImageRequest;
import base.lib.common.core.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.user.DrawableRes2;
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.photo.PhotoInfo;

import java.util.List;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoInfo, BaseViewHolder> {

    /**
     * Keyed by layout position, which counts header rows, so the owner must index selections the
     * same way.
     */
    private SparseBooleanArray selections;
    private boolean selectMode;
    Fragment fragment;

    public PhotoAdapter(Fragment fragment, List<PhotoInfo> photoInfoList, SparseBooleanArray selections) {
        super(photoInfoList);
        this.fragment = fragment;
        this.selections = selections;
        // 1: header row, 2: photo row
        addItemType(1, LayoutIds.user_layout_adapter_header);
        addItemType(2, LayoutIds.user_photo_item);
    }

    /**
     * A pending or failed load both show the common empty-reminder drawable, and the request is
     * bound to the fragment.
     */
    private void bindImage(PhotoInfo dataSource, ImageView imageView) {
        ImageRequest request = new ImageRequest(imageView);
        request.centerCrop();
        request.error(DrawableRes2.common_null_reminder);
        request.placeholder(DrawableRes2.common_null_reminder);
        request.source(dataSource.getFile());
        ImageLoader.getInstance().load(fragment, request.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        switch (helper.getItemViewType()) {
            case 2:
                helper.getView(IdRes.photo_select_item).setVisibility(selectMode ? View.VISIBLE : View.GONE);
                bindImage(item, (ImageView) helper.getView(IdRes.photo_item_image));
                int position = helper.getLayoutPosition();

                boolean isChecked = selections.get(position);
                helper.getView(IdRes.photo_select_item).setSelected(isChecked);
                break;
        }
    }

    /**
     * True for header rows (type 1), so callers can tell them apart from photos by position.
     */
    public boolean isHeaderItem(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * Affects only rows bound after this call; the caller must refresh the adapter for visible
     * rows to change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
