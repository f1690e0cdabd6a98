/*
 * Captures microphone audio and streams it to a camera as a talk-back channel over the TUTK AV
 * API, on the IOTC session owned by the linked play-video client. speakerInit opens a free
 * channel, sends the start request, waits for the reply, starts an AV server on that channel and
 * creates an 8 kHz mono 16-bit recorder. startSpeaker then reads, converts and sends audio in a
 * loop until the shared static flag is cleared by speakerStop. speakerDestroy releases the
 * recorder and closes the channel, but only after setSpeakerInitSuccess(true) has been called.
 * setCamera and setCameraPlayVideoTuTkClient must be called before speakerInit, which dereferences
 * both.
 */
package com.cn.dq.ipc.api.ipc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.AECUtil;
import com.cn.dq.ipc.util.CameraUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <H2>CameraSpeakerTuTkClient</H2>
 * <table>
 * <p>用于客户端执行某一功能的实现</p>
 * </table>
 */
public class CameraSpeakerTuTkClient {

    // *********************Fields*********************
    public static int speaker_start_resp = -10;
    public static int speaker_data_recv_start_resp = -10;
    public static int speaker_data_recv_stop_resp = -10;
    public static int speaker_speaker_stop_resp = -10;
    /**
     * Static, so one flag serves every instance: speakerStop on any instance ends the send loop of
     * whichever instance is running.
     */
    private static volatile boolean isMicrophonePlay = false;
    private Camera mCamera;
    private AudioRecord audioRecord = null;
    /**
     * Not set by speakerInit; callers set it through the setter, and speakerDestroy does nothing
     * while it is false and clears it after its background teardown.
     */
    private boolean isSpeakerInitSuccess = false;

    /**
     * Supplies IOTC_SID for every channel and AV call and receives handleDisConnect on
     * session-level errors.
     */
    private CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient = null;
    /**
     * Both stay -1 until speakerInit assigns them, and speakerDestroy resets them to -1 after
     * closing, so a repeated destroy skips the AV calls.
     */
    private int avCID_speaker = -1;
    private int channelId_speaker = -1;
    /**
     * -99 means no start reply has arrived; speakerInit resets it before each start request and
     * polls for up to 10 s until another value is stored here.
     */
    public volatile int speakerStartRet = -99;

    public boolean isSpeakerInitSuccess() {
        return isSpeakerInitSuccess;
    }

    public void setSpeakerInitSuccess(boolean speakerInitSuccess) {
        isSpeakerInitSuccess = speakerInitSuccess;
    }

    /**
     * Must be set before speakerInit runs, since the mapping function reads IOTC_SID from this
     * client with no null check.
     */
    public void setCameraPlayVideoTuTkClient(CameraPlayVideoTuTkClient cameraPlayVideoTuTkClient) {
        this.mCameraPlayVideoTuTkClient = cameraPlayVideoTuTkClient;
    }

    public void setCamera(Camera mCamera) {
        this.mCamera = mCamera;
    }

