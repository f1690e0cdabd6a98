/*
 * Shows photos in a list with two row types, headers and photo cells, and an optional selection
 * mark on each cell. Photo cells load their image file through ImageLoaderManager against the
 * fragment. They read their selection state from the supplied SparseBooleanArray, indexed by
 * layout position, and isShowSelected decides whether the marks are shown at all.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.PhotoInfo;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;

import java.util.List;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoInfo,BaseViewHolder> {

    Fragment mFragment;
    private SparseBooleanArray sparse;

    private boolean isShowSelected;
    public PhotoAdapter(Fragment mFragment, List<PhotoInfo> data, SparseBooleanArray sparseBooleanArray){
        super(data);
        this.mFragment=mFragment;
        this.sparse=sparseBooleanArray;
        // 1: header, 2: photo body
        addItemType(1,R.layout.layout_camera_header);
        addItemType(2, R.layout.photo_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {

        // Only photo rows are bound; header rows get nothing set here.
        switch (helper.getItemViewType()){


            case 2:
                helper.getView(R.id.photo_select_item).setVisibility(isShowSelected?View.VISIBLE:View.GONE);
                ImageView view = helper.getView(R.id.photo_item_image);
                showImage(item,view);
                int layoutPosition = helper.getLayoutPosition();
                // Unset positions read as false, so a photo stays unselected until the caller
                // marks it.
                boolean select = sparse.get(layoutPosition);
                helper.getView(R.id.photo_select_item).setSelected(select);
                break;

        }

    }


    private void showImage(PhotoInfo item, ImageView view) {

        // The same drawable serves while loading and on error, so a file that cannot load looks
        // like an empty slot.
        ImageLoaderBuilder options = new ImageLoaderBuilder(view)
                .centerCrop()
                .placeholder(R.drawable.null_reminder)
                .error(R.drawable.null_reminder)
                .model(item.getFile());
        ImageLoaderManager.getInstance().showImage(mFragment, options.build());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Tells callers whether a position holds a header row, which is type 1 as registered in the
     * constructor.
     */
    public boolean isHeader(int position){
        return getItemViewType(position)==1;
    }
    public boolean isShowSelected() {
        return isShowSelected;
    }

    public void setShowSelected(boolean showSelected) {
        // Only read while binding, so the list must be refreshed before marks appear or vanish.
        isShowSelected = showSelected;
    }


}
