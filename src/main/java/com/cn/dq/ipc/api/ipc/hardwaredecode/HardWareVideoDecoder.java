/*
 * Feeds encoded video frames to a hardware decoder that runs in a remote service and draws onto a
 * SurfaceView. setSurfaceView registers surface callbacks. When the surface is created, a
 * DecoderWrapper is built, which binds the SDK connection. Once the service connects, the wrapper
 * creates the remote decoder, sets a callback and configures it with the surface and size, mapping
 * the decoder's shared input memory. sendData then passes each frame through the FrameHandler into
 * that memory and asks the decoder to fill a frame from it; frames sent before configuration
 * succeeds are dropped. Destroying the surface stops the wrapper and unbinds the connection.
 */
package com.cn.dq.ipc.api.ipc.hardwaredecode;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.a0xcc0xcd.cid.sdk.CidService;
import com.a0xcc0xcd.cid.sdk.SdkConnection;
import com.a0xcc0xcd.cid.sdk.decoder.IVideoDecoder;
import com.a0xcc0xcd.cid.sdk.decoder.VideoDecoderCallbackStub;
import com.a0xcc0xcd.cid.sdk.util.AshmemFile;
import com.a0xcc0xcd.cid.sdk.util.SdkLog;
import com.cn.dq.ipc.bean.FrameData;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HardWareVideoDecoder {
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; a second surfaceCreated while it
	 * is still set throws.
	 */
	private SurfaceHolder surfaceHolder = null;// sufaceView 的 holder
	private Context context;
	/**
	 * Together with videoHeight, these are the only width and height the remote decoder is ever
	 * configured with here (1280x720).
	 */
	private int videoWidth = 1280;
	private int videoHeight = 720;
	// 硬解码连接
	private SdkConnection sdkConnection = null;
    /**
     * Shared by the surface callbacks and sendData; while it is null, sendData discards every
     * frame.
     */
    private DecoderWrapper wrapper = null;

    public HardWareVideoDecoder(Context context){
        this.context = context;
    }
	/**
	 *停止
	 */
	public void stopDecoder() {
		// Can be called repeatedly: after the first call the wrapper is null and nothing more
		// happens.
		SdkLog.d("HardWareVideoDecoder--hardwareDecoderStop");
		if (wrapper != null) {
			wrapper.stop();
			// Clearing it lets the next surfaceCreated build a fresh wrapper, which binds the
			// connection again.
			wrapper = null;
		}
	}

	public void sendData(FrameData d) {
		if (wrapper != null && wrapper.frameHandler != null) {
			try {
				// Zero-size frames are skipped; the frame is always read from offset 0 of
				// getVideoData for getSize bytes.
				if (d.getSize() > 0) {
					wrapper.frameHandler.readFrame(wrapper, d.getVideoData(), d.getSize());
				}
			} catch (Exception e1) {
				// Failures are only printed, so a bad frame does not stop later frames from being
				// sent.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 绑定播放窗口
	 */
	public void setSurfaceView(SurfaceView surfaceView) {
		SdkLog.d("HardWareVideoDecoder--setSurfaceView");
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				SdkLog.d("HardWareVideoDecoder--setSurfaceView  surfaceCreated ");
				if (surfaceHolder != null) {
					throw new RuntimeException("mSurfaceHolder is already set");
				}
				// Stored before the wrapper is built because the FrameHandler later takes the
				// Surface from this holder.
				surfaceHolder = holder;
                // An existing wrapper is kept, so only the first surface after a stop starts a
                // decoder.
                if (wrapper == null){
                    wrapper = new DecoderWrapper(context,surfaceHolder,videoWidth,videoHeight);
                }
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
				SdkLog.d("HardWareVideoDecoder--surfaceChanged ");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Cleared before stopping so that a later surfaceCreated passes the already-set
				// check.
				surfaceHolder = null;
				SdkLog.d("HardWareVideoDecoder--setSurfaceView surfaceDestroyed ");
				stopDecoder();
				// sdkConnection is assigned only inside the DecoderWrapper constructor, so it
				// stays null if no surface was ever created.
				if (sdkConnection != null) {
					sdkConnection.unbind();
				}
			}
		});
	}

    /**
     * 硬解码包装类
     */
    private class DecoderWrapper {
        /**
         * Null until the service connects and again after stop; configure and writeFrame
         * dereference it.
         */
        private IVideoDecoder decoderProxy = null;
        /**
         * Used on API 27 and later; memoryFile and fileSize are used below API 27.
         */
        private SharedMemory sharedMemory;
        private AshmemFile memoryFile;
        public FrameHandler frameHandler;
        private ByteBuffer inputBuffer = null;
        private DecoderCallback callback;
        private int fileSize;

        public DecoderWrapper(Context context,SurfaceHolder surfaceHolder,int width,int height) {
            SdkLog.d("HardwareDecoderWrapper--HardwareDecoderWrapper");
            // Created before binding, so sendData can reach the handler at once; its starting flag
            // keeps frames out until configuration succeeds.
            frameHandler = new FrameHandler(surfaceHolder,this,width,height);
            sdkConnection = SdkConnection.getInstance();
            sdkConnection.bind(context);
            // Configuration runs only from this callback, so no frame is written before the
            // service connects and creates the decoder.
            sdkConnection.setOnServiceConnectedListener(new SdkConnection.OnServiceConnectedListener() {
                @Override
                public void onServiceConnected(CidService service) {
                    try {
                        decoderProxy = service.createVideoDecoder();
                    } catch (RemoteException e) {
                        SdkLog.d("Failed to create remote hardware videoDecoderProxy");
                        // Returning here skips start, so starting stays false and every frame is
                        // dropped.
                        return;
                    }
                    try {
                        callback = new DecoderCallback();
                        decoderProxy.setCallback(callback);
                    } catch (RemoteException e) {
                        // A failed callback registration is only logged; start still runs.
                        SdkLog.d("Failed to set callback for remote hardware videoDecoderProxy");
                    }
                    start();
                }
            });
        }
        /**
         * Returns true only if the remote configure accepts the bundle and the input memory for
         * frames has been obtained.
         */
        public boolean configure(int width, int height,Surface surface) {
            try {
                SdkLog.d("HardWareVideoDecoder--config");
                Bundle bundle = new Bundle();
                bundle.putInt("com.0xcc0xcd.width", width);
                bundle.putInt("com.0xcc0xcd.height", height);
                bundle.putParcelable("com.0xcc0xcd.surface", surface);
                if (!decoderProxy.configure(bundle)) {
                    SdkLog.d("HardWareVideoDecoder--config Failed to config videoDecoderProxy");
                    return false;
                } else {
                    try {
                        // SharedMemory exists only from API 27, so older devices use the decoder's
                        // ashmem file descriptor instead.
                        if (Build.VERSION.SDK_INT>= 27){
                            SdkLog.d("HardWareVideoDecoder--config create sharedMemory");
                            sharedMemory = decoderProxy.getSharedMemory();
                            // Read and write protection is set before mapReadWrite, which needs
                            // the region to allow both.
                            sharedMemory.setProtect(OsConstants.PROT_READ | OsConstants.PROT_WRITE);
                            try {
                                inputBuffer = sharedMemory.mapReadWrite();
                                // Byte order matters only for multi-byte puts; frames are copied
                                // in as raw bytes.
                                inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            } catch (ErrnoException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }else {
                            SdkLog.d("HardWareVideoDecoder--config create AshmemFile");
                            ParcelFileDescriptor file = decoderProxy
                                    .getInputFile();
                            fileSize = decoderProxy.getInputFileSize();
                            memoryFile = new AshmemFile(
                                    file, fileSize, 2);
                        }
                    } catch (IOException e) {
                        SdkLog.d("HardWareVideoDecoder--config Failed to create videoDecoderProxy's input memory file");
                        return false;
                    }
                }
                return true;
            } catch (RemoteException e) {
                SdkLog.d("HardWareVideoDecoder--config  Failed to create x264 encoder");
                return false;
            }
        }
        /**
         * Each frame overwrites the region from offset 0, so fillFrame always reports offset 0 and
         * the frame's length. The frame must fit the region. A larger one throws
         * BufferOverflowException here, which propagates to sendData.
         */
        public boolean writeFrame(byte[] buffer,int offset,int length, long presentationTimeUs) {
            // Stays false on any write or remote error; readFrame ignores the result, so failed
            // frames are simply lost.
            boolean isSuccess = false;
            try {
                if (Build.VERSION.SDK_INT>= 27){
                    // clear moves the position back to 0, so each frame overwrites the previous
                    // one from the start of the region.
                    inputBuffer.clear();
                    inputBuffer.put(buffer, offset, length);
                    isSuccess = decoderProxy.fillFrame(0,length,presentationTimeUs);
                }else {
                    memoryFile.writeBytes(buffer, offset, 0, length);
                    isSuccess = decoderProxy.fillFrame(0,length,presentationTimeUs);
                }
            } catch (IOException e) {
                SdkLog.d("HardWareVideoDecoder--Failed to write bytes");
            } catch (RemoteException e) {
                SdkLog.d("HardWareVideoDecoder--Failed to fill frame exception : "
                        + e.toString());
            }
            return isSuccess;
        }
        public void start() {
            SdkLog.d("HardWareVideoDecoder--start ");
            // Called after decoderProxy has been assigned, because configure uses it.
            frameHandler.decodeStart(this);
        }
        /**
         * Releases the remote decoder if one was created and closes the shared memory descriptor.
         */
        public void stop() {
            SdkLog.d("HardWareVideoDecoder--stop handler.starting="
                    + frameHandler.starting);
            // Nothing to release when the decoder was never configured and the service never
            // produced a proxy.
            if (frameHandler.starting == false && decoderProxy == null){
                return;
            }
            // starting is cleared before release, so readFrame stops writing into memory owned by
            // the decoder being released.
            frameHandler.stopDecoding();
            try {
                decoderProxy.release();
            } catch (RemoteException e) {
                SdkLog.d("Failed to release videoDecoderProxy");
            }
            decoderProxy = null;
            if (Build.VERSION.SDK_INT >= 27 && sharedMemory != null) {
                sharedMemory.close();
                sharedMemory = null;
            }
        }

        private class FrameHandler {
            SurfaceHolder surfaceHolder;
            private int width = 0;
            private int height = 0;
            /**
             * Set to true only after configure succeeds; it gates readFrame and tells stop whether
             * a decoder is running.
             */
            public boolean starting = false;

            public FrameHandler(SurfaceHolder sh,DecoderWrapper wrapper, int x, int y) {
                surfaceHolder = sh;
                width = x;
                height = y;
            }

            private void decodeStart(DecoderWrapper wrapper) {
                SdkLog.d("HardWareVideoDecoder--decodeStart");
                // Prevents configuring the remote decoder a second time while it is already
                // running.
                if (!starting) {
                    boolean frameCongfig = wrapper.configure(width,
                            height, surfaceHolder.getSurface());
                    SdkLog.d("HardWareVideoDecoder--decodeStart config="
                            + frameCongfig);
                    if (frameCongfig) {
                        starting = true;
                    } else {
                        SdkLog.d("HardWareVideoDecoder--Failed to config videoDecoderProxy");
                    }
                }
            }

            private void readFrame(DecoderWrapper wrapper,byte[] buffer,int size) {
                SdkLog.d("HardWareVideoDecoder--readFrame starting="+ starting + ",wrapper="+ wrapper + ".buffer="+ buffer);
                if (starting) {
                    // Presentation time is always 0, since frames carry no timestamp here.
                    wrapper.writeFrame(buffer, 0, size,
                            0);
                }
            }
            private void stopDecoding() {
                SdkLog.d("HardWareVideoDecoder--stopdecoding ");
                if (starting){
                    starting = false;
                }
            }
        }
    }

	/**
	 * Static, so it holds no reference to the decoder; errors are only logged, and render and
	 * end-of-stream events are ignored.
	 */
	private static class DecoderCallback extends VideoDecoderCallbackStub {
		@Override
		public void onError(int errorCode) throws RemoteException {
			SdkLog.e("HardWareVideoDecoder VideoDecoderCallback onError code= " + errorCode);
		}

        @Override
		public void onFrameRendered(long presentationTimeUs) {

        }

        @Override
		public void onEndOfStream(boolean endOfStream) {

        }
	}
}
