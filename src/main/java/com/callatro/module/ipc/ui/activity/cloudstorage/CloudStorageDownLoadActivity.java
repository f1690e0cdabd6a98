/*
 * Shows the current camera's downloaded cloud videos and runs their downloads. If the intent
 * carries a non-empty list of cloud items, each one is turned into a URL through OssManager and
 * added as a DownloadRecordBean. startDownload then runs it, updating the visible row and posting
 * success or failure on RxBus, which the handlers in registerDownloadEvents consume. Otherwise the
 * files already in the download folder are listed newest first. An edit mode, kept in editMode,
 * allSelected and the position-keyed selectedItems, lets the user pick rows and delete their
 * files, after which the list is rebuilt from disk. onDestroy cancels every unfinished download
 * and removes its partial file.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import oss.client.OssManager;
import app.rx.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.util.file.FileUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudStorageDownloadFileAdapter;
import com.callatro.module.ipc.bean.CloudStorageFileItem;
import com.callatro.module.ipc.bean.DownloadRecordBean;
import app.cloudstorage.CapacityTextUtil;
import app.cloudstorage.CloudStorageUtil;
import com.jakewharton.rxbinding.view.RxView;

import h.a.a.a_2;
import h.a.a.c.e_2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen that lists, plays, retries and deletes cloud video downloads for one camera.
 */
