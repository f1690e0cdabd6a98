/*
 * Runs a receive-and-decode loop for camera audio: startAudio returns a g.d_2 whose call body sets
 * up the G711a decoder around a direct buffer, then repeatedly pulls audio packets from the
 * CameraVideoPlayer's AV channel, decodes them and queues copies in the application-wide audio
 * data list. The static running flag is shared by every instance, so setRunning(false) from any
 * thread ends the loop at its next check. setPlayer must be called before the loop runs, because
 * each iteration reads the player's channel id and recording state. When the loop ends, the
 * decoder is released, the list emptied and the channel's audio buffer cleaned.
 */
package app.camera.tutk;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.AudioData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

import b.n.a.f_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraAudioPlayer
{
    /**
     * Notified at the start of every loop iteration, before the receive call; may be null.
     */
    AudioFrameListener listener;
    CameraVideoPlayer player;
    /**
     * Static, so one flag serves all instances; volatile so a change made on another thread is
     * seen by the loop condition.
     */
    protected static volatile boolean running;
    
    static {
        CameraAudioPlayer.running = true;
    }
    
    public CameraAudioPlayer() {
        this.player = null;
    }
    
    public boolean isRunning() {
        return CameraAudioPlayer.running;
    }
    
    public void setListener(final AudioFrameListener listener) {
        this.listener = listener;
    }
    
    public void setPlayer(final CameraVideoPlayer player) {
        this.player = player;
    }
    
    public void setRunning(final boolean running) {
        CameraAudioPlayer.running = running;
    }
    
    public g.d_2<Integer> startAudio() {
        // Set again here because the previous loop left it false on exit, which would
        // otherwise end the next loop at once.
        CameraAudioPlayer.running = true;
        return g.d_2.x("startAudioThread").G(g.r.a_2.c()).z(new g.n.d_2<String, Integer>() {
            @Override
            public Integer call(final String s) {
                // Loop body; returns -1 when decoder setup fails and 1 after the loop ends.
                f_2.f("CameraPlayAudioTuTkClient--startAudioThread curThreadName=" + Thread.currentThread().getName());
                // 4096-byte direct buffer handed to AudioDecodeUtil.init; after each successful
                // decode its whole capacity is copied out.
                final ByteBuffer decodeBuffer = ByteBuffer.allocateDirect(4096);
                decodeBuffer.order(ByteOrder.LITTLE_ENDIAN);
                final int capacity = decodeBuffer.capacity();
                final byte[] audioBytes = new byte[capacity];
                final int init = AudioDecodeUtil.init(decodeBuffer);
                final int g711aDecoder = AudioDecodeUtil.findG711aDecoder();
                final int speexInit = AudioDecodeUtil.speexInit();
                f_2.f("CameraPlayAudioTuTkClient--startAudioThread  initRet=" + init + ",findRet=" + g711aDecoder + ", initSpeex=" + speexInit);
                // Only the init and findG711aDecoder results are checked; the speex result is just
                // reported. On failure the same cleanup as at loop end runs, except the channel
                // buffer clean.
                if (init != 1 || g711aDecoder != 1) {
                    ((Buffer) decodeBuffer).clear();
                    BaseApplication.getInstance().getAudioDataList().clear();
                    AudioDecodeUtil.release();
                    return -1;
                }
                final byte[] receiveBuffer = new byte[1024];
                final byte[] frameInfo = AVIOCTRLDEFs.parseDFrameInfoContent((short)0, (byte)0, (byte)0, (byte)0, 0, 0);
                // Besides this condition, the loop also ends on the three disconnect codes below
                // and on an interrupted sleep.
                while (BaseApplication.initialized && CameraAudioPlayer.running) {
                    if (CameraAudioPlayer.this.listener != null) {
                        CameraAudioPlayer.this.listener.onAudioFrameReady();
                    }
                    final int[] frameNumber = { 0 };
                    // frameNumber is a fresh one-element out array; up to 1024 bytes land in
                    // receiveBuffer, and a positive result is the byte count.
                    final int avRecvAudioData = AVAPIs.avRecvAudioData(CameraAudioPlayer.this.player.avChannelId, receiveBuffer, 1024, frameInfo, 16, frameNumber);
                    if (avRecvAudioData > 0) {
                        if (CameraAudioPlayer.this.player.isRecording()) {
                            // PCM array sized at twice the encoded length plus one, e.g. 160
                            // received bytes give 321; G711a2PCM's return value is passed to the
                            // recorder with it.
                            final byte[] pcmData = new byte[avRecvAudioData * 2 + 1];
                            Mp4VideoRecorder.getInstance().writeListenData(pcmData, AudioDecodeUtil.G711a2PCM(receiveBuffer, pcmData, avRecvAudioData));
                        }
                        // A result of -1 drops the frame; any other value becomes the AudioData
                        // size.
                        final int g711aDecode = AudioDecodeUtil.g711aDecode(receiveBuffer, avRecvAudioData);
                        if (g711aDecode != -1) {
                            ((Buffer) decodeBuffer).clear();
                            // clear() rewinds the position to 0 so all 4096 bytes are copied
                            // whatever the decode produced; clone gives each AudioData its own
                            // array because audioBytes is reused every frame.
                            decodeBuffer.get(audioBytes, 0, capacity);
                            final AudioData audioData = new AudioData();
                            audioData.setAudioData(audioBytes.clone());
                            audioData.setFrameNumber(frameNumber[0]);
                            audioData.setSize(g711aDecode);
                            if (audioData.getAudioData() != null) {
                                // Keep fewer than 10 decoded frames queued, dropping the oldest
                                if (BaseApplication.getInstance().getAudioDataList().size() < 10) {
                                    BaseApplication.getInstance().getAudioDataList().add(audioData);
                                }
                                else {
                                    do {
                                        BaseApplication.getInstance().getAudioDataList().remove(0);
                                    } while (BaseApplication.getInstance().getAudioDataList().size() >= 10);
                                    BaseApplication.getInstance().getAudioDataList().add(audioData);
                                }
                            }
                        }
                    }
                    else if (avRecvAudioData == -20015) {
                        // Each of these three codes goes to the player's handleDisconnect, which
                        // stops the video stream, and then leaves the loop; the strings passed
                        // beside them describe each code.
                        f_2.f("CameraPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");
                        CameraAudioPlayer.this.player.handleDisconnect(avRecvAudioData);
                        break;
                    }
                    else if (avRecvAudioData == -20016) {
                        f_2.f("CameraPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");
                        CameraAudioPlayer.this.player.handleDisconnect(avRecvAudioData);
                        break;
                    }
                    else if (avRecvAudioData == -20010) {
                        f_2.f("CameraPlayAudioTuTkClient--startAudioThread Session cant be used anymore");
                        CameraAudioPlayer.this.player.handleDisconnect(avRecvAudioData);
                        break;
                    }
                    // -20012 is retried after a 1 ms sleep; other negative codes not handled above
                    // fall through and the receive call is simply repeated without pausing.
                    if (avRecvAudioData == -20012) {
                        try {
                            Thread.sleep(1L);
                            continue;
                        }
                        catch (InterruptedException ex) {
                            f_2.d(ex.getMessage());
                            break;
                        }
                    }
                }
                f_2.f("CameraPlayAudioTuTkClient--startAudioThread finish");
                // Reached on every exit from the loop, whether by its condition or a break, so
                // release and queue clearing happen once per run.
                CameraAudioPlayer.running = false;
                ((Buffer) decodeBuffer).clear();
                BaseApplication.getInstance().getAudioDataList().clear();
                AudioDecodeUtil.release();
                // The channel's audio buffer is only cleaned while the application is initialized;
                // a negative result is reported and otherwise ignored.
                if (BaseApplication.initialized) {
                    final int avClientCleanAudioBuf = AVAPIs.avClientCleanAudioBuf(CameraAudioPlayer.this.player.avChannelId);
                    if (avClientCleanAudioBuf < 0) {
                        f_2.d("CameraPlayAudioTuTkClient--startAudioThread avClientCleanAudioBuf Error !!!!!!!  " + avClientCleanAudioBuf);
                    }
                }
                return 1;
            }
        });
    }
}
