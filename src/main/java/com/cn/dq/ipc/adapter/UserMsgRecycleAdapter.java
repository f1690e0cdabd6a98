/*
 * Binds user notices into a list showing title, body, time, an optional picture and an optional
 * link. The picture's URL comes back through ShowOssImage and is loaded with ImageLoaderManager.
 * Tapping the picture opens CameraAlarmPicActivity, and tapping the text or check view opens the
 * link. Long presses on five child views go to the base adapter's long-click listener.
 */
package com.cn.dq.ipc.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.UserMsgNoticeBean;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.DateUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

public class UserMsgRecycleAdapter extends BaseQuickAdapter<UserMsgNoticeBean, BaseViewHolder> {
    private Activity mActivity;

    public UserMsgRecycleAdapter(Activity mActivity, List<UserMsgNoticeBean> datas) {
        super(R.layout.layout_user_msg_list, datas);
        this.mActivity = mActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserMsgNoticeBean item) {
        // Both control types bind the same two fields. Any other control value leaves title and
        // detail as the recycled row last had them.
        if (item.getControl() == AppConfig.CONTROL_USER_MSG_PERSON) {
            helper.setText(R.id.user_msg_content_title, item.getNotice_title())
                    .setText(R.id.user_msg_content_detail, item.getNotice_content());
        } else if (item.getControl() == AppConfig.CONTROL_USER_MSG_NOTICE) {
            helper.setText(R.id.user_msg_content_title, item.getNotice_title())
                    .setText(R.id.user_msg_content_detail, item.getNotice_content());
        }
        // message_time is in seconds, and the 1000L factor makes the milliseconds product a long.
        helper.setText(R.id.user_msg_content_time, DateUtil.formatGMTUnixTime(item.getMessage_time() * 1000L));
        final String picPath = item.getPic_path();
        final String jump_link = item.getJump_link();

        // These views are shown only when the picture path or jump link is non-empty. Setting them
        // on every bind keeps recycled rows consistent.
        RxView.visibility(helper.getView(R.id.user_msg_content_image)).call(!TextUtils.isEmpty(picPath));
        RxView.visibility(helper.getView(R.id.user_msg_content_check)).call(!TextUtils.isEmpty(jump_link));

        if (!TextUtils.isEmpty(picPath)) {
            final ImageView user_msg_content_image = helper.getView(R.id.user_msg_content_image);
            user_msg_content_image.setBackgroundColor(ContextCompat.getColor(BaseApplicationLike.context(), R.color.float_transparent));
            // The URL arrives in showImage after showOssImage is called with path, bucket and end
            // point. A null URL leaves the view unloaded.
            ShowOssImage image = new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, final String url) {
                    if (url != null) {
                        showOSSUrlImage(url, user_msg_content_image, item.getBucket_name());
                    }
                }
            };
            image.showOssImage(picPath, item.getBucket_name(), item.getEnd_point());
            // The extras carry the raw path, the time in seconds as text, and the bucket and end
            // point, so the viewer resolves the picture itself.
            final String finalPicTime = String.valueOf(item.getMessage_time());
            user_msg_content_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开图片
                    Intent intent = new Intent(mActivity, CameraAlarmPicActivity.class);
                    intent.setAction("OPEN_USER_MESSAGE_PIC");
                    intent.putExtra("user_msg_image", picPath);
                    intent.putExtra("picTime", finalPicTime);
                    intent.putExtra("bucket_name", item.getBucket_name());
                    intent.putExtra("end_point", item.getEnd_point());
                    mActivity.startActivity(intent);
                }
            });
        }

        // Shared by the title, detail and check views. It does nothing for an empty link, and it
        // catches any failure to start the view activity, such as no app handling the URI, only
        // printing the stack trace.
        final View.OnClickListener mJumpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jump_link)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jump_link);
                        intent.setData(content_url);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        helper.getView(R.id.user_msg_content_title).setOnClickListener(mJumpClickListener);

        helper.getView(R.id.user_msg_content_detail).setOnClickListener(mJumpClickListener);

        helper.getView(R.id.user_msg_content_check).setOnClickListener(mJumpClickListener);


        helper.addOnLongClickListener(R.id.user_msg_content_time);
        helper.addOnLongClickListener(R.id.user_msg_content_image);
        helper.addOnLongClickListener(R.id.user_msg_content_title);
        helper.addOnLongClickListener(R.id.user_msg_content_detail);
        helper.addOnLongClickListener(R.id.user_msg_content_check);

    }

    /**
     * Uses null_reminder as both placeholder and error image, with full disk caching.
     * ImageLoaderManager attaches the URL and an activity-bound target carrying the bucket before
     * build() starts the load.
     */
    private void showOSSUrlImage(String url, ImageView imageView, String bucketName) {
        ImageLoaderBuilder options = new ImageLoaderBuilder(imageView)
                .placeholder(R.drawable.null_reminder)
                .error(R.drawable.null_reminder)
                .diskCacheStrategy(CommonDiskCacheStrategy.All);
        ImageLoaderManager.setImageLoadBuidlerUrl(true, url, options);
        ImageLoaderManager.setTarget(true, mActivity, options, imageView, bucketName);
        ImageLoaderManager.getInstance().showImage(mActivity, options.build());
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image view through ImageLoaderManager when its row is recycled. This is
        // skipped when there is no activity or no image view.
        if (mActivity != null && holder.getView(R.id.user_msg_content_image) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.user_msg_content_image));
        }
    }
}
