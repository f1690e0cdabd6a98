package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.common.core.callback.CameraInfoCallback;
import app.rx.RxBus;
import app.res.DrawableIds;
import app.camera.lock.module.LayoutRes2;
import app.res.StringIds;
import b.k.a.b.a_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;

import g.n.b_2;

import java.util.concurrent.TimeUnit;

/**
 * 门锁名称设置页面
 */
public class YL19SmartLockNameSettingActivity extends BaseIpcActivity implements CameraInfoCallback {

    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(4131)
    EditText smartLockNameEdt;
    @BindView(4109)
    TextView smartLockChangeNameOk;

    /**
     * Compared with the id passed to onRequestTimeout. Only a matching timeout is turned into a
     * rename event.
     */
    private int pendingRequestId = 0;

    private void bindClicks() {
        a_2.c(toolbarBack).R(new b_2<Void>() {
            @Override
            public void call(Void unused) {
                onBackPressed();
            }
        });

        a_2.c(smartLockChangeNameOk).Z(2L, TimeUnit.SECONDS).R(new b_2<Void>() {
            @Override
            public void call(Void unused) {

            }
        });
    }

    @Override
    public void onRequestTimeout(int requestId) {
        if (requestId == pendingRequestId) {
            // A timeout for the tracked request is posted under the rename event name with the
            // value -999, instead of being shown here.
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", -999);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.camera_lock__activity_lock_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(StringIds.smart_lock_name));

        // Clicks are wired after the title is set, once the bound views exist.
        bindClicks();
    }

    @Override
    protected void initData() {
        // 设备重命名回调
        EventBus.register("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }

                // When handleRequestTimeout returns true, handling stops before the value is read
                // as success or failure.
                if (handleRequestTimeout(result)) {
                    return;
                }

                // On success the page closes. On failure it stays open so the user can try again.
                if (result == 0) {
                    BaseActivity.showIconToastText(getString(StringIds.save_success), DrawableIds.common_ic_toast_success);
                    onBackPressed();

                } else {
                    BaseActivity.showIconToastText(getString(StringIds.camera_rename_fail), DrawableIds.common_ic_toast_failed);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Removes by class, so every instance of this page held by AppManager is finished, not
        // only this one.
        AppManager.getInstance().finishActivityByClass(YL19SmartLockNameSettingActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onBackPressed.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
