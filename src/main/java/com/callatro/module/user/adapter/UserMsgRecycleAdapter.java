/*
 * Binds user notice messages to list rows: title, content, a time given in seconds, an optional
 * picture and an optional link. The picture path is first resolved to a key through KeyFetcher,
 * and only then loaded through ImageLoader with the message's bucket. Tapping the picture opens
 * UserMessagePicActivity with the raw path and storage details. Tapping the title, content or
 * check view opens jump_link with ACTION_VIEW. Long clicks on five child views go to the base
 * adapter, and recycled rows cancel their pending image load.
 */
package com.callatro.module.user.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import b.k.a.b.a_2;

import base.lib.common.core.image.ImageRequest;
import base.lib.common.core.image.KeyFetcher;
import base.lib.common.core.image.loader.ImageLoader;
import app.camera.wakeup.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.UserMsgNoticeBean;
import com.callatro.module.user.ColorRes;
import com.callatro.module.user.DrawableRes2;
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.UserMessagePicActivity;

import java.util.List;

public class UserMsgRecycleAdapter extends BaseQuickAdapter<UserMsgNoticeBean, BaseViewHolder> {

    /**
     * Starts both kinds of intent and scopes the image loads.
     */
    private Activity activity;

    public UserMsgRecycleAdapter(Activity activity, List<UserMsgNoticeBean> msgNoticeBeanList) {
        super(LayoutIds.user_layout_user_msg_list, msgNoticeBeanList);
        this.activity = activity;
    }

    /**
     * Called only from the KeyFetcher result with the resolved key; the key and bucket are
     * configured on the request before load, with a fixed size of 31.
     */
    private void loadImage(String source, ImageView imageView, String bucket) {
        ImageRequest request = new ImageRequest(imageView);
        request.error(DrawableRes2.common_null_reminder);
        request.placeholder(DrawableRes2.common_null_reminder);
        request.setSize(31);
        ImageLoader.configureKey(true, source, request);
        ImageLoader.configureBucket(true, activity, request, imageView, bucket);
        ImageLoader.getInstance().load(activity, request.build());
    }


    @Override
    protected void convert(BaseViewHolder helper, final UserMsgNoticeBean item) {
        // Control values 22 and 21 set the same text; any other control value leaves the title and
        // detail views unchanged by this call.
        if (item.getControl() == 22) {
            helper.setText(IdRes.user_msg_content_title, item.getNotice_title());
            helper.setText(IdRes.user_msg_content_detail, item.getNotice_content());
        } else if (item.getControl() == 21) {
            helper.setText(IdRes.user_msg_content_title, item.getNotice_title());
            helper.setText(IdRes.user_msg_content_detail, item.getNotice_content());
        }
        // message_time is in seconds and is widened to long before the multiply, e.g. 1700000000
        // becomes 1700000000000 ms, which would overflow an int.
        helper.setText(IdRes.user_msg_content_time, DateUtil.formatUnix(((long) item.getMessage_time()) * 1000));
        final String pic_path = item.getPic_path();
        final String jump_link = item.getJump_link();

        a_2.h(helper.getView(IdRes.user_msg_content_image)).call(!TextUtils.isEmpty(pic_path));
        a_2.h(helper.getView(IdRes.user_msg_content_check)).call(!TextUtils.isEmpty(jump_link));

        if (!TextUtils.isEmpty(pic_path)) {
            final ImageView image = helper.getView(IdRes.user_msg_content_image);
            image.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), ColorRes.common_float_transparent));
            //图片资源
            new KeyFetcher() {
                @Override
                protected void onResult(boolean isSuccess, final String key) {
                    // isSuccess is not consulted; only a non-null key starts the load.
                    if (key != null) {
                        loadImage(key, image, item.getBucket_name());
                    }
                }
            }.fetch(pic_path, item.getBucket_name(), item.getEnd_point());
            // The extra carries the raw seconds value, not the formatted time shown in the row.
            final String finalPicTime = String.valueOf(item.getMessage_time());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserMessagePicActivity.class);
                    intent.setAction("OPEN_USER_MESSAGE_PIC");
                    // The viewer gets the unresolved pic_path with bucket_name and end_point, the
                    // same inputs KeyFetcher used here.
                    intent.putExtra("user_msg_image", pic_path);
                    intent.putExtra("picTime", finalPicTime);
                    intent.putExtra("bucket_name", item.getBucket_name());
                    intent.putExtra("end_point", item.getEnd_point());
                    activity.startActivity(intent);
                }
            });
        }

        // One listener is shared by the title, detail and check views; it does nothing when the
        // row has no link.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jump_link)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(jump_link);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        helper.getView(IdRes.user_msg_content_title).setOnClickListener(onClickListener);
        helper.getView(IdRes.user_msg_content_detail).setOnClickListener(onClickListener);
        helper.getView(IdRes.user_msg_content_check).setOnClickListener(onClickListener);
        // Registering these child views with the base adapter routes their long clicks to its
        // item-child long-click listener.
        helper.addOnLongClickListener(IdRes.user_msg_content_time);
        helper.addOnLongClickListener(IdRes.user_msg_content_image);
        helper.addOnLongClickListener(IdRes.user_msg_content_title);
        helper.addOnLongClickListener(IdRes.user_msg_content_detail);
        helper.addOnLongClickListener(IdRes.user_msg_content_check);
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any load still aimed at the recycled image view, so a late result cannot land on
        // the row's next message.
        if (activity != null && holder.getView(IdRes.user_msg_content_image) != null) {
            ImageLoader.getInstance().cancel(holder.getView(IdRes.user_msg_content_image));
        }
    }
}
