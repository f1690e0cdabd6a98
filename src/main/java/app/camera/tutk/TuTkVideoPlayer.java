/*
 * Receives H.264 frames from the camera's AV channel in a loop. Each frame goes either to a
 * hardware decoder or to software decoding into Y, U and V planes, which are queued in
 * videoDataList for the listener. Most buffers and flags, such as frameData, frameInfo,
 * frameBuffer, playing and firstFrame, are inherited from CameraVideoPlayer, and this class fills
 * them per frame. playing2 governs both this loop and TuTkAudioPlayer's loop, so it must be true
 * before startPlayVideo for the loop thread to start. handleDisconnect stops the stream and
 * session and tells the listener.
 */
package app.camera.tutk;

import android.view.SurfaceView;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.FrameData;
import com.callatro.lib.common.bean.cam.VideoData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Packet;

import b.n.a.f_2;

import java.nio.Buffer;

/**
 * 视频播放
 * Connect By TuTk
 */
public class TuTkVideoPlayer extends CameraVideoPlayer {
    /**
     * Volatile so that the video and audio loops see setPlaying2's change when they next check it.
     */
    private volatile boolean playing2 = false;
    private VideoPlayListener videoListener;
    /**
     * Last timestamp second passed to onFrameTime. It starts at -1, so the first frame is reported
     * unless its own timestamp is -1.
     */
    private int lastTimestampSec = -1;

    @Override
    public void playVideoLoop() {
        f_2.f("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");
        while (BaseApplication.initialized && playing2) {
            // Once playing is true, the whole software-decoded list is handed to the listener at
            // the start of every pass.
            if (playing && !hardwareDecodeEnabled && videoListener != null) {
                videoListener.onVideoBuffered(videoDataList);
            }

            // The out holders are zeroed so that no value from the previous frame carries into
            // this receive.
            frameNumberBuf[0] = 0;
            lenBuf[0] = 0;
            timestampBuf[0] = 0;
            flagsBuf[0] = 0;
            // receive A/V data
            int ret = AVAPIs.avRecvFrameData2(avChannelId, frameData, 131072, lenBuf,
                    timestampBuf, frameInfo, 16, flagsBuf, frameNumberBuf);
            // ret is the received frame length, limited by the 131072-byte buffer size. The
            // software path renders under frameBuffer's lock and is skipped when frameBuffer is
            // null.
            if (ret >= 0) { // receive video frame data
                if (hardwareDecodeEnabled) {
                    renderFrame(ret);
                } else if (frameBuffer != null) {
                    synchronized (frameBuffer) {
                        renderFrame(ret);
                    }
                }
            } else { // failed to receive video frame data from the native layer
                // handleReceiveError decides whether the code ends the loop. destroyPlayVideo runs
                // after the loop on every exit.
                boolean finish = handleReceiveError(ret);
                if (finish)
                    break;
            }
        }
        destroyPlayVideo();
    }

    @Override
    public void destroyPlayVideo() {
        super.destroyPlayVideo();
    }

    @Override
    public boolean handleReceiveError(int err) {
        return super.handleReceiveError(err);
    }

