/*
 * Shows the lock name edit page and turns rename replies into a toast. initView sets the title and
 * wires clicks with RxView: toolbar back leaves the page, and the OK button is subscribed with a
 * two-second throttle. Replies arrive as the RxBus event "event_camera_rename", handled in
 * initData. timeOutHandler posts that same event with -999 when its id matches pendingRequestId,
 * so a timeout reaches the same handler as a real reply.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.R;
import com.jakewharton.rxbinding.view.RxView;

import butterknife.BindView;

import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * 门锁名称设置页面
 */
public class YL19SmartLockNameSettingActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_name_edt)
    EditText smartLockNameEdt;
    @BindView(R.id.smart_lock_change_name_ok)
    TextView smartLockChangeNameOk;

    /**
     * Compared with the id passed to timeOutHandler. Only a matching timeout is turned into a
     * rename event.
     */
    private int pendingRequestId = 0;

    private void bindClicks() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                onBackPressed();
            }
        });

        // throttleFirst passes the first click and drops any more within the next two seconds:
        // taps at 0 s and 1.5 s give one event, and a tap at 2.1 s gives another.
        RxView.clicks(smartLockChangeNameOk).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {

            }
        });
    }

    @Override
    public void timeOutHandler(int requestId) {
        if (requestId == pendingRequestId) {
            RxBus.getInstance().post("event_camera_rename", -999);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock__activity_lock_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_name));

        bindClicks();
    }

    @Override
    protected void initData() {
        // 设备重命名回调
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }

                // When isCallbackTypeTimeout returns true, handling stops before the value is read
                // as success or failure.
                if (isCallbackTypeTimeout(result)) {
                    return;
                }

                // On 0 the name is saved and the page is left; any other value keeps the page open
                // with a failure toast.
                if (result == 0) {
                    BaseActivity.showToastWithImg(getString(R.string.save_success), R.drawable.common_ic_toast_success);
                    onBackPressed();

                } else {
                    BaseActivity.showToastWithImg(getString(R.string.camera_rename_fail), R.drawable.common_ic_toast_failed);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // This passes the class to AppManager rather than this instance, unlike the fingerprint
        // page.
        AppManager.getAppManager().finishActivity(YL19SmartLockNameSettingActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is added to AppManager on creation, matching the finishActivity call in
        // onBackPressed.
        AppManager.getAppManager().addActivity(this);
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
