/*
 * Lets the user rename or delete one fingerprint stored on a lock. The fingerprint comes from the
 * intent extra "fingerprint_info" and the lock from the application's current camera. Clicks
 * arrive at UIClick: delete is sent at once, while rename is sent only after isNameValid accepts
 * the edited text. Each request shows progress, starts a timeout and sends a JSON message through
 * ApiSocketClient. Replies come back as the RxManager events registered in onCreate, and if none
 * arrives, timeOutHandler hides the progress and shows a snackbar.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.util.EditUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.cn.dq.ipc.api.ApiSocketClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;

import rx.functions.Action1;

import java.nio.charset.StandardCharsets;

public class YL19SmartLockFingerprintManageActivity extends BaseActivity implements TimeOutHandlerCallback {

    /**
     * The five view fields are assigned directly by
     * YL19SmartLockFingerprintManageActivity_ViewBinding, so they must not be private.
     */
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.delete_fingerprint_btn)
    ImageView deleteFingerprintBtn;
    @BindView(R.id.fingerprint_name_edt)
    EditText fingerprintNameEdt;
    @BindView(R.id.modify_fingerprint_btn)
    TextView modifyFingerprintBtn;

    private Camera camera;
    /**
     * Read from the intent in initData; its id names the fingerprint in both requests, and its
     * name fills the edit field and is what isNameValid compares against.
     */
    private YL19Fingerprint.FingerprintItem fingerprintItem;

    /**
     * Returns true only when the trimmed name differs from the stored name, is 1 to 12 UTF-8 bytes
     * long and passes the StringUtils character check. Every false path either shows a toast or
     * closes the page, so the caller needs no message of its own.
     */
    private boolean isNameValid() {
        if (EditUtil.isEmpty(fingerprintNameEdt)) {
            showToastWithImg(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        } else {
            // The name is trimmed here and again in requestModifyFingerprint, so the text that was
            // validated is the text that is sent, and surrounding spaces never count toward the
            // length.
            String name = fingerprintNameEdt.getText().toString().trim();
            // The comparison is made after trimming, so "Thumb " against a stored "Thumb" counts
            // as unchanged and no request goes out.
            if (name.equals(fingerprintItem.getFgpName())) {
                AppManager.getAppManager().finishActivity(this);//完成此页面，回到列表页面
                return false;
            }


            // Length is counted in UTF-8 bytes, not characters: "Right thumb" is 11 bytes and
            // passes, while a common Chinese character takes 3 bytes, so four reach 12 and five
            // (15) are rejected.
            int lng = name.getBytes(StandardCharsets.UTF_8).length;
            if (lng < 1 || lng > 12) {
                if (StringUtils.isConChinese(name)) {
                    showToastWithImg(R.string.common_ble_lock_fingerprint_name_range_error_chinese, R.drawable.common_ic_toast_failed);
                } else {
                    showToastWithImg(R.string.common_ble_lock_edit_fingerprint_name_desc, R.drawable.common_ic_toast_failed);
                }
                return false;
            } else {
                // This check is reached only when the length is in range, so an over-long name
                // gets the length message instead.
                if (StringUtils.isConSpeCharacters(name)) {
                    showToastWithImg(R.string.account_error, R.drawable.common_ic_toast_failed);
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Both handlers run in the same order: skip if the page is finishing, hide progress, cancel
     * the timeout so timeOutHandler cannot also fire, then treat 0 as success and leave, or stay
     * with a failure toast.
     */
    private void registerCallbacks() {
        //删除门锁指纹回调
        mRxManager.on("delete_fingerprint", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                closeLoadingTimeoutHandler();
                if (result == 0) {
                    BaseActivity.showToastWithImg(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    onBackPressed();//成功，回到列表界面
                } else {
                    BaseActivity.showToastWithImg(getString(R.string.delete_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });
        //修改门锁指纹回调
        mRxManager.on("modify_fingerprint", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                closeLoadingTimeoutHandler();
                if (result == 0) {
                    BaseActivity.showToastWithImg(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    onBackPressed();//成功，回到列表界面
                } else {
                    BaseActivity.showToastWithImg(getString(R.string.delete_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    /**
     * Progress stays visible until the delete callback or timeOutHandler hides it.
     */
    private void requestDeleteFingerprint() {
        showLoading();
        // The timer starts before the request is sent, so a reply finds a running timer to cancel.
        openLoadingTimeoutHandler(20, 32, this);
        String jsonString = IpcJsonCodec.buildDeleteFingerprintRequest(camera.getUid(), AppConfig.getUserId(), fingerprintItem.getFgpId());
        ApiSocketClient.sendData(jsonString);

    }

    private void requestModifyFingerprint() {
        showLoading();
        openLoadingTimeoutHandler(20, 31, this);
        String jsonString = IpcJsonCodec.buildUpdateFingerprintRequest(camera.getUid(), AppConfig.getUserId(), fingerprintItem.getFgpId(), fingerprintNameEdt.getText().toString().trim());
        ApiSocketClient.sendData(jsonString);

    }

    @Override
    public void timeOutHandler(int requestId) {
        hideLoading();//取消进度条显示
        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
        snackBar.danger();
        snackBar.show();
    }

    @OnClick({R.id.toolbar_back, R.id.delete_fingerprint_btn, R.id.modify_fingerprint_btn})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();

        } else if (id == R.id.delete_fingerprint_btn) {
            requestDeleteFingerprint();

        } else if (id == R.id.modify_fingerprint_btn) {
            if (isNameValid()) {
                requestModifyFingerprint();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock__activity_fingerprint_manage;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_fingerprint_manage));
    }

    @Override
    protected void initData() {
        camera = BaseApplicationLike.getInstance().getCurCamera();
        fingerprintItem = (YL19Fingerprint.FingerprintItem) getIntent().getSerializableExtra("fingerprint_info");
        // The field is prefilled with the current name, so an unedited field is seen by
        // isNameValid as unchanged and just closes the page.
        fingerprintNameEdt.setText(fingerprintItem.getFgpName());
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button and both successful replies leave through here; an unchanged
        // name calls AppManager directly instead.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first included, rewrites the field with the stored name, so unsaved
        // edits are lost after a pause.
        if (fingerprintItem != null) {
            fingerprintNameEdt.setText(fingerprintItem.getFgpName());
        }
    }

}
