/*
 * Plays back recorded video by extending the live-play client. Initialization requires the H264
 * decoder to be ready, then IO control 255 is sent, and a receive thread starts only if
 * isPlayRecordVideo is already true. That thread loops on avRecvFrameData2 until the flag clears,
 * IOTC init is lost, or the base failure handler asks it to stop. Each frame's little-endian
 * timestamp is reported as progress. The frame then goes either to the hardware decoder or to
 * H264DecodeUtil, whose output is split into Y/U/V planes and appended to videoDatas for
 * rendering. The audio client reads this class's flag and AV_CID, so the flag governs both loops.
 */
package com.cn.dq.ipc.api.ipc;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.FrameData;
import com.cn.dq.ipc.bean.VideoData;
import com.cn.dq.ipc.interf.IRecodeVideoPlayTuTkClientCallback;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Packet;

import java.nio.Buffer;

public class CameraRecordPlayVideoTuTkClient extends CameraPlayVideoTuTkClient {
    /**
     * Volatile because it is written by the caller and read by the playback thread and the audio
     * loop, so a stop becomes visible to both.
     */
    private volatile boolean isPlayRecordVideo = false;
    private IRecodeVideoPlayTuTkClientCallback mIRecodeVideoPlayTuTkClientCallback;

    public void setRecordVideoPlayTuTkClientCallback(IRecodeVideoPlayTuTkClientCallback IRecodeVideoPlayTuTkClientCallback) {
        this.mIRecodeVideoPlayTuTkClientCallback = IRecodeVideoPlayTuTkClientCallback;
    }

    public boolean isPlayRecordVideo() {
        return isPlayRecordVideo;
    }

    public void setPlayRecordVideo(boolean playRecordVideo) {
        isPlayRecordVideo = playRecordVideo;
    }

    @Override
    public boolean initCameraTuTkPlayVideo() {
        // If the H264 decoder is not ready, the callback is told and base initialization is
        // skipped.
        if (!H264DecodeUtil.bInitSuccess()) {
            if (mIRecodeVideoPlayTuTkClientCallback != null) {
                mIRecodeVideoPlayTuTkClientCallback.initVideoPlayLibFail();
            }
            return false;
        } else {
            return super.initCameraTuTkPlayVideo();
        }
    }

