/*
 * Shows a list of cloud-recorded videos for the current camera, either as a fresh download batch
 * passed in the launching intent or as the files already saved in the camera's local folder.
 * initView builds the adapter over the shared list cloudDownLoads and the shared selection array,
 * and initData then resolves the camera and calls loadData, which picks between the two sources.
 * Download rows are added as OSS URLs arrive, and RxBus success and failure events mark rows as
 * done, enabling edit once every requested item has succeeded. In edit mode, taps toggle
 * selectArray entries, and deleting removes the selected files and rebuilds the list from disk.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudStorageDownloadFileAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.bean.DownloadRecordBean;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import zlc.season.rxdownload.entity.DownloadRecord;

/**
 * 云录像 下载列表
 */
public class CloudStorageDownLoadActivity extends BaseActivity {

    /**
     * Tag used for every Logger call in this class.
     */
    private static final String TAG = "CloudStorageDownLoadAct";

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;//主要标题
    @BindView(R.id.cloud_storage_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R.id.cloud_storage_file_edit)
    ImageView downloadFileEdit;
    @BindView(R.id.cloud_storage_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R.id.download_recyclerView)
    RecyclerView downloadRecyclerView;
    @BindView(R.id.rom_size)
    TextView sdCradSize;
    @BindView(R.id.cloud_storage_local_download)
    TextView mTvGotoLocalVideo;//去播放本地视频
    @BindView(R.id.download_file_delete)
    ImageView downloadFiledDelete;//删除文件

    /**
     * Text inside the inflated empty layout, set to the no-data message when loadLocalData finds
     * no files.
     */
    private TextView emptyViewTv;
    //是否在编辑模式
    private boolean isEditMsg = false;
    //是否全部选中
    private boolean isSelectAll = false;
    /**
     * Backing list handed by reference to the adapter, so every change must be followed by
     * notifyDataSetChanged; its indexes are the positions used by selectArray, item clicks and the
     * download events.
     */
    private List<DownloadRecordBean> cloudDownLoads = new ArrayList<>();
    private CloudStorageDownloadFileAdapter cloudStorageDownloadFileAdapter;
    /**
     * Selection keyed by adapter position and shared with the adapter; a position toggled twice
     * stays in the array with a false value, and positions never touched read as false.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    /**
     * Set to the intent list size in loadData; compared with downloadCntTmp to decide when the
     * edit button is enabled.
     */
    private int downloadCnt = 0;//需要下载的个数
    /**
     * Counts only success events, so a failed or never-started download keeps it below
     * downloadCnt.
     */
    private int downloadCntTmp = 0;//下载完成了几个
    /**
     * Resolved once in initData; file paths for reading, playing and deleting are all built from
     * its uid.
     */
    private Camera mCamera = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        // Only a Japanese language environment shrinks the title text.
        if (DeviceUtil.getLanguageEnv().equals("ja")) {
            toolbarTitle.setTextSize(16);
        }
        toolbarTitle.setText(getString(R.string.cloud_storage_down_video_desc));
        sdCradSize.setText(DeviceUtil.convertRomSizeString(this));

        // The edit button starts disabled; loadData enables it directly for a local listing, or
        // the success event enables it after the last download.
        RxView.enabled(downloadFileEdit).call(false);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter reads the same list and selection objects this activity mutates, which is
        // why later code never passes new data to it.
        cloudStorageDownloadFileAdapter = new CloudStorageDownloadFileAdapter(cloudDownLoads, selectArray, this);
        downloadRecyclerView.setAdapter(cloudStorageDownloadFileAdapter);

        //item click listener
        downloadRecyclerView.addOnItemTouchListener(mRecyclerViewListener);

