/*
 * Rotates the given activity between portrait, landscape and reverse landscape to follow the
 * device sensor. It does this only while system auto-rotate is on and the bound play view is not
 * speaking. It remembers the orientation it last applied, so it makes a request only when the
 * angle crosses into a new band. While mClick is set, it updates its flags instead of rotating the
 * screen.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.orhanobut.logger.Logger;

public class MyOrientationListener extends OrientationEventListener {

    /**
     * Last orientation this listener applied or recorded; both false means portrait.
     */
    public boolean mIsLand = false;
    public boolean mIsReverseLand = false;
    /**
     * While true, sensor readings only adjust these flags and no orientation is requested; the
     * branches below clear it once the device reaches a matching pose.
     */
    public boolean mClick = false;
    public boolean mClickLand = true;
    public boolean mClickPort = true;

    CameraPlayView mCameraPlayView;

    Activity mActivity;

    public MyOrientationListener(final Activity context) {
        super(context);
        mActivity = context;
    }

    public MyOrientationListener(final Activity context, int rate) {
        super(context, rate);
        mActivity = context;
    }

    /**
     * Must be called before the listener is enabled, because onOrientationChanged reads
     * mIsSpeaking from this view on every event.
     */
    public void setCameraPlayView(CameraPlayView cameraPlayView){
        mCameraPlayView = cameraPlayView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The setting is read on every event, so toggling auto-rotate takes effect without
        // re-creating the listener; a missing setting counts as off.
        boolean autoRotateOn = (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        // 仅在系统开启自动旋转且未在对讲时跟随重力感应旋转
        if (autoRotateOn) {
            if (!mCameraPlayView.mIsSpeaking) {
                // Upright and upside-down bands both map to plain portrait, e.g. 180 requests
                // SCREEN_ORIENTATION_PORTRAIT; exactly 45, 135, 225 or 315, and -1 when the device
                // lies flat, match no band and leave the orientation unchanged.
                if ((orientation >= 0) && (orientation < 45)
                        || (orientation > 315) || (orientation > 135 && orientation < 225)) {
                    if (mClick) {
                        if (mIsLand && !mClickLand) {

                        } else {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }

                    } else {
                        // Requesting only when coming from a landscape state avoids re-issuing
                        // portrait on each small tilt, e.g. readings of 10, 20 and 350 after a
                        // portrait request make no calls.
                        if (mIsLand || mIsReverseLand) {
                            mActivity.setRequestedOrientation(ActivityInfo.
                                    SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mIsReverseLand = false;
                            mClick = false;
                            Logger.d("CameraPlayActivity onOrientationChanged PORTRAIT");
                        }
                    }
                } else if ((orientation > 225) && (orientation < 315)) {
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        // Example: 270 requests landscape and sets mIsLand, so following readings
                        // such as 260 or 300 do nothing until the angle leaves this band.
                        if (!mIsLand) {
                            mActivity.setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mIsReverseLand = false;
                            mClick = false;
                            Logger.d( "CameraPlayActivity onOrientationChanged LANDSCAPE");
                        }
                    }
                } else if ((orientation > 45) && (orientation < 135)) {
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        if (!mIsReverseLand) {
                            mActivity.setRequestedOrientation(ActivityInfo.
                                    SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            mIsReverseLand = true;
                            mIsLand = false;
                            mClick = false;
                            Logger.d( "CameraPlayActivity onOrientationChanged REVERSE_LANDSCAPE");
                        }
                    }
                }
            }
        }
    }
}
