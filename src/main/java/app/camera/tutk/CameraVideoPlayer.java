/*
 * Receives H.264 video frames on the AV channel inherited from CameraConnectTuTkClient and either
 * passes them to a HardwareVideoDecoder drawing on a SurfaceView or decodes them in software into
 * Y, U and V planes queued in videoDataList. startPlayVideo calls initPlayVideo to allocate
 * buffers, then runs playVideoLoop on a new thread; the loop receives each frame, hands it to
 * renderFrame, and feeds the queue to the PlayCallback under frameLock. Receive errors go through
 * handleReceiveError, which may call handleDisconnect; clearing connectReady ends the loop, after
 * which destroyPlayVideo frees buffers once openCount falls to zero.
 */
package app.camera.tutk;

import android.content.Context;
import android.view.SurfaceView;

import app.video.decoder.HardwareVideoDecoder;

import app.camera.wakeup.WakeupConnectManager;

import app.push.camera.CameraHelper;

import app.util.file.FileUtils;

import b.n.a.f_2;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.FrameData;
import com.callatro.lib.common.bean.cam.VideoData;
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

public class CameraVideoPlayer extends CameraConnectTuTkClient
{
    /**
     * Length in ms of each frame-rate statistics window; 10000 from the static block.
     */
    protected static int statsIntervalMs;
    /**
     * One-element out arrays: frame number, length, timestamp and flags are filled by
     * avRecvFrameData2, width and height by H264DecodeUtil.decode; all are allocated in
     * initPlayVideo.
     */
    protected int[] frameNumberBuf;
    protected int[] widthBuf;
    protected int[] heightBuf;
    protected int[] lenBuf;
    protected int[] timestampBuf;
    protected int[] flagsBuf;
    /**
     * Decoded frames, passed whole to onVideoBuffered; cleared under frameLock in initPlayVideo.
     */
    protected List<VideoData> videoDataList;
    /**
     * Receive buffer of 131072 bytes; set to null by destroyPlayVideo in software mode.
     */
    protected byte[] frameData;
    /**
     * Plane arrays reused for every software-decoded frame: yBuf holds frameSize bytes, uBuf and
     * vBuf a quarter of that each.
     */
    protected byte[] yBuf;
    protected byte[] uBuf;
    protected byte[] vBuf;
    /**
     * Frame info block whose byte at index 2 gates the first-frame callbacks and the
     * frameCountTemp count.
     */
    protected byte[] frameInfo;
    /**
     * Direct buffer given to H264DecodeUtil.decodeInit and read after each decode as Y, U and V
     * planes in a row; the receive loop also locks on it during software rendering.
     */
    ByteBuffer frameBuffer;
    protected HardwareVideoDecoder hardwareDecoder;
    protected SurfaceView surfaceView;
    public File recordFile;
    protected boolean playing;
    private PlayCallback callback;
    private Camera camera;
    /**
     * True until a frame with frameInfo[2] equal to 1 arrives; hardware decoding is skipped while
     * it is set.
     */
    protected boolean firstFrame;
    protected boolean showVideoOnly;
    /**
     * Consecutive -20012 results since the last rendered frame, checked against 20000 and 32000 in
     * handleReceiveError.
     */
    protected int noDataCount;
    /**
     * frameCountTemp counts -20012 results seen while frameInfo[2] is 1; renderFrame adds it into
     * frameCountAccum, which each stats window turns into a per-second rate.
     */
    private int frameCountTemp;
    private int frameCountAccum;
    private long lastStatTime;
    protected boolean recording;
    boolean hardwareDecodeEnabled;
    public boolean started;
    /**
     * Guards videoDataList while the callback reads it and while initPlayVideo clears it.
     */
    private Lock frameLock;
    /**
     * Number of open users: initPlayVideo adds one on success, destroyPlayVideo removes one and
     * tears down only at zero or below.
     */
    private int openCount;
    /**
     * Set before the receive thread starts and cleared in its finally block, so startPlayVideo
     * cannot start a second loop while one runs.
     */
    private volatile boolean loopRunning;
    /**
     * Last size reported through onVideoSizeChanged; reset to 0 in teardown so the next decoded
     * frame reports again.
     */
    private int lastWidth;
    private int lastHeight;
    protected static int frameSize;
    protected static int yuvBufferSize;
    
