/*
 * Runs talk from phone to camera. startSpeaker sends the speaker start control (848), waits for
 * startResult, starts an AV server on a free channel of the client's session, and prepares an 8
 * kHz mono 16-bit AudioRecord. startSendingAudio then reads the microphone, encodes each read to
 * G711a and sends it through that server until stopRecording clears the flag or a fatal send error
 * occurs. closeSpeaker releases the recorder, sends IO controls and stops the server. setClient
 * and setCamera must come first, because the session id comes from the client and every IO control
 * goes through the camera.
 */
package app.camera.tutk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

import app.camera.wakeup.EchoCancelUtil;
import app.push.camera.CameraHelper;
import b.n.a.f_2;

public class TuTkSpeakerClient {
    private AudioRecord audioRecord = null;
    /**
     * Only closeSpeaker's callback clears this and only setSpeakerEnabled sets it, so closeSpeaker
     * does nothing unless a caller has set it true.
     */
    private boolean speakerEnabled = false;
    private CameraVideoPlayer client = null;
    /**
     * avServId and channelId are -1 when no server is held. closeSpeaker stops and exits the
     * server only when avServId is non-negative.
     */
    private int avServId = -1; // AVServerStart ID
    private int channelId = -1;
    /**
     * Static fields shared by every instance. This class only writes sessionStartState, resetting
     * it to -10 in startSpeaker, and reads it in the avServStart retry loop; the other three are
     * neither read nor written here.
     */
    public static int sessionStartState = -10;
    public static int recordState = -10;
    public static int speakerState = -10;
    public static int speakerFlag = -10;
    /**
     * -99 means no reply to the 848 request yet. startSpeaker resets it before each request, so it
     * must be assigned from outside before startSpeaker's wait can finish; after 10 s the wait
     * ends with -99 still there and the start fails.
     */
    public volatile int startResult = -99;
    private Camera camera;

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setClient(CameraVideoPlayer client) {
        this.client = client;
    }