    @Override
    public void startPlayVideoThread() {
        Logger.i("CameraRecordPlayVideoTuTkClient--startPlayVideoThread ");

        boolean initCameraTuTkPlayVideoResult = initCameraTuTkPlayVideo();
        Logger.i("CameraRecordPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult=" + initCameraTuTkPlayVideoResult);

        if (initCameraTuTkPlayVideoResult) {
            isInitCameraTuTkPlayVideo = true;

            BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(255, Packet.intToByteArray_Little(0));

            // setPlayRecordVideo(true) must come before this call, or no thread starts even though
            // init and the IO control already ran.
            if (isPlayRecordVideo) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cameraTuTkPlayVideo();
                    }
                }).start();
            }
        }
    }

    @Override
    public void cameraTuTkPlayVideo() {
        Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");

        while (BaseApplicationLike.IOTCInitSuccess && isPlayRecordVideo) {
            // Software rendering only starts once isPlayVideo is set after two frames are
            // buffered. It renders before each receive.
            if (isPlayVideo && !isHardWareDecoder && mIRecodeVideoPlayTuTkClientCallback != null) {
                mIRecodeVideoPlayTuTkClientCallback.renderVideo(videoDatas);
            }

            // Out-parameters are reset so a failed receive cannot leave the previous frame's sizes
            // visible.
            mFrameNumber[0] = 0;
            mActualFrameSize[0] = 0;
            mExpectedFrameSiz[0] = 0;
            mActualFrameInfoSize[0] = 0;
            // Receives one frame of up to 131072 bytes. ret is its size, or a negative error code.
            int ret = AVAPIs.avRecvFrameData2(AV_CID, mAbFrameData, 131072, mActualFrameSize, mExpectedFrameSiz, mFrameinfo, 16, mActualFrameInfoSize, mFrameNumber);
            boolean isBreak = false;

            if (ret >= 0) {
                if (isHardWareDecoder) {
                    getVideoDataSuccess(ret);
                } else {
                    if (byteBuffer != null) {
                        // Decoding and plane copying hold byteBuffer's monitor so other code
                        // synchronizing on it does not see a half-written frame. If byteBuffer is
                        // null, the frame is dropped.
                        synchronized (byteBuffer) {
                            getVideoDataSuccess(ret);
                        }
                    }
                }
            } else {
                // The base handler decides which error codes end the loop.
                isBreak = getVideoDataFail(ret);
                if (isBreak) {
                    break;
                }
            }
        }

        // Runs however the loop ended: flag cleared, IOTC lost, or a fatal error.
        destoryCameraTuTkPlayVideo();
    }

    @Override
    public void getVideoDataSuccess(int ret) {
        // firstIframeCallback fires once, on the first frame whose frame-info byte 2 is 1.
        if (mFrameinfo[2] == 1 && isFirstIFrame) {
            if (iHardWareDecoder != null && mTextureView != null && isHardWareDecoder) {
            }
            if (mIRecodeVideoPlayTuTkClientCallback != null) {
                mIRecodeVideoPlayTuTkClientCallback.firstIframeCallback(1);
            }
            isFirstIFrame = false;
        }

        // Bytes 8–11 of frame info hold the timestamp in little-endian order. For example, bytes
        // 10 00 00 00 give 16.
        byte[] timestamp_sec = new byte[4];
        System.arraycopy(mFrameinfo, 8, timestamp_sec, 0, 4);
        int timestamp = Packet.byteArrayToInt_Little(timestamp_sec);
        Logger.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo  timestamp_sec = " + timestamp);
        if (mIRecodeVideoPlayTuTkClientCallback != null) {
            mIRecodeVideoPlayTuTkClientCallback.playRecordVideoProgress(timestamp);
        }

        // The hardware path needs a decoder, a TextureView and the hardware flag. Otherwise the
        // frame is decoded in software.
        if (iHardWareDecoder != null && mTextureView != null && isHardWareDecoder) {
            Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo isHardWareDecoder");
            iHardWareDecoder.sendData(new FrameData(mAbFrameData, ret));

            // A good frame resets the not-ready counter. avDataReady is only sent while the
            // not-ready UI is showing.
            notRedayDataCount = 0;
            if (isShowDataNotReadyUI) {
                if (mIRecodeVideoPlayTuTkClientCallback != null) {
                    mIRecodeVideoPlayTuTkClientCallback.avDataReady(ret);
                }
            }
        } else {
            // Decodes into byteBuffer and writes the frame size into mVideoWidth[0] and
            // mVideoHeight[0]. -1 means failure, and the frame is dropped.
            if (H264DecodeUtil.decode(mAbFrameData, ret, mVideoWidth, mVideoHeight) != -1) {
                notRedayDataCount = 0;
                if (isShowDataNotReadyUI) {
                    if (mIRecodeVideoPlayTuTkClientCallback != null) {
                        mIRecodeVideoPlayTuTkClientCallback.avDataReady(ret);
                    }
                }

                if (byteBuffer != null) {
                    ((Buffer) byteBuffer).clear();
                    // Planar 4:2:0 layout: Y is w*h bytes and U and V are w*h/4 each. For 640x480
                    // that is 307200 + 76800 + 76800 = 460800 bytes. Every check must pass or the
                    // frame is dropped, and an overflowed negative product fails the first check.
                    int WHSize = mVideoWidth[0] * mVideoHeight[0];
                    if (WHSize >= 0 && WHSize <= mYOutbuf.length) {
                        if (WHSize / 4 <= mUOutbuf.length) {
                            if (WHSize / 4 <= mVOutbuf.length) {
                                if (byteBuffer.remaining() >= WHSize * 3 / 2) {
                                    byteBuffer.get(mYOutbuf, 0, WHSize);
                                    byteBuffer.get(mUOutbuf, 0, WHSize / 4);
                                    byteBuffer.get(mVOutbuf, 0, WHSize / 4);

                                    VideoData mVideoData = new VideoData();
                                    mVideoData.setYVideoData(mYOutbuf);
                                    mVideoData.setUVideoData(mUOutbuf);
                                    mVideoData.setVVideoData(mVOutbuf);
                                    mVideoData.setFrameNumber(mFrameNumber[0]);
                                    mVideoData.setWidth(mVideoWidth[0]);
                                    mVideoData.setHeight(mVideoHeight[0]);
                                    mVideoData.setSize(mVideoWidth[0] * mVideoHeight[0] * 3);

                                    if (mVideoData.getYVideoData() != null) {
                                        videoDatas.add(mVideoData);

                                        // Two buffered frames switch on rendering in the receive
                                        // loop.
                                        if (videoDatas.size() >= 2) {
                                            isPlayVideo = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean getVideoDataFail(int ret) {
        return super.getVideoDataFail(ret);
    }

    @Override
    public void destoryCameraTuTkPlayVideo() {
        super.destoryCameraTuTkPlayVideo();
    }

    @Override
    public void initCameraPlayTuTkStatus() {
        super.initCameraPlayTuTkStatus();
    }

    @Override
    public void handleDisConnect(int ret) {
        Logger.i("CameraRecordPlayVideoTuTkClient--handleDisConnect");

        // Cleared first so the loop stops rendering before the stream and connection are torn
        // down.
        isPlayVideo = false;

        stopReceiveAVStream();
        stopConnectCamera();

        // The failure type derived from ret is stored on the current camera before the callback is
        // notified.
        BaseApplicationLike.getInstance().getCurCamera().setConnectFailMsg(getFailType(ret));

        mIRecodeVideoPlayTuTkClientCallback.handleDisConnect(ret);
    }
}
