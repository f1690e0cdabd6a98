/*
 * Shows one log file's full text, with the file name as the toolbar title, using the logFileName
 * and logFilePath extras that AppLogActivity puts on its intent. initViews first checks a separate
 * fileName extra and reads the log file only when that extra is empty.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.file.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

import java.io.File;

/**
 * 显示日志文件内容
 */
public class AppLogInfoActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.camera_log_info)
    TextView cameraLogInfo;

    /**
     * Both extras must be non-empty; otherwise the title and text stay unchanged. The whole file
     * is read into one string and set on the text view.
     */
    private void showLogFileInfo(Intent intent) {
        String logFileName = intent.getStringExtra("logFileName");
        String logFilePath = intent.getStringExtra("logFilePath");
        if (!TextUtils.isEmpty(logFileName) && !TextUtils.isEmpty(logFilePath)) {
            toolbarTitle.setText(logFileName);
            cameraLogInfo.setText(FileUtils.readFileToString(new File(logFilePath)));
        }
    }

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View view) {
        // Goes back for any view passed in; the binding wires only toolbar_back here.
        onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_log_info;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // AppLogActivity does not set this extra, so the title is set to null here and then
            // replaced in showLogFileInfo.
            String fileName = intent.getStringExtra("fileName");
            toolbarTitle.setText(fileName);
            if (TextUtils.isEmpty(fileName)) {
                showLogFileInfo(intent);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the framework finishes it, pairing with
        // pushActivity in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
