/*
 * Runs a landscape screen of four camera slots, each a FourPictureView. The chosen camera uids
 * live in the static selectedCameraIds list, with one entry per slot and "NULL" for an empty slot.
 * That list is saved to preferences on stop and read back when the view is created. Cameras that
 * are not in any slot and are not of the mixed range sit in availableCameraNames, uid to name,
 * which feeds the add-camera picker; adding moves a camera from that map into a slot, and deleting
 * moves it back. Bus events merge new cameras, clear reset or unbound cameras, or replay the
 * slots; onStart replays every filled slot, onStop stops them, a double tap opens one camera full
 * screen, and a draggable button returns to the camera list.
 */
package com.callatro.module.ipc.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraHelper;
import base.app.module.ipc.ColorRes;
import app.res.DrawableIds;
import base.app.module.ipc.IdRes;
import app.res.LayoutRes2;
import base.app.module.ipc.R2;
import app.res.StringIds;
import app.cloudstorage.CameraNameComparator;

import base.log.core.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayHorizontalActivity;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.FourPictureView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import g.n.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 四分屏布局
 */
public class FourPictureFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R2.id.fourPictureViewOne)
    FourPictureView fourPictureViewOne;
    @BindView(R2.id.fourPictureViewTwo)
    FourPictureView fourPictureViewTwo;
    @BindView(R2.id.fourPictureViewThree)
    FourPictureView fourPictureViewThree;
    @BindView(R2.id.fourPictureViewFour)
    FourPictureView fourPictureViewFour;
    @BindView(R2.id.backToCamList)
    FloatingActionButton backToCamList;

    /**
     * Inflated root view; its current width and height become the drag bounds of the back button
     * at each touch-down.
     */
    private View rootView3;

    @BindView(R2.id.four_picture_container)
    CoordinatorLayout rootLayout;

    /**
     * Drag bounds for the back button: first the display size, then replaced by the root view size
     * on every ACTION_DOWN.
     */
    private int screenWidth, screenHeight;
    private FourPictureFragment currentFragment;

    /**
     * Raw screen position where the current back-button touch began, compared on ACTION_UP to tell
     * a tap from a drag.
     */
    private int downX;
    private int downY;

    private MaterialDialog cameraSelectDialog;
    /**
     * Slot views in position order 0 to 3, so an index here matches an index in selectedCameraIds;
     * filled in initView and emptied in onDestroyView so a recreated view does not append a second
     * set of four.
     */
    private List<FourPictureView> pictureViews = new ArrayList<>();
    /**
     * Set on each ACTION_UP of the back button: true only if the finger moved at most 5 px on both
     * axes; onViewClicked ignores the click otherwise, so ending a drag does not leave the screen.
     */
    private boolean isClickGesture = true;
    /**
     * Uid to name of cameras that can still be added. Picker rows are built from values() and a
     * pick is mapped back through keySet() by the same index, so both must be read while the map
     * holds the same entries.
     */
    private Map<String, String> availableCameraNames = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * True from opening a camera full screen until the next onStart; while true, onPause keeps the
     * audio focus.
     */
    private boolean fromFullScreen = false;

    /**
     * Slot whose add button opened the picker; the picked camera is placed in this slot.
     */
    FourPictureView currentPictureView;
    /**
     * Static, so shared by every instance: one uid per slot, "NULL" marking an empty slot. Cleared
     * in onDestroyView and rebuilt by loadSelectedCameras.
     */
    public static List<String> selectedCameraIds = new ArrayList<>(4);


    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        Logger.info("FourPictureFragment--getRootView");
        rootView3 = inflater.inflate(LayoutRes2.fragment_four_picture, container, false);
        loadData();
        return rootView3;
    }


    @Override
    protected void initView() {
        // 屏幕常亮
        if (getActivity() != null) {
            // Kept on until onDestroyView clears the same flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // onPictureViewClicked opens full screen through this reference.
        currentFragment = this;
        initPictureViews();
        registerRxBusEvents();
        setupDraggableBackButton();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupDraggableBackButton() {
        // Display size is only the starting bound; the first ACTION_DOWN replaces it with the root
        // view size.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //设置浮动按钮初始位置右下角
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) backToCamList.getLayoutParams();
        // Starts at the bottom-right corner; later drags move it with direct layout() calls.
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        backToCamList.setLayoutParams(lp);

        backToCamList.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen based, so the deltas stay correct while the
                        // button moves under the finger.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        downX = lastX;
                        downY = lastY;

                        // 拖动范围限制在根布局内
                        screenWidth = rootView3.getWidth();
                        screenHeight = rootView3.getHeight();
                        break;

                    case MotionEvent.ACTION_UP:
                        int offsetX = Math.abs((int) (event.getRawX() - downX));
                        int offsetY = Math.abs((int) (event.getRawY() - downY));
                        // Example: down at (300,400) and up at (304,398) gives offsets 4 and 2, a
                        // click; up at (310,400) gives 10, a drag, so the click is ignored.
                        isClickGesture = offsetX <= 5 && offsetY <= 5;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta since the previous event, not since touch-down, because lastX and
                        // lastY move to the current point after each layout.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;

                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // 设置不能出界
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    default:
                        break;
                }
                // Returning false lets the button's own touch handling still run, so a tap reaches
                // the click listener after ACTION_UP has set isClickGesture.
                return false;
            }
        });
    }


    private void loadData() {
        // Order matters: available cameras are collected by filtering out every uid already in a
        // slot, so the saved slots must be loaded first.
        loadSelectedCameras();
        collectUnselectedCameras();
    }

    private void loadSelectedCameras() {
        String fourPictureSelectedCameras = PrefKeys.getSelectedCameraKey();
        Logger.info("FourPictureFragment--onStart fourPictureSelectedCameras=" + fourPictureSelectedCameras);

        // The static list may still hold earlier ids, so it is emptied before refilling.
        selectedCameraIds.clear();
        if (!TextUtils.isEmpty(fourPictureSelectedCameras)) {
            // The saved value holds the slots joined with "&e&", as written by
            // saveSelectedCameras; "uidA&e&NULL&e&uidB&e&NULL" gives four entries. They are copied
            // into the ArrayList so set() can later change a slot.
            List<String> strings = Arrays.asList(fourPictureSelectedCameras.split("&e&"));
            selectedCameraIds.addAll(strings);
        } else {
            // No saved value gives four empty slots.
            for (int i = 0; i < 4; i++) {
                selectedCameraIds.add("NULL");
            }
        }
    }

    private void initPictureViews() {
        // Added in slot order, so the view at index i gets slot position i.
        pictureViews.add(fourPictureViewOne);
        pictureViews.add(fourPictureViewTwo);
        pictureViews.add(fourPictureViewThree);
        pictureViews.add(fourPictureViewFour);
        int size = pictureViews.size();
        for (int i = 0; i < size; i++) {
            FourPictureView view = pictureViews.get(i);
            view.setFourPicturePos(i);
            view.setCameraChangeCallback(cameraChangeCallback);
            view.setOnClickListener(this);
            // Must follow setOnClickListener, which makes the view clickable; an empty slot stays
            // unclickable until playCameraInView enables it.
            view.setClickable(false);

        }
    }


    /**
     * Slot views call back here: onAddCamera opens the picker for the tapped slot, and
     * onDeleteCamera empties a slot and offers its camera again.
     */
    FourPictureView.CameraChangeCallback cameraChangeCallback = new FourPictureView.CameraChangeCallback() {
        @Override
        public void onAddCamera(FourPictureView clickedView) {
            Logger.debug("FourPictureFragment addCamera");
            currentPictureView = clickedView;

            // The picker is built only while the fragment is visible and attached; with no
            // available cameras a toast is shown instead.
            if (isVisible() && getActivity() != null) {
                if (!ListUtils.isMapEmpty(availableCameraNames)) {
                    // 仅当有可用摄像机时才显示摄像机选择弹框
                    MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());
                    materialDialogBuilder.Z(StringIds.add_camera);
                    materialDialogBuilder.A(availableCameraNames.values());
                    materialDialogBuilder.d0(GravityEnum.CENTER);
                    materialDialogBuilder.c0(ColorRes.common_red_btn_bg_color);
                    materialDialogBuilder.l(android.R.color.white);
                    materialDialogBuilder.c(ColorRes.material_blue_grey_800);
                    materialDialogBuilder.r(ColorRes.common_line_gray);
                    materialDialogBuilder.Y(Theme.DARK);
                    materialDialogBuilder.C(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The map can change while the picker is open, so it is checked again
                            // when a row is picked.
                            if (ListUtils.isMapEmpty(availableCameraNames)) {
                                return;
                            }
                            // which is a row index; the uid is the key at the same position in
                            // keySet(), matching the order values() gave the rows. The bound check
                            // covers rows left over after entries were removed from the map.
                            if (which < availableCameraNames.size()) {
                                // 获取用户设备
                                Camera cam = CameraHelper.findCameraByUid(availableCameraNames.keySet().toArray()[which].toString());
                                if (cam == null || cam.getUid().equals("NULL")) {
                                    return;
                                }

                                assignCameraToView(cam);

                                // 将摄像机从可用摄像机缓存中删除
                                availableCameraNames.remove(cam.getUid());
                            }
                        }
                    });

                    cameraSelectDialog = materialDialogBuilder.d();
                    // The dialog is kept in cameraSelectDialog so later events can refresh or
                    // dismiss it, but it is shown only if the activity is not finishing.
                    if (!getActivity().isFinishing()) {
                        cameraSelectDialog.show();
                    }
                } else {
                    showToastWithIcon(getString(StringIds.not_more_IPC), DrawableIds.common_ic_toast_notice);
                }
            }
        }

        @Override
        public void onDeleteCamera(String cameraUid, FourPictureView clearView) {
            // 清空对应位置的记录
            selectedCameraIds.set(clearView.getFourPicturePos(), "NULL");

            // 将删掉的摄像机添加到可用摄像机缓存中，方便往上面添加
            Camera camera = CameraHelper.findCameraByUid(cameraUid);
            // Only a camera CameraHelper still finds goes back to the map; an unknown uid still
            // empties the slot below.
            if (camera != null && !camera.getUid().equals("NULL")) {
                availableCameraNames.put(camera.getUid(), camera.getName());
            }

            // 清空对应视频框
            clearPictureView(clearView);
        }
    };

    private void registerRxBusEvents() {
        // New cameras are merged only when the server list is longer than a non-empty local list.
        // Example: 3 local and 5 from the server gives 2 new cameras, which are appended, the list
        // re-sorted with CameraNameComparator, and each one not of the mixed range added to the
        // picker map.
        requestManager.register("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", new b_2<List<Camera>>() {
            @Override
            public void call(List<Camera> serverCameras) {
                // Every handler here first drops the event if isActivityGone reports true.
                if (isActivityGone()) {
                    return;
                }
                List<Camera> localCameras = BaseApplication.getInstance().getCameras();
                // 仅当云端的摄像机数量大于本地缓存时才更新缓存
                if (ListUtils.isEmpty(localCameras)
                        || serverCameras.size() <= localCameras.size()) {
                    return;
                }
                // 求出两个列表之差
                List<Camera> increaseCameras = CameraHelper.minusCameras(serverCameras, localCameras);
                BaseApplication.getInstance().getCameras().addAll(increaseCameras);
                // 对摄像机列表重新排序
                Collections.sort(BaseApplication.getInstance().getCameras(), new CameraNameComparator());

                // 将这些新的摄像机添加到可用摄像机缓存中
                for (Camera camera : increaseCameras) {
                    // Mixed-range cameras are never offered in the picker, matching the filter in
                    // collectUnselectedCameras.
                    if (CameraHelper.isGidRangeMixed(camera)) {
                        continue;
                    }
                    availableCameraNames.put(camera.getUid(), camera.getName());
                    if (cameraSelectDialog != null
                            && !ListUtils.isEmpty(cameraSelectDialog.t())
                            && cameraSelectDialog.isShowing()) {
                        // The rows of a picker that is open now are rebuilt from the map, so it
                        // shows new cameras without reopening and rows keep the key order.
                        cameraSelectDialog.t().clear();
                        cameraSelectDialog.t().addAll(availableCameraNames.values());
                        cameraSelectDialog.z();
                    }
                }
            }
        }, this);


        // A share success only sends a camera list request built from the stored user name, token
        // and user id; nothing on screen changes here.
        requestManager.register("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                // 接收的摄像机分享成功广播
                if (isActivityGone()) {
                    return;
                }
                Logger.debug("FourPictureFragment--EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                // 告诉socket重新获取用户设备列表
                ApiSocketClient.getInstance().sendData(CloudMessage.buildCameraListRequest(AppConfig.getResolvedUserName(),
                        AppConfig.getLoginToken(),
                        AppConfig.getUserId()));
            }
        }, this);


        // Factory reset, end of sharing and unbinding all take the same onCameraReset path.
        requestManager.register("EVENT_STRING_$_CAMERA_MANUAL_RESET", new b_2<String>() {
            @Override
            public void call(final String cameraUid) {
                // 摄像机的恢复出厂设置操作可不是由这台设备触发的，
                // 只要是重置操作，后面的流程都一样，都将画面清除，并清除数据库中的缓存
                if (isActivityGone()) {
                    return;
                }
                Logger.debug("FourPictureFragment--event_camera_manual_reset");
                onCameraReset(cameraUid);
            }
        }, this);

        // 移除分享设备
        requestManager.register("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new b_2<String>() {
            @Override
            public void call(final String cameraUid) {
                // 移除分享设备
                if (isActivityGone()) {
                    return;
                }
                Logger.info("FourPictureFragment--registerRxBus EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS");
                onCameraReset(cameraUid);
            }
        }, this);


        // 解绑摄像机
        requestManager.registerUnbound("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new b_2<String>() {
            @Override
            public void call(final String cameraUid) {
                // 解绑摄像机
                if (isActivityGone()) {
                    return;
                }
                Logger.info("FourPictureFragment--registerRxBus EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS");
                onCameraReset(cameraUid);
            }
        });


        // 手机网络成功连接的监听
        requestManager.register("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new b_2<Integer>() {
            // On mobile network connect, every filled slot is replayed.
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) {
                    return;
                }
                showFourPicture();
            }
        }, this);
    }

    /**
     * Handles a camera that is no longer usable. If it fills a slot, that slot is stopped and
     * marked "NULL"; otherwise it is dropped from an open picker and from the map. A known camera
     * is then deleted from storage and from the app list, and the screen returns to the camera
     * list once no cameras are left.
     */
    private void onCameraReset(String cameraUid) {
        // 设备被重置，流程和用户手动删除摄像机一样
        int resetPosition = selectedCameraIds.indexOf(cameraUid);

        Camera camera = CameraHelper.findCameraByUid(cameraUid);

        // 分两种情况：
        // 1.如果在四分屏选择的摄像机里，则停止播放并在那个位置放加号
        // 2.如果在弹出框选择的摄像机里，则刷新dialog
        if (resetPosition != -1) {
            // Unlike onDeleteCamera, the uid is not put back into availableCameraNames, because
            // the camera is being removed.
            stopPictureView(resetPosition);
            selectedCameraIds.set(resetPosition, "NULL");
        } else {
            if (cameraSelectDialog != null && !ListUtils.isEmpty(cameraSelectDialog.t())
                    && cameraSelectDialog.isShowing()) {

                // The index is taken from the keys while the uid is still in the map, so it
                // matches the dialog entry built from the same position.
                List<Object> objects = Arrays.asList(availableCameraNames.keySet().toArray());
                int connectedPosition = objects.indexOf(cameraUid);
                if (connectedPosition != -1) {
                    cameraSelectDialog.t().remove(connectedPosition);
                }

                // The picker is dismissed once its last entry is gone and refreshed otherwise.
                if (ListUtils.isEmpty(cameraSelectDialog.t())) {
                    cameraSelectDialog.dismiss();
                } else {
                    // 刷新dialog
                    cameraSelectDialog.z();
                }
            }
            availableCameraNames.remove(cameraUid);
        }

        List<Camera> cameraList = BaseApplication.getInstance().getCameras();
        // Storage and the app list are cleaned only for a camera CameraHelper still finds; the
        // slot and map updates above run either way.
        if (camera != null && !camera.getUid().equals("NULL")) {
            // 清除数据库的这个摄像机缓存
            BaseApplication.getSharedHelper().deleteCamera(camera);
            cameraList.remove(camera);
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", false);
        }

        // 如果所有摄像机都删了
        if (BaseApplication.getInstance().getCameras().size() == 0) {
            // switchToCameraList does nothing unless fourPictureMode is 2.
            switchToCameraList();
        }
    }

    /**
     * -2 never equals lastClickedPos, which ranges from -1 to 3, so a freshly added camera always
     * takes the initReceiveVideoData path.
     */
    private void assignCameraToView(Camera cam) {
        selectedCameraIds.set(currentPictureView.getFourPicturePos(), cam.getUid());
        playCameraInView(cam, currentPictureView, -2);
    }

    /**
     * Not clickable, so a tap on the empty slot no longer counts toward a double tap.
     */
    private void clearPictureView(FourPictureView view) {
        view.setClickable(false);
        view.showAddButton();
    }


    /**
     * Prepares the slot's player, binds the camera, makes the slot clickable and switches it to
     * its delete button. which is the slot index when replaying, or -2 for a new pick.
     */
    private void playCameraInView(Camera cam, FourPictureView view, int which) {
        Logger.debug("FourPictureFragment showPlayCameraUI cam = " + cam);
        view.initCameraPlayView();
        view.cameraPlayView.startPlayback();
        view.setCamera(cam);
        view.setClickable(true);
        view.showDeleteButton();

        // Only the slot last tapped, which is the one a double tap opens full screen, starts
        // receiving video at once; the others go through initReceiveVideoData.
        if (lastClickedPos == which) {
            // 进入全屏回来的摄像机要直接开启视频播放
            Logger.debug("FourPictureFragment showPlayCameraUI 直接startReceiveVideoData = " + cam);
            view.cameraPlayView.cameraPlayVideoTuTkClient.setPlaying(true);
            view.cameraPlayView.startReceiveVideoData();
        } else {
            view.cameraPlayView.initReceiveVideoData();
        }

        view.cameraPlayView.setStopReceiveAVStream(true);
    }

    /**
     * Slot index of the last tap recorded in onClick, -1 when none; reset in onDestroyView.
     */
    private int lastClickedPos = -1;
    /**
     * Times of the two most recent taps, oldest first, from SystemClock.uptimeMillis.
     */
    long[] clickTimestamps = new long[2];
    /**
     * Slot of the previous tap; a tap on another slot restarts the double-tap timing.
     */
    private int lastClickIndex = -1;

    /**
     * 视频框被点击
     */
    public void onPictureViewClicked(int which) {
        // 点击不同的控件，重新计算双击的时间间隔
        if (lastClickIndex != which) {
            // The zeroed newer entry shifts into index 0 below, and now minus 0 is far above 500,
            // so the first tap on a new slot can never complete a double tap.
            clickTimestamps[1] = 0;
        }
        lastClickIndex = which;
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1); //多击一次，左移一位
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis(); //本次点击时间
        // Example: taps at 1000 and 1300 ms leave {1000, 1300}, and 1300 minus 1000 is 300, under
        // 500, so full screen opens. A third tap at 2000 leaves {1300, 2000} and does not.
        if ((SystemClock.uptimeMillis() - clickTimestamps[0]) < 500) {
            // 打开全屏摄像机
            currentFragment.openFullScreenCamera(which);
        }
    }

    /**
     * 全屏查看摄像机
     *
     * @param index Camera position
     */
    public void openFullScreenCamera(int index) {
        // Set before the activity starts so the coming onPause keeps the audio focus.
        fromFullScreen = true;
        if (pictureViews.get(index).cameraPlayView != null) {
            // The slot's player is stopped before the full-screen activity starts; this step is
            // skipped if the slot never built a player.
            pictureViews.get(index).cameraPlayView.setStopReceiveAVStream(false);
            pictureViews.get(index).cameraPlayView.stopPlayVideo();
        }
        Camera fullScreenCam = pictureViews.get(index).getCamera();
        // An empty slot has no camera, so nothing opens.
        if (fullScreenCam != null) {
            startActivityWithCamera(CameraPlayHorizontalActivity.class, "PlayCameraFourPic", fullScreenCam);
        }
    }


    /**
     * Plays each slot whose id is neither empty nor "NULL"; an id whose camera is no longer found
     * is set to "NULL", so the next save writes that slot as empty.
     */
    public void showFourPicture() {
        Logger.debug("FourPictureFragment showFourPicture  ");
        int size = selectedCameraIds.size();
        String id;
        for (int i = 0; i < size; i++) {
            id = selectedCameraIds.get(i);
            if (!TextUtils.isEmpty(id) && !id.equals("NULL")) {
                Camera cam = CameraHelper.findCameraByUid(id);
                // 防止数据不同步，有可能摄像机已经解绑了
                if (cam == null || cam.getUid().equals("NULL")) {
                    selectedCameraIds.set(i, "NULL");
                } else {
                    playCameraInView(cam, pictureViews.get(i), i);
                }
            }
        }

    }

    /**
     * Stops every player and unbinds each camera, but leaves selectedCameraIds and the slot
     * buttons unchanged, so onStart can replay the same slots.
     */
    public void stopFourPicture() {
        Logger.debug("FourPictureFragment stopFourPicture");
        int cameraCount = pictureViews.size();
        FourPictureView fourPictureView;
        for (int i = 0; i < cameraCount; i++) {
            fourPictureView = pictureViews.get(i);
            CameraPlayView cameraPlayView = fourPictureView.cameraPlayView;
            if (cameraPlayView != null) {
                cameraPlayView.stopPlayback();
                cameraPlayView.stopPlayVideo();
            }
            fourPictureView.setClickable(false);
            fourPictureView.setCamera(null);
        }
    }

    /**
     * Besides stopping the player, the slot shows its add button again; the caller marks the id
     * "NULL".
     */
    public void stopPictureView(int position) {
        FourPictureView fourPictureView = pictureViews.get(position);
        CameraPlayView cameraPlayView = fourPictureView.cameraPlayView;
        if (cameraPlayView != null) {
            cameraPlayView.setStopReceiveAVStream(true);
            cameraPlayView.stopPlayVideo();
        }
        fourPictureView.setClickable(false);
        fourPictureView.setCamera(null);
        fourPictureView.showAddButton();
    }

    /**
     * Builds the picker map from the app camera list. The predicate returns false for a camera
     * already in a slot or of the mixed range, so selectedCameraIds must be loaded first. The next
     * callback adds each remaining camera only if its uid is not already in the map.
     */
    private void collectUnselectedCameras() {
        g.d_2.s(BaseApplication.getInstance().getCameras())
                .q(new g.n.d_2<Camera, Boolean>() {
                    @Override
                    public Boolean call(Camera camera) {
                        // 是否在选择列表中
                        boolean isSelected = selectedCameraIds.contains(camera.getUid());
                        // 是否是MIX设备
                        boolean isMixCamera = CameraHelper.isGidRangeMixed(camera);
                        // 只要满足其中一个条件，则不放入可用列表
                        return !(isSelected || isMixCamera);
                    }
                })
                .R(new b_2<Camera>() {
                    @Override
                    public void call(Camera camera) {
                        if (!availableCameraNames.containsKey(camera.getUid())) {
                            availableCameraNames.put(camera.getUid(), camera.getName());
                        }
                    }
                });
    }

    /**
     * Joins the ids with "&e&" in slot order, and an empty id is written as "NULL" so that
     * splitting gives back one entry per slot. Example: {uidA, empty, uidB, "NULL"} gives
     * "uidA&e&NULL&e&uidB&e&NULL".
     */
    private void saveSelectedCameras() {
        // 保存四分屏使用的摄像机列表
        int size = selectedCameraIds.size();
        StringBuilder selectedCameraString = new StringBuilder();
        String id;
        for (int i = 0; i < size; i++) {
            id = selectedCameraIds.get(i);
            if (id.isEmpty()) {
                id = "NULL";
            }
            if (i != size - 1) {
                id = id + "&e&";
            }
            selectedCameraString.append(id);
        }
        PreferenceUtil.putString(BaseApplication.getContext(), "four_picture_selected_camera", selectedCameraString.toString());
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 设置横向布局
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void onClick(View v) {
        // lastClickedPos is set before the tap is handled, so a full-screen view opened by this
        // tap records its slot for replay in playCameraInView.
        int id = v.getId();
        if (id == IdRes.fourPictureViewOne) {
            lastClickedPos = 0;
            onPictureViewClicked(0);
        } else if (id == IdRes.fourPictureViewTwo) {
            lastClickedPos = 1;
            onPictureViewClicked(1);
        } else if (id == IdRes.fourPictureViewThree) {
            lastClickedPos = 2;
            onPictureViewClicked(2);
        } else if (id == IdRes.fourPictureViewFour) {
            lastClickedPos = 3;
            onPictureViewClicked(3);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static list and the map makes the next createContentView start from the
        // saved preference only; onStop has already saved it by this point.
        selectedCameraIds.clear();
        availableCameraNames.clear();
        pictureViews.clear();
        cameraSelectDialog = null;
        lastClickedPos = -1;
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio focus is released only when leaving for something other than the full-screen
        // player.
        if (!fromFullScreen) {
            // 释放audiofocus
            AudioManager au = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            au.abandonAudioFocus(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view takes focus so its key listener receives the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on key release and returns true, so the back press is consumed here.
                    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        switchToCameraList();
                        return true;
                    }
                    return false;
                }
            });
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // 申请audiofocus
        AudioManager au = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient focus on the music stream, requested on every start and given up in onPause
        // unless a slot went full screen.
        au.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Reset on every start, so only the next full-screen opening keeps the focus.
        fromFullScreen = false;

        if (!ListUtils.isEmpty(selectedCameraIds)) {
            showFourPicture();
        } else {
            Logger.warn("FourPictureFragment--onStart selectedCameraIds is Empty");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("FourPictureFragment--onStop");
        // The slot ids are written on every stop, so a later recreate reads them back in
        // loadSelectedCameras.
        saveSelectedCameras();
        stopFourPicture();
    }

    @OnClick(R2.id.backToCamList)
    public void onViewClicked() {
        // A drag sets isClickGesture to false on ACTION_UP, so releasing after a drag does not
        // leave the screen.
        if (isClickGesture) {
            switchToCameraList();
        }
    }

    private void switchToCameraList() {
        // Acts only when fourPictureMode is 2 and the activity exists: it sets portrait
        // orientation and mode 1, then the parent shows the camera list. The parent must be a
        // CamerasFragment, or the cast fails.
        if (CameraListFragment.fourPictureMode == 2 && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CameraListFragment.fourPictureMode = 1;
            CamerasFragment mCamerasFragment = (CamerasFragment) getParentFragment();
            Logger.debug("FourPictureFragment--changeFourPicture mCamerasFragment=" + mCamerasFragment);
            mCamerasFragment.showCameraListFragment();
        }
    }

}