    public CameraVideoPlayer() {
        // Wrapped with Collections.synchronizedList so single add, size and clear calls are
        // atomic.
        this.videoDataList = Collections.synchronizedList(new LinkedList<VideoData>());
        this.playing = false;
        this.camera = null;
        this.firstFrame = true;
        this.showVideoOnly = false;
        this.noDataCount = 0;
        this.frameCountTemp = 0;
        this.frameCountAccum = 0;
        this.lastStatTime = 0L;
        this.recording = false;
        this.hardwareDecodeEnabled = false;
        this.started = false;
        // true makes the lock fair, granting it in request order.
        this.frameLock = new ReentrantLock(true);
        this.openCount = 0;
        this.lastWidth = 0;
        this.lastHeight = 0;
    }
    
    /**
     * Runs on the thread started by startPlayVideo until the application is no longer initialized,
     * connectReady is cleared (stopCameraStream does this), or handleReceiveError asks to stop;
     * destroyPlayVideo then runs.
     */
    public void playVideoLoop() {
        f_2.f("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");
        while (BaseApplication.initialized && connectReady) {
            // The queue is only handed over in software mode and once playing is set, which
            // renderFrame does when two frames are queued.
            if (this.playing && !this.hardwareDecodeEnabled && this.callback != null) {
                try {
                    this.frameLock.lock();
                    this.callback.onVideoBuffered(this.videoDataList);
                }
                catch (NullPointerException ex) {
                    // A NullPointerException from the callback is reported and the loop goes on;
                    // the finally block still releases the lock.
                    ex.printStackTrace();
                    f_2.e(ex, "CameraPlayVideoTuTkClient--cameraTuTkPlayVideo.renderVideo");
                }
                finally {
                    this.frameLock.unlock();
                }
            }
            // Zeroed before each receive so a failed call leaves no stale frame number, length,
            // timestamp or flags.
            this.frameNumberBuf[0] = 0;
            this.lenBuf[0] = 0;
            this.timestampBuf[0] = 0;
            this.flagsBuf[0] = 0;
            // At most 131072 bytes go into frameData; a non-negative result is the frame length
            // handed to renderFrame.
            final int avRecvFrameData2 = AVAPIs.avRecvFrameData2(avChannelId, this.frameData, 131072, this.lenBuf, this.timestampBuf, this.frameInfo, 16, this.flagsBuf, this.frameNumberBuf);
            if (avRecvFrameData2 >= 0) {
                if (this.hardwareDecodeEnabled) {
                    this.renderFrame(avRecvFrameData2);
                }
                else {
                    // Read into a local because destroyPlayVideo can set frameBuffer to null; if
                    // it is null the frame is dropped and the loop receives again.
                    final ByteBuffer buffer = this.frameBuffer;
                    if (buffer == null) {
                        continue;
                    }
                    synchronized (buffer) {
                        this.renderFrame(avRecvFrameData2);
                    }
                }
            }
            else if (this.handleReceiveError(avRecvFrameData2)) {
                break;
            }
        }
        this.destroyPlayVideo();
    }
    
    /**
     * frameCountAccum is zeroed too, so the current stats window goes on from its old start time
     * with no frames counted.
     */
    public void resetCounters() {
        this.noDataCount = 0;
        this.frameCountTemp = 0;
        this.frameCountAccum = 0;
    }
    
