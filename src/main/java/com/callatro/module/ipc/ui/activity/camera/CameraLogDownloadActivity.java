/*
 * Shows a screen that either pulls one log file from the current camera over an RDT channel, or
 * lists the log files already saved in the camera's app directory so the user can open, select and
 * delete them. When the launching intent carries an SMsgAVIoctrlIPCLogDownload, startDownload runs
 * a loop that creates the channel and reads the file size as text. It answers with "Start", then
 * appends each payload chunk to a .log file and emits one shared DownloadRecFilesBean whose
 * percent and status updateDownloadStatus draws. Without that extra, loadLocalFiles fills
 * recFiles, which the adapter shares together with checkedStates, keyed by row position. The
 * volatile cancelRequested and rdtId fields tie the worker to the cancel dialog and onDestroy.
 * downloadCompleted decides whether back or a tap on the progress panel finishes the screen, asks
 * to cancel, or opens CameraLogInfoActivity.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlIPCLogDownload;
import app.cloudstorage.CapacityTextUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.IpcLogDownloadFileAdapter;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.RDTAPIs;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreate registers the screen with AppManager, and each exit path in this class closes it
 * through AppManager.finishActivity rather than a plain finish call.
 */
public class CameraLogDownloadActivity extends BaseActivity {
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.download_file_name_tv)
    TextView downloadFileNameTV;
    @BindView(R2.id.download_precent_tv)
    TextView downloadPrecentTV;
    @BindView(R2.id.sd_crad_size)
    TextView sdCradSize;
    @BindView(R2.id.download_progressBar)
    ProgressBar downloadProgressBar;
    @BindView(R2.id.download_status_tv)
    TextView downloadStatusTV;
    @BindView(R2.id.download_recycler_view)
    RecyclerView downloadRecyclerView;
    @BindView(R2.id.download_files_edit)
    ImageView downloadFileEdit;
    @BindView(R2.id.recFileDownloadQview)
    LinearLayout recfileDownloadView;
    @BindView(R2.id.download_files_delete)
    ImageView downloadFiledDelete;
    @BindView(R2.id.dowload_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R2.id.download_file_pick_all)
    TextView downloadFilePickAll;
    /**
     * Inflated in initData; loadLocalFiles writes the no_data text into it when the camera
     * directory holds no files.
     */
    private TextView emptyViewTv;
    private boolean editMode = false;
    /**
     * Records whether the last toggle selected every row; both the pick-all label and
     * toggleSelectAll read it before it is flipped.
     */
    private boolean allSelected = false;
    /**
     * Handed to the adapter by reference, so changing this list and then calling
     * notifyDataSetChanged is how the rows get redrawn.
     */
    private List<DownloadRecFilesBean> recFiles = new ArrayList<>();
    private IpcLogDownloadFileAdapter adapter;
    /**
     * Keyed by row position in recFiles and shared with the adapter; a position with no entry
     * reads as false, meaning unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private Camera camera = null;
    private Subscription downloadSubscription;
    /**
     * 100 * 1024 = 102400 bytes, the size of the single read buffer used for both the size
     * handshake and the payload reads.
     */
    private int bufferSize = 100 * 1024;
    /**
     * Picked from the ipc_log_file array by getFileNum. The saved file is fileBaseName + ".log",
     * and the cancel dialog and the progress-panel tap rebuild that same path from it.
     */
    private String fileBaseName;
    /**
     * Non-null only when the intent carried a download request; onBackPressed uses it to tell
     * download mode from list mode.
     */
    private SMsgAVIoctrlIPCLogDownload downloadInfo;
    /**
     * Starts true and is cleared only just before startDownload, so in list mode it stays true. It
     * is volatile because the worker loop reads it while the cancel dialog sets it.
     */
    private volatile boolean cancelRequested = true;
    /**
     * Holds -1 until RDT_Create returns. It is volatile because the worker writes it, while the
     * cancel action and onDestroy read it.
     */
    private volatile int rdtId = -1;
    /**
     * Set when the file already exists or when a status of 1 arrives; a failed download leaves it
     * false.
     */
    private boolean downloadCompleted = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camer_log_download;
    }

    @Override
    protected void initViews() {
        // The camera is fetched only once, and its directory is prepared before loadIntentData
        // chooses between download mode and list mode.
        if (camera == null) {
            camera = BaseApplication.getInstance().getCurrentCamera();
            FileUtils.getOrCreateDirPath(BaseApplication.getInstance().getAppComponent().getRootPath() + File.separator + PathUtils.getCameraDirName(camera.getUid()), this);
        }
        loadIntentData();

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.log_download));
        sdCradSize.setText(CapacityTextUtil.formatCapacity(this));
        RxView.d(downloadFileEdit).call(false);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(layoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new IpcLogDownloadFileAdapter(recFiles, checkedStates, this);
        downloadRecyclerView.setAdapter(adapter);
        // Taps reach itemClickListener, which reads editMode on each tap to decide between opening
        // a file and toggling its check.
        downloadRecyclerView.addOnItemTouchListener(itemClickListener);
        //空布局
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, downloadRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        RxView.h(emptyViewTv).call(true);
        adapter.setEmptyView(emptyView);

        bindListeners();
    }


    @Override
    public void onBackPressed() {
        // In list mode, or once the download has finished, back closes the screen. While a
        // download is pending it only raises the cancel dialog.
        if (downloadInfo != null) {
            if (!downloadCompleted) {
                // 正在下载不允许退出界面
                showCancelDownloadDialog();
            } else {
                AppManager.getInstance().finishActivity(this);
            }
        } else {
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops delivery of progress updates first, so no emission touches the views of a
        // destroyed screen.
        super.onDestroy();

        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
            unsubscribe(downloadSubscription);
        }
        // Releases whatever channel id the worker last stored; the result is only logged.
        final int i = RDTAPIs.RDT_Destroy(rdtId);
        Logger.h("CameraLogDownloadActivity").k("CameraLogDownloadActivity onDestroy destroyRdt:" + i);
    }

    /**
     * Leaves edit mode, deletes each checked file from the camera's app directory, and then
     * rebuilds the list from disk.
     */
    private void deleteSelectedFiles() {

        if (editMode) {
            editMode = false;
        }
        updateEditModeViews();

        allSelected = false;
        if (!ListUtils.isEmpty(recFiles) && camera != null) {
            int size = recFiles.size();
            for (int i = 0; i < size; i++) {
                // The loop index is used as the checkedStates key, matching the positions the
                // adapter and item taps use.
                if (checkedStates.get(i)) {
                    final File publicFile = new File(FileUtils.getAppDirectory(this, camera.getUid()) + File.separator + recFiles.get(i).getSaveName());
                    FileUtils.deleteQuietly(publicFile);
                }
            }
            // Clearing both collections before reloading makes positions and check states restart
            // from zero. Because recFiles is now empty, loadLocalFiles takes its plain branch and
            // adds every file still on disk.
            checkedStates.clear();
            recFiles.clear();
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            loadLocalFiles();
        } else {
            // Reached when the list is empty or no camera is known; nothing is deleted and edit
            // mode has already been left.
            showMessageRes(R.string.delete_failed);
        }
    }

    private DownloadRecFilesBean createRecFileBean(String fileName) {
        // Builds the row bean for a file found on disk; only the file name varies, and the other
        // arguments are fixed values.
        return new DownloadRecFilesBean("", false, fileName, "", 0, 100);
    }

    /**
     * Every emission updates the bar and the text. For example, a percent of 37 sets the progress
     * to 37 and the text to "37%". Status 0 stops there, while 1 and 2 also show the final
     * message.
     */
    private void updateDownloadStatus(DownloadRecFilesBean downloadRecFilesBean) {

        downloadProgressBar.setProgress(downloadRecFilesBean.getDownloadPercent());
        downloadPrecentTV.setText(downloadRecFilesBean.getDownloadPercent() + "%");

        if (downloadRecFilesBean.getDownloadStatus() == 1) {
            // Marking completion here is what lets back close the screen and the progress panel
            // open the log viewer.
            downloadCompleted = true;
            RxView.h(downloadPrecentTV).call(false);

            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            SnackBarHelper snackBarHelper = SnackBarHelper.make(downloadStatusTV, getString(R.string.cloud_storage_download_completed));
            snackBarHelper.showSuccess();
            snackBarHelper.show();
        }

        // Failure does not set downloadCompleted, so after a failure back still raises the cancel
        // dialog.
        if (downloadRecFilesBean.getDownloadStatus() == 2) {
            RxView.h(downloadPrecentTV).call(false);

            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_failed));
            SnackBarHelper snackBarHelper = SnackBarHelper.make(downloadStatusTV, getString(R.string.cloud_storage_download_failed));
            snackBarHelper.showError();
            snackBarHelper.show();
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                // The download request travels as a Serializable extra under the key
                // "ipc_log_download_list"; when it is absent, the screen falls back to list mode.
                downloadInfo = (SMsgAVIoctrlIPCLogDownload) mBundle.getSerializable("ipc_log_download_list");
                if (downloadInfo != null) {
                    Logger.h("CameraLogDownloadActivity").k("playback file--getStartTime:" + downloadInfo.toString());
                    String[] logFileArr = getResources().getStringArray(R.array.ipc_log_file);
                    // getFileNum indexes the resource array directly, so it must lie between 0 and
                    // the array length minus one.
                    fileBaseName = logFileArr[downloadInfo.getFileNum()];
                    RxView.h(downloadFileEdit).call(false);
                    RxView.h(recfileDownloadView).call(true);
                    RxView.h(downloadRecyclerView).call(false);
                    // Clearing the flag here is what lets the worker's payload loop run; every
                    // other path leaves it true.
                    cancelRequested = false;
                    startDownload();
                } else {
                    // The same list-mode setup is repeated for a missing request, missing extras
                    // and a missing intent.
                    RxView.d(downloadFileEdit).call(true);
                    loadLocalFiles();
                }
            } else {
                RxView.d(downloadFileEdit).call(true);
                loadLocalFiles();
            }
        } else {
            RxView.d(downloadFileEdit).call(true);
            loadLocalFiles();
        }
    }

    private void startDownload() {
        final String folderPath = FileUtils.getAppDirectory(this, camera.getUid());
        final String aviName = fileBaseName + ".log";
        final File aviFile = new File(folderPath + File.separator + aviName);
        // When the target file already exists, no channel is opened and no worker is started; the
        // screen jumps straight to 100 percent and the completed state.
        if (aviFile.exists()) {
            downloadProgressBar.setMax(100);
            //progressBar should always be set to 100
            downloadProgressBar.setProgress(100);
            RxView.h(downloadPrecentTV).call(false);

            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            downloadFileNameTV.setText(aviName);
            downloadCompleted = true;
        } else {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(0);
            downloadPrecentTV.setText("0%");

            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_downloading));
            downloadFileNameTV.setText(aviName);

            downloadCompleted = false;
            // The worker reuses one bean, changing and re-emitting it. Status 0 means in progress,
            // 1 means done and 2 means failed, and each failure path emits status 2 and returns.
            downloadSubscription = Observable.f0(new Observable.OnSubscribe<DownloadRecFilesBean>() {
                @Override
                public void call(Subscriber<? super DownloadRecFilesBean> subscriber) {
                    byte[] bytArrayData = new byte[bufferSize];

                    Logger.h("CameraLogDownloadActivity").i("startRdtDownloadIpcLog ----START---- download!!!!!!!!!!!!!!");

                    DownloadRecFilesBean aviIpcFileBean = new DownloadRecFilesBean(aviName);
                    aviIpcFileBean.setNeedDownload(true);
                    aviIpcFileBean.setDownloadPercent(0);
                    aviIpcFileBean.setSavePath(folderPath);
                    aviIpcFileBean.setDownloadStatus(0);

                    // A negative session id fails at once, before any channel is created.
                    int nSID = camera.getIotc_sid();
                    Logger.h("CameraLogDownloadActivity").i("startRdtDownloadIpcLog nSID:" + nSID);
                    if (nSID < 0) {
                        aviIpcFileBean.setDownloadStatus(2);
                        subscriber.onNext(aviIpcFileBean);
                        return;
                    }

                    // Up to three creation attempts are made. retry finishes at 1, 2 or 3 and is
                    // deliberately not reset before the size loop below.
                    int retry = 0;
                    do {
                        rdtId = RDTAPIs.RDT_Create(nSID, 3000,downloadInfo.getiChnnID());
                        Logger.h("CameraLogDownloadActivity").i("startRdtDownloadIpcLog RDT_Create nRDT_ID:" + rdtId);
                        ++retry;
                    }
                    while (rdtId < 0 && retry < 3);

                    if (rdtId < 0) {
                        RDTAPIs.RDT_Destroy(rdtId);

                        aviIpcFileBean.setDownloadStatus(2);
                        subscriber.onNext(aviIpcFileBean);
                        return;
                    }

                    File aviFile = FileUtils.getAppFile(CameraLogDownloadActivity.this, camera.getUid(), fileBaseName, ".log");
                    Logger.h("CameraLogDownloadActivity").i("startRdtDownloadIpcLog aviFile.getAbsolutePath():" + aviFile.getAbsolutePath());


                    //get the file size
                    int fileTotalSize = -1;
                    // Handshake: the first positive read is the file size as decimal text, so the
                    // bytes "204800" parse to 204800. The app replies "Start", and only a write of
                    // more than zero bytes resets retry and leaves the loop. If the write fails,
                    // the loop reads again without counting a retry.
                    do {
                        int nRead = RDTAPIs.RDT_Read(rdtId, bytArrayData, bufferSize, 3000);
                        Logger.h("CameraLogDownloadActivity").i("startRdtDownloadIpcLog RDT_Read nRead:" + nRead);
                        if (nRead > 0) {
                            byte[] bytArraySize = new byte[nRead];
                            System.arraycopy(bytArrayData, 0, bytArraySize, 0, nRead);
                            fileTotalSize = Integer.parseInt(new String(bytArraySize));
                            Logger.h("CameraLogDownloadActivity").k("startRdtDownloadIpcLog() nRead=" + nRead + ",fileTotalSize=" + fileTotalSize);

                            byte[] bytStart = "Start".getBytes();
                            final int nWriteBytes = RDTAPIs.RDT_Write(rdtId, bytStart, bytStart.length);
                            Logger.h("CameraLogDownloadActivity").k("startRdtDownloadIpcLog(): nWrite=" + nWriteBytes);
                            if (nWriteBytes > 0) {
                                retry = 0;
                                break;
                            }
                        } else {
                            // Any non-positive result other than -10007 ends the download at once
                            // with status 2.
                            if (nRead != -10007) {
                                RDTAPIs.RDT_Destroy(rdtId);

                                aviIpcFileBean.setDownloadStatus(2);
                                subscriber.onNext(aviIpcFileBean);
                                return;
                            }

                            // Only -10007 results are counted here. Because retry carries over
                            // from the creation loop, a channel created on the first try allows 9
                            // of them before retry reaches 10.
                            retry++;
                        }
                    } while (retry < 10);

                    if (retry >= 10) {
                        RDTAPIs.RDT_Destroy(rdtId);

                        aviIpcFileBean.setDownloadStatus(2);
                        subscriber.onNext(aviIpcFileBean);
                        return;
                    }


                    // Counts only the bytes actually written, which is the figure the percent and
                    // the final size check rely on.
                    int nCurFileSize = 0;
                    FileOutputStream fos;
                    // If the file cannot be opened, fos stays null. Reads continue but are neither
                    // written nor counted, so at session close the deviation equals the whole size
                    // and the result is a failure whenever that size exceeds 5.
                    try {
                        fos = new FileOutputStream(aviFile);
                    } catch (FileNotFoundException e1) {
                        fos = null;
                        e1.printStackTrace();
                    }
                    // Payload loop. Each positive read is appended to the file and reported, and
                    // retry goes back to 0, so only ten timeouts or read errors in a row end the loop. It also
                    // stops once cancelRequested is set by the cancel dialog.
                    do {

                        int nRead = RDTAPIs.RDT_Read(rdtId, bytArrayData, bytArrayData.length, 3000);
                        Logger.h("CameraLogDownloadActivity").k("startRdtDownloadIpcLog(): RDT_Read(.)=" + nRead);
                        if (nRead > 0) {
                            if (fos != null) {
                                nCurFileSize += nRead;
                                try {
                                    fos.write(bytArrayData, 0, nRead);

                                    Logger.h("CameraLogDownloadActivity").k("startRdtDownloadIpcLog(): curFileSize=" + nCurFileSize);
                                    // The float division avoids integer truncation to 0. For
                                    // example, 51200 of 204800 bytes gives 25.0, which is emitted
                                    // as 25.
                                    float percent = (float) nCurFileSize / fileTotalSize * 100;
                                    aviIpcFileBean.setDownloadPercent((int) percent);
                                    subscriber.onNext(aviIpcFileBean);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    RDTAPIs.RDT_Destroy(rdtId);
                                    try {
                                        fos.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                    aviFile.delete();
                                    aviIpcFileBean.setDownloadStatus(2);
                                    subscriber.onNext(aviIpcFileBean);
                                    return;
                                }
                            }//end of if (fos != null)

                            Logger.h("CameraLogDownloadActivity").k("The file is being read!");
                            // Resetting after each good read means only consecutive misses count
                            // toward the limit of 10.
                            retry = 0;

                        } else if (nRead == -10007)     //timeout
                        {
                            Logger.h("CameraLogDownloadActivity").i("IOTCRDTApis.RDT_ER_TIMEOUT");
                            retry++;
                        } else if (nRead == -10006)     //socket is closed
                        {
                            Logger.h("CameraLogDownloadActivity").k("The file is Stored!");

                            // Inside this anonymous OnSubscribe, this refers to the OnSubscribe
                            // object, not the activity, so the lock covers only this block.
                            synchronized (this) {
                                if (fos != null) try {
                                    fos.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }

                                RDTAPIs.RDT_Destroy(rdtId);

                            }


                            // A small shortfall is tolerated. With a total of 1000, receiving 996
                            // gives a deviation of 4 and status 1, while receiving 990 gives 10,
                            // deletes the file and emits status 2. Receiving more bytes than
                            // announced gives a negative deviation, which counts as success.
                            int deviation = fileTotalSize - nCurFileSize;
                            if (deviation > 5) {
                                aviFile.delete();
                                aviIpcFileBean.setDownloadStatus(2);
                                subscriber.onNext(aviIpcFileBean);
                            } else {
                                aviIpcFileBean.setDownloadStatus(1);
                                subscriber.onNext(aviIpcFileBean);
                            }
                            Logger.h("CameraLogDownloadActivity").k("RDT_Read(.), Session close,=" + nRead);
                            break;
                        } else {
                            // Negative codes other than timeout and closed also add a retry, so
                            // they share the same limit of 10.
                            retry++;
                        }

                    }
                    while (!cancelRequested && retry < 10);

                    // The break after a closed session also reaches this point, but this block
                    // only acts when cancelRequested was set or the retries ran out.
                    if ((retry >= 10) || cancelRequested) {
                        // On cancel or exhausted retries, the partial file is removed so a later
                        // startDownload does not find it and report it as complete.
                        RDTAPIs.RDT_Destroy(rdtId);
                        if (fos != null) try {
                            fos.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        aviFile.delete();
                        aviIpcFileBean.setDownloadStatus(2);
                        subscriber.onNext(aviIpcFileBean);
                    }
                }
            }).U(Schedulers.c()).J().G(AndroidSchedulers.b()).R(new Action1<DownloadRecFilesBean>() {
                @Override
                public void call(DownloadRecFilesBean downloadRecFilesBean) {
                    Logger.h("CameraLogDownloadActivity").k("startRdtDownloadIpcLog(): onNext " + downloadRecFilesBean.toString());
                    updateDownloadStatus(downloadRecFilesBean);
                }
            });

        }
    }

    /**
     * Fills recFiles from the camera's app directory, either appending only names not yet listed
     * or, when the list is empty, adding every file.
     */
    private void loadLocalFiles() {

        if (camera != null) {
            List<File> logFiles = FileUtils.listFiles(FileUtils.getAppDirectory(this, camera.getUid()));
            if (!ListUtils.isEmpty(logFiles)) {
                if (!ListUtils.isEmpty(recFiles)) {
                    // The size is captured before anything is appended, so files added during this
                    // pass are never compared. For example, if recFiles holds a.log and b.log and
                    // the directory holds a.log, b.log and c.log, only c.log is appended.
                    final int size = recFiles.size();
                    //用来比对本地目录是否已经有同名的文件
                    Observable.s(logFiles).q(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File file) {
                            boolean isNewFile = true;
                            for (int i = 0; i < size; i++) {
                                if (file.getName().equals(recFiles.get(i).getSaveName())) {
                                    isNewFile = false;
                                    break;
                                }
                            }
                            return isNewFile;
                        }
                    }).R(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            recFiles.add(createRecFileBean(file.getName()));
                        }
                    });
                } else {
                    // With an empty list, every file is added in the order FileUtils.listFiles
                    // returns them.
                    for (File file : logFiles) {
                        recFiles.add(createRecFileBean(file.getName()));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty directory switches the adapter to its empty view, showing the no_data
                // text.
                RxView.h(downloadFileEdit).call(false);
                // 设置空白文件显示
                emptyViewTv.setText(getString(R.string.no_data));
                adapter.isUseEmpty(true);
            }
        }
    }

    /**
     * With 3 rows and allSelected false, keys 0, 1 and 2 are set to true and allSelected becomes
     * true; the next call sets them all back to false. Keys at or beyond the current size are left
     * untouched.
     */
    private void toggleSelectAll() {
        int size = recFiles.size();
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, !allSelected);
        }
        adapter.notifyDataSetChanged();

        allSelected = !allSelected;
    }

    /**
     * Confirming stops the transfer and leaves the screen. The worker sees cancelRequested and
     * exits its loop, while a separate action tells the device to stop and removes the partial
     * file.
     */
    private void showCancelDownloadDialog() {
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.j(getString(R.string.cancel_download));
        dialogBuilder.U(getString(R.string.confirm));
        dialogBuilder.J(getString(R.string.cancel));
        dialogBuilder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // 发送一个结束服务的字符串
                // 停止rdt下载任务
                cancelRequested = true;
                // Unsubscribing right after setting the flag stops further progress from reaching
                // views that are about to go away.
                if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
                    unsubscribe(downloadSubscription);
                }
                // The STOP write, the channel release and the file deletion run in this action,
                // and the activity finishes straight afterwards without waiting for them.
                Observable.x(1).G(Schedulers.c()).R(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        byte[] bytStop = "STOP".getBytes();
                        int nWriteBytes = RDTAPIs.RDT_Write(rdtId, bytStop, bytStop.length);
                        Logger.h("CameraLogDownloadActivity").k("quitDownload(): nWrite stop=" + nWriteBytes);
                        int i = RDTAPIs.RDT_Destroy(rdtId);
                        Logger.h("CameraLogDownloadActivity").k("quitDownload destroyRdt :" + i);

                        // The path is rebuilt from fileBaseName exactly as startDownload builds
                        // it, so the same partial file is removed.
                        final File fileNeedDel = new File(FileUtils.getAppDirectory(CameraLogDownloadActivity.this, camera.getUid())
                                + File.separator + fileBaseName + ".log");
                        FileUtils.deleteQuietly(fileNeedDel);
                    }
                });

                AppManager.getInstance().finishActivity(CameraLogDownloadActivity.this);
            }
        });
        final MaterialDialog dialog = dialogBuilder.d();
        // The dialog is only shown while the activity is not finishing.
        if (!isFinishing()){
            dialog.show();
        }
    }


    /**
     * Wires the toolbar, edit-mode buttons and progress panel. Each handler reads and writes the
     * shared editMode, allSelected and checkedStates fields.
     */
    private void bindListeners() {
        //点击标题栏中返回按钮，实际上点击的是activity视图的按钮
        RxView.c(toolbarBack).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                onBackPressed();
            }
        });

        RxView.c(downloadFiledDelete).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // Any entry in checkedStates counts here, so the dialog opens as soon as a row has
                // ever been toggled.
                if (checkedStates != null && checkedStates.size() > 0) {
                    showDeleteDialog();
                } else {
                    showMessageRes(R.string.choose_one_please);
                }
            }
        });

        RxView.c(downloadFileEdit).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                DeviceUtil.vibrate();
                // Entering edit mode updates the bars and tells the adapter, so the rows and the
                // toolbar switch together.
                if (!editMode) {
                    editMode = true;
                }
                updateEditModeViews();
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                // The title is hidden only when the language environment does not contain "zh";
                // the cancel button makes it visible again.
                if (!DeviceUtil.getLanguageEnv().contains("zh")) {
                    toolbarTitle.setVisibility(View.GONE);
                }

            }
        });

        RxView.c(downloadFilePickAll).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // The label is chosen from allSelected before the toggle. When nothing is
                // selected, the button switches to the cancel-all text as every row becomes
                // checked.
                downloadFilePickAll.setText(getString(allSelected ? R.string.choose_all : R.string.cancle_choose_all_1));
                toggleSelectAll();
            }
        });


        RxView.c(dowloadFileCancel).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // Cancelling edit mode drops every check and the select-all state, so the next
                // time edit mode is entered it starts with nothing selected.
                if (editMode) {
                    editMode = false;
                }
                updateEditModeViews();
                allSelected = false;
                checkedStates.clear();
                adapter.setEditMode(false);

                adapter.notifyDataSetChanged();
                toolbarTitle.setVisibility(View.VISIBLE);
            }
        });

        // The panel only responds after downloadCompleted is set. It then opens the viewer with
        // the absolute path and name of fileBaseName + ".log".
        RxView.c(recfileDownloadView).R(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                if (camera != null) {
                    if (downloadCompleted) {
                        final File aviFile = new File(FileUtils.getAppDirectory(CameraLogDownloadActivity.this, camera.getUid())
                                + File.separator + fileBaseName + ".log");
                        Intent detailIntent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                        detailIntent.putExtra("logFilePath", aviFile.getAbsolutePath());
                        detailIntent.putExtra("logFileName", aviFile.getName());
                        startActivity(detailIntent);
                    }
                }
            }
        });
    }

    /**
     * Confirming runs deleteSelectedFiles; cancelling keeps edit mode and the current selection.
     */
    private void showDeleteDialog() {

        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.Z(R.string.delete_video);
        dialogBuilder.h(R.string.is_delete_video);
        dialogBuilder.T(R.string.confirm);
        dialogBuilder.I(R.string.cancel);
        dialogBuilder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteSelectedFiles();
            }
        });
        final MaterialDialog dialog = dialogBuilder.d();
        //判断当前窗口是否存在，窗口是否获取焦点
        if (!isFinishing() && hasWindowFocus() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The first three views receive editMode and the last three its inverse, so the two groups
     * always swap together. The pick-all label is reset to choose_all on entering edit mode and to
     * cancle_choose_all_1 on leaving it.
     */
    private void updateEditModeViews() {
        RxView.h(dowloadFileCancel).call(editMode);
        RxView.h(downloadFilePickAll).call(editMode);
        RxView.h(downloadFiledDelete).call(editMode);

        RxView.h(downloadFileEdit).call(!editMode);
        RxView.h(toolbarBack).call(!editMode);
        RxView.h(sdCradSize).call(!editMode);
        downloadFilePickAll.setText(getString(editMode ? R.string.choose_all : R.string.cancle_choose_all_1));
    }

    /**
     * Outside edit mode, a tap opens the tapped file in CameraLogInfoActivity; inside edit mode,
     * it toggles that row's check.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!editMode) {
                if (!ListUtils.isEmpty(recFiles) && camera != null) {
                    File logFile = new File(FileUtils.getAppDirectory(CameraLogDownloadActivity.this, camera.getUid())
                            + File.separator + recFiles.get(position).getSaveName());
                    Intent detailIntent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                    detailIntent.putExtra("logFilePath", logFile.getAbsolutePath());
                    detailIntent.putExtra("logFileName", logFile.getName());
                    startActivity(detailIntent);
                }
            } else {
                // A position with no entry reads as false, so the first tap on a row checks it and
                // the second unchecks it.
                checkedStates.put(position, !checkedStates.get(position));
                CameraLogDownloadActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };
}
