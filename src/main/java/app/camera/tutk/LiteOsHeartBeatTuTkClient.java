/*
 * Runs a heartbeat for a camera over a second AV channel on the camera's existing IOTC session.
 * setClient must come first, since initHeartBeat fails without a client and the start methods do
 * nothing without one. initHeartBeat takes a free channel, sends IO type 32542 over the camera's
 * main av cid, then starts an AV server on that channel and keeps its cid in heartBeatAvCid. A
 * start method then sends IO type 32544 on that cid from its callback and counts each send in
 * heartBeatCount. destroyHeartBeat cancels the subscription, then stops the server and exits the
 * channel, using the stored session and channel ids.
 */
package app.camera.tutk;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

import app.rx.RxTransformers;
import app.rx.RetryWithDelay;
import app.util.file.FileUtils;
import b.n.a.f_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class LiteOsHeartBeatTuTkClient {
	/**
	 * Used for every send here; initHeartBeat fails when it is null and both start methods do
	 * nothing.
	 */
	private CameraVideoPlayer  client = null ;
	/**
	 * Null or unsubscribed means no heartbeat is active; only then will a start method create a
	 * new one.
	 */
	private g.k heartBeatSubscription = null;

	/**
	 * Holds -1 before init and after destroy; after a failed init it can hold the negative code
	 * from avServStart.
	 */
	public int heartBeatAvCid = -1; //心跳linkid
	private int channelId_heartBeat = -1; // 心跳的channelid
	private long heartBeatCount = 0;
	/**
	 * Within this file it is only ever set to false, in destroyHeartBeat.
	 */
	public boolean heartBeatRunning = false;
	private File mLogFile;

	/**
	 * Kept so destroyHeartBeat can call avServExit without a Camera.
	 */
	private int iotSessionId;

	/**
	 * The field is cleared only when the subscription was still live; an ended one stays
	 * referenced, but the start methods check isUnsubscribed.
	 */
	private void unsubscribeHeartBeat() {
		if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
			heartBeatSubscription.unsubscribe();
			heartBeatSubscription = null;
		}
	}

	public void startCheckHeartBeat(){
		// Resets the count even when a heartbeat is already running and nothing new is started.
		heartBeatCount = 0;
		if (heartBeatSubscription == null || heartBeatSubscription.isUnsubscribed()) {
			if(client != null){
				// Built once from the current channelId_heartBeat, so initHeartBeat must have
				// succeeded first, or the payload carries -1.
				final byte[] heartBeatPayload = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);

				heartBeatSubscription = g.d_2.v(1, 15L, TimeUnit.SECONDS, g.r.a_2.d())
						.S(new g.n.b_2<Long>() {
							@Override
							public void call(Long aLong) {
								// Calling TuTkState.setHeartBeatEnabled(true) makes the next
								// callback destroy the heartbeat instead of sending.
								if(!TuTkState.isHeartBeatEnabled()){
									int ret = 0;
									// ret is only logged; a negative result does not stop later
									// sends.
									ret = client.sendIOCtrl2(heartBeatAvCid, 32544, heartBeatPayload, heartBeatPayload.length);
									heartBeatCount++;
									f_2.h("LO_TAG").i("LiteOSHeartBeatTuTkClient--checkHeartBeat ret = " + ret + ", heartBeatCount = " + heartBeatCount);
								} else {
									// the flag is set: tear the heartbeat down instead of sending
									destroyHeartBeat();
									f_2.h("LO_TAG").i("LiteOSHeartBeatTuTkClient--checkHeartBeat stop");
								}
							}
						}, new g.n.b_2<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								f_2.e(throwable,"LiteOSHeartBeatTuTkClient--checkHeartBeat error :" + throwable.toString());
							}
						});
			}
		}
	}

	public void initLogFile(){
		// Made only once and then reused; until this is called, every appendLog here is skipped by
		// its null check.
		if(mLogFile == null){
			mLogFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getUserInfo().getAccount(), BaseApplication.getContext());
		}
	}

	public void destroyHeartBeat(){
		heartBeatRunning = false;
		// Unsubscribing first stops further sends on the cid that is about to be stopped.
		unsubscribeHeartBeat();

		heartBeatCount = 0;
		// Teardown runs later on g.r.a_2.c(), so the ids are copied now and the fields are reset
		// to -1 at once.
		final int avCid = heartBeatAvCid;
		final int channelId = channelId_heartBeat;
		final int sessionId = iotSessionId;
		heartBeatAvCid = -1;
		channelId_heartBeat = -1;
		g.d_2.x(1).G(g.r.a_2.c()).R(new g.n.b_2<Integer>() {
			@Override
			public void call(Integer integer) {
				f_2.b("LiteOSHeartBeatTuTkClient--heartBeatDestroy avCID_heartBeat = "+ avCid);
				// Both ids were reset to -1 above, so a repeated destroy skips the native calls.
				if(avCid >= 0){
					if(mLogFile != null){
						FileUtils.appendLog(mLogFile,"LO_TAG--LiteOSHeartBeatTuTkClient------heartBeatDestroy---->"+"avCID_heartBeat = "+ avCid + "\n");
					}
					// The server on the cid is stopped before its channel is exited on the saved
					// session.
					AVAPIs.avServStop(avCid);
					f_2.b("LiteOSHeartBeatTuTkClient--avServStop");
					AVAPIs.avServExit(sessionId, channelId);
					f_2.b("LiteOSHeartBeatTuTkClient--avServExit");
				}
			}
		});
	}

	public void setClient(CameraVideoPlayer client) {
		this.client = client;
	}


	public g.d_2<Boolean> initHeartBeat(final Camera camera){
		return g.d_2.f0(new g.d_2.a_2<Boolean>() {
			@Override
			public void call(g.j<? super Boolean> subscriber) {
				// Set before the client check, so even a failed init overwrites the session id
				// used by destroy.
				iotSessionId = camera.getIotc_sid();
				if (client == null){
					subscriber.onError(new Exception("heartBeatInit failed!!!"));
					return;
				}

				channelId_heartBeat =  IOTCAPIs.IOTC_Session_Get_Free_Channel(camera.getIotc_sid());
				f_2.b("LiteOSHeartBeatTuTkClient-- channelId_heartBeat = "+ channelId_heartBeat);
				// A negative value means no channel was taken, so the error is raised with no
				// cleanup.
				if(channelId_heartBeat < 0){
					f_2.d("LiteOSHeartBeatTuTkClient-- IOTC_Session_Get_Free_Channel cid--->"+ channelId_heartBeat);
					subscriber.onError(new Exception("heartBeatInit failed!!!"));
					return;
				}
				{
					byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);
					// Goes over the camera's main av cid, because the heartbeat cid does not exist
					// yet.
					int ret = client.sendIOCtrl2(camera.getAv_cid(), 32542, data, data.length);
					f_2.b("LiteOSHeartBeatTuTkClient--IOTYPE_USER_IPCAM_PREVIEW_HEARTBEAT_START-- ret = " + ret);
					if(mLogFile != null){
						FileUtils.appendLog(mLogFile,"LO_TAG--LiteOSHeartBeatTuTkClient------heartBeatInit---->"+"ret = "+ ret + "\n");
					}
					if ( ret < 0 ) {
						// Frees the channel taken above before reporting the error.
						AVAPIs.avServExit(camera.getIotc_sid(), channelId_heartBeat);
						subscriber.onError(new Exception("heartBeatInit failed!!!"));
						return;
					}

					f_2.b("LiteOSHeartBeatTuTkClient--################## Create HeartBeat Thread ########################");
					// This loop has no delay and repeats, for at most 3 tries, for as long as that
					// one return code comes back and the subscriber is still subscribed.
					int startCount = 0;
					do {
						heartBeatAvCid= AVAPIs.avServStart(camera.getIotc_sid(), null, null, 10, 2, channelId_heartBeat);
						f_2.b("LiteOSHeartBeatTuTkClient-- avServStart avCID_heartBeat--->"+ heartBeatAvCid);
					} while (heartBeatAvCid== -20011 && !subscriber.isUnsubscribed() && ++startCount < 3);
					f_2.b("LiteOSHeartBeatTuTkClient-- avServStart222 avCID_heartBeat--->"+ heartBeatAvCid);

					// Any negative result fails here, including -20011 after the third try.
					if(heartBeatAvCid < 0){
						f_2.d("LiteOSHeartBeatTuTkClient--################## HeartBeat init Failed ########################");
						AVAPIs.avServExit(camera.getIotc_sid(), channelId_heartBeat);
						subscriber.onError(new Exception("heartBeatInit failed!!!"));
						return;
					}
					f_2.b("LiteOSHeartBeatTuTkClient--################## HeartBeat init Success ########################");
					// Success emits a single true value and no completion.
					subscriber.onNext(true);
				}
			}//----------------------------- end call  ----------------------------

		}).U(g.r.a_2.c()).b(RxTransformers.<Boolean>onScheduler(g.l.c.a_2.b())).N(new RetryWithDelay(3, 300)).L(new g.n.d_2<Throwable, Boolean>() {
			@Override
			public Boolean call(Throwable throwable) {
				f_2.h("TUTK_TAG").d("CameraPlayVideoTuTkClient--heartBeatInit onErrorReturn");
				// Every error reaching this function turns into false, so callers must check the
				// value rather than wait for an error.
				return false;
			}
		});
	}


	/**
	 * The first argument is 0 here and 1 in startCheckHeartBeat; this callback never checks
	 * TuTkState, so only destroyHeartBeat stops it.
	 */
	public void startRecordPlayBackHeartBeat(){
		heartBeatCount = 0;
		if (heartBeatSubscription == null || heartBeatSubscription.isUnsubscribed()) {
			if(client != null){
				final byte[] heartBeatPayload = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);

				heartBeatSubscription = g.d_2.v(0, 15L, TimeUnit.SECONDS, g.r.a_2.d()).S(new g.n.b_2<Long>() {
							@Override
							public void call(Long aLong) {
								f_2.h("LO_TAG").i("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat");
								int ret = client.sendIOCtrl2(heartBeatAvCid, 32544, heartBeatPayload, heartBeatPayload.length);
								heartBeatCount++;
								f_2.h("LO_TAG").i("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat ret = " + ret + ", heartBeatCount = " + heartBeatCount);
							}
						}, new g.n.b_2<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								f_2.e(throwable,"LiteOSHeartBeatTuTkClient--record checkHeartBeat error:");
							}
						});
			}
		}

	}


}
