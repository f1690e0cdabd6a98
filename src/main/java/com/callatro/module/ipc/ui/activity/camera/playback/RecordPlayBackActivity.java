/*
 * Plays a camera's stored recordings for one chosen day and lets the user mark ranges on a time
 * ruler to download or delete. A day search is answered through bus events: the list handler clips
 * entries that cross midnight, filterList drops duplicates and sorts them into playbackList, and
 * notifyTimeSlot builds timeSlots with the same indexes. handlePendingPlayList then turns a slot
 * and an offset into a seek, and restartPlay stops the device before startPlay. Progress callbacks
 * move the ruler and, at a file's end, either chain to the next file or end play. playIndex,
 * currentRecord, lastPlaySeconds and the delete counters are shared across these callbacks.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.shared.lib.common.callback.CameraInfoCallback;
import app.camera.tutk.TuTkClient;
import app.camera.tutk.VideoPlayListener;
import app.rx.RetryWithDelay;
import app.rx.RxBus;
import app.rx.SimpleSubscriber;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.util.format.LocaleDecimalFormat;
import app.shared.res.ids.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

import b.c.a.i.e_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.LoadLibErrorActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlCurTime;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.bean.cam.VideoData;
import com.callatro.module.ipc.ui.activity.camera.RecFilesDownloadActivity;
import com.callatro.timerulerview.bean.OnBarMoveListener;
import com.callatro.timerulerview.bean.OnSelectedTimeListener;
import com.callatro.timerulerview.bean.TimeSlot;
import com.callatro.timerulerview.util.TimeSlotUtils;
import com.callatro.timerulerview.util.TimeUtils;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOCtrlSet;

import g.j;
import g.k;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The ARouter path lets other modules open this screen by path alone. The two interfaces supply
 * the stream and device callbacks overridden further down, such as renderVideo,
 * firstIframeCallback and handleDisConnect.
 */
@Route(path = "/camera/RecordPlayBackActivity")
public class RecordPlayBackActivity extends BaseRecordPlayActivity implements VideoPlayListener, CameraInfoCallback {

    /**
     * Holds the stop request made by restartPlay; onStop unsubscribes it.
     */
    private k stopSubscription;
    /**
     * Holds the day search sent by searchRecordFile; onStop unsubscribes it.
     */
    private k searchSubscription;
    /**
     * Holds the outer retry chain built in retryConnectCamera; onStop unsubscribes it.
     */
    private k retrySubscription;
    /**
     * Holds the inner connect attempt made inside retryConnectCamera, so onStop can cancel it
     * separately from the retry chain.
     */
    private k connectSubscription;
    /**
     * Holds the latest pending-seek chain. handlePendingPlayList unsubscribes the previous one
     * before it makes a new one, so only the newest seek request acts.
     */
    private k pendingSubscription;
    /**
     * One slot per playbackList entry, in the same order, rebuilt by notifyTimeSlot. playIndex and
     * the pos values used in seeks index both lists alike.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Index in playbackList and timeSlots of the file now playing. It is set by a seek and
     * advanced by the counting progress path.
     */
    private int playIndex;
    /**
     * Starts at -1. Each record-count event sets it, and a delete result of 1 sets it to 1.
     */
    private int totalRecordNum = -1;
    /**
     * Ruler position as seconds from the shown day's start. notifyTimeSlot uses it to resume at
     * the nearest slot after a list rebuild. A date change resets it to 0, and a delete moves it
     * just past the deleted range.
     */
    private int lastPlaySeconds;

    /**
     * First slot index of the ruler selection, set while dragging. The confirm button treats a
     * negative value as 0.
     */
    private int selectStartIndex;

    /**
     * Last slot index of the ruler selection. A negative value makes the confirm button ask the
     * user to choose a record.
     */
    private int selectEndIndex;

    /**
     * Last progress value acted on; onPlayProgress ignores a repeat of it.
     */
    private int lastProgress;

    /**
     * Hours taken from the timezone event. handleProgress applies no shift while it equals -999.0.
     */
    private double timeZoneOffset;

    /**
     * The phone's own zone offset in hours, parsed from DateUtil.getTimeZone(). It is subtracted
     * from timeZoneOffset when progress timestamps are shifted.
     */
    private double timeZoneMinuteOffset;
    /**
     * Number of delete results expected for the current batch: 1 for a whole-list delete,
     * otherwise one per ticked record.
     */
    private int deleteTotal;

    /**
     * Delete results counted so far. The batch completes when this equals deleteTotal.
     */
    private int deleteFinished;

    /**
     * Set when a delete request is accepted. Only while it is set are delete results counted
     * toward completion.
     */
    private boolean deleting;

    /**
     * True while the user drags the play bar. Progress updates are ignored meanwhile, so the ruler
     * does not jump under the finger.
     */
    private boolean barMoving = false;

    /**
     * When set, the next first-I-frame callback records its timestamp as the new baseline and then
     * clears this flag.
     */
    private boolean waitingFirstFrame = false;

    /**
     * Device timestamp of the current file's first I-frame. The counting progress path subtracts
     * it to get seconds played.
     */
    private long firstIFrameTime = 0L;

    /**
     * Date picker built on the first tap of the date row and reused after that; onDestroy drops
     * it.
     */
    private b.c.a.k.b_2 timePicker;

    /**
     * Real start of an entry that began the day before and was clipped to 00:00:00. It is cleared
     * on each list event and shown in the delete dialog and the download list.
     */
    private SMsgAVIoctrlCurTime dayStartTime;

    /**
     * Real end of an entry that runs past midnight and was clipped to 23:59:59. Unlike
     * dayStartTime, it is not cleared per list.
     */
    private SMsgAVIoctrlCurTime dayEndTime;

    /**
     * Length of currentRecord in seconds, from calculateDuration. The counting progress path
     * compares seconds played with it to detect the end of the file.
     */
    private int durationSeconds;