        //设置空数据布局
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, downloadRecyclerView, false);
        // Kept as a field so loadLocalData can swap in the no-data text later.
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyViewTv).call(true);
        cloudStorageDownloadFileAdapter.setEmptyView(emptyView);

        // Clicks are wired only after all views and the adapter exist.
        setRxClick();
    }

    private void setRxClick () {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        RxView.clicks(mTvGotoLocalVideo).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Starts a new copy of this same activity with no extras, so its loadData takes
                // the no-list path and shows only local files.
                startActivity(new Intent(CloudStorageDownLoadActivity.this, CloudStorageDownLoadActivity.class));
            }
        });

        RxView.clicks(downloadFiledDelete).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // size() counts every position touched, including ones toggled back to false, so
                // look for a position that is still selected.
                if (selectArray != null && selectArray.indexOfValue(true) >= 0) {
                    // The delete dialog is reached only when at least one row is currently
                    // selected.
                    showDeleteDialog();
                } else {
                    showShortToast(R.string.choose_one_please);
                }
            }
        });

        RxView.clicks(downloadFileEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Entering edit mode: the flag is set before updateEditStatus so the toolbar
                // switches to the cancel, pick-all and delete controls.
                DeviceUtil.vibrator();
                if (!isEditMsg) {
                    isEditMsg = true;
                }
                updateEditStatus();
                // Tells the adapter to draw selection marks on every row.
                cloudStorageDownloadFileAdapter.setShowSelected(true);
                cloudStorageDownloadFileAdapter.notifyDataSetChanged();
            }
        });

        RxView.clicks(downloadFilePickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is chosen from the flag before pickAll flips it: with isSelectAll
                // false, the label becomes the cancel-all text and pickAll then selects every row.
                downloadFilePickAll.setText(isSelectAll ? getString(R.string.choose_all) :
                        getString(R.string.cancle_choose_all_1));
                pickAll();
            }
        });

        RxView.clicks(dowloadFileCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaving edit mode also drops the whole selection and the select-all flag, so the
                // next edit session starts with nothing selected.
                if (isEditMsg) {
                    isEditMsg = false;
                }
                updateEditStatus();
                isSelectAll = false;
                selectArray.clear();
                cloudStorageDownloadFileAdapter.setShowSelected(false);
                cloudStorageDownloadFileAdapter.notifyDataSetChanged();
                // Shows the storage size again because updateEditStatus always hides it.
                RxView.visibility(sdCradSize).call(true);
            }
        });
    }

    /**
     * 改变编辑的状态
     */
    private void updateEditStatus() {
        // In edit mode the cancel, pick-all and delete controls show and the edit and back buttons
        // hide; outside edit mode it is the reverse.
        RxView.visibility(dowloadFileCancel).call(isEditMsg);
        RxView.visibility(downloadFilePickAll).call(isEditMsg);
        RxView.visibility(downloadFiledDelete).call(isEditMsg);
        RxView.visibility(downloadFileEdit).call(!isEditMsg);
        RxView.visibility(toolbarBack).call(!isEditMsg);
        RxView.visibility(sdCradSize).call(!isEditMsg);
        // The title is hidden in edit mode only when the device language is not Chinese.
        if (!DeviceUtil.isChinese(this)) {
            RxView.visibility(toolbarTitle).call(!isEditMsg);
        }
        // Entering edit mode resets the pick-all label to choose-all, matching the cleared
        // selection.
        downloadFilePickAll.setText(isEditMsg ? getString(R.string.choose_all) :
                getString(R.string.cancle_choose_all_1));
        // This hides the storage size in both modes, overriding the line above. The cancel handler
        // and deleteFile show it again after calling this.
        RxView.visibility(sdCradSize).call(false);
    }

    /**
     * 全选
     */
    private void pickAll() {
        // Writes !isSelectAll into every position, then flips the flag, so taps alternate: three
        // rows all false become all true, and the next tap sets all three back to false.
        int size = cloudDownLoads.size();
        for (int i = 0; i < size; i++) {
            selectArray.put(i, !isSelectAll);
        }
        cloudStorageDownloadFileAdapter.notifyDataSetChanged();
        isSelectAll = !isSelectAll;
    }

    /**
     * Leaves edit mode before deleting, so the toolbar is restored even when the delete fails.
     */
    private void deleteFile() {
        if (isEditMsg) {
            isEditMsg = false;
        }
        updateEditStatus();
        isSelectAll = false;
        RxView.visibility(sdCradSize).call(true);

        // With no rows or no camera it stops here with a toast; the selection array is not cleared
        // on this path.
        if (ListUtil.isEmpty(cloudDownLoads) || mCamera == null) {
            showShortToast(R.string.delete_failed);
            return;
        }

        int size = cloudDownLoads.size();
        for (int i = 0; i < size; i++) {
            // Only positions whose stored value is true are deleted; untouched positions read as
            // false.
            if (selectArray.get(i)) {
                // The path is the camera folder plus the row's save name, the same path used for
                // playback.
                File f = new File(Config.getCloudStorageMD5Dir(this, mCamera.getUid()) + File.separator +
                        cloudDownLoads.get(i).getDownloadRecord().getSaveName());
                FileUtils.deleteQuietly(f);
            }
        }
        // The list is emptied and rebuilt only from files found on disk, so rows whose download
        // has not produced a file yet are dropped.
        selectArray.clear();
        cloudDownLoads.clear();
        cloudStorageDownloadFileAdapter.setShowSelected(false);
        cloudStorageDownloadFileAdapter.notifyDataSetChanged();

        loadLocalData();//重新加载本地文件
    }

    /**
     * Confirmation dialog; only the positive button calls deleteFile.
     */
    private void showDeleteDialog() {
        MaterialDialog dialog_delete = new MaterialDialog.Builder(this)
                .title(R.string.delete_video)
                .content(R.string.is_delete_video)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFile();//删除文件
                    }
                })
                .build();

        // The dialog is shown only while the activity is not finishing and has window focus;
        // otherwise the tap does nothing.
        if (!isFinishing() && hasWindowFocus()) {
            if (!dialog_delete.isShowing()) {
                dialog_delete.show();
            }
        }
    }

    @Override
    protected void initData() {
        // Uses the adapter created in initView, so initView must run first; the adapter needs the
        // uid to locate files.
        if (mCamera == null){
            mCamera = BaseApplicationLike.getInstance().getCurCamera();
            cloudStorageDownloadFileAdapter.setUid(mCamera.getUid());
        }
        loadData();//展示数据
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack before the default back handling.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Event listeners are registered each time the activity starts.
        registerRxBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cloudDownLoads.clear();
        selectArray.clear();
    }

    private void registerRxBus() {
        //文件下载成功
        mRxManager.on("event_file_download_success", new Action1<Integer>() {
            @Override
            public void call(Integer pos) {
                // Events arriving while the activity finishes are ignored.
                if (isFinishing()) {
                    return;
                }

                if (!ListUtil.isEmpty(cloudDownLoads)) {
                    // The event's pos is used directly as an index into cloudDownLoads, so it must
                    // be a current row position; a value at or past the list size throws.
                    DownloadRecordBean downloadRecordBean = cloudDownLoads.get(pos);
                    downloadRecordBean.setNeedDownload(false);
                }

                // With three requested items, the third success makes the counts equal and enables
                // the edit button.
                downloadCntTmp++;
                if (downloadCntTmp == downloadCnt) {
                    RxView.enabled(downloadFileEdit).call(true);
                }
            }
        }, this);

        //文件下载失败
        mRxManager.on("event_file_download_failed", new Action1<Integer>() {
            @Override
            public void call(Integer pos) {
                if (isFinishing()) {
                    return;
                }

                // A failed row is also marked as no longer needing download, but the success
                // counter is not advanced.
                if (!ListUtil.isEmpty(cloudDownLoads)) {
                    DownloadRecordBean downloadRecordBean = cloudDownLoads.get(pos);
                    downloadRecordBean.setNeedDownload(false);
                }
            }
        }, this);
    }

    /**
     * Any missing intent, missing extras or empty list falls back to enabling edit and listing
     * local files.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // This local list of files to download shadows the selection field of the same
                // name.
                ArrayList<CloudStorageFileItem> selectArray =
                        bundle.getParcelableArrayList("cloud_storage_download_list");
                if (!ListUtil.isEmpty(selectArray)) {
                    // Download mode: the title changes, the local-video link shows, and the edit
                    // button is hidden.
                    toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
                    RxView.visibility(mTvGotoLocalVideo).call(true);
                    RxView.visibility(downloadFileEdit).call(false);
                    cloudDownLoads.clear();
                    // Every requested item counts toward downloadCnt, even one whose URL is never
                    // obtained.
                    downloadCnt = selectArray.size();
                    for (int i = 0; i < downloadCnt; i++) {
                        // Each item is loaded separately and asynchronously, so rows appear in the
                        // order their URLs arrive, not intent order.
                        loadDownloadData(selectArray.get(i).getVideoPath(), selectArray.get(i).getPicPath(),
                                selectArray.get(i).getBucket_name(), selectArray.get(i).getEnd_point());
                    }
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
     * Lists the camera folder's files, newest first, and appends them as local rows.
     */
    private void loadLocalData () {
        //按时间排序
        if (mCamera != null) {
            List<File> files = FileUtils.getAviFileFromSD(Config.getCloudStorageMD5Dir(this, mCamera.getUid()));
            // Sorted by FileComparator, so the newest recording comes first.
            Collections.sort(files, new FileComparator());

            if (!ListUtil.isEmpty(files)) {
                // When rows already exist, a file whose name matches a row's save name is skipped,
                // so a finished download is not listed twice.
                if (!ListUtil.isEmpty(cloudDownLoads)) {//下载中也有因为由新文件下载完成。。
                    // The row count is taken once, before files are appended, so only the existing
                    // rows are compared.
                    final int size = cloudDownLoads.size();
                    Observable.from(files)
                            .filter(new Func1<File, Boolean>() {
                                @Override
                                public Boolean call(File file) {
                                    boolean keep = true;
                                    for (int i = 0; i < size; i++) {
                                        if (file.getName().equals(cloudDownLoads.get(i).getDownloadRecord().getSaveName()))
                                            //如果有相同，就走下一次循环；如果没有相同，就执行下面的方法, 即向list中添加本地的数据
                                        {
                                            keep = false;
                                            break;
                                        }
                                    }
                                    return keep;
                                }
                            })
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    //如果有相同，就走下一次循环；如果没有相同，就执行下面的方法, 即向list中添加本地的数据
                                    cloudDownLoads.add(CloudStorageUtil.getLocalDownloadRecord(file.getName()));
                                }
                            });

                } else {
                    // With an empty list every file becomes a row in sorted order.
                    for (File file : files) {
                        cloudDownLoads.add(CloudStorageUtil.getLocalDownloadRecord(file.getName()));
                    }
                }
                cloudStorageDownloadFileAdapter.notifyDataSetChanged();
            } else {
                // No files: the edit button is hidden and the adapter shows the no-data empty
                // view.
                RxView.visibility(downloadFileEdit).call(false);
                emptyViewTv.setText(getString(R.string.no_data));
                cloudStorageDownloadFileAdapter.isUseEmpty(true);
            }
        }
    }


    /**
     * Adds one row for a cloud video: an existing local file becomes a local row, otherwise a
     * download row is added once an OSS URL is obtained.
     */
    private void loadDownloadData(String videoPath, String imagePath, final String bucket_name, final String end_point) {
        // A blank converted name or a missing camera makes this call add nothing.
        final String saveName = StringUtils.convertFileName(videoPath);
        if (!TextUtils.isEmpty(saveName) && mCamera != null) {
            Logger.t(TAG).d("saveName -----> " + saveName);
            File f = new File(Config.getCloudStorageMD5Dir(this, mCamera.getUid()) + File.separator + saveName);
            // The image path, bucket and endpoint are stored under keys built from the absolute
            // file path (the path itself, path plus bucket_name, path plus end_point), and only
            // when an image path is given.
            if (!TextUtils.isEmpty(imagePath)) {
                PreferencesUtils.putCloudStorageFileImagePath(this, f.getAbsolutePath(), imagePath);
                PreferencesUtils.putCloudStorageFileImagePath(this, f.getAbsolutePath() + "bucket_name", bucket_name);
                PreferencesUtils.putCloudStorageFileImagePath(this, f.getAbsolutePath() + "end_point", end_point);
            }

            // The URL is requested only when the file is not already on disk.
            if (!f.exists()) {//如果没有本地文件就走获取链接下载
                final Observable<String> urlObservable = OSSManager.getOSSManager().getObjectRequestUrl(videoPath, bucket_name, end_point);
                // A null observable adds no row, though the item still counts in downloadCnt.
                if (urlObservable != null) {
                    // debounce delays each URL by 200 ms and drops one followed by another within
                    // that window.
                    urlObservable.debounce(200, TimeUnit.MILLISECONDS)
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String url) {
                                    Logger.t(TAG).d("CloudStorageDownLoadActivity--OSS url=" + url);
                                    String path = Config.getCloudStorageMD5Dir(CloudStorageDownLoadActivity.this, mCamera.getUid());
                                    DownloadRecord downloadRecord = new DownloadRecord();
                                    downloadRecord.setUrl(url);
                                    downloadRecord.setSaveName(saveName);
                                    downloadRecord.setSavePath(path);
                                    // The new row is marked as needing download; its first
                                    // constructor argument is an empty string.
                                    cloudDownLoads.add(new DownloadRecordBean("", true, downloadRecord, bucket_name, end_point));
                                    cloudStorageDownloadFileAdapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // An error is only logged; no row is added for that item.
                                    Logger.t(TAG).e(throwable.toString());
                                }
                            });
                }
            } else {
                // An already downloaded file is shown as a local record and is never fetched
                // again.
                cloudDownLoads.add(CloudStorageUtil.getLocalDownloadRecord(saveName));
                cloudStorageDownloadFileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 条目的点击事件
     */
    private OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        // Outside edit mode a tap plays the row's local file; in edit mode it toggles that row's
        // selection.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!isEditMsg) {
                if (!ListUtil.isEmpty(cloudDownLoads) && mCamera != null) {
                    // The row's save name under the camera folder is passed to SimplePlayActivity
                    // as url and fileName.
                    File f = new File(Config.getCloudStorageMD5Dir(CloudStorageDownLoadActivity.this, mCamera.getUid()) + File.separator +
                            cloudDownLoads.get(position).getDownloadRecord().getSaveName());
                    Intent intent = new Intent(CloudStorageDownLoadActivity.this, SimplePlayActivity.class);
                    intent.putExtra("url", f.getAbsolutePath());
                    intent.putExtra("fileName", f.getName());
                    startActivity(intent);
                }
            } else {
                // Flips the stored value, so a row tapped twice ends up false but still present in
                // the array.
                selectArray.put(position, !selectArray.get(position));
                cloudStorageDownloadFileAdapter.notifyDataSetChanged();
            }
        }
    };

    //文件排序
    class FileComparator implements Comparator<File> {

        /**
         * File names are expected to hold a timestamp in this pattern before the first dot.
         */
        private static final String FILE_NAME_FORMAT = "yyyy-MM-dd_HH_mm_ss";

        @Override
        public int compare(File file1, File file2) {
            Date date1;
            Date date2;
            // Keeps the name up to the first dot: "a.b.avi" gives "a".
            String fileName1 = file1.getName().split("\\.")[0];
            String fileName2 = file2.getName().split("\\.")[0];
            // A new formatter is built for each comparison.
            DateFormat formatter = new SimpleDateFormat(FILE_NAME_FORMAT, Locale.CHINA);
            // The modification time is the fallback when a name does not parse as a timestamp.
            long l1 = file1.lastModified();
            long l2 = file2.lastModified();
            try {
                date1 = formatter.parse(fileName1);
                l1 = date1.getTime();
            } catch (ParseException  e) {
                e.printStackTrace();
                Logger.e(e, "CloudStorageDownLoadActivity-FileComparator ParseException : ");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e, "CloudStorageDownLoadActivity-FileComparator Exception : ");
            }
            try {
                date2 = formatter.parse(fileName2);
                l2 = date2.getTime();
            } catch (ParseException  e) {
                e.printStackTrace();
                Logger.e(e, "CloudStorageDownLoadActivity-FileComparator ParseException : ");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e, "CloudStorageDownLoadActivity-FileComparator Exception : ");
            }

            // Order is descending: with l1 = 100 and l2 = 200 it returns 1, placing file1 after
            // the newer file2.
            return l1 == l2 ? 0 : l1 < l2? 1 : -1;
        }
    }
}
