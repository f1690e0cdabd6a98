/*
 * Receives video frames from an AV channel on a background thread and shows them through one of
 * two paths: a hardware decoder drawing onto a SurfaceView, or a software H.264 decoder whose YUV
 * planes are queued in a shared list for the callback to render. startPlayVideoThread runs
 * initCameraTuTkPlayVideo, then starts a thread in cameraTuTkPlayVideo, which loops on
 * avRecvFrameData2 and sends each result to getVideoDataSuccess or getVideoDataFail. A reference
 * count makes nested init calls share one set of buffers, and destoryCameraTuTkPlayVideo releases
 * them when the count reaches zero. Counters of data-not-ready results drive the stall, quality
 * and disconnect callbacks.
 */
package com.cn.dq.ipc.api.ipc;

import android.content.Context;
import android.view.SurfaceView;

import com.cn.dq.ipc.api.ipc.hardwaredecode.HardWareVideoDecoder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.FrameData;
import com.cn.dq.ipc.bean.VideoData;
import com.cn.dq.ipc.interf.IVideoPlayTuTkClientCallback;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description:CameraConnectTuTkClient 的子类
 */
public class CameraPlayVideoTuTkClient extends CameraConnectTuTkClient implements
        ICameraTuTkPlayVideo {

    /**
     * Used only as the Logger tag in startPlayVideoThread.
     */
    private static final String TAG = "Liteos";

    /**
     * Number of consecutive not-ready results that triggers avDataNoReady. Each miss sleeps at
     * least 1 ms, so this is at least about 20 seconds.
     */
    protected static final int VIDEO_DATA_LOSS_SERIOUS = 1000 * 20;
    /**
     * At 32000 consecutive not-ready results the receive loop stops. For non-LiteOS models the
     * client also disconnects.
     */
    protected static final int VIDEO_DATA_TIME_OUT = 1000 * 16 * 2;
    /**
     * Capacity of mFrameinfo, passed to avRecvFrameData2 as the frame-info buffer size.
     */
    protected static final int FRAME_INFO_MAX_SIZE = 16;
    /**
     * Size of the receive buffer mAbFrameData: 131072 bytes, which caps the largest frame that can
     * be received.
     */
    protected static final int FrameDataMaxSize = 131072;
    private IVideoPlayTuTkClientCallback mIAVPlayTutkClientCallback;
    /**
     * Direct output buffer of the software decoder, in little-endian order. Its monitor also keeps
     * decoding from running while another thread holds the buffer.
     */
    ByteBuffer byteBuffer;
    protected byte[] mUOutbuf;
    protected byte[] mVOutbuf;
    /**
     * The Y plane holds DECODE_BUF_WIDTH_HEIGHT bytes and the U and V planes a quarter of that
     * each, the 4:2:0 layout read back after decoding.
     */
    protected byte[] mYOutbuf;
    protected byte[] mAbFrameData;
    protected byte[] mFrameinfo;
    /**
     * These one-element arrays are out parameters filled by avRecvFrameData2 and the decoder.
     */
    protected int[] mFrameNumber;
    protected int[] mActualFrameSize;
    protected int[] mExpectedFrameSiz;
    protected int[] mActualFrameInfoSize;
    protected int[] mVideoWidth;
    protected int[] mVideoHeight;
    /**
     * Frames decoded by the software path, handed as a whole to renderVideo. Rendering and
     * clearing also take renderDataLock.
     */
    protected List<VideoData> videoDatas = Collections
            .synchronizedList(new LinkedList<VideoData>());
    /**
     * Set true once two decoded frames are queued. Reset by initCameraPlayTuTkStatus and
     * handleDisConnect.
     */
    protected boolean isPlayVideo = false;
    private Camera mCamera = null;
    public boolean isPause = false;
    /**
     * Stays true until a frame whose frame-info byte 2 equals 1 arrives. Until then the hardware
     * path drops frames.
     */
    protected boolean isFirstIFrame = true;
    protected boolean isShowDataNotReadyUI = false;
    /**
     * Consecutive not-ready results. Reset on every frame that is handled successfully.
     */
    protected int notRedayDataCount = 0;
    /**
     * Not-ready results seen while frame-info byte 2 equals 1. Added into iFrameLostTotalCount on
     * each received frame.
     */
    private int iFrameLostCount = 0;
    private int iFrameLostTotalCount = 0;
    private long lastTimeStamp = 0l;
    protected boolean isRecordVideo = false;

    public void setIAVPlayTutkClientCallback(
            IVideoPlayTuTkClientCallback iAVPlayTutkClientCallback) {
        mIAVPlayTutkClientCallback = iAVPlayTutkClientCallback;
    }

    public boolean isPlayVideo() {
        return isPlayVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        isPlayVideo = playVideo;
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    /**
     * Resets the stall counters so the thresholds in getVideoDataFail count again from zero.
     */
    public void clearNotReadyDataCount() {
        this.notRedayDataCount = 0;
        this.iFrameLostCount = 0;
        this.iFrameLostTotalCount = 0;
    }

    public boolean isRecordVideo() {
        return isRecordVideo;
    }

    public void setRecordVideo(boolean recordVideo) {
        this.isRecordVideo = recordVideo;
    }


    public boolean isShowDataNotReadyUI() {
        return isShowDataNotReadyUI;
    }

    public void setShowDataNotReadyUI(boolean showDataNotReadyUI) {
        this.isShowDataNotReadyUI = showDataNotReadyUI;
    }

    /**
     * 硬件解码器
     */
    protected HardWareVideoDecoder iHardWareDecoder;
    protected SurfaceView mTextureView;
    boolean isHardWareDecoder = false;
    public boolean isInitCameraTuTkPlayVideo = false;

    /**
     * Must run before initCameraTuTkPlayVideo for the hardware path to be chosen. Otherwise the
     * software buffers are allocated.
     */
    public void setHardWareDecoder(SurfaceView textureView, Context context) {
        Logger.i("CameraPlayVideoTuTkClient--setHardWareDecoder");
        isHardWareDecoder = true;
        this.mTextureView = textureView;
        iHardWareDecoder = new HardWareVideoDecoder(context);
        iHardWareDecoder.setSurfaceView(textureView);
    }
    public File logFile;
    /**
     * Creates the log file on first call only; later calls keep the existing file.
     */
    public void createTxtFile() {
        if (logFile == null) {
            logFile = FileUtils.createTxtFile("eSmartCam_log", BaseApplicationLike.context());
        }
    }
    /**
     * Returns true and raises the reference count. If already initialized, only the count is
     * raised. A software-decoder failure returns false and leaves the count unchanged.
     */
    @Override
    public boolean initCameraTuTkPlayVideo() {
        boolean result = false;
        if (isInitCameraTuTkPlayVideo) {
            initCameraTuTkPlayVideoCount++;
            result = true;
        } else {
            Logger.i("CameraPlayVideoTuTkClient--startPlayVideoThread");
            // Any missing piece of the hardware setup (decoder, view or flag) falls back to
            // software decoding.
            if (iHardWareDecoder == null || mTextureView == null || !isHardWareDecoder) {
                byteBuffer = ByteBuffer.allocateDirect(Config.DECODE_BUF_SIZE);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                mYOutbuf = new byte[Config.DECODE_BUF_WIDTH_HEIGHT];
                mUOutbuf = new byte[Config.DECODE_BUF_WIDTH_HEIGHT / 4];
                mVOutbuf = new byte[Config.DECODE_BUF_WIDTH_HEIGHT / 4];

                // If the native decode library did not load, the callback is told and init fails.
                // The buffers just allocated stay assigned.
                if (!H264DecodeUtil.bInitSuccess()) {
                    if (mIAVPlayTutkClientCallback != null) {
                        mIAVPlayTutkClientCallback.initVideoPlayLibFail();
                    }
                    return result;
                }
                int initRet = H264DecodeUtil.decodeInit(byteBuffer);
                Logger.i("CameraPlayVideoTuTkClient--initCameraTuTkPlayVideo initRet=" + initRet + ",cameraIsOpenAVStream=" + cameraIsOpenAVStream);
                // Frames queued by an earlier session are dropped under the render lock, so
                // renderVideo cannot be iterating the list while it is cleared.
                try {
                    renderDataLock.lock();
                    videoDatas.clear();
                } finally {
                    renderDataLock.unlock();
                }

                // A non-zero init result closes the decoder and fails init without counting it.
                if (initRet != 0) {
                    H264DecodeUtil.decodeClose();
                    ((Buffer) byteBuffer).clear();
                    return result;
                }
                initCameraTuTkPlayVideoCount++;
            } else {
                initCameraTuTkPlayVideoCount++;
            }
            Logger.i("CameraPlayVideoTuTkClient--startPlayVideoThread videoDataSize=" + videoDatas.size());
            mVideoWidth = new int[1];
            mVideoHeight = new int[1];

            mAbFrameData = new byte[FrameDataMaxSize];
            // Initial frame-info block with all fields zero, so byte 2 is 0 until the first frame
            // arrives.
            mFrameinfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 0,
                    (byte) 0, (byte) 0, (byte) 0, 0, 0);
            mFrameNumber = new int[1];
            mActualFrameSize = new int[1];
            mExpectedFrameSiz = new int[1];
            mActualFrameInfoSize = new int[1];
            result = true;
        }
        return result;
    }

    /**
     * Runs on the play thread until the AV stream is closed or getVideoDataFail asks to stop, then
     * drops one init reference.
     */
    @Override
    public void cameraTuTkPlayVideo() {
        Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");
        while (BaseApplicationLike.IOTCInitSuccess && cameraIsOpenAVStream) {
            if (isPlayVideo) {
                if (!isHardWareDecoder) {
                    if (mIAVPlayTutkClientCallback != null) {
                        try {
                            renderDataLock.lock();
                            // The software path renders every iteration once playing; the hardware
                            // decoder draws by itself.
                            mIAVPlayTutkClientCallback.renderVideo(videoDatas);
                        }catch (NullPointerException e){
                            e.printStackTrace();
                            Logger.e(e,"CameraPlayVideoTuTkClient--cameraTuTkPlayVideo.renderVideo");

                        }finally {
                            renderDataLock.unlock();
                        }

                    }
                }
            }
            // The out parameters are zeroed so a failed receive cannot leave values from the
            // previous frame.
            mFrameNumber[0] = 0;
            mActualFrameSize[0] = 0;
            mExpectedFrameSiz[0] = 0;
            mActualFrameInfoSize[0] = 0;
            // Returns the frame byte count (0 or more) or a negative error code.
            int ret = AVAPIs
                    .avRecvFrameData2(AV_CID, mAbFrameData, FrameDataMaxSize,
                            mActualFrameSize, mExpectedFrameSiz, mFrameinfo,
                            FRAME_INFO_MAX_SIZE, mActualFrameInfoSize,
                            mFrameNumber);
            if (ret >= 0) {
                if (isHardWareDecoder) {
                    getVideoDataSuccess(ret);
                } else {
                    if (byteBuffer != null) {
                        // Holding the buffer's monitor keeps decoding from running while another
                        // holder of the same monitor is active.
                        synchronized (byteBuffer) {
                            getVideoDataSuccess(ret);
                        }
                    }
                }
            } else {
                // True means a fatal or timeout condition, which ends the loop.
                boolean isBreak = getVideoDataFail(ret);
                if (isBreak) {
                    break;
                }
            }
        }
        // Runs on every loop exit, so each play thread releases the reference taken by its init.
        destoryCameraTuTkPlayVideo();
    }


    /**
     * ret is the number of frame bytes in mAbFrameData.
     */
    @Override
    public void getVideoDataSuccess(int ret) {
        // isFirstIFrame is cleared here before the hardware branch below, so the first I-frame
        // itself is sent to the decoder.
        if (mFrameinfo[2] == 1 && isFirstIFrame) {

            if (iHardWareDecoder != null && mTextureView != null && isHardWareDecoder) {

            }
            if (mIAVPlayTutkClientCallback != null) {
                mIAVPlayTutkClientCallback.firstIframeCallback(mActualFrameSize[0]);
            }


            isFirstIFrame = false;
        }

        // Records the raw received frame, before decoding.
        if (ret > 0 && isRecordVideo) {
            Mp4VideoRecorder.getInstance().writeFrameData(mAbFrameData, ret);
        }
        //计算丢帧率
        long nowTimeStamp = System.currentTimeMillis();
        long intervalsTime = nowTimeStamp - lastTimeStamp;
        this.iFrameLostTotalCount = this.iFrameLostTotalCount + this.iFrameLostCount;
        if (intervalsTime >= AppConfig.CP_QUALITY_INTERVALS) {
            long lossCountI = iFrameLostTotalCount * 1000 / intervalsTime;
            if (mIAVPlayTutkClientCallback != null) {
                mIAVPlayTutkClientCallback.changeplayQuality(lossCountI, intervalsTime);
            }
            iFrameLostTotalCount = 0;
            lastTimeStamp = nowTimeStamp;
        }

        // Hardware path: frames are passed on only after the first I-frame, and receiving any
        // frame counts as data being ready.
        if (isHardWareDecoder && iHardWareDecoder != null && mTextureView != null) {
            if (!isFirstIFrame) {
                iHardWareDecoder.sendData(new FrameData(mAbFrameData, ret));
            }
            notRedayDataCount = 0;
            iFrameLostCount = 0;
            if (isShowDataNotReadyUI && mIAVPlayTutkClientCallback != null) {
                mIAVPlayTutkClientCallback.avDataReady(ret);
            }
        } else {
            // Decodes into byteBuffer and writes the picture size into mVideoWidth and
            // mVideoHeight.
            int decodeRet = H264DecodeUtil
                    .decode(mAbFrameData, ret, mVideoWidth, mVideoHeight);

            // Fires on the first decoded frame too, because the stored size starts at 0.
            if (mVideoWidth[0] != curFrameWidth || mVideoHeight[0] != curFrameHeigth) {
                curFrameWidth = mVideoWidth[0];
                curFrameHeigth = mVideoHeight[0];

                if (mIAVPlayTutkClientCallback != null) {
                    mIAVPlayTutkClientCallback.changeplayFrameWH(curFrameWidth, curFrameHeigth);
                }
            }

            // A result of -1 drops the frame and leaves the stall counters unchanged.
            if (decodeRet != -1) {
                Mp4VideoRecorder.getInstance().setVideoWith(mVideoWidth[0], mVideoHeight[0]);
                notRedayDataCount = 0;
                iFrameLostCount = 0;
                if (isShowDataNotReadyUI) {
                    if (mIAVPlayTutkClientCallback != null) {
                        mIAVPlayTutkClientCallback.avDataReady(ret);
                    }
                }
                if (byteBuffer != null) {
                    ((Buffer) byteBuffer).clear();
                    int WHSize = mVideoWidth[0] * mVideoHeight[0];
                    // For 1280x720, WHSize is 921600, U and V are 230400 each, and 1382400 bytes
                    // (WHSize*3/2) must remain.
                    if (WHSize >= 0 && WHSize <= mYOutbuf.length && WHSize / 4 <= mUOutbuf.length && WHSize / 4 <= mVOutbuf.length
                            && byteBuffer.remaining() >= (WHSize * 3 / 2)) {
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
                            // Rendering starts only once two frames are queued.
                            if (videoDatas.size() >= 2) {
                                isPlayVideo = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the receive loop must stop.
     */
    @Override
    public boolean getVideoDataFail(int ret) {
        if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
            notRedayDataCount++;
            if (mFrameinfo[2] == 1) {
                iFrameLostCount++;
            }
            // Both checks use == so each fires once per stall, at exactly that count.
            if (notRedayDataCount == VIDEO_DATA_LOSS_SERIOUS) {
                if (mIAVPlayTutkClientCallback != null) {
                    mIAVPlayTutkClientCallback.avDataNoReady(ret);
                }
            } else if (notRedayDataCount == VIDEO_DATA_TIME_OUT) {
                if(!CameraUtil.isLiteOSModel(BaseApplicationLike.getInstance().getCurCamera())){
                    handleDisConnect(ret);
                    mtaStatisticsFirstIFrame(ret);
                }
                return true;
            }
            try {
                // The 1 ms sleep keeps a stalled loop from spinning. An interrupt stops the loop.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return true;
            }
        } else {
            // An incomplete frame is only logged and the loop continues.
            if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
                Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo Some parts of a frame are lost during receiving["
                        + mFrameNumber[0] + "]");
            } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The remote site already closes this IOTC session");
                handleDisConnect(ret);
                mtaStatisticsFirstIFrame(ret);
                return true;
            } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The timeout expires because remote site has no response");
                handleDisConnect(ret);
                mtaStatisticsFirstIFrame(ret);
                return true;
            } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                Logger.i("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The IOTC session of this AV channel is not valid");
                handleDisConnect(ret);
                mtaStatisticsFirstIFrame(ret);
                return true;
            } else if (ret == -23 ||
                    ret == -22 ||
                    ret == -50) {
                Logger.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo disconnnect" + ret);
                handleDisConnect(ret);
                mtaStatisticsFirstIFrame(ret);
             return true;
            }
        }
        // Any other error keeps the loop running, without sleeping.
        return false;
    }


    /**
     * Reports a failure only while no first I-frame has arrived in this session.
     */
    private void mtaStatisticsFirstIFrame(int ret){
        if (isFirstIFrame) {
           mtaStatistics(BaseApplicationLike.getInstance().getCurCamera(),"FirstIFrame",ret,"FirstIFrameFailed");
        }
    }


    /**
     * Number of active init calls. Raised by initCameraTuTkPlayVideo and lowered by
     * destoryCameraTuTkPlayVideo.
     */
    private int initCameraTuTkPlayVideoCount = 0;

    /**
     * Resources are released only when the last reference goes. A count below zero is also treated
     * as released.
     */
    @Override
    public void destoryCameraTuTkPlayVideo() {
        initCameraTuTkPlayVideoCount--;
        Logger.i("CameraPlayVideoTuTkClient--destoryCameraTuTkPlayVideo " + initCameraTuTkPlayVideoCount);
        if (initCameraTuTkPlayVideoCount <= 0) {
            initCameraPlayTuTkStatus();
            if (iHardWareDecoder != null && mTextureView != null && isHardWareDecoder) {

            } else {
                H264DecodeUtil.decodeClose();
                // The stored size is cleared so the next session reports its first frame size
                // through changeplayFrameWH.
                curFrameWidth = 0;
                curFrameHeigth = 0;
                byteBuffer = null;
                mYOutbuf = null;
                mUOutbuf = null;
                mVOutbuf = null;
                mAbFrameData = null;
                // Asks the VM to collect the released buffers.
                System.gc();
            }
            isInitCameraTuTkPlayVideo = false;
        }
    }
    /**
     * Last size reported through changeplayFrameWH.
     */
    private int curFrameWidth = 0;
    private int curFrameHeigth = 0;
    /**
     * Stops rendering, re-arms the first-I-frame wait, and empties the library's local video
     * buffer for AV_CID.
     */
    @Override
    public void initCameraPlayTuTkStatus() {
        Logger.i("CameraPlayVideoTuTkClient--initCameraPlayTuTkStatus");
        isPlayVideo = false;
        isFirstIFrame = true;
        if (iHardWareDecoder != null && mTextureView != null && isHardWareDecoder) {

        } else {
            if (byteBuffer != null) {
                ((Buffer) byteBuffer).clear();
            }
        }
        AVAPIs.avClientCleanLocalVideoBuf(AV_CID);
    }

    /**
     * A fair lock, so waiting threads get it in arrival order.
     */
    private Lock renderDataLock = new ReentrantLock(true);

    /**
     * Volatile so the caller sees the flag cleared by the play thread.
     */
    private volatile boolean isPlayVideoThreadRunning = false;

    @Override
    public synchronized void startPlayVideoThread() {
        Logger.i("CameraPlayVideoTuTkClient--startPlayVideoThread isPlayVideo="+isPlayVideo);
        Logger.t(TAG).i("CameraPlayVideoTuTkClient--startPlayVideoThread IOTC_SID = " + IOTC_SID + "  ; AV_CID = " + AV_CID + "  ; 时间：" + System.currentTimeMillis() / 1000);
        // synchronized plus the isPlayVideo and running-thread checks keep a second call from
        // starting another receive thread while playback is running.
        if (!isPlayVideo && !isPlayVideoThreadRunning) {
            boolean initCameraTuTkPlayVideoResult = initCameraTuTkPlayVideo();
            Logger.i("CameraPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult=" + initCameraTuTkPlayVideoResult);
            if (initCameraTuTkPlayVideoResult) {
                isInitCameraTuTkPlayVideo = true;
                if (cameraIsOpenAVStream) {

                    // An IO control of type 255 with a 4-byte little-endian zero goes to the
                    // current camera before the thread starts.
                    BaseApplicationLike.getInstance().getCurCamera().
                            sendIOCtrl(255, Packet.intToByteArray_Little(0));
                    isPlayVideoThreadRunning = true;
                    Thread playVideo = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The finally block clears the running flag even if the loop
                                // throws, so playback can be started again.
                                cameraTuTkPlayVideo();
                            } finally {
                                isPlayVideoThreadRunning = false;
                            }
                        }
                    });
                    playVideo.start();
                }
            }
        }
    }

    /**
     * Stops playback, the stream and the connection, and records the failure type on the current
     * camera before notifying the callback.
     */
    @Override
    public void handleDisConnect(int ret) {
        Logger.i("CameraPlayVideoTuTkClient--handleDisConnect");
        isPlayVideo = false;
        stopReceiveAVStream();
        stopConnectCamera();
        BaseApplicationLike.getInstance().getCurCamera().setConnectFailMsg(getFailType(ret));
        if (mIAVPlayTutkClientCallback != null) {
            mIAVPlayTutkClientCallback.handleDisConnect(ret);
        }
        // For LiteOS models, also stops the heartbeat and wake-up connection handling.
        if(CameraUtil.isLiteOSModel(BaseApplicationLike.getInstance().getCurCamera())){
            WakeupConnectManager.getInstance().setConnectState(1);
            WakeupConnectManager.getInstance().setOpenHeartBeat(false);
            WakeupConnectManager.getInstance().setStop();
        }
    }

    /**
     * Acts only with valid channel and session ids. Clearing cameraIsOpenAVStream ends the receive
     * loop at its next check.
     */
    public void stopReceiveAVStream() {
        if (AV_CID >= 0 && IOTC_SID >= 0) {
            // stop receiving the AV stream
            if (mCamera != null) {
                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(AV_CID);
                // The stop request goes through mCamera and is skipped if no camera was set,
                // though the flag is still cleared.
                mCamera.sendIOCtrl(767, data);
            }
            cameraIsOpenAVStream = false;
        }
    }

    /**
     * Does nothing when the camera is null.
     */
    private void mtaStatistics(Camera camera,String tutkMethod,int errorCode,String eventId){
        if(camera!=null){
            MtaUtil.statisticsWithNameGidUidTUTKErrorCodeTime(camera,tutkMethod,errorCode, eventId);
        }
    }

}
