/*
 * Runs a loop on an RxJava io-scheduler thread that receives audio frames over the AV channel of
 * the linked record-video client and decodes each one into a 4096-byte direct buffer. Each decoded
 * frame is copied out and queued in the application-wide audio list, which is kept to at most 10
 * entries. setCameraRecodePlayVideoTuTkClient must be called before subscribing, because the loop
 * reads that client's AV_CID and isPlayRecordVideo flag. Clearing that flag or losing IOTC init
 * stops audio and video together. Disconnect errors are handed to the video client, and the
 * decoder, list and channel audio buffer are cleaned up on exit.
 */
package com.cn.dq.ipc.api.ipc;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.AudioData;
import com.cn.dq.ipc.interf.IAudioPlayTuTkClientCallback;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraRecordPlayAudioTuTkClient {

    CameraRecordPlayVideoTuTkClient mCameraRecordPlayVideoTuTkClient = null;

    /**
     * Static, so setting it through any instance changes the value every instance reports.
     */
    protected static boolean isPlayAudio = true;

    IAudioPlayTuTkClientCallback mAudioPlayTuTkClientCallback;

    public void setCameraRecodePlayVideoTuTkClient(CameraRecordPlayVideoTuTkClient cameraRecordPlayVideoTuTkClient) {
        this.mCameraRecordPlayVideoTuTkClient = cameraRecordPlayVideoTuTkClient;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public void setAudioPlayTuTkClientCallback(IAudioPlayTuTkClientCallback audioPlayTuTkClientCallback) {
        this.mAudioPlayTuTkClientCallback = audioPlayTuTkClientCallback;
    }

    /**
     * Nothing runs until subscription. The stream emits 1 after the receive loop ends, or -1 if
     * decoder init or decoder lookup did not return 1.
     */
    public Observable<Integer> startAudioThread() {
        Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread ");
        return Observable.just("startAudioThread").observeOn(Schedulers.io()).map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread curThreadName=" + Thread.currentThread().getName());
                int ret = -1;

                // The decoder is given this buffer by init and writes its output there, so
                // audioOutBuf is sized to read back the whole capacity.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4096);
                byte[] audioOutBuf = new byte[byteBuffer.capacity()];

                int initRet = AudioDecodeUtil.init(byteBuffer);
                int findRet = AudioDecodeUtil.findG711aDecoder();
                Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread  initRet=" + initRet + ",findRet=" + findRet);
                if (initRet == 1 && findRet == 1) {
                    byte[] audioBuffer = new byte[1024];
                    // Zero-filled frame-info block, passed below with length 16 to receive each
                    // frame's info.
                    byte[] frameinfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0);

                    // Sends IO control 255 with a little-endian 0 before polling, the same call
                    // the video client makes when it starts.
                    BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(255, Packet.intToByteArray_Little(0));
                    // Re-checked on every pass, so setPlayRecordVideo(false) on the video client
                    // ends this loop on its next iteration.
                    while (BaseApplicationLike.IOTCInitSuccess && mCameraRecordPlayVideoTuTkClient.isPlayRecordVideo()) {

                        // Called on every pass before receiving, even when no data arrives.
                        if (mAudioPlayTuTkClientCallback != null) {
                            mAudioPlayTuTkClientCallback.writeAudioTrack();
                        }

                        int[] frameNumber = new int[1];

                        ret = AVAPIs.avRecvAudioData(mCameraRecordPlayVideoTuTkClient.AV_CID, audioBuffer, audioBuffer.length, frameinfo, 16, frameNumber);

                        if (ret > 0) {
                            // Returns the decoded byte count, or -1 on failure, in which case the
                            // frame is dropped.
                            int size = AudioDecodeUtil.g711aDecode(audioBuffer, ret);
                            if (size != -1) {
                                ((Buffer) byteBuffer).clear();
                                byteBuffer.get(audioOutBuf, 0, audioOutBuf.length);

                                AudioData data = new AudioData();
                                // Cloned because audioOutBuf is overwritten on the next iteration.
                                data.setAudioData(audioOutBuf.clone());
                                data.setFrameNumber(frameNumber[0]);
                                data.setSize(size);

                                if (data.getAudioData() != null) {
                                    // Bounded queue: when the list holds 10, head entries are
                                    // removed until fewer than 10 remain, so 10 becomes 9 and
                                    // adding makes 10 again, dropping the oldest frame.
                                    if (BaseApplicationLike.getInstance().getAudioDataList().size() < 10) {
                                        BaseApplicationLike.getInstance().getAudioDataList().add(data);
                                    } else {
                                        do {
                                            BaseApplicationLike.getInstance().getAudioDataList().remove(0);
                                        } while (BaseApplicationLike.getInstance().getAudioDataList().size() >= 10);
                                        BaseApplicationLike.getInstance().getAudioDataList().add(data);
                                    }
                                }
                            }

                        } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                            // Remote close, remote timeout and invalid session end the loop and
                            // trigger the video client's disconnect handling. Other negative
                            // codes, including -20014, just loop again.
                            Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");

                            mCameraRecordPlayVideoTuTkClient.handleDisConnect(ret);
                            break;
                        } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                            Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");

                            mCameraRecordPlayVideoTuTkClient.handleDisConnect(ret);
                            break;
                        } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                            Logger.i("CameraRecordPlayAudioTuTkClient--startAudioThread Session cant be used anymore");

                            mCameraRecordPlayVideoTuTkClient.handleDisConnect(ret);
                            break;
                        } else if (ret == -20014) {

                        } else if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                            try {
                                // A 1 ms sleep avoids spinning while no data is ready. An
                                // interrupt ends the loop.
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                Logger.e(e.getMessage());
                                break;
                            }
                        }
                    }

                    Logger.e("CameraRecordPlayAudioTuTkClient--startAudioThread finish");
                    ((Buffer) byteBuffer).clear();
                    // Cleared so stale frames are not played after the loop ends.
                    BaseApplicationLike.getInstance().getAudioDataList().clear();
                    AudioDecodeUtil.release();

                    // Discards any audio still buffered on this AV channel.
                    AVAPIs.avClientCleanAudioBuf(mCameraRecordPlayVideoTuTkClient.AV_CID);
                    return 1;
                } else {
                    // The failure path also clears the list and releases the decoder, even if only
                    // one of the two init steps failed.
                    BaseApplicationLike.getInstance().getAudioDataList().clear();
                    AudioDecodeUtil.release();
                    return -1;
                }
            }
        });
    }
}
