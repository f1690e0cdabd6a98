/*
 * Drives the activity's requested orientation from the device tilt angle, choosing portrait,
 * landscape or reverse landscape, but only while system auto-rotate is on and the play view's
 * speaker popup is closed. The owner must call setCameraPlayView before readings arrive. While
 * isPendingSwitch is set, a matching reading only updates the flags and requests no orientation.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.orhanobut.logger.Logger;

import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;

public class CameraOrientationListener extends OrientationEventListener {

    Activity activity;
    CameraPlayView cameraPlayView;
    /**
     * These two flags record which landscape this listener last requested; both false means
     * portrait.
     */
    public boolean isLandscape = false;
    public boolean isReverseLandscape = false;
    /**
     * This class only ever clears this flag; it never sets it.
     */
    public boolean isPendingSwitch = false;
    /**
     * Read only while a switch is pending; this class only ever sets them back to true.
     */
    public boolean isPortraitAllowed = true;
    public boolean isLandscapeAllowed = true;

    public CameraOrientationListener(Activity context) {
        super(context);
        this.activity = context;
    }

    public void setCameraPlayView(CameraPlayView cameraPlayView) {
        this.cameraPlayView = cameraPlayView;
    }

    //朝向的回调接口//orientation 取值范围是0到359，你可以通过这个值来判断当前屏幕的方向
    @Override
    public void onOrientationChanged(int orientation) {
        // True only when the auto-rotate setting reads 1, with 0 used when it is absent, so with
        // auto-rotate off every reading is ignored.
        boolean colseScreenRotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

        if (!colseScreenRotation) {
            return;
        }
        // A null cameraPlayView fails here, which is why setCameraPlayView must come first.
        if (cameraPlayView.speakerPopupShown) {
            return;
        }
        // Portrait covers 0–44, 316–359 and 136–224 degrees; exactly 45, 135, 225 or 315, and the
        // -1 unknown value, match no branch and change nothing.
        if ((orientation >= 0 && orientation < 45) || orientation > 315 || (orientation > 135 && orientation < 225)) {
            if (isPendingSwitch) {
                if (isLandscape && !isPortraitAllowed) {
                    return;
                }
                isLandscapeAllowed = true;
                isPendingSwitch = false;
                isLandscape = false;
            } else if (isLandscape || isReverseLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandscape = false;
                isReverseLandscape = false;
                isPendingSwitch = false;
                Logger.b("CameraPlayActivity onOrientationChanged PORTRAIT");
            }
        } else if (orientation > 225 && orientation < 315) {
            if (isPendingSwitch) {
                if (!isLandscape && !isLandscapeAllowed) {
                    return;
                }
                isPortraitAllowed = true;
                isPendingSwitch = false;
                isLandscape = true;
            } else if (!isLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLandscape = true;
                isReverseLandscape = false;
                isPendingSwitch = false;
                Logger.b("CameraPlayActivity onOrientationChanged LANDSCAPE");
            }
        } else if (orientation > 45 && orientation < 135) {
            if (isPendingSwitch) {
                if (!isLandscape && !isLandscapeAllowed) {
                    return;
                }
                isPortraitAllowed = true;
                isPendingSwitch = false;
                isLandscape = false;
            } else if (!isReverseLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                isReverseLandscape = true;
                isLandscape = false;
                isPendingSwitch = false;
                Logger.b("CameraPlayActivity onOrientationChanged REVERSE_LANDSCAPE");
            }
        }
    }
}
