/*
 * Manages one tile of a four-picture camera grid: a CameraPlayView with add and delete buttons.
 * setCamera stores the camera and hands it to the play view, and the buttons route to addCamera
 * and deleteCamera, which pass this tile to the CameraChangeCallback. When a connection result
 * arrives, it updates the stored camera on success, or the list camera found by its uid on
 * failure, and posts "event_tutk_connect" with the camera's position on RxBus. Without a usable
 * camera it sets the "refresh" preference instead. showNoCameraPlay and showPlayView switch which
 * button is visible.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;

public class FourPictureView extends FrameLayout implements View.OnClickListener, InterfaceCameraPlayVideoUIHandle, ICameraConnectNotifyCameraList {
    public CameraPlayView mCameraPlayView;
    private ImageView mAddCamBtn;
    private ImageView mDeleteCamBtn;
    Camera mCamera;
    Context mContext;
    CameraChangeCallback mCameraChangeCallback;
    /**
     * Stays -1 until setFourPicturePos is called; this class itself only stores and returns it.
     */
    int fourPicturePos = -1;  //现在是第几个图像窗口

    public FourPictureView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FourPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FourPictureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FourPictureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.four_picture_layout;
    }

    public void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
        mCameraPlayView = findViewById(R.id.cameraPlayView);
        mAddCamBtn = findViewById(R.id.add_camera_fourPic);
        mDeleteCamBtn = findViewById(R.id.delete_camera_fourPic);
        mAddCamBtn.setOnClickListener(this);
        mDeleteCamBtn.setOnClickListener(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(null);
        mCameraPlayView.setIsHardDecode(true);
        // RxBinding's visibility action maps false to GONE, which hides the play view's netSpeed
        // view.
        RxView.visibility(mCameraPlayView.netSpeed).call(false);
    }

    /**
     * Accepts null, as deleteCamera does to clear the tile.
     */
    public void setCamera(Camera camera){
        mCamera = camera;
        mCameraPlayView.setCamera(camera);
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_camera_fourPic:
                deleteCamera();
                break;
            case R.id.add_camera_fourPic:
                addCamera();
                break;
        }
    }

    public void setCameraChangeCallback(CameraChangeCallback cameraChangeCallback) {
        mCameraChangeCallback = cameraChangeCallback;
    }

    public void deleteCamera() {
        // Playback stops first and the callback gets the uid while mCamera is still set; the
        // camera is cleared even when no callback or camera was there to notify.
        mCameraPlayView.stopPlayVideo();
        if (mCameraChangeCallback != null && mCamera != null)
            mCameraChangeCallback.deleteCamera(mCamera.getUid(), this);
        setCamera(null);
    }

    public void addCamera() {
        // Without a callback the add button does nothing.
        if (mCameraChangeCallback != null)
            mCameraChangeCallback.addCamera(this);
    }

    public int getFourPicturePos() {
        return fourPicturePos;
    }

    public void setFourPicturePos(int fourPicturePos) {
        this.fourPicturePos = fourPicturePos;
    }

    public void showNoCameraPlay() {
        mCameraPlayView.hideCameraPlay();
        // After either show method, exactly one of the two buttons is visible.
        mAddCamBtn.setVisibility(VISIBLE);
        mDeleteCamBtn.setVisibility(GONE);
    }

    public void showPlayView() {
        mCameraPlayView.showCameraPlayView();
        mAddCamBtn.setVisibility(GONE);
        mDeleteCamBtn.setVisibility(VISIBLE);
    }

    @Override
    public void connectSuccessNotifyCameraListUIHandle(Camera info) {
        // A uid of "NULL" is treated like a missing info; mCamera must already be set, since it is
        // written without a null check.
        if (info != null && !info.getUid().equals("NULL")) {
            // The session ids come from info but are written into the tile's own mCamera.
            mCamera.setAv_cid(info.getAv_cid());
            mCamera.setIotc_sid(info.getIotc_sid());
            mCamera.setConnectState(Config.CONNECT_SUCCESS);
            // The posted value is mCamera's position as CameraUtil.findPosition reports it.
            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
        } else{
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh",true);
        }

    }

    @Override
    public void connectFailNotifyCameraListUIHandle() {
        // Unlike the success path, the state and failure message go to the camera that
        // CameraUtil.searchCameraById returns for this uid, with the message copied from mCamera.
        Camera curCamera = CameraUtil.searchCameraById(mCamera.getUid());
        if (curCamera != null && !curCamera.getUid().equals("NULL")) {
            curCamera.setConnectState(Config.CONNECT_FAIL);
            curCamera.setConnectFailMsg(mCamera.getConnectFailMsg());
            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
        } else{
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh",true);
        }
    }

    /**
     * Left empty: this tile takes no action when rendering opens, a failure is shown, frame size
     * or quality changes, or a screenshot result arrives.
     */
    @Override
    public void openRenderUIHandle() {

    }

    @Override
    public void showConnectFailUIHandle() {

    }

    @Override
    public void changePlayFrameWHUIHandle(int videoWidth, int videoHeight) {

    }

    @Override
    public void changePlayQualityUIHandle(long x, long y) {

    }

    @Override
    public void screenShotResultUI(Integer channel) {

    }

    /**
     * Lets the grid's owner react to a tile's buttons; each call carries the tile so the owner can
     * tell tiles apart.
     */
    public interface CameraChangeCallback {
        void deleteCamera(String camUid, FourPictureView fourPictureView);

        void addCamera(FourPictureView fourPictureView);
    }
}
