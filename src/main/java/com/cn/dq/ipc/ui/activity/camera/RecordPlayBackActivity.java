/*
 * Plays back the recordings stored on a camera's SD card: it fetches the camera's details, checks
 * the SD capacity, searches one day's recordings, and lets the user play, seek, download or delete
 * them. Every command goes out through recordPlayIoControl on the video client, and answers come
 * back asynchronously as RxBus events registered in registerRxBus. A loading timeout posts -999 to
 * the same event names when the camera does not answer. Frames, progress and audio arrive through
 * the TuTk client callbacks, which read the shared play flag together with isVideoStart and
 * isStartAudioTrack. Each change of position resets these flags and then runs a stop-then-play
 * command pair, and an orientation listener switches between portrait and full-screen landscape
 * once a recording has played.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.RecordFileAdapter;
import com.cn.dq.ipc.api.ipc.CameraRecordPlayAudioTuTkClient;
import com.cn.dq.ipc.api.ipc.CameraRecordPlayVideoTuTkClient;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.SimpleSubscriber;
import com.cn.dq.ipc.bean.AudioData;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;
import com.cn.dq.ipc.bean.SMsgAVIoctrlPlayback;
import com.cn.dq.ipc.bean.SMsgAVIoctrlRecfileDownload;
import com.cn.dq.ipc.bean.VideoData;
import com.cn.dq.ipc.gestureglgurfaceview.SurfaceRender;
import com.cn.dq.ipc.interf.AudioPlayInterface;
import com.cn.dq.ipc.interf.IAudioPlayTuTkClientCallback;
import com.cn.dq.ipc.interf.IRecodeVideoPlayTuTkClientCallback;
import com.cn.dq.ipc.interf.VideoPlayInterface;
import com.cn.dq.ipc.ui.activity.main.LoadLibErrorActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.GestureGlSurfaceView;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.PlayBackControl;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding.widget.SeekBarStartChangeEvent;
import com.jakewharton.rxbinding.widget.SeekBarStopChangeEvent;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import com.jakewharton.rxbinding.widget.SeekBarChangeEvent;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tencent.stat.StatService;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 录像回放
 */
