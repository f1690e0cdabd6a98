/*
 * Shows one day of a camera's cloud recordings on a time ruler, plays them from a chosen moment,
 * and lets the user mark a ruler range to download or delete. A fetch runs refreshFileList,
 * fetchCameraFileList, onReceiveCloudFiles, handleFileList, refreshTimeSlots and then
 * preparePlayback, which builds playList and hands it to playerCallback; if the first file isn't
 * stored locally, downloadVideoFile fetches it before playback starts. fileItems and timeSlots are
 * rebuilt together and kept aligned by index. seekOffsetSeconds carries the wanted second of the
 * day across a refetch. The public methods advanceOneSecond, onPlayCompleted and seekToVideo let
 * the player side move the ruler and continue with later files.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import oss.client.OssManager;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.util.file.FileUtils;
import com.callatro.lib.common.widget.popupWindow.CloudStorageTimerPopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudStorageFileItem;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import app.camera.callback.CloudStorageView;
import app.device2.LiteOsSettings;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageDownLoadActivity;
import app.cloudstorage.CloudStorageUtil;
import app.cloudstorage.IpcJsonCodec;
import com.callatro.timerulerview.RulerView;
import com.callatro.timerulerview.bean.OnBarMoveListener;
import com.callatro.timerulerview.bean.OnSelectedTimeListener;
import com.callatro.timerulerview.bean.TimeSlot;
import com.callatro.timerulerview.utils.TimeSlotUtils;
import com.callatro.timerulerview.utils.TimeUtils;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import h.a.a.a_2;
import h.a.a.c.f_2;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The layout comes from createContentView. initData reads the current camera and loads plan usage.
 * initView binds the buttons, requests today's file list and prepares the ruler.
 */
public class CloudStorageFileFragment extends BaseFragment {

    /**
     * Draws one slot per recorded file, reports where the bar stops, and in edit mode reports a
     * dragged start and end time.
     */
    @BindView(R2.id.rulerView)
    RulerView mRulerView;

    /**
     * Hidden in initView together with the button below; this one's click calls shiftDate(-1).
     */
    @BindView(R2.id.imgbtn_next)
    ImageView mIvDateForward;

    /**
     * Its click calls shiftDate(1); like the button above, it is hidden in initView.
     */
    @BindView(R2.id.imgbtn_previous)
    ImageView mIvDateBackward;

    /**
     * startEdit and cancelEdit toggle this layout and cloudStorageOperation together, always
     * passing them opposite flags.
     */
    @BindView(R2.id.rlyt_next)
    RelativeLayout mRlytNext;

    /**
     * Holds the current play time formatted with displayDatePattern. shiftDate parses this text
     * back, so every write here must use that pattern. Tapping it opens the date picker.
     */
    @BindView(R2.id.tv_china_date)
    TextView mTvDate;

    /**
     * Its click flips the player's global mute flag and swaps this icon to match.
     */
    @BindView(R2.id.imgbtn_switchSound)
    ImageView mIvSoundSwitch;

    /**
     * Its click only calls playerCallback.hideLoading().
     */
    @BindView(R2.id.imgbtn_screenshot)
    ImageView mIvScreenshot;

    /**
     * 时间选择器 PopWindow
     */
    private CloudStorageTimerPopup timePopup;

