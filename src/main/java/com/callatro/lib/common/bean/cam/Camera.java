package com.callatro.lib.common.bean.cam;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.device.lock.CloudMessage;
import app.camera.tutk.TuTkSpeakerClient;
import app.rx.RxBus;
import app.rx.RxSubscriptions;
import app.camera.wakeup.ByteUtil;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.UserMsgCache;
import app.push.camera.CameraHelper;
import app.util.format.LocaleDecimalFormat;

import app.logging.api.Logger;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.AbsDevice;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlQueue;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.TwsThread;

import g.d_2;
import g.k;
import g.l.c.a_2;
import g.n.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class Camera extends AbsDevice implements Parcelable, MultiItemEntity {
	private String uid;
	private String name;
	private String password;
	private int isMaster;
	private int masterId;
	private String masterName;
	private String version;
	private int isPush;
	private int modelId;
	private String login_server_ip = "";
	private int login_server_port = 0;
	private int alarm_cloud_switch;
	private String status;
	private int alarmStatus;
	private boolean smartHomeAlarm = false;
	private boolean isNeedNewSocketServer;
	private String gid = "-1";
	private CameraApInfo cameraApInfo;
	private volatile int av_cid = -1;
	private volatile int iotc_sid = -1;
	private volatile boolean iotc_connect_success = false;
	private int connectState;
	private long protocolVersion = -100;
	private String connectFailMsg;
	private String playPath;
	private String playTime;
	private boolean mIsNeedUpdate = false;
	private boolean mIsLiteOSOffline = true;

	private String productId = "";

	protected List<IOCtrlListener> mIOTCListeners = Collections.synchronizedList(new Vector<IOCtrlListener>());
	private final Object mWaitObjectForConnected = new Object();
	protected AVChannel mAVChannel = null;

	public Camera() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		setDevice_mark(uid);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setChanged();
		notifyObservers(name);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(int isMaster) {
		this.isMaster = isMaster;
	}

	public int getMasterId() {
		return masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getIsPush() {
		return isPush;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	@Override
	public int getItemType() {
		return isYL19() ? 2 : 1;
	}

	public int getAlarm_cloud_switch() {
		return alarm_cloud_switch;
	}

	public void setAlarm_cloud_switch(int alarm_cloud_switch) {
		this.alarm_cloud_switch = alarm_cloud_switch;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public boolean isSmartHomeAlarm() {
		return smartHomeAlarm;
	}

	public void setSmartHomeAlarm(boolean smartHomeAlarm) {
		this.smartHomeAlarm = smartHomeAlarm;
	}

	public int getAv_cid() {
		return av_cid;
	}

	public void setAv_cid(int av_cid) {
		this.av_cid = av_cid;
	}

	public CameraApInfo getCameraApInfo() {
		return cameraApInfo;
	}

	public void setCameraApInfo(CameraApInfo cameraApInfo) {
		this.cameraApInfo = cameraApInfo;
	}

	public int getIotc_sid() {
		return iotc_sid;
	}

	public void setIotc_sid(int iotc_sid) {
		this.iotc_sid = iotc_sid;
	}

	public boolean isIotc_connect_success() {
		return iotc_connect_success;
	}

	public void setIotc_connect_success(boolean iotc_connect_success) {
		this.iotc_connect_success = iotc_connect_success;
	}

	public int getConnectState() {
		return connectState;
	}

	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}

	public long getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(long protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getConnectFailMsg() {
		return connectFailMsg;
	}

	public void setConnectFailMsg(String connectFailMsg) {
		this.connectFailMsg = connectFailMsg;
	}

	public boolean isConnected() {
		return ((getAv_cid() >= 0) && (getIotc_sid() >= 0) && (getConnectState() == 11));
	}

	public boolean isNeedNewSocketServer() {
		return isNeedNewSocketServer;
	}

	public void setNeedNewSocketServer(boolean needNewSocketServer) {
		isNeedNewSocketServer = needNewSocketServer;
	}

	public String getPlayPath() {
		return playPath;
	}

	public void setPlayPath(String playPath) {
		this.playPath = playPath;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public boolean isYL19() {
		return CameraHelper.isGidRange3001To3500(this);
	}

	public boolean is4GSolar() {
		return CameraHelper.isGidRange4001To4500(this);
	}

	public boolean isNeedUpdate() {
		return mIsNeedUpdate;
	}

	public void setIsNeedUpdate(boolean mIsNeedUpdate) {
		this.mIsNeedUpdate = mIsNeedUpdate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public boolean isWifiSolar() {
		return CameraHelper.isSpecialProduct(this);
	}

	public boolean isLiteOs() {
		return CameraHelper.isGidRangeMixed(this);
	}

	public boolean isLiteOsOffline() {
		return mIsLiteOSOffline;
	}

	public void setLiteOsOffline(boolean mIsLiteOSOffline) {
		this.mIsLiteOSOffline = mIsLiteOSOffline;
	}

	public void setLogin_server_ip(String login_server_ip) {
		this.login_server_ip = login_server_ip;
	}

	public String getLoginServerIp() {
		return this.login_server_ip;
	}

	public int getLogin_server_port() {
		return login_server_port;
	}

	public void setLogin_server_port(int login_server_port) {
		this.login_server_port = login_server_port;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Camera) {
			Camera objCamera = (Camera) obj;
			return objCamera.getUid().equals(this.uid);
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return getUid().hashCode();
	}

	@Override
	public String toString() {
		return "Camera{" +
				", getCatalog_id=" + getCatalog_id() +
				", getDevice_mark=" + getDevice_mark() +
				"uid='" + uid + '\'' +
				", name='" + name + '\'' +
				", password='" + password + '\'' +
				", isMaster=" + isMaster +
				", masterId=" + masterId +
				", masterName='" + masterName + '\'' +
				", version='" + version + '\'' +
				", isPush=" + isPush +
				", modelId=" + modelId +
				", login_server_ip=" + login_server_ip +
				", login_server_port=" + login_server_port +
				", alarm_cloud_switch=" + alarm_cloud_switch +
				", status='" + status + '\'' +
				", gid='" + gid + '\'' +
				", av_cid=" + av_cid +
				", iotc_sid=" + iotc_sid +
				", connectState=" + connectState +
				", connectFailMsg='" + connectFailMsg + '\'' +
				", playPath='" + playPath + '\'' +
				", playTime='" + playTime + '\'' +
				'}';
	}

	public void registerIOTCListener(IOCtrlListener listener) {
		if (!mIOTCListeners.contains(listener)) {
			Logger.info("register IOCtrl Listener");
			mIOTCListeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IOCtrlListener listener) {
		if (mIOTCListeners.contains(listener)) {
			Logger.info("unregister IOCtrl Listener");
			mIOTCListeners.remove(listener);
		}
	}

	public void sendIOCtrl(int type, byte[] data) {
		Logger.info("sendIOCtrl  " + isConnected() + " ; type = " + type);
		if (this.isConnected()) {
			Logger.info("sendIOCtrl " + mAVChannel);
			if (mAVChannel != null) {
				synchronized (mAVChannel) {
					if (data != null) {
						mAVChannel.iOCtrlQueue.Enqueue(type, data);
					} else {
						mAVChannel.iOCtrlQueue.Enqueue(type, new byte[0]);
					}
				}
			}
		} else {
			if (!ListUtils.isEmpty(mIOTCListeners) && getConnectState() == 33) {
				d_2.x(1).G(a_2.b()).R(new b_2<Integer>() {
					@Override
					public void call(Integer integer) {
						for (int i = 0; i < mIOTCListeners.size(); i++) {
							mIOTCListeners.get(i).onCameraConnectFailed(uid);
						}
					}
				});
			}
		}
	}

	public void startChannel() {
		if (mAVChannel == null || mAVChannel.threadSendIOCtrl == null) {
			mAVChannel = new AVChannel();

			mAVChannel.threadSendIOCtrl = new ThreadSendIOCtrl(mAVChannel);
			mAVChannel.threadSendIOCtrl.startThread();

			mAVChannel.threadRecvIOCtrl = new ThreadRecvIOCtrl();
			mAVChannel.threadRecvIOCtrl.startThread();
		}
	}

	public void stopIOCtrlThread() {
		if (mAVChannel != null) {
			Logger.info("==========Camera :" + uid + " ThreadSendIOCtrl stop =========");
			if (mAVChannel.threadSendIOCtrl != null) {
				mAVChannel.threadSendIOCtrl.stopThread();
			}
			mAVChannel.threadSendIOCtrl = null;
			mAVChannel.iOCtrlQueue.removeAll();

			if (mAVChannel.threadRecvIOCtrl != null) {
				mAVChannel.threadRecvIOCtrl.stopThread();
			}
			mAVChannel.threadRecvIOCtrl = null;
		}
		mIOTCListeners.clear();
	}

	public Camera(String uid, String name, String password, int isMaster, int masterId, String masterName, int av_cid, int iotc_sid, int connectState, int modelId, String status, int alarm_cloud_switch, String login_server_ip, int login_server_port) {
		this.uid = uid;
		this.name = name;
		this.password = password;
		this.isMaster = isMaster;
		this.masterId = masterId;
		this.masterName = masterName;
		this.av_cid = av_cid;
		this.iotc_sid = iotc_sid;
		this.connectState = connectState;
		this.modelId = modelId;
		this.status = status;
		this.alarm_cloud_switch = alarm_cloud_switch;
		this.login_server_ip = login_server_ip;
		this.login_server_port = login_server_port;
		setDevice_mark(uid);
	}

	protected Camera(Parcel in) {
		uid = in.readString();
		name = in.readString();
		password = in.readString();
		isMaster = in.readInt();
		masterId = in.readInt();
		masterName = in.readString();
		version = in.readString();
		isPush = in.readInt();
		modelId = in.readInt();
		alarm_cloud_switch = in.readInt();
		status = in.readString();
		alarmStatus = in.readInt();
		gid = in.readString();
		av_cid = in.readInt();
		iotc_sid = in.readInt();
		iotc_connect_success = in.readByte() != 0;
		connectState = in.readInt();
		connectFailMsg = in.readString();
		playPath = in.readString();
		playTime = in.readString();
		protocolVersion = in.readLong();
		mIsNeedUpdate = in.readByte() != 0;
		login_server_ip = in.readString();
		login_server_port = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(password);
		dest.writeInt(isMaster);
		dest.writeInt(masterId);
		dest.writeString(masterName);
		dest.writeString(version);
		dest.writeInt(isPush);
		dest.writeInt(modelId);
		dest.writeInt(alarm_cloud_switch);
		dest.writeString(status);
		dest.writeInt(alarmStatus);
		dest.writeString(gid);
		dest.writeInt(av_cid);
		dest.writeInt(iotc_sid);
		dest.writeByte((byte) (iotc_connect_success ? 1 : 0));
		dest.writeInt(connectState);
		dest.writeString(connectFailMsg);
		dest.writeString(playPath);
		dest.writeString(playTime);
		dest.writeLong(protocolVersion);
		dest.writeByte((byte) (mIsNeedUpdate ? 1 : 0));
		dest.writeString(login_server_ip);
		dest.writeInt(login_server_port);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Camera> CREATOR = new Creator<Camera>() {
		@Override
		public Camera createFromParcel(Parcel in) {
			return new Camera(in);
		}

		@Override
		public Camera[] newArray(int size) {
			return new Camera[size];
		}
	};

	private static class AVChannel {
		public ThreadSendIOCtrl threadSendIOCtrl = null;
		public ThreadRecvIOCtrl threadRecvIOCtrl = null;
		public IOCtrlQueue iOCtrlQueue = new IOCtrlQueue();

		public AVChannel() {

		}

	}

	private class ThreadRecvIOCtrl extends TwsThread {
		private int playbackFileNum = 0;
		private List<SMsgAVIoctrlPlayback> playbackList = new ArrayList<SMsgAVIoctrlPlayback>();
		private k playbackTimeOutObservable;
		private final static int MAX_BUF_SIZE = 1024;

		@Override
		public void run() {
			Logger.debug("ThreadRecvIOCtrl---start run bIsRunning = " + this.isRunning);
			while (this.isRunning) {
				if (Camera.this.iotc_sid >=0 && Camera.this.av_cid >=0) {
					break;
				}
				try {
					synchronized (mWaitObjectForConnected) {
						mWaitObjectForConnected.wait(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (BaseApplication.initialized && this.isRunning) {
				if (Camera.this.iotc_sid < 0 || Camera.this.av_cid < 0) {
					continue;
				}
				if (TextUtils.isEmpty(Camera.this.uid)) {
					Camera.this.uid = "NULL";
				}
				try {
					int[] type = new int[1];
					byte[] buf = new byte[MAX_BUF_SIZE];
					int ret = AVAPIs.avRecvIOCtrl(Camera.this.av_cid, type, buf, buf.length, 0);
					// -20011: nothing received before the timeout
					if (ret == -20011) {
						try {
							Thread.sleep(10);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (ret < 0) {
						try {
							Thread.sleep(1000);
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Logger.info("ThreadRecvIOCtrl--recvIOCtrl IOTYPE=" + Integer.toHexString(type[0]).toUpperCase() + ", ret=" + ret + "    uid = " + uid);
					switch (type[0]) {
						case 795:
							byte[] result = new byte[4];
							System.arraycopy(buf, 0, result, 0, 4);
							int deleteNum = (int) (result[0] & 0x00FF);
							Logger.debug("playback deleteNum---> " + deleteNum);
							if(deleteNum == 1 || deleteNum == 0){
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT",deleteNum);
							}else {
								int fileNum = Packet.byteArrayToInt_Little(result);
								Logger.debug("playback total file num ---> " + fileNum);
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", fileNum);
							}
							playbackFileNum = Packet.byteArrayToInt_Little(result);
							playbackList.clear();
							RxSubscriptions.unsubscribeQuietly(playbackTimeOutObservable);
							break;
						case 796:
							RxSubscriptions.unsubscribeQuietly(playbackTimeOutObservable);
							byte[] header = new byte[772];
							System.arraycopy(buf, 0, header, 0, 772);
							byte[] fileNumBuf = new byte[4];
							System.arraycopy(header, 0, fileNumBuf, 0, 4);
							int fileNumber = Packet.byteArrayToInt_Little(fileNumBuf);
							byte[] content = new byte[768];
							System.arraycopy(header, 4, content, 0, 768);
							if (fileNumber == 0) {
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", fileNumber);
							} else if (fileNumber <= playbackFileNum) {
								for (int i = 0; i < fileNumber && (i + 1) * 32 <= content.length; i++) {
									byte[] st_Buf = new byte[32];
									System.arraycopy(content, i * 32, st_Buf, 0, st_Buf.length);
									SMsgAVIoctrlPlayback p = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(st_Buf);
									playbackList.add(p);
								}
								if (playbackList.size() >= playbackFileNum) {
									RxBus.getInstance().post("EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM", playbackList);
								} else {
									playbackTimeOutObservable = d_2.c0(5L, TimeUnit.SECONDS, a_2.b())
											.R(new b_2<Long>() {
												@Override
												public void call(Long aLong) {
													RxBus.getInstance().post("EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM", playbackList);
												}
											});
								}
							} else {
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", -999);
							}
							break;
						case 819:
							int set_password_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl setpassword_resp=" + set_password_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CHANGE_PWD", set_password_result);
							break;
						case 821:
							// the first 36 bytes carry the password, followed by the result byte
							Logger.info("get PWD result -------> " + (buf[36] & 0xFF));
							break;
						case 850:
							byte[] speakerStartBuf = new byte[4];
							System.arraycopy(buf, 0, speakerStartBuf, 0, 4);
							TuTkSpeakerClient.speakerStartResult = Packet.byteArrayToInt_Little(speakerStartBuf);
							Logger.debug("speaker_start_resp---> " + Packet.byteArrayToInt_Little(speakerStartBuf));
							break;
						case 853:
							byte[] dataRecvStartBuf = new byte[4];
							System.arraycopy(buf, 0, dataRecvStartBuf, 0, 4);
							TuTkSpeakerClient.dataRecvStartResult = Packet.byteArrayToInt_Little(dataRecvStartBuf);
							Logger.debug("speaker_data_recv_start_resp---> " + TuTkSpeakerClient.dataRecvStartResult);
							break;
						case 854:
							byte[] speakerStopBuf = new byte[4];
							System.arraycopy(buf, 0, speakerStopBuf, 0, 4);
							TuTkSpeakerClient.speakerStopResult = Packet.byteArrayToInt_Little(speakerStopBuf);
							Logger.debug("speaker_speaker_stop_resp---> " + TuTkSpeakerClient.speakerStopResult);
							break;
						case 855:
							byte[] dataRecvStopBuf = new byte[4];
							System.arraycopy(buf, 0, dataRecvStopBuf, 0, 4);
							TuTkSpeakerClient.dataRecvStopResult = Packet.byteArrayToInt_Little(dataRecvStopBuf);
							Logger.debug("speaker_data_recv_stop_resp---> " + TuTkSpeakerClient.dataRecvStopResult);
							break;
						case 897:
							byte[] infoBuffer = new byte[8];
							System.arraycopy(buf, 0, infoBuffer, 0, 8);
							byte[] retBuffer = new byte[4];
							System.arraycopy(infoBuffer, 0, retBuffer, 0, 4);
							byte[] resultBuffer = new byte[1];
							System.arraycopy(infoBuffer, 4, resultBuffer, 0, 1);
							int result_ret = (int) (resultBuffer[0] & 0x00FF);
							Logger.debug("ThreadRecvIOCtrl--formatextstorage storage"+ Packet.byteArrayToInt_Little(retBuffer));
							Logger.debug("ThreadRecvIOCtrl--formatextstorage result ----> " + result_ret);
							if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(Camera.this.uid)) {
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", result_ret);
							}
							break;
						case 945:
							int set_timezone_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", set_timezone_result);
							break;
						case 929:
							byte[] timeZoneByte = new byte[4];
							System.arraycopy(buf, 0, timeZoneByte, 0, 4);
							byte timezone_h = timeZoneByte[0];
							byte timezone_m = timeZoneByte[1];
							Logger.debug("ThreadRecvIOCtrl get_timezone = " + timezone_h);
							Logger.debug("ThreadRecvIOCtrl get_timezone = " + timezone_m);
							String localZoneString = DateUtil.getTimeZoneOffsetString();   //+08:00
							if(localZoneString.contains(":")) {
								String[] localZoneBy = localZoneString.split(":");
								int localZoneH = Integer.parseInt(localZoneBy[0].replace("+",""));
								int localZoneM = Integer.parseInt(localZoneBy[1]);
								if (timezone_h != localZoneH || timezone_m != localZoneM) {
									double offset = -999;
									try {
										offset = Double.valueOf(timezone_h + "." + (int) (Double.valueOf(new LocaleDecimalFormat("#.00").format(timezone_m / 60.00)) * 100));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									RxBus.getInstance().post("EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE", offset);
								}
							}
							break;
						case 1544:
							int get_flip_ability = buf[0] & 0xFF;
							Logger.info("flipability-------> " + get_flip_ability);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_FLIP_ABILITY", get_flip_ability);
							break;
						case 1546:
							int set_flip_res_b = buf[0] & 0xFF;
							Logger.info("set_flip_resp_b-------> " + set_flip_res_b);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", set_flip_res_b);
							break;
						case 4098:
							byte[] get_info = new byte[12];
							System.arraycopy(buf, 0, get_info, 0, 12);
							int isSetEvn = get_info[0] & 0xFF;
							if (isSetEvn == 1) {
								byte[] sdHorizontalBuf = new byte[2];
								byte[] sdStepHBuf = new byte[2];
								byte[] sdVerticalBuf = new byte[2];
								byte[] sdStepVBuf = new byte[2];
								System.arraycopy(get_info, 4, sdHorizontalBuf, 0, 2);
								System.arraycopy(get_info, 6, sdStepHBuf, 0, 2);
								System.arraycopy(get_info, 8, sdVerticalBuf, 0, 2);
								System.arraycopy(get_info, 10, sdStepVBuf, 0, 2);
								final short sdHorizontal = Packet.byteArrayToShort_Little(sdHorizontalBuf, 0);
								final short sdStepH = Packet.byteArrayToShort_Little(sdStepHBuf, 0);
								final short sdVertical = Packet.byteArrayToShort_Little(sdVerticalBuf, 0);
								final short sdStepV = Packet.byteArrayToShort_Little(sdStepVBuf, 0);
								Logger.debug("sdHorizontal------> " + sdHorizontal);
								Logger.debug("sdStepH------> " + sdStepH);
								Logger.debug("sdVertical------> " + sdVertical);
								Logger.debug("sdStepV------> " + sdStepV);
								boolean isHorizontalCorrect = sdHorizontal == 0 || sdHorizontal == 1;
								boolean isVerticalCorrect = sdVertical == 0 || sdVertical == 1;
								if ((isHorizontalCorrect) && (isVerticalCorrect)) {
									d_2.x(1)
											.G(g.r.a_2.c())
											.z(new g.n.d_2<Integer, Integer>() {
												@Override
												public Integer call(Integer integer) {
													String uid = BaseApplication.getInstance().getCurrentCamera().getUid();
													return DBHelper.getInstance().getPtzPositionCount(uid);
												}
											})
											.G(g.r.a_2.c())
											.R(new b_2<Integer>() {
												@Override
												public void call(Integer cameraCount) {
													long isSaved = DBHelper.getInstance().savePtzPoint(new PtzPosition(System.currentTimeMillis(),
															BaseApplication.getInstance().getCurrentCamera().getUid(),
															BaseApplication.getInstance().getFcmToken(),
															cameraCount + 1,
															sdHorizontal,
															sdStepH,
															sdVertical,
															sdStepV,
															false,
															false));
													Logger.debug("#isSaved#------> " + isSaved);
													if(isSaved > 0){
														RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 1);
													}else {
														RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 0);
													}
												}
											});

								} else {
									RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 0);
								}
							}
							break;
						case 4102:
							int cruise_horizontal_result = buf[0] & 0xFF;
							Logger.debug("#####cruise_horizontal_result#### ----> " + cruise_horizontal_result);
							if (cruise_horizontal_result == 1) {
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CRUISE_HORIZONTAL", cruise_horizontal_result);
							}
							break;
						case 4104:
							int vertical_horizontal_result = buf[0] & 0xFF;
							Logger.debug("#####vertical_horizontal_result#### ----> " + vertical_horizontal_result);
							if (vertical_horizontal_result == 1) {
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CRUISE_VERTICAL", vertical_horizontal_result);
							}
							break;
						case 32513:
							byte[] preViewBuffer = new byte[8];
							System.arraycopy(buf, 0, preViewBuffer, 0, 8);
							Parcel parcel = Parcel.obtain();
							parcel.unmarshall(preViewBuffer, 0, preViewBuffer.length);
							parcel.setDataPosition(0);
							int ret_code = parcel.readInt();
							int token = parcel.readInt();
							parcel.recycle();
							break;
						case 32515:
							int set_dev_quality_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", set_dev_quality_result);
							break;
						case 32517:
							byte[] get_record_b = new byte[8];
							System.arraycopy(buf, 0, get_record_b, 0, get_record_b.length);
							int get_record_result = get_record_b[1] & 0xFF;
							int get_record_type_result = get_record_b[2] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl--recvIOCtrl get_record_b=" + get_record_result + ",get_record_type_b=" + get_record_type_result);
							RecordSetting recordSetting = new RecordSetting();
							recordSetting.setRecordEnable(get_record_result);
							recordSetting.setRecordType(get_record_type_result);
							RxBus.getInstance().post("EVENT_RECORDSETTING_$_CAMERA_GET_FULL_TIMEREC", recordSetting);
							break;
						case 32519:
							int set_record_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set_record_b=" + set_record_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", set_record_result);
							break;
						case 32525:
							byte[] listBufMD = new byte[4];
							Motion motionSetting;
							System.arraycopy(buf, 0, listBufMD, 0, listBufMD.length);
							int isEnableMDet = listBufMD[0] & 0xFF;
							int mDetSenstivity = listBufMD[1] & 0xFF;
							motionSetting = new Motion(isEnableMDet, mDetSenstivity, 0);
							RxBus.getInstance().post("EVENT_MOTION_$_CAMERA_GET_MOTION", motionSetting);
							break;
						case 32527:
							int set_motion_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", set_motion_result);
							break;
						case 32529:
							byte[] get_all_info = new byte[744];
							System.arraycopy(buf, 0, get_all_info, 0, get_all_info.length);
							Parcel infoParcel = Parcel.obtain();
							infoParcel.unmarshall(get_all_info, 0, get_all_info.length);
							infoParcel.setDataPosition(0);
							String vendor = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							String model = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							String device_mode = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							String serial_no = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							int tutk_platform_value = infoParcel.readInt();
							int vid_res_value = infoParcel.readInt();
							int video_format_value = infoParcel.readInt();
							int audio_encode_value = infoParcel.readInt();
							int ptz_mode_value = infoParcel.readInt();
							int extio_value = infoParcel.readInt();
							String cur_firmware_version = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							String partner_version = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							int power_mode_value = infoParcel.readInt();
							int audio_channel_value = infoParcel.readInt();
							int app_identify_value = infoParcel.readInt();

							int detector_identify_value = infoParcel.readInt();

							int battery_percent_value = infoParcel.readInt();
							int net_type_value = infoParcel.readInt();
							int audio_encode_format_value = infoParcel.readInt();
							int audio_sampling_format_value = infoParcel.readInt();
							int audio_bit_format_value = infoParcel.readInt();
							int audio_through_socket_value = infoParcel.readInt();
							int battery_flag_value = infoParcel.readInt();
							int doorbell_identify_value = infoParcel.readInt();
							int hd_channel_identify_value = infoParcel.readInt();
							int mic_gallery_value = infoParcel.readInt();
							int speaker_gallery_value = infoParcel.readInt();
							int ae_lever_value = infoParcel.readInt();
							infoParcel.setDataPosition(332);
							String is_fisheye = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 32), "\u0000");
							int nightsight_value = infoParcel.readInt();
							String product_module = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");
							String print_sequence = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");
							int suport_cloud_value = infoParcel.readInt();
							int is_polling_value = infoParcel.readInt();
							int has_crying_detect_value = infoParcel.readInt();
							int ir_set_value = infoParcel.readInt();
							int business_firmware_version = infoParcel.readInt();
							int business_hardware_value = infoParcel.readInt();
							int business_type_value = infoParcel.readInt();
							String build_day = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");

							String mcu_version = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");
							String hardware_version = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");
							String custome_version = PathUtils.readFixedString(infoParcel, 24);
							String kernel_version = PathUtils.readFixedString(infoParcel, 64);
							int has_movmotion_value = infoParcel.readInt();
							String disk_real_capacity = PathUtils.trimTerminator(PathUtils.readFixedString(infoParcel, 16), "\u0000");
							int dis_hoe_value = infoParcel.readInt();
							int disk_ctr_value = infoParcel.readInt();
							int real_ip_value_int = infoParcel.readInt();
							int label_ip_value_int = infoParcel.readInt();
							String real_ip_value = PathUtils.formatIp(ByteUtil.intToBytes(real_ip_value_int));
							String label_ip_value = PathUtils.formatIp(ByteUtil.intToBytes(label_ip_value_int));

							infoParcel.readInt();
							int p2p_version = infoParcel.readInt();
							Logger.debug("ThreadRecvIOCtrl p2pVersion = " + p2p_version);
							int wifi_rssi = infoParcel.readInt();
							Logger.debug("ThreadRecvIOCtrl rssi = " + wifi_rssi);
							infoParcel.recycle();
							if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(Camera.this.uid)) {
								BaseApplication.getInstance().setCameraDetail(
										new CameraDetail(Camera.this.uid, vendor, model, device_mode, serial_no, tutk_platform_value, vid_res_value,
												video_format_value, audio_encode_value, ptz_mode_value, extio_value,
												cur_firmware_version, partner_version,
												power_mode_value, audio_channel_value, app_identify_value, detector_identify_value, battery_percent_value, net_type_value, audio_encode_format_value,
												audio_sampling_format_value, audio_bit_format_value, audio_through_socket_value, battery_flag_value, doorbell_identify_value, hd_channel_identify_value,
												is_fisheye, nightsight_value, product_module, print_sequence,
												suport_cloud_value, is_polling_value, has_crying_detect_value, ir_set_value, business_firmware_version,
												business_hardware_value, business_type_value, build_day,
												mcu_version, hardware_version, custome_version, kernel_version,
												has_movmotion_value, disk_real_capacity, dis_hoe_value, disk_ctr_value, real_ip_value, label_ip_value,
												ae_lever_value, mic_gallery_value, speaker_gallery_value, p2p_version, wifi_rssi));
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", 1);
							}
							break;
						case 32531:
							byte[] listPIR = new byte[4];
							System.arraycopy(buf, 0, listPIR, 0, listPIR.length);
							Motion pirMotion;
							int pirEnabled = listPIR[0] & 0xFF;
							int pirSensitivity = listPIR[1] & 0xFF;
							int manualValue = listPIR[2] & 0xFF;
							int savePower = listPIR[3] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl pirEnabled=" + pirEnabled + " pirSensitivity = " + pirSensitivity + " manualValue = " + manualValue);
							pirMotion = new Motion(pirEnabled, pirSensitivity, savePower);
							RxBus.getInstance().post("EVENT_MOTION_$_CAMERA_GET_PIR", pirMotion);
							break;
						case 32533:
							int set_pir_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PIR", set_pir_result);
							break;
						case 32543:
							int preview_heartbeat_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", preview_heartbeat_result);
							break;
						case 32546:
							int setshort_video_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl setshort_video_result=" + setshort_video_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", setshort_video_result);
							break;
						case 32548:
							int getshort_video_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl getshort_video_result=" + getshort_video_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_SHORT_VIDEO_ALARM", getshort_video_result);
							break;
						case 32550:
							byte[] result1 = new byte[12];
							byte[] result2 = new byte[4];
							System.arraycopy(buf, 0, result1, 0, 12);
							System.arraycopy(result1, 4, result2, 0, 4);
							int get_battery = Packet.byteArrayToInt_Little(result2) ;
							int get_battery_status = result1[8] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl get_battery=" + get_battery + ", get_battery_status = " + get_battery_status);
							BatteryInfo batteryInfo = new BatteryInfo(get_battery, get_battery_status);
							RxBus.getInstance().post("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", batteryInfo);
							break;
						case 32552:
							int doorbellcall_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_DOORBELL_CALL", doorbellcall_result);
							break;
						case 32554:
							int setdoorbellcall_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", setdoorbellcall_result);
							break;
						case 32775:
							List<CameraLogFile> logFileList = new ArrayList<CameraLogFile>();
							byte[] logFileListBuf = new byte[364];
							System.arraycopy(buf, 0, logFileListBuf, 0, logFileListBuf.length);
							Parcel logFileListParcel = Parcel.obtain();
							logFileListParcel.unmarshall(logFileListBuf, 0, logFileListBuf.length);
							logFileListParcel.setDataPosition(0);
							int count = logFileListParcel.readInt();
							Logger.debug("fileNum ----> " + count);
							if (count > 0) {
								for (int i = 0; i < count; i++) {
									int file_id = logFileListParcel.readInt();
									String file_name = PathUtils.readFixedString(logFileListParcel, 64);
									int file_size = logFileListParcel.readInt();
									logFileList.add(new CameraLogFile(file_id, file_name));
								}
								logFileListParcel.recycle();
								RxBus.getInstance().post("EVENT_LIST_CAM_FILELOG_$_CAMERA_LOG_FILE_LIST", logFileList);
							} else {
								logFileListParcel.recycle();
								RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LOG_FILE_LIST_FAIL", count);
							}
							break;
						case 32769:
							int upload_start_result = 0;
							byte[] upload_start_value = new byte[2];
							System.arraycopy(buf, 0, upload_start_value, 0, 2);
							upload_start_result = Packet.byteArrayToShort_Little(upload_start_value, 0);
							Logger.debug("upload_start_value ----> " + upload_start_result);
							Logger.debug("#######################upload_start#######################");
							if (upload_start_result == 1) {
								RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_START_SUCCESS", "");
							} else {
								RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_START_FAIL", "");
							}
							break;
						case 32772:
							short upload_stop_result = 0;
							byte[] upload_stop_value = new byte[2];
							System.arraycopy(buf, 0, upload_stop_value, 0, 2);
							upload_stop_result = Packet.byteArrayToShort_Little(upload_stop_value, 0);
							Logger.debug("#####upload_stop_value#### ----> " + upload_stop_result);
							switch (upload_stop_result) {
								case -1:
									byte[] loss_packet_total = new byte[2];
									System.arraycopy(buf, 2, loss_packet_total, 0, 2);
									short loss_total = Packet.byteArrayToShort_Little(loss_packet_total, 0);
									Logger.debug("#####loss_packet_total#### ----> " + loss_total);
									if (loss_total > 0 && 4 + loss_total * 2 <= buf.length) {
										List<Short> loss_packet_list = new ArrayList<Short>();
										byte[] loss_packet = new byte[loss_total * 2];
										System.arraycopy(buf, 4, loss_packet, 0, loss_packet.length);
										for (int i = 0; i < loss_packet.length; i += 2) {
											byte[] perLoss = new byte[2];
											System.arraycopy(loss_packet, i, perLoss, 0, 2);
											loss_packet_list.add(Packet.byteArrayToShort_Little(perLoss, 0));
										}
										RxBus.getInstance().post("EVENT_LIST_SHORT_$_CAMERA_FILE_UPLOAD_LOSS_PACKET", loss_packet_list);
									} else {
										break;
									}
									break;
								case 0:
									RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_STOP_FAIL", "123");
									break;
								//升级包丟包情况为0
								case 1:
									RxBus.getInstance().post("EVENT_CAMERA_FILE_UPLOAD_NOT_LOSS_PACKET", "123");
									break;
								//升级包下发中...
								case 3:
									RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_ING", "123");
									break;
								//升级包下发完成
								case 4:
									RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_SUCCESS", "123");
									break;
								//终止升级指令已下发失败
								case -2:
									RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_STOP_FAIL", "123");
									break;
								default:
									break;
							}
							break;
						case 32777:
							byte[] userGetFileDownload = new byte[1008];
							System.arraycopy(buf, 0, userGetFileDownload, 0, userGetFileDownload.length);
							Parcel userGetFileDownloadParcel = Parcel.obtain();
							userGetFileDownloadParcel.unmarshall(userGetFileDownload, 0, userGetFileDownload.length);
							userGetFileDownloadParcel.setDataPosition(0);
							int file_download_result = userGetFileDownloadParcel.readInt();
							int result_progress = userGetFileDownloadParcel.readInt();
							String file_path = PathUtils.readFixedString(userGetFileDownloadParcel, 1000);
							userGetFileDownloadParcel.recycle();
							if (file_download_result == 1) {
								RxBus.getInstance().post("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_AGAIN", new FileDownLoadResp(file_download_result, result_progress, file_path));
							} else {
								RxBus.getInstance().post("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_COMPLETE", new FileDownLoadResp(file_download_result, result_progress, file_path));
							}
							break;
						case 32779:
							int stop_value = 0;
							stop_value = buf[0] & 0xFF;
							Logger.debug("stop_value ----> " + stop_value);
							break;
						case 33030:
							int get_push_addr_result = buf[0] & 0xFF;
							Logger.debug("#####get_push_addr#### ----> " + get_push_addr_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_PUSH_ADDRESS", get_push_addr_result);
							break;
						case 33032:
							int set_push_addr_result = buf[0] & 0xFF;
							Logger.debug("#####set_push_addr#### ----> " + set_push_addr_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", set_push_addr_result);
							break;
						// 设置语言
						case 33036:
							int setLangResutl = buf[0] & 0xFF;
							if (setLangResutl == 1) {
								Logger.info("set pushlanguage success");
							} else if (setLangResutl == 0) {
								Logger.error("set pushlanguage failed");
							}
							break;
						case 33282:
							Parcel get_mt_parcel = Parcel.obtain();
							byte[] get_mt = new byte[12];
							System.arraycopy(buf, 0, get_mt, 0, get_mt.length);
							get_mt_parcel.unmarshall(get_mt, 0, get_mt.length);
							get_mt_parcel.setDataPosition(0);
							int beginTime = get_mt_parcel.readInt();
							int endTime = get_mt_parcel.readInt();
							Logger.debug("beginTime------> " + beginTime);
							Logger.debug("endTime------> " + endTime);
							int get_motion_time_result = get_mt[8] & 0xFF;
							Logger.debug("get_motion_time_result------> " + get_motion_time_result);
							get_mt_parcel.recycle();
							RxBus.getInstance().post("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new MotionTime(beginTime, endTime, get_motion_time_result));
							break;
						case 33284:
							int set_motion_time_result = buf[0] & 0xFF;
							Logger.debug("set_motion_time_result------> " + set_motion_time_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", set_motion_time_result);
							break;
						//获取获取探测哭声敏感度
						case 33290:
							byte[] getCrySensitivity = new byte[4];
							System.arraycopy(buf, 0, getCrySensitivity, 0, getCrySensitivity.length);
							Motion cryingSetting;
							int isEnableCry = getCrySensitivity[0] & 0xFF;
							int cryingSenstivity = getCrySensitivity[1] & 0xFF;
							cryingSetting = new Motion(isEnableCry, cryingSenstivity, 0);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_CRYING", cryingSetting);
							break;
						//设置探测哭声敏感度
						case 33292:
							int set_cry_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_CRYING", set_cry_result);
							break;
						//镜头反闪灯
						case 33298:
							int set_antiflicker_result = buf[0] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl--set_antiflicker_resp_result---->" + set_antiflicker_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", set_antiflicker_result);
							break;
						case 33300:
							byte[] get_doorBell = new byte[512];
							System.arraycopy(buf, 0, get_doorBell, 0, get_doorBell.length);
							String doorBellStr = new String(get_doorBell, 0, get_doorBell.length).trim();
							Logger.debug("ThreadRecvIOCtrl--get_doorBell_result---->" + doorBellStr);
							RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_DOOR_BELL", doorBellStr);
							break;
						case 33302:
							int doorBellResult = buf[0] & 0xff;
							Logger.debug("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_DOORBELL_RESP---" + doorBellResult);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOOR_BELL", doorBellResult);
							break;
						case 33304:
							int irKeyResult = buf[0] & 0xff;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", irKeyResult);
							break;
						case 33306:
							byte[] get_smart_lock_info = new byte[512];
							System.arraycopy(buf, 0, get_smart_lock_info, 0,get_smart_lock_info.length);
							String strResult = new String(get_smart_lock_info, 0, get_smart_lock_info.length).trim();
							Logger.debug("ThreadRecvIOCtrl--smart_lock_result---->" + strResult);
							RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", CloudMessage.parseSmartLockResult(strResult));
							break;
						case 33308:
							byte[] get_smart_home_info = new byte[ret];
							System.arraycopy(buf, 0, get_smart_home_info, 0, get_smart_home_info.length);
							String home_strResult = new String(get_smart_home_info, 0, get_smart_home_info.length).trim();
							Logger.debug("ThreadRecvIOCtrl-ret=" + ret + ",-smart_home_result---->" + home_strResult);
							RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", CloudMessage.parseSmartHomeResult(home_strResult));
							break;
						case 33310:
							byte[] get_smart_lock_v2_info = new byte[ret];
							System.arraycopy(buf, 0, get_smart_lock_v2_info, 0,get_smart_lock_v2_info.length);
							String smart_lcok_v2_strResult = new String(get_smart_lock_v2_info, 0, get_smart_lock_v2_info.length).trim();
							Logger.debug("ThreadRecvIOCtrl-ret=" + ret + ",-smart_lock_v2_result---->" + smart_lcok_v2_strResult);
							RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", CloudMessage.parseSmartLockResult(smart_lcok_v2_strResult));
							break;
						case 33538:
							int set_utc_time_result = buf[0] & 0xFF;
							if (set_utc_time_result == 1) {
								Logger.info("set utcTime success");
							} else if (set_utc_time_result == 0) {
								Logger.error("set utcTime failed");
							}
							break;
						case 33794:
							long commprotocol = Packet.byteArrayToShort_Little(buf, 0) & 0xFFFF;
							Logger.debug("ThreadRecvIOCtrl--iotype_user_ipcam_get_commprotocol_ver_resp getCommprotocol=" + commprotocol + ", uid=" + uid);
							CameraCommProtocolVersion cameraCommProtocolVersion = new CameraCommProtocolVersion(commprotocol, uid);
							RxBus.getInstance().post("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", cameraCommProtocolVersion);
							break;
						case 33800:
							int upgrade_result = buf[0] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl--upgrade_result---->" + upgrade_result);
							RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", upgrade_result + "&e&" + uid);
							break;
						case 33809:
							int reboot_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl rebootCamera_result=" + reboot_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_REBOOT", reboot_result);
							break;
						case 33813:
							int set_alarm_sound_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", set_alarm_sound_result);
							break;
						case 33815:
							int get_alarm_sound_result = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_ALARM_SOUND", get_alarm_sound_result);
							break;
						case 33817:
							int set_motiontrace_result = buf[0] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_MOVING_TRACE_RESP---" + set_motiontrace_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", set_motiontrace_result);
							break;
						case 33825:
							int nvMode_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl setnvmode_result=" + nvMode_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_MODE", nvMode_result);
							break;
						case 33827:
							int nv_mode = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl nvMode=" + nv_mode);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_MODE", nv_mode);
							break;
						case 33841:
							int nv_sensitivity_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl setnvsensitivity_result=" + nv_sensitivity_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_SENSITIVITY", nv_sensitivity_result);
							break;
						case 33843:
							int nv_sensitivity = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl nvsensitivity=" + nv_sensitivity);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_SENSITIVITY", nv_sensitivity);
							break;
						case 33889:
							Logger.debug("ThreadRecvIOCtrl--children_song_result---->");
							if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(Camera.this.uid)) {
								RxBus.getInstance().post("EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG", buf);
							}
							break;
						case 33891:
							Logger.debug("ThreadRecvIOCtrl--children_song_result---->");
							if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(Camera.this.uid)) {
								RxBus.getInstance().post("EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG", buf);
							}
							break;
						case 33893:
							byte[] get_local_ip = new byte[128];
							System.arraycopy(buf, 0, get_local_ip, 0, get_local_ip.length);
							String localIPStr = new String(get_local_ip, 0, get_local_ip.length).trim();
							Logger.debug("ThreadRecvIOCtrl--get_local_ip_result---->" + localIPStr);
							int getLocalAddressResult = buf[128] & 0xFF;
							Logger.info("getLocalServerAddress result -------> " + getLocalAddressResult);
							RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP", localIPStr);
							break;
						case 33895:
							int setLocalAddressResult = buf[0] & 0xFF;
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", setLocalAddressResult);
							break;
						case 33905:
							byte[] set_cloud_storage = new byte[16];
							System.arraycopy(buf, 0, set_cloud_storage, 0, set_cloud_storage.length);
							Logger.debug("ThreadRecvIOCtrl-----Arrays.toString(set_cloud_storage) = " + Arrays.toString(set_cloud_storage));
							Parcel mCloudStorageParcel = Parcel.obtain();
							mCloudStorageParcel.unmarshall(set_cloud_storage, 0, set_cloud_storage.length);
							mCloudStorageParcel.setDataPosition(0);
							int set_activeTime = mCloudStorageParcel.readInt();
							int set_totalTime = mCloudStorageParcel.readInt();
							mCloudStorageParcel.recycle();
							int set_cycleTime = set_cloud_storage[8] & 0xFF;
							int set_enable = set_cloud_storage[9] & 0xFF;
							int set_setRet = set_cloud_storage[10] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl-----set_enable = " + set_enable + " set_cycleTime = " + set_cycleTime + " set_totalTime = " + set_totalTime + " set_activeTime = " + set_activeTime + " set_setRet = " + set_setRet);
							RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", new CloudStorageSolutions(set_enable, set_cycleTime, set_totalTime, set_activeTime, set_setRet));
							break;
						case 33907:
							byte[] get_cloud_storage = new byte[16];
							System.arraycopy(buf, 0, get_cloud_storage, 0, get_cloud_storage.length);
							Logger.debug("ThreadRecvIOCtrl-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(get_cloud_storage));
							Parcel mGetCloudStorageParcel = Parcel.obtain();
							mGetCloudStorageParcel.unmarshall(get_cloud_storage, 0, get_cloud_storage.length);
							mGetCloudStorageParcel.setDataPosition(0);
							int activeTime = mGetCloudStorageParcel.readInt();
							int totalTime = mGetCloudStorageParcel.readInt();
							mGetCloudStorageParcel.recycle();
							int cycleTime = get_cloud_storage[8] & 0xFF;
							int enable = get_cloud_storage[9] & 0xFF;
							Logger.debug("ThreadRecvIOCtrl-----enable = " + enable + " cycleTime = " + cycleTime + " totalTime = " + totalTime + " activeTime = " + activeTime);
							RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new CloudStorageSolutions(enable, cycleTime, totalTime, activeTime, -1));
							break;
						case 33909:
							byte[] testByte = new byte[8];
							byte[] totalByte = new byte[4];
							byte[] activeByte = new byte[4];
							System.arraycopy(buf, 0, testByte, 0, testByte.length);
							Logger.debug("ThreadRecvIOCtrl-----Arrays.toString(set_test) = " + Arrays.toString(testByte));
							System.arraycopy(buf, 0, totalByte, 0, totalByte.length);
							System.arraycopy(buf, 4, activeByte, 0, activeByte.length);
							int testTotalTime = Packet.byteArrayToInt_Little(totalByte);
							long testActiveTime = Packet.byteArrayToLong_Little(activeByte, 0);
							Logger.debug("ThreadRecvIOCtrl-----testTotalTime = " + testTotalTime + " testActiveTime = " + testActiveTime);
							break;
						case 33910:
							byte[] recfileBuf = new byte[36];
							System.arraycopy(buf, 0, recfileBuf, 0, recfileBuf.length);
							SMsgAVIoctrlRecfileDownload recfileDownload = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(recfileBuf);
							RxBus.getInstance().post("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", recfileDownload);
							break;
						case 33913:
							int bat_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set_low_power_level_result=" + bat_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", bat_result);
							break;
						case 33915:
							byte[] buf1 = new byte[12];
							byte[] buf2 = new byte[4];
							System.arraycopy(buf, 0, buf1, 0, buf1.length);
							System.arraycopy(buf1, 0, buf2, 0, buf2.length);
							int save_power = Packet.byteArrayToInt_Little(buf2);
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl get_low_power_level_result=" + save_power);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_LOW_POWER_LEVEL", save_power);
							break;
						case 33917:
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl manual_standby=" + (buf[0] & 0xFF));
							break;
						case 33919:
							byte[] playback_no_standby_ret = new byte[20];
							System.arraycopy(buf, 0, playback_no_standby_ret, 0,
									playback_no_standby_ret.length);
							Parcel mPlayBackNoStandbyParcel = Parcel.obtain();
							mPlayBackNoStandbyParcel.unmarshall(playback_no_standby_ret, 0,
									playback_no_standby_ret.length);
							mPlayBackNoStandbyParcel.setDataPosition(0);
							int ret_result = mPlayBackNoStandbyParcel.readInt();
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl palyback_no_standby_ret="
									+ ret_result);
							if (ret_result == 0) {
								RxBus.getInstance().post("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new SMsgAVIoctrlPlaybackAddInfo(ret_result, -1, -1));
							} else {
								int pns_sdTotal = mPlayBackNoStandbyParcel.readInt();
								int pns_sdLeft = mPlayBackNoStandbyParcel.readInt();
								Logger.info("ThreadRecvIOCtrl--recvIOCtrl pns_sdTotal=" + pns_sdTotal);
								Logger.info("ThreadRecvIOCtrl--recvIOCtrl pns_sdLeft=" + pns_sdLeft);
								RxBus.getInstance().post("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new SMsgAVIoctrlPlaybackAddInfo(ret_result, pns_sdTotal, pns_sdLeft));
							}
							mPlayBackNoStandbyParcel.recycle();
							break;
						case 33922:
							int dtim_value = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl get_dtim_result=" + dtim_value);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_DTIM", dtim_value);
							break;
						case 33924:
							int set_dtim_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set_dtim_result=" + set_dtim_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DTIM", set_dtim_result);
							break;
						case 33926:
							int set_full_duplex_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set_full_duplex_result=" + set_full_duplex_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_DUPLEX", set_full_duplex_result);
							break;
						case 33928:
							byte[] netbuf = new byte[32];
							System.arraycopy(buf, 0, netbuf, 0, netbuf.length);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netInfo = " + Arrays.toString(netbuf));
							Parcel netParcel = Parcel.obtain();
							netParcel.unmarshall(netbuf, 0, netbuf.length);
							netParcel.setDataPosition(0);

							long get_dhcp = netParcel.readInt();
							long get_ip = netParcel.readInt();
							long get_gateWay = netParcel.readInt();
							long get_netMask = netParcel.readInt();
							long get_dns1 = netParcel.readInt();
							long get_dns2 = netParcel.readInt();
							long get_linkMode = netParcel.readInt();
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dhcp = " + get_dhcp);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP ip = " + get_ip);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP gateWay = " + get_gateWay);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netMask = " + get_netMask);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns1 = " + get_dns1);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns2 = " + get_dns2);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP linkMode = " + get_linkMode);

							RxBus.getInstance().post("EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP", new CameraIpBean(get_dhcp, get_ip, get_gateWay, get_netMask, get_dns1, get_dns2, get_linkMode));
							netParcel.recycle();
							break;
						case 33930:
							int set_static_ip_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set static ip res= " + set_static_ip_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_STATIC_IP", set_static_ip_result);
							break;
						case 33937:
							int err_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--recvIOCtrl set_log_level_result=" + err_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IPC_LOG_LEVEL", err_result);
							break;
						case 33939:
							byte[] ipcLogBuf = new byte[16];
							System.arraycopy(buf, 0, ipcLogBuf, 0, ipcLogBuf.length);
							SMsgAVIoctrlIPCLogDownload ipcLogDownload = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(ipcLogBuf);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_START_DOWNLOAD_IPCLOG_RESP ipcLogDownload=" + ipcLogDownload.toString());
							RxBus.getInstance().post("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", ipcLogDownload);
							break;
						case 33941:
							int oneAlarmStatus = buf[0] & 0xff;
							CameraTutkSetStatus oneAlarmSetStatus = new CameraTutkSetStatus(oneAlarmStatus, uid);
							RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL", oneAlarmSetStatus);
							break;
						case 33943:
							int oneAlarmStatusRecv = buf[0] & 0xff;
							CameraAlarmStatus cameraOneAlarmStatus = new CameraAlarmStatus(oneAlarmStatusRecv, uid);
							RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_GET_ONE_BUTTON_ALARM_CALL", cameraOneAlarmStatus);
							break;

						case 33953:
							int set_bitrateadapt_result = buf[0] & 0xff;
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_BITRATE_ADAPT_RESP ： " + set_bitrateadapt_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_BITRATE_ADAPT", set_bitrateadapt_result);
							break;

						case 33955:
							byte[] bitrateBuffer = new byte[4];
							System.arraycopy(buf, 0, bitrateBuffer, 0, bitrateBuffer.length);
							int get_bitrateadapt_result = Packet.byteArrayToInt_Little(bitrateBuffer);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_BITRATE_ADAPT_RESP getBitrateAdapt = " + get_bitrateadapt_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_BITRATE_ADAPT", get_bitrateadapt_result);
							break;
						case 33957:
							byte[] apBuffer = new byte[76];
							System.arraycopy(buf, 0, apBuffer, 0, apBuffer.length);
							// the raw buffer holds the AP password and is not logged
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_APINFO_RESP apInfo received");
							Parcel mApInfoParcel = Parcel.obtain();
							mApInfoParcel.unmarshall(apBuffer, 0, apBuffer.length);
							mApInfoParcel.setDataPosition(0);
							int authMode = mApInfoParcel.readInt();
							String ssid = PathUtils.trimTerminator(PathUtils.readFixedString(mApInfoParcel, 36), "\u0000");
							String apPassword = PathUtils.trimTerminator(PathUtils.readFixedString(mApInfoParcel, 20), "\u0000");
							int channelId = mApInfoParcel.readInt();
							int wifiStrength = mApInfoParcel.readInt();
							int apEnable = mApInfoParcel.readInt();
							CameraApInfo cameraApInfo = new CameraApInfo(uid, authMode, ssid, apPassword, channelId, wifiStrength, apEnable);
							RxBus.getInstance().post("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", cameraApInfo);
							mApInfoParcel.recycle();
							break;
						case 33959:
							int set_433_sound_result = buf[0] & 0xff;
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_433_TRIGGER_SOUND_RESP ： " + set_433_sound_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", set_433_sound_result);
							break;
						case 33961:
							byte[] trigger_sound_buf = new byte[4];
							System.arraycopy(buf, 0, trigger_sound_buf, 0, trigger_sound_buf.length);
							int get_433_sound_result = Packet.byteArrayToInt_Little(trigger_sound_buf);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_433_TRIGGER_SOUND_RESP get433Sound = " + get_433_sound_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_433_TRIGGER_SOUND", get_433_sound_result);
							break;
						case 33969:
							int set_ptz_sound_result = buf[0] & 0xff;
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_AUDIO_ENABLE_ON_PTZCONTROL_RESP ： " + set_ptz_sound_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", set_ptz_sound_result);
							break;
						case 33971:
							byte[] ptz_sound_buf = new byte[4];
							System.arraycopy(buf, 0, ptz_sound_buf, 0, ptz_sound_buf.length);
							int get_ptz_sound_result = Packet.byteArrayToInt_Little(ptz_sound_buf);
							Logger.info("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_AUDIO_ENABLE_ON_PTZCONTROL_RESP getPtzSound = " + get_ptz_sound_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_PTZ_SOUND", get_ptz_sound_result);
							break;
						case 34050:
							int set_wifi_result = buf[0] & 0xFF;
							Logger.info("ThreadRecvIOCtrl--set_wifi_result=" + set_wifi_result);
							RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_WIFI", set_wifi_result);
							break;
						case 34052:
							Logger.debug("ThreadRecvIOCtrl-->run-获取WiFi->" + Arrays.toString(buf));
							byte[] mWifiEnable = new byte[4];
							System.arraycopy(buf, 0, mWifiEnable, 0, mWifiEnable.length);
							int enableWifi = Packet.byteArrayToInt_Little(mWifiEnable);
							byte[] mWifiNum = new byte[880];
							System.arraycopy(buf, 4, mWifiNum, 0, mWifiNum.length);
							byte[] mWifiCount = new byte[1];
							System.arraycopy(buf, 884, mWifiCount, 0, mWifiCount.length);
							int wifiCount = mWifiCount[0] & 0xff;
							if (wifiCount > 0) {
								SMsgAVIoctrlWifiList mWifiList = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiList(enableWifi, mWifiNum, wifiCount);
								RxBus.getInstance().post("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI", mWifiList);
							}
							break;
						case 34305:
							byte[] attrs = new byte[36];
							System.arraycopy(buf, 0, attrs, 0, attrs.length);
							UserMsgCache.getInstance().saveAttrs(uid, attrs);
							Logger.info("ThreadRecvIOCtrl-getv300 success " + uid);
							RxBus.getInstance().post("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", uid);
							break;
						default:
							break;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException el) {
						el.printStackTrace();
					}
				}
			}
			Logger.info("Camera===ThreadRecvIOCtrl exit===");
		}
	}


	private class ThreadSendIOCtrl extends TwsThread {

		private AVChannel avChannel;

		public ThreadSendIOCtrl(AVChannel ch) {
			this.avChannel = ch;
		}

		@Override
		public void run() {
			IOCtrlSet ioCtrlSet;
			Logger.info("==========Camera : " + uid + " ThreadSendIOCtrl start =========");
			while (isRunning) {
				if (Camera.this.iotc_sid >=0 && Camera.this.av_cid >=0) {
					break;
				}
				try {
					synchronized (mWaitObjectForConnected) {
						mWaitObjectForConnected.wait(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (BaseApplication.initialized && isRunning) {
				if (Camera.this.iotc_sid >= 0 && Camera.this.av_cid >= 0 && !avChannel.iOCtrlQueue.isEmpty()) {
					Logger.debug("avSendIOCtrl iOCtrlQueue size : " + avChannel.iOCtrlQueue.size());
					ioCtrlSet = avChannel.iOCtrlQueue.Dequeue();
					if (isRunning && ioCtrlSet != null) {
						int ret = AVAPIs.avSendIOCtrl(Camera.this.av_cid, ioCtrlSet.IOCtrlType, ioCtrlSet.IOCtrlBuf, ioCtrlSet.IOCtrlBuf.length);
						ioCtrlSet.setRet(ret);
						if (ret >= 0) {
							Logger.info("Camera : " + uid + " avSendIOCtrl(av_cid = " + av_cid + ",IOCtrlType = " + ioCtrlSet.IOCtrlType + ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase() + " success = " + ret + ")");
							if (!ListUtils.isEmpty(mIOTCListeners)) {
								d_2.x(ioCtrlSet).G(a_2.b()).R(new b_2<IOCtrlSet>() {
									@Override
									public void call(IOCtrlSet ioCtrlSet) {
										for (int i = 0; i < mIOTCListeners.size(); i++) {
											mIOTCListeners.get(i).sendIoCtrlSuccess(ioCtrlSet, uid);
										}
									}
								});
							}
						} else {
							Logger.error("Camera : " + uid + " avSendIOCtrl(av_cid = " + av_cid + ",IOCtrlType = " + ioCtrlSet.IOCtrlType + ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase() + " failed : " + ret + ")");
							if (!ListUtils.isEmpty(mIOTCListeners)) {
								d_2.x(ioCtrlSet).G(a_2.b()).R(new b_2<IOCtrlSet>() {
									@Override
									public void call(IOCtrlSet ioCtrlSet) {
										for (int i = 0; i < mIOTCListeners.size(); i++) {
											mIOTCListeners.get(i).sendIoCtrlFailed(ioCtrlSet, uid);
										}
									}
								});
							}
						}
					}
				} else {
					sleep(50);
				}
			}
			Logger.info("==========Camera :" + uid + " ThreadSendIOCtrl exit =========");
		}
	}

}
