/*
 * Lists the text log files from the app's log directory and lets the user open, delete or upload
 * each one. initData sets up the RecyclerView and a CameraLogFileAdapter built from the logFiles
 * list, and initViews fills that list from disk. A tap opens AppLogInfoActivity with the file name
 * and path, a long press confirms and deletes, and a tap on a row's child view confirms and
 * uploads to OSS. The upload subscription is kept so it can be passed to unsubscribe in onDestroy.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import oss.client.OssManager;
import app.camera.wakeup.ListUtils;
import app.util.file.FileUtils;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.adapter.CameraLogFileAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.cam.CameraLogFile;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppLogActivity extends BaseActivity {
    @BindView(R2.id.app_log_rv)
    RecyclerView appLogRecyclerView;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    /**
     * Created in initData from logFiles; initViews notifies it after filling that list.
     */
    private CameraLogFileAdapter logAdapter;
    /**
     * Holds one entry per listed log file, in the order FileUtils.listTxtFiles returns them;
     * positions from the adapter callbacks index into this list.
     */
    private List<CameraLogFile> logFiles = new ArrayList<>();
    /**
     * Holds the upload subscription for onDestroy; it stays null until the first upload.
     */
    private Subscription uploadSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_app_log;
    }

    @Override
    protected void initViews() {
        // The path starts with a separator, so a root directory "app" and a log directory "logs"
        // give "/app/logs".
        String playPath = File.separator + BaseApplication.getInstance().getAppComponent().getRootDirectory() + File.separator + BaseApplication.getInstance().getAppComponent().getLogDir();
        List<File> fileList = FileUtils.listTxtFiles(playPath, this);
        if (!ListUtils.isEmpty(fileList)) {
            for (File file : fileList) {
                CameraLogFile logFile = new CameraLogFile((int) FileUtils.getFileSize(file), file.getName(), file.getAbsolutePath());
                logFiles.add(logFile);
            }
            // The list was filled in place, so the adapter is told to redraw it.
            logAdapter.notifyDataSetChanged();
        } else {
            // An empty result only shows the no-log message, and the list stays empty.
            BaseActivity.showMessageRes(R.string.no_log);
        }
    }

    /**
     * Uploads the log at position to OSS under a per-user key and shows progress until a result or
     * an error arrives. position must be a valid index into logFiles.
     */
    private void uploadLog(int position) {
        showProgress();
        // With a resolved user name u1 and a file named app.txt, the key is
        // android_log/u1/app.txt.
        String objectKey = String.format("android_log/%1$s/%2$s", AppConfig.getResolvedUserName(), logFiles.get(position).getFileName());
        f_2.b("AppLogActivity--upload objectKey=" + objectKey);
        uploadSubscription = OssManager.getInstance().putOSSObjectByPath(objectKey, logFiles.get(position).getFilePath())
                .G(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult ossOpResult) {
                        f_2.b("AppLogActivity--uploadSubscription result=" + ossOpResult.resultType);
                        dismissProgress();
                        // A resultType of 0 counts as success and any other value as failure; both
                        // branches have already dismissed the progress.
                        if (ossOpResult.resultType == 0) {
                            BaseActivity.showMessageRes(R.string.success_desc);
                        } else {
                            BaseActivity.showMessageRes(R.string.fail_desc);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path also dismisses the progress, so a failed upload does not
                        // leave the indicator showing.
                        dismissProgress();
                        f_2.b(throwable.toString());
                        BaseActivity.showMessageRes(R.string.fail_desc);
                    }
                });

    }

    @Override
    protected void initData() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appLogRecyclerView.setLayoutManager(manager);
        appLogRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Built from the same logFiles list that initViews fills and that the listeners below
        // index into.
        logAdapter = new CameraLogFileAdapter(logFiles);
        logAdapter.setShowUpload(true);
        appLogRecyclerView.setAdapter(logAdapter);
        logAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The empty check skips the tap when there are no files; otherwise the position is
                // used as given.
                if (!ListUtils.isEmpty(logFiles)) {
                    CameraLogFile cameraLogFile = logFiles.get(position);
                    Intent intent = new Intent(AppLogActivity.this, AppLogInfoActivity.class);
                    intent.putExtra("logFileName", cameraLogFile.getFileName());
                    intent.putExtra("logFilePath", cameraLogFile.getFilePath());
                    startActivity(intent);
                }
            }
        });
        logAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                f_2.b("AppLogActivity--onItemLongClick ");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(AppLogActivity.this);
                builder.h(R.string.delete_log_hint);
                builder.I(R.string.cancel);
                builder.T(R.string.confirm);
                builder.Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletion happens only from the dialog callback; if the file is already
                        // gone, nothing is deleted and the row stays.
                        File file = new File(logFiles.get(position).getFilePath());
                        if (file.exists()) {
                            file.delete();
                            logAdapter.remove(position);
                        }
                    }
                });
                builder.X();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        logAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                f_2.b("AppLogActivity--onItemChildClick ");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(AppLogActivity.this);
                builder.h(R.string.upload_log_hint);
                builder.I(R.string.cancel);
                builder.T(R.string.confirm);
                builder.Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        uploadLog(position);
                    }
                });
                builder.X();
            }
        });

    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked(View view) {
        // The binding routes only toolbar_back here, and the id check ignores any other view.
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the framework finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager; onBackPressed removes it again.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unsubscribe receives null if no upload was ever started.
        unsubscribe(uploadSubscription);
    }
}