    public void setSpeakerEnabled(boolean speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    /**
     * 关闭speaker功能
     */
    public void closeSpeaker() {
        if (!speakerEnabled)
            return;

        // The echo canceller is disabled and the recorder released right away, before any IO
        // control is sent.
        f_2.d("CameraSpeakerTuTkClient--isAECReleaseSuccess = " + EchoCancelUtil.disableCanceller());
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
        }

        // The IO controls and server teardown run in this callback. 852 goes out when
        // getLastSyncTime() is below 5, -1 included, while startSpeaker's matching 851 needs a
        // value below 5 that is not -1.
        g.d_2.x(1).G(g.r.a_2.c()).R(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (RecordStorage.getLastSyncTime() < 5L && camera != null) {
                    camera.sendIOCtrl(852, null);
                }
                if (camera != null) {
                    camera.sendIOCtrl(849, null);
                }
                // Stops the server, then exits the session channel with the client's session id.
                // Resetting both ids makes a later closeSpeaker skip this block.
                if (avServId >= 0) {
                    AVAPIs.avServStop(avServId);
                    f_2.b("CameraSpeakerTuTkClient--avServStop");
                    AVAPIs.avServExit(client.sessionId, channelId);
                    f_2.b("CameraSpeakerTuTkClient--avServExit");
                    avServId = -1;
                    channelId = -1;
                }

                speakerEnabled = false;
            }
        });
    }

    /**
     * 开启speaker功能
     */
    public g.d_2<Integer> startSpeaker() {

        // Reset as soon as startSpeaker is called, before the returned work runs. The avServStart
        // retries are therefore allowed unless something sets it again after this call.
        sessionStartState = -10;

        return g.d_2.x(1).G(g.r.a_2.c()).z(new g.n.d_2<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                // Takes a free channel on the client's session. Any negative id is returned as the
                // result, and -14 or -22 also triggers the client's disconnect handling.
                channelId = IOTCAPIs.IOTC_Session_Get_Free_Channel(client.sessionId);
                f_2.f("CameraSpeakerTuTkClient-- IOTC_Session_Get_Free_Channel channelId_speaker--->" + channelId);
                if (channelId < 0) {
                    if (channelId == -14 || channelId == -22) {
                        client.handleDisconnect(channelId);
                    }
                    return channelId;
                }

                byte[] speakerParam = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId);
                startResult = -99;
                // The reset keeps a reply from an earlier start from ending this wait.
                camera.sendIOCtrl(848, speakerParam);
                // wait for the camera's reply to the speaker start request, for at most 10 s
                int waitCount = 0;
                // Checked every 50 ms, up to 200 times. An interrupt ends the wait early with
                // whatever startResult then holds.
                while (startResult == -99 && waitCount++ < 200) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Any negative startResult, including the -99 left by a timeout, gives -2, and
                // -20010 or -20015 first triggers disconnect handling. Zero or above goes on to
                // start the server.
                f_2.f("CameraSpeakerTuTkClient-- IOTYPE_USER_IPCAM_SPEAKERSTART ret--->" + startResult);
                // Results: 1 success, a negative channel id, -2 camera refused start or no reply, -3
                // avServStart failed, -4 recorder not initialised, -5 invalid minimum buffer size.
                if (startResult < 0) { // 发送语音对讲开始通讯失败
                    if (startResult == -20010 || startResult == -20015) {
                        client.handleDisconnect(startResult);
                    }
                    return -2;
                }
                f_2.b("CameraSpeakerTuTkClient--################## Create Speaker Thread ########################");


                // Retries while avServStart returns -20011 and sessionStartState is still -10, for
                // at most 3 tries. Setting sessionStartState to any other value stops the retries.
                int startCount = 0;
                do {
                    avServId = AVAPIs.avServStart(client.sessionId, null, null,
                            10, 1, channelId);
                    f_2.f("CameraSpeakerTuTkClient-- avServStart avCID_speaker--->" + avServId);
                } while (avServId == -20011 && sessionStartState == -10 && ++startCount < 3);
                // Example: three -20011 results in a row raise startCount to 3 and leave avServId
                // at -20011, so the start returns -3. -20010 and -20015 also trigger disconnect
                // handling.
                if (avServId < 0) {
                    f_2.d("CameraSpeakerTuTkClient-- avServStart222 avCID_speaker--->" + avServId);
                    if (avServId == -20010 || avServId == -20015) {
                        client.handleDisconnect(avServId);
                    }
                    f_2.d("CameraSpeakerTuTkClient--################## Speaker init Failed ########################");

                    return -3;
                }

                // 851 is sent only after the server has started.
                if (RecordStorage.getLastSyncTime() != -1 && RecordStorage.getLastSyncTime() < 5L) {
                    camera.sendIOCtrl(851, null);
                }

                // A recorder kept from an earlier start is reused, since only closeSpeaker and the
                // init failure below set it back to null. Each failure path from here stops and
                // exits the AV server before returning.
                if (audioRecord == null) {
                    int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    f_2.i("CameraSpeakerTuTkClient-- speakerSendData BUFFER_SIZE = " + BUFFER_SIZE);
                    // getMinBufferSize returns a negative error code when these parameters are
                    // unsupported or the hardware cannot be queried.
                    if (BUFFER_SIZE <= 0) {
                        AVAPIs.avServStop(avServId);
                        AVAPIs.avServExit(client.sessionId, channelId);
                        return -5;
                    }

                    // The VOICE_COMMUNICATION source, with the echo canceller attached to the
                    // recorder's audio session, is used only when both checks hold. Otherwise the
                    // plain MIC source is used with no canceller.
                    if (EchoCancelUtil.isSupported() && CameraHelper.isGidRangeMixed(camera)) {
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                8000,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
                        f_2.b("AcousticEchoCanceler isEnabled  = " + (EchoCancelUtil.enableCanceller(
                                audioRecord.getAudioSessionId())));
                        f_2.b("AcousticEchoCanceler CameraSpeakerTuTkClient sessionId = " + audioRecord.getAudioSessionId());
                    } else {
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                8000,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
                    }

                    // 检查AudioRecord实例是否初始化成功
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        // A recorder that failed to initialize shows it through its state, so it
                        // is released and cleared, the server is torn down, and -4 is returned.
                        audioRecord.release();
                        audioRecord = null;
                        AVAPIs.avServStop(avServId);
                        AVAPIs.avServExit(client.sessionId, channelId);
                        return -4;
                    }
                }

                f_2.b("CameraSpeakerTuTkClient--################## Speaker init Success ########################");
                return 1;
            }
        }).G(g.l.c.a_2.b());

    }

    public void stopRecording() {
        // recording is static, so this also ends the send loop started by any other instance. The
        // recorder is stopped only if it is initialized.
        recording = false;
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
            audioRecord.stop();

    }

    /**
     * Volatile, so the send loop sees stopRecording's write when it next checks the flag.
     */
    private static volatile boolean recording;

    public g.k startSendingAudio() {
        // Computed once per startSendingAudio call and used as both the buffer length and the read
        // size on every pass.
        final int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        return g.d_2.x(1)
                .G(g.r.a_2.c()).S(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                // Returns without sending when no initialized recorder exists, for example before
                // a successful startSpeaker.
                if (audioRecord == null ||  audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                    return;
                audioRecord.startRecording();
                // The flag is set only after startRecording, and the loop then runs until
                // stopRecording or a fatal send error.
                recording = true;

                byte[] buffer = new byte[minBufferSize];

                while (recording) {
                    int readBytes = audioRecord.read(buffer, 0, minBufferSize);

                    if (readBytes > 0) {
                        // G711a stores one byte per 16-bit PCM sample, so the encoded size is half
                        // the bytes read; 640 bytes read give 320 encoded bytes.
                        int encodeSize = readBytes / 2;
                        byte[] bEncodeBuf = new byte[encodeSize];
                        if (AudioDecodeUtil.PCM2G711a(buffer, bEncodeBuf, readBytes) > 0) {
                            byte[] audio = AVIOCTRLDEFs.parseDFrameInfoContent((short) 138, (byte) 2,
                                    (byte) 0, (byte) 0, 0, 0);

                            int ret = AVAPIs.avSendAudioData(avServId, bEncodeBuf, encodeSize, audio, 16);
                            // -20015, -20016 and -20010 end the loop after
                            // client.handleDisconnect.
                            if (ret == -20015) {
                                f_2.f("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName() + "] AV_ER_SESSION_CLOSE_BY_REMOTE");
                                client.handleDisconnect(ret);
                                break;
                            } else if (ret == -20016) {
                                f_2.f("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName() + "] AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                                client.handleDisconnect(ret);
                                break;
                            } else if (ret == -20010) {
                                f_2.f("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName() + "] Session cant be used anymore");
                                client.handleDisconnect(ret);
                                break;
                            } else if (ret == -20014) {
                                // -20014 goes straight to the next read. -20012 waits 30 ms first,
                                // and the frame that got it is not sent again. Other negative
                                // codes are ignored.
                                continue;
                            } else if (ret == -20012) {
                                f_2.d("CameraSpeakerTuTkClient--数据还没有准备好" + ret);
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    f_2.d(e.getMessage());
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures thrown by the loop body are logged, and stopRecording then clears the
                // static flag and stops the recorder if it is initialized.
                f_2.d(throwable.getMessage(),"CameraSpeakerTuTkClient--  error ");
                stopRecording();
            }
        });


    }
}
