/*
 * Shows a camera's IPC log files and, when started with a log-download request, pulls one log file
 * from the camera over an RDT channel. loadData picks the mode: with a SMsgAVIoctrlIPCLogDownload
 * extra it shows a single progress row and runs loadDownloadData; otherwise it lists the .log
 * files already saved in the camera's download folder. The download runs on an io thread, writes
 * to a file, and emits one shared DownloadRecFilesBean that handleRecDownloadResult renders on the
 * main thread. m_bStoped and nRDT_ID are shared between the UI and that thread, and quitDownload
 * and onDestroy use them to stop the loop and release the channel. In list mode an edit state lets
 * the user select and delete saved files, after which the list is rebuilt from disk.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.IpcLogDownloadFileAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.DownloadRecFilesBean;
import com.cn.dq.ipc.bean.SMsgAVIoctrlIPCLogDownload;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.RDTAPIs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能 ： ipc日志下载界面
 */
public class CameraLogDownloadActivity extends BaseActivity {

    private static final String TAG = "CameraLogDownloadActivity";
    @BindView(R.id.download_file_delete)
    ImageView downloadFiledDelete;
    @BindView(R.id.recfiles_download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R.id.recfiles_download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R.id.recfiles_download_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R.id.recfiles_download_recyclerView)
    RecyclerView downloadRecyclerView;
    @BindView(R.id.rom_size)
    TextView sdCradSize;
    @BindView(R.id.recfiles_download_view)
    LinearLayout recfileDownloadView;
    @BindView(R.id.download_file_name)
    TextView downloadFileNameTV;
    @BindView(R.id.download_progress)
    ProgressBar downloadProgressBar;
    @BindView(R.id.download_percent)
    TextView downloadPrecentTV;
    @BindView(R.id.download_status)
    TextView downloadStatusTV;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private TextView emptyViewTv;
    private IpcLogDownloadFileAdapter ipcLogDownloadFileAdapter;
    /**
     * True while the selection checkboxes and the delete, pick-all and cancel controls are shown;
     * in this state item taps toggle selection instead of opening a file.
     */
    private boolean isEditMsg = false;
    /**
     * Whether the last pickAll call selected every row; pickAll writes the opposite value into
     * selectArray and then flips this flag.
     */
    private boolean isSelectAll = false;
    /**
     * The download loop reads this after each read while the main thread writes it, hence
     * volatile. It starts true, loadData clears it before a download starts, and quitDownload sets
     * it to make the loop stop.
     */
    private volatile boolean m_bStoped = true;
    private Subscription downloadIpcLogSubscription;
    /**
     * Rows for list mode. Index i here is the same key i used in selectArray, so any reorder of
     * this list must also reset selectArray.
     */
    private List<DownloadRecFilesBean> ipcLogDownloadList = new ArrayList<>();
    /**
     * Maps a list position to its selected state; a position that was never put reads as false.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();

    private Camera mCamera = null;
    /**
     * Request taken from the intent. Null means list mode, and onBackPressed also uses null to
     * skip the cancel dialog.
     */
    private SMsgAVIoctrlIPCLogDownload ipcLogDownload;
    /**
     * Receive buffer size for each RDT_Read, 1024 * 100 = 102400 bytes. One buffer is reused for
     * the size header and for every data chunk.
     */
    private int MAXSIZE_RECVBUF = 1024 * 100;
    /**
     * Set on the io thread by RDT_Create and read on the main thread by quitDownload and
     * onDestroy, hence volatile. It stays -1 until a channel has been created.
     */
    private volatile int nRDT_ID = -1;
    private final String SUFFIX = ".log";
    /**
     * Base name of the log being downloaded, without SUFFIX. The download, the progress-row click
     * and quitDownload all build the same path from it plus ".log".
     */
    private String fileName;
    /**
     * Becomes true when the target file already exists or the loop reports FILE_DOWNLOAD_FINISH.
     * It gates opening the file and lets back exit without the cancel dialog.
     */
    private boolean bDownloadFinish = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camer_log_download;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.log_download));
        sdCradSize.setText(DeviceUtil.convertRomSizeString(this));
        // Editing stays disabled until loadData settles on list mode and enables it.
        RxView.enabled(downloadFileEdit).call(false);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ipcLogDownloadFileAdapter = new IpcLogDownloadFileAdapter(ipcLogDownloadList, selectArray, this);
        downloadRecyclerView.setAdapter(ipcLogDownloadFileAdapter);
        // Item taps go through mRecyclerViewListener, which opens a file or toggles its selection
        // depending on isEditMsg.
        downloadRecyclerView.addOnItemTouchListener(mRecyclerViewListener);

        // The empty view is attached now, but only loadLocalData sets its text when no files are
        // found.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, downloadRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyViewTv).call(true);
        ipcLogDownloadFileAdapter.setEmptyView(emptyView);
        setRxClick();
    }


    @Override
    protected void initData() {
        // The camera is fetched once, from the application-wide current camera, and the per-camera
        // log path is prepared through FileUtils. mCamera must be set before loadData because both
        // modes build their paths from its UID.
        if (mCamera == null) {
            mCamera = BaseApplicationLike.getInstance().getCurCamera();
            FileUtils.createFile("eSmartCam_ipc_log" + File.separator + StringUtils.md5Password(mCamera.getUid()), this);
        }
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Wires every click handler. The subscriptions last for the activity's lifetime and are not
     * kept in fields.
     */
    private void setRxClick() {
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackPressed();
                    }
                });
        RxView.clicks(downloadFiledDelete)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A delete needs at least one entry in selectArray before the confirmation
                        // dialog opens.
                        if (selectArray == null || selectArray.size() <= 0) {
                            showShortToast(R.string.choose_one_please);
                            return;
                        }
                        showDeleteDialog();
                    }
                });
        RxView.clicks(downloadFileEdit)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DeviceUtil.vibrator();
                        // The edit button only turns edit mode on; cancel or a completed delete
                        // turns it off.
                        if (!isEditMsg) {
                            isEditMsg = true;
                        }
                        updateEditStatus();
                        ipcLogDownloadFileAdapter.setShowSelected(true);
                        ipcLogDownloadFileAdapter.notifyDataSetChanged();
                        // When the language string lacks "zh", the title is hidden while editing;
                        // cancel makes it visible again.
                        if (!DeviceUtil.getLanguageEnv().contains("zh")) {
                            toolbarTitle.setVisibility(View.GONE);
                        }
                    }
                });

        RxView.clicks(downloadFilePickAll)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The label is chosen from the state before pickAll flips it. If not
                        // everything was selected, the button now offers to cancel select-all, and
                        // the reverse after the next tap.
                        downloadFilePickAll.setText(
                                getString(isSelectAll ? R.string.choose_all : R.string.cancle_choose_all_1));
                        pickAll();
                    }
                });

        RxView.clicks(dowloadFileCancel)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Cancel leaves edit mode and drops every selection, so the next edit
                        // session starts empty.
                        if (isEditMsg) {
                            isEditMsg = false;
                        }
                        updateEditStatus();
                        isSelectAll = false;
                        selectArray.clear();
                        ipcLogDownloadFileAdapter.setShowSelected(false);
                        ipcLogDownloadFileAdapter.notifyDataSetChanged();
                        toolbarTitle.setVisibility(View.VISIBLE);
                    }
                });

        RxView.clicks(recfileDownloadView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The file can be opened only once bDownloadFinish is set, so a partial file still
                // being written by the loop is never handed to the viewer.
                if (mCamera != null && bDownloadFinish) {
                    File logFile = new File(FileUtils.getDownloadIpcLogFiles(CameraLogDownloadActivity.this, mCamera.getUid()) + File.separator + fileName + ".log");
                    //跳转到日志详情页面
                    Intent intent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                    intent.putExtra("logFilePath", logFile.getAbsolutePath());
                    intent.putExtra("logFileName", logFile.getName());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Switches between two control sets. Cancel, pick-all and delete show only in edit mode, while
     * edit, back and the storage size show only outside it; the pick-all label also resets.
     */
    private void updateEditStatus() {
        RxView.visibility(dowloadFileCancel).call(isEditMsg);
        RxView.visibility(downloadFilePickAll).call(isEditMsg);
        RxView.visibility(downloadFiledDelete).call(isEditMsg);

        RxView.visibility(downloadFileEdit).call(!isEditMsg);
        RxView.visibility(toolbarBack).call(!isEditMsg);
        RxView.visibility(sdCradSize).call(!isEditMsg);

        downloadFilePickAll.setText(isEditMsg ? getString(R.string.choose_all) : getString(R.string.cancle_choose_all_1));
    }

    private void pickAll() {
        // Writes !isSelectAll at every index. With 3 rows and isSelectAll false, positions 0 to 2
        // become true and the flag turns true; the next call sets them all false.
        int size = ipcLogDownloadList.size();
        for (int i = 0; i < size; i++) {
            selectArray.put(i, !isSelectAll);
        }
        ipcLogDownloadFileAdapter.notifyDataSetChanged();
        isSelectAll = !isSelectAll;
    }

    private void deleteFile() {
        // Edit mode is left first, so the controls are restored even when the delete then fails
        // because the list is empty or the camera is missing.
        if (isEditMsg) {
            isEditMsg = false;
        }
        updateEditStatus();
        isSelectAll = false;
        if (ListUtil.isEmpty(ipcLogDownloadList) || mCamera == null) {
            showShortToast(R.string.delete_failed);
            return;
        }
        int size = ipcLogDownloadList.size();
        // Selection is keyed by position, so file i is deleted only when selectArray holds true
        // for i. Each path is the camera folder plus that row's save name.
        for (int i = 0; i < size; i++) {
            if (selectArray.get(i)) {
                File file = new File(FileUtils.getDownloadIpcLogFiles(this, mCamera.getUid()) + File.separator + ipcLogDownloadList.get(i).getSaveName());
                FileUtils.deleteQuietly(file);
            }
        }
        // The list and selection are cleared rather than patched, and loadLocalData then rebuilds
        // the rows from whatever files remain on disk.
        selectArray.clear();
        ipcLogDownloadList.clear();
        ipcLogDownloadFileAdapter.setShowSelected(false);
        ipcLogDownloadFileAdapter.notifyDataSetChanged();

        //更新数据到QuickAdapter
        loadLocalData();
    }

    private void showDeleteDialog() {
        MaterialDialog dialog_delete = new MaterialDialog.Builder(this)
                .title(R.string.delete_video)
                .content(R.string.is_delete_video)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFile();
                    }
                })
                .build();

        // The dialog shows only while the activity is alive and has focus, so a click that arrives
        // during teardown does nothing.
        if (!isFinishing() && hasWindowFocus() && !dialog_delete.isShowing()) {
            dialog_delete.show();
        }
    }

    /**
     * A missing intent, missing extras or a missing "ipc_log_download_list" extra all fall back to
     * list mode with editing enabled.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalData();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalData();
            return;
        }

        ipcLogDownload = (SMsgAVIoctrlIPCLogDownload) bundle.getSerializable("ipc_log_download_list");
        if (ipcLogDownload != null) {
            Logger.t(TAG).d("playback file--getStartTime:" + ipcLogDownload.toString());
            String[] name = getResources().getStringArray(R.array.ipc_log_file);
            // The log name comes from the ipc_log_file string array, indexed by the request's file
            // number, so that number must be a valid index into the array.
            fileName = name[ipcLogDownload.getFileNum()];

            // Download mode hides the list and the edit button and shows the single progress row.
            // m_bStoped is cleared before the loop starts so that the loop does not exit at its
            // first check.
            RxView.visibility(downloadFileEdit).call(false);
            RxView.visibility(recfileDownloadView).call(true);
            RxView.visibility(downloadRecyclerView).call(false);
            m_bStoped = false;
            loadDownloadData(); //加载显示下载的数据
        } else {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalData();
        }
    }

    private void loadLocalData() {
        // Does nothing without a camera. When files exist it adds one row per file; when none
        // exist it hides the edit button and shows the no-data empty view.
        if (mCamera != null) {
            List<File> loadFiles = FileUtils.getLogFileFromSD(FileUtils.getDownloadIpcLogFiles(this, mCamera.getUid()));
            if (!ListUtil.isEmpty(loadFiles)) {
                // When rows already exist, a file whose name matches an existing save name is
                // skipped, so repeated calls do not duplicate rows. size is taken before any add,
                // so only rows present before this pass are compared.
                if (!ListUtil.isEmpty(ipcLogDownloadList)) {
                    final int size = ipcLogDownloadList.size();
                    Observable.from(loadFiles)
                            .filter(new Func1<File, Boolean>() {
                                @Override
                                public Boolean call(File file) {
                                    boolean result = true;
                                    for (int i = 0; i < size; i++) {
                                        if (file.getName().equals(ipcLogDownloadList.get(i).getSaveName())) {
                                            result = false;
                                            break;
                                        }
                                    }
                                    return result;
                                }
                            })
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    ipcLogDownloadList.add(getFakeDownloadRecFiles(file.getName()));
                                }
                            });
                } else {
                    // With an empty list, every file becomes a row, in the order getLogFileFromSD
                    // returns them.
                    for (File file : loadFiles) {
                        ipcLogDownloadList.add(getFakeDownloadRecFiles(file.getName()));
                    }
                }
                ipcLogDownloadFileAdapter.notifyDataSetChanged();
            } else {
                RxView.visibility(downloadFileEdit).call(false);
                emptyViewTv.setText(getString(R.string.no_data));
                ipcLogDownloadFileAdapter.isUseEmpty(true);
            }
        }
    }

    /**
     * Builds a list row from a file name alone. The other constructor arguments are fixed values,
     * so local rows differ only by name.
     */
    private DownloadRecFilesBean getFakeDownloadRecFiles(String fileName) {
        return new DownloadRecFilesBean("", false, fileName, "", 0, 100);
    }

    /**
     * 加载正在下载的进度
     */
    private void loadDownloadData() {
        // If the target file already exists, no channel is opened and the row shows as complete at
        // 100. Otherwise the progress row starts at 0 and the transfer begins.
        String curDownloadIpcLogPath = FileUtils.getDownloadIpcLogFiles(this, mCamera.getUid());
        final String downloadFileName = fileName + SUFFIX;
        File checkFile = new File(curDownloadIpcLogPath + File.separator + downloadFileName);
        if (checkFile.exists()) {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(100);
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            downloadFileNameTV.setText(downloadFileName);
            bDownloadFinish = true;
        } else {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(0);
            downloadPrecentTV.setText("0%");
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_downloading));
            downloadFileNameTV.setText(downloadFileName);
            bDownloadFinish = false;
            // The producer runs on an io thread and makes blocking RDT calls. It emits the same
            // mutable bean on every update, and its loops do not check whether the subscriber has
            // unsubscribed; the data loop reads m_bStoped instead.
            downloadIpcLogSubscription = Observable.unsafeCreate(new Observable.OnSubscribe<DownloadRecFilesBean>() {
                @Override
                public void call(Subscriber<? super DownloadRecFilesBean> subscriber) {
                    int nWrite = -1, nRead = -1;
                    int fileTotalSize = -1;
                    int curFileSize = 0;

                    int percent = 0;
                    int retryTimes = 0;
                    byte[] startByte;

                    byte mRecvBuf[] = new byte[MAXSIZE_RECVBUF];
                    FileOutputStream fileOutputStream = null;

                    Logger.t(TAG).i("startRdtDownloadIpcLog ----START---- download!!!!!!!!!!!!!!");
                    DownloadRecFilesBean downloadRecFilesBean = new DownloadRecFilesBean(downloadFileName);
                    downloadRecFilesBean.setNeedDownload(true);
                    downloadRecFilesBean.setDownloadPercent(0);
                    downloadRecFilesBean.setSavePath(curDownloadIpcLogPath);
                    downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ING);

                    int nSID = mCamera.getIotc_sid();
                    Logger.t(TAG).i("startRdtDownloadIpcLog nSID:" + nSID);
                    // A negative session id means there is no live session with the camera, so the
                    // error is reported at once and no channel is created.
                    if (nSID >= 0) {
                        // Up to three RDT_Create attempts are made on the request's channel, each
                        // with a 3000 timeout, stopping at the first non-negative id.
                        do {
                            nRDT_ID = RDTAPIs.RDT_Create(nSID, 3000, ipcLogDownload.getiChnnID());
                            Logger.t(TAG).i("startRdtDownloadIpcLog RDT_Create nRDT_ID:" + nRDT_ID);
                            retryTimes++;
                        } while (nRDT_ID < 0 && retryTimes < 3);
                    } else {
                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                        subscriber.onNext(downloadRecFilesBean);
                        return;
                    }

                    if (nRDT_ID >= 0) {
                        // The output file is created before the handshake so that every failure
                        // path below can delete it.
                        File aviFile = FileUtils.createDownloadIpcLogFiles(CameraLogDownloadActivity.this, mCamera.getUid(), fileName, SUFFIX);
                        Logger.t(TAG).i("startRdtDownloadIpcLog aviFile.getAbsolutePath():" + aviFile.getAbsolutePath());

                        // Handshake: the first positive read holds the total file size as decimal
                        // text, so the bytes "20480" parse to 20480. The client then writes
                        // "Start" and leaves this loop once that write succeeds.
                        do {
                            nRead = RDTAPIs.RDT_Read(nRDT_ID, mRecvBuf, MAXSIZE_RECVBUF, 3000);
                            Logger.t(TAG).i("startRdtDownloadIpcLog RDT_Read nRead:" + nRead);
                            if (nRead > 0) { //read length
                                byte[] sizeByte = new byte[nRead];
                                System.arraycopy(mRecvBuf, 0, sizeByte, 0, nRead);
                                fileTotalSize = Integer.parseInt(new String(sizeByte));
                                Logger.t(TAG).d("startRdtDownloadIpcLog() nRead=" + nRead + ",fileTotalSize=" + fileTotalSize);

                                startByte = "Start".getBytes();
                                nWrite = RDTAPIs.RDT_Write(nRDT_ID, startByte, startByte.length);
                                Logger.t(TAG).d("startRdtDownloadIpcLog(): nWrite=" + nWrite);
                                if (nWrite > 0) {
                                    retryTimes = 0;
                                    break;
                                }
                                // A failed "Start" write goes back to reading without counting a
                                // retry; continue in a do-while still re-checks retryTimes < 10.
                                continue;
                            }

                            // -10007: RDT read timeout
                            if (nRead == -10007) {
                                // Only timeouts count toward the limit of ten. Any other negative
                                // result destroys the channel, deletes the file and reports an
                                // error at once.
                                retryTimes++;
                                continue;
                            }
                            RDTAPIs.RDT_Destroy(nRDT_ID);
                            aviFile.delete();
                            downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                            subscriber.onNext(downloadRecFilesBean);
                            return;
                        } while (retryTimes < 10);

                        // Leaving the loop with retryTimes at 10 means the handshake saw ten
                        // timeouts.
                        if (retryTimes >= 10) {
                            RDTAPIs.RDT_Destroy(nRDT_ID);
                            aviFile.delete();
                            downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                            subscriber.onNext(downloadRecFilesBean);
                            return;
                        }

                        // If the stream cannot be opened, fileOutputStream stays null. Reads then
                        // still drain the channel, but nothing is written or reported until the
                        // transfer ends.
                        try {
                            fileOutputStream = new FileOutputStream(aviFile);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        // Data loop. A positive read resets the timeout count, appends the bytes
                        // to the file and emits a progress update. The loop ends when the device
                        // closes the channel, when the user cancels, or after ten timeouts in a
                        // row or other read errors.
                        while (true) {
                            nRead = RDTAPIs.RDT_Read(nRDT_ID, mRecvBuf, MAXSIZE_RECVBUF, 3000);
                            Logger.t(TAG).d("startRdtDownloadIpcLog(): RDT_Read(.)=" + nRead);
                            if (nRead > 0) { //read length
                                retryTimes = 0;
                                if (fileOutputStream != null) {
                                    curFileSize += nRead;
                                    try {
                                        fileOutputStream.write(mRecvBuf, 0, nRead);
                                        // Percent is the bytes received so far over the announced
                                        // size: 51200 of 204800 bytes gives 0.25 * 100 = 25.
                                        percent = (int) (((float) curFileSize / (float) fileTotalSize) * 100);
                                        Logger.t(TAG).d("startRdtDownloadIpcLog(): curFileSize=" + curFileSize);
                                        downloadRecFilesBean.setDownloadPercent(percent);
                                        subscriber.onNext(downloadRecFilesBean);
                                    } catch (IOException e) {
                                        // A write failure destroys the channel, closes the stream
                                        // and deletes the partial file before it reports the
                                        // error.
                                        e.printStackTrace();
                                        RDTAPIs.RDT_Destroy(nRDT_ID);
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException e2) {
                                            e2.printStackTrace();
                                        }
                                        aviFile.delete();
                                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                                        subscriber.onNext(downloadRecFilesBean);
                                        return;
                                    }
                                }

                                Logger.t(TAG).d("The file is being read!");
                            } else if (nRead == -10007) {
                                Logger.t(TAG).i("IOTCRDTApis.RDT_ER_TIMEOUT");
                                retryTimes++;
                            } else if (nRead == -10006) {
                                // remote side closed the channel: transfer ended
                                Logger.t(TAG).d("The file is Stored!");
                                // The stream is closed and the channel destroyed before the size
                                // check below judges the file.
                                synchronized (this) {
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException ignored) {
                                            ignored.printStackTrace();
                                        }
                                    }
                                    RDTAPIs.RDT_Destroy(nRDT_ID);
                                }

                                // A gap of more than 5 bytes between the announced and received
                                // sizes counts as failure. With 2048 announced, 2040 received is
                                // an error and the file is deleted, while 2045 received is
                                // reported as finished.
                                if (fileTotalSize - curFileSize > 5) {
                                    aviFile.delete();
                                    downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                                    subscriber.onNext(downloadRecFilesBean);
                                } else {
                                    downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_FINISH);
                                    subscriber.onNext(downloadRecFilesBean);
                                }

                                Logger.t(TAG).d("RDT_Read(.), Session close,=" + nRead);
                                break;
                            } else {
                                retryTimes++;
                            }
                            // m_bStoped is checked only after a read returns, so a cancel takes
                            // effect within one read timeout of 3000.
                            if (m_bStoped)
                                break;
                            if (retryTimes >= 10)
                                break;
                        }
                        // After -10006, if no stop was requested, the result has already been
                        // reported and the method returns here. A stop or ten failures falls
                        // through to the cleanup, which deletes the file and emits an error.
                        if (retryTimes < 10 && !m_bStoped)
                            return;

                        RDTAPIs.RDT_Destroy(nRDT_ID);
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        aviFile.delete();
                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                        subscriber.onNext(downloadRecFilesBean);

                    } else {
                        // All three creation attempts failed, so the error is reported before any
                        // file is created.
                        RDTAPIs.RDT_Destroy(nRDT_ID);
                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                        subscriber.onNext(downloadRecFilesBean);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DownloadRecFilesBean>() {
                        @Override
                        public void call(DownloadRecFilesBean downloadRecFilesBean) {
                            Logger.t(TAG).d("startRdtDownloadIpcLog(): onNext " + downloadRecFilesBean.toString());
                            handleRecDownloadResult(downloadRecFilesBean);
                        }
                    });
        }
    }

    /**
     * Runs on the main thread for each update. Progress and percent text are refreshed every time;
     * FINISH or ERROR then hide the percent, change the status text and show a snackbar, and
     * FINISH also sets bDownloadFinish so the row opens the viewer.
     */
    private void handleRecDownloadResult(DownloadRecFilesBean downloadRecFilesBean) {
        downloadProgressBar.setProgress(downloadRecFilesBean.getDownloadPercent());
        downloadPrecentTV.setText(downloadRecFilesBean.getDownloadPercent() + "%");

        if (downloadRecFilesBean.getDownloadStatus() == AppConfig.FILE_DOWNLOAD_FINISH) {
            bDownloadFinish = true;
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            SnackbarUtils.Short(downloadStatusTV, getString(R.string.cloud_storage_download_completed)).confirm().show();
        }

        if (downloadRecFilesBean.getDownloadStatus() == AppConfig.FILE_DOWNLOAD_ERROR) {
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_failed));
            SnackbarUtils.Short(downloadStatusTV, getString(R.string.cloud_storage_download_failed)).danger().show();
        }
    }

    /**
     * 退出下载
     */
    private void quitDownload() {
        // Asks before cancelling. On confirm, m_bStoped is set first so the io loop exits at its
        // next check, the subscription is dropped, and the activity finishes at once without
        // waiting for the loop.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.cancel_download))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        m_bStoped = true;
                        if (downloadIpcLogSubscription != null && !downloadIpcLogSubscription.isUnsubscribed()) {
                            unSubscribe(downloadIpcLogSubscription);
                        }
                        // Cleanup runs on an io thread: it sends "STOP" on the current channel,
                        // destroys the channel, then deletes the partial .log file built from
                        // fileName.
                        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                byte[] stopByte = "STOP".getBytes();
                                int nWrite = RDTAPIs.RDT_Write(nRDT_ID, stopByte, stopByte.length);
                                Logger.t(TAG).d("quitDownload(): nWrite stop=" + nWrite);
                                int destroyRdt = RDTAPIs.RDT_Destroy(nRDT_ID);
                                Logger.t(TAG).d("quitDownload destroyRdt :" + destroyRdt);
                                File logFile = new File(FileUtils.getDownloadIpcLogFiles(CameraLogDownloadActivity.this, mCamera.getUid()) + File.separator + fileName + ".log");
                                FileUtils.deleteQuietly(logFile);
                            }
                        });
                        AppManager.getAppManager().finishActivity(CameraLogDownloadActivity.this);
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves directly in list mode or after the download completes; while a download is
        // running it goes through the cancel dialog.
        if (ipcLogDownload == null || bDownloadFinish) {
            AppManager.getAppManager().finishActivity(CameraLogDownloadActivity.this);
        } else {
            quitDownload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the subscription and destroys whatever channel nRDT_ID holds at teardown.
        if (downloadIpcLogSubscription != null && !downloadIpcLogSubscription.isUnsubscribed()) {
            unSubscribe(downloadIpcLogSubscription);
        }

        int destroyRdt = RDTAPIs.RDT_Destroy(nRDT_ID);
        Logger.t(TAG).d("CameraLogDownloadActivity onDestroy destroyRdt:" + destroyRdt);
    }

    /**
     * In normal mode a tap opens the tapped row's file in CameraLogInfoActivity, passing its path
     * and name. In edit mode the tap flips that position in selectArray and redraws the list.
     */
    private OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!isEditMsg) {
                if (!ListUtil.isEmpty(ipcLogDownloadList) && mCamera != null) {
                    File logFile = new File(FileUtils.getDownloadIpcLogFiles(CameraLogDownloadActivity.this, mCamera.getUid()) + File.separator + ipcLogDownloadList.get(position).getSaveName());

                    //跳转到日志详情页面
                    Intent intent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                    intent.putExtra("logFilePath", logFile.getAbsolutePath());
                    intent.putExtra("logFileName", logFile.getName());
                    startActivity(intent);
                }
            } else {
                selectArray.put(position, !selectArray.get(position));
                ipcLogDownloadFileAdapter.notifyDataSetChanged();
            }
        }
    };
}