    /**
     * Returns 1 once the channel, the AV server and the recorder are ready. Returns -2 if the
     * start reply is negative or none comes within 10 s, -3 if avServStart fails, -5 if the
     * minimum buffer size is invalid, and -4 if the recorder fails to initialize. If no free
     * channel is found, it returns the negative channel value.
     */
    public Observable<Integer> speakerInit() {
        // Reset when speakerInit is called, not when the result is subscribed, so the avServStart
        // retry loop below sees -10 unless something stores another value in the meantime.
        speaker_start_resp = -10;
        // Nothing runs until the caller subscribes; the blocking waits and SDK calls run on the io
        // scheduler, and the result code is delivered on the main thread.
        return Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                channelId_speaker = IOTCAPIs.IOTC_Session_Get_Free_Channel(mCameraPlayVideoTuTkClient
                        .IOTC_SID);
                Logger.i(
                        "CameraSpeakerTuTkClient-- IOTC_Session_Get_Free_Channel channelId_speaker--->"
                                + channelId_speaker);
                if (channelId_speaker >= 0) {
                    //发送开始语音命令
                    byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_speaker);
                    // Reset just before sending, so a reply left over from an earlier start cannot
                    // end the wait below.
                    speakerStartRet = -99;
                    mCamera.sendIOCtrl(848, data);
                    //等开始响应
                    int waitCount = 0;
                    // waitCount++ < 200 allows at most 200 sleeps of 50 ms, which gives the 10 s
                    // limit.
                    while (speakerStartRet == -99 && waitCount++ < 200) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // This is reached once speakerStartRet leaves -99, checked every 50 ms, or after
                    // 10 s or an interrupt with -99 still there, which fails below as a refused start.
                    Logger.i(
                            "CameraSpeakerTuTkClient-- IOTYPE_USER_IPCAM_SPEAKERSTART ret--->" + speakerStartRet);
                    if (speakerStartRet < 0) {
                        // Only these two session errors are handed to the disconnect handler; no
                        // AV server has been started yet, so other negative replies need no
                        // cleanup before returning -2.
                        if (speakerStartRet == AVAPIs.AV_ER_INVALID_SID || speakerStartRet == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE)
                            mCameraPlayVideoTuTkClient.handleDisConnect(speakerStartRet);
                        return -2;
                    }

                    Logger.d(
                            "CameraSpeakerTuTkClient--################## Create Speaker Thread ########################");

                    // Retries while avServStart returns -20011 and speaker_start_resp still holds
                    // the -10 set at the start of speakerInit, for at most 3 tries.
                    int startCount = 0;
                    do {
                        avCID_speaker = AVAPIs.avServStart(mCameraPlayVideoTuTkClient.IOTC_SID,
                                (byte[]) null, null, 10, 1, channelId_speaker);
                        Logger.i(
                                "CameraSpeakerTuTkClient-- avServStart avCID_speaker--->" + avCID_speaker);
                    } while (avCID_speaker == AVAPIs.AV_ER_TIMEOUT && speaker_start_resp == -10 && ++startCount < 3);

                    if (avCID_speaker < 0) {
                        Logger.e(
                                "CameraSpeakerTuTkClient-- avServStart222 avCID_speaker--->" + avCID_speaker);
                        // On a dead session the disconnect handler takes over; otherwise only the
                        // channel is released with avServExit, since no server index exists to
                        // stop.
                        if (avCID_speaker == AVAPIs.AV_ER_INVALID_SID || avCID_speaker == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE)
                            mCameraPlayVideoTuTkClient.handleDisConnect(avCID_speaker);
                        else
                            AVAPIs.avServExit(mCameraPlayVideoTuTkClient.IOTC_SID, channelId_speaker);
                        Logger.e(
                                "CameraSpeakerTuTkClient--################## Speaker init Failed ########################");
                        return -3;
                    }

                    //低版本协议时发送
                    if (Config.getCurCameraProtocolVer() != -1 && Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_5) {
                        mCamera.sendIOCtrl(851, null);
                    }
                    // An existing recorder is kept, so a repeated speakerInit skips buffer sizing
                    // and recorder creation and reuses the earlier source and echo setting.
                    if (audioRecord == null) {
                        int frequency = 8000;
                        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
                        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
                        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration,
                                audioEncoding);
                        Logger.v("CameraSpeakerTuTkClient-- speakerSendData bufferSize = " + bufferSize);
                        // getMinBufferSize reports failure as a negative error code; teardown runs
                        // in reverse order of setup, stopping the server before exiting the
                        // channel.
                        if (bufferSize <= 0) {
                            AVAPIs.avServStop(avCID_speaker);
                            AVAPIs.avServExit(mCameraPlayVideoTuTkClient.IOTC_SID, channelId_speaker);
                            return -5;
                        }
                        // The voice-communication source and echo canceller are used only when
                        // both AECUtil.isDeviceSupport and CameraUtil.isLiteOSModel return true;
                        // otherwise the plain MIC source is used.
                        if (AECUtil.isDeviceSupport() && CameraUtil.isLiteOSModel(mCamera)) {
                            //特殊型号要求MIC为此源才有回音消除功能
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, frequency,
                                    channelConfiguration, audioEncoding, bufferSize);
                            //开启回音消除
                            boolean isEnabled = AECUtil.initAEC(audioRecord.getAudioSessionId());
                            Logger.d("AcousticEchoCanceler isEnabled  = " + isEnabled);
                            Logger.d("AcousticEchoCanceler CameraSpeakerTuTkClient sessionId = " + audioRecord
                                    .getAudioSessionId());
                        } else {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration,
                                    audioEncoding, bufferSize);
                        }

                        // The failed recorder is released and nulled so the next speakerInit tries
                        // to create it again instead of reusing a broken one.
                        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            audioRecord.release();
                            audioRecord = null;
                            AVAPIs.avServStop(avCID_speaker);
                            AVAPIs.avServExit(mCameraPlayVideoTuTkClient.IOTC_SID, channelId_speaker);
                            return -4;//初始化Audio失败
                        }
                    }
                    Logger.d(
                            "CameraSpeakerTuTkClient--################## Speaker init Success ########################");
                    return 1;
                } else {
                    // Only these two channel codes go to the disconnect handler; any other
                    // negative code is just returned as the result.
                    if (channelId_speaker == -14 ||
                            channelId_speaker == -22) {
                        mCameraPlayVideoTuTkClient.handleDisConnect(channelId_speaker);
                    }
                    return channelId_speaker;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Subscription startSpeaker() {

        // Uses the same rate, channel and encoding as the recorder created in speakerInit, so each
        // read asks for at most the minimum buffer size.
        final int bufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        return Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Returns without sending if speakerInit has not left an initialized recorder, so
                // speakerInit must succeed first.
                if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    return;
                }
                audioRecord.startRecording();

                // speakerStop clears this flag to end the loop; the loop reads it again only after
                // each read returns.
                isMicrophonePlay = true;
                byte[] buffer = new byte[bufferSize];
                while (isMicrophonePlay) {

                    //从结果缓冲区中获取的字节数 <= buffer.length
                    int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);

                    if (bufferReadResult > 0) {
                        // One output byte is reserved per two input bytes, one per 16-bit sample;
                        // for example a 640-byte read gives a 320-byte out array.
                        byte[] out = new byte[bufferReadResult / 2];

                        int dataLen = AudioDecodeUtil.PCM2G711a(buffer, out, bufferReadResult);
                        // Only a positive converted length is sent; a read that returns zero or a
                        // negative code is skipped and the loop reads again.
                        if (dataLen > 0) {
                            byte[] frameinfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 138,
                                    (byte) 2, (byte) 0,
                                    (byte) 0, 0, 0);
                            int ret = AVAPIs.avSendAudioData(avCID_speaker, out, out.length, frameinfo, 16);
                            //发送成功时返回已发送的帧序列号，发生错误时返回负数
                            if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                Logger.i("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                        + "] AV_ER_SESSION_CLOSE_BY_REMOTE");
                                mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                break;
                            } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                                Logger.i("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                        + "] AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                                mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                break;
                            } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                                //代表发送的session已经关闭
                                Logger.i("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                        + "] Session cant be used anymore");
                                mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                break;
                            } else if (ret == -20014) {
                                //忽略此错误
                            } else if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                                Logger.e("CameraSpeakerTuTkClient--数据还没有准备好" + ret);
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    Logger.e(e.getMessage());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable.getMessage());
                // An exception in the send loop ends up here, which clears the flag and stops the
                // recorder without releasing it.
                speakerStop();
            }
        });
    }

    /**
     * Stops recording but keeps the recorder and AV channel, so startSpeaker can resume without a
     * new speakerInit; speakerDestroy does the release.
     */
    public void speakerStop() {
        isMicrophonePlay = false;
        // Returns early when no initialized recorder exists, since stop on an uninitialized
        // AudioRecord throws IllegalStateException.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        audioRecord.stop();
    }

    public void speakerDestroy() {
        if (isSpeakerInitSuccess) {
            // The echo canceller and recorder are released on the calling thread, while the stop
            // requests and channel teardown below run on the io scheduler.
            boolean isAECReleaseSuccess = AECUtil.release();
            Logger.e("CameraSpeakerTuTkClient--isAECReleaseSuccess = " + isAECReleaseSuccess);
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }

            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // The request 852 is sent only for protocol versions below
                            // PROTOCOL_VERSION_5, and 849 is sent whenever a camera is set.
                            if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_5 && mCamera != null) {
                                mCamera.sendIOCtrl(852, null);
                            }
                            if (mCamera != null) {
                                mCamera.sendIOCtrl(849, null);
                            }

                            // A negative index means avServStart never succeeded or teardown
                            // already ran, so no server or channel needs closing.
                            if (avCID_speaker >= 0) {
                                AVAPIs.avServStop(avCID_speaker);
                                Logger.d("CameraSpeakerTuTkClient--avServStop");
                                AVAPIs.avServExit(mCameraPlayVideoTuTkClient.IOTC_SID, channelId_speaker);
                                Logger.d("CameraSpeakerTuTkClient--avServExit");
                                avCID_speaker = -1;
                                channelId_speaker = -1;
                            }
                            isSpeakerInitSuccess = false;
                        }
                    });
        }
    }

    /**
     * May return null before speakerInit creates the recorder, after it fails to initialize, or
     * after speakerDestroy.
     */
    public AudioRecord getAudioRecord() {
        return audioRecord;
    }
}
