/*
 * ButterKnife view binding for CameraAlarmPicActivity. The constructor looks up each required view
 * in the source view and stores it in the activity's fields. It also routes clicks on the save and
 * share buttons to the activity's onClick through debouncing listeners. unbind undoes all of this
 * and may run only once; a second call throws.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class CameraAlarmPicActivity_ViewBinding<T extends CameraAlarmPicActivity> implements Unbinder {
    protected T targetActivity;
    /**
     * The raw views are kept so unbind can remove their click listeners.
     */
    private View alarmPicSaveView;
    private View alarmPicShareView;

    @UiThread
    public CameraAlarmPicActivity_ViewBinding(final T targetActivity, View source) {
        this.targetActivity = targetActivity;

        // findRequiredViewAsType fails, naming the quoted field in its message, when the id is
        // missing or the view has the wrong type.
        targetActivity.alarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.alarm_pic_photoView, "field 'alarmPicPhotoView'", PhotoView.class);
        targetActivity.alarmPicVP = Utils.findRequiredViewAsType(source, R.id.alarm_pic_view_pager, "field 'alarmPicVP'", HackyViewPager.class);
        alarmPicSaveView = Utils.findRequiredView(source, R.id.alarm_pic_save, "field 'alarmPicSave' and method 'onClick'");
        targetActivity.alarmPicSave = Utils.castView(alarmPicSaveView, R.id.alarm_pic_save, "field 'alarmPicSave'", ImageView.class);
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick
        // once.
        alarmPicSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetActivity.onClick(v);
            }
        });
        alarmPicShareView = Utils.findRequiredView(source, R.id.alarm_pic_share, "field 'alarmPicShare' and method 'onClick'");
        targetActivity.alarmPicShare = Utils.castView(alarmPicShareView, R.id.alarm_pic_share, "field 'alarmPicShare'", ImageView.class);
        alarmPicShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetActivity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T targetActivity = this.targetActivity;
        // A null target means unbind has already run.
        if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");


        targetActivity.alarmPicPhotoView = null;
        targetActivity.alarmPicVP = null;
        targetActivity.alarmPicSave = null;
        targetActivity.alarmPicShare = null;

        // Listeners are cleared as well as fields, so the views no longer hold references to the
        // activity.
        alarmPicSaveView.setOnClickListener(null);
        alarmPicSaveView = null;
        alarmPicShareView.setOnClickListener(null);
        alarmPicShareView = null;

        this.targetActivity = null;
    }
}
