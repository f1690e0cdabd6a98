/*
 * Shows the current camera's downloaded recordings and can also pull one recording from the camera
 * over an RDT channel, switching between the two modes on whether the launching intent carries a
 * "record_download_list" request. initView builds the list and adapter, then initData picks the
 * camera and calls loadData, so initView has to run first. In download mode loadDownloadData runs
 * a blocking read loop on an RxJava io thread, writes the bytes to an .avi file, and sends
 * progress beans to the main thread, where handleRecDownloadResult updates the panel. In list mode
 * loadLocalData fills cloudDownLoads from disk, and an edit mode tracks selected rows by position
 * in selectArray so they can be deleted. The stop flag m_bStoped and the channel id nRDT_ID are
 * shared between the UI thread and the worker.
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
import com.cn.dq.ipc.adapter.RecFilesDownloadFileAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.DownloadRecFilesBean;
import com.cn.dq.ipc.bean.SMsgAVIoctrlRecfileDownload;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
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

public class RecFilesDownloadActivity extends BaseActivity {

    private static final String TAG = "RecordDownloadActivity";

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    @BindView(R.id.download_percent)
    TextView downloadPrecentTV;
    @BindView(R.id.download_status)
    TextView downloadStatusTV;
    @BindView(R.id.download_file_name)
    TextView downloadFileNameTV;
    @BindView(R.id.download_progress)
    ProgressBar downloadProgressBar;

    @BindView(R.id.recfiles_download_recyclerView)
    RecyclerView downloadRecyclerView;

    @BindView(R.id.rom_size)
    TextView sdCradSize;

    @BindView(R.id.recfiles_download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R.id.recfiles_download_view)
    LinearLayout recfileDownloadView;

    @BindView(R.id.recfiles_download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R.id.recfiles_download_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R.id.download_file_delete)
    ImageView downloadFiledDelete;

    /**
     * Text view inside the adapter's empty view; loadLocalData sets it to the no-data text when
     * the camera folder has no recordings.
     */
    private TextView emptyViewTv;

    /**
     * True while selection mode is on. It drives which controls updateEditStatus shows, and it
     * makes a row tap toggle that row's selection instead of opening playback.
     */
    private boolean isEditMsg = false;
    /**
     * State of the pick-all toggle. pickAll writes its negation to every position and then flips
     * it.
     */
    private boolean isSelectAll = false;
    /**
     * Base name without an extension, taken from the start time of the requested recording. The
     * download writes fileName + ".avi", and the playback tap and quitDownload rebuild that same
     * path from it.
     */
    private String fileName;

    /**
     * Rows of the list. The adapter is built with this same list, so the activity changes rows by
     * clearing or adding here and then calling notifyDataSetChanged.
     */
    private List<DownloadRecFilesBean> cloudDownLoads = new ArrayList<>();
    private RecFilesDownloadFileAdapter recFilesDownloadFileAdapter;
    /**
     * Maps an adapter position to its selected flag. The keys are positions, not files, so it is
     * cleared whenever the list is rebuilt, as deleteFile and the cancel button do.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    private Camera mCamera = null;

    /**
     * Handle on the running download pipeline, unsubscribed by onDestroy and by a confirmed
     * quitDownload.
     */
    private Subscription downloadRecFilesSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recfiles_download;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
        // Shows the storage size text from DeviceUtil; updateEditStatus hides it in edit mode.
        sdCradSize.setText(DeviceUtil.convertRomSizeString(this));

        // The edit button stays disabled until loadData picks a mode, and it is enabled only on
        // the local-list paths.
        RxView.enabled(downloadFileEdit).call(false);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter takes the activity's own list and selection array, so changes to either show
        // up after a notify call.
        recFilesDownloadFileAdapter = new RecFilesDownloadFileAdapter(cloudDownLoads, selectArray, this);
        downloadRecyclerView.setAdapter(recFilesDownloadFileAdapter);
        // Row taps go through mRecyclerViewListener, which branches on isEditMsg.
        downloadRecyclerView.addOnItemTouchListener(mRecyclerViewListener);

        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter takes ownership through setEmptyView.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, downloadRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyViewTv).call(true);
        recFilesDownloadFileAdapter.setEmptyView(emptyView);

        setRxClick();
    }

    /**
     * Subscribes each control's clicks through RxBinding. The subscriptions are not stored and
     * stay live as long as the views do.
     */
    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        RxView.clicks(downloadFiledDelete).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // size() also counts positions toggled back to false, so a position set to true
                // is looked for.
                if (selectArray != null && selectArray.indexOfValue(true) >= 0) {
                    showDeleteDialog();
                } else {
                    showShortToast(R.string.choose_one_please);
                }
            }
        });

        // Enters selection mode: it vibrates, swaps the toolbar controls, and shows the adapter's
        // check boxes. The title is also hidden when the language setting does not contain "zh".
        RxView.clicks(downloadFileEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrator();
                if (!isEditMsg)
                    isEditMsg = true;
                updateEditStatus();
                recFilesDownloadFileAdapter.setShowSelected(true);
                recFilesDownloadFileAdapter.notifyDataSetChanged();
                if (!DeviceUtil.getLanguageEnv().contains("zh")) {
                    toolbarTitle.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(downloadFilePickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is chosen before pickAll flips isSelectAll, so it already describes
                // the state after the flip. When nothing is selected yet, the label becomes the
                // cancel-all text.
                downloadFilePickAll.setText(getString(isSelectAll ? R.string.choose_all : R.string.cancle_choose_all_1));
                pickAll();
            }
        });

        // Leaves selection mode and drops every selection and the pick-all state, so a later edit
        // session starts with nothing chosen.
        RxView.clicks(dowloadFileCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isEditMsg)
                    isEditMsg = false;
                updateEditStatus();
                isSelectAll = false;
                selectArray.clear();
                recFilesDownloadFileAdapter.setShowSelected(false);
                recFilesDownloadFileAdapter.notifyDataSetChanged();
                toolbarTitle.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the download panel opens playback only once bDownloadFinish is true. It rebuilds
        // the same camera-folder path that the download writes to.
        RxView.clicks(recfileDownloadView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mCamera != null && bDownloadFinish) {
                    File f = new File(FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid()) + File.separator + fileName + ".avi");
                    Intent intent = new Intent(RecFilesDownloadActivity.this, SimplePlayActivity.class);
                    intent.putExtra("url", f.getAbsolutePath());
                    intent.putExtra("fileName", f.getName());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows the edit controls (cancel, pick all, delete) when isEditMsg is true and hides the
     * normal ones (edit, back, storage size), and the reverse when it is false.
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

    /**
     * Example: with 3 rows and isSelectAll false, positions 0, 1 and 2 are set true and
     * isSelectAll becomes true. The next call sets all three to false.
     */
    private void pickAll() {
        int size = cloudDownLoads.size();
        for (int i = 0; i < size; i++) {
            selectArray.put(i, !isSelectAll);
        }

        recFilesDownloadFileAdapter.notifyDataSetChanged();
        isSelectAll = !isSelectAll;
    }

    /**
     * Leaves edit mode, then deletes every selected row's file by its save name under the camera's
     * folder. It then clears rows and selections and reloads from disk, so positions line up with
     * the files that remain. With no rows or no camera it only shows the failure toast.
     */
    private void deleteFile() {
        if (isEditMsg)
            isEditMsg = false;
        updateEditStatus();
        isSelectAll = false;
        if (!ListUtil.isEmpty(cloudDownLoads) && mCamera != null) {
            int size = cloudDownLoads.size();
            for (int i = 0; i < size; i++) {
                // A position that was never toggled reads as false, so only rows the user selected
                // are deleted.
                if (selectArray.get(i)) {
                    File f = new File(FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid()) + File.separator + cloudDownLoads.get(i).getSaveName());
                    FileUtils.deleteQuietly(f);
                }
            }
            selectArray.clear();
            cloudDownLoads.clear();
            recFilesDownloadFileAdapter.setShowSelected(false);
            recFilesDownloadFileAdapter.notifyDataSetChanged();
            // The list was just cleared, so loadLocalData takes its branch that adds every file
            // found.
            loadLocalData();
        } else {
            showShortToast(R.string.delete_failed);
        }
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

        // The dialog is shown only while the activity is not finishing, has window focus, and the
        // dialog is not already showing.
        if (!isFinishing() && this.hasWindowFocus() && !dialog_delete.isShowing()) {
            dialog_delete.show();
        }
    }

    @Override
    protected void initData() {
        // The camera is fetched once. Its uid goes to the adapter, and FileUtils.createFile is
        // asked for a folder named by the md5 of the uid before the data loads.
        if (mCamera == null) {
            mCamera = BaseApplicationLike.getInstance().getCurCamera();
            recFilesDownloadFileAdapter.setUid(mCamera.getUid());
            FileUtils.createFile("eSmartCam_download_recfiles" + File.separator + StringUtils.md5Password(mCamera.getUid()), this);
        }
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        MtaUtil.statisticsWithNameMidGid(mCamera, "RecFilesDownload");

    }

    /**
     * While a requested download is unfinished, back asks for confirmation through quitDownload
     * instead of closing. Otherwise the activity is finished through AppManager.
     */
    @Override
    public void onBackPressed() {
        if (recFileDownload != null && !bDownloadFinish) {
            quitDownload();
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.t(TAG).d("RecordDownloadActivity onDestroy");

        // Stops delivery of progress, destroys the channel by its current id, and raises the stop
        // flag so the worker's data loop ends at its next condition check.
        if (downloadRecFilesSubscription != null && !downloadRecFilesSubscription.isUnsubscribed()) {
            unSubscribe(downloadRecFilesSubscription);
        }
        int destroyRdt = RDTAPIs.RDT_Destroy(nRDT_ID);
        Logger.t(TAG).d("RecordDownloadActivity onDestroy destroyRdt:" + destroyRdt);
        cloudDownLoads.clear();
        selectArray.clear();

        m_bStoped = true;
    }

    /**
     * Byte size of the receive buffer; each RDT_Read asks for at most this many bytes.
     */
    private int MAXSIZE_RECVBUF = 102400;
    /**
     * Volatile because the main thread writes it and the io worker reads it in its loop condition.
     * It starts true and is cleared only when a download starts.
     */
    private volatile boolean m_bStoped = true;
    /**
     * Set once the target file exists or the transfer finishes. It gates both the playback tap and
     * the back-press prompt.
     */
    private boolean bDownloadFinish;
    /**
     * Download request from the intent; a non-null value means download mode.
     */
    private SMsgAVIoctrlRecfileDownload recFileDownload = null;
    /**
     * Channel id written by the worker and read by onDestroy and quitDownload's io action; -1
     * until a channel is created.
     */
    private volatile int nRDT_ID = -1;

    /**
     * A missing intent, missing extras or missing request each fall back to the local list with
     * editing enabled. Only a present request switches to the single-download panel.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                recFileDownload = (SMsgAVIoctrlRecfileDownload) bundle.getSerializable("record_download_list");
                if (recFileDownload != null) {

                    Logger.t(TAG).d("playback file--getStartTime:" + recFileDownload.getStartTime().toString() + ", endTime:" + recFileDownload.getEndTime());
                    fileName = recFileDownload.getStartTime().toFileName();

                    RxView.visibility(downloadFileEdit).call(false);
                    RxView.visibility(recfileDownloadView).call(true);
                    RxView.visibility(downloadRecyclerView).call(false);
                    // Cleared before the worker starts; if it stayed true, the data loop would end
                    // after its first read.
                    m_bStoped = false;
                    loadDownloadData();
                } else {
                    RxView.enabled(downloadFileEdit).call(true);
                    loadLocalData();
                }
            } else {
                RxView.enabled(downloadFileEdit).call(true);
                loadLocalData();
            }
        } else {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalData();
        }
    }

    /**
     * Lists the .avi files in the camera folder into rows. When rows already exist, only files
     * whose names match no row's save name are added, so a file is not listed twice. With no files
     * it hides the edit button and shows the empty view.
     */
    private void loadLocalData() {
        if (mCamera != null) {
            List<File> files = FileUtils.getAviFileFromSD(FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid()));
            if (!ListUtil.isEmpty(files)) {
                if (!ListUtil.isEmpty(cloudDownLoads)) {
                    // The size is fixed before the pass, so rows added during it are not compared
                    // against later files. Observable.from with no scheduler runs synchronously,
                    // so every add finishes before the notify below.
                    final int size = cloudDownLoads.size();
                    Observable.from(files)
                            .filter(new Func1<File, Boolean>() {
                                @Override
                                public Boolean call(File file) {
                                    boolean add = true;
                                    for (int i = 0; i < size; i++) {
                                        if (file.getName().equals(cloudDownLoads.get(i).getSaveName())) {
                                            add = false;
                                            break;
                                        }
                                    }
                                    return add;
                                }
                            })
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    cloudDownLoads.add(getFakeDownloadRecFiles(file.getName()));
                                }
                            });
                } else {
                    for (File file : files) {
                        cloudDownLoads.add(getFakeDownloadRecFiles(file.getName()));
                    }
                }
                recFilesDownloadFileAdapter.notifyDataSetChanged();
            } else {
                RxView.visibility(downloadFileEdit).call(false);
                emptyViewTv.setText(getString(R.string.no_data));
                recFilesDownloadFileAdapter.isUseEmpty(true);
            }
        }
    }

    /**
     * If the target .avi already exists, the panel shows completed at 100% and nothing is fetched.
     * Otherwise the panel starts at 0% and the worker is started.
     */
    private void loadDownloadData() {
        final String path = FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid());
        final String downloadFileName = fileName + ".avi";
        File checkFile = new File(path + File.separator + downloadFileName);
        if (checkFile.exists()) {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(100);
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            downloadFileNameTV.setText(downloadFileName);
            bDownloadFinish = true;
            return;
        } else {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(0);
            downloadPrecentTV.setText("0%");
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_downloading));
            downloadFileNameTV.setText(downloadFileName);
            bDownloadFinish = false;
        }

        // The worker runs on Schedulers.io and emits one bean instance that it keeps mutating, so
        // the main thread reads its current fields. onBackpressureDrop discards updates the main
        // thread cannot take yet.
        downloadRecFilesSubscription = Observable.unsafeCreate(new Observable.OnSubscribe<DownloadRecFilesBean>() {
            @Override
            public void call(Subscriber<? super DownloadRecFilesBean> subscriber) {
                // Stays -1 until the handshake reads the size from the device.
                int fileTotalSize = -1;
                int curFileSize = 0;

                byte[] mRecvBuf = new byte[MAXSIZE_RECVBUF];
                FileOutputStream fileOutputStream = null;

                Logger.t(TAG).i("loadDownloadData ----START---- download!!!!!!!!!!!!!!");
                DownloadRecFilesBean downloadRecFilesBean = new DownloadRecFilesBean(downloadFileName);
                downloadRecFilesBean.setNeedDownload(true);
                downloadRecFilesBean.setDownloadPercent(0);
                downloadRecFilesBean.setSavePath(path);
                downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ING);

                int nSID = mCamera.getIotc_sid();
                Logger.t(TAG).i("loadDownloadData nSID:" + nSID);
                // A negative session id is reported as an error at once, with no channel opened.
                if (nSID < 0) {
                    downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                    subscriber.onNext(downloadRecFilesBean);
                    return;
                }

                int retryTimes = 0;


                // Up to 3 attempts, each with a 3000 timeout, on the request's channel. Example:
                // two negative results and then a valid id leave retryTimes at 3 and continue.
                do {
                    nRDT_ID = RDTAPIs.RDT_Create(nSID, 3000, recFileDownload.getChId());
                    Logger.t(TAG).i("loadDownloadData RDT_Create nRDT_ID:" + nRDT_ID);
                    retryTimes++;
                } while (nRDT_ID < 0 && retryTimes < 3);

                // retryTimes carries over from the create loop. A channel made on the first try
                // leaves it at 1, so the handshake allows 9 timeouts before it gives up.
                if (nRDT_ID >= 0) {

                    File aviFile = FileUtils.createDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid(), fileName, ".avi");
                    Logger.t(TAG).i("loadDownloadData aviFile.getAbsolutePath():" + aviFile.getAbsolutePath());
                    int nReadWrite;
                    // the device first sends the total file size, answered with "Start"
                    do {

                        nReadWrite = RDTAPIs.RDT_Read(nRDT_ID, mRecvBuf, MAXSIZE_RECVBUF, 3000);
                        Logger.t(TAG).i("loadDownloadData RDT_Read nRead:" + nReadWrite);
                        if (nReadWrite > 0) {
                            // Only the nReadWrite bytes just received are copied, so leftover
                            // buffer contents are not part of the decimal size text that gets
                            // parsed.
                            byte[] readByte = new byte[nReadWrite];
                            System.arraycopy(mRecvBuf, 0, readByte, 0, nReadWrite);
                            fileTotalSize = Integer.parseInt(new String(readByte));
                            Logger.t(TAG).d("loadDownloadData() nRead=" + nReadWrite + ",fileTotalSize=" + fileTotalSize);
                            byte[] startByte = "Start".getBytes();
                            nReadWrite = RDTAPIs.RDT_Write(nRDT_ID, startByte, startByte.length);
                            Logger.t(TAG).d("loadDownloadData(): nWrite=" + nReadWrite);
                            if (nReadWrite > 0) {
                                // Reset so the data loop starts with its full count of 10
                                // timeouts.
                                retryTimes = 0;
                                break;
                            }
                        } else if (nReadWrite == -10007) {
                            retryTimes++;
                        } else {
                            RDTAPIs.RDT_Destroy(nRDT_ID);
                            FileUtils.deleteQuietly(aviFile);
                            downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                            subscriber.onNext(downloadRecFilesBean);
                            return;
                        }
                    } while (retryTimes < 10);
                    if (retryTimes >= 10) {
                        RDTAPIs.RDT_Destroy(nRDT_ID);
                        FileUtils.deleteQuietly(aviFile);
                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                        subscriber.onNext(downloadRecFilesBean);
                        return;
                    }

                    // The output file is opened only after the handshake succeeds. Each earlier
                    // failure path deletes the file created above.
                    try {
                        fileOutputStream = new FileOutputStream(aviFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                    // Each successful read resets retryTimes, so only 10 consecutive -10007
                    // results end the loop. Any other negative code except -10006 ends it at once.
                    do {
                        nReadWrite = RDTAPIs.RDT_Read(nRDT_ID, mRecvBuf, MAXSIZE_RECVBUF, 3000);
                        Logger.t(TAG).d("loadDownloadData(): RDT_Read(.)=" + nReadWrite);

                        if (nReadWrite > 0) { // read data OK
                            retryTimes = 0;
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.write(mRecvBuf, 0, nReadWrite);
                                    curFileSize += nReadWrite;
                                    // Float division keeps fractions. Example: 51200 of 204800
                                    // bytes gives 0.25 * 100 = 25, where integer division would
                                    // give 0 until the end.
                                    int percent = (int) (((float) curFileSize / (float) fileTotalSize) * 100);
                                    Logger.t(TAG).d("loadDownloadData(): curFileSize=" + curFileSize);
                                    downloadRecFilesBean.setDownloadPercent(percent);
                                    subscriber.onNext(downloadRecFilesBean);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            Logger.t(TAG).d("The file is being read!");
                            continue;
                        } else if (nReadWrite == -10007) {
                            Logger.t(TAG).i("IOTCRDTApis.RDT_ER_TIMEOUT");
                            retryTimes++;
                            continue;
                        } else if (nReadWrite == -10006) {
                            Logger.t(TAG).d("The file is Stored!");
                            synchronized (this) {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                RDTAPIs.RDT_Destroy(nRDT_ID);
                            }

                            // A shortfall over 5 bytes counts as failed. Example: a total of 1000
                            // with 994 received is 6 short and the file is deleted, while 996
                            // received reports finished.
                            if (fileTotalSize - curFileSize > 5) {
                                FileUtils.deleteQuietly(aviFile);
                                downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                                subscriber.onNext(downloadRecFilesBean);
                            } else {
                                downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_FINISH);
                                subscriber.onNext(downloadRecFilesBean);
                            }
                            Logger.t(TAG).d("RDT_Read(.), Session close,=" + nReadWrite);
                            break;
                        } else {
                            // Forcing the count to 10 ends the loop and sends control to the
                            // cleanup below.
                            retryTimes = 10;
                        }
                    } while (!m_bStoped && retryTimes < 10);

                    // Runs after 10 timeouts, another error code, or the stop flag. It destroys
                    // the channel, closes the stream, deletes the partial file and reports an
                    // error.
                    if (retryTimes >= 10 || m_bStoped) {
                        RDTAPIs.RDT_Destroy(nRDT_ID);
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileUtils.deleteQuietly(aviFile);

                        downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                        subscriber.onNext(downloadRecFilesBean);
                    }
                } else {
                    // No channel was created after 3 attempts, so the download is reported as
                    // failed.
                    RDTAPIs.RDT_Destroy(nRDT_ID);

                    downloadRecFilesBean.setDownloadStatus(AppConfig.FILE_DOWNLOAD_ERROR);
                    subscriber.onNext(downloadRecFilesBean);
                }
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadRecFilesBean>() {
                    @Override
                    public void call(DownloadRecFilesBean downloadRecFilesBean) {
                        Logger.t(TAG).d("loadDownloadData(): onNext " + downloadRecFilesBean.toString());
                        handleRecDownloadResult(downloadRecFilesBean);
                    }
                });
    }

    /**
     * Progress always comes from the bean's percent. Only FINISH sets bDownloadFinish, which
     * enables the playback tap and plain back navigation; ERROR only shows the failure text and
     * snackbar.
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
     * Outside edit mode a tap opens the row's file in SimplePlayActivity. In edit mode it flips
     * that position's flag, and an unset position reads false, so the first tap selects the row.
     */
    private OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!isEditMsg) {
                if (!ListUtil.isEmpty(cloudDownLoads) && mCamera != null) {
                    File f = new File(FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this, mCamera.getUid()) + File.separator + cloudDownLoads.get(position).getSaveName());
                    Intent intent = new Intent(RecFilesDownloadActivity.this, SimplePlayActivity.class);
                    intent.putExtra("url", f.getAbsolutePath());
                    intent.putExtra("fileName", f.getName());
                    startActivity(intent);
                }
            } else {
                selectArray.put(position, !selectArray.get(position));
                recFilesDownloadFileAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds a row for a file already on disk from its name alone, with the other constructor
     * arguments fixed.
     */
    private DownloadRecFilesBean getFakeDownloadRecFiles(String fileName) {
        return new DownloadRecFilesBean("", false, fileName, "", 0, 100);
    }

    /**
     * On confirm it raises the stop flag and unsubscribes. It then moves the blocking RDT calls to
     * an io thread through Observable.just(1).observeOn, where it sends "STOP", destroys the
     * channel and deletes the partial file, while the activity finishes at once on the main
     * thread.
     */
    private void quitDownload() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.cancel_download))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        m_bStoped = true;
                        if (downloadRecFilesSubscription != null && !downloadRecFilesSubscription.isUnsubscribed()) {
                            unSubscribe(downloadRecFilesSubscription);
                        }
                        Observable.just(1).observeOn(Schedulers.io())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        byte[] stopByte = "STOP".getBytes();
                                        int nReadWrite = RDTAPIs.RDT_Write(nRDT_ID, stopByte, stopByte.length);
                                        Logger.t(TAG).d("quitDownload(): nWrite stop=" + nReadWrite);
                                        int destroyRdt = RDTAPIs.RDT_Destroy(nRDT_ID);
                                        Logger.t(TAG).d("quitDownload destroyRdt :" + destroyRdt);

                                        File f = new File(FileUtils.getDownloadRecFiles(RecFilesDownloadActivity.this,
                                                mCamera.getUid()) + File.separator + fileName + ".avi");
                                        FileUtils.deleteQuietly(f);

                                    }
                                });
                        AppManager.getAppManager().finishActivity(RecFilesDownloadActivity.this);
                    }
                }).build();
        // The dialog is skipped when the activity is already finishing.
        if (!isFinishing()) {
            materialDialog.show();
        }
    }
}