    public void initRecordFile() {
        // Created once per player; later calls keep the existing file.
        if (this.recordFile == null) {
            this.recordFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getRecordName(), BaseApplication.getContext());
        }
    }
    
    /**
     * Each call balances one successful initPlayVideo. In software mode the native decoder is
     * closed and every buffer dropped, so initPlayVideo must allocate again before renderFrame can
     * run.
     */
    public void destroyPlayVideo() {
        --this.openCount;
        f_2.f("CameraPlayVideoTuTkClient--destoryCameraTuTkPlayVideo " + this.openCount);
        if (this.openCount > 0) {
            return;
        }
        this.resetPlayStatus();
        // Same test as in initPlayVideo: software buffers exist unless a hardware decoder, a
        // surface and the hardware flag are all present.
        if (this.hardwareDecoder == null || this.surfaceView == null || !this.hardwareDecodeEnabled) {
            H264DecodeUtil.decodeClose();
            this.lastWidth = 0;
            this.lastHeight = 0;
            this.frameBuffer = null;
            this.yBuf = null;
            this.uBuf = null;
            this.vBuf = null;
            this.frameData = null;
            System.gc();
        }
        // Cleared so the next initPlayVideo allocates afresh instead of only counting a user.
        this.started = false;
    }
    
    // Returns true when the receive loop has to stop.
    public boolean handleReceiveError(final int errorCode) {
        // -20012 is counted and retried after a 1 ms sleep. At exactly 20000 in a row
        // onFrameSkipped fires once; at 32000 the loop stops, with a disconnect only when
        // isGidRangeMixed is false. At 1 ms or more per try that is at least about 32 seconds
        // without a rendered frame.
        if (errorCode == -20012) {
            ++this.noDataCount;
            if (this.frameInfo[2] == 1) {
                ++this.frameCountTemp;
            }
            if (this.noDataCount == 20000) {
                if (this.callback != null) {
                    this.callback.onFrameSkipped(errorCode);
                }
            }
            else if (this.noDataCount == 32000) {
                if (!CameraHelper.isGidRangeMixed(BaseApplication.getInstance().getCurrentCamera())) {
                    this.handleDisconnect(errorCode);
                    f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo VIDEO_DATA_TIME_OUT");
                }
                return true;
            }
            try {
                Thread.sleep(1L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
                return true;
            }
        }
        else if (errorCode != -20014) {
            // -20014 is ignored and -20013 only reported, so both keep the loop going, as does any
            // code not listed here.
            if (errorCode == -20013) {
                f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo Some parts of a frame are lost during receiving[" + this.frameNumberBuf[0] + "]");
            }
            else if (errorCode == -20015) {
                f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The remote site already closes this IOTC session");
                this.handleDisconnect(errorCode);
                return true;
            }
            else if (errorCode == -20016) {
                f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The timeout expires because remote site has no response");
                this.handleDisconnect(errorCode);
                return true;
            }
            else if (errorCode == -20010) {
                f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The IOTC session of this AV channel is not valid");
                this.handleDisconnect(errorCode);
                return true;
            }
            else if (errorCode == -23 || errorCode == -22 || errorCode == -50) {
                f_2.d("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo disconnnect" + errorCode);
                this.handleDisconnect(errorCode);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Called with frameLength received bytes in frameData. It fires the first-frame callbacks,
     * writes raw data to the recorder when recording, updates the rate statistics, then decodes in
     * hardware or in software, the latter queuing Y, U and V planes.
     */
    public void renderFrame(final int frameLength) {
        // onFirstFrame fires once until resetPlayStatus sets firstFrame again, while
        // onSessionError gets lenBuf[0] on every frame with this byte set.
        if (this.frameInfo[2] == 1) {
            if (this.firstFrame) {
                if (this.hardwareDecoder != null) {
                    final SurfaceView view = this.surfaceView;
                }
                if (this.callback != null) {
                    this.callback.onFirstFrame(0);
                }
                this.firstFrame = false;
            }
            if (this.callback != null) {
                this.callback.onSessionError(this.lenBuf[0]);
            }
        }
        // The recorder receives the still-encoded bytes, before any decode.
        if (frameLength > 0 && this.recording) {
            Mp4VideoRecorder.getInstance().writeFrameData(this.frameData, frameLength);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final long elapsed = currentTimeMillis - this.lastStatTime;
        this.frameCountAccum += this.frameCountTemp;
        // Rate is frames per second over the window, e.g. 250 counted over 10000 ms gives
        // 250*1000/10000 = 25. lastStatTime starts at 0, so the first call always reports and
        // opens the first window.
        if (elapsed >= CameraVideoPlayer.statsIntervalMs) {
            final long rate = this.frameCountAccum * 1000 / elapsed;
            if (this.callback != null) {
                this.callback.onStatsUpdate(rate, elapsed);
            }
            this.frameCountAccum = 0;
            this.lastStatTime = currentTimeMillis;
        }
        // Frames before the first flagged one are not decoded, but the counters still reset and
        // the method returns before the software decoder.
        if (this.hardwareDecodeEnabled && this.hardwareDecoder != null && this.surfaceView != null) {
            if (!this.firstFrame) {
                this.hardwareDecoder.decodeFrame(new FrameData(this.frameData, frameLength));
            }
            this.noDataCount = 0;
            this.frameCountTemp = 0;
            if (this.showVideoOnly && this.callback != null) {
                this.callback.onFrameDecoded(frameLength);
            }
            return;
        }
        // A decode result of -1 skips storing the frame, yet the size check below still runs with
        // whatever the buffers hold.
        final int decode = H264DecodeUtil.decode(this.frameData, frameLength, this.widthBuf, this.heightBuf);
        if (this.widthBuf[0] != this.lastWidth || this.heightBuf[0] != this.lastHeight) {
            this.lastWidth = this.widthBuf[0];
            this.lastHeight = this.heightBuf[0];
            if (this.callback != null) {
                this.callback.onVideoSizeChanged(this.lastWidth, this.lastHeight);
            }
        }
        if (decode != -1) {
            Mp4VideoRecorder.getInstance().setVideoWith(this.widthBuf[0], this.heightBuf[0]);
            this.noDataCount = 0;
            this.frameCountTemp = 0;
            if (this.showVideoOnly && this.callback != null) {
                this.callback.onFrameDecoded(frameLength);
            }
            final ByteBuffer buffer = this.frameBuffer;
            if (buffer == null) {
                return;
            }
            ((Buffer) buffer).clear();
            // For 1280×720, ySize is 921600 with 230400-byte U and V planes, 1382400 bytes in all,
            // within the 3110400-byte buffer; frames too large for the plane arrays are skipped.
            final int ySize = this.widthBuf[0] * this.heightBuf[0];
            if (ySize >= 0 && ySize <= this.yBuf.length && ySize / 4 <= this.uBuf.length && ySize / 4 <= this.vBuf.length) {
                if (this.frameBuffer.remaining() < ySize * 3 / 2) {
                    return;
                }
                this.frameBuffer.get(this.yBuf, 0, ySize);
                this.frameBuffer.get(this.uBuf, 0, ySize / 4);
                this.frameBuffer.get(this.vBuf, 0, ySize / 4);
                final VideoData videoData = new VideoData();
                videoData.setYVideoData(this.yBuf);
                videoData.setUVideoData(this.uBuf);
                videoData.setVVideoData(this.vBuf);
                videoData.setFrameNumber(this.frameNumberBuf[0]);
                videoData.setWidth(this.widthBuf[0]);
                videoData.setHeight(this.heightBuf[0]);
                videoData.setSize(this.widthBuf[0] * this.heightBuf[0] * 3);
                if (videoData.getYVideoData() != null) {
                    this.videoDataList.add(videoData);
                    // From the second queued frame on, playVideoLoop starts passing the queue to
                    // onVideoBuffered.
                    if (this.videoDataList.size() >= 2) {
                        this.playing = true;
                    }
                }
            }
        }
    }
    
    /**
     * Called from this class and from CameraAudioPlayer with the error code. Stopping the stream
     * clears connectReady and so ends playVideoLoop; getFailMessage's text is stored on the
     * current camera before the callback runs, and for cameras that isGidRangeMixed accepts the
     * wakeup manager goes to state 1 with heartbeat off and flags reset.
     */
    public void handleDisconnect(final int connectFailMsg) {
        f_2.f("CameraPlayVideoTuTkClient--handleDisConnect");
        this.playing = false;
        this.stopCameraStream();
        this.stopConnectCamera();
        BaseApplication.getInstance().getCurrentCamera().setConnectFailMsg(this.getFailMessage(connectFailMsg));
        if (this.callback != null) {
            this.callback.onDisconnect(connectFailMsg);
        }
        if (CameraHelper.isGidRangeMixed(BaseApplication.getInstance().getCurrentCamera())) {
            WakeupConnectManager.getInstance().setState(1);
            WakeupConnectManager.getInstance().setHeartBeatOpen(false);
            WakeupConnectManager.getInstance().resetFlags();
        }
    }
    
    /**
     * Sets firstFrame so the next flagged frame fires onFirstFrame again, rewinds the software
     * buffer, and, while the application is initialized, has the library drop locally buffered
     * video.
     */
    public void resetPlayStatus() {
        f_2.f("CameraPlayVideoTuTkClient--initCameraPlayTuTkStatus");
        this.playing = false;
        this.firstFrame = true;
        if (this.hardwareDecoder == null || this.surfaceView == null || !this.hardwareDecodeEnabled) {
            final ByteBuffer buffer = this.frameBuffer;
            if (buffer != null) {
                ((Buffer) buffer).clear();
            }
        }
        if (BaseApplication.initialized) {
            final int avClientCleanLocalVideoBuf = AVAPIs.avClientCleanLocalVideoBuf(avChannelId);
            if (avClientCleanLocalVideoBuf < 0) {
                f_2.d("CameraPlayVideoTuTkClient--initCameraPlayTuTkStatus avClientCleanLocalVideoBuf Error !!!!!!!  " + avClientCleanLocalVideoBuf);
            }
        }
    }
    
    /**
     * When already started it only counts another user. Otherwise, in software mode it allocates
     * the YUV buffer and plane arrays, checks decoder support and initialises the native decoder
     * on frameBuffer, where 0 means success; any failure returns false without counting a user.
     */
    public boolean initPlayVideo() {
        if (this.started) {
            ++this.openCount;
            return true;
        }
        f_2.f("CameraPlayVideoTuTkClient--startPlayVideoThread");
        if (this.hardwareDecoder == null || this.surfaceView == null || !this.hardwareDecodeEnabled) {
            this.frameBuffer = ByteBuffer.allocateDirect(yuvBufferSize);
            this.frameBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.yBuf = new byte[CameraVideoPlayer.frameSize];
            this.uBuf = new byte[CameraVideoPlayer.frameSize / 4];
            this.vBuf = new byte[CameraVideoPlayer.frameSize / 4];
            // The buffers just allocated stay in place when support is missing.
            if (!H264DecodeUtil.isSupported()) {
                if (this.callback != null) {
                    this.callback.onHardwareUnsupported();
                }
                return false;
            }
            final int decodeInit = H264DecodeUtil.decodeInit(this.frameBuffer);
            f_2.f("CameraPlayVideoTuTkClient--initCameraTuTkPlayVideo initRet=" + decodeInit + ",cameraIsOpenAVStream=" + connectReady);
            try {
                // Queued frames from an earlier run are dropped under frameLock so the clear
                // cannot overlap onVideoBuffered.
                this.frameLock.lock();
                this.videoDataList.clear();
            }
            finally {
                this.frameLock.unlock();
            }
            if (decodeInit != 0) {
                H264DecodeUtil.decodeClose();
                ((Buffer) this.frameBuffer).clear();
                return false;
            }
        }
        ++this.openCount;
        f_2.f("CameraPlayVideoTuTkClient--startPlayVideoThread videoDataSize=" + this.videoDataList.size());
        this.widthBuf = new int[1];
        this.heightBuf = new int[1];
        // Sized to match the 131072-byte limit passed to avRecvFrameData2.
        this.frameData = new byte[131072];
        this.frameInfo = AVIOCTRLDEFs.parseDFrameInfoContent((short)0, (byte)0, (byte)0, (byte)0, 0, 0);
        this.frameNumberBuf = new int[1];
        this.lenBuf = new int[1];
        this.timestampBuf = new int[1];
        this.flagsBuf = new int[1];
        return true;
    }
    
    public boolean isPlaying() {
        return this.playing;
    }
    
    public boolean isRecording() {
        return this.recording;
    }
    
    public void setCamera(final Camera camera) {
        this.camera = camera;
    }
    
    /**
     * Must come before initPlayVideo for the software buffers to be skipped; renderFrame checks
     * the same flag on every frame.
     */
    public void setHardwareDecoder(final SurfaceView surfaceView, final Context context) {
        f_2.f("CameraPlayVideoTuTkClient--setHardWareDecoder");
        this.hardwareDecodeEnabled = true;
        this.surfaceView = surfaceView;
        this.hardwareDecoder = new HardwareVideoDecoder(context);
        this.hardwareDecoder.setSurfaceView(surfaceView);
    }
    
    public void setCallback(final PlayCallback callback) {
        this.callback = callback;
    }
    
    public void setPlaying(final boolean playing) {
        this.playing = playing;
    }
    
    public void setRecording(final boolean recording) {
        this.recording = recording;
    }
    
    public void setShowVideoOnly(final boolean showVideoOnly) {
        this.showVideoOnly = showVideoOnly;
    }
    
    /**
     * Returns early while playing or while a receive thread still runs. Otherwise each successful
     * init with connectReady set sends IOCtrl 255 with a little-endian 0 and starts a new thread
     * running playVideoLoop.
     */
    public synchronized void startPlayVideo() {
        f_2.f("CameraPlayVideoTuTkClient--startPlayVideoThread isPlayVideo=" + this.playing);
        f_2.h("Liteos").i("CameraPlayVideoTuTkClient--startPlayVideoThread IOTC_SID = " + sessionId + "  ; AV_CID = " + avChannelId + "  ; 时间：" + System.currentTimeMillis() / 1000L);
        if (this.playing || this.loopRunning) {
            return;
        }
        final boolean initPlayVideo = this.initPlayVideo();
        f_2.f("CameraPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult=" + initPlayVideo);
        if (initPlayVideo) {
            // started is set even when connectReady is false; no thread starts then, and a later
            // call goes through initPlayVideo's already-started branch.
            this.started = true;
            if (connectReady) {
                BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(255, Packet.intToByteArray_Little(0));
                this.loopRunning = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CameraVideoPlayer.this.playVideoLoop();
                        } finally {
                            // Cleared in finally so an exception in the loop does not block later
                            // starts.
                            CameraVideoPlayer.this.loopRunning = false;
                        }
                    }
                }).start();
            }
        }
    }
    
    /**
     * Does nothing while either id is negative. IOCtrl 767 goes through the camera given to
     * setCamera, if any, and connectReady is cleared either way, which ends playVideoLoop.
     */
    public void stopCameraStream() {
        if (avChannelId < 0 || sessionId < 0) {
            return;
        }
        if (this.camera != null) {
            this.camera.sendIOCtrl(767, AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(avChannelId));
        }
        connectReady = false;
    }
    
    static {
        // frameSize is 1920*1080 = 2073600 pixels; yuvBufferSize adds two quarter-size planes,
        // 3110400 bytes.
        CameraVideoPlayer.statsIntervalMs = 10000;
        CameraVideoPlayer.frameSize = 1920*1080;
        CameraVideoPlayer.yuvBufferSize = CameraVideoPlayer.frameSize * 3 / 2;
    }
}