    @Override
    public void renderFrame(int ret) {
        // if flags is IPCAM_FRAME_FLAG_IFRAME which equals '1',
        // it means the frameData has include I frame
        
        if (frameInfo[2]==1 && firstFrame) {
            if (hardwareDecoder != null) {
                SurfaceView view = surfaceView;
            }
            byte[] timeTmp = new byte[4];
            System.arraycopy(frameInfo, 8, timeTmp, 0, timeTmp.length);
            // The seconds value is the little-endian int at frameInfo bytes 8 to 11; bytes 10 00
            // 00 00 give 16. onFirstFrame fires once, because firstFrame is cleared straight
            // after.
            int timestamp_sec = Packet.byteArrayToInt_Little(timeTmp);

            if (videoListener != null) {
                videoListener.onFirstFrame(timestamp_sec);
            }
            firstFrame = false;
        }

        byte[] timeTmp = new byte[4];
        System.arraycopy(frameInfo, 8, timeTmp, 0, timeTmp.length);
        int timestamp_sec = Packet.byteArrayToInt_Little(timeTmp);

        // onFrameTime fires only when the second changes, so a 15 fps stream gives one call per
        // second rather than fifteen.
        if(videoListener!=null&&lastTimestampSec!=timestamp_sec) {
            f_2.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo  timestamp_sec = " + timestamp_sec);
            lastTimestampSec = timestamp_sec;
            videoListener.onFrameTime(timestamp_sec);
        }

        // The hardware path needs a decoder, a surface and the enable flag. If any is missing, the
        // frame is decoded in software instead.
        if (hardwareDecoder != null && surfaceView != null && hardwareDecodeEnabled) {
            f_2.f("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo isHardWareDecoder");
            hardwareDecoder.addFrame(new FrameData(frameData, ret));
            noDataCount = 0;
            if (showVideoOnly && videoListener != null) {
                videoListener.onFrameDecoded(ret);
            }
        } else {
            // decode writes the picture size into widthBuf and heightBuf and returns -1 on
            // failure. A failed frame leaves noDataCount unchanged.
            int result = H264DecodeUtil.decode(frameData, ret, widthBuf, heightBuf);
            if (result != -1) {
                noDataCount = 0;

                if (showVideoOnly && videoListener != null) {
                    videoListener.onFrameDecoded(ret);
                }

                if (frameBuffer == null) {
                    return;
                }
                ((Buffer) frameBuffer).clear(); // before reading buffer data, make the
                // position and limit do their jobs

                int Ysize = widthBuf[0] * heightBuf[0];
                //一些error video stream检查
                if (Ysize < 0 || Ysize > yBuf.length || Ysize/4>uBuf.length || Ysize/4>vBuf.length) {
                    // The frame is skipped when Ysize is negative, which covers a negative size or
                    // a product that overflowed int, or when a plane would not fit its destination
                    // array.
                    return;
                }

                // frameBuffer must hold w*h*3/2 bytes with the Y, U and V planes in that order. At
                // 640x360 that is 230400 + 57600 + 57600 = 345600 bytes.
                if (frameBuffer.remaining() < widthBuf[0] * heightBuf[0] * 3 / 2) {
                    return;
                }
                // copy (Y,U,V) data out of the frameBuffer
                frameBuffer.get(yBuf, 0, widthBuf[0] * heightBuf[0]);
                frameBuffer.get(uBuf, 0, (widthBuf[0] * heightBuf[0]) / 4);
                frameBuffer.get(vBuf, 0, (widthBuf[0] * heightBuf[0]) / 4);

                VideoData videoData = new VideoData();
                videoData.setYVideoData(yBuf);
                videoData.setUVideoData(uBuf);
                videoData.setVVideoData(vBuf);
                videoData.setFrameNumber(frameNumberBuf[0]);
                videoData.setWidth(widthBuf[0]);
                videoData.setHeight(heightBuf[0]);
                videoData.setSize(widthBuf[0] * heightBuf[0] * 3);

                if (videoData.getYVideoData() != null) {
                    videoDataList.add(videoData);
                    // playing turns true once two frames are queued, which starts the per-pass
                    // onVideoBuffered hand-off in playVideoLoop.
                    if (videoDataList.size() >= 2) {
                        playing = true;
                    }
                }

            }
        }
    }

    @Override
    public void handleDisconnect(int avErrorCode) {
        f_2.f("CameraRecordPlayVideoTuTkClient--handleDisConnect");
        // Playback, the camera stream and the session are stopped before the failure message is
        // stored on the current camera. videoListener is called without a null check, so it must
        // be set before any disconnect.
        playing = false;
        stopCameraStream();
        closeSession();

        //错误原因
        BaseApplication.getInstance().getCurrentCamera().setConnectFailMsg(getFailMessage(avErrorCode));
        videoListener.onDisconnect(avErrorCode);
    }

    @Override
    public void resetPlayStatus() {
        super.resetPlayStatus();
    }

    @Override
    public boolean initPlayVideo() {
        // Without a usable H264DecodeUtil, the listener gets onHardwareUnsupported and
        // CameraVideoPlayer's init never runs.
        if(!H264DecodeUtil.isAvailable()){
            if(videoListener!=null){
                videoListener.onHardwareUnsupported();
            }
            return false;
        }
        return super.initPlayVideo();
    }

    @Override
    public void startPlayVideo() {
        f_2.f("CameraRecordPlayVideoTuTkClient--startPlayVideoThread ");
        boolean initCameraTuTkPlayVideoResult = initPlayVideo();
        f_2.f("CameraRecordPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult="+initCameraTuTkPlayVideoResult);

        // The loop thread starts only when init succeeded and playing2 is already true. started
        // and IO control 255 are set and sent whatever playing2 is.
        if(initCameraTuTkPlayVideoResult){
            started = true;
            BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(255, Packet.intToByteArray_Little(0));
            if(playing2){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playVideoLoop();
                    }
                }).start();
            }
        }
    }

    public boolean isPlaying2() {
        return playing2;
    }

    public void setPlaying2(boolean playing2) {
        this.playing2 = playing2;
    }

    public void setVideoListener(VideoPlayListener videoListener) {
        this.videoListener = videoListener;
    }
}