    /**
     * Adds this screen's bus handlers on top of the base ones. Every handler returns at once when
     * the activity is finishing, so late events touch no views. The timezone and mobile-network
     * handlers are tied to this activity's lifecycle; the others use plain register.
     */
    @Override
    protected void registerRxBus() {
        super.registerRxBus();
        EventBus.registerWithLifecycle(
                "EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE",
                new g.n.b_2<Double>() {
                    @Override
                    public void call(Double time) {
                        if (isFinishing()) {
                            return;
                        }
                        b.n.a.f_2.d("RecordPlayBackActivity----- EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE: " + time);
                        // The event value is stored as it arrives; the value -999.0 later turns
                        // the timestamp shift off.
                        timeZoneOffset = time;
                        String timeZone = DateUtil.getTimeZone();
                        String minute;
                        // Only a phone zone written with a colon updates timeZoneMinuteOffset;
                        // otherwise the previous value is kept.
                        if (timeZone.contains(":")) {
                            String[] timeZones = timeZone.split(":");
                            int hour = Integer.parseInt(timeZones[0].replace("+", ""));
                            int min = Integer.parseInt(timeZones[1]);
                            try {
                                DecimalFormat decimalFormat = new LocaleDecimalFormat("#.00");
                                // Worked example: "+05:30" gives hour 5 and min 30. Then 30/60
                                // formats to ".50", which gives the string "5.50" and an offset of
                                // 5.5. For "+08:00" the minute part parses to 0, which gives
                                // "8.0".
                                minute = decimalFormat.format(min / 60D);
                                timeZoneMinuteOffset = Double.parseDouble(hour + "." + (int) (Double.parseDouble(minute) * 100));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                this);
        EventBus.register(
                "EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT",
                new g.n.b_2<Integer>() {

                    @Override
                    public void call(Integer num) {
                        if (isFinishing()) {
                            return;
                        }
                        // A result of 1 overwrites totalRecordNum with 1 whether or not a delete
                        // batch is running.
                        if (num == 1) {
                            totalRecordNum = 1;
                        }
                        b.n.a.f_2.h("RecordPlayBackActivity")
                                .k("RecordPlayBackActivity--registerRxBus EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT num=" + num + "  isDeleteRecord = " + deleting);
                        // Every result that arrives while deleting counts toward deleteTotal. This
                        // includes the -999 that onTimeout posts under this key.
                        if (deleting) {
                            deleteFinished++;
                        }
                        // handleRequestTimeout sees the result first, and a true return skips the
                        // completion step. Completion needs the count to equal deleteTotal, and
                        // then only the last result picks the outcome. A 1 shows success and
                        // reloads the list behind a loading dialog, a 0 shows failure, and any
                        // other value closes the batch with no toast.
                        if (deleting && !handleRequestTimeout(num)) {
                            if (deleteFinished == deleteTotal) {
                                deleting = false;
                                deleteFinished = 0;
                                if (num == 1) {
                                    showIconToastRes(StringIds.del_success, DrawableIds.common_ic_toast_success);
                                    showLoadingDialog();
                                    getRecordFile();
                                } else if (num == 0) {
                                    showIconToastRes(StringIds.delete_failed, DrawableIds.common_ic_toast_failed);
                                }
                            }
                        }
                    }
                });
        EventBus.register(
                "EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer num) {
                        if (isFinishing()) {
                            return;
                        }
                        b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--registerRxBus EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM num=" + num);
                        // totalRecordNum takes every count, including the -999 from onTimeout case
                        // 0, before handleTimeoutResult decides whether to stop here.
                        totalRecordNum = num;
                        if (handleTimeoutResult(num)) {
                            return;
                        }
                        // With zero records the loading UI is cleared and the empty-list toast is
                        // shown.
                        if (num == 0) {
                            dismissLoadingDialog();
                            tipLayout.hide();
                            showIconToastRes(StringIds.current_video_list_empty, DrawableIds.common_ic_toast_failed);
                            b.k.a.b.a_2.h(player).call(Boolean.FALSE);
                        }
                        // Every count that gets this far empties the ruler, so a later list event
                        // rebuilds the slots from nothing.
                        timeSlots.clear();
                        mRulerView.setVideoTimeSlot(timeSlots);
                    }
                });
        EventBus.register(
                "EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM",
                new g.n.b_2<List<SMsgAVIoctrlPlayback>>() {
                    @Override
                    public void call(List<SMsgAVIoctrlPlayback> playbackList) {
                        if (isFinishing()) {
                            return;
                        }
                        // Receives the device's file list. Entries are clipped to the day shown in
                        // dateTv and then handed to filterList.
                        tipLayout.hide();
                        int num = playbackList.size();
                        b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--registerRxBus EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM " + num + ", totalRecordNum:"
                                + totalRecordNum + ", playbackList:" + RecordPlayBackActivity.this.playbackList.size());
                        // Entries are matched against the yyyy-MM-dd text in dateTv. For that
                        // reason searchTodayRecord and timePickerListener set this text before
                        // they send a search.
                        String currentDate = dateTv.getText().toString();
                        List<SMsgAVIoctrlPlayback> tempPlaybackList = new ArrayList<>();
                        // dayStartTime is reset for each list, so a stale real start never labels
                        // a clipped entry of another day.
                        dayStartTime = null;
                        for (int i = 0; i < num; i++) {
                            SMsgAVIoctrlPlayback playback = playbackList.get(i);
                            SMsgAVIoctrlCurTime start = playback.getStartTime();
                            SMsgAVIoctrlCurTime end = playback.getEndTime();
                            b.n.a.f_2.f("RecordPlayBackActivity-call: " + "第" + i + "个文件: " + start.toDate() + "  --  " + end.toDate());

                            // Both ends use the same yyyy-MM-dd form as dateTv, so string equality
                            // tests the calendar day.
                            String startDate = String.format(Locale.US, "%04d-%02d-%02d", start.getYear(), start.getMonth(), start.getDay());
                            String endDate = String.format(Locale.US, "%04d-%02d-%02d", end.getYear(), end.getMonth(), end.getDay());

                            // An entry with a 1970 date at either end is skipped completely.
                            if (startDate.contains("1970") || endDate.contains("1970")) {
                                continue;
                            }
                            // clip records crossing midnight to the selected day
                            if (startDate.equals(currentDate) && !endDate.equals(currentDate)) {
                                // The entry object is changed in place. Example: 23:50:00 on the
                                // shown day to 00:10:00 the next day keeps 00:10:00 in dayEndTime
                                // and becomes 23:50:00–23:59:59.
                                dayEndTime = playback.getEndTime();
                                playback.setEndTime(new SMsgAVIoctrlCurTime(start.getYear(), start.getMonth(), start.getDay(), (short) 23, (short) 59, (short) 59));
                            } else if (!startDate.equals(currentDate) && endDate.equals(currentDate)) {
                                // The mirror case: an entry that began the day before is cut to
                                // start at 00:00:00, and its real start goes to dayStartTime.
                                dayStartTime = playback.getStartTime();
                                playback.setStartTime(new SMsgAVIoctrlCurTime(end.getYear(), end.getMonth(), end.getDay(), (short) 0, (short) 0, (short) 0));
                            } else if (!startDate.equals(currentDate) && !endDate.equals(currentDate)) {
                                // An entry touching neither end of the shown day is dropped. One
                                // that lies wholly within the day passes unchanged.
                                continue;
                            }
                            tempPlaybackList.add(playback);
                        }
                        b.n.a.f_2.f("RecordPlayBackActivity--filterList: " + tempPlaybackList.size());
                        // filterList rebuilds playbackList; this handler never writes to that list
                        // itself.
                        filterList(tempPlaybackList, currentDate);
                    }
                });
        EventBus.register(
                "EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer code) {
                        if (isFinishing()) {
                            return;
                        }
                        // A reconnect event only disconnects the presenter. handleDisConnect posts
                        // this key when no record is current.
                        presenter.disconnect();
                    }
                });
        EventBus.register(
                "EVENT_INTEGER_$_CAMERA_AV_ER_INCOMPLETE_FRAME",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer bufLen) {
                        if (isFinishing()) {
                            return;
                        }
                        // The data-loss text takes the buffer length as its format argument.
                        // avDataNoReady repeats these steps with a count, and avDataReady clears
                        // the data-loss flag.
                        tipLayout.setLoadingTip(14);
                        b.k.a.b.a_2.h(dataLossTxt).call(Boolean.TRUE);
                        dataLossTxt.setText(String.format(Locale.US, getString(StringIds.data_loss), bufLen));
                        presenter.videoPlayer.setDataLoss(true);
                    }
                });
        EventBus.registerWithLifecycle(
                "EVENT_INTEGER_$_MOBILE_NET_CONNECT",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (isFinishing()) {
                            return;
                        }
                        // Any mobile-network connect event restarts the video stream through the
                        // presenter.
                        presenter.startVideo();
                    }
                },
                this);
    }


    /**
     * Stops the device stream and then plays again from seekTime. Seeks, the next file and the
     * reload button all use it. Pending end-of-file and next-file steps are cancelled first so
     * they cannot act on the new play. The local playing flags stay false until startPlay's answer
     * arrives.
     */
    private void restartPlay(SMsgAVIoctrlCurTime seekTime, boolean isShowLoading) {
        // With no records there is nothing to stop or seek into, so the method returns.
        if (ListUtils.isEmpty(playbackList)) {
            return;
        }
        if (isShowLoading) {
            tipLayout.setLoadingTip(14);
        }
        unsubscribe(hidePlayPauseSubscription);
        unsubscribe(playSubscription);
        videoRendering = false;
        audioPlaying = false;
        if (presenter.videoPlayer != null) {
            presenter.videoPlayer.setPlaying2(false);
        }

        // Sends control type 6 with no time range; the handler's message strings name its result
        // record_command_stop. The AV buffers are flushed whatever the result. startPlay follows
        // only a non-negative result; a negative one ends here.
        stopSubscription = recordPlayIoControl(null, null, (short) 6).P(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (isFinishing()) {
                    return;
                }
                cleanAvBuffer();
                if (result < 0) {
                    b.n.a.f_2.h("RecordPlayBackActivity").d("RecordPlayBackActivity  record_command_stop failed---" + result);
                } else {
                    isPlaying = false;
                    b.n.a.f_2.h("RecordPlayBackActivity").c("RecordPlayBackActivity  record_command_stop success---" + result);
                    // reloadPending is cleared before play starts again. hideVolume=true resets
                    // the sound icon.
                    reloadPending = false;
                    startPlay(seekTime, true);
                }
            }
        });
    }

    /**
     * Asks the device to play from offset to the end of currentRecord with control type 1, so
     * currentRecord must be set before the call. The local video starts only after a non-negative
     * answer, and audioMuted becomes true at that point. firstIframeCallback reopens sound when
     * soundOn is set.
     */
    protected void startPlay(SMsgAVIoctrlCurTime offset, boolean hideVolume) {
        if (isFinishing() || mIvSoundSwitch == null) {
            return;
        }
        // restartPlay passes true here, which resets the sound icon to its off selector;
        // reloadPlay passes false and leaves the icon as it is.
        if (hideVolume) {
            mIvSoundSwitch.setImageResource(DrawableIds.common_audio_off_selector);
        }
        // The request is kept in deleteSubscription, so onStop's unsubscribe of that field also
        // cancels a pending start.
        deleteSubscription = recordPlayIoControl(offset, currentRecord.getEndTime(), (short) 1).P(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (isFinishing()) {
                    return;
                }
                b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity startPlay ret " + result);
                if (result >= 0) {
                    presenter.startVideo();
                    audioMuted = true;
                    isPlaying = true;
                }
            }
        });
    }

    /**
     * Flushes both the video buffer and the general AV client buffer of the current channel, so
     * data buffered before a stop is discarded. Nothing is done when there is no camera or the
     * channel id is negative.
     */
    private void cleanAvBuffer() {
        g.d_2.x("cleanAvBuffer").G(g.r.a_2.c()).R(new g.n.b_2<String>() {
            @Override
            public void call(String s) {
                if (camera == null || camera.getAv_cid() < 0) {
                    return;
                }
                AVAPIs.avClientCleanVideoBuf(camera.getAv_cid());
                AVAPIs.avClientCleanBuf(camera.getAv_cid());
            }
        });
    }

    /**
     * Rebuilds playbackList from the clipped list. Entries whose start matches one already added
     * are dropped, the rest are sorted by start time, and notifyTimeSlot then runs on the UI
     * thread. The lock is taken here and released by a UI-thread runnable after sorting, so other
     * holders of playbackListLock wait for the whole rebuild.
     */
    private void filterList(final List<SMsgAVIoctrlPlayback> temp, final String dateStr) {
        playbackListLock.lock();
        playbackList.clear();
        b.n.a.f_2.b("RecordPlayBackActivity--filterList temp  " + temp.size());
        g.d_2.s(temp).U(g.r.a_2.d()).q(new g.n.d_2<SMsgAVIoctrlPlayback, Boolean>() {
            @Override
            public Boolean call(SMsgAVIoctrlPlayback res) {
                // Starts are compared by their toDate strings. When two entries share a start, the
                // first one added is kept.
                boolean isContains = false;
                for (SMsgAVIoctrlPlayback playback : playbackList) {
                    if (playback.getStartTime().toDate().equals(res.getStartTime().toDate())) {
                        isContains = true;
                    }
                }
                return !isContains;
            }
        }).P(new j<SMsgAVIoctrlPlayback>() {

            @Override
            public void onNext(SMsgAVIoctrlPlayback res) {
                playbackList.add(res);
            }

            @Override
            public void onCompleted() {
                // Sorted ascending by start Date, so playbackList indexes follow the ruler's slots
                // from left to right.
                Collections.sort(
                        playbackList,
                        new Comparator<SMsgAVIoctrlPlayback>() {
                            @Override
                            public int compare(SMsgAVIoctrlPlayback obj1, SMsgAVIoctrlPlayback obj2) {
                                return obj1.getStartTime().getTime().compareTo(obj2.getStartTime().getTime());
                            }
                        });

                // The unlock is posted before notifyTimeSlot, so the slots are built after the
                // list is released.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playbackListLock.unlock();
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            notifyTimeSlot(dateStr);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                b.n.a.f_2.e(error, "RecordPlayBackActivity--filterList : ");
            }
        });
    }

    /**
     * Sets the shown date to today before searching, because the list handler matches entries
     * against that text. Cameras for which CameraHelper.isLiteOs is true also show "90%" first.
     */
    private void searchTodayRecord() {
        if (CameraHelper.isLiteOs(this.camera)) {
            showMessage("90%");
        }
        Date date = new Date();
        dateTv.setText(DateUtil.format(date, "yyyy-MM-dd"));
        searchRecordFile(date);
    }

    /**
     * Progress path for cameras matched by CameraHelper.isAnkay or isLiteOs. Here time is measured
     * from the file's first I-frame timestamp. Each new value moves the ruler forward by exactly
     * one second, not by the gap between values.
     */
    private void handleAnkayAndLiteOsProgress(int time) {
        // A zero timestamp clears the baseline, so from then on playTime equals time.
        if (time == 0) {
            firstIFrameTime = 0;
        }
        long playTime = -1;
        // Until time reaches the baseline, playTime stays -1 and the call returns.
        if (time >= firstIFrameTime) {
            playTime = time - firstIFrameTime;
            b.n.a.f_2.b("---RecordPlayBackActivity-playRecordVideoProgress time: " + playTime);
        }
        if (playTime < 0) {
            return;
        }
        // fileEndTime is the epoch second of the file's end. A timestamp equal to it counts as the
        // end, and playTime is forced to durationSeconds.
        long fileEndTime = currentRecord.getEndTime().getTime().getTime() / 1000;
        b.n.a.f_2.f("RecordPlayBackActivity-handleAnkayAndLiteOsProgress:timestamp " + time + "  fileEndTime =  " + fileEndTime);
        if (time == fileEndTime) {
            playTime = durationSeconds;
        }

        long currentTimeMillis = mRulerView.getCurrentTimeMillis();
        Date date = DateUtil.parse(dateTv.getText().toString(), "yyyy-MM-dd");
        long dayStartMills = TimeUtils.getDayStartMillis(date.getTime());
        long dayStartSeconds = dayStartMills / 1000;
        // In download or delete mode the ruler stays where the user put it; only play mode moves
        // it forward.
        if (!downloadMode && !deleteMode) {
            currentTimeMillis = currentTimeMillis + 1000;
            b.n.a.f_2.f("RecordPlayBackActivity-playRecordVideoProgress: time " + playTime + "   " + durationSeconds);
            if (playTime < durationSeconds) {
                // A step that would cross into another day is dropped, which keeps the ruler
                // inside the shown date.
                if (TimeUtils.getDayStartMillis(currentTimeMillis) / 1000 != dayStartSeconds) {
                    b.n.a.f_2.d("RecordPlayBackActivity----- playRecordVideoProgress: not today");
                    return;
                }
                mRulerView.setCurrentTimeMillis(currentTimeMillis);
            } else {
                // Values past durationSeconds do nothing. Exactly durationSeconds finishes the
                // file.
                if (playTime == durationSeconds) {
                    mRulerView.setCurrentTimeMillis(currentTimeMillis);
                    // current file finished: continue with the next one
                    if (!ListUtils.isEmpty(playbackList) && playIndex < playbackList.size() - 1) {
                        // For the next file, playIndex, currentRecord and durationSeconds move on
                        // together. waitingFirstFrame is set so the next I-frame becomes the new
                        // baseline.
                        playIndex++;
                        waitingFirstFrame = true;
                        currentRecord = playbackList.get(playIndex);
                        calculateDuration();
                        // tempTime is the ruler day's start plus the next slot's
                        // getStartTimeMillis, the same sum notifyTimeSlot uses to place the ruler.
                        long len = TimeUtils.getDayStartMillis(currentTimeMillis);
                        long offsetSeconds = timeSlots.get(playIndex).getStartTimeMillis();
                        long tempTime = len + offsetSeconds;
                        unsubscribe(playSubscription);
                        // The restart is held in playSubscription. restartPlay, reloadPlay and
                        // onStop all cancel it, so a newer seek replaces it.
                        playSubscription = g.d_2.b0(2, TimeUnit.SECONDS).G(g.l.c.a_2.b()).S(new g.n.b_2<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (isFinishing()) {
                                    return;
                                }
                                restartPlay(currentRecord.getStartTime(), false);
                                mRulerView.setCurrentTimeMillis(tempTime);
                                // lastPlaySeconds is the ruler's offset from the day start in
                                // seconds; for example, 36000 when the ruler sits at 10:00:00.
                                lastPlaySeconds = (int) (mRulerView.getCurrentTimeMillis() - dayStartSeconds * 1000) / 1000;
                            }
                        }, new g.n.b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                b.n.a.f_2.e(throwable, "RecordPlayBackActivity--subscribeFinishPlay");
                            }
                        });
                    } else {
                        // After the last file, subscribeFinishPlay checks whether the ruler has
                        // reached the record's end.
                        subscribeFinishPlay();
                    }
                }
            }
        }
    }

    /**
     * Progress path for the other cameras. time is an epoch second from the device, shifted by the
     * event's hours minus the phone's hours. Example: with 8.0 from the event and a phone at
     * "+05:30" (5.5), 2.5 hours, or 9000 seconds, are added.
     */
    private void handleProgress(int time) {
        Calendar calendar = Calendar.getInstance();
        // shift the device timestamp by the difference between device and phone time zone
        double timeZoneUpdateOffset = (timeZoneOffset != -999.0) ? (timeZoneOffset - timeZoneMinuteOffset) * 60 * 60 : 0;
        // The cast is applied to the shifted seconds before multiplying, so any fraction of a
        // second is dropped.
        long timeMillis = (long) (time + timeZoneUpdateOffset) * 1000;
        calendar.setTimeInMillis(timeMillis);
        // With no current record, subscribeFinishPlay also returns at once, so nothing changes.
        if (currentRecord == null) {
            subscribeFinishPlay();
            return;
        }
        Date date = DateUtil.parse(currentRecord.getStartTime().toDate(), "yyyy-MM-dd");
        long dateSeconds = TimeUtils.getDayStartMillis(date.getTime());
        long cur = TimeUtils.getDayStartMillis(calendar.getTimeInMillis());
        // dateSeconds holds the start of the record's day in milliseconds. A timestamp that falls
        // on any other day is ignored.
        if (cur != dateSeconds) {
            return;
        }

        // The time of day is rebuilt from HH:mm:ss, which drops milliseconds, and is then added to
        // the day start.
        String sec = DateUtil.format(calendar.getTime(), "HH:mm:ss");
        int second = TimeSlotUtils.toSeconds(sec);
        long timeSeconds = dateSeconds + second * 1000;
        b.n.a.f_2.f("RecordPlayBackActivity--second: " + second + "    " + dateSeconds + "    " + TimeUtils.getDayStartMillis(timeSeconds));
        if (TimeUtils.getDayStartMillis(timeSeconds) != dateSeconds) {
            return;
        }
        mRulerView.setCurrentTimeMillis(timeSeconds);
        // lastPlaySeconds becomes the ruler's second of the day, which lets notifyTimeSlot resume
        // near this point after a list rebuild.
        lastPlaySeconds = (int) (mRulerView.getCurrentTimeMillis() - dateSeconds) / 1000;
        subscribeFinishPlay();
    }

    /**
     * Turns slot index pos and offset timePos (seconds into that slot) into a seek and starts it.
     * startTime supplies only the day that the ruler target is measured from.
     */
    private void handlePendingPlayList(final long startTime, final int pos, final int timePos) {
        dismissLoadingDialog();
        tipLayout.setLoadingTip(15);

        unsubscribe(pendingSubscription);
        // Holds the records from pos to the end of playbackList. onNext fills it and onCompleted
        // reads it.
        final List<SMsgAVIoctrlPlayback> pendingPlayback = Collections.synchronizedList(new LinkedList<SMsgAVIoctrlPlayback>());
        pendingSubscription = g.d_2.b0(500, TimeUnit.MILLISECONDS).z(new g.n.d_2<Long, List<SMsgAVIoctrlPlayback>>() {
            @Override
            public List<SMsgAVIoctrlPlayback> call(Long aLong) {
                // The value passed on is playbackList itself, so the copy reflects the list as it
                // stands when this runs, including any rebuild in between.
                return playbackList;
            }
        }).G(g.l.c.a_2.b()).P(new j<List<SMsgAVIoctrlPlayback>>() {
            @Override
            public void onCompleted() {
                b.n.a.f_2.b("RecordPlayBackActivity-----handlePendingPlayList mPendingPlayList size = " + pendingPlayback.size() + "  ;  position " + pos);
                // An empty copy means pos was outside the list, so nothing starts.
                if (ListUtils.isEmpty(pendingPlayback) || isFinishing()) {
                    return;
                }
                long millis = 0;
                // The ruler target is the day start of startTime, plus the slot's start offset,
                // plus timePos seconds.
                if (!ListUtils.isEmpty(timeSlots)) {
                    millis = timeSlots.get(pos).getStartTimeMillis();
                }
                long millisEnd = TimeUtils.getDayStartMillis(startTime) + millis + timePos * 1000;
                b.n.a.f_2.f("RecordPlayBackActivity-------------- position time = " + pendingPlayback.get(0).getStartTime() + "    " + timePos + "    " + playbackList.get(pos).getStartTime());
                if (!downloadMode && !deleteMode && mRulerView != null) {
                    mRulerView.setCurrentTimeMillis(millisEnd);
                }
                SMsgAVIoctrlPlayback temp = pendingPlayback.get(0);
                SMsgAVIoctrlCurTime startTime = temp.getStartTime();
                // The seek time is the record's start plus timePos, split back into fields.
                // Example: a start of 10:59:30 with timePos 45 gives 39615 s, hour 11, minusTime
                // 15, min 0 and sec 15, which is 11:00:15.
                int time = startTime.getHour() * 3600 + startTime.getMinute() * 60 + startTime.getSecond() + timePos;
                long hour = time / 60 / 60;
                long minusTime = time - hour * 60 * 60;
                long min = minusTime > 0 ? minusTime / 60 : 0;
                long sec = time >= 60 ? time % 60 : time;
                SMsgAVIoctrlCurTime msgAVIoctrlCurTime = new SMsgAVIoctrlCurTime(startTime.getYear(),
                        startTime.getMonth(), startTime.getDay(), (short) hour, (short) min, (short) sec);

                // Cameras matched by isAnkay or isLiteOs get a seek that ends at this file's end,
                // plus a new durationSeconds, because their progress path moves file by file.
                // Other cameras get one request that runs to the end of the last pending record.
                if (CameraHelper.isAnkay(camera) || CameraHelper.isLiteOs(camera)) {
                    currentRecord = new SMsgAVIoctrlPlayback(msgAVIoctrlCurTime, temp.getEndTime(), temp.getCommand(), temp.getIndex(), temp.getType());
                    calculateDuration();
                } else {
                    SMsgAVIoctrlPlayback tempEnd = pendingPlayback.get(pendingPlayback.size() - 1);
                    currentRecord = new SMsgAVIoctrlPlayback(msgAVIoctrlCurTime, tempEnd.getEndTime(), tempEnd.getCommand(), tempEnd.getIndex(), tempEnd.getType());
                }
                // playIndex follows pos. waitingFirstFrame is set so the first I-frame after the
                // restart resets the progress baseline.
                playIndex = pos;
                b.n.a.f_2.f("RecordPlayBackActivity--onCompleted: " + msgAVIoctrlCurTime.toDate() + "  ---  " + currentRecord.getEndTime().toDate());
                waitingFirstFrame = true;
                restartPlay(msgAVIoctrlCurTime, true);
            }

            @Override
            public void onNext(List<SMsgAVIoctrlPlayback> playbackList) {
                b.n.a.f_2.b("RecordPlayBackActivity-----onNext finalPosition finalPosition = " + pos);
                int argSize = playbackList.size();
                // pos is checked against the list as it is now, not as it was when the caller
                // chose it.
                if (pos < 0 || pos >= argSize) {
                    return;
                }
                for (int i = pos; i < argSize; i++) {
                    pendingPlayback.add(playbackList.get(i));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                BaseActivity.showToast(StringIds.cloud_storage_play_error);
            }
        });
    }

    /**
     * Rebuilds timeSlots from playbackList, one slot per record in the same order. It then hands
     * the slots to the ruler and starts play at the slot nearest lastPlaySeconds.
     */
    private void notifyTimeSlot(String dateStr) {
        if (isFinishing()) {
            return;
        }
        timeSlots.clear();
        Date date = DateUtil.parse(dateStr, "yyyy-MM-dd");
        // When the date cannot be parsed, timeSlots is left cleared but the ruler keeps its old
        // slots.
        if (date == null) {
            return;
        }
        // With no records the ruler is emptied, parked at the day's start, and the no-data hint is
        // shown.
        if (ListUtils.isEmpty(playbackList)) {
            b.n.a.f_2.f("RecordPlayBackActivity--notifyTimeSlot: null  ");
            mRulerView.setVideoTimeSlot(timeSlots);
            mRulerView.setCurrentTimeMillis(date.getTime());
            mTvHint.setText(getString(StringIds.no_data_2));
            return;
        }
        for (SMsgAVIoctrlPlayback playback : playbackList) {

            // Each slot receives three values: the start day's start, that day start plus the
            // start's second of the day, and the end computed the same way from the end's own day.
            // Example: 10:00:00–10:05:00 on day D passes D0, D0 + 36,000,000 and D0 + 36,300,000
            // ms.
            Date sDate = DateUtil.parseDateTime(playback.getStartTime().toDate());
            int startSeconds = TimeSlotUtils.toSeconds(DateUtil.format(sDate, "HH:mm:ss"));
            Date eDate = DateUtil.parseDateTime(playback.getEndTime().toDate());
            int endSeconds = TimeSlotUtils.toSeconds(DateUtil.format(eDate, "HH:mm:ss"));
            TimeSlot tempTimeSlot = new TimeSlot(TimeUtils.getDayStartMillis(sDate.getTime()),
                    TimeUtils.getDayStartMillis(sDate.getTime()) + startSeconds * 1000, TimeUtils.getDayStartMillis(eDate.getTime()) + endSeconds * 1000);
            timeSlots.add(tempTimeSlot);
        }
        mRulerView.setVideoTimeSlot(timeSlots);
        int nearestPosition = TimeSlotUtils.findNearestPosition(timeSlots, lastPlaySeconds);
        b.n.a.f_2.f("RecordPlayBackActivity--nearestPosition:  " + nearestPosition + "    " + lastPlaySeconds);
        // A negative nearest position, or one equal to the slot count, ends the call here without
        // starting play.
        if (nearestPosition < 0 || nearestPosition == timeSlots.size()) {
            return;
        }
        // getStartTimeMillis is added to the shown day's start, the same sum the next-file step
        // and the pending seek use.
        long tempSeconds = TimeUtils.getDayStartMillis(date.getTime()) + timeSlots.get(nearestPosition).getStartTimeMillis();
        b.n.a.f_2.f("RecordPlayBackActivity--- notifyTimeSlot" + DateUtil.format(new Date(tempSeconds), "yyyy-MM-dd"));
        if (!downloadMode && !deleteMode) {
            mRulerView.setCurrentTimeMillis(tempSeconds);
        }

        // timePos 0 starts play at the very beginning of the chosen slot.
        handlePendingPlayList(tempSeconds, nearestPosition, 0);

    }
    /**
     * Wires up the ruler. Dragging a selection fills selectStartIndex and selectEndIndex for the
     * confirm button, and releasing the play bar starts a seek.
     */
    private void initRulerView() {
        // The ruler starts at the beginning of today until a list places it.
        mRulerView.setCurrentTimeMillis(TimeUtils.getDayStartMillis(new Date().getTime()));
        mRulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long start, long end) {
                String currentDate = dateTv.getText().toString();
                if (TextUtils.isEmpty(currentDate)) {
                    return;
                }
                // The selection is clamped to the shown day: a start on another day becomes the
                // day's first second, and an end on another day becomes getDayEndMillis of the
                // shown day. Once dateTv is non-empty, it must parse as yyyy-MM-dd.
                long realStart = DateUtil.parse(currentDate, "yyyy-MM-dd").getTime();
                long tempDate = TimeUtils.getDayStartMillis(realStart) / 1000;
                if (TimeUtils.getDayStartMillis(start) / 1000 != tempDate) {
                    start = tempDate * 1000;
                }
                if (TimeUtils.getDayStartMillis(end) / 1000 != tempDate) {
                    end = TimeUtils.getDayEndMillis(DateUtil.parse(currentDate, "yyyy-MM-dd").getTime());
                }
                String sStart = DateUtil.format(new Date(start), "HH:mm:ss");
                String sEnd = DateUtil.format(new Date(end), "HH:mm:ss");
                b.n.a.f_2.b("RecordPlayBackActivity-------onDragging  second   " + sStart + " --- " + sEnd + " ; " + start + " --- " + end);
                // The clamped ends become seconds of the day and then slot indexes. The start
                // search passes true and the end search passes false.
                selectStartIndex = TimeSlotUtils.findSelectPosition(timeSlots, TimeSlotUtils.toSeconds(sStart), true);
                selectEndIndex = TimeSlotUtils.findSelectPosition(timeSlots, TimeSlotUtils.toSeconds(sEnd), false);
                b.n.a.f_2.f("RecordPlayBackActivity-------onDragging    " + selectStartIndex + " --- " + selectEndIndex);
            }

            @Override
            public void onMinTime() {
                b.n.a.f_2.d("RecordPlayBackActivity-------onMinTime----1 min");
            }

            @Override
            public void onMaxTime() {
                b.n.a.f_2.d("RecordPlayBackActivity-------onMaxTime----10 min");
            }
        });
        mRulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onBarScrolled(boolean scrollToLeft, long time) {
                b.n.a.f_2.f("RecordPlayBackActivity-------onBarScrolled    " + TimeUtils.formatTime(time));
                // barMoving keeps onPlayProgress from moving the ruler during a scroll. A stream
                // that is playing is stopped when scrolling starts.
                barMoving = true;
                if (presenter.videoPlayer.isVideoPlaying()) {
                    stopPlay();
                }
            }

            @Override
            public void onBarMoving(long time) {
                barMoving = true;
            }

            @Override
            public void onBarMoveFinish(long time) {
                // Releasing the bar clears barMoving before any check, so progress updates resume
                // even if the seek is refused.
                barMoving = false;
                b.n.a.f_2.f("RecordPlayBackActivity-------onBarMoveFinish    " + TimeUtils.formatTime(time));
                if (isFinishing() || dateTv == null) {
                    return;
                }
                String currentDate = dateTv.getText().toString();
                // A drop outside the shown day is ignored, and so is any drop while the camera is
                // disconnected.
                if (!TextUtils.isEmpty(currentDate) && TimeUtils.getDayStartMillis(time) / 1000 != TimeUtils.getDayStartMillis(DateUtil.parse(currentDate, "yyyy-MM-dd").getTime()) / 1000) {
                    b.n.a.f_2.d("RecordPlayBackActivity---onBarMoveFinish : Not today ");
                    return;
                }
                if (!camera.isConnected()) {
                    BaseActivity.showToast(StringIds.device_unconnect);
                    return;
                }
                // checkPlaybackState with the stored state gates the seek: states 0 and -1 show an
                // SD message and stop here.
                if (checkPlaybackState(playbackState)) {
                    b.k.a.b.a_2.h(llReload).call(Boolean.FALSE);
                    tipLayout.setLoadingTip(14);
                    // currentSeconds is the drop point's second of the day; for example, 37800 for
                    // 10:30:00.
                    int currentSeconds = (int) (time - TimeUtils.getDayStartMillis(time)) / 1000;
                    int pos = TimeSlotUtils.findNearestPosition(timeSlots, currentSeconds);
                    int timePos = 0;
                    b.n.a.f_2.b("RecordPlayBackActivity-----onBarMoveFinish = " + currentSeconds + "   searchPosition = " + pos);
                    if (pos >= 0 && pos < timeSlots.size()) {
                        // Inside a slot, timePos is the distance from the slot start to the drop
                        // point, floored at 0.
                        timePos = (int) (currentSeconds - timeSlots.get(pos).getStartTime());
                        timePos = Math.max(timePos, 0);
                        b.n.a.f_2.b("RecordPlayBackActivity-----onTimeChanged = " + timeSlots.get(pos).getStartTime() + "   progress = " + timePos);
                    } else {
                        // Past every slot, the ruler jumps just beyond the last slot's end and
                        // lastPlaySeconds follows, so a rebuilt list resumes after that point.
                        // With no slots, lastPlaySeconds restarts from 0.
                        if (!ListUtils.isEmpty(timeSlots)) {
                            int size = timeSlots.size() - 1;
                            mRulerView.setCurrentTimeMillis(TimeUtils.getDayStartMillis(timeSlots.get(size).getDayStartTimeMills()) + timeSlots.get(size).getEndTimeMillis() + 1);
                            lastPlaySeconds = (int) (timeSlots.get(size).getEndTimeMillis() / 1000) + 1;
                        } else {
                            lastPlaySeconds = 0;
                        }
                        // Before the list is fetched again, the player view is updated and a
                        // loading dialog is shown.
                        if (playbackState != 0) {
                            showLoadingDialog();
                            b.k.a.b.a_2.h(player).call(Boolean.FALSE);
                            getRecordFile();
                        }
                    }
                    // This is called even for an out-of-range pos. In that case the pending copy
                    // stays empty and nothing starts.
                    handlePendingPlayList(time, pos, timePos);
                }
            }

            @Override
            public void onMoveExceedEndTime() {
            }

            @Override
            public void onMoveExceedStartTime() {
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
     * Calendar.MONTH counts from 0, hence the +1 to match the yyyy-MM-dd text in dateTv.
     */
    private boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DATE);
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth).equals(dateTv.getText().toString());
    }

    /**
     * Every device playback request in this class goes through here. Start, end and type are
     * passed to TuTkClient.sendPlaybackControl with a zero short and a zero int. Type 6 calls pass
     * null for both times.
     */
    private g.d_2<Integer> recordPlayIoControl(SMsgAVIoctrlCurTime start, SMsgAVIoctrlCurTime end, short ioType) {
        if (start != null) {
            b.n.a.f_2.f("RecordPlayBackActivity--recordPlayIoControl: " + start.toDate());
        }
        return TuTkClient.getInstance().sendPlaybackControl(start, end, ioType, (short) 0, 0);
    }

    /**
     * Reconnects the current camera through the video player. A successful connect ends in
     * presenter.connect(); errors end in presenter.disconnect() once RetryWithDelay(2, 200) stops
     * retrying.
     */
    private void retryConnectCamera() {
        retrySubscription = g.d_2.e(new g.d_2.a_2<Boolean>() {
            @Override
            public void call(final j<? super Boolean> subscriber) {
                if (presenter.videoPlayer == null) {
                    // With no video player, the inner source emits nothing, so neither connect nor
                    // disconnect follows.
                    return;
                }
                connectSubscription = presenter.videoPlayer.connectCamera(BaseApplication.getInstance().getCurrentCamera()).S(new g.n.b_2<Boolean>() {
                    @Override
                    public void call(Boolean con) {
                        b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--retryConnectCamera con " + con);
                        if (con) {
                            Camera cam = BaseApplication.getInstance().getCurrentCamera();
                            int connectState = cam.getConnectState();
                            // A successful connect while the camera reports state 44 or 22 emits
                            // nothing either; any other state emits true.
                            if (connectState == 44
                                    || connectState == 22) {
                                return;
                            }
                            subscriber.onNext(true);
                        } else {
                            // A failed or erroring connect raises an error, which RetryWithDelay
                            // handles before the final error handler disconnects.
                            subscriber.onError(new Exception("retryConnectCamera"));
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscriber.onError(new Exception("retryConnectCamera"));
                        b.n.a.f_2.h("RecordPlayBackActivity").j(throwable, "RecordPlayBackActivity--retryConnectCamera throwable:");
                    }
                });
            }
        })
                .N(new RetryWithDelay(2, 200)).S(new g.n.b_2<Boolean>() {
            @Override
            public void call(Boolean isConnect) {
                b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--retryConnectCamera isConnect " + isConnect);
                // True connects the presenter; false disconnects it, as the error branch does.
                if (isConnect) {
                    presenter.connect();
                } else {
                    presenter.disconnect();
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                presenter.disconnect();
                b.n.a.f_2.h("RecordPlayBackActivity").j(throwable, "RecordPlayBackActivity--retryConnectCamera RetryWithDelay throwable:");
            }
        });
    }

    /**
     * Requests one day's files with control type 7 over 00:00:00 to 23:59:59. The file count and
     * list arrive later through the bus handlers in registerRxBus.
     */
    private void searchRecordFile(Date date) {
        int year = Integer.parseInt(DateUtil.format(date, "yyyy"));
        int month = Integer.parseInt(DateUtil.format(date, "MM"));
        int day = Integer.parseInt(DateUtil.format(date, "dd"));
        SMsgAVIoctrlCurTime startTime = new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 00, (short) 00, (short) 00);
        SMsgAVIoctrlCurTime endTime = new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 23, (short) 59, (short) 59);
        searchSubscription = recordPlayIoControl(startTime, endTime, (short) 7).R(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer ret) {
                if (isFinishing()) {
                    return;
                }
                // A negative answer closes the loading dialog and appends the code to the toast.
                // Otherwise countdown type 0 starts; onTimeout's case 0 posts -999 under the
                // record-count key.
                if (ret < 0) {
                    dismissLoadingDialog();
                    BaseActivity.showToastText(getString(StringIds.get_video_failed) + ret);
                } else {
                    b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity  searchRecordFile ret---" + ret);
                    startDefaultTimeoutCountdown(0, RecordPlayBackActivity.this);
                }
            }
        });
    }

    /**
     * Ends play once the ruler has reached the end of currentRecord; any earlier position returns
     * at once.
     */
    private void subscribeFinishPlay() {
        if (currentRecord == null) {
            return;
        }
        Date realEnd = DateUtil.parseDateTime(currentRecord.getEndTime().toDate());
        int secondEnd = TimeSlotUtils.toSeconds(DateUtil.format(realEnd, "HH:mm:ss"));
        // playbackEndTime is the end's day start plus its second of the day, the same form
        // notifyTimeSlot uses for slot ends.
        long playbackEndTime = TimeUtils.getDayStartMillis(realEnd.getTime()) + secondEnd * 1000;
        b.n.a.f_2.f("RecordPlayBackActivity--mLastPlaySeconds: " + lastPlaySeconds + "  getCurrentTimeMillis  " + mRulerView.getCurrentTimeMillis() + "  playbackEndTime " + playbackEndTime);
        if (mRulerView.getCurrentTimeMillis() < playbackEndTime) {
            return;
        }
        // The end step is held in hidePlayPauseSubscription, which restartPlay and reloadPlay
        // cancel. It clears the playing flags and updates llReload unless that view is null or
        // already VISIBLE.
        hidePlayPauseSubscription = g.d_2.b0(2, TimeUnit.SECONDS).G(g.l.c.a_2.b()).S(new g.n.b_2<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                if (presenter.videoPlayer != null) {
                    presenter.videoPlayer.setPlaying2(false);
                }
                videoRendering = false;
                audioPlaying = false;
                if (llReload == null || llReload.getVisibility() == View.VISIBLE) {
                    return;
                }
                b.k.a.b.a_2.h(llReload).call(Boolean.TRUE);
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.e(throwable, "RecordPlayBackActivity--subscribeFinishPlay");
            }
        });
    }

    /**
     * Lists the chosen records as time ranges in a multi-choice dialog and sends deletes for the
     * ticked ones. The delete-result handler in registerRxBus counts the results.
     */
    private void showDeleteDialog(final List<SMsgAVIoctrlPlayback> list) {
        List<String> items = new ArrayList<>();
        for (SMsgAVIoctrlPlayback playback : list) {
            String startStr = playback.getStartTime().toHourMinSec();
            String endStr = playback.getEndTime().toHourMinSec();
            // Clipped ends show their real date and time: a 00:00:00 start shows dayStartTime, and
            // a 23:59:59 end shows dayEndTime.
            if (startStr.equals("00:00:00") && dayStartTime != null) {
                startStr = dayStartTime.toDate();
            }
            if (endStr.equals("23:59:59") && dayEndTime != null) {
                endStr = dayEndTime.toDate();
            }
            String item = startStr.concat(" -- ").concat(endStr);
            items.add(item);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(StringIds.is_delete_camera_recode);
        builder.items(items);
        builder.itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] indices, CharSequence[] text) {
                b.n.a.f_2.f("RecordPlayBackActivity-删除sd录像-onSelection: " + Arrays.toString(indices) + "     text" + Arrays.toString(text));
                if (indices.length == 0 || text.length == 0) {
                    return false;
                }
                b.n.a.f_2.b("RecordPlayBackActivity--onSelection-->false");
                // When every record is ticked on a camera not matched by isAnkay, one request
                // covers the first start to the last end, built with command 8, and deleteTotal is
                // 1.
                if (!CameraHelper.isAnkay(camera) && indices.length == list.size()) {
                    int listSize = list.size();
                    deleteTotal = 1;
                    deleteFinished = 0;
                    SMsgAVIoctrlPlayback msgAVIoctrlPlayback = new SMsgAVIoctrlPlayback(list.get(0).getStartTime(), list.get(listSize - 1).getEndTime(), (short) 8, (short) 0, 0);
                    showLoadingDialog();
                    deleteRecord(msgAVIoctrlPlayback);
                    b.n.a.f_2.b("RecordPlayBackActivity--onSelection-->1");
                } else {
                    // Otherwise each ticked index gets its own request, and deleteTotal counts
                    // them so the result handler waits for that many.
                    deleteTotal = 0;
                    deleteFinished = 0;
                    showLoadingDialog();
                    for (Integer index : indices) {
                        deleteTotal++;
                        b.n.a.f_2.f("RecordPlayBackActivity--delete: " + list.get(index).getStartTime().toDate());
                        deleteRecord(list.get(index));
                    }
                    b.n.a.f_2.b("RecordPlayBackActivity--onSelection-->2");
                }
                return false;
            }
        });
        builder.m(GravityEnum.CENTER);
        builder.T(StringIds.confirm);
        builder.I(StringIds.cancel);
        builder.O(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Both button callbacks leave edit mode through cancelEditMode(false).
                cancelEditMode(false);
            }
        });
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                cancelEditMode(false);
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Computes durationSeconds as currentRecord's length in seconds. Same day: 10:00:00 to
     * 10:05:30 gives 36330 − 36000 = 330. Different day fields: 23:50:00 to 00:10:00 gives 86400 −
     * 85800 + 600 = 1200. Only the day field is compared.
     */
    private void calculateDuration() {
        b.n.a.f_2.b("RecordPlayBackActivity--duration: " + currentRecord.getStartTime() + "  " + currentRecord.getEndTime());
        if (currentRecord.getStartTime().getDay() == currentRecord.getEndTime().getDay()) {
            durationSeconds = currentRecord.getEndTime().getHour() * 3600 + currentRecord.getEndTime().getMinute() * 60 + currentRecord.getEndTime().getSecond()
                    - (currentRecord.getStartTime().getHour() * 3600 + currentRecord.getStartTime().getMinute() * 60 + currentRecord.getStartTime().getSecond());
        } else {
            durationSeconds = 24 * 3600 - (currentRecord.getStartTime().getHour() * 3600 + currentRecord.getStartTime().getMinute() * 60 + currentRecord.getStartTime().getSecond())
                    + (currentRecord.getEndTime().getHour() * 3600 + currentRecord.getEndTime().getMinute() * 60 + currentRecord.getEndTime().getSecond());
        }
        b.n.a.f_2.f("RecordPlayBackActivity--duration: " + durationSeconds);
    }

    /**
     * Resumes from the ruler's position instead of the file start. It stops the device with type 6
     * first and calls startPlay only after a non-negative answer. The end-of-file and next-file
     * steps are cancelled before the stop.
     */
    @Override
    protected void reloadPlay() {
        if (currentRecord == null) {
            return;
        }
        unsubscribe(hidePlayPauseSubscription);
        unsubscribe(playSubscription);
        b.k.a.b.a_2.h(llReload).call(Boolean.FALSE);
        presenter.videoPlayer.setPlaying2(false);
        videoRendering = false;
        reloadPending = false;
        recordPlayIoControl(null, null, (short) 6).R(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (result < 0) {
                    b.n.a.f_2.h("RecordPlayBackActivity").d("RecordPlayBackActivity  record_command_stop failed---" + result);
                } else {
                    isPlaying = false;
                    b.n.a.f_2.h("RecordPlayBackActivity").c("RecordPlayBackActivity  record_command_stop success---" + result);
                    // The ruler's time of day becomes the offset on currentRecord's date. Example:
                    // 37815 s gives hour 10, minusTime 1815, min 30 and sec 15, which is 10:30:15.
                    SMsgAVIoctrlCurTime startTime = currentRecord.getStartTime();
                    int minSeconds = TimeSlotUtils.toSeconds(DateUtil.format(new Date(mRulerView.getCurrentTimeMillis()), "HH:mm:ss"));
                    long hour = minSeconds / 60 / 60;
                    long minusTime = minSeconds - hour * 60 * 60;
                    long min = minusTime > 0 ? minusTime / 60 : 0;
                    long sec = minSeconds >= 60 ? minSeconds % 60 : minSeconds;
                    SMsgAVIoctrlCurTime offset = new SMsgAVIoctrlCurTime(startTime.getYear(), startTime.getMonth(), startTime.getDay(), (short) hour, (short) min, (short) sec);
                    startPlay(offset, false);
                }
            }
        });
    }

    /**
     * Sends control type 8 for one record's start and end. The outcome reaches the delete-result
     * handler in registerRxBus.
     */
    public void deleteRecord(SMsgAVIoctrlPlayback msgAVIoctrlPlayback) {
        SMsgAVIoctrlCurTime endTime = msgAVIoctrlPlayback.getEndTime();
        recordPlayIoControl(msgAVIoctrlPlayback.getStartTime(), endTime, (short) 8).P(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (isFinishing()) {
                    return;
                }
                b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--deleteRecord  deleteRecord ---" + result);
                // A negative answer counts the delete as finished without setting deleting.
                if (result < 0) {
                    dismissLoadingDialog();
                    deleteFinished++;
                } else {
                    Date sDate = DateUtil.parse(currentRecord.getStartTime().toDate(), "yyyy-MM-dd");
                    long dateSeconds = TimeUtils.getDayStartMillis(sDate.getTime());
                    // lastPlaySeconds moves one second past the deleted end, measured from
                    // currentRecord's day start, so the rebuilt list resumes after the removed
                    // range. For example, an end at 10:05:00 gives 36301. This reads
                    // currentRecord, which must be non-null.
                    lastPlaySeconds = (int) ((endTime.getTime().getTime() - dateSeconds) / 1000) + 1;
                    deleting = true;
                    // Countdown type 1 matches onTimeout's case 1, which posts -999 under the
                    // delete-result key. The handler counts that as a result.
                    startDefaultTimeoutCountdown(1, RecordPlayBackActivity.this);
                }
            }
        });
    }

    /**
     * Adds the reload, date and confirm click handlers on top of the base listeners.
     */
    @Override
    protected void initListener() {
        super.initListener();
        b.k.a.b.a_2.c(llReload)
                .Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Reload restarts the current record from its start; without a current
                        // record the click does nothing.
                        if (currentRecord != null) {
                            b.k.a.b.a_2.h(llReload).call(Boolean.FALSE);
                            restartPlay(currentRecord.getStartTime(), true);
                        }
                    }
                });
        b.k.a.b.a_2.c(dateLayout)
                .b(bindUntilEvent(b.r.a.f.a_2.STOP))
                .Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A date tap needs a connected camera, a mode other than download or
                        // delete, and a checkPlaybackState that passes.
                        if (!camera.isConnected()) {
                            BaseActivity.showToast(StringIds.device_unconnect);
                        } else {
                            if (deleteMode || downloadMode) {
                                return;
                            }
                            if (checkPlaybackState(playbackState)) {
                                // The picker is built once and kept until onDestroy clears it.
                                if (timePicker == null) {
                                    b.c.a.g.a_2 builder = new b.c.a.g.a_2(RecordPlayBackActivity.this, timePickerListener);
                                    builder.i("", "", "", "", "", "");
                                    builder.h(Color.DKGRAY);
                                    builder.c(getResources().getColor(ColorIds.common_light_gray));
                                    builder.m(getResources().getColor(ColorIds.common_black));
                                    builder.f(20);
                                    timePicker = builder.a();
                                    timePicker.K(Calendar.getInstance());
                                }
                                timePicker.D();
                            }
                        }
                    }
                });
        b.k.a.b.a_2.c(mTvConfirm)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!camera.isConnected()) {
                            BaseActivity.showToast(StringIds.device_unconnect);
                            return;
                        }
                        // selectEndIndex must come from a drag. A negative start falls back to the
                        // first record.
                        if (selectEndIndex < 0) {
                            BaseActivity.showToast(StringIds.choose_one_please);
                            return;
                        }
                        if (selectStartIndex < 0) {
                            selectStartIndex = 0;
                        }
                        // An end index past the current list, as after the list shrank since the
                        // drag, gives the mode's error toast and leaves edit mode.
                        if (selectEndIndex < playbackList.size()) {
                            ArrayList<SMsgAVIoctrlPlayback> temp = new ArrayList<SMsgAVIoctrlPlayback>();
                            // The range copy is inclusive at both ends. A start after the end
                            // leaves it empty.
                            for (int i = selectStartIndex; i <= selectEndIndex; i++) {
                                temp.add(playbackList.get(i));
                            }
                            if (ListUtils.isEmpty(temp)) {
                                BaseActivity.showToast(StringIds.choose_one_please);
                                return;
                            }
                            if (downloadMode) {
                                for (int i = 0; i < temp.size(); i++) {
                                    SMsgAVIoctrlPlayback msgAVIoctrlPlayback = temp.get(i);
                                    if (msgAVIoctrlPlayback.getStartTime().toHourMinSec().equals("00:00:00") && dayStartTime != null) {
                                        // A copy carries the real start, so the entry held in
                                        // playbackList keeps its clipped start.
                                        temp.set(i, new SMsgAVIoctrlPlayback(dayStartTime, msgAVIoctrlPlayback.getEndTime(), msgAVIoctrlPlayback.getCommand(), msgAVIoctrlPlayback.getIndex(), msgAVIoctrlPlayback.getType()));
                                    }
                                }
                                // The download screen receives the records as a parcelable list
                                // extra under "RecordDownload". Edit mode ends with true here and
                                // with false after the delete dialog.
                                Intent intent = new Intent(RecordPlayBackActivity.this, RecFilesDownloadActivity.class);
                                intent.putParcelableArrayListExtra("RecordDownload", temp);
                                startActivity(intent);
                                cancelEditMode(true);
                            } else if (deleteMode) {
                                showDeleteDialog(temp);
                                cancelEditMode(false);
                            }
                        } else {
                            BaseActivity.showToast(deleteMode ? StringIds.delete_failed : StringIds.download_error);
                            cancelEditMode(false);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The ruler is wired before the AV buffers are flushed, once the base view exists.
     */
    @Override
    protected void initView() {
        super.initView();
        initRulerView();
        cleanAvBuffer();
    }

    /**
     * Stops audio, the local video and recording, then sends type 6 to the device. The player's
     * playing flag and the AV buffers are reset whatever the result. Success also marks isPlaying
     * false and passes the play/pause control to delayHidePlayPause.
     */
    @Override
    protected void stopPlay() {
        stopPlayAudioTrack();
        presenter.stopVideo();
        stopRecording();
        recordPlayIoControl(null, null, (short) 6).P(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (presenter.videoPlayer != null) {
                    presenter.videoPlayer.setPlaying2(false);
                }
                cleanAvBuffer();
                if (result < 0) {
                    b.n.a.f_2.h("RecordPlayBackActivity").d("RecordPlayBackActivity  record_command_stop failed---" + result);
                } else {
                    b.n.a.f_2.h("RecordPlayBackActivity").c("RecordPlayBackActivity  record_command_stop success---" + result);
                    isPlaying = false;
                    if (mIvPlayAndPause != null) {
                        b.k.a.b.a_2.h(mIvPlayAndPause).call(Boolean.TRUE);
                        delayHidePlayPause();
                    }
                }
            }
        });
    }

    /**
     * Entry point for play progress. A value equal to lastProgress is dropped, and so is any value
     * while the bar is being dragged; lastProgress records only values that get through. The
     * camera checks then choose between the first-I-frame counting path and the timestamp path.
     */
    @Override
    public void onPlayProgress(final int time) {
        g.d_2.x(time)
                .b(bindUntilEvent(b.r.a.f.a_2.STOP))
                .z(new g.n.d_2<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return !integer.equals(lastProgress);
                    }
                })
                .G(g.l.c.a_2.b())
                .S(new g.n.b_2<Boolean>() {
                    @Override
                    public void call(Boolean valid) {
                        if (isFinishing() || !valid || mRulerView == null || barMoving) {
                            return;
                        }
                        lastProgress = time;
                        if (CameraHelper.isAnkay(camera) || CameraHelper.isLiteOs(camera)) {
                            handleAnkayAndLiteOsProgress(time);
                        } else {
                            handleProgress(time);
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.e(throwable, "RecordPlayBackActivity----- progress: ");
                    }
                });
    }

    /**
     * For IOCtrlType 32528 from this camera, cameras not matched by isLiteOs start countdown type
     * 2. onTimeout's case 2 then posts -999 under the all-info key.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String uid) {
        super.sendIoCtrlSuccess(ctrlSet, uid);
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ctrlSet.IOCtrlType) {
                case 32528:
                    if (!CameraHelper.isLiteOs(this.camera)) {
                        startDefaultTimeoutCountdown(2, this);
                    }
                    break;
            }
        }
    }

    /**
     * An empty date text counts as today, and the today path rewrites the text before searching.
     */
    @Override
    public void getRecordFile() {
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--getRecordFile start");
        if (isToday() || TextUtils.isEmpty(dateTv.getText().toString())) {
            searchTodayRecord();
        } else {
            searchRecordFile(DateUtil.parse(dateTv.getText().toString(), "yyyy-MM-dd"));
        }
    }

    /**
     * Stores type into playbackState and reports whether playback may go on. Types 0 and -1 hide
     * the loading UI (the tip on LiteOs, the dialog elsewhere), show an SD snackbar and return
     * false; any other value returns true.
     */
    @Override
    public boolean checkPlaybackState(int type) {
        boolean isLite = CameraHelper.isLiteOs(this.camera);
        playbackState = type;
        if (type == 0) {
            if (isLite) {
                tipLayout.hide();
            } else {
                dismissLoadingDialog();
            }
            SnackBarHelper bar = SnackBarHelper.make(mGLSurfaceView, getString(StringIds.SD_empty));
            bar.show();
            bar.autoHide();
        } else if (type == -1) {
            if (isLite) {
                tipLayout.hide();
            } else {
                dismissLoadingDialog();
            }
            SnackBarHelper bar = SnackBarHelper.make(mGLSurfaceView, getString(StringIds.SD_err));
            bar.show();
            bar.autoHide();
        } else if (type == -1) {
            // never reached: -1 is already handled above
            if (isLite) {
                tipLayout.hide();
            } else {
                dismissLoadingDialog();
            }
            SnackBarHelper bar = SnackBarHelper.make(mGLSurfaceView, getString(StringIds.sd_need_format));
            bar.show();
            bar.autoHide();
        } else {
            return true;
        }
        return false;
    }

    /**
     * With a current record, the loading tip is shown and the connection retried on the UI thread.
     * With none, it posts the reconnect key, whose handler in registerRxBus disconnects.
     */
    @Override
    public void handleDisConnect(int type) {
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--handleDisConnect");
        stopPlayAudioTrack();
        if (currentRecord != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (tipLayout != null) {
                        tipLayout.setLoadingTip(14);
                    }
                    if (mIvPlayAndPause != null) {
                        b.k.a.b.a_2.h(mIvPlayAndPause).call(Boolean.FALSE);
                    }
                    retryConnectCamera();
                }
            });
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT", type);
        }
    }

    /**
     * Clears the player's data-loss flag at once. The callback on the 1500 ms chain updates
     * dataLossTxt and hides tipLayout unless the activity is finishing.
     */
    @Override
    public void avDataReady(int channel) {
        b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--avDataReady");
        presenter.videoPlayer.setDataLoss(false);
        g.d_2.c0(1500, TimeUnit.MILLISECONDS, g.l.c.a_2.b()).R(new g.n.b_2<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing()) {
                    b.k.a.b.a_2.h(dataLossTxt).call(Boolean.FALSE);
                    tipLayout.hide();
                }
            }
        });
    }

    /**
     * Runs on the UI thread, shows the data-loss text with count as its argument, and sets the
     * player's data-loss flag, the same steps as the incomplete-frame event.
     */
    @Override
    public void avDataNoReady(final int count) {
        b.n.a.f_2.h("RecordPlayBackActivity").k("RecordPlayBackActivity--avDataNoReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                b.k.a.b.a_2.h(dataLossTxt).call(Boolean.TRUE);
                dataLossTxt.setText(String.format(Locale.US, getString(StringIds.data_loss), count));
                presenter.videoPlayer.setDataLoss(true);
            }
        });
    }

    /**
     * Only the first I-frame after waitingFirstFrame was set becomes firstIFrameTime, the baseline
     * for the counting progress path; later frames leave it alone. Each call also tells the
     * presenter and the base class that a first frame is ready, and reopens sound when soundOn is
     * set.
     */
    @Override
    public void firstIframeCallback(int timestamp_sec) {
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--firstIframeCallback " + timestamp_sec);
        if (isFinishing()) {
            return;
        }
        if (waitingFirstFrame) {
            b.n.a.f_2.b("---RecordPlayBackActivity-firstIframeCallback  mCurFileFirstIFrameTime = " + firstIFrameTime + "  ; timestamp_sec = " + timestamp_sec);
            waitingFirstFrame = false;
            firstIFrameTime = timestamp_sec;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isMobileNetwork(RecordPlayBackActivity.this)) {
                    // The preference is read with a default of true and then set to false, so the
                    // value passed is true on the first mobile-network frame and false on later
                    // ones.
                    boolean show = PreferenceUtil.getBoolean(BaseApplication.getContext(), "show_mobile_net_warn", true);
                    b.k.a.b.a_2.h(mobileNetWarn).call(show);
                    PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_mobile_net_warn", false);
                }
            }
        });
        presenter.onFirstFrameReady();
        onFirstFramePlayed();
        if (soundOn) {
            openSound();
        }
    }

    @Override
    public void onPlayTimestamp(int timestamp) {
    }

    /**
     * Draws at most one frame per call, taken off the front of the caller's list. It draws only
     * while videoRendering is set and the player reports that it is playing.
     */
    @Override
    public void renderVideo(List<VideoData> videoDataList) {
        if (isFinishing()) {
            return;
        }
        if (videoRendering && presenter.videoPlayer.isVideoPlaying()) {
            if (ListUtils.isEmpty(videoDataList)) {
                return;
            }
            VideoData data = videoDataList.remove(0);
            if (data.getYVideoData() == null) {
                return;
            }
            if (mGLSurfaceView == null) {
                return;
            }
            renderer.setFrame(data, data.getWidth(), data.getHeight());
            if (isFinishing() || mGLSurfaceView == null) {
                return;
            }
            // A NullPointerException from requestRender is caught and reported, so one failed draw
            // does not end the callback chain.
            try {
                mGLSurfaceView.requestRender();
            } catch (NullPointerException e) {
                e.printStackTrace();
                b.n.a.f_2.h("RecordPlayBackActivity").j(e, "RecordPlayBackActivity--renderVideo");
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVideoSize(width, height);
        }
    }

    @Override
    public void onNetSpeed(long totalBytes, long bytesPerSecond) {
    }

    /**
     * Each countdown type posts -999 under the key of the event it waited for: 0 for the day
     * search, 1 for a delete, and 2 for the all-info request.
     */
    @Override
    public void onTimeout(int type) {
        switch (type) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", -999);
                break;
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT", -999);
                break;
            case 2:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;
        }
    }

    /**
     * Opens the library-error screen and then finishes every activity that AppManager tracks.
     */
    @Override
    public void onLoadLibFailed() {
        startActivity(new Intent(this, LoadLibErrorActivity.class));
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Refreshes the device list and sets this activity as the video listener on each start. It
     * reconnects, disconnecting first, only when the camera is neither LiteOs nor connected.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onStart() {
        super.onStart();
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--onStart");
        BaseApplication.getInstance().getDeviceManager().refresh();
        presenter.videoPlayer.setVideoListener(this);
        if (CameraHelper.isLiteOs(this.camera) || camera.isConnected()) {
            return;
        }
        presenter.disconnect();
        presenter.connect();
    }

    /**
     * Stops play, cancels the tracked stop, start, search, connect, retry, end-of-file and
     * next-file subscriptions, and releases the audio track.
     */
    @Override
    protected void onStop() {
        super.onStop();
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--onStop");
        stopPlay();
        unsubscribe(stopSubscription);
        unsubscribe(deleteSubscription);
        unsubscribe(searchSubscription);
        unsubscribe(connectSubscription);
        unsubscribe(retrySubscription);
        unsubscribe(hidePlayPauseSubscription);
        unsubscribe(playSubscription);
        releaseAudioTrack();
    }

    /**
     * Gives up audio focus with a null listener each time the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
    }

    /**
     * Releases the presenter. When AppConfig.getLaunchMode() returns 153, the app-wide current
     * camera and camera detail are cleared as well. The picker and its listener are dropped last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.n.a.f_2.h("RecordPlayBackActivity").i("RecordPlayBackActivity--onDestroy");
        presenter.release();
        if (AppConfig.getLaunchMode() == 153) {
            BaseApplication.getInstance().setCurrentCamera(null);
            BaseApplication.getInstance().setCameraDetail(null);
        }
        timePicker = null;
        timePickerListener = null;
    }

    /**
     * Picking the date already shown only updates llReload. A new date stops play and resets
     * lastPlaySeconds to 0, so the new day's nearest-slot search starts at second 0. It also sets
     * the date text before searching, because the list handler matches against it.
     */
    private e_2 timePickerListener = new e_2() {
        @Override
        public void a(Date date, View v) {
            b.k.a.b.a_2.h(llReload).call(Boolean.FALSE);
            if (dateTv.getText().toString().equals(DateUtil.format(date, "yyyy-MM-dd"))) {
                return;
            }
            stopPlay();
            lastPlaySeconds = 0;
            resetPlayer();
            dateTv.setText(DateUtil.format(date, "yyyy-MM-dd"));
            showLoadingDialog();
            searchRecordFile(date);
        }
    };
}