public class CloudStorageDownLoadActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R2.id.download_filed_delete)
    ImageView downloadFiledDelete;
    @BindView(R2.id.dowload_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R2.id.download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R2.id.download_recycler_view)
    RecyclerView downloadRecyclerView;
    @BindView(R2.id.sd_card_size)
    TextView sdCradSize;

    /**
     * Built in initData and read in initViews, so initData has to run before initViews.
     */
    private CloudStorageDownloadFileAdapter   adapter;
    /**
     * True while rows are being picked for deletion; it changes what a row tap does.
     */
    private boolean                           editMode        = false;
    /**
     * Whether the last pick-all press selected every row; toggleSelectAll flips it.
     */
    private boolean                           allSelected     = false;
    private List<DownloadRecordBean>          downloadRecords = new ArrayList<>();
    /**
     * Keyed by list position and handed to the adapter, which reads this same instance when it
     * draws rows, so any change here needs only a notify call.
     */
    private SparseBooleanArray                selectedItems   = new SparseBooleanArray();
    /**
     * Holds the a_2 instance from the most recent startDownload call; onDestroy uses it to cancel
     * unfinished downloads.
     */
    private a_2                               downloadManager;
    /**
     * Number of items passed in the intent; the edit button is re-enabled once finishedCount
     * reaches it.
     */
    private int                               totalCount      = 0;
    private int                               finishedCount   = 0;
    private Camera                            camera          = null;
    private WrapContentLinearLayoutManager    layoutManager;

    private TextView                          emptyViewText;

    /**
     * Outside edit mode, tapping a completed row plays its local file, and tapping any other row
     * restarts its download. In edit mode a tap toggles that row's selection.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
            if (!editMode) {
                if (!ListUtils.isEmpty(downloadRecords) && camera != null) {
                    // 9995: download completed
                    if (downloadRecords.get(position).getDownloadRecord().a() == 9995) {
                        // The local path is the camera's download directory joined to the record's
                        // b() value; every other file lookup in this class builds it the same way.
                        File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                          .concat(File.separator).concat(downloadRecords.get(position).getDownloadRecord().b()));
                        Intent intent = new Intent(CloudStorageDownLoadActivity.this, SimplePlayActivity.class);
                        intent.putExtra("url", file.getAbsolutePath());
                        intent.putExtra("fileName", file.getName());
                        startActivity(intent);
                    } else {
                        File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                          .concat(File.separator).concat(downloadRecords.get(position).getDownloadRecord().b()));
                        // Clears whatever file the earlier attempt left behind before the retry
                        // begins.
                        if (file.exists()) {
                            FileUtils.deleteQuietly(file);
                        }
                        // startDownload does nothing unless isNeedDownload() is true, so this flag
                        // must be set before the call.
                        downloadRecords.get(position).setNeedDownload(true);
                        // 9996: download failed
                        downloadRecords.get(position).getDownloadRecord().g(9996);
                        startDownload(downloadRecords.get(position));
                        CloudStorageDownLoadActivity.this.adapter.notifyItemChanged(position);
                    }
                }
            } else {
                // SparseBooleanArray.get returns false for a key that was never set, so the first
                // tap on a row selects it and the second clears it.
                selectedItems.put(position, !selectedItems.get(position));
                // Redraws every row because the adapter reads its selection state straight from
                // selectedItems.
                CloudStorageDownLoadActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_download;
    }

    @Override
    protected void initViews() {
        // The camera is fetched only once; the adapter needs its uid to locate files on disk.
        if (camera == null) {
            camera = BaseApplication.getInstance().getCurrentCamera();
            adapter.setDownloadDir(camera.getUid());
        }
        // Decides between download mode and local-file mode from the intent, so camera must
        // already be set.
        loadDownloadListFromIntent();
    }

    @Override
    protected void initData() {
        // A smaller title size is used for the Japanese language.
        if (DeviceUtil.getLanguageEnv().equals("ja")) {
            toolbarTitle.setTextSize(16);
        }
        toolbarTitle.setText(getString(R.string.cloud_storage_down_video_desc));
        sdCradSize.setText(CapacityTextUtil.formatCapacity(this));
        // Editing starts disabled. It is enabled when the list comes from local files, or when
        // every requested download has succeeded.
        RxView.enabled(downloadFileEdit).call(false);
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(layoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new CloudStorageDownloadFileAdapter(downloadRecords, selectedItems, this);
        downloadRecyclerView.setAdapter(adapter);
        // The click listener is attached as an item touch listener on the RecyclerView, not
        // through the adapter.
        downloadRecyclerView.addOnItemTouchListener(itemClickListener);
        // Inflated against the RecyclerView for layout params but not attached; the adapter shows
        // it when the list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, downloadRecyclerView, false);
        emptyViewText = emptyView.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyViewText).call(true);
        adapter.setEmptyView(emptyView);
        setClickListeners();
    }

    private void setClickListeners() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        RxView.clicks(downloadFiledDelete).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // size() counts every position ever toggled or set by select-all, including those
                // set back to false, so look for a position that is still selected.
                if (selectedItems != null && selectedItems.indexOfValue(true) >= 0) {
                    showDeleteDialog();
                } else {
                    BaseActivity.showMessageRes(R.string.choose_one_please);
                }
            }
        });

        // Enters selection mode: it swaps the toolbar controls and makes the adapter draw
        // selection state.
        RxView.clicks(downloadFileEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                if (!editMode) {
                    editMode = true;
                }
                updateEditViews();
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();

            }
        });

        RxView.clicks(downloadFilePickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is picked from allSelected before toggleSelectAll flips it. When every
                // row is already selected, the label goes back to choose-all.
                downloadFilePickAll.setText(getString(allSelected ? R.string.choose_all : R.string.cancle_choose_all_1));
                toggleSelectAll();
            }
        });

        // Leaves selection mode without deleting anything and drops all selections.
        RxView.clicks(dowloadFileCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (editMode) {
                    editMode = false;
                }
                updateEditViews();
                allSelected = false;
                selectedItems.clear();
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                // updateEditViews always ends by hiding the storage size, so it is shown again
                // here.
                RxView.visibility(sdCradSize).call(true);
            }
        });
    }

    private void showDeleteDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.delete_video);
        builder.content(R.string.is_delete_video);
        builder.positiveText(R.string.confirm);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteSelectedFiles();
            }
        });
        MaterialDialog mDialog = builder.build();
        // The dialog is shown only while the activity is not finishing and holds window focus.
        if (!isFinishing() && hasWindowFocus()) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Leaves edit mode, deletes the files of the selected positions, then rebuilds the whole list
     * from disk so positions and selections start fresh.
     */
    private void deleteSelectedFiles() {
        if (editMode) {
            editMode = false;
        }
        updateEditViews();
        allSelected = false;
        RxView.visibility(sdCradSize).call(true);
        if (!ListUtils.isEmpty(downloadRecords) && camera != null) {
            // Only positions below the current list size are checked; selected keys beyond it are
            // ignored.
            final int size = downloadRecords.size();
            for (int i = 0; i < size; i++) {
                if (selectedItems.get(i)) {
                    File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                      .concat(File.separator).concat(File.separator).concat(downloadRecords.get(i).getDownloadRecord().b()));
                    f_2.b("CloudStorageDownLoadActivity--deleteFile-f->" + file.toString() + ", path-->" + file.getPath());
                    FileUtils.deleteQuietly(file);
                }
            }
            // downloadRecords is emptied first so that loadLocalFiles takes its branch that adds
            // every file found on disk.
            selectedItems.clear();
            downloadRecords.clear();
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();

            loadLocalFiles();
        } else {
            // Also reached when the list is empty or camera is null, in which case nothing is
            // deleted.
            BaseActivity.showMessageRes(R.string.delete_failed);
        }
    }

    /**
     * Any missing intent, missing extras or empty list falls back to showing the local files with
     * editing enabled.
     */
    private void loadDownloadListFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<CloudStorageFileItem> downloadCloudStorageList = bundle.getParcelableArrayList(
                        "cloud_storage_download_list");
                if (!ListUtils.isEmpty(downloadCloudStorageList)) {
                    // In download mode the title changes and the edit button is hidden.
                    toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
                    RxView.visibility(downloadFileEdit).call(false);
                    downloadRecords.clear();
                    // Becomes the target count for success events.
                    totalCount = downloadCloudStorageList.size();
                    for (int i = 0; i < totalCount; i++) {
                        addDownloadItem(downloadCloudStorageList.get(i).getVideoPath(), downloadCloudStorageList.get(i).getPicPath(),
                                        downloadCloudStorageList.get(i).getBucket_name(), downloadCloudStorageList.get(i).getEnd_point());
                    }
                } else {
                    RxView.enabled(downloadFileEdit).call(true);
                    loadLocalFiles();
                }
            } else {
                RxView.enabled(downloadFileEdit).call(true);
                loadLocalFiles();
            }
        } else {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalFiles();
        }
    }

    /**
     * Skips the item when its safe file name is empty or camera is null. Otherwise it reuses a
     * file already on disk or fetches a URL and starts a new download.
     */
    private void addDownloadItem(final String url, final String picUrl, final String bucket_name, final String end_point) {
        final String saveName = PathUtils.getSafeFileName(url);
        if (!TextUtils.isEmpty(saveName) && camera != null) {
            f_2.h("CloudStorageDownLoadAct").k("saveName -----> " + saveName);
            File file = new File(RecordStorage.getDownloadDirPath(camera.getUid()).concat(File.separator).concat(saveName));
            // Stores the picture URL, bucket and end point in the alt preferences, keyed by the
            // file's absolute path (plus a suffix for the last two). This happens only when picUrl
            // is non-empty.
            if (!TextUtils.isEmpty(picUrl)) {
                PreferenceUtil.putStringAltPrefs(CloudStorageDownLoadActivity.this, file.getAbsolutePath(), picUrl);
                PreferenceUtil.putStringAltPrefs(CloudStorageDownLoadActivity.this, file.getAbsolutePath().concat("bucket_name"), bucket_name);
                PreferenceUtil.putStringAltPrefs(CloudStorageDownLoadActivity.this, file.getAbsolutePath().concat("end_point"), end_point);
            }
            // A missing file needs a URL from OssManager first; its row is added only when that
            // URL is delivered.
            if (!file.exists()) {
                Observable<String> ossUrlObservable = OssManager.getInstance()
                                                                .getObjectUrl(url, bucket_name, end_point);
                // A null observable means the item is silently dropped and no row is added.
                if (ossUrlObservable != null) {
                    ossUrlObservable.subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {

                            f_2.h("CloudStorageDownLoadAct").k("CloudStorageDownLoadActivity--OSS url 下载路径=" + s);
                            String downloadDir = RecordStorage.getDownloadDirPath(camera.getUid());
                            f_2.b("CloudStorageDownLoadActivity--call-云录像下载本地路径->" + downloadDir);

                            // download url, file name and target directory
                            e_2 settings = new e_2();
                            settings.k(s);
                            settings.h(saveName);
                            settings.i(downloadDir);

                            DownloadRecordBean record = new DownloadRecordBean("", true, settings, bucket_name, end_point);
                            downloadRecords.add(record);
                            // The new record was appended, so its position is size() - 1.
                            adapter.notifyItemInserted(downloadRecords.size() - 1);
                            startDownload(record);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            f_2.h("CloudStorageDownLoadAct").d(throwable.toString());
                        }
                    });
                }
            } else {
                // When the file already exists, a record is built from its name alone.
                // startDownload is still called but acts only if that record asks for a download.
                DownloadRecordBean fileRecord = CloudStorageUtil.createDownloadRecord(saveName);
                downloadRecords.add(fileRecord);
                adapter.notifyItemInserted(downloadRecords.size() - 1);
                startDownload(fileRecord);
            }
        }
    }

    /**
     * Adds the download folder's files to the list, sorted newest first. When the folder is empty
     * it shows the empty view instead.
     */
    private void loadLocalFiles() {
        if (camera != null) {
            final List<File> files = FileUtils.listFiles(RecordStorage.getDownloadDirPath(camera.getUid()));
            Collections.sort(files, new FileTimeComparator());
            if (!ListUtils.isEmpty(files)) {
                // When records already exist, only files whose names match no record's b() value
                // are added, so listed items are not added twice.
                if (!ListUtils.isEmpty(downloadRecords)) {
                    // The size is fixed before filtering, so files appended during this pass are
                    // not compared against each other.
                    final int size = downloadRecords.size();
                    Observable.from(files).filter(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File file) {
                            for (int i = 0; i < size; i++) {
                                if (file.getName().equals(downloadRecords.get(i).getDownloadRecord().b())) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }).subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            downloadRecords.add(CloudStorageUtil.createDownloadRecord(file.getName()));
                        }
                    });
                } else {
                    for (File file : files) {
                        downloadRecords.add(CloudStorageUtil.createDownloadRecord(file.getName()));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Nothing on disk: editing is hidden and the empty view shows the no-data text.
                RxView.visibility(downloadFileEdit).call(false);
                emptyViewText.setText(getString(R.string.no_data_2));
                adapter.isUseEmpty(true);
            }

        }
    }

    /**
     * Sets every position to the opposite of allSelected, then flips allSelected. For example,
     * with 3 rows and allSelected false, positions 0 to 2 become true and allSelected becomes
     * true; the next call sets all three back to false.
     */
    private void toggleSelectAll() {
        int size = downloadRecords.size();
        for (int i = 0; i < size; i++) {
            selectedItems.put(i, !allSelected);
        }
        adapter.notifyDataSetChanged();
        allSelected = !allSelected;
    }

    /**
     * Registered with this activity as owner in onStart. Each event's Integer is the list position
     * that startDownload captured for its record.
     */
    private void registerDownloadEvents() {
        eventBus.register("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_SUCCESS", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events that arrive after the activity has begun finishing are ignored.
                if (isFinishing()) return;
                if (!ListUtils.isEmpty(downloadRecords)) {
                    downloadRecords.get(integer).setNeedDownload(false);
                    downloadRecords.get(integer).getDownloadRecord().g(9995);
                    adapter.notifyItemChanged(integer);
                }
                // Counted even when the list is empty. With totalCount 3, the third success
                // re-enables the edit button.
                finishedCount++;
                if (finishedCount == totalCount) {
                    RxView.enabled(downloadFileEdit).call(true);
                }

            }
        }, this);

        eventBus.register("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events that arrive after the activity has begun finishing are ignored.
                if (isFinishing()) return;
                if (!ListUtils.isEmpty(downloadRecords)) {
                    // Deletes the partial file and marks the row failed without a pending
                    // download; a later tap sets needDownload again and retries.
                    File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                      .concat(File.separator).concat(downloadRecords.get(integer).getDownloadRecord().b()));
                    if (file.exists()) {
                        FileUtils.deleteQuietly(file);
                    }

                    downloadRecords.get(integer).setNeedDownload(false);
                    downloadRecords.get(integer).getDownloadRecord().g(9996);
                    adapter.notifyItemChanged(integer);
                }
            }
        }, this);
    }

    /**
     * Does nothing unless the bean needs a download. Its position is captured once through
     * indexOf, and that same position is used for every status update and event.
     */
    private void startDownload(final DownloadRecordBean bean) {
        final int position = downloadRecords.indexOf(bean);
        if (bean.isNeedDownload()) {
            a_2 manager = a_2.l();
            manager.i(this);
            // Kept so that onDestroy can cancel the downloads; only the latest instance is stored.
            downloadManager = manager;
            // Statuses for the record's e() value are delivered on the main thread because
            // updateItemStatus touches views.
            manager.p(bean.getDownloadRecord().e())
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Action1<h.a.a.c.a_2>() {
                       @Override
                       public void call(h.a.a.c.a_2 status) {
                           updateItemStatus(position, status, bean.getDownloadRecord().b());
                           int flag = status.c();
                           // Completion marks the bean done, redraws its row and posts the
                           // position for the success handler.
                           if (flag == 9995) {
                               bean.setNeedDownload(false);
                               bean.getDownloadRecord().g(9995);
                               if (adapter != null) {
                                   adapter.notifyItemChanged(position);
                               }
                               RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_SUCCESS", position);
                           } else if (flag == 9996) {
                               // Failure leaves the bean needing a download, posts the position,
                               // and removes any partial file.
                               bean.setNeedDownload(true);
                               bean.getDownloadRecord().g(9996);
                               RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_FAILED", position);
                               f_2.d(status.b().toString());
                               File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                                 .concat(File.separator).concat(bean.getDownloadRecord().b()));
                               if (file.exists()) {
                                   FileUtils.deleteQuietly(file);
                               }
                           }
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           f_2.e(throwable, "CloudStorageDownLoadActivity----- call: ");
                       }
                   });
            String url = bean.getDownloadRecord().e();
            String fileName = bean.getDownloadRecord().b();
            String dirPath = bean.getDownloadRecord().c();
            // Passes the record's e(), b() and c() values; the result is ignored and only errors
            // are logged.
            downloadManager.q(url, fileName, dirPath)
                           .subscribeOn(Schedulers.io())
                           .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   f_2.d(throwable.toString(), "CloudStorageDownLoadActivity---");
                               }
                           });
        }
    }

    /**
     * In edit mode, cancel, pick-all and delete are shown while edit, back and storage size are
     * hidden. The title is hidden as well, except when the language is Chinese.
     */
    private void updateEditViews() {
        RxView.visibility(dowloadFileCancel).call(editMode);
        RxView.visibility(downloadFilePickAll).call(editMode);
        RxView.visibility(downloadFiledDelete).call(editMode);

        RxView.visibility(downloadFileEdit).call(!editMode);
        RxView.visibility(toolbarBack).call(!editMode);
        RxView.visibility(sdCradSize).call(!editMode);
        if (!DeviceUtil.isChineseLanguage()) {
            RxView.visibility(toolbarTitle).call(!editMode);
        }
        // Entering edit mode resets the pick-all label to choose-all.
        downloadFilePickAll.setText(getString(editMode ? R.string.choose_all : R.string.cancle_choose_all_1));
        // This overrides the earlier visibility call, so the storage size is hidden every time;
        // callers leaving edit mode show it again.
        RxView.visibility(sdCradSize).call(false);
    }

    /**
     * Updates only a row that is currently laid out. If the position has no view, nothing changes
     * until the adapter binds that row again.
     */
    public void updateItemStatus(int position, h.a.a.c.a_2 downloadStatus, String FileName) {
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            f_2.d("CloudStorageDownLoadActivity----- setEvent: View == null");
            return;
        }
        TextView status = view.findViewById(R.id.download_status);
        TextView percent = view.findViewById(R.id.download_percent);
        ProgressBar progressBar = view.findViewById(R.id.download_progress);
        int flag = downloadStatus.c();
        // Each status code maps to a string resource, and 9999 shows the cancelled text. Completed
        // and failed also hide the percent text.
        if (flag != 9999) {
            switch (flag) {
                case 9990:
                    status.setText("");
                    break;
                case 9991:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_wait_download));
                    break;
                case 9992:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_downloading));
                    break;
                case 9993:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_suspended));
                    break;
                case 9994:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_canceled));
                    break;
                case 9995:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_completed));
                    percent.setVisibility(View.GONE);
                    break;
                case 9996:
                    status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_failed));
                    percent.setVisibility(View.GONE);
                    break;
                default:
                    status.setText("");
                    break;
            }
        } else {
            status.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_canceled));
        }

        // The values from a() are cast to int before being given to the ProgressBar.
        progressBar.setMax((int) downloadStatus.a().c());
        progressBar.setProgress((int) downloadStatus.a().a());
        progressBar.setIndeterminate(downloadStatus.a().c);
        percent.setText(downloadStatus.a().b());
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack, matching the push in onCreate.
        AppManager.getInstance().finishActivity(CloudStorageDownLoadActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Any record whose a() is not 9995 is cancelled by its e() value and has its file deleted,
        // so a half-finished file does not stay on disk.
        if (!ListUtils.isEmpty(downloadRecords)) {
            for (DownloadRecordBean records : downloadRecords) {
                // cancel and remove every download that has not completed
                if (records.getDownloadRecord().a() != 9995) {
                    if (downloadManager != null) {
                        downloadManager.j(records.getDownloadRecord().e());
                    }
                    File file = new File(RecordStorage.getDownloadDirPath(camera.getUid())
                                                      .concat(File.separator).concat(records.getDownloadRecord().b()));
                    if (file.exists()) {
                        FileUtils.deleteQuietly(file);
                    }
                }
            }
        }
        super.onDestroy();
        // Cleared after super.onDestroy(), once the unfinished files have been handled.
        downloadRecords.clear();
        selectedItems.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerDownloadEvents();
    }

    /**
     * Orders files newest first, using a time parsed from each file name.
     */
    class FileTimeComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // Only the part before the first dot is used as the key.
            String f1 = file1.getName().split("\\.")[0];
            String f2 = file2.getName().split("\\.")[0];
            long time1 = file1.lastModified();
            long time2 = file2.lastModified();
            // A new format object is created on every comparison. The Locale.CHINA setting affects
            // only how the pattern is parsed.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.CHINA);

            // The sort key is the name before the first dot, parsed with the pattern above; a name
            // that fails to parse keeps the file's lastModified value.
            try {
                Date date1 = format.parse(f1);
                time1 = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                f_2.e(e, "CloudStorageDownLoadActivity-FileComparator ParseException : ");
            } catch (Exception e) {
                e.printStackTrace();
                f_2.e(e, "CloudStorageDownLoadActivity-FileComparator Exception : ");
            }
            try {
                Date date2 = format.parse(f2);
                time2 = date2.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                f_2.e(e, "CloudStorageDownLoadActivity-FileComparator ParseException : ");
            } catch (Exception e) {
                e.printStackTrace();
                f_2.e(e, "CloudStorageDownLoadActivity-FileComparator Exception : ");
            }
            // The arguments are reversed, so a larger time sorts earlier; of files with keys 100
            // and 200, the one with 200 comes first.
            return Long.compare(time2, time1);
        }
    }
}
