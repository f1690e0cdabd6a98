/*
 * Provides one cell that holds a camera. Its layout has add and delete buttons whose clicks go to
 * a CameraChangeCallback, plus a CameraPlayView inflated on demand from a ViewStub. Once the
 * player exists, setCamera keeps the cell's camera and the player's camera in step. When playback
 * stops or a camera is selected, the cell updates connection data on a Camera object and posts its
 * index on RxBus, or sets the "refresh" preference when the camera is missing or its uid is NULL.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.base.ipc.R;
import app.rx.RxBus;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraHelper;
import app.rx.binding.view.RxView;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;

public class FourPictureView extends FrameLayout implements View.OnClickListener, PlayerEventListener, CameraStateListener {

    Camera camera;
    /**
     * Position assigned by setFourPicturePos; -1 until it is set.
     */
    int fourPicturePos = -1;
    public CameraPlayView cameraPlayView;
    private ImageView addButton, deleteButton;
    CameraChangeCallback changeCallback;

    public FourPictureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onRender() {

    }

    /**
     * Looks up the registered camera by this cell's uid, so the cell's camera must be non-null
     * here. The found camera gets connect state 33 and this cell's fail message before its index
     * is posted.
     */
    @Override
    public void onPlaybackStopped() {
        Camera camera = CameraHelper.findCameraByUid(this.camera.getUid());
        if (camera == null || camera.getUid().equals("NULL")) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        } else {
            camera.setConnectState(33);
            camera.setConnectFailMsg(this.camera.getConnectFailMsg());
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(this.camera));
        }
    }

    @Override
    public void onProgress(long recordTime, long totalTime) {

    }

    @Override
    public void onIndexSelected(Integer index) {

    }

    public void onAddClicked() {
        if (changeCallback != null) {
            changeCallback.onAddCamera(this);
        }
    }

    /**
     * Stops the video first, then reports the uid while the camera is still set, and only then
     * clears the camera from the cell and its player; with no camera the callback is skipped.
     */
    public void onDeleteClicked() {
        if (cameraPlayView != null) {
            cameraPlayView.stopPlayVideo();
        }
        if (changeCallback != null && camera != null) {
            changeCallback.onDeleteCamera(camera.getUid(), this);
        }

        setCamera(null);
    }

    /**
     * Inflates the layout from getLayoutId into this view; that layout must contain both button
     * ids, which onClick tells apart.
     */
    public void initView(Context context) {
        int id = getLayoutId();
        View.inflate(context, id, this);

        addButton =  findViewById(R.id.add_camera_fourPic);
        deleteButton =  findViewById(R.id.delete_camera_fourPic);

        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Returns at once when the player already exists, since a ViewStub can inflate only once. The
     * new player is set to hardware decoding, ignores touches on its GL surface and hides its
     * network-speed view.
     */
    public void initCameraPlayView() {
        if (cameraPlayView != null) {
            return;
        }

        ViewStub camerPlayView = findViewById(R.id.cameraPlayView);
        cameraPlayView = (CameraPlayView) camerPlayView.inflate();
        cameraPlayView.setCameraPlayVideoTuTkClient(null);
        cameraPlayView.setIsHardDecode(true);
        cameraPlayView.mGLSurfaceView.setHandleTouchEvent(false);
        RxView.visibility(cameraPlayView.netSpeed).call(false);
    }

    public Camera getCamera() {
        return camera;
    }

    public int getFourPicturePos() {
        return fourPicturePos;
    }

    public int getLayoutId() {
        return  R.layout.four_picture_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_camera_fourPic) {
            onAddClicked();
        } else if (id == R.id.delete_camera_fourPic) {
            onDeleteClicked();
        }
    }

    /**
     * Empty-cell look: render views hidden, add button shown, delete button hidden;
     * showDeleteButton is the reverse.
     */
    public void showAddButton() {
        if (cameraPlayView != null) {
            cameraPlayView.hideRenderViews();
        }

        addButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(View.GONE);
    }

    public void showDeleteButton() {
        if (cameraPlayView != null) {
            cameraPlayView.showRenderView();
        }

        addButton.setVisibility(View.GONE);
        deleteButton.setVisibility(VISIBLE);
    }

    /**
     * Before initCameraPlayView runs, the camera is stored only here; inflating the player later
     * does not pass it on.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (cameraPlayView != null) {
            cameraPlayView.setCamera(camera);
        }
    }

    public void setCameraChangeCallback(CameraChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    public void setFourPicturePos(int fourPicturePos) {
        this.fourPicturePos = fourPicturePos;
    }

    public interface CameraChangeCallback {

        void onAddCamera(FourPictureView fourPictureView);

        void onDeleteCamera(String uid, FourPictureView fourPictureView);
    }

    /**
     * Copies the given camera's av_cid and iotc_sid onto this cell's camera, sets connect state 11
     * and posts its index, so this cell's camera must be non-null. A missing camera, or one whose
     * uid is NULL, sets the refresh preference instead.
     */
    @Override
    public void onCameraSelected(Camera camera) {
        if (camera == null || camera.getUid().equals("NULL")) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        } else {
            this.camera.setAv_cid(camera.getAv_cid());
            this.camera.setIotc_sid(camera.getIotc_sid());

            this.camera.setConnectState(11);
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(this.camera));
        }
    }
}
