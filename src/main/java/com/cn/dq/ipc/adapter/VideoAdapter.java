/*
 * Lists video files, showing name, thumbnail, selection marker and an info line of duration,
 * resolution and size. The info line is read on an IO thread with MediaMetadataRetriever and
 * written on the main thread only if the row still shows that file. Selection lives in a
 * caller-owned SparseBooleanArray keyed by layout position. setShowSelected toggles the marker for
 * rows bound afterwards.
 */
package com.cn.dq.ipc.adapter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * An index missing from this array reads as unselected.
     */
    private SparseBooleanArray selectVideo;

    private Fragment mFragment;

    private boolean isShowSelected;

    public VideoAdapter(Fragment mFragment, int layoutResId, List<File> data, SparseBooleanArray sparseArray) {
        super(layoutResId, data);
        this.mFragment = mFragment;
        selectVideo = sparseArray;
    }

    @Override
    protected void convert(BaseViewHolder helper, final File item) {
        helper.setText(R.id.video_name, item.getName());
        if (isShowSelected) {
            helper.getView(R.id.photo_select_item).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.photo_select_item).setVisibility(View.GONE);
        }
        // Tagging the info view with the file lets the async callback check that the row was not
        // rebound before writing.
        helper.getView(R.id.video_info).setTag(item);

        // A RuntimeException from setDataSource is only printed, and the retriever is still passed
        // on to the main-thread step.
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, MediaMetadataRetriever>() {
            @Override
            public MediaMetadataRetriever call(Integer integer) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(item.getPath());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return mmr;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MediaMetadataRetriever>() {
            @Override
            public void call(MediaMetadataRetriever mediaMetadataRetriever) {
                StringBuilder stringBuilder = new StringBuilder();
                int time = 0;
                if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null) {
                    // Duration metadata is in milliseconds, and integer division gives whole
                    // seconds: 95500 becomes 95. A missing duration stays 0.
                    time = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                }
                stringBuilder.append(DateUtil.formatTime(time));
                stringBuilder.append("\b\b");
                stringBuilder.append(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                stringBuilder.append("x");
                stringBuilder.append(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                stringBuilder.append("\b\b");
                long fileSize = FileUtils.getFileSize(item);
                stringBuilder.append(FileUtils.FormatFileSize(fileSize));
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reference comparison: the text is set only while this holder's info view still
                // carries this exact File object.
                if (helper.getView(R.id.video_info).getTag() == item) {
                    helper.setText(R.id.video_info, stringBuilder.toString());
                }
            }
        });

        final ImageView photo = helper.getView(R.id.video_scale_image);

        // An empty array clears the marker's selected state.
        if (selectVideo != null) {
            // Looked up by layout position, so the array's keys must follow the current row
            // positions.
            helper.getView(R.id.photo_select_item).setSelected(selectVideo.get(helper.getLayoutPosition()));
        }
        showImage(item, photo);
    }


    private void showImage(File item, ImageView imageView) {
        ImageLoaderBuilder options = new ImageLoaderBuilder(imageView)
                .centerCrop()
                .placeholder(R.drawable.null_reminder)
                .error(R.drawable.null_reminder)
                .model(Uri.fromFile(item));
        ImageLoaderManager.getInstance().showImage(mFragment, options.build());
    }

    public boolean isShowSelected() {
        return isShowSelected;
    }

    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }
}
