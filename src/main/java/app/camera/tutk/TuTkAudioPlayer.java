/*
 * Receives G711a audio from the camera's AV channel, decodes it to PCM and keeps the newest ten
 * decoded frames in the application's shared audio data list. It depends on a TuTkVideoPlayer. The
 * loop reads that player's avChannelId, runs only while its isPlaying2() is true, and hands any
 * error code that ends the session to its handleDisconnect. setVideoPlayer must therefore be
 * called before the work built by startAudioThread runs. The decoder is set up and released inside
 * that work, and the shared list is cleared both when setup fails and when the loop exits.
 */
package app.camera.tutk;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.AudioData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import b.n.a.f_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 音频播放
 */

public class TuTkAudioPlayer {
    TuTkVideoPlayer videoPlayer = null;
    AudioFrameListener frameListener;

    public void setFrameListener(AudioFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setVideoPlayer(TuTkVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setPlayEnabled(boolean enabled){

    }
    /**
     * 开始音频线程
     */
    public g.d_2<Integer> startAudioThread() {
        f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread ");

        // The work's result is -1 when decoder init or the G711a lookup fails, and 1 after the
        // receive loop ends for any reason; the String passed in is only the fixed label given to
        // x.
        return g.d_2.x("startAudioThread").G(g.r.a_2.c()).z(new g.n.d_2<String, Integer>() {
            @Override
            public Integer call(String s) {
                f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread curThreadName="+Thread.currentThread().getName());

                // A direct 4096-byte buffer handed to AudioDecodeUtil.init. After each decode the
                // loop copies its whole content out, so its capacity sets the array length of
                // every stored frame.
                ByteBuffer pbPCM = ByteBuffer.allocateDirect(1024*4);
                int PCMLen = pbPCM.capacity();
                byte[] pcm = new byte[PCMLen];

                //初始化G711解码
                int initRet = AudioDecodeUtil.init(pbPCM);   // init ret = 1 is success
                //查找G711a解码器
                int findRet = AudioDecodeUtil.findG711aDecoder();

                f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread  initRet="+initRet+",findRet="+findRet);

                // Both setup calls must return 1; otherwise the decoder is released and nothing is
                // received.
                if(initRet!=1||findRet!=1){
                    BaseApplication.getInstance().getAudioDataList().clear();
                    AudioDecodeUtil.release();
                    return -1;
                }


                int ret = 1;
                // Each receive takes at most 1024 encoded bytes. audioParam is the 16-byte frame
                // info area passed to every avRecvAudioData call.
                byte[] g711 = new byte[1024];
                byte[] audioParam = AVIOCTRLDEFs.parseDFrameInfoContent((short) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0);
                // Sends IO control 255 with a little-endian zero to the current camera before
                // receiving. TuTkVideoPlayer.startPlayVideo sends the same control.
                BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(255, Packet.intToByteArray_Little(0));
                // Both conditions are checked once per pass. frameListener is notified at the top
                // of every pass, including passes that receive nothing.
                while (BaseApplication.initialized && videoPlayer.isPlaying2()) {
                    if (frameListener != null) {
                        frameListener.onAudioFrameReady();
                    }

                    // A one-element out parameter that avRecvAudioData fills with the received
                    // frame's number.
                    int[] frameIndex = new int[1];
                    ret = AVAPIs.avRecvAudioData(videoPlayer.avChannelId, g711,  1024, audioParam,
                            16, frameIndex);


                    // ret is the count of encoded bytes received. Zero and negative codes go to
                    // the else branch.
                    if (ret > 0) {
                        //G711a解码
                        int len = AudioDecodeUtil.g711aDecode(g711, ret);

                        if (len != -1) {
                            //接收到的音频数据复制数据
                            ((Buffer) pbPCM).clear();
                            // Rewinds the buffer so that all 4096 bytes are copied into a new
                            // array for this frame. setSize records len, the decoded length,
                            // separately from the array length.
                            pcm = new byte[PCMLen];
                            pbPCM.get(pcm, 0, PCMLen);


                            AudioData audioData = new AudioData();
                            audioData.setAudioData(pcm);
                            audioData.setFrameNumber(frameIndex[0]);
                            audioData.setSize(len);

                            if (audioData.getAudioData() != null) {

                                // Keeps at most 10 frames by dropping the oldest. At size 10, one
                                // item is removed to reach 9, and then the new frame brings the
                                // list back to 10.
                                if (BaseApplication.getInstance().getAudioDataList().size() < 10) {
                                    BaseApplication.getInstance().getAudioDataList().add(audioData);
                                } else {

                                    do {
                                        BaseApplication.getInstance().getAudioDataList().remove(0);
                                    } while (BaseApplication.getInstance().getAudioDataList().size() >= 10);


                                    BaseApplication.getInstance().getAudioDataList().add(audioData);

                                }
                            }
                        }
                    } else {
                        // -20015, -20016 and -20010, which are logged as remote close, remote
                        // timeout and an unusable session, end the loop after being passed to the
                        // video player's handleDisconnect.
                        if (ret == -20015) {
                            f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");
                            videoPlayer.handleDisconnect(ret);
                            break;
                        } else if (ret == -20016) {
                            f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");

                            videoPlayer.handleDisconnect(ret);
                            break;
                        } else if (ret == -20010) {
                            f_2.f("CameraRecordPlayAudioTuTkClient--startAudioThread Session cant be used anymore");
                            videoPlayer.handleDisconnect(ret);
                            break;
                        } else if (ret == -20012) {
                            // -20012 waits 1 ms before the next receive. Zero and any other
                            // negative code retry at once. An interrupt during the wait ends the
                            // loop.
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                f_2.d(e.getMessage());
                                break;
                            }
                        }
                    }
                }

                f_2.d("CameraRecordPlayAudioTuTkClient--startAudioThread finish");

                // 停止解码器
                ((Buffer) pbPCM).clear();
                // Runs on every loop exit after setup succeeded. The buffer and shared list are
                // emptied and the decoder released, but the AV audio buffer is flushed only while
                // the application is still initialized.
                BaseApplication.getInstance().getAudioDataList().clear();
                AudioDecodeUtil.release();
                // 清空音频缓冲
                if(BaseApplication.initialized) {
                    ret = AVAPIs.avClientCleanAudioBuf(videoPlayer.avChannelId);
                    if (ret < 0) {
                        f_2.d("CameraRecordPlayAudioTuTkClient--startAudioThread avClientCleanAudioBuf Error !!!!!!!  " + ret);
                    }
                }

                return 1;
            }
        });
    }
}
