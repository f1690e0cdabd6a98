/*
 * Shows the text of a log, taken either from a camera file fetched by name or from an app log on
 * the device. A non-empty "fileName" extra sends IO control 32776 with that name encoded. RxBus
 * events then return the file in pieces: "download again" appends a piece and asks again, and
 * "complete" appends the last piece, shows the whole text and sends type 32778. With no
 * "fileName", the "logFileName" and "logFilePath" extras are read from disk, and startDownLoad
 * does nothing because its name check fails.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.FileDownLoadResp;
import com.cn.dq.ipc.util.io.FileUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;

import rx.functions.Action1;

public class CameraLogInfoActivity extends BaseActivity implements IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.camera_log_info)
    TextView cameraLogInfo;

    private Camera mCamera;
    private String fileName = null;

    /**
     * Collects every piece received for the file. It is never cleared, so each later piece adds to
     * the earlier ones.
     */
    private StringBuffer cameraLogInfoBuffer = new StringBuffer();

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_log_info_avtivity;
    }

    @Override
    protected void initView() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Paired with the unregister in onDestroy. The listener callbacks here only react to a
        // failed connection.
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fileName = intent.getStringExtra("fileName");
            toolbarTitle.setText(fileName);

            // An empty or missing file name means the screen was opened for a local app log, not a
            // camera file.
            if (TextUtils.isEmpty(fileName)) {
                readAppLocalLog(intent);
            }
        }
        // Safe to call in both cases: it sends nothing unless fileName is non-empty and the camera
        // is still set.
        startDownLoad();
    }

    //app log
    private void readAppLocalLog(Intent intent) {
        String logName = intent.getStringExtra("logFileName");
        String logPath = intent.getStringExtra("logFilePath");
        // Both the name and the path must be present. Otherwise the title stays as set from the
        // empty file name and no text is shown.
        if (!TextUtils.isEmpty(logName) && !TextUtils.isEmpty(logPath)) {
            toolbarTitle.setText(logName);
            cameraLogInfo.setText(FileUtils.getTxtFileContent(new File(logPath)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {

    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    private void startDownLoad() {
        if (!TextUtils.isEmpty(fileName) && mCamera != null) {
            // The name is turned into the byte payload that request type 32776 carries.
            byte[] fileName_b = AVIOCTRLDEFs.parseSMsgAVIoctrlFileDownloadSendContent(fileName);
            mCamera.sendIOCtrl(32776, fileName_b);
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_file_down_load_complete", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    // The final piece is appended before the text is shown, so the view holds
                    // every piece that came in.
                    cameraLogInfoBuffer.append(response.getFileBuffer());
                    cameraLogInfo.setText(cameraLogInfoBuffer.toString());

                    if (mCamera != null) {
                        // Sent once the whole file has been received, after the text is displayed.
                        mCamera.sendIOCtrl(32778, null);
                    }
                }
            }
        });

        mRxManager.on("event_camera_file_down_load_again", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    cameraLogInfoBuffer.append(response.getFileBuffer());
                }
                // Requests the next piece with the same file name. A null response still triggers
                // a new request.
                startDownLoad();
            }
        });
    }

    @OnClick({R.id.toolbar_back})
    public void UIClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }
}
