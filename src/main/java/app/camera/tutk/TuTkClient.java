/*
 * Shared TUTK operations kept in one lazily created instance: setup of the IOTC, AV and RDT
 * modules, IO control sends held behind one fair lock, and text for failure codes. initTuTk emits
 * true at once when BaseApplication.initialized is set. Otherwise it initializes the three modules
 * in that order, and each gets one deinit and retry on one specific return code. Every send in
 * this class reaches avSendIOCtrl through sendIOCtrl2.
 */
package app.camera.tutk;

import android.content.Context;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlCurTime;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

import app.device.StringIds;
import app.push.camera.CameraHelper;
import app.rx.RetryWithDelay;
import app.rx.RxTransformers;
import b.n.a.f_2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 包含所有TutkClient子类共用的方法
 */
public class TuTkClient {
	/**
	 * volatile makes a fully built instance visible to threads that read it outside the lock in
	 * the double-checked getInstance.
	 */
	private static volatile TuTkClient instance;
	/**
	 * The fair lock (true) hands the lock to waiting threads roughly in arrival order, so a caller
	 * is not starved.
	 */
	private Lock ioLock = new ReentrantLock(true);

	/**
	 * Package-private, so classes in app.camera.tutk can create or extend it besides getInstance.
	 */
	TuTkClient(){}
	public static TuTkClient getInstance(){
		if (instance == null) {
			synchronized (TuTkClient.class) {
				if (instance == null) {
					instance = new TuTkClient();
				}
			}
		}
		return instance;
	}

	
	public g.d_2<Boolean> initTuTk(){
		// This method never sets the flag itself.
		if(BaseApplication.initialized){
			return g.d_2.x(true);
		} else {
			return g.d_2.f0(new g.d_2.a_2<Boolean>() {
				@Override
				public void call(g.j<? super Boolean> subscriber) {
					try {
						// UnsatisfiedLinkError means the native library is not loaded; catching it
						// turns the crash into an error on the stream.
						IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
					}catch (UnsatisfiedLinkError  e){
						e.printStackTrace();
						subscriber.onError(new Exception("UnsatisfiedLinkError error!!!"));
						return;
					}
					int  iotcInitialize2 = IOTCAPIs.IOTC_Initialize2(0);
					f_2.f("TuTkClient--IOTCInit iotcInitialize2 = " + iotcInitialize2);
					// retry
					if (iotcInitialize2 == -3) {
						int rdtDeInitResult = IOTCAPIs.IOTC_DeInitialize();
						f_2.b( "TuTkClient--IOTCInit retry retry retry IOTC_DeInitialize = " + rdtDeInitResult);

						iotcInitialize2 = IOTCAPIs.IOTC_Initialize2(0);
						f_2.f( "TuTkClient--IOTCInit retry retry retry iotcInitialize2 = " + iotcInitialize2);
					}
					// After the possible retry, the result must equal IOTC_ER_NoERROR exactly,
					// while the AV and RDT steps below accept any non-negative value.
					if (iotcInitialize2 != IOTCAPIs.IOTC_ER_NoERROR) {
						f_2.f("TuTkClient--IOTCInit error");
						subscriber.onError(new Exception("IOTCAPIs.IOTC_ER_NoERROR!!!"));
						return;
					}

					int  avInitialize = AVAPIs.avInitialize(128);
					f_2.f("TuTkClient--avInitialize   avInitialize = " + avInitialize);
					// retry
					if(avInitialize == -20031){
						AVAPIs.avDeInitialize();

						avInitialize = AVAPIs.avInitialize(128);
						f_2.f("TuTkClient--avInitialize retry retry retry avInitialize = " + avInitialize);
					}
					if (avInitialize < 0) {
						subscriber.onError(new Exception("AVAPIs.avInitialize ERROR!!!"));
						return;
					}

					int  rdtInitialize = RDTAPIs.RDT_Initialize();
					f_2.f("TuTkClient--RDT_Initialize   rdtInitialize = " + rdtInitialize);
					// retry
					if(rdtInitialize == -10001){
						RDTAPIs.RDT_DeInitialize();
						rdtInitialize = RDTAPIs.RDT_Initialize();
						f_2.f("TuTkClient--rdtInitialize retry retry retry rdtInitialize = " + rdtInitialize);
					}
					if(rdtInitialize < 0){
						subscriber.onError(new Exception("RDTAPIs.RDT_Initialize ERROR!!!"));
						return;
					}
					// Each failing step returns right after onError, so a run ends with one error
					// or one true.
					subscriber.onNext(true);
				}
			}).b(RxTransformers.<Boolean>onScheduler(g.r.a_2.d())).N(new RetryWithDelay(3, 1000));
		}
	}


	protected int sendIOCtrl2(int avCid, int ioType, byte[] data, int len) {
		// Held across the native call, so sends from different threads never overlap; finally
		// releases it even if the call throws.
		ioLock.lock();
		try {
			return AVAPIs.avSendIOCtrl(avCid, ioType, data, len);
		} finally {
			ioLock.unlock();
		}
	}

	// 放在异步线程中
	public int sendIOCtrlToCamera(Camera camera, int ioType, byte[] data, int len) {
		// Uses the camera's main av cid and blocks while the lock is held.
		return sendIOCtrl2(camera.getAv_cid(), ioType, data, len);
	}

	protected g.d_2<Integer> sendIOCtrlAsync(final int ioType, final byte[] data, final int len) {
		// Read when the method is called, not when the result is subscribed.
		Camera camera = BaseApplication.getInstance().getCurrentCamera();
		if(camera != null){
			return g.d_2.x(camera).G(g.r.a_2.c()).z(new g.n.d_2<Camera, Integer>() {
				@Override
				public Integer call(Camera camera) {
					return sendIOCtrlToCamera(camera, ioType, data, len);
				}
			}).G(g.l.c.a_2.b());
		} else {
			// With no current camera nothing is sent and -1 is emitted, the same sign as the
			// native error codes.
			return g.d_2.x(-1);
		}

	}



	public String getFailMessage(int cmd) {
		Context context = BaseApplication.getContext();
		// In the mixed case, for example cmd -20015 gives the standby string followed by
		// "(-20015)".
		if(!CameraHelper.isGidRangeMixed(BaseApplication.getInstance().getCurrentCamera())){
			f_2.b("PlayTuTkClient  getFailType = " + cmd);
			return String.format(context.getString(StringIds.tutk_common_exceptions), cmd);
		}else {
			return context.getString(StringIds.liteos_standby_net_poor)+"("+cmd+")";
		}


	}


	public String getCameraFailMessage(Camera camera,int cmd) {
		Context context = BaseApplication.getContext();
		// Same rule as getFailMessage, but for the camera passed in rather than the current one.
		if(!CameraHelper.isGidRangeMixed(camera)){
			f_2.b("PlayTuTkClient  getFailType = " + cmd);
			return String.format(context.getString(StringIds.tutk_common_exceptions), cmd);
		}else {
			return context.getString(StringIds.liteos_standby_net_poor)+"("+cmd+")";
		}


	}

	// ---------------------------- 下面是播放控制 -------------------------------------------

	public   g.d_2<Integer> sendPlaybackControl(SMsgAVIoctrlCurTime beginTime, SMsgAVIoctrlCurTime endTime, short control, short seek, int channel) {
		// The payload is built on the calling thread; the send itself goes out with IO type 794
		// through sendIOCtrlAsync.
		byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent (beginTime, endTime, control, seek, channel);
		return sendIOCtrlAsync(794, data, data.length);
	}
}
