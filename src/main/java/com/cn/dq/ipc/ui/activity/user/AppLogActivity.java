/*
 * Lists the text log files found on local storage and lets the user open one, delete one after
 * confirmation, or upload one under a per-user key. initView builds the list and its three
 * listeners over the shared appLogFiles list. initData then fills that list and refreshes the
 * adapter. uploadLog runs the upload as an Rx subscription kept in uploadSubscription, so
 * onDestroy can cancel it. Positions reported by the adapter index straight into appLogFiles,
 * because the same list backs the adapter and every click handler.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraLogFileAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.CameraLogFile;
import com.cn.dq.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppLogActivity extends BaseActivity {
    /**
     * Backing data for the adapter and the list that each click handler indexes by position.
     */
    private List<CameraLogFile>    appLogFiles       = new ArrayList<>();
    private CameraLogFileAdapter   appLogFileAdapter;
    /**
     * Upload key template: the first slot is the user name and the second is the file name, so
     * user "u1" and file "log1.txt" give "android_log/u1/log1.txt".
     */
    public static  String          appLogPath        = "android_log/%1$s/%2$s";

    @BindView(R.id.toolbar_back)
    ImageView                    toolbarBack;
    @BindView(R.id.app_log_rv)
    RecyclerView                 appLogRecyclerView;
    private Subscription         uploadSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_log;
    }

    @Override
    protected void initView() {
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appLogRecyclerView.setLayoutManager(mLayoutManager);
        appLogRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        appLogFileAdapter = new CameraLogFileAdapter(appLogFiles);
        appLogFileAdapter.setShowUpload(true);
        appLogRecyclerView.setAdapter(appLogFileAdapter);

        appLogFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap arriving while the list is still empty; the detail screen
                // receives the file's name and absolute path as extras.
                if (!ListUtil.isEmpty(appLogFiles)) {
                    CameraLogFile cameraLogFile = appLogFiles.get(position);
                    Intent intent = new Intent(AppLogActivity.this, CameraLogInfoActivity.class);
                    intent.putExtra("logFileName", cameraLogFile.getFileName());
                    intent.putExtra("logFilePath", cameraLogFile.getFilePath());
                    startActivity(intent);
                }
            }
        });

        appLogFileAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("AppLogActivity--onItemLongClick ");
                new MaterialDialog.Builder(AppLogActivity.this)
                        .content(R.string.delete_log_hint)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // The position captured at long-press time is read again when the
                                // user confirms. The row is dropped only if the file still exists
                                // at that moment; if the file is already gone, the dialog closes
                                // and the row stays.
                                File file = new File(appLogFiles.get(position).getFilePath());
                                if (file.exists()) {
                                    file.delete();
                                    appLogFileAdapter.remove(position);
                                }
                            }
                        })
                        .show();
                // Returning true marks the long press as handled, so it is not treated as a plain
                // item tap.
                return true;
            }
        });

        appLogFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("AppLogActivity--onItemChildClick ");
                new MaterialDialog.Builder(AppLogActivity.this)
                        .content(R.string.upload_log_hint)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // The upload starts only after the user confirms; cancel does
                                // nothing.
                                uploadLog(position);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs initView to have created the adapter, since the refresh below goes through it.
        // Each file becomes one row holding its size narrowed to int, its name and its absolute
        // path.
        List<File> txtList = FileUtils.getTxtFileFromSD(File.separator + "eSmartCam" + File.separator + "eSmartCam_log", this);
        if (!ListUtil.isEmpty(txtList)) {
            for (File txtFile : txtList) {
                appLogFiles.add(new CameraLogFile((int) FileUtils.getFileSize(txtFile), txtFile.getName(), txtFile.getAbsolutePath()));
            }
            appLogFileAdapter.notifyDataSetChanged();
        } else {
            // With no files the list stays empty, and only a toast tells the user.
            showShortErrorToast(R.string.no_log);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload still in flight, so its callbacks do not run against this finished
        // screen.
        unSubscribe(uploadSubscription);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    private void uploadLog(int position) {
        // The loading indicator is hidden in both the result callback and the error callback, so
        // every finished upload clears it.
        showLoading();
        String objectKey = String.format(appLogPath, AppConfig.getUserName(), appLogFiles.get(position).getFileName());
        Logger.d("AppLogActivity--upload objectKey=" + objectKey);
        // The upload is an Observable, and results are moved to the main thread before the
        // callbacks touch the loading view and toasts.
        Observable<OSSOpResult> observable = OSSManager.getOSSManager().synPutOSSObject(objectKey, appLogFiles.get(position).getFilePath());
        uploadSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult result) {
                        Logger.d("AppLogActivity--uploadSubscription result=" + result.resultType);
                        hideLoading();
                        // A resultType of 0 counts as success; any other value is reported as
                        // failure.
                        if (result.resultType == 0) {
                            showShortToast(R.string.success_desc);
                        } else {
                            showShortToast(R.string.fail_desc);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.d(throwable.toString());
                        showShortToast(R.string.fail_desc);
                    }
                });
    }
}