public class RecordPlayBackActivity extends BaseActivity implements TimeOutHandlerCallback, AudioPlayInterface, IAudioPlayTuTkClientCallback, IRecodeVideoPlayTuTkClientCallback, VideoPlayInterface, ICameraConnectNotifyCameraList {
    /**
     * Also serves as the Intent extra key: initView reads the camera id with
     * bundle.getString(TAG).
     */
    public static final String TAG = "RecordPlayBackActivity";
    /**
     * dateTv always holds text in this pattern, and the event_record_num filter compares entry
     * dates formatted the same way ("%04d-%02d-%02d"), so changing either format breaks the match
     * and no entry is listed.
     */
    private final String dateFormat = "yyyy-MM-dd";
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tb)
    RelativeLayout toolbar;
    @BindView(R.id.data_loss_txt)
    TextView dataLossTxt;
    @BindView(R.id.record_num)
    TextView recordNum;
    @BindView(R.id.date_layout)
    RelativeLayout dateLayout;
    @BindView(R.id.record_file_lv)
    RecyclerView recordFileLv;
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.audio_on_off)
    ImageView audioOnOff;
    @BindView(R.id.glSurfaceView)
    GestureGlSurfaceView mGLSurfaceView;
    @BindView(R.id.ll_record_play_reload)
    LinearLayout llReload;
    @BindView(R.id.ll_replay_control)
    LinearLayout llReplayControl;
    @BindView(R.id.playback_seek)
    SeekBar playbackSeek;
    @BindView(R.id.playback_cur_time)
    TextView playbackCurTime;
    @BindView(R.id.playback_duration)
    TextView playbackDuration;
    @BindView(R.id.playback_fullscreen)
    ImageView playbackFullscreen;
    @BindView(R.id.player_layout)
    RelativeLayout playerLayout;
    @BindView(R.id.player)
    RelativeLayout player;
    @BindView(R.id.date)
    TextView dateTv;
    @BindView(R.id.edit_record_download_btn)
    ImageView editRecordBtn;
    @BindView(R.id.mobile_net_warn)
    TextView mobileNetWarn;
    private AudioTrack mAudioTrack = null;
    /**
     * Recordings for the day shown in dateTv. The same list instance backs RecordFileAdapter, so
     * every clear or add here must be followed by notifyDataSetChanged for the adapter to stay
     * consistent.
     */
    private List<SMsgAVIoctrlPlayback> list = Collections.synchronizedList(new LinkedList<SMsgAVIoctrlPlayback>());
    private RecordFileAdapter recordFileAdapter;
    private SurfaceRender mRender;
    private Camera mCamera;
    /**
     * Gate checked by renderVideo. It is set true in onResume and openRenderUI, and false whenever
     * a stop, seek, change or failure resets playback.
     */
    private boolean isVideoStart = true;
    /**
     * True while the user drags the seek bar, so playRecordVideoProgress does not move the thumb
     * under the finger. It is cleared only after the 3-second debounce of a stop event.
     */
    private boolean isSeeking = false;
    private PlayBackControl playBackControl;
    /**
     * Serialises the on/off toggle of the AudioTrack in startOrStopPlayAudioTrack.
     */
    private Lock lock_audio = new ReentrantLock();
    /**
     * Entry chosen in changePlay. Its start time is the base for seeks and its end time is the end
     * of every play command. It is null until the first list click, and seekPlay, rePlay and
     * startPlay dereference it.
     */
    private SMsgAVIoctrlPlayback curSMsgAVIoctrlPlayback = null;
    /**
     * Offset in seconds from the entry's start at which the last play command began.
     * playRecordVideoProgress adds it to each reported progress value to place the seek bar, and a
     * fresh play from the start resets it to 0.
     */
    private int target_progress = 0;
    /**
     * Set in initReceiveVideoData when a stream starts. If it is still set at the next onStart,
     * the reload button is shown so the stopped recording can be restarted.
     */
    private boolean isNeedReload = false;
    /**
     * Set only when the user leaves with the back arrow or the back key. stopAVPlay then posts
     * event_delay_open_video_data after its stop command returns.
     */
    private boolean isSendRxBus = false;
    /**
     * Filled from event_camera_all_info. onStart keeps requesting all info while it is false, and
     * the date picker refuses to open without a card.
     */
    private boolean isHasSdCard = false;
    /**
     * Loading types passed to openLoadingTimeoutHandler. timeOutHandler maps each one to the event
     * it posts with -999.
     */
    private final int typeGetFile = 0;
    private final int typeDeleteFile = 1;
    private final int typeGetAllInfo = 2;

    /**
     * Minimum gap in milliseconds between two accepted clicks on list items.
     */
    private final static int CLICKTHROTTLE = 3000;

    private long preItemClkeTime = 0;

    /**
     * Stays -1 until the first changePlay. isDeleteCurPlayVideo compares it with the clicked row.
     */
    private int curPlayPos = -1;  //当前正在播放录像的位置


    /**
     * Passed as the index argument of every recordPlayIoControl call.
     */
    private final static short RECORD_INDEX = 0;
    /**
     * Command type codes for recordPlayControl. This activity sends PLAY, STOP, SEARCH and DELETE.
     */
    private final static short RECORD_COMMAND_PLAY = 1;
    private final static short RECORD_COMMAND_INDEX = 2;
    private final static short RECORD_COMMAND_FF = 3; //快进
    private final static short RECORD_COMMAND_REW = 4; //快退
    private final static short RECORD_COMMAND_PAUSE = 5; //暂停
    private final static short RECORD_COMMAND_STOP = 6; //停止
    private final static short RECORD_COMMAND_SEARCH = 7;
    private final static short RECORD_COMMAND_DELETE = 8;

    /**
     * Handles to in-flight command observables. onStop unsubscribes the ones for change, play,
     * replay, stop, search and info requests, so their results are not delivered after the screen
     * stops.
     */
    private Subscription startPlaySubscription;
    private Subscription rePlaySubscription;
    private Subscription stopPlaySubscription;
    private Subscription searchFileSubscription;
    Subscription deleteRecodeSubScription;
    private Subscription getAllInfoSubscription;
    private Subscription changePlaySubscription;
    /**
     * SD capacity from CameraDetail. 0 shows SD_empty, -1 shows SD_err, any other negative shows
     * sd_need_format, and a positive value allows the recording search.
     */
    private int sdcapacitytotal;
    /**
     * Non-null once the PlaySD statistics event has been sent, so that event goes out at most once
     * per activity instance.
     */
    private Properties propSd = null;
    /**
     * True from a successful delete command until its result event. Delete results that arrive
     * while it is false are ignored.
     */
    private boolean isDeleteRecord = false;
    private OrientationListener myOrientationListener;
    /**
     * The audio client is wired to this video client in initView. Both read the play flag through
     * mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo().
     */
    CameraRecordPlayVideoTuTkClient mCameraRecordPlayVideoTuTkClient;
    CameraRecordPlayAudioTuTkClient mCameraRecordPlayAudioTuTkClient;
    /**
     * Set as the adapter's empty view when the camera reports zero recordings.
     */
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so AppManager.finishActivity and finishAllActivity can close this screen.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record_play_back;
    }

    @Override
    protected void initData() {
    }

    /**
     * Looks up the camera from the extras and makes it the application's current camera. connect,
     * initReceiveVideoData and showConnectFailUI read the current camera from BaseApplicationLike
     * rather than mCamera. The method then builds the renderer, list, adapter listeners and both
     * clients.
     */
    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCamera = CameraUtil.searchCameraById(bundle.getString(TAG));
            BaseApplicationLike.getInstance().setCurCamera(mCamera);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbarTitle.setText(getString(R.string.play_back));
        recordNum.setText(String.format(getString(R.string.record_num), 0));
        tipLayout.setOnRefreshListener(onRefreshListener);
        mRender = new SurfaceRender();
        mGLSurfaceView.setSurfaceRender(mRender);
        // Gesture handling is off on the surface. setRxViewEvent subscribes to its clicks
        // separately to toggle llReplayControl.
        mGLSurfaceView.setHandleTouchEvent(false);
        playBackControl = new PlayBackControl(this);
        recordFileLv.setHasFixedSize(true);
        recordFileLv.setLayoutManager(new LinearLayoutManager(this));
        //没有数据空View的初始化
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, recordFileLv, false);

        // The adapter shares the list field, and setMaster passes on whether the app reports
        // master rights.
        recordFileAdapter = new RecordFileAdapter(R.layout.record_file_item, list);
        recordFileAdapter.setMaster(BaseApplicationLike.getInstance().isMaster());
        // Handles the buttons inside a row. The download button asks the camera to send that
        // entry's file. Any other child click is treated as delete, which opens a confirmation
        // unless that entry is the one playing.
        recordFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("RecordPlayBackActivity--onItemChildClick position=" + position);
                SMsgAVIoctrlPlayback smsg = list.get(position);
                if (view.getId() == R.id.download_reocde) {
                    // The camera answers with the channel it sends the file on (event_download_recfiles_ret).
                    mCamera.sendIOCtrl(33909, AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(smsg.getStartTime(), smsg.getEndTime(), 0, 0));
                } else if (isDeleteCurPlayVideo(smsg, position)) {
                    // Deleting the row that is playing is refused with a toast instead of opening
                    // the delete dialog.
                    showShortToast(R.string.remind_delete_record);
                } else {
                    showDeleteRecordDialog(smsg);
                }
            }
        });
        recordFileLv.setAdapter(recordFileAdapter);
        recordFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click counts only when at least CLICKTHROTTLE ms have passed since the last
                // accepted one. For example, accepted at 0 ms, then 2500 ms is ignored and 3100 ms
                // is accepted. preItemClkeTime starts at 0, so the first click passes.
                long curTimeMillis = System.currentTimeMillis();
                long sub = curTimeMillis - preItemClkeTime;
                boolean isReponseClick = sub >= CLICKTHROTTLE;
                Logger.d("RecordPlayBackActivityRecordPlayBackActivity--initView sub=" + sub + ",isReponseClick=" + isReponseClick);
                if (isReponseClick) {
                    // The selected row is marked by the entry's start-time string.
                    // timeSelectListener resets it to "" when the date changes.
                    recordFileAdapter.setSelectItemStartTime(list.get(position).getStartTime().toString());
                    recordFileAdapter.notifyDataSetChanged();
                    llReload.setVisibility(View.GONE);
                    changePlay(position);
                    preItemClkeTime = curTimeMillis;
                }
            }
        });
        // Seeking stays disabled until firstIframeCallback reports the first I-frame of a stream.
        playbackSeek.setEnabled(false);
        // Enabled here and disabled in onDestroy. It acts only after a recording has played
        // (mHasPlayVideo).
        myOrientationListener = new OrientationListener(this);
        myOrientationListener.enable();
        mCameraRecordPlayVideoTuTkClient = new CameraRecordPlayVideoTuTkClient();
        mCameraRecordPlayAudioTuTkClient = new CameraRecordPlayAudioTuTkClient();
        // The audio client gets the video client and this activity as its callback here. The video
        // client's callback is set in onStart.
        mCameraRecordPlayAudioTuTkClient.setCameraRecodePlayVideoTuTkClient(mCameraRecordPlayVideoTuTkClient);
        mCameraRecordPlayAudioTuTkClient.setAudioPlayTuTkClientCallback(this);
    }


    /**
     * 注册控件事件
     */
    private void setRxViewEvent() {
        // Called from every onStart. Subscriptions composed with bindUntilEvent(STOP) end at
        // onStop, so the next onStart registers them again. Back finishes the screen, the edit
        // button opens the download list, and the rest drive full screen, reload, date choice,
        // sound and seeking.
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Set before finishing so that onPause, through stopAVPlay, posts
                // event_delay_open_video_data once the stop command answers.
                isSendRxBus = true;
                AppManager.getAppManager().finishActivity(RecordPlayBackActivity.this);
            }
        });
        // the recordings downloaded before
        RxView.clicks(editRecordBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(RecordPlayBackActivity.this, RecFilesDownloadActivity.class));
            }
        });
        RxView.clicks(playbackFullscreen).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                fullScreenPlay();
            }
        });

        // Reload clicks are limited to one per two seconds, so repeated taps do not queue several
        // stop-and-play pairs.
        RxView.clicks(llReload).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                rePlay();
            }
        });
        RxView.clicks(dateLayout).compose(this.<Void>bindUntilEvent(ActivityEvent.STOP)).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same capacity checks as the event_camera_all_info listener. The picker opens
                // only for a usable card.
                if (!isHasSdCard) {
                    SnackbarUtils.Short(mGLSurfaceView, getString(R.string.SD_empty)).show();
                } else if (sdcapacitytotal == -1) {
                    SnackbarUtils.Short(mGLSurfaceView, getString(R.string.SD_err)).show();
                } else if (sdcapacitytotal < 0) {
                    SnackbarUtils.Short(mGLSurfaceView, getString(R.string.sd_need_format)).show();
                } else {

                    TimePickerView pvTime = new TimePickerView.Builder(RecordPlayBackActivity.this
                            , timeSelectListener).setLabel("", "", "", "", "", "")
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .setDividerColor(0xFF444444)
                            .setContentSize(20)
                            .build();
                    // The picker opens on today's date, not on the date shown in dateTv.
                    Calendar selectedDate = Calendar.getInstance();
                    pvTime.setDate(selectedDate);
                    pvTime.show();
                }
            }
        });
        RxView.clicks(audioOnOff).compose(this.<Void>bindUntilEvent(ActivityEvent.STOP)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The sound toggle does nothing unless a recording stream is playing.
                if (mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {
                    startOrStopPlayAudioTrack();
                }
            }
        });

        //seekBar seek播放
        RxSeekBar.changeEvents(playbackSeek).ofType(SeekBarChangeEvent.class).compose(this.<SeekBarChangeEvent>bindUntilEvent(ActivityEvent.STOP)).observeOn(AndroidSchedulers.mainThread()).map(new Func1<SeekBarChangeEvent, SeekBarChangeEvent>() {
            @Override
            public SeekBarChangeEvent call(SeekBarChangeEvent seekBarChangeEvent) {
                // Start of a drag shows the loading tip and the time popup. User-made progress
                // changes update the popup and set isSeeking. Release disables the bar, stores the
                // position and calls seekPlay. Every event is passed on unchanged to the debounce
                // below.
                if (seekBarChangeEvent instanceof SeekBarStartChangeEvent) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.loading);
                    if (!playBackControl.isShowing()) {
                        playBackControl.showOnAnchor(player, 0, 0, 0, 0);
                    }
                } else if (seekBarChangeEvent instanceof SeekBarStopChangeEvent) {
                    playbackSeek.setEnabled(false);
                    // The bar's max is the entry's duration in seconds (set in
                    // formatPlaybackTimeDuration), so progress is a seconds offset from the
                    // entry's start.
                    target_progress = playbackSeek.getProgress();
                    seekPlay();
                    if (playBackControl.isShowing()) {
                        playBackControl.dismiss();
                    }
                } else if (seekBarChangeEvent instanceof SeekBarProgressChangeEvent) {
                    SeekBarProgressChangeEvent seekBarProgressChangeEvent = (SeekBarProgressChangeEvent) seekBarChangeEvent;
                    if (seekBarProgressChangeEvent.fromUser()) {
                        playBackControl.setTime(DateUtil.formatTime(seekBarProgressChangeEvent.progress()));
                        isSeeking = true;
                    }
                }
                return seekBarChangeEvent;
            }
        }).debounce(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SeekBarChangeEvent>() {
            @Override
            public void call(SeekBarChangeEvent seekBarChangeEvent) {
                // Runs only after 3 s with no newer seek bar event. If that last event was a
                // release, the bar is re-enabled and isSeeking cleared. If a later drag began
                // within the 3 s, nothing happens here until it settles.
                if (seekBarChangeEvent instanceof SeekBarStopChangeEvent) {
                    // seekBar 操作完成
                    if (!isFinishing()) {
                        playbackSeek.setEnabled(true);
                    }
                    isSeeking = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, TAG + "--playbackSeek");
            }
        });

        RxView.clicks(mGLSurfaceView).compose(this.<Void>bindUntilEvent(ActivityEvent.STOP)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Tapping the video shows or hides the playback control bar. A visibility of
                // INVISIBLE matches neither branch.
                if (llReplayControl.getVisibility() == View.VISIBLE) {
                    llReplayControl.setVisibility(View.GONE);
                } else if (llReplayControl.getVisibility() == View.GONE) {
                    llReplayControl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 录像筛选
     */
    private TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {
        // Choosing the date already shown does nothing. Another date cancels any pending load
        // timeout, shows the new date, starts a search and clears the row selection.
        @Override
        public void onTimeSelect(Date date, View v) {
            llReload.setVisibility(View.GONE);
            if (!dateTv.getText().toString().equals(DateUtil.formatDate(date, dateFormat))) {
                // Closed first so a timeout from an earlier request cannot post -999 into the new
                // search.
                closeLoadingTimeoutHandler();
                dateTv.setText(DateUtil.formatDate(date, dateFormat));
                showLoading();
                searchRecordFile(date);
                recordFileAdapter.setSelectItemStartTime("");
                recordFileAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * The RxBus listeners are registered before getAllInfo so the info result cannot arrive
     * unheard. The video client's callback is also re-attached here, because onStop ends the bound
     * subscriptions.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG + "  onStart");
        registerRxBus();
        mCameraRecordPlayVideoTuTkClient.setRecordVideoPlayTuTkClientCallback(this);
        setRxViewEvent();
        if (isNeedReload) {
            llReload.setVisibility(View.VISIBLE);
        }
        // onStop releases the AudioTrack, so every start recreates it.
        initAudioTrack();
        // Once an SD card has been found, returning to the screen skips the info request and keeps
        // the current list.
        if (isHasSdCard == false) {
            getAllInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG + "  onResume");
        // Lets renderVideo draw again after onPause's stopAVPlay cleared the flag.
        isVideoStart = true;
    }

    /**
     * 获取摄像机所有信息
     */
    private void getAllInfo() {
        // A negative result means the request failed at once and ends the loading state with a
        // toast. Otherwise the answer comes as event_camera_all_info, guarded by the
        // typeGetAllInfo timeout.
        Logger.d(TAG + "--getAllInfo");
        showLoading();
        getAllInfoSubscription = IpcApi.getInstance().getAllInfo().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The check skips UI work if the answer arrives after finish() was called.
                if (!isFinishing()) {
                    if (integer < 0) {
                        hideLoading();
                        showShortToast(R.string.get_info_fail);
                    } else {
                        openLoadingTimeoutHandler(typeGetAllInfo, RecordPlayBackActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Searches the date shown when it is set and is not today. Otherwise it searches today, which
     * covers the first load when dateTv is still empty.
     */
    private void getRecordFile() {
        if (!isDateTvStrEqualsCurDate() && !TextUtils.isEmpty(dateTv.getText().toString())) { //指定日期
            searchRecordFile(DateUtil.parseDate(dateTv.getText().toString(), dateFormat));
        } else {  //当天
            getCurDateRecordFile();
        }
    }

    /**
     * Writes today into dateTv before searching, because the event_record_num filter keeps only
     * entries whose dates equal this text.
     */
    private void getCurDateRecordFile() {
        showLoading();
        Date date = new Date();
        dateTv.setText(DateUtil.formatDate(date, dateFormat));
        searchRecordFile(date);
    }

    private void searchRecordFile(Date date) {
        // Cleared before sending so that entries from the previous date do not mix with the new
        // results.
        list.clear();
        recordFileAdapter.notifyDataSetChanged();
        // Splits the date into numbers and asks for the whole day, 00:00:00 to 23:59:59 on that
        // date.
        int year = Integer.valueOf(DateUtil.formatDate(date, "yyyy"));
        int month = Integer.valueOf(DateUtil.formatDate(date, "MM"));
        int day = Integer.valueOf(DateUtil.formatDate(date, "dd"));
        searchFileSubscription = recordPlayIoControl(new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 0, (short) 0, (short) 0), new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 23, (short) 59, (short) 59), RECORD_COMMAND_SEARCH).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A negative result fails at once with the code shown in the toast. Otherwise the
                // results arrive as event_get_record_num and event_record_num, with typeGetFile as
                // the timeout.
                if (integer < 0) {
                    hideLoading();
                    showShortToast(getString(R.string.get_video_failed) + integer);
                } else {
                    Logger.d(TAG + "  searchRecordFile ret---" + integer);
                    openLoadingTimeoutHandler(typeGetFile, RecordPlayBackActivity.this);
                }
            }
        });
    }

    /**
     * @param smsg 弹出删除录像对话框
     */
    private void showDeleteRecordDialog(final SMsgAVIoctrlPlayback smsg) {
        // The delete runs only on the positive button. Cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.delete_camera_recode)
                .content(R.string.is_delete_camera_recode)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteRecord(smsg);
                    }
                }).build().show();
    }

    /**
     * 删除指定录像
     *
     * @param smsg
     */
    public void deleteRecord(final SMsgAVIoctrlPlayback smsg) {
        // A negative send result is only logged. Success shows loading, marks isDeleteRecord and
        // starts the typeDeleteFile timeout. The outcome then arrives as event_get_delete_result.
        deleteRecodeSubScription = recordPlayIoControl(smsg.getStartTime(), smsg.getEndTime(), RECORD_COMMAND_DELETE).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                Integer integer = (Integer) o;
                if (integer < 0) {
                    Logger.e(TAG + "--deleteRecord  RECORD_COMMAND_DELETE failed---" + integer);
                } else {

                    Logger.v(TAG + "--deleteRecord  RECORD_COMMAND_DELETE success---" + integer);
                    showLoading();
                    isDeleteRecord = true;
                    openLoadingTimeoutHandler(typeDeleteFile, RecordPlayBackActivity.this);
                }
            }
        });
    }

    /**
     * @param smsg     要删除的录像
     * @param position 要删除的录像位置
     * @return 是否正在播放要删除的录像
     */
    private boolean isDeleteCurPlayVideo(SMsgAVIoctrlPlayback smsg, int position) {
        // True only when all three hold: the clicked row is the row last played, its start date
        // equals the playing entry's start date, and the video client is still playing. Example:
        // position 2 was playing, then the list is reloaded for another day and row 2 is clicked.
        // The dates differ, so this returns false and the delete dialog opens.
        boolean isPlayingDeleteRecord = false;
        boolean isSameTime = false;
        if (curSMsgAVIoctrlPlayback != null) {
            short startTimeYear = smsg.getStartTime().getYear();
            short startTimeMonth = smsg.getStartTime().getMonth();
            short startTimeDay = smsg.getStartTime().getDay();
            String curPlayVideoTime = String.format("%04d-%02d-%02d", startTimeYear, startTimeMonth, startTimeDay);
            String selectRecordTime = String.format("%04d-%02d-%02d", curSMsgAVIoctrlPlayback.getStartTime().getYear(),
                    curSMsgAVIoctrlPlayback.getStartTime().getMonth(),
                    curSMsgAVIoctrlPlayback.getStartTime().getDay());
            isSameTime = curPlayVideoTime.equals(selectRecordTime);
        }
        isPlayingDeleteRecord = curPlayPos == position && isSameTime && mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo() ? true : false;
        return isPlayingDeleteRecord;
    }

    /**
     * Builds today's date in dateFormat to compare with dateTv. Calendar.MONTH counts from 0,
     * hence the +1.
     */
    private boolean isDateTvStrEqualsCurDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A month index of 0 becomes 1 here, matching the MM field that DateUtil produces for
        // dateTv.
        String curDate = String.format("%04d-%02d-%02d", year, (month + 1), day);
        return curDate.equals(dateTv.getText().toString());
    }

    /**
     * Drops every playing flag and mutes sound before stopping. A stale renderVideo or
     * writeAudioTrack call then does nothing while the camera switches position. Once the stop
     * succeeds, it plays from the entry's start plus target_progress.
     */
    private void seekPlay() {
        mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
        isVideoStart = false;
        isStartAudioTrack = false;
        isNeedReload = false;
        if (mAudioTrack != null) {
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
            }
        }
        audioOnOff.setImageResource(R.drawable.camera_audio_off_selector);
        recordPlayIoControl(null, null, RECORD_COMMAND_STOP).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer < 0) {
                    Logger.e(TAG + "  record_command_stop failed---" + integer);
                } else {
                    Logger.v(TAG + "  record_command_stop success---" + integer);
                    int hour = curSMsgAVIoctrlPlayback.getStartTime().getHour();
                    int minute = curSMsgAVIoctrlPlayback.getStartTime().getMinute();
                    int second = curSMsgAVIoctrlPlayback.getStartTime().getSecond();
                    // Example: start 10:58:30 with target_progress 150 gives seekTime 39510 + 150
                    // = 39660. Then hour_seek is 11, minute_sub 60, minute_seek 1, second_sub 0
                    // and second_seek 0, so playback restarts at 11:01:00. The date fields stay
                    // those of the entry's start.
                    int seekTime = hour * 3600 + minute * 60 + second + target_progress;
                    long hour_seek = seekTime / 60 / 60;
                    long minute_sub = seekTime - hour_seek * 60 * 60;
                    long minute_seek = minute_sub > 0 ? minute_sub / 60 : 0;
                    long second_sub = minute_sub - minute_seek * 60;
                    // seekTime below 60 happens only for a start at 00:00:xx with a small offset.
                    // It gives the same value as second_sub.
                    long second_seek = seekTime < 60 ? seekTime : second_sub;

                    SMsgAVIoctrlCurTime sMsgAVIoctrlCurTime = new SMsgAVIoctrlCurTime(curSMsgAVIoctrlPlayback.getStartTime().getYear(),
                            curSMsgAVIoctrlPlayback.getStartTime().getMonth(),
                            curSMsgAVIoctrlPlayback.getStartTime().getDay(),
                            (short) hour_seek,
                            (short) minute_seek,
                            (short) second_seek);
                    // updateTitle is false here, so the title and duration keep the selected
                    // entry's full range while playing from the seek point.
                    startPlay(sMsgAVIoctrlCurTime, false);
                }
            }
        });
    }

    /**
     * 检测移动设备连接
     */
    private boolean checkConnect() {
        // Returns false and opens the warning when on mobile data and the user has not accepted it
        // before. Accepting stores "mobile_play_warn" as true, so later checks pass.
        boolean connect = true;
        boolean isShowWarn = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "mobile_play_warn");
        Logger.d(TAG + " onRefreshListener isShowWarn = " + isShowWarn);
        if (!isShowWarn && NetUtils.isMobileConnected(this)) {
            showMobileConnectWarn();
            connect = false;
        }
        return connect;
    }

    private void showMobileConnectWarn() {
        // Stops playback before asking. The negative button has no callback, so choosing it leaves
        // playback stopped. Continuing restarts frame reception through initReceiveVideoData.
        stopAVPlay();
        final MaterialDialog warnDialog = new MaterialDialog.Builder(this).content(R.string.warn_mobile_connect).positiveText(R.string.continue_play).negativeText(R.string.stop_play).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "mobile_play_warn", true);
                initReceiveVideoData();
            }
        }).build();
        // The dialog is shown through runOnUiThread, so callers need not be on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                warnDialog.show();
            }
        });
    }

    /**
     * No network gives only a toast. A refused mobile-data check ends the loading tip. Otherwise
     * the loading tip is shown and the camera is reconnected.
     */
    private LoadingTip.onRefreshListener onRefreshListener = new LoadingTip.onRefreshListener() {
        @Override
        public void refresh() {
            if (!NetUtils.isNetworkConnected()) {
                showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            } else if (checkConnect()) {
                if (tipLayout != null) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.loading);
                }
                connect();
            } else {
                if (tipLayout != null) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
            }
        }
    };

    private void connect() {
        // Connects the application's current camera. True ends the tip and notifies the camera
        // list. False or an error goes to showConnectFailUI.
        if (BaseApplicationLike.getInstance().getCurCamera() != null) {
            mCameraRecordPlayVideoTuTkClient.startConnectCamera(BaseApplicationLike.getInstance().getCurCamera()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        tipLayout.setLoadingTip(LoadingTip.LoadStatus.finish);
                        connectSuccessNotifyCameraListUIHandle(BaseApplicationLike.getInstance().getCurCamera());
                    } else {
                        showConnectFailUI();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(TAG + "  startConnect" + throwable.toString());
                    showConnectFailUI();
                }
            });
        }
    }

    /**
     * 切换播放录像
     *
     * @param curPlayPos 要播放的录像位置
     */
    private void changePlay(final int curPlayPos) {
        // Ignored when the list is empty. It resets seek and sound state and records the new
        // entry. A running stream is stopped first, and the play command waits for the stop to
        // succeed. Otherwise it plays straight away.
        if (!ListUtil.isEmpty(list)) {
            // The parameter hides the field of the same name, so the field is set through this.
            this.curPlayPos = curPlayPos;
            playbackSeek.setProgress(0);
            playbackSeek.setEnabled(false);
            target_progress = 0;
            playbackCurTime.setText("00:00:00");
            isVideoStart = false;
            isStartAudioTrack = false;
            tipLayout.setLoadingTip(LoadingTip.LoadStatus.loading);
            curSMsgAVIoctrlPlayback = list.get(curPlayPos);
            Logger.d(TAG + "  getStartTime " + curSMsgAVIoctrlPlayback.getStartTime().toString());
            Logger.d(TAG + "  getEndTime " + curSMsgAVIoctrlPlayback.getEndTime().toString());
            // The play flag is cleared before the stop command, so renderVideo stops drawing
            // frames of the old entry.
            if (mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {
                //当前正在播放
                Logger.d(TAG + "  当前正在在播放");
                mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
                changePlaySubscription = recordPlayIoControl(null, null, RECORD_COMMAND_STOP).subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        Integer ret = (Integer) o;
                        if (ret < 0) {
                            Logger.e(TAG + "  record_command_stop failed---" + ret);
                        } else {
                            Logger.v(TAG + "  record_command_stop success---" + ret);
                            isNeedReload = false;
                            // Cleared so that leaving during the switch does not offer the reload
                            // button before the new stream starts.
                            startPlay(curSMsgAVIoctrlPlayback.getStartTime(), true);
                        }
                    }
                });
            } else {
                //当前不在播放
                Logger.d(TAG + "  当前不在播放");
                startPlay(curSMsgAVIoctrlPlayback.getStartTime(), true);
            }

        }
    }

    /**
     * 开始播放录像
     *
     * @param sMsgAVIoctrlCurTime 开始播放的时间
     * @param updateTitle         是否更新标题和时长
     */
    private void startPlay(SMsgAVIoctrlCurTime sMsgAVIoctrlCurTime, final boolean updateTitle) {
        // Does nothing once finishing, and only ends the loading tip when the mobile-data check
        // refuses. The play command runs from the given time to the selected entry's end time.
        if (!isFinishing()) {
            if (checkConnect()) {
                audioOnOff.setImageResource(R.drawable.camera_audio_off_selector);
                // Sound is shown as off for each new play, matching isStartAudioTrack, which was
                // reset by the caller.
                startPlaySubscription = recordPlayIoControl(sMsgAVIoctrlCurTime, curSMsgAVIoctrlPlayback.getEndTime(), RECORD_COMMAND_PLAY).subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        Integer ret = (Integer) o;
                        if (ret >= 0) {
                            initReceiveVideoData();
                            if (updateTitle) {
                                // The title shows the range as start<-->end.
                                // formatPlaybackTimeDuration also sets the seek bar max as a side
                                // effect.
                                toolbarTitle.setText(formatPlaybackTime(curSMsgAVIoctrlPlayback));
                                playbackDuration.setText(formatPlaybackTimeDuration(curSMsgAVIoctrlPlayback));
                            }
                            // From here the orientation listener may rotate the screen.
                            mHasPlayVideo = true;
                        }
                    }
                });
            } else {
                if (tipLayout != null) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
            }
        }
    }

    /**
     * Restarts the selected entry from its beginning: it resets target_progress, stops the camera,
     * then plays. curSMsgAVIoctrlPlayback must be set, which holds once a stream has started,
     * because that is when the reload button can appear.
     */
    private void rePlay() {
        llReload.setVisibility(View.GONE);
        mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
        isVideoStart = false;
        isStartAudioTrack = false;
        isNeedReload = false;
        target_progress = 0;
        // Kept so onStop can cancel the result if the screen stops before the camera answers.
        rePlaySubscription = recordPlayIoControl(null, null, RECORD_COMMAND_STOP).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                Integer ret = (Integer) o;
                if (ret < 0) {
                    Logger.e(TAG + "  record_command_stop failed---" + ret);
                } else {
                    Logger.v(TAG + "  record_command_stop success---" + ret);
                    startPlay(curSMsgAVIoctrlPlayback.getStartTime(), true);
                }
            }
        });
    }

    /**
     * Wires the camera's asynchronous answers to the screen. Each listener also receives -999 from
     * timeOutHandler when the request timed out. It runs on every onStart.
     */
    private void registerRxBus() {
        //相机所有信息返回结果
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                closeLoadingTimeoutHandler();
                // -999 is the value timeOutHandler posts when no answer came before the loading
                // timeout.
                if (num == -999) {
                    hideLoading();
                    showShortToast(R.string.request_timeout);
                } else {
                    CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                    if (cameraDetail != null) {
                        // A usable card leads to getRecordFile, which keeps the loading tip up
                        // until entries arrive. The other cases end loading with a snackbar.
                        sdcapacitytotal = cameraDetail.getSdcapacitytotal();
                        if (sdcapacitytotal == 0) {
                            hideLoading();
                            isHasSdCard = false;
                            SnackbarUtils.Short(mGLSurfaceView, getString(R.string.SD_empty)).show();
                        } else {
                            isHasSdCard = true;
                            if (sdcapacitytotal == -1) {
                                hideLoading();
                                SnackbarUtils.Short(mGLSurfaceView, getString(R.string.SD_err)).show();
                            } else if (sdcapacitytotal < 0) {
                                hideLoading();
                                SnackbarUtils.Short(mGLSurfaceView, getString(R.string.sd_need_format)).show();
                            } else {
                                getRecordFile();
                            }
                        }
                        // Sent once per activity. The property value joins user name, model id,
                        // gid and uid with "_", and ends with "1" when capacity is 0 and "0"
                        // otherwise.
                        if (propSd == null && mCamera != null) {
                            Logger.d(TAG + "--registerRxBus trackCustomKVEvent recordBack ");
                            String userName = UserSession.getUserName();
                            String modelIdstr = String.valueOf(mCamera.getModelId());
                            String gId = mCamera.getGid();
                            String taName = userName.concat("_").concat(modelIdstr).concat("_").concat(gId);
                            propSd = new Properties();
                            propSd.setProperty("userName_modelId_gId_uid_sd", taName.concat("_").concat(mCamera.getUid()).concat("_").concat(sdcapacitytotal == 0 ? "1" : "0"));
                            StatService.trackCustomKVEvent(RecordPlayBackActivity.this, "PlaySD", propSd);
                        }
                    } else {
                        hideLoading();
                    }
                }
            }
        });
        //删除录像结果返回
        mRxManager.on("event_get_delete_result", new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                Logger.d(TAG + "--registerRxBus EVENT_GET_DELETE_RESULT num=" + num + "  isDeleteRecord = " + isDeleteRecord);

                // Handled only while a delete is pending. 1 reports success and reloads the list
                // for the shown date. 0 reports failure. Other non-timeout values clear the
                // pending flag without a message.
                if (isDeleteRecord) {
                    if (!isCallbackTypeTimeout(num)) {
                        isDeleteRecord = false;
                        // Reloading with getRecordFile keeps the same date, because it searches
                        // the date in dateTv.
                        if (num == 1) {
                            showToastWithImg(R.string.del_success, R.drawable.ic_toast_success);
                            getRecordFile();
                        } else if (num == 0) {
                            showToastWithImg(R.string.delete_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }
            }
        });
        //视频数量返回结果
        mRxManager.on("event_get_record_num", new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                Logger.d(TAG + "--registerRxBus EVENT_GET_RECORD_NUM num=" + num);

                // Zero recordings shows the empty view, a toast and a count of 0. A non-zero count
                // clears the list, ready for the entries that follow in event_record_num.
                if (!isCallbackTypeTimeout(num)) {
                    if (num == 0) {
                        recordFileAdapter.setEmptyView(emptyView);
                        showToastWithImg(R.string.current_video_list_empty, R.drawable.ic_toast_failed);
                        recordNum.setText(String.format(getString(R.string.record_num), num));
                    } else {
                        // Clearing again here keeps the batches of a new search from stacking on a
                        // partly filled list.
                        list.clear();
                        recordFileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //每个录像的结果返回
        mRxManager.on("event_record_num", new Action1<List<SMsgAVIoctrlPlayback>>() {
            @Override
            public void call(List<SMsgAVIoctrlPlayback> smsgs) {
                // Keeps only entries whose start or end date equals the date in dateTv. For
                // example, an entry from 23:50 on the previous day to 00:10 on the shown day is
                // kept through its end date. Batches accumulate, so the count is the total list
                // size, not this batch's size.
                int size = smsgs.size();
                String curDate = dateTv.getText().toString();
                Logger.d(TAG + "--registerRxBus EVENT_RECORD_NUM " + size);
                String startTimeStr = "";
                String endTimeStr = "";
                for (int i = 0; i < size; i++) {
                    startTimeStr = String.format("%04d-%02d-%02d", smsgs.get(i).getStartTime().getYear(),
                            smsgs.get(i).getStartTime().getMonth(),
                            smsgs.get(i).getStartTime().getDay());
                    endTimeStr = String.format("%04d-%02d-%02d", smsgs.get(i).getEndTime().getYear(),
                            smsgs.get(i).getEndTime().getMonth(),
                            smsgs.get(i).getEndTime().getDay());


                    // Entries with 1970 in either date are skipped.
                    if (!startTimeStr.contains("1970") && !endTimeStr.contains("1970")) {
                        // The loading tip ends only when an entry matches. A batch with no match
                        // leaves it showing.
                        if (startTimeStr.equals(curDate) || endTimeStr.equals(curDate)) {
                            hideLoading();
                            list.add(smsgs.get(i));
                        }
                    }
                }
                recordNum.setText(String.format(RecordPlayBackActivity.this.getString(R.string.record_num), list.size()));
                // Tells the adapter the search finished, alongside the refresh of rows.
                recordFileAdapter.setLoadFinish(true);
                recordFileAdapter.notifyDataSetChanged();
            }
        });
        // recording download: the camera names the channel it sends the file on
        mRxManager.on(AppConfig.EVENT_DOWNLOAD_RECFILES_RET, new Action1<SMsgAVIoctrlRecfileDownload>() {
            @Override
            public void call(SMsgAVIoctrlRecfileDownload recfileDownload) {
                // Opens the download screen, with the camera's answer as an extra, only when its
                // value is 1.
                if (!isFinishing() && recfileDownload.getValue() == 1) {
                    Intent intent = new Intent(RecordPlayBackActivity.this, RecFilesDownloadActivity.class);
                    intent.putExtra(AppConfig.RECORD_DOWNLOAD_LIST, recfileDownload);
                    startActivity(intent);
                }
            }
        });
        //av exception
        mRxManager.on("event_av_er_re_connect", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Posted by handleDisConnect. It routes a broken AV channel to the common failure
                // UI.
                if (!isFinishing()) {
                    showConnectFailUI();
                }
            }
        });
        // Shows the loading tip and the number of missing frames. avDataReady later hides the text
        // and the tip after 1.5 s.
        mRxManager.on("incomplete_frame", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.loading);
                    dataLossTxt.setVisibility(View.VISIBLE);
                    dataLossTxt.setText(String.format(getString(R.string.data_loss), integer));
                    mCameraRecordPlayVideoTuTkClient.setShowDataNotReadyUI(true);
                }
            }
        });

        // Registered with this activity as an extra argument, unlike the other listeners.
        mRxManager.on("event_mobile_net_connect", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                showMobileConnectWarn();
            }
        }, this);
    }

    /**
     * Single path for every record command. Begin and end times may be null, as every STOP call
     * here passes them. The index is always RECORD_INDEX and the last argument is always 0.
     */
    private Observable<Integer> recordPlayIoControl(SMsgAVIoctrlCurTime recordTimeBegin, SMsgAVIoctrlCurTime recordTimeEnd, short type) {
        return mCameraRecordPlayVideoTuTkClient.recordPlayControl(recordTimeBegin, recordTimeEnd, type, RECORD_INDEX, 0);
    }


    /**
     * Turns a loading timeout into the normal result event carrying -999, so each listener handles
     * success, failure and timeout in one place. Unknown types do nothing.
     */
    @Override
    public void timeOutHandler(int typeLoading) {
        switch (typeLoading) {
            case typeGetFile:
                RxBus.getInstance().post("event_get_record_num", -999);
                break;
            case typeDeleteFile:
                RxBus.getInstance().post("event_get_delete_result", -999);
                break;
            case typeGetAllInfo:
                RxBus.getInstance().post("event_camera_all_info", -999);
                break;
            default:
                break;
        }
    }

    /**
     * Every pause stops sound and video and sends a stop command. onStart then shows the reload
     * button if a stream had been running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG + " onPause");
        stopAVPlay();
    }

    /**
     * Cancels pending command results before releasing the AudioTrack that writeAudioTrack writes
     * to.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG + " onStop");
        unSubscribe(changePlaySubscription);
        unSubscribe(startPlaySubscription);
        unSubscribe(rePlaySubscription);
        unSubscribe(stopPlaySubscription);
        unSubscribe(searchFileSubscription);
        unSubscribe(getAllInfoSubscription);
        releaseAudioTrack();
    }

    /**
     * Clears the keep-screen-on flag set in initView and stops the orientation listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG + "  onDestroy");
        mRender = null;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myOrientationListener.disable();
    }

    /**
     * Formats the entry's range. For example, start 08:05:09 and end 08:15:00 give
     * "08:05:09<-->08:15:00". Null yields "".
     */
    private String formatPlaybackTime(SMsgAVIoctrlPlayback smsg) {
        String txt = "";
        if (smsg != null) {
            txt = String.format("%02d:%02d:%02d<-->%02d:%02d:%02d",
                    smsg.getStartTime().getHour(),
                    smsg.getStartTime().getMinute(),
                    smsg.getStartTime().getSecond(),
                    smsg.getEndTime().getHour(),
                    smsg.getEndTime().getMinute(),
                    smsg.getEndTime().getSecond()
            );
        }
        return txt;
    }

    /**
     * Returns the entry's length as text and sets the seek bar max to it in seconds. Null returns
     * "" and leaves the max unchanged.
     */
    private String formatPlaybackTimeDuration(SMsgAVIoctrlPlayback smsg) {
        String timeDuration = "";
        if (smsg != null) {
            int duration = 0;
            // Only the day fields are compared, so entries on the same day number of different
            // months take this branch.
            if (smsg.getStartTime().getDay() == smsg.getEndTime().getDay()) {
                duration = smsg.getEndTime().getHour() * 3600 + smsg.getEndTime().getMinute() * 60 + smsg.getEndTime().getSecond() -
                        (smsg.getStartTime().getHour() * 3600 + smsg.getStartTime().getMinute() * 60 + smsg.getStartTime().getSecond());

            } else {
                // A different day number is counted as crossing one midnight. For example,
                // 23:50:00 to 00:10:00 gives 86400 - 85800 + 600 = 1200 seconds.
                duration = 86400 -
                        (smsg.getStartTime().getHour() * 3600 +
                                smsg.getStartTime().getMinute() * 60 +
                                smsg.getStartTime().getSecond()) +
                        (smsg.getEndTime().getHour() * 3600 +
                                smsg.getEndTime().getMinute() * 60 +
                                smsg.getEndTime().getSecond());
            }
            // playRecordVideoProgress compares against this max to detect the end of a recording.
            playbackSeek.setMax(duration);
            timeDuration = DateUtil.formatTime(duration);
        }
        return timeDuration;
    }

    /**
     * In landscape, back returns to portrait. Only in portrait does it leave the screen, setting
     * isSendRxBus first.
     */
    @Override
    public void onBackPressed() {
        int mConfiguration = this.getResources().getConfiguration().orientation; //获取屏幕方向
        if (mConfiguration == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isSendRxBus = true;
            AppManager.getAppManager().finishActivity(this);
        }

    }

    /**
     * Stops audio reception, drops the video flag and silences the track before telling the camera
     * to stop. The stop result is posted as event_delay_open_video_data only when the user is
     * leaving with back.
     */
    public void stopAVPlay() {
        stopReceiveAudioData();
        stopPlayVideo();
        stopPlayAudioTrack();
        // Kept so onStop can cancel delivery of this result.
        stopPlaySubscription = recordPlayIoControl(null, null, RECORD_COMMAND_STOP).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                Integer integer = (Integer) o;
                if (integer < 0) {
                    Logger.e(TAG + "  record_command_stop failed---" + integer);
                } else {
                    Logger.v(TAG + "  record_command_stop success---" + integer);
                }
                Logger.v(TAG + "  isSendRxBus ---" + isSendRxBus);
                if (isSendRxBus) {
                    RxBus.getInstance().post("event_delay_open_video_data", integer);
                }
            }
        });
    }

    /**************************************** TuTk 回调处理 ***********************************************/

    @Override
    public void initReceiveVideoData() {
        // Copies the current camera's AV channel id and session id into the video client before
        // each start. The receive thread starts only when the client is not already playing, so
        // repeated calls do not start a second one.
        Logger.d(TAG + "--initReceiveVideoData");
        Camera curCamera = BaseApplicationLike.getInstance().getCurCamera();
        if (curCamera != null) {
            mCameraRecordPlayVideoTuTkClient.setAV_CID(curCamera.getAv_cid());
            mCameraRecordPlayVideoTuTkClient.setIOTC_SID(curCamera.getIotc_sid());
            // A camera reporting not connected goes straight to the failure UI without sending
            // anything.
            if (curCamera.isConnected()) {
                player.setVisibility(View.VISIBLE);
                playbackFullscreen.setVisibility(View.VISIBLE);
                // isNeedReload is set together with the play flag so that a pause from here on
                // offers the reload button.
                if (!mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {
                    mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(true);
                    isNeedReload = true;
                    startReceiveVideoData();
                }
            } else {
                showConnectFailUI();
            }
        } else {
            showConnectFailUI();
        }
    }

    @Override
    public void startReceiveVideoData() {
        Logger.d(TAG + "--startReceiveVideoData");
        mCameraRecordPlayVideoTuTkClient.startPlayVideoThread();
    }

    /**
     * Allows renderVideo to draw and ends the loading tip on the UI thread. The hop is bound to
     * PAUSE, so a pause before it runs skips the tip update.
     */
    @Override
    public void openRenderUI() {
        Logger.d(TAG + "--openRenderUI");
        isVideoStart = true;
        // Subscribed on an io thread, so the tip change is posted back through runOnUiThread.
        Observable.just("renderVideo").compose(this.<String>bindUntilEvent(ActivityEvent.PAUSE)).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                RecordPlayBackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipLayout.setLoadingTip(LoadingTip.LoadStatus.finish);
                    }
                });
            }
        });
    }

    /**
     * Does nothing once finishing. It picks the tip message: no network, the camera's own failure
     * message if any, or the default. It then hides the player, clears every play flag, and marks
     * the current camera and every camera sharing its uid as failed.
     */
    @Override
    public void showConnectFailUI() {
        Logger.d(TAG + "--showConnectFailUI");
        if (!isFinishing()) {
            showShortToast(R.string.socket_connect_error);
            if (tipLayout != null) {
                // tipLayout is null-checked here while dataLossTxt and player below are used
                // directly.
                if (!NetUtils.isNetworkConnected()) {
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.connectFail, getString(R.string.play_conn_network_fail));
                } else {
                    if (BaseApplicationLike.getInstance().getCurCamera().getConnectFailMsg() != null) {
                        tipLayout.setLoadingTip(LoadingTip.LoadStatus.connectFail, BaseApplicationLike.getInstance().getCurCamera().getConnectFailMsg());
                    } else {
                        tipLayout.setLoadingTip(LoadingTip.LoadStatus.connectFail);
                    }
                }
            }
            if (dataLossTxt.getVisibility() == View.VISIBLE) {
                dataLossTxt.setVisibility(View.GONE);
            }
            player.setVisibility(View.INVISIBLE);
            playbackFullscreen.setVisibility(View.GONE);
            mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
            isNeedReload = false;
            isVideoStart = false;
            isStartAudioTrack = false;
            mCameraRecordPlayVideoTuTkClient.setShowDataNotReadyUI(false);
            // getCurCamera is dereferenced without a null check, so callers rely on a current
            // camera being set.
            BaseApplicationLike.getInstance().getCurCamera().setConnectState(Config.CONNECT_FAIL);
            //更新所有uid一样的Camera
            final String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
            if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                // Several Camera objects can share a uid. Each match gets the failed state and
                // channel ids of -1, then triggers a list notification.
                Observable.from(BaseApplicationLike.getInstance().getCameras()).filter(new Func1<Camera, Boolean>() {
                    @Override
                    public Boolean call(Camera camera) {
                        return camera.getUid().equals(uid);
                    }
                }).subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        updateCamera((Camera) o);
                    }

                    // The notification passes the current camera, not the matched one.
                    public void updateCamera(Camera camera) {
                        camera.setConnectState(Config.CONNECT_FAIL);
                        camera.setAv_cid(-1);
                        camera.setIotc_sid(-1);
                        connectSuccessNotifyCameraListUIHandle(BaseApplicationLike.getInstance().getCurCamera());
                    }
                });
            }
        }
    }

    /**
     * Looks up the stored camera by the current camera's uid, copies its channel ids and a success
     * state, and posts the camera's list position as event_tutk_connect. A uid of "NULL" takes the
     * else branch, which only sets the "refresh" preference.
     */
    @Override
    public void connectSuccessNotifyCameraListUIHandle(Camera camera) {
        Camera sessionCamera = CameraUtil.searchCameraById(BaseApplicationLike.getInstance().getCurCamera().getUid());
        // The comparison is with the string "NULL", not with null.
        if (!"NULL".equals(sessionCamera.getUid())) {
            sessionCamera.setAv_cid(BaseApplicationLike.getInstance().getCurCamera().getAv_cid());
            sessionCamera.setIotc_sid(BaseApplicationLike.getInstance().getCurCamera().getIotc_sid());
            sessionCamera.setConnectState(Config.CONNECT_SUCCESS);
            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(sessionCamera));
        } else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * Same lookup as the success handler, but it only sets the failed state before posting the
     * list position.
     */
    @Override
    public void connectFailNotifyCameraListUIHandle() { //连接失败
        Camera sessionCamera = CameraUtil.searchCameraById(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if (!"NULL".equals(sessionCamera.getUid())) {
            sessionCamera.setConnectState(Config.CONNECT_FAIL);
            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(sessionCamera));
        } else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * mIsLand and mIsReverseLand track the orientation last requested. mClick marks a pending
     * full-screen button change that the sensor must not override until the device is turned to
     * match.
     */
    private boolean mIsLand = false;
    private boolean mIsReverseLand = false;
    private boolean mClick = false;
    /**
     * Start as true, so the sensor's first match after launch is not held back. fullScreenPlay
     * clears the one for the side it switched to.
     */
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * Set when a play command succeeds. Until then the orientation listener ignores the sensor.
     */
    private boolean mHasPlayVideo = false;

    /**
     * Toggles between landscape and portrait from the button and sets mClick. The listener then
     * waits for the device to reach that orientation before it resumes following the sensor.
     */
    public void fullScreenPlay() {
        mClick = true;
        if (!mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = true;
            mIsReverseLand = false;
            mClickLand = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = false;
            mIsReverseLand = false;
            mClickPort = false;
        }
    }

    /**
     * Clears both the client's play flag and isVideoStart, so renderVideo drops any frames still
     * arriving.
     */
    @Override
    public void stopPlayVideo() {
        Logger.d(TAG + "--stopPlayVideo");
        mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
        isVideoStart = false;
    }

    /**
     * Shows the count of missing frames. It may be called off the UI thread, hence runOnUiThread.
     */
    @Override
    public void avDataNoReady(final int miss_frame_count) {
        Logger.d(TAG + "--avDataNoReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dataLossTxt.setVisibility(View.VISIBLE);
                    dataLossTxt.setText(String.format(getString(R.string.data_loss), miss_frame_count));
                    mCameraRecordPlayVideoTuTkClient.setShowDataNotReadyUI(true);
                }
            }
        });
    }

    /**
     * The flag is cleared at once, but the text and tip are hidden 1.5 s later, on the main
     * thread.
     */
    @Override
    public void avDataReady(int miss_frame_count) {
        Logger.d(TAG + "--avDataReady");
        mCameraRecordPlayVideoTuTkClient.setShowDataNotReadyUI(false);
        // The delay keeps the data-loss text visible for at least 1.5 s after data is ready again.
        Observable.timer(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing()) {
                    dataLossTxt.setVisibility(View.GONE);
                    tipLayout.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
            }
        });
    }

    /**
     * The first I-frame of a stream enables seeking, ends the loading tip and starts audio
     * reception. All of this is skipped when finishing or when the mobile-data check refuses.
     */
    @Override
    public void firstIframeCallback(int type) {
        Logger.i(TAG + "--firstIframeCallback");
        if (!isFinishing() && checkConnect()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playbackSeek.setEnabled(true);
                }
            });
            openRenderUI();
            startReceiveAudioData();
        }
    }

    /**
     * Stops audio reception first, then posts event_av_er_re_connect, which leads to
     * showConnectFailUI.
     */
    @Override
    public void handleDisConnect(int av_index) {
        Logger.i(TAG + "--handleDisConnect");
        stopReceiveAudioData();
        RxBus.getInstance().post("event_av_er_re_connect", av_index);
    }

    /**
     * Draws at most one frame per call, taken from the head of the shared list. While not started
     * or not playing, frames are left in the list.
     */
    @Override
    public void renderVideo(List<VideoData> yuvDatas) {
        if (!isFinishing() && isVideoStart && mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {
            if (!ListUtil.isEmpty(yuvDatas)) {
                // remove(0) consumes the frame, so each frame is drawn once even if requestRender
                // coalesces calls.
                VideoData data = yuvDatas.remove(0);
                if (data.getYVideoData() != null && mGLSurfaceView != null) {
                    mRender.update(data, data.getWidth(), data.getHeight());
                    if (!isFinishing() && mGLSurfaceView != null) {
                        try {
                            mGLSurfaceView.requestRender();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Logger.e(e, TAG + "--renderVideo");
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes new frame dimensions to the surface so it can fit the picture.
     */
    @Override
    public void changeplayFrameWH(final int videoWidth, final int videoHeight) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.requestChangeplayFrameWH(videoWidth, videoHeight);
        }
    }

    @Override
    public void changeplayQuality(long oldquality, long newquality) {
        // Playback shows no quality indicator.
    }

    @Override
    public void initVideoPlayLibFail() {
        // Same handling as live play: the decoder library is missing, show the error screen.
        startActivity(new Intent(this, LoadLibErrorActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Moves the seek bar to progress plus target_progress. For example, with a max of 600 and a
     * seek to 150, a report of 30 shows 180. Zero progress is ignored. Work is bound to STOP and
     * runs on the main thread.
     */
    @Override
    public void playRecordVideoProgress(final int progress) {
        Observable.just("playRecordVideoProgress").compose(this.<String>bindUntilEvent(ActivityEvent.STOP)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    if (playbackSeek != null && progress > 0) {
                        // Values of twice the max or more are dropped.
                        int curProgress = progress + target_progress;
                        // Example: with a max of 600, a sum of 1200 or more is ignored, and
                        // exactly 600 marks the end of the recording.
                        if (curProgress < playbackSeek.getMax() * 2) {
                            // Reaching the max exactly stops playback, shows the reload button and
                            // resets the time and offset. rePlay then starts again from the
                            // beginning.
                            if (curProgress == playbackSeek.getMax()) {
                                mCameraRecordPlayVideoTuTkClient.setPlayRecordVideo(false);
                                isVideoStart = false;
                                isStartAudioTrack = false;
                                llReload.setVisibility(View.VISIBLE);
                                playbackCurTime.setText(DateUtil.formatTime(0L));
                                target_progress = 0;
                            } else {
                                // While dragging, only the time label follows playback, so the
                                // thumb stays where the finger is.
                                if (!isSeeking) {
                                    playbackSeek.setProgress(curProgress);
                                }
                                playbackCurTime.setText(DateUtil.formatTime(curProgress));
                            }
                        }
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, TAG + "- playRecordVideoProgress");
            }
        });

    }

    /**
     * Creates the track once, as 8000 Hz 16-bit streaming PCM with the minimum buffer. It is
     * skipped when the minimum buffer size is not positive, and later calls do nothing while one
     * exists.
     */
    @Override
    public void initAudioTrack() {
        Logger.i(TAG + "--initAudioTrack");
        if (mAudioTrack == null) {
            // getMinBufferSize returns a negative error code for unsupported parameters, which the
            // check below filters out.
            int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize > 0) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            }
            // setVolume exists only from API 21, and the track must be initialised before use.
            if (Build.VERSION.SDK_INT >= 21 && mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.setVolume(AudioTrack.getMaxVolume());
            }
        }
    }

    /**
     * Releases and clears the track, so initAudioTrack in the next onStart builds a new one.
     */
    @Override
    public void releaseAudioTrack() {
        Logger.i(TAG + "--releaseAudioTrack");
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }


    /**
     * True while the user has sound on. writeAudioTrack writes only while it is set, and every
     * stop, seek or change resets it.
     */
    private boolean isStartAudioTrack = false;

    /**
     * Flips sound on or off and updates the icon. It does nothing when no track exists.
     */
    @Override
    public void startOrStopPlayAudioTrack() {
        if (mAudioTrack != null) {
            // The lock keeps two toggles from interleaving their state change and icon update.
            lock_audio.lock();
            if (!isStartAudioTrack) {
                Logger.i(TAG + "--startPlayAudioTrack startPlay");
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.play();
                }
                isStartAudioTrack = true;
                audioOnOff.setImageResource(R.drawable.camera_audio_on_selector);
            } else {
                Logger.i(TAG + "--startPlayAudioTrack stopPlay");
                stopPlayAudioTrack();
                audioOnOff.setImageResource(R.drawable.camera_audio_off_selector);
            }
            lock_audio.unlock();
        }
    }

    /**
     * Starts the audio client's receive thread. The subscription is bound to PAUSE, and errors are
     * only logged.
     */
    @Override
    public void startReceiveAudioData() {
        Logger.i(TAG + "--startReceiveAudioData ");
        mCameraRecordPlayAudioTuTkClient.startAudioThread().compose(this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.d(TAG + "  startAudioThread ret ---> " + integer);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }
        });
    }

    /**
     * Stops the audio client by clearing its play flag.
     */
    @Override
    public void stopReceiveAudioData() {
        mCameraRecordPlayAudioTuTkClient.setPlayAudio(false);
    }

    /**
     * Stops the track only when it is initialised, but always clears isStartAudioTrack, so the
     * sound state reads off even without a track.
     */
    @Override
    public void stopPlayAudioTrack() {
        Logger.i(TAG + "--stopPlayAudioTrack ");
        if (mAudioTrack != null) {
            int state = mAudioTrack.getState();
            Logger.i(TAG + "--stopPlayAudioTrack state=" + state);
            if (state == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
            }
        }
        isStartAudioTrack = false;
    }

    /**
     * Writes at most one frame per call from the application's shared audio list. When sound is
     * off or playback is stopped, frames stay in the list.
     */
    @Override
    public void writeAudioTrack() {
        if (isStartAudioTrack && mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {
            if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getAudioDataList())) {
                // The frame is removed before the null checks, so a frame with no data is still
                // consumed.
                AudioData audio = BaseApplicationLike.getInstance().getAudioDataList().remove(0);
                if (audio.getAudioData() != null && mAudioTrack != null) {
                    mAudioTrack.write(audio.getAudioData(), 0, audio.getFrameNumber());
                }
            }
        }
    }

    /**
     * 响应系统 Configuration 变化.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration();
    }

    /**
     * Portrait shows the toolbar and gives the player a weighted share of the height (3.7).
     * Landscape hides the toolbar and lets the player fill the screen in full-screen mode.
     */
    public void configuration() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            // Height 0 with a weight lets the LinearLayout parent size the player against its
            // siblings.
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.7f));
            DeviceUtil.setFullScreen(this, false);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DeviceUtil.setFullScreen(this, true);
        }
    }


    /**
     * Follows the sensor only when the system auto-rotate setting is on and a recording has
     * played.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            //检测系统是否控制横竖屏
            boolean open = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            // The system setting is read on every sensor change, so switching auto-rotate off
            // takes effect at once.
            if (open && mHasPlayVideo) {

                // Angles 0–44, 316–359 and 136–224 count as portrait. 226–314 is landscape and
                // 46–134 is reverse landscape. Exactly 45, 135, 225 and 315 match no branch, and
                // -1 (flat) matches none either.
                if ((orientation >= 0 && orientation < 45) || orientation > 315 || (orientation > 135 && orientation < 225)) {
                    //设置竖屏
                    if (mClick) {
                        // After the button chose portrait (mIsLand false), turning the device
                        // upright clears mClick and hands control back to the sensor. A press that
                        // chose landscape leaves both conditions false, so holding the device
                        // upright keeps the button's landscape.
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Without a pending click, the sensor drives the orientation and requests
                        // portrait only when a landscape mode is current.
                        if (mIsLand || mIsReverseLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mIsReverseLand = false;
                            mClick = false;
                        }
                    }
                } else if (orientation > 225 && orientation < 315) {
                    //设置正向横屏
                    if (mClick) {
                        // Example: the button switched to landscape with the device upright. When
                        // the device is turned sideways, mIsLand is true, so mClick clears and the
                        // sensor takes over again.
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        // Requests landscape only when the current mode is not landscape. Reverse
                        // landscape counts as landscape here.
                        if (!mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mIsReverseLand = false;
                            mClick = false;
                        }
                    }
                } else if (orientation > 45 && orientation < 135) {
                    //设置反向横屏
                    if (mClick) {
                        // Same handover as the other landscape branch, triggered by turning the
                        // device the other way.
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        // Requests reverse landscape only when it is not already current. mIsLand
                        // is left unchanged.
                        if (!mIsReverseLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            mIsReverseLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        }
    }
}