    /**
     * operatorButton
     */
    @BindView(R2.id.ll_cloud_storage_operation)
    LinearLayout cloudStorageOperation;
    @BindView(R2.id.ib_cloud_storage_delete)
    ImageView deleteFileBtn;
    @BindView(R2.id.ib_cloud_storage_download)
    ImageView downloadFileBtn;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R2.id.tv_txt_hint)
    TextView mTvHint;

    /**
     * Receives the play list and the loading, error and empty states. It stays null until
     * setPlayerCallback is called, so most uses check it first.
     */
    private CloudStorageView playerCallback;

    /**
     * Read in initData. Its uid and master id key every request below, and its uid also names the
     * local video folder.
     */
    private Camera camera;

    /**
     * Records for serverDate, reversed in place after each fetch. Once refreshTimeSlots has run,
     * index i here matches index i in timeSlots.
     */
    private List<CloudStorageFileItem> fileItems = new ArrayList<>();
    /**
     * Files from the chosen index to the end of fileItems, each paired with its slot. Rebuilt by
     * preparePlayback and searched by onPlayCompleted and seekToVideo.
     */
    private List<CloudStorageFileModel> playList = new ArrayList<>();
    /**
     * Stays null until the first refreshTimeSlots, then is reused, with one slot per entry of
     * fileItems.
     */
    private List<TimeSlot> timeSlots;


    /**
     * Each request keeps its subscription so that a newer request, or onDestroyView through
     * cancelRequests, can unsubscribe it.
     */
    private Subscription fileListSubscription = null;
    private Subscription deleteSubscription = null;
    private Subscription downloadSubscription = null;
    private Subscription fileDownloadSubscription = null;
    private Subscription orderSubscription = null;
    /**
     * Unsubscribed and replaced each time preparePlayback runs, so only the newest play request
     * fills playList.
     */
    private Subscription playSubscription;

    /**
     * 是否静音
     */
    private boolean muted;

    /**
     * Format of the day sent to the server and stored in serverDate.
     */
    private String serverDatePattern = "yyyy-MM-dd";
    /**
     * Chosen in initView from the device language. It formats every label and, in shiftDate,
     * parses the label back.
     */
    private String displayDatePattern;

    // 服务器请求参数的日期
    private String serverDate = "";

    /**
     * Second of the day at which the next refreshTimeSlots looks for the slot to play. Date
     * changes and a full refetch after delete reset it to 0. After a file finishes,
     * onPlayCompleted sets it to that slot's end value / 1000 + 1, so an end value of 30625000
     * gives 30626.
     */
    private int seekOffsetSeconds;

    /**
     * The download and delete buttons each set exactly one of these two flags, and cancelEdit
     * clears both. While either flag is set, playback does not move the ruler and date changes are
     * ignored.
     */
    private boolean downloadMode = false;
    private boolean deleteMode = false;

    /**
     * Inclusive indexes into fileItems and timeSlots from the latest ruler drag. A negative value
     * makes confirm ask the user to choose.
     */
    private int selectStartIndex;
    private int selectEndIndex;

    /**
     * Plan usage text cached by loadStorageUsage, so that leaving edit mode, changing the date or
     * refreshing slots can put it back into mTvHint. It stays empty if that request fails.
     */
    private String hintText = "";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_storage_file, container, false);
    }

    @Override
    protected void initData() {
        // loadStorageUsage and every later request read camera, so it must be set before they run.
        camera = BaseApplication.getInstance().getCurrentCamera();
        loadStorageUsage();
    }

    @Override
    protected void initView() {
        // Binds every click handler before any state is set up.
        bindClickListeners();
        // 隐藏日期切换按钮
        RxView.h(mIvDateForward).call(false);
        RxView.h(mIvDateBackward).call(false);

        // Today at 00:00:00, formatted as yyyy-MM-dd. This is the day the first fetch asks for.
        serverDate = DateUtil.formatDate(TimeSlotUtils.atTime(Calendar.getInstance(), 0, 0, 0), serverDatePattern);
        displayDatePattern = DeviceUtil.isChineseLanguage() ? "yyyy/MM/dd HH:mm:ss" : "MM/dd/yyyy HH:mm:ss";
        // Shows the current time until a list arrives and moves the label to a slot.
        mTvDate.setText(DateUtil.formatDate(new Date(), displayDatePattern));

        // Requests the list before the ruler is configured. refreshTimeSlots checks mRulerView
        // before it touches the ruler.
        refreshFileList();

        initRulerView();
    }

    /**
     * 时间轴前进一秒
     */
    public void advanceOneSecond() {
        // After onDestroyView, mRulerView is null, so a late tick ends here.
        if (isActivityGone() || mRulerView == null) {
            return;
        }

        long currentMillis = mRulerView.getCurrentTimeMillis();
        long nextPlayTimeMillis = currentMillis + 1000;
        // In edit mode the ruler and label stay where they are, so the range the user is marking
        // is not shifted under them.
        if (!downloadMode && !deleteMode) {
            mRulerView.setCurrentTimeMillis(nextPlayTimeMillis);
            // 时间显示
            if (mTvDate != null) {
                mTvDate.setText(DateUtil.formatDate(new Date(nextPlayTimeMillis), displayDatePattern));
            }
        }
    }

    private void initRulerView() {

        // The ruler starts at 00:00:00 today, until a list moves it to a slot.
        mRulerView.setCurrentTimeMillis(TimeUtils.getDayStartMillis((new Date()).getTime()));
        mRulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long startMillis, long endMillis) {
                Logger.b("CloudStorageFileFragment-------onDragging    " + startMillis + " --- " + endMillis );
                String startTime = DateUtil.formatDate(new Date(startMillis), "HH:mm:ss");
                String endTime = DateUtil.formatDate(new Date(endMillis), "HH:mm:ss");

                // Both drag ends are reduced to seconds of the day through HH:mm:ss before the
                // indexes are looked up. For example, 10:00:00 to 10:05:00 searches 36000 to
                // 36300. The confirm button later uses the stored indexes.
                selectStartIndex = TimeSlotUtils.findStartIndex(timeSlots, TimeSlotUtils.toSeconds(startTime), TimeSlotUtils.toSeconds(endTime));
                selectEndIndex = TimeSlotUtils.findEndIndex(timeSlots, TimeSlotUtils.toSeconds(startTime), TimeSlotUtils.toSeconds(endTime));

                Logger.f("CloudStorageFileFragment-------onDragging    " + selectStartIndex + " --- " + selectEndIndex);
            }

            @Override
            public void onMaxTime() {
                Logger.d("CloudStorageFileFragment-------onMaxTime----10 min" );
            }

            @Override
            public void onMinTime() {
                Logger.d("CloudStorageFileFragment-------onMinTime----1 min" );
            }
        });
        mRulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onBarMoveFinish(long currentDateTimeMillis) {

                // The ruler may report a move after onDestroyView has cleared mRulerView, so the
                // handler returns early then.
                if (isActivityGone() || mRulerView == null) {
                    return;
                }
                Logger.f("CloudStorageFileFragment-------onBarMoveFinish    " + TimeUtils.formatTime(currentDateTimeMillis));

                // Both the bar time and serverDate are reduced to the start of their day in
                // seconds. A bar stopped on any other day only shows the loading state.
                if (!TextUtils.isEmpty(serverDate) && ((TimeUtils.getDayStartMillis(currentDateTimeMillis) / 1000) != (TimeUtils.getDayStartMillis(DateUtil.parseDate(serverDate, serverDatePattern).getTime()) / 1000))) {
                    // 当前选择时间不是当前日期，不处理
                    Logger.d("CloudStorageFileFragment---onBarMoveFinish : Not today ");
                    if (playerCallback != null) {
                        playerCallback.showLoading();
                    }
                    return;
                }

                Logger.f("CloudStorageFileFragment-------onBarMoveFinish    " + TimeUtils.formatTime(currentDateTimeMillis));


                // Milliseconds since midnight, divided by 1000. For example, a bar at 14:05:30
                // gives 50730.
                int totalSeconds = (int)(currentDateTimeMillis - TimeUtils.getDayStartMillis(currentDateTimeMillis) ) / 1000;

                // 搜索时间位置，这个位置结点的文件可能包括要播放的时间段，也可能不包含
                int searchPosition = TimeSlotUtils.findNearestIndex(timeSlots, totalSeconds);
                Logger.b("CloudStorageFileFragment-----onBarMoveFinish = " + totalSeconds + "   searchPosition = " + searchPosition );

                int finalPosition = -1;

                // 搜索的日期不包含文件列表
                if (searchPosition <0 || searchPosition >= timeSlots.size()) {

                    // No usable slot was found. The ruler jumps to one millisecond past the last
                    // slot's end, and seekOffsetSeconds is set one second past it. The list is
                    // then fetched again so refreshTimeSlots chooses from that offset. With no
                    // slots at all, the offset is reset to 0.
                    if (!ListUtils.isEmpty(timeSlots)) {
                        int position = timeSlots.size() - 1;
                        // 设置当前时间为最后一个片段的结束位置
                        long millis = TimeUtils.getDayStartMillis(timeSlots.get(position).getDayStartTimeMills())+ timeSlots.get(position).getEndTimeMillis() + 1;
                        mRulerView.setCurrentTimeMillis(millis);
                        seekOffsetSeconds = (int)(timeSlots.get(timeSlots.size() - 1).getEndTimeMillis() / 1000) + 1;
                    } else {
                        seekOffsetSeconds = 0;
                    }

                    refreshFileList();
                    return;
                } else {
                    finalPosition = searchPosition;
                }

                // 计算播放偏移
                int progress = (int) (totalSeconds - timeSlots.get(finalPosition).getStartTime());
                // progress is the offset into the found file: bar second minus the slot's start.
                // For example, 50730 minus 50700 gives 30. When the nearest slot starts after the
                // bar, the offset is clamped to 0.
                if (progress < 0) {
                    // 安全起见，这里进度必须大于等于0
                    progress = 0;
                }

                Logger.b("CloudStorageFileFragment-----onTimeChanged = " + timeSlots.get(finalPosition).getStartTime() + "   progress = " + progress );

                // The raw bar time is passed, and preparePlayback takes the day start from it.
                preparePlayback(currentDateTimeMillis, finalPosition, progress);

            }

            @Override
            public void onBarScrolled(boolean isMoveFirstRule, long currentDateTimeMillis) {
                Logger.f("CloudStorageFileFragment-------onBarScrolled    " + TimeUtils.formatTime(currentDateTimeMillis));

                // A scroll in progress puts the player into its error state, until onBarMoveFinish
                // picks a file.
                if (playerCallback != null) {
                    playerCallback.showError();
                }
            }

            @Override
            public void onBarMoving(long currentDateTimeMillis) {

            }

            @Override
            public void onMoveExceedEndTime() {
                Logger.f("CloudStorageFileFragment--- onMoveExceedEndTime: ");
            }

            @Override
            public void onMoveExceedStartTime() {
                Logger.f("CloudStorageFileFragment--- onMoveExceedStartTime: ");
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }
        });

    }

    /**
     * Prepare a play of video
     * @param currentTimeMillis the time when the player start to play selected video
     * @param finalPosition position of selected video in fileItem List. it's a video record files
     * @param progress the progress of selected video playing in current record file
     */
    private void preparePlayback(long currentTimeMillis, int finalPosition, int progress) {
        // Called from ruler and list callbacks that may arrive after the view is torn down.
        if (isActivityGone() || mRulerView == null)
            return;
        // The earlier list is cleared and the previous pending request dropped, so two quick bar
        // moves cannot both fill playList.
        playList.clear();
        unsubscribe(playSubscription);

        playSubscription = Observable
                .b0(1, TimeUnit.SECONDS).z(new Func1<Long, List<CloudStorageFileItem>>() {
                    @Override
                    public List<CloudStorageFileItem> call(Long aLong) {
                        // Returns the field itself, not the parameter, so the subscriber sees
                        // fileItems as it is when the subscriber runs.
                        return fileItems;
                    }
                })
                .G(AndroidSchedulers.b()).P(new Subscriber<List<CloudStorageFileItem>>() {
                    @Override
                    public void onNext(List<CloudStorageFileItem> fileItems) {
                        Logger.b("CloudStorageFileFragment-----onNext finalPosition finalPosition = " + finalPosition );
                        int size = fileItems.size();
                        // The index was chosen earlier, and fileItems may have shrunk since then,
                        // so it is checked against the current size.
                        if (finalPosition < 0 || finalPosition >= size) {
                            return;
                        }
                        for (int i = finalPosition; i < size; i++) {
                            CloudStorageFileItem fileItem = fileItems.get(i);
                            // Each file is paired with timeSlots.get(i). This relies on
                            // refreshTimeSlots having built exactly one slot per fileItems entry,
                            // in the same order.
                            playList.add(new CloudStorageFileModel(
                                    fileItem.getVideoPath(),
                                    fileItem.getBucket_name(),
                                    fileItem.getEnd_point(),
                                    timeSlots.get(i)
                            ));
                            Logger.b("CloudStorageFileFragment--onNext-getVideoPath->" + fileItem.getVideoPath());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.b("CloudStorageFileFragment-----onCompleted mPendingPlayList size = " + playList.size());
                        if (!ListUtils.isEmpty(playList)) {
                            Logger.f("CloudStorageFileFragment--------------0 position time = " + timeSlots.get(finalPosition).getStartTime() + "    " +  fileItems.get(finalPosition).getTime());

                            // Start of the chosen slot on the bar's day. The ruler moves there
                            // only outside edit mode, while the label always shows it.
                            long startTimeMillis = TimeUtils.getDayStartMillis(currentTimeMillis) + timeSlots.get(finalPosition).getStartTimeMillis();
                            if (!downloadMode && !deleteMode) {
                                mRulerView.setCurrentTimeMillis(startTimeMillis);
                                mTvHint.setText(hintText);
                            }
                            mTvDate.setText(DateUtil.formatDate(new Date(startTimeMillis), displayDatePattern));
                            playerCallback.showEmpty();
                            CloudStorageFileModel startPlay = playList.get(0);
                            // Only the first file is looked up locally under the camera's uid. If
                            // found, the whole list and the in-file offset go to the player.
                            // Otherwise that file is downloaded, and downloadVideoFile starts
                            // playback afterwards.
                            String oldVideoPath = PathUtils.getFileName(startPlay.getVideoPath());
                            if (!TextUtils.isEmpty(oldVideoPath)) {
                                FileUtils.getVideoFilePath(oldVideoPath, camera.getUid());
                                String mFile = FileUtils.findVideoFile(activity, oldVideoPath, camera.getUid());
                                if (mFile != null) {
                                    Logger.b("CloudStorageFileFragment--onCompleted-mFile->" + mFile);
                                    Logger.b("CloudStorageFileFragment--onCompleted-mPendingPlayList->" + playList.toString());
                                    if (playerCallback != null) {
                                        playerCallback.showFiles(playList, progress);
                                    }
                                } else {
                                    Logger.b("CloudStorageFileFragment---jcVideo path is null, goto download.");
                                    downloadVideoFile(startPlay.getVideoPath(), startPlay.getBucketName(), startPlay.getEndPoint(), progress);
                                }
                            }
                        } else {
                            // No file at or after the chosen index, so the player shows its
                            // loading state.
                            playerCallback.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void bindClickListeners() {

        // 取消编辑模式
        RxView.c(mTvCancel).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaves edit mode without acting on the selection.
                cancelEdit();
            }
        });

        // 确认编辑模式操作
        RxView.c(mTvConfirm).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both indexes must come from a drag that matched slots.
                if (selectStartIndex < 0 || selectEndIndex < 0) {
                    showTipResId(R.string.choose_one_please);
                    return;
                }
                // An end index past fileItems means the list shrank after the drag. The handler
                // shows delete_failed and leaves edit mode, in either mode.
                if (selectEndIndex >= fileItems.size()) {
                    showTipResId(R.string.delete_failed);
                    cancelEdit();
                    return;
                }
                if (downloadMode) {
                    ArrayList<CloudStorageFileItem> downloadList = new ArrayList<>();
                    // The range is inclusive, so indexes 2 to 4 give three files.
                    for (int i = selectStartIndex; i <= selectEndIndex; i++) {
                        downloadList.add(fileItems.get(i));
                    }
                    startDownload(downloadList);
                } else if (deleteMode) {
                    List<String> deleteIds = new ArrayList<>();
                    for (int i = selectStartIndex; i <= selectEndIndex; i++) {
                        deleteIds.add(fileItems.get(i).getId());
                    }
                    confirmDeleteIds(deleteIds);
                }
            }
        });

        // 下载按钮
        RxView.c(downloadFileBtn).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no files there is nothing to mark. Otherwise the handler vibrates, enters
                // edit mode and shows download instructions until cancelEdit puts hintText back.
                if (ListUtils.isEmpty(fileItems)) {
                    showTipResId(R.string.no_data_2);
                } else {
                    DeviceUtil.vibrate();

                    startEdit();

                    downloadMode = true;
                    deleteMode = false;

                    mTvHint.setText(getString(R.string.reminder_cloud_file_download));
                }
            }
        });
        // 删除按钮
        RxView.c(deleteFileBtn).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (ListUtils.isEmpty(fileItems)) {
                    showTipResId(R.string.no_data_2);
                } else {
                    // Mirrors the download button but sets deleteMode; confirm then collects ids
                    // instead of items.
                    downloadMode = false;
                    deleteMode = true;

                    startEdit();

                    mTvHint.setText(getString(R.string.reminder_cloud_file_delete));
                }
            }
        });
        // 选择日期
        RxView.c(mTvDate).Z(2, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showDatePicker();
            }
        });
        // 向前一天（-1）
        RxView.c(mIvDateForward).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Moves the date by -1; the handler below moves it by +1.
                shiftDate(-1);
            }
        });
        // 向后一天(+1)
        RxView.c(mIvDateBackward).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                shiftDate(1);
            }
        });
        // 静音按钮状态切换
        RxView.c(mIvSoundSwitch).G(AndroidSchedulers.b())
                .R(new Action1<Void>() {
                    @Override
                    public void call(Void s) {
                        // Flips the player's global mute flag and reads it back, so muted and the
                        // icon always match the player.
                        GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
                        muted = GSYVideoManager.instance().isNeedMute();
                        mIvSoundSwitch.setImageDrawable(getResources().getDrawable(muted ? R.drawable.common_audio_off_selector : R.drawable.common_audio_on_selector));
                    }
                });
        // 截图
        RxView.c(mIvScreenshot).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only clears the player's loading state.
                if (playerCallback != null) {
                    playerCallback.hideLoading();
                }

            }
        });
    }

    private void refreshFileList() {
        // The list is cleared before the network check, so an offline attempt leaves nothing
        // listed and a response is added to an emptied list.
        fileItems.clear();
        if (!NetworkUtil.isNetworkAvailable()) {
            // Offline, only a toast appears; the ruler and playback are left as they were.
            showToastWithIcon(getString(R.string.camera_netwrok_disconnect), R.drawable.common_ic_toast_failed);
        } else {
            fetchCameraFileList();
        }
    }

    /**
     * 请求指定日期的文件
     * @param reqDate 服务器格式的日期
     */
    private Observable<String> requestCloudFiles(String reqDate) {
        // One day of records for the camera, sent with the stored user name and login token.
        return AccountApi.getInstance().getPlugins(camera.getUid(),
                String.valueOf(camera.getMasterId()), AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), reqDate);
    }

    private void cancelRequests() {
        // Unsubscribes the five request subscriptions; onDestroyView calls this.
        unsubscribe(fileListSubscription);
        unsubscribe(deleteSubscription);
        unsubscribe(downloadSubscription);
        unsubscribe(fileDownloadSubscription);
        unsubscribe(orderSubscription);
    }

    /**
     * 接收指定日期的文件列表
     */
    private Action1<String> onReceiveCloudFiles = new Action1<String>() {

        @Override
        public void call(String res) {
            Logger.b("CloudStorageFileFragment--getCameraCloudStorageFile  result : " +res);
            // A response that arrives while the fragment isn't visible is dropped, leaving
            // fileItems as refreshFileList cleared it.
            if(!isVisible()){
                return;
            }
            List<CloudStorageFileItem> list = IpcJsonCodec.parseCloudStorageFiles(res);
            Logger.b("CloudStorageFileFragment--call-list->" + list.toString());
            if (!ListUtils.isEmpty(list)) {
                // 将接收到的list添加到列表中
                if (ListUtils.isEmpty(fileItems)) {
                    fileItems.addAll(list);
                } else {
                    // When items are already held, the filter callback keeps only new items
                    // earlier than the last held item. For example, if the last item is at
                    // 09:00:00, an 08:59:59 item is added and a 09:00:00 item is not.
                    int lastIndex = fileItems.size() - 1;
                    String lastItemTime = fileItems.get(lastIndex).getTime();
                    Date lastDate = DateUtil.parseDateTime(lastItemTime);
                    final long lastItemTimeMillis = lastDate.getTime();
                    // 再次过滤
                    Observable.s(list).q(new Func1<CloudStorageFileItem, Boolean>() {
                        @Override
                        public Boolean call(CloudStorageFileItem dataModel) {
                            Date newDate = DateUtil.parseDateTime(dataModel.getTime());
                            long millis = newDate.getTime();
                            if (millis < lastItemTimeMillis) {
                                return true;
                            }
                            return false;
                        }
                    }).R(new Action1<CloudStorageFileItem>() {
                        @Override
                        public void call(CloudStorageFileItem fileItem) {
                            fileItems.add(fileItem);
                        }
                    });

                }
            }
            // 逆序列表
            Collections.reverse(fileItems);

            // The list is reversed in place even when the response was empty, then deduplicated
            // and turned into slots.
            handleFileList();
        }
    };

    /**
     * 请求列表失败
     */
    private Action1<Throwable> onReceiveCloudFileFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Logger.d(throwable.toString(), "CloudStorageFileFragment--getCameraCloudStorageFile");
            // Failures are ignored once the view is hidden. The tip appears only when nothing is
            // listed, so earlier results stay in view.
            if (isVisible()) {
                if (playerCallback != null) {
                    playerCallback.showLoading();
                }
                if (ListUtils.isEmpty(fileItems)) {
                    showTipText(getString(R.string.get_failed));
                }
            }
        }
    };

    private void fetchCameraFileList() {
        if (playerCallback != null) {
            // The player is put into its error state before the request starts.
            playerCallback.showError();
        }
        Logger.b("CloudStorageFileFragment--getCameraCloudStorageFile " + " mStrDateForServerReq : " + serverDate);
        // Successes and failures go to the two handlers above. The subscription is kept so that
        // cancelRequests can cancel it.
        fileListSubscription = requestCloudFiles(serverDate).S(onReceiveCloudFiles, onReceiveCloudFileFailed);
    }

    /**
     * 对接收到的列表数据处理
     */
    private void handleFileList() {
        if (!ListUtils.isEmpty(fileItems)) {
            // The list is copied and then cleared, so each item in the copy is compared only
            // against items already added back.
            final ArrayList<CloudStorageFileItem> newItems = new ArrayList<>(fileItems);
            fileItems.clear();
            // 当list不为空时，检查本地列表是否与接收列表有重复数据
            Observable.s(newItems)
                    .q(new Func1<CloudStorageFileItem, Boolean>() {
                        @Override
                        public Boolean call(CloudStorageFileItem newItem) {
                            // 判断是否与已添加的文件时间重复
                            String time = newItem.getTime();
                            String id = newItem.getId();
                            // An item with an empty time or id is kept without the duplicate
                            // check.
                            if (TextUtils.isEmpty(time) || TextUtils.isEmpty(id)) {
                                return true;
                            }
                            boolean isRepeatedItem = false;
                            for (CloudStorageFileItem item : fileItems) {
                                // An item whose time matches one already kept is dropped. If its
                                // id also differs, that id goes to the same AccountApi request
                                // that showDeleteDialog uses for deletion; success is ignored and
                                // errors are only logged.
                                if (item.getTime().equals(time)) {
                                    if (!item.getId().equals(id)) {
                                        // 时间相同但ID不同，在服务器上删除这个重复的文件
                                        AccountApi.getInstance()
                                                .getFamilyMembers(camera.getUid(),
                                                        camera.getMasterId(), new Gson().t(new String[] { id}), AppConfig.getResolvedUserName(), AppConfig.getLoginToken()).S(new Action1<String>() {
                                                    @Override
                                                    public void call(String s) {
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Logger.e(throwable, "CloudStorageFileFragment handleFileList cameraCloudStorageFileDelBulk");
                                                    }
                                                });
                                    }
                                    isRepeatedItem = true;
                                }
                            }
                            return !isRepeatedItem;
                        }
                    }).P(new Subscriber<CloudStorageFileItem>() {
                @Override
                public void onCompleted() {
                    // Slots are rebuilt only after every kept item has been added back.
                    refreshTimeSlots();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(e, "CloudStorageFileFragment handleFileList add ");
                }

                @Override
                public void onNext(CloudStorageFileItem cloudStorageFileItem) {
                    fileItems.add(cloudStorageFileItem);
                }
            });
        } else {
            // An empty list still goes through refreshTimeSlots, which clears the ruler and shows
            // the no-data tip.
            refreshTimeSlots();
        }
    }

    /**
     * 刷新文件时间节点
     */
    private void refreshTimeSlots() {
        // The ruler is torn down in onDestroyView, and this runs from request callbacks.
        if (isActivityGone() || mRulerView == null) {
            return;
        }

        // Created once and then cleared in place, so the same list object stays with the ruler.
        if (timeSlots == null) {
            timeSlots = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(fileItems)) {
            timeSlots.clear();
            for (CloudStorageFileItem model : fileItems) {
                Date date = DateUtil.parseDateTime(model.getTime());
                int totalSeconds = TimeSlotUtils.toSeconds(DateUtil.formatDate(date, "HH:mm:ss"));

                // Each slot starts at the file's time of day and runs ten seconds. For example,
                // 08:30:15 gives 30615 s, so the slot runs from day start + 30615000 ms to day
                // start + 30625000 ms.
                TimeSlot timeSlot = new TimeSlot(TimeUtils.getDayStartMillis(date.getTime()), TimeUtils.getDayStartMillis(date.getTime()) + totalSeconds * 1000,
                        (long) (TimeUtils.getDayStartMillis(date.getTime()) + (totalSeconds + 10.00) * 1000));
                timeSlots.add(timeSlot);
            }

            mRulerView.setVideoTimeSlot(timeSlots);

            // 获取播放文件的开始播放位置索引
            int nearestPosition = TimeSlotUtils.findNearestIndex(timeSlots, seekOffsetSeconds);
            Logger.f("CloudStorageFileFragment--nearestPosition:  " + nearestPosition + "    " + seekOffsetSeconds);
            // No slot could be matched to seekOffsetSeconds, so the loading state is shown and
            // nothing plays.
            if (nearestPosition < 0 || nearestPosition == timeSlots.size()) {
                // 不能正确找到开始播放位置，则认为无法播放
                if (playerCallback != null) {
                    playerCallback.showLoading();
                }
                return;
            }

            // 当前时间
            long millis = TimeUtils.getDayStartMillis(timeSlots.get(nearestPosition).getDayStartTimeMills())+ timeSlots.get(nearestPosition).getStartTimeMillis();


            Logger.f("CloudStorageFileFragment--- notifyTimeSlot: nearestPosition =  " + nearestPosition + "   " + DateUtil.formatDate(new Date(millis), displayDatePattern) );

            // millis is the chosen slot's start on its own day. The label and hint always update,
            // the ruler moves only outside edit mode, and playback starts at offset 0 of that
            // slot.
            mTvDate.setText(DateUtil.formatDate(new Date(millis), displayDatePattern));
            mTvHint.setText(hintText);
            if (!downloadMode && !deleteMode) {
                mRulerView.setCurrentTimeMillis(millis);
            }

            // 设置播放列表
            preparePlayback(millis, nearestPosition, 0);
        } else {
            Logger.f("CloudStorageFileFragment--- notifyTimeSlot: null " );
            // No records: the ruler is given an empty slot list.
            timeSlots.clear();
            mRulerView.setVideoTimeSlot(timeSlots);
            long millis = mRulerView.getCurrentTimeMillis();
            long todayZeroMillis = TimeUtils.getDayStartMillis(millis);
            // The ruler keeps its time of day but moves to serverDate. For example, 15:20:00 on
            // the old day becomes 15:20:00 on serverDate.
            long diff = millis - todayZeroMillis;
            long targetMillis = TimeUtils.getDayStartMillis(DateUtil.parseDate(serverDate, serverDatePattern).getTime()) + diff;
            mRulerView.setCurrentTimeMillis(targetMillis);

            showTipText(getString(R.string.no_data_2));
            if (playerCallback != null) {
                playerCallback.showLoading();
            }
        }

    }

    private void shiftDate(int direction) {
        // The date can't change while a range is being marked, since the indexes refer to the
        // current list.
        if (downloadMode || deleteMode) {
            return;
        }

        // The label must hold text in displayDatePattern, or this parse fails.
        String currentDateString = mTvDate.getText().toString().trim();
        Date date = DateUtil.parseDate(currentDateString, displayDatePattern);

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);

        // Calendar is lenient by default, so day 1 minus one rolls back to the last day of the
        // previous month.
        currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH) + direction);

        Calendar now = Calendar.getInstance();
        // Only a gap of 0 to 6 days from now passes. Below 0 shows message_time_too_late, and
        // above 6 shows meesage_time_low_line.
        int diff = DateUtil.daysBetween(currentDate.getTime(), now.getTime());
        if (diff < 0) {
            showTipResId(R.string.message_time_too_late);
            return;
        } else if (diff > 6) {
            showTipResId(R.string.meesage_time_low_line);
            return;
        }

        // The new day at 00:00:00. The offset is reset to 0 before the refetch, so playback begins
        // at the slot nearest second 0.
        serverDate = DateUtil.formatDate(TimeSlotUtils.atTime(currentDate, 0, 0, 0), serverDatePattern);

        mTvDate.setText(DateUtil.formatDate(DateUtil.parseDate(serverDate, serverDatePattern), displayDatePattern));
        mTvHint.setText(hintText);

        seekOffsetSeconds = 0;

        refreshFileList();
    }

    private void showDatePicker() {
        if (downloadMode || deleteMode) {
            return;
        }

        // The popup and its listener are built on first use and then reused.
        if (timePopup == null) {
            timePopup = new CloudStorageTimerPopup(getActivity(), 6, true);

            timePopup.setConfirmListener(new CloudStorageTimerPopup.OnTimeSelectListener() {

                @Override
                public void onConfirm(String beginTime, String endTime, String date) {
                    Logger.b("CloudStorageFileFragment-CloudStorageFileFragment-sTime = " + beginTime + " ; endTime = " + endTime);
                    String newServerDate = DateUtil.formatDate(DateUtil.parseDate(beginTime, date), serverDatePattern);
                    if (!TextUtils.isEmpty(newServerDate)) {
                        // A refetch happens only when the picked day differs from serverDate.
                        if (!serverDate.equals(newServerDate)) {
                            serverDate = newServerDate;
                            seekOffsetSeconds = 0;
                            mTvDate.setText(DateUtil.formatDate(DateUtil.parseDate(serverDate, serverDatePattern), displayDatePattern));
                            mTvHint.setText(hintText);
                            refreshFileList();
                        }

                    }
                }
            });
        }
        // Each tap toggles the same popup, anchored to the date label.
        timePopup.toggle(mTvDate);
    }

    /**
     * 取消编辑模式
     */
    public void cancelEdit() {
        Logger.b("CloudStorageFileFragment cancel Edit");
        // Leaves edit mode: restores the operation buttons, turns off range selection, clears both
        // flags and puts back the cached plan text.
        RxView.h(cloudStorageOperation).call(true);
        RxView.h(mRlytNext).call(false);
        mRulerView.setSelectTimeArea(false);

        deleteMode = false;
        downloadMode = false;
        mTvHint.setText(hintText);

    }
    /**
     * 进入编辑模式
     */
    public void startEdit() {
        Logger.b("CloudStorageFileFragment start Edit");
        RxView.h(cloudStorageOperation).call(false);
        RxView.h(mRlytNext).call(true);
        // Turns on range selection. The mode flags are not set here; the download and delete
        // handlers set them.
        mRulerView.setSelectTimeArea(true);
    }

    /**
     * 下载视频文件，完成后开始播放
     */
    public void downloadVideoFile(String videoPath, String bucketName, String endPoint, int progress) {
        // Earlier URL and file downloads are unsubscribed, so only the latest request can start
        // playback.
        unsubscribe(downloadSubscription);
        unsubscribe(fileDownloadSubscription);
        a_2 downloader = a_2.l();
        downloader.o(5);
        downloader.n(10);
        // Asks OssManager for the object's URL from its bucket and endpoint; the file is then
        // saved under the external files dir, per user and per camera folder.
        downloadSubscription = OssManager.getInstance().getObjectUrl(videoPath, bucketName, endPoint)
                .S(new Action1<String>() {
                    @Override
                    public void call(final String videoUrl) {
                        Logger.b("CloudStorageFileFragment--RecordPlayActivity--OSS url received");
                        RecordStorage
                                .getStoragePath(getActivity(), BaseApplication.getInstance().getAppComponent().getUserDirName(), camera.getUid());
                        String parentPath = activity.getExternalFilesDir(null).getAbsolutePath() + "/" + BaseApplication.getInstance().getAppComponent().getUserDirName() + "/" + PathUtils.getFolderName(camera.getUid());
                        final String fileName = PathUtils.getFileName(videoPath);
                        // An empty file name can't be saved, so error 2012 is shown.
                        if (!TextUtils.isEmpty(fileName)) {
                            Logger.b("fileName -----> " + fileName);
                            fileDownloadSubscription = downloader.k(videoUrl, fileName, parentPath)
                                    .U(Schedulers.c())
                                    .G(AndroidSchedulers.b())
                                    .P(new Subscriber<f_2>() {
                                        @Override
                                        public void onCompleted() {
                                            // Once the file is in place, the whole playList and
                                            // the offset go to the player, provided the view is
                                            // alive and the file is found.
                                            FileUtils.getVideoFilePath(fileName, camera.getUid());

                                            String mFile = FileUtils.findVideoFile(activity, fileName, camera.getUid());
                                            Logger.b("CloudStorageFileFragment--onCompleted-mFile->" + mFile);
                                            if (isActivityGone() || playerCallback == null) {
                                                return;
                                            }
                                            if (mFile != null) {
                                                Logger.b("CloudStorageFileFragment--onCompleted-mPendingPlayList->" + playList.toString());
                                                playerCallback.showFiles(playList, progress);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed download removes any partial file, so a
                                            // later lookup won't treat it as playable; error 2011
                                            // is shown.
                                            String filePath = FileUtils.getVideoFilePath(fileName, camera.getUid());
                                            if (filePath != null) {
                                                File jcVideoPath = new File(filePath);
                                                if (jcVideoPath.exists()) {
                                                    FileUtils.deleteFile(jcVideoPath);
                                                }
                                            }

                                            if (!isActivityGone()) {
                                                showTipText(getString(R.string.cloud_storage_play_error) + ": 2011");
                                                if (playerCallback != null) {
                                                    playerCallback.showLoading();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(f_2 s) {

                                        }
                                    });
                        } else {
                            if (!isActivityGone()) {
                                showTipText(getString(R.string.cloud_storage_play_error) + ": 2012");
                                if (playerCallback != null) {
                                    playerCallback.showLoading();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure to get the URL shows error 2013; unlike the other two errors, no
                        // loading state is set.
                        showTipText(getString(R.string.cloud_storage_play_error) + ": 2013");
                        Logger.e(throwable, "CloudStorageFileFragment--- downloadCloudStorageVideoFile: ");
                    }
                });
    }

    /**
     * 确认删除列表
     */
    private void confirmDeleteIds(List<String> deleteIds) {
        // An empty selection only prompts the user to choose.
        if (ListUtils.isEmpty(deleteIds)) {
            showTipResId(R.string.choose_one_please);
            return;
        }

        showDeleteDialog(deleteIds);
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(final List<String> deleteIds) {
        // The delete request is built here from the ids, but it is subscribed only inside the
        // dialog callback below.
        final Observable<String> deleteObservable = AccountApi.getInstance().getFamilyMembers(camera.getUid(), camera.getMasterId(),
                new Gson().t(deleteIds), AppConfig.getResolvedUserName(), AppConfig.getLoginToken());

        if (getActivity() == null) {
            return;
        }
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.Z(R.string.delete_video);
        dialogBuilder.h(R.string.is_delete_video);
        dialogBuilder.T(R.string.confirm);
        dialogBuilder.I(R.string.cancel);
        dialogBuilder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Shows progress, then subscribes to the delete request; every path below ends
                // with dismissProgress.
                showProgress();
                if (deleteObservable != null) {
                    deleteSubscription = deleteObservable.S(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.b("CloudStorageFileFragment--showDeleteDialog" + s);
                            // Message type 0 is taken as success; any other type shows
                            // delete_failed.
                            if (CloudMessage.getType(s) == 0) {
                                showTipText(getString(R.string.delete) + getString(R.string.success_desc));

                                // 删除后刷新文件列表，分两种情况处理：
                                if (!ListUtils.isEmpty(deleteIds) && deleteIds.size() < fileItems.size()) {
                                    // 1、删除的数量小于当前列表数量，则不需要重新获取，直接更新内存列表数据即可

                                    if ( mRulerView != null && !ListUtils.isEmpty(timeSlots) ) {
                                        // Fewer ids than listed files: the ruler's current time
                                        // minus the first slot's day-start value, in seconds, is
                                        // kept as seekOffsetSeconds. Each id is then removed
                                        // locally and the slots are rebuilt, without a new
                                        // request.
                                        seekOffsetSeconds = (int) (((mRulerView.getCurrentTimeMillis() - timeSlots.get(0).getDayStartTimeMills())) / 1000);
                                    }

                                    Observable.s(deleteIds)
                                            .G(AndroidSchedulers.b())
                                            .P(new Subscriber<String>() {
                                                @Override
                                                public void onCompleted() {
                                                    refreshTimeSlots();
                                                    dismissProgress();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    refreshTimeSlots();
                                                    dismissProgress();
                                                }

                                                @Override
                                                public void onNext(String idInside) {
                                                    // Removes only the first item with this id, then
                                                    // stops before indexes shift.
                                                    int length = fileItems.size();
                                                    for (int i = 0; i < length; i++) {
                                                        if (idInside.equals(fileItems.get(i).getId())) {
                                                            fileItems.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                            });


                                } else {
                                    // 2、否则直接重新获取列表
                                    seekOffsetSeconds = 0;
                                    // Deleting every listed file, or more, refetches the day from
                                    // second 0 instead.
                                    refreshFileList();
                                    dismissProgress();
                                }
                            } else {
                                showTipText(getString(R.string.delete_failed));
                                dismissProgress();
                            }
                            // Any server reply, success or not, ends edit mode.
                            cancelEdit();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.toString());
                            // On a request error, edit mode ends and the list is fetched again.
                            cancelEdit();
                            dismissProgress();
                            showTipText(getString(R.string.delete_failed));
                            refreshFileList();
                        }
                    });
                }
            }
        });
        MaterialDialog dialog = dialogBuilder.d();
        // The dialog is shown only while the activity is alive, has window focus and isn't already
        // showing it.
        if (!isActivityGone() && getActivity().hasWindowFocus() &&
                !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(ArrayList<CloudStorageFileItem> downloadFileList) {
        if (!ListUtils.isEmpty(downloadFileList)) {
            Intent intent = new Intent(getActivity(),CloudStorageDownLoadActivity.class);
            Bundle bundle = new Bundle();
            // The selected items go as a parcelable list under cloud_storage_download_list. Edit
            // mode ends once the download screen is started.
            bundle.putParcelableArrayList("cloud_storage_download_list",downloadFileList);
            intent.putExtras(bundle);
            startActivity(intent);
            cancelEdit();
        } else {
            showTipResId(R.string.choose_one_please);
        }
    }

    /**
     * 查询套餐信息
     */
    private void loadStorageUsage() {
        orderSubscription = AccountApi.getInstance()
                .getDeviceGroups(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), camera.getMasterId(),
                        camera.getUid())
                .S(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        List<CloudOrderData> orders;
                        Logger.b("CloudStorageFileFragment-------------getOrderList----orders = " + s);
                        // An empty reply or a message type other than 0 leaves the hint unchanged.
                        if (TextUtils.isEmpty(s) || CloudMessage.getType(s) != 0) {
                            return;
                        } else {
                            orders = IpcJsonCodec.parseCloudOrderList(s);
                        }
                        if (ListUtils.isEmpty(orders)) {
                            return;
                        }
                        int length = orders.size();
                        long startTime = 0;
                        int timeUse = 0;
                        int timeExpired = 0;
                        for (int i = 0; i < length; i++) {
                            CloudOrderData order = orders.get(i);
                            // Only paid orders count toward usage.
                            if (order.getPayStatus().equals("paid")) {
                                // A non-expired order whose total time equals
                                // LiteOsSettings.sessionTimeoutSec sets the
                                // cloud_storage_used_forever text, caches it and stops the loop.
                                if (order.getTotalTime() == LiteOsSettings.sessionTimeoutSec
                                        && !order.getStatus().equals("expired")) {
                                    mTvHint.setText(camera.getName().concat(" : ")
                                            .concat(getString(R.string.cloud_storage_used_forever)));
                                    hintText = mTvHint.getText().toString();
                                    return;
                                }
                                // Expired totals and use/unuse totals are summed separately. Other
                                // statuses are skipped.
                                switch (order.getStatus()) {
                                    case "expired":
                                        timeExpired += order.getTotalTime();
                                        break;

                                    case "use":
                                        // When several orders are in use, the last one's start
                                        // time is kept.
                                        startTime = order.getStime();
                                        timeUse += order.getTotalTime();
                                        break;

                                    case "unuse":
                                        timeUse += order.getTotalTime();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // Remaining time comes from the in-use start and the summed time. For
                        // example, 0.45 shows 45 with the hour text, while 12.7 gives 12 with the
                        // day text.
                        double timeRemain = CloudStorageUtil.calcRemainingTime(startTime, timeUse);
                        if (timeRemain == 0) {
                            mTvHint.setText(camera.getName().concat(" : ")
                                    .concat(getString(R.string.cloud_storage_used_expried)));
                        } else if (timeRemain < 1) {
                            mTvHint.setText(camera.getName().concat(" : ")
                                    .concat(String.format(getString(R.string.cloud_storage_used_hour_reminder),
                                            timeExpired + timeUse, (int) (timeRemain * 100))));
                        } else {
                            // With timeExpired 30, timeUse 60 and 12 days left, the used figure is
                            // 30 + (60 - 12) = 78.
                            int timeRemainDay = (int) timeRemain;
                            mTvHint.setText(camera.getName().concat(" : ")
                                    .concat(String.format(getString(R.string.cloud_storage_used_day_reminder),
                                            timeExpired + (timeUse - timeRemainDay), timeRemainDay)));
                        }
                        // Cached so that other steps can restore this text after they overwrite
                        // the hint.
                        hintText = mTvHint.getText().toString();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the view is released. mRulerView is then nulled, so late
        // callbacks end at their null checks.
        cancelRequests();
        fileItems.clear();
        super.onDestroyView();
        timePopup = null;
        mRulerView = null;

    }

    /**
     * 获取当前是否为静音状态
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 通知片段播放完成
     * @param videoPath 播放完成的文件
     */
    public void onPlayCompleted(String videoPath) {
        // Nothing is queued, or the view is gone.
        if (isActivityGone() || ListUtils.isEmpty(playList)) {
            return;
        }
        int size = playList.size();
        for (int i = 0; i < size; i++) {
            boolean isSameFile = videoPath.equals(playList.get(i).getVideoPath());
            if (isSameFile) {
                // The next search starts one second past the finished file's slot end, so the
                // refetch below moves on to the following slot.
                seekOffsetSeconds = (int)(playList.get(i).getTimeSlot().getEndTimeMillis() / 1000) + 1;
                break;
            }
        }

        Logger.f("CloudStorageFileFragment--onPlayCompleted: " + videoPath + "  " + seekOffsetSeconds);

        // Refetches the day. refreshTimeSlots then picks the slot nearest seekOffsetSeconds and
        // plays it.
        refreshFileList();
    }

    /**
     * 通知片段开始播放指定的文件
     * @param videoPath 目标文件名称
     */
    public void seekToVideo(String videoPath) {
        if (isActivityGone() || mRulerView == null || ListUtils.isEmpty(playList)) {
            return;
        }
        // A null path can't match any file.
        if (videoPath == null) {
            return;
        }

        int size = playList.size();
        for (int i = 0; i < size; i++) {
            boolean isSameFile = videoPath.equals(playList.get(i).getVideoPath());
            if (isSameFile) {
                long startTime = playList.get(i).getTimeSlot().getStartTimeMillis();
                // Unlike onPlayCompleted, no second is added here. A later refetch therefore
                // searches from this file's slot end.
                seekOffsetSeconds = (int)(playList.get(i).getTimeSlot().getEndTimeMillis() / 1000);

                long currentTimeMillis = TimeUtils.getDayStartMillis(playList.get(i).getTimeSlot().getDayStartTimeMills()) + startTime;
                if (!downloadMode && !deleteMode) {
                    // Outside edit mode the ruler moves to the file's start; the label moves in
                    // either mode.
                    mRulerView.setCurrentTimeMillis(currentTimeMillis);
                }

                // 时间显示
                mTvDate.setText(DateUtil.formatDate(new Date(currentTimeMillis), displayDatePattern));
                return;
            }
        }

    }

    /**
     * 设置播放器回调
     */
    public void setPlayerCallback(CloudStorageView callback) {
        // Most calls that use the callback skip it while it is null.
        this.playerCallback = callback;
    }

}
