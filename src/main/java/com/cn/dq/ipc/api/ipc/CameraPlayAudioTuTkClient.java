/*
 * Runs a receive-and-decode loop on the io scheduler that reads G.711a audio frames from the AV
 * channel of the paired video client. Frames are decoded into a direct buffer and pushed into an
 * app-wide queue capped at ten entries. While the video client is recording, each frame is also
 * converted to PCM and written to the recorder. The loop ends when playback is switched off, IOTC
 * is no longer initialised, the session drops or the thread is interrupted, and then the decoder
 * and channel audio buffer are released. setCameraPlayVideoTuTkClient must be called before
 * subscribing, because its AV_CID is read on each receive.
 */
package com.cn.dq.ipc.api.ipc;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.AudioData;
import com.cn.dq.ipc.interf.IAudioPlayTuTkClientCallback;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraPlayAudioTuTkClient {

    /**
     * Static, so every instance shares one switch; setting it false from any thread ends the
     * running loop at its next pass.
     */
    protected static volatile boolean isPlayAudio = true;

    IAudioPlayTuTkClientCallback mAudioPlayTuTkClientCallback;

    CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient=null;

    public void setCameraPlayVideoTuTkClient(CameraPlayVideoTuTkClient cameraPlayVideoTuTkClient) {
        this.mCameraPlayVideoTuTkClient = cameraPlayVideoTuTkClient;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public void setAudioPlayTuTkClientCallback(IAudioPlayTuTkClientCallback audioPlayTuTkClientCallback) {
        mAudioPlayTuTkClientCallback = audioPlayTuTkClientCallback;
    }

    /**
     * Nothing runs until the returned Observable is subscribed; it emits -1 if decoder setup fails
     * and 1 after a normal loop exit.
     */
    public Observable<Integer> startAudioThread() {
        isPlayAudio = true;
        return Observable.just("startAudioThread").observeOn(Schedulers.io())
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        Logger.i("CameraPlayAudioTuTkClient--startAudioThread curThreadName=" + Thread.currentThread().getName());

                        // Little-endian direct buffer handed to the native decoder, which writes
                        // decoded samples into it; its 4096-byte capacity also sizes the copy
                        // array.
                        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4096);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                        byte[] audioOutBuf = new byte[byteBuffer.capacity()];

                        int initRet = AudioDecodeUtil.init(byteBuffer);
                        int findRet = AudioDecodeUtil.findG711aDecoder();
                        int initSpeex = AudioDecodeUtil.speexInit();
                        Logger.i("CameraPlayAudioTuTkClient--startAudioThread  initRet=" + initRet + ",findRet=" + findRet + ", initSpeex=" + initSpeex);
                        // Only the init and G.711a decoder results are checked; the speex result
                        // is logged but does not stop playback.
                        if (initRet != 1 || findRet != 1) {
                            byteBuffer.clear();
                            BaseApplicationLike.getInstance().getAudioDataList().clear();
                            AudioDecodeUtil.release();

                            return -1;
                        }

                        byte[] audioBuffer = new byte[1024];

                        byte[] frameinfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 0, (byte) 0x00, (byte) 0x00, (byte) 0x00, 0, 0);

                        while (BaseApplicationLike.IOTCInitSuccess && isPlayAudio) {
                            if (mAudioPlayTuTkClientCallback != null) {
                                // Invoked once per pass before each receive, on this loop's
                                // thread.
                                mAudioPlayTuTkClientCallback.writeAudioTrack();
                            }

                            int[] frameNumber = new int[1];
                            //ret返回acodec的长度
                            int ret = AVAPIs.avRecvAudioData(mCameraPlayVideoTuTkClient.AV_CID, audioBuffer, 1024, frameinfo, 16, frameNumber);
                            if (ret > 0) {
                                if (mCameraPlayVideoTuTkClient.isRecordVideo()) {
                                    // G.711a expands each byte to a 16-bit PCM sample, so 320
                                    // received bytes need 640 bytes, and the buffer allows 641.
                                    byte[] out = new byte[ret * 2 + 1];
                                    int dataLen = AudioDecodeUtil.G711a2PCM(audioBuffer, out, ret);
                                    Mp4VideoRecorder.getInstance().writeListenData(out, dataLen);
                                }

                                int size = AudioDecodeUtil.g711aDecode(audioBuffer, ret);

                                if (size != -1) {
                                    // clear() resets the position to 0 so the copy reads the
                                    // decoder output from the start; the full capacity is copied
                                    // and size tells how many bytes are valid.
                                    byteBuffer.clear();
                                    byteBuffer.get(audioOutBuf, 0, audioOutBuf.length);

                                    AudioData data = new AudioData();
                                    // Cloned because audioOutBuf is reused for every frame.
                                    data.setAudioData(audioOutBuf.clone());
                                    data.setFrameNumber(frameNumber[0]);
                                    data.setSize(size);
                                    if (data.getAudioData() != null) {
                                        if (BaseApplicationLike.getInstance().getAudioDataList().size() < 10) {
                                            BaseApplicationLike.getInstance().getAudioDataList().add(data);
                                        } else {
                                            // At ten entries one oldest entry is removed, leaving
                                            // nine, before the new frame is added, so the queue
                                            // stays at ten and drops the oldest audio.
                                            do {
                                                BaseApplicationLike.getInstance().getAudioDataList().remove(0);
                                            } while (BaseApplicationLike.getInstance().getAudioDataList().size() >= 10);
                                            BaseApplicationLike.getInstance().getAudioDataList().add(data);
                                        }
                                    }
                                }

                            } else {
                                // The three session-ending codes report the disconnect to the
                                // video client and end the loop; other non-positive codes retry at
                                // once.
                                if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                    // session closed by remote
                                    Logger.i("CameraPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");
                                    mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                    break;
                                } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                                    // remote timeout disconnect
                                    Logger.i("CameraPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");
                                    mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                    break;
                                } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                                    // invalid session id
                                    Logger.i("CameraPlayAudioTuTkClient--startAudioThread Session cant be used anymore");
                                    mCameraPlayVideoTuTkClient.handleDisConnect(ret);
                                    break;
                                } else if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                                    // data not ready yet, wait briefly
                                    try {
                                        // Waits 1 ms before polling again; an interrupt ends the
                                        // loop.
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        Logger.e(e.getMessage());
                                        break;
                                    }
                                }
                            }
                        }
                        Logger.e("CameraPlayAudioTuTkClient--startAudioThread finish");
                        // Cleared here so isPlayAudio() reports false after any exit, including
                        // disconnects.
                        isPlayAudio = false;

                        byteBuffer.clear();
                        BaseApplicationLike.getInstance().getAudioDataList().clear();
                        AudioDecodeUtil.release();
                        AVAPIs.avClientCleanAudioBuf(mCameraPlayVideoTuTkClient.AV_CID);

                        return 1;

                    }
                });
    }

}
