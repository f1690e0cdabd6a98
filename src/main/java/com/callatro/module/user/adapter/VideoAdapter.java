/*
 * Lists video files with a thumbnail, name, selection marker and an info line of duration,
 * resolution and file size. The thumbnail is loaded from the file URI through ImageLoader bound to
 * the fragment. The metadata is read with MediaMetadataRetriever in an asynchronous chain, and its
 * result is applied only if the row still shows the same file. Select mode and the caller-owned
 * SparseBooleanArray decide the marker's visibility and its selected state.
 */
package com.callatro.module.user.adapter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import base.lib.common.core.image.ImageRequest;
import base.lib.common.core.image.loader.ImageLoader;
import app.camera.wakeup.DateUtil;
import app.util.file.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.user.DrawableRes2;
import com.callatro.module.user.IdRes;

import g.d_2;
import g.l.c.a_2;
import g.n.b_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private Fragment fragment;
    /**
     * Keyed by layout position; when it is null, the marker's selected state is left as it was.
     */
    private SparseBooleanArray selections;
    private boolean selectMode;

    public VideoAdapter(Fragment fragment, int layoutResId, List<File> data, SparseBooleanArray selections) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.selections = selections;
    }

    private void loadThumbnail(final File file, ImageView imageView) {
        ImageRequest request = new ImageRequest(imageView);
        request.centerCrop();
        request.error(DrawableRes2.common_null_reminder);
        request.placeholder(DrawableRes2.common_null_reminder);
        request.source(Uri.fromFile(file));
        ImageLoader.getInstance().load(fragment, request.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, final File item) {
        helper.setText(IdRes.video_name, item.getName());
        if (selectMode) {
            helper.getView(IdRes.photo_select_item).setVisibility(View.VISIBLE);
        } else {
            helper.getView(IdRes.photo_select_item).setVisibility(View.GONE);
        }
        // The file is stored as a tag so the asynchronous result can check that the view still
        // belongs to this item after recycling.
        helper.getView(IdRes.video_info).setTag(item);
        // Read duration, resolution and size off the main thread, then show them
        d_2.x(1)
                .G(g.r.a_2.c())
                .z(new g.n.d_2<Integer, MediaMetadataRetriever>() {
                    @Override
                    public MediaMetadataRetriever call(Integer integer) {
                        // A setDataSource failure is printed, and the retriever is still returned
                        // and passed on down the chain.
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                            retr.setDataSource(item.getPath());
                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        }
                        return retr;
                    }
                }).G(a_2.b())
                .R(new b_2<MediaMetadataRetriever>() {
                    @Override
                    public void call(MediaMetadataRetriever mediaMetadataRetriever) {
                        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Duration is in milliseconds and truncated to whole seconds, e.g.
                        // "125400" gives 125; a missing duration shows as 0.
                        int dur = duration != null ? Integer.parseInt(duration) / 1000 : 0;
                        StringBuilder builder = new StringBuilder();
                        // Fields are joined with two backspace characters; a missing width or
                        // height is appended as the text "null".
                        builder.append(DateUtil.formatDuration(dur))
                                .append("\b\b")
                                .append(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                .append("x")
                                .append(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                .append("\b\b")
                                .append(FileUtils.formatFileSize(FileUtils.getFileSize(item)));
                        try {
                            // Released before the tag check, so the retriever is freed even when
                            // the row has been rebound.
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reference comparison with the tag: if the holder was rebound to another
                        // file in the meantime, the stale text is dropped.
                        if (helper.getView(IdRes.video_info).getTag() == item) {
                            helper.setText(IdRes.video_info, builder.toString());
                        }
                    }
                });

        ImageView imageView = helper.getView(IdRes.video_scale_image);

        // An empty selections array clears the marker's selected state. Otherwise the
        // state is read by layout position.
        if (selections != null) {
            helper.getView(IdRes.photo_select_item).setSelected(selections.get(helper.getLayoutPosition()));
        }
        loadThumbnail(item, imageView);

    }

    /**
     * Affects only rows bound after this call; the caller must refresh the adapter for visible
     * rows to change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
