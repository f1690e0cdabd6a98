/*
 * Downloads one camera log file in chunks and shows the text as it grows. onStart reads the file
 * name from the "fileName" intent extra, clears the buffer and asks IpcApi to start the download.
 * Chunks arrive on bus events. "event_camera_file_down_load_complete" appends the chunk, shows the
 * whole buffer and requests the next chunk. "event_camera_file_down_load_again" appends the chunk
 * and starts the download again from startDownLoad. With no file name, no download is requested.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.bean.FileDownLoadResp;

import rx.functions.Action1;

/**
 * 日志详情
 */
public class CameraLogInfoActivity extends BaseActivity {
    @BindView(R.id.camera_log_info)
    TextView cameraLogInfo;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Null when the intent has no "fileName" extra. In that case startDownLoad does nothing and
     * the title is set to null.
     */
    private String fileName = null;
    /**
     * Grows with every received chunk, so all chunks of the file accumulate. Each start clears it
     * before the download starts again.
     */
    private StringBuffer cameraLogInfoBuffer = new StringBuffer();

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_log_info_avtivity;
    }

    @Override
    protected void initView() {
        // Nothing to set up here, because the title depends on the intent and is set in onStart.
        ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            fileName = intent.getStringExtra("fileName");
            toolbarTitle.setText(fileName);
        }
        // Clearing before every start keeps a restarted screen from showing the previous text
        // twice.
        cameraLogInfoBuffer.setLength(0);
        startDownLoad();
    }

    /**
     * 开始下载日志
     */
    private void startDownLoad() {
        // TextUtils.isEmpty treats both null and "" as no file, so no request is sent.
        if (!TextUtils.isEmpty(fileName)) {
            IpcApi.getInstance().downloadLogFile(fileName).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer errcode) {
                    if (errcode < 0) {

                    }
                }
            });
        }
    }

    /**
     * 注册事件总线
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_file_down_load_complete", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp fileDownLoadResp) {
                if (fileDownLoadResp != null) {
                    // 追加log
                    cameraLogInfoBuffer.append(fileDownLoadResp.getFileBuffer());
                    // The whole accumulated text is set each time, not just the new chunk.
                    cameraLogInfo.setText(cameraLogInfoBuffer.toString());
                    // Each delivered chunk triggers the request for the next one, so chunks are
                    // pulled one at a time.
                    IpcApi.getInstance().getNextFileBuffer().subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer errcode) {
                            if (errcode < 0) {

                            }
                        }
                    });

                }
            }
        });
        mRxManager.on("event_camera_file_down_load_again", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp fileDownLoadResp) {
                if (fileDownLoadResp != null) {
                    // 追加log
                    cameraLogInfoBuffer.append(fileDownLoadResp.getFileBuffer());
                }
                // Runs even when the response is null. The buffer is not cleared and the text view
                // is not updated here.
                startDownLoad();
            }
        });
    }

    /**
     * UI事件点击
     */
    @OnClick({R.id.toolbar_back})
    public void UIClick(View view) {
        // Bound to the toolbar back arrow through the generated binding.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 按键点击事件
     */
    @Override
    public void onBackPressed() {
        // super is not called. Leaving goes only through ActivityStack.remove.
        ActivityStack.getInstance().remove(this);
    }
}
