/*
 * Sends the phone's current local date, time and UTC offset to the current camera as IO control
 * 944 as soon as it is constructed. It reports progress through a TimeZoneView. Send results come
 * back through the IOTC listener callbacks. These act only for this camera's uid and, except for a
 * connect failure, only for type 944. release() sets the destroyed flag, drops the view and
 * unregisters, after which every callback returns early.
 */
package app.camera.timezone;

import app.res.DrawableIds;
import app.res.StringIds;
import app.camera.callback.TimeZoneView;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.NetworkUtil;
import app.logging.Logger;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Calendar;

public class TimeZoneSynchronizer implements IOCtrlListener {

    private Camera camera;
    private TimeZoneView callback;
    private boolean destroyed = false;

    /**
     * The camera from BaseApplication is used without a null check here, so one must be current.
     * The command goes out immediately, and the caller must later call release() to unregister.
     */
    public TimeZoneSynchronizer(TimeZoneView callback) {
        this.callback = callback;
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        applyTimeZone();
    }

    private void applyTimeZone() {
        if (callback == null) {
            return;
        }
        boolean isConnected = NetworkUtil.isNetworkAvailable();
        Logger.debug("TimeZoneImpl--setTimezone connected=" + isConnected);
        // Without a network, only a toast is shown. No loading state is entered and nothing is
        // sent.
        if (!isConnected) {
            callback.showToast(StringIds.camera_netwrok_disconnect, DrawableIds.common_ic_toast_failed);
            return;
        }

        callback.showLoading();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // The offset is split at the colon. Example: "+08:00" gives iZone 8 and fZone 0, and
        // "-05:30" gives iZone -5 and fZone 30. A string without a colon reports set_failed, and
        // nothing is sent.
        String zone = DateUtil.getTimeZoneOffsetString();
        int iZone = 0;
        int fZone = 0;
        if (zone.contains(":")) {
            String[] zoneStrings = zone.split(":");
            String azone = zoneStrings[0].replace("+", "");
            iZone = Integer.parseInt(azone);
            fZone = Integer.parseInt(zoneStrings[1]);
            Logger.debug("TimeZoneImpl--setTimezone iZone=" + iZone + ",fZone=" + fZone);
        } else {
            callback.showError(StringIds.set_failed);
            return;
        }
        // One is added to the month because Calendar.MONTH counts from 0. Each field is narrowed
        // to byte or short for the packed payload.
        byte[] byteParames = AVIOCTRLDEFs.parseSMsgAVIoctrlZoneTimeInfoContent((short) 1, (short) 1, (short) year, (byte) (month + 1), (byte) day, (byte) hour, (byte) minute, (byte) second, (byte) iZone, (byte) fZone);
        // 944 is the set-timezone IO control type
        if (camera != null)
            camera.sendIOCtrl(944, byteParames);
    }


    public void release() {
        // The flag and the callback are cleared before unregistering, so a callback that arrives
        // during release is dropped.
        destroyed = true;
        callback = null;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        Logger.debug("TimeZoneImpl--setDestroy mITimeZoneInter=" + callback + " isFisnish = " + destroyed);
    }

    @Override
    public void onCameraConnectFailed(String deviceId) {
        // Connect failures are matched only by device uid, not by IO type.
        if (destroyed || callback == null) return;
        if (camera == null || !camera.getUid().equals(deviceId)) return;
        callback.dismissLoading();
        callback.showError(StringIds.device_unconnect);
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String deviceId) {
        if (destroyed || callback == null) return;
        if (camera == null || !camera.getUid().equals(deviceId)) return;
        // Results for other IO controls sent to the same camera are ignored.
        if (ioCtrlSet.IOCtrlType != 944) return;
        callback.dismissLoading();
        callback.showError(StringIds.set_failed);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String deviceId) {
        if (destroyed || callback == null) return;
        if (camera == null || !camera.getUid().equals(deviceId)) return;
        if (ioCtrlSet.IOCtrlType != 944) return;
        // Success calls only onTimeZoneSet. Unlike the failure paths, it does not call
        // dismissLoading.
        callback.onTimeZoneSet();
    }
}
