/*
 * Sends the phone's current local time and UTC offset to the current camera as IO control command
 * 944, and reports progress back through an ITimeZoneInter. Creating an instance starts the send:
 * the constructor registers this object as the camera's IOTC listener and sends at once. The
 * success, failure and connect-failure callbacks then drive the loading indicator and the toasts.
 * setDestroy must be called when the screen goes away. It unregisters the listener, and the
 * isFinishing flag and the null interface it sets silence any late callback.
 */
package com.cn.dq.ipc.ui;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.interf.ITimeZoneInter;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Calendar;

public class TimeZoneImpl implements IOCtrlListener {
    /**
     * Set only by setDestroy. Every callback checks it, together with a non-null mITimeZoneInter,
     * before touching the UI.
     */
    private boolean isFinishing = false;
    private ITimeZoneInter mITimeZoneInter;
    private Camera mCamera;

    public TimeZoneImpl(ITimeZoneInter timeZoneInter) {
        this.mITimeZoneInter = timeZoneInter;
        // Taken from the application-wide current camera, so the command goes to whichever camera
        // is selected when this object is built.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        setTimeZone();
    }

    private void setTimeZone() {
        if(null != mITimeZoneInter) {
            boolean connected = NetUtils.isNetworkConnected();
            Logger.d("TimeZoneImpl--setTimezone connected=" + connected);
            // With no network nothing is sent and no loader is shown, so no callback needs to hide
            // one.
            if(!connected) {
                mITimeZoneInter.showTimeZoneToastWithImg(R.string.camera_netwrok_disconnect,
                        R.drawable.ic_toast_failed);
            } else {
                mITimeZoneInter.showTimeZoneLoad();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based. The +1 applied when packing turns January's 0 into
                // 1.
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                String tz = DateUtil.getCurrentTimeZone();

                // The offset string is split on ':' into hours and minutes. For example, "+08:00"
                // gives iZone 8 and fZone 0 once the '+' is stripped, and "-05:30" gives -5 and
                // 30. Without a colon the command is not sent and a failure toast is shown.
                if(tz.contains(":")) {
                    String[] split = tz.split(":");
                    int iZone = Integer.parseInt(split[0].replace("+", ""));
                    int fZone = Integer.parseInt(split[1]);
                    Logger.d("TimeZoneImpl--setTimezone iZone=" + iZone + ",fZone=" + fZone);

                    byte[] timezone = AVIOCTRLDEFs.parseSMsgAVIoctrlZoneTimeInfoContent((short) 0x01,
                            (short) 1,
                            (short) year, (byte) (month + 1),
                            (byte) date, (byte) hour, (byte) minute, (byte) second,
                            (byte) iZone, (byte) fZone);
                    if(null != mCamera) {
                        // The three callbacks below match on this command type 944, so a change
                        // here must be made there too.
                        mCamera.sendIOCtrl(944,
                                timezone);
                    }
                } else {
                    mITimeZoneInter.showTimeZoneToast(R.string.set_failed);
                }
            }
        }
    }

    public void setDestroy() {
        isFinishing = true;
        mITimeZoneInter = null;
        if(null != mCamera) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
        Logger.d("TimeZoneImpl--setDestroy mITimeZoneInter=" + mITimeZoneInter
                + " isFisnish = " + isFinishing);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if(!isFinishing && null != mITimeZoneInter) {
            switch(ioCtrlSet.IOCtrlType) {
                case 944:
                    // Success only means the send went through. The loader stays up, and the UI is
                    // asked to start its timeout handling.
                    mITimeZoneInter.openTimeZoneTimeOutHandle();
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if(!isFinishing && null != mITimeZoneInter) {
            switch(ioCtrlSet.IOCtrlType) {
                case 944:
                    mITimeZoneInter.hideTimeZoneLoad();
                    mITimeZoneInter.showTimeZoneToast(R.string.set_failed);
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Runs on any connection failure, not only one during command 944.
        if(!isFinishing && null != mITimeZoneInter) {
            mITimeZoneInter.hideTimeZoneLoad();
            mITimeZoneInter.showTimeZoneToast(R.string.device_unconnect);
        }
    }
}
