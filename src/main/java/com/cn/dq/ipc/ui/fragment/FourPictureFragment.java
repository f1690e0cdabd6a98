/*
 * Shows up to four live camera streams side by side in landscape and lets the user swap, open and
 * drop the camera in each slot. Slot contents live in the static selectedCameraIds list, which is
 * indexed by slot position, uses "NULL" for an empty slot, and is saved as one "&e&"-joined
 * string. getRootView loads the ids and builds the picker lists of cameras not on screen. initView
 * wires the four tiles, the event bus and the draggable back button. onStart plays each filled
 * slot, and onStop saves the ids and stops every tile.
 */
package com.cn.dq.ipc.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayHorizontalActivity;
import com.cn.dq.ipc.util.CameraComparator;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.FourPictureView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FourPictureFragment extends BaseFragment implements View.OnClickListener {

    //四画面选中的摄像机
    public static List<String> selectedCameraIds = new ArrayList<>(4);
    @BindView(R.id.fourPictureViewFour)
    FourPictureView fourPictureViewFour;
    @BindView(R.id.fourPictureViewThree)
    FourPictureView fourPictureViewThree;
    @BindView(R.id.fourPictureViewTwo)
    FourPictureView fourPictureViewTwo;
    @BindView(R.id.fourPictureViewOne)
    FourPictureView fourPictureViewOne;
    @BindView(R.id.four_picture_container)
    CoordinatorLayout rootLayout;
    @BindView(R.id.backToCamList)
    FloatingActionButton backToCamList;
    /**
     * Slot that last asked to add a camera; showAddCameraUI writes the picked camera into this
     * slot.
     */
    FourPictureView addCameraFourPictrueView;
    /**
     * Set to this in initView; doubleClick opens full screen through it.
     */
    private FourPictureFragment mFragment;
    //四画面View集合
    private List<FourPictureView> viewList = new ArrayList<>();
    private MaterialDialog camListdialog;
    private View rootView;
    /**
     * downX and downY hold the raw press position of the back button; the ACTION_UP handler
     * compares against them to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    /**
     * Written on each ACTION_UP of the back button and read by onViewClicked, so a release after
     * dragging does not also navigate.
     */
    private boolean isClickNotMove = true;
    /**
     * camNameList and camUidList are parallel lists of cameras that can be added, so one index
     * refers to the same camera in both, and every add or remove below touches both.
     */
    private List<String> camNameList = Collections.synchronizedList(new ArrayList<String>());
    private List<String> camUidList = Collections.synchronizedList(new ArrayList<String>());
    //摄像机切换的四画面回调
    FourPictureView.CameraChangeCallback mCameraChangeCallback = new FourPictureView.CameraChangeCallback() {
        @Override
        public void deleteCamera(String cameraId, FourPictureView mFourPictureView) {
            // The freed slot becomes "NULL", and the camera goes back into the picker lists so it
            // can be chosen again.
            selectedCameraIds.set(mFourPictureView.getFourPicturePos(), "NULL");
            Camera camera = CameraUtil.searchCameraById(cameraId);
            if (camera != null && !camera.getUid().equals("NULL")) {
                camNameList.add(camera.getName());
                camUidList.add(camera.getUid());
            }
            showDeleteCameraUI(mFourPictureView);
        }

        @Override
        public void addCamera(FourPictureView mFourPictureView) {
            Logger.d("FourPictureFragment addCamera");
            // The requesting tile is stored before the visibility check, so showAddCameraUI has a
            // target once an item is picked.
            addCameraFourPictrueView = mFourPictureView;
            if (!isVisible() || getActivity() == null) {
                return;
            }
            // An empty picker shows a toast instead of an empty dialog.
            if (ListUtil.isEmpty(camNameList) || ListUtil.isEmpty(camUidList)) {
                showToastWithImg(getString(R.string.not_more_IPC), R.drawable.ic_toast_failed);
            } else {
                camListdialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.add_camera)
                        .items(camNameList)
                        .titleGravity(GravityEnum.CENTER)
                        .titleColorRes(R.color.red_btn_bg_color)
                        .contentColorRes(android.R.color.white)
                        .backgroundColorRes(R.color.material_blue_grey_800)
                        .dividerColorRes(R.color.line_gray)
                        .theme(Theme.DARK)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The bounds are checked again because removeCameraFromList can
                                // shrink the lists while the dialog is open. The picked entry
                                // leaves both lists even when the camera lookup fails.
                                if (!ListUtil.isEmpty(camNameList) && !ListUtil.isEmpty(camUidList) && position < camUidList.size()) {
                                    Camera selectedCamera = CameraUtil.searchCameraById(camUidList.get(position));
                                    if (selectedCamera != null && !selectedCamera.getUid().equals("NULL")) {
                                        showAddCameraUI(selectedCamera);
                                    }
                                    camNameList.remove(position);
                                    camUidList.remove(position);
                                }
                            }
                        }).build();
                // The dialog is not shown on an activity that is already finishing.
                if (!getActivity().isFinishing()) {
                    camListdialog.show();
                }
            }
        }
    };
    /**
     * screenWidth and screenHeight bound the back-button drag; each press resets them to the root
     * view size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Slot the user last tapped, or -1 for none. showPlayCameraUI compares against it to decide
     * whether to start the stream at once.
     */
    private int clickPosition = -1;
    /**
     * Uptimes of the last two taps, oldest first, used by doubleClick.
     */
    long[] mHits = new long[2];
    /**
     * Slot of the previous tap, so a second tap on a different slot does not count as a double
     * tap.
     */
    private int prePos = -1;


    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        Logger.i("FourPictureFragment--getRootView");
        rootView = inflater.inflate(R.layout.fragment_four_picture, container, false);
        initDataOnCreateView();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Forces landscape as soon as the fragment is attached.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换到横屏
    }

    @Override
    protected void initView() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        }
        mFragment = this;
        initFourPicture();
        registerRxBus();
        dragButton();
    }

    @Override
    protected void initData() {

    }

    /**
     * The ids must be loaded before setNotSelectedCameras runs, since its filter reads
     * selectedCameraIds.
     */
    protected void initDataOnCreateView() {
        getFourPictureSelectedCameraIds();
        setNotSelectedCameras();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each restart replays the saved slots, because onStop stopped every tile but kept the
        // ids.
        if (!ListUtil.isEmpty(selectedCameraIds)) {
            showFourPicture();
        } else {
            Logger.e("FourPictureFragment--onStart selectedCameraIds is Empty");
        }
    }

    /**
     * 初始化四画面
     */
    private void initFourPicture() {
        viewList.add(fourPictureViewOne);
        viewList.add(fourPictureViewTwo);
        viewList.add(fourPictureViewThree);
        viewList.add(fourPictureViewFour);

        final int size = viewList.size();
        for (int i = 0; i < size; i++) {
            FourPictureView view = viewList.get(i);
            view.setFourPicturePos(i);
            view.setCameraChangeCallback(mCameraChangeCallback);
            view.setOnClickListener(this);
            // A tile only becomes clickable once showPlayCameraUI puts a camera in it. Touch
            // handling inside the GL surface is turned off for grid tiles.
            view.setClickable(false);
            view.mCameraPlayView.mGLSurfaceView.setHandleTouchEvent(false);
        }
    }


    /**
     * For each slot holding an id, the camera is looked up and played in the tile at the same
     * index. A slot whose camera is no longer found is reset to "NULL". Passing i lets the slot
     * last opened full screen restart its stream directly: after a double tap on slot 2,
     * clickPosition is 2, so on return only slot 2 calls startReceiveVideoData and the others call
     * initReceiveVideoData.
     */
    public void showFourPicture() {
        Logger.d("FourPictureFragment showFourPicture  ");
        final int size = selectedCameraIds.size();

        for (int i = 0; i < size; i++) {
            String cameraId = selectedCameraIds.get(i);
            if (!TextUtils.isEmpty(cameraId) && !cameraId.equals("NULL")) {
                Camera camera = CameraUtil.searchCameraById(cameraId);
                if (camera != null && !camera.getUid().equals("NULL")) {
                    showPlayCameraUI(camera, viewList.get(i), i);
                } else {
                    selectedCameraIds.set(i, "NULL");
                }
            }
        }
    }

    /**
     * Fills the picker from the app camera list. Cameras already in a slot, and those for which
     * CameraUtil.isLiteOSModel is true, are left out. Uids already present are skipped, so calling
     * it again adds no duplicates.
     */
    private void setNotSelectedCameras() {
        List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();
        Observable.from(cameraList)
                .filter(new Func1<Camera, Boolean>() {
                    @Override
                    public Boolean call(Camera camera) {
                        boolean contains = selectedCameraIds.contains(camera.getUid());
                        if (CameraUtil.isLiteOSModel(camera)) {
                            contains = true;
                        }
                        return !contains;
                    }
                })
                .subscribe(new Action1<Camera>() {
                    @Override
                    public void call(Camera camera) {
                        if (!camUidList.contains(camera.getUid())) {
                            camNameList.add(camera.getName());
                            camUidList.add(camera.getUid());
                        }
                    }
                });
    }

    private void showDeleteCameraUI(FourPictureView mFourPictureView) {
        // The tile stops accepting taps and shows its empty state; the slot id was already set to
        // "NULL" by the caller.
        mFourPictureView.setClickable(false);
        mFourPictureView.showNoCameraPlay();
    }

    private void showAddCameraUI(Camera selectedCamera) {
        // The id is written into the requesting slot. The position -2 can never equal
        // clickPosition, which is -1 to 3, so an added camera always takes the
        // initReceiveVideoData path.
        selectedCameraIds.set(addCameraFourPictrueView.getFourPicturePos(), selectedCamera.getUid());
        showPlayCameraUI(selectedCamera, addCameraFourPictrueView, -2);
    }

    private void showPlayCameraUI(Camera selectedCamera, final FourPictureView mFourPictureView, int curSelectedPos) {
        Logger.d("FourPictureFragment showPlayCameraUI cam = " + selectedCamera);
        // Marks the tile started, binds the camera and makes it tappable before choosing how the
        // stream begins.
        mFourPictureView.mCameraPlayView.setStart();
        mFourPictureView.setCamera(selectedCamera);
        mFourPictureView.setClickable(true);
        mFourPictureView.showPlayView();
        //调用线程开始接收摄像机的音视频流
        if (clickPosition == curSelectedPos) {
            Logger.d("FourPictureFragment showPlayCameraUI 直接startReceiveVideoData = " + selectedCamera);
            mFourPictureView.mCameraPlayView.mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(true);
            mFourPictureView.mCameraPlayView.startReceiveVideoData();
        } else {
            mFourPictureView.mCameraPlayView.initReceiveVideoData();
        }
        // Set in both branches. doubleClick sets it to false just before opening full screen, and
        // stopOnePicture sets it back to true.
        mFourPictureView.mCameraPlayView.setStopReceiveAVStream(true);

    }

    /**
     * Stops and unbinds every tile but leaves selectedCameraIds untouched, so onStart can play the
     * same cameras again.
     */
    public void stopFourPicture() {
        Logger.d("FourPictureFragment stopFourPicture");
        final int size = viewList.size();
        for (int i = 0; i < size; i++) {
            viewList.get(i).mCameraPlayView.setStop();
            viewList.get(i).mCameraPlayView.stopPlayVideo();
            viewList.get(i).setClickable(false);
            viewList.get(i).setCamera(null);
        }
    }


    /**
     * Unlike stopFourPicture, this also shows the empty placeholder because the slot is being
     * cleared for good; the caller then sets its id to "NULL".
     */
    public void stopOnePicture(int index) {
        viewList.get(index).mCameraPlayView.setStopReceiveAVStream(true);
        viewList.get(index).mCameraPlayView.stopPlayVideo();
        viewList.get(index).setClickable(false);
        viewList.get(index).setCamera(null);
        viewList.get(index).showNoCameraPlay();
    }

    /**
     * 双击全屏监听事件
     *
     * @param pos view的位置
     */
    public void doubleClick(int pos) {
        if (prePos != pos) {
            mHits[1] = 0;
        }
        prePos = pos;
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] < 500) {
            viewList.get(pos).mCameraPlayView.setStopReceiveAVStream(false);
            mFragment.goToFullScreenFragment(pos);//进入全屏播放
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fourPictureViewOne:
                //跳到摄像机播放界面
                clickPosition = 0;
                doubleClick(clickPosition);
                break;
            case R.id.fourPictureViewTwo:
                //跳到摄像机播放界面
                clickPosition = 1;
                doubleClick(clickPosition);
                break;
            case R.id.fourPictureViewThree:
                //跳到摄像机播放界面
                clickPosition = 2;
                doubleClick(clickPosition);
                break;
            case R.id.fourPictureViewFour:
                //跳到摄像机播放界面
                clickPosition = 3;
                doubleClick(clickPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Each handler returns early once the host is finishing. Most handlers are registered with
     * this as the owner; the unbind handler is registered without it.
     */
    private void registerRxBus() {
        //获取摄像机列表成功的EVENT
        mRxManager.on("event_camera_list_success", new Action1<List<Camera>>() {
            @Override
            public void call(List<Camera> cameras) {
                if (isFinishing()) {
                    return;
                }
                List<Camera> oldCameras = BaseApplicationLike.getInstance().getCameras();
                if (ListUtil.isEmpty(oldCameras)) {
                    return;
                }
                int size_new = cameras.size();
                int size_old = oldCameras.size();
                // Only a larger server list is merged. Equal or smaller counts change nothing
                // here, and removals come through the remove events. New cameras, except LiteOS
                // models, go into the picker lists too.
                if (size_new > size_old) {//服务器摄像机数量 大于本地摄像机列表数量的时候就刷新
                    // The difference is added to the shared app list, which is then re-sorted with
                    // CameraComparator.
                    List<Camera> dif = CameraUtil.compareCameraListDiff(cameras, oldCameras);
                    BaseApplicationLike.getInstance().getCameras().addAll(dif);
                    Collections.sort(BaseApplicationLike.getInstance().getCameras(), new CameraComparator());
                    for (Camera camera : dif) {
                        if (CameraUtil.isLiteOSModel(camera)) {
                            continue;
                        }
                        camNameList.add(camera.getName());
                        camUidList.add(camera.getUid());
                    }
                    if (camListdialog != null && !ListUtil.isEmpty(camListdialog.getItems()) && camListdialog.isShowing()) {
                        // The items of an open dialog are rebuilt from camNameList, so they keep
                        // its order.
                        camListdialog.getItems().clear();
                        camListdialog.getItems().addAll(camNameList);
                        camListdialog.notifyItemsChanged();
                    }
                }

            }
        }, this);
        /**
         * EVENT__CAMERA_SHARE_SUCCESS
         * */
        mRxManager.on("event_camera_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer res) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("FourPictureFragment--EVENT_CAMERA_SHARE_SUCCESS");
                // A successful share asks the server for the camera list again, using the stored
                // user id and login token.
                int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
                ApiSocketClient.sendData(JsonParser.packageGetCameras(AppConfig.getUserName(), AppConfig.getLoginToken(), userId));
            }
        }, this);

        /**
         * EVENT_CAMERA_MANUAL_RESET
         * */
        mRxManager.on("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String resetCameraUid) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("FourPictureFragment--event_camera_manual_reset");
                // A manually reset camera is removed from the slots, the picker and the app list.
                removeCameraFromList(resetCameraUid);
            }
        }, this);

        /**
         EVENT_CAMERA_CANCEL_SHARE_SUCCESS*/
        mRxManager.on("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) {
                    return;
                }
                Logger.i("FourPictureFragment--registerRxBus EVENT_CAMERA_CANCEL_SHARE_SUCCESS");
                removeCameraFromList(uid);
            }
        }, this);
        //EVENT_UNBIND_CAMERA_SUCCESS
        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) {
                    return;
                }
                Logger.i("FourPictureFragment--registerRxBus EVENT_UNBIND_CAMERA_SUCCESS");
                removeCameraFromList(uid);
            }
        });
        //EVENT_MOBILE_NET_CONNECT
        mRxManager.on("event_mobile_net_connect", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                // When mobile data reconnects, every saved slot is replayed.
                showFourPicture();
            }
        }, this);

    }

    private void removeCameraFromList(String removeUid) {
        // The slot index is looked up first, because a camera is either on screen or in the
        // picker, never both.
        int i = selectedCameraIds.indexOf(removeUid);//删除的摄像机在4画面是不是存在，是就 重置4画面
        // The camera is looked up before the app list is changed below.
        Camera deleteCam = CameraUtil.searchCameraById(removeUid);
        if (i != -1) {
            //断开连接
            stopOnePicture(i);
            selectedCameraIds.set(i, "NULL");
        } else {//不存在，可能在添加摄像机列表中
            // The open dialog's items were last filled in camNameList order, so the same index j
            // removes the matching row. If the dialog ends up empty it is dismissed rather than
            // left blank.
            int j = camUidList.indexOf(removeUid);
            if (j != -1) {
                camNameList.remove(j);
                camUidList.remove(j);
                if (camListdialog != null && !ListUtil.isEmpty(camListdialog.getItems()) && camListdialog.isShowing()) {
                    camListdialog.getItems().remove(j);
                    if (ListUtil.isEmpty(camListdialog.getItems())) {
                        camListdialog.dismiss();
                    } else {
                        camListdialog.notifyItemsChanged();
                    }
                }
            }
        }
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        // The camera's connection is stopped and it is taken out of the shared app list.
        if (deleteCam != null && !deleteCam.getUid().equals("NULL")) {
            //断开连接
            BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(deleteCam);
            cameras.remove(deleteCam);
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", false);
        }
        int reSize = BaseApplicationLike.getInstance().getCameras().size();
        // When no cameras remain, the grid has nothing to show, so the user is sent back to the
        // list.
        if (reSize == 0) {//没有摄像机了，就返回摄像机列表界面
            backToCamList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so the key listener gets the back key. Only ACTION_UP acts, so
        // one press navigates once, and the event is consumed by returning true.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean flag;
                    if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                        backToCamList();
                        flag = true;
                    } else {
                        flag = false;
                    }
                    return flag;
                }
            });
        }

    }

    @OnClick(R.id.backToCamList)
    public void onViewClicked() {
        // A release after dragging the button does not count as a tap.
        if (isClickNotMove) backToCamList();
    }

    /**
     * Only acts while CameraListFragment.curShowStatu is 2. It switches to portrait, sets the
     * status to 1 and asks the parent CamerasFragment to show the list instead.
     */
    private void backToCamList() {
        if (CameraListFragment.curShowStatu == 2 && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //切换到主页界面变回竖屏
            CameraListFragment.curShowStatu = 1;
            CamerasFragment mCamerasFragment = (CamerasFragment) getParentFragment();
            Logger.d("FourPictureFragment--changeFourPicture mCamerasFragment=" + mCamerasFragment);
            assert mCamerasFragment != null;
            mCamerasFragment.replaceCameraListFragment();
        }
    }

    /**
     * 跳转到全屏播放摄像机的Activity
     *
     * @param whichView 四画面中view的位置
     */
    public void goToFullScreenFragment(int whichView) {
        // Opens the horizontal player for the camera in that slot, tagged "PlayCameraFourPic".
        startActivityByPosition(whichView, CameraPlayHorizontalActivity.class, "PlayCameraFourPic");
    }

    /**
     * 通过Position 来跳转到摄像机播放界面
     *
     * @param position 所启动的摄像机在四画面中的位置.
     * @param tag      TAG用来表示从哪调到摄像机播放界面
     */
    private void startActivityByPosition(int position, Class<?> cls, String tag) {
        // The tile's video is stopped before launching. If the slot has no camera, the video stays
        // stopped and nothing is launched.
        viewList.get(position).mCameraPlayView.stopPlayVideo();
        Camera camera = viewList.get(position).getCamera();
        if (camera != null) {
            MtaUtil.statisticsWithNameMidGid(camera, "PlayStart");
            startActivity(cls, tag, camera);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("FourPictureFragment--onStop");
        // The ids are saved here so the next getRootView restores the same slots; stopFourPicture
        // then releases the streams.
        saveFourPictureSelectedCamera();
        stopFourPicture();

    }

    /**
     * Example: "a&e&NULL&e&b&e&NULL" becomes a, NULL, b, NULL. String.split drops trailing empty
     * strings, which is why empty ids are saved as "NULL".
     */
    private void getFourPictureSelectedCameraIds() {
        String fourPictureSelectedCameras = AppConfig.getFourPictureSelectedCamera();
        Logger.i("FourPictureFragment--onStart fourPictureSelectedCameras=" + fourPictureSelectedCameras);
        //读取四画面摄像机id
        selectedCameraIds.clear();
        String[] split;
        if (!TextUtils.isEmpty(fourPictureSelectedCameras)) {
            split = fourPictureSelectedCameras.split("&e&");
            List<String> strings = Arrays.asList(split);
            selectedCameraIds.addAll(strings);
        } else//如果没有就初始化为Null
        {
            for (int i = 0; i < 4; i++) {
                selectedCameraIds.add("NULL");
            }
        }
    }

    /**
     * Separators go only between entries, and empty ids become "NULL". For example, a, NULL,
     * empty, b is saved as "a&e&NULL&e&NULL&e&b".
     */
    private void saveFourPictureSelectedCamera() {
        final int size = selectedCameraIds.size();
        StringBuilder saveSelectedCameraStringBuidler = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String selectedCameraId = selectedCameraIds.get(i);
            if (selectedCameraId.isEmpty()) {
                selectedCameraId = "NULL";
            }
            if (i != size - 1) {
                selectedCameraId = selectedCameraId + "&e&";
            }
            saveSelectedCameraStringBuidler.append(selectedCameraId);
        }
        PreferencesUtils.putString(BaseApplicationLike.context(), "four_picture_selected_camera", saveSelectedCameraStringBuidler.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedCameraIds.clear();
        camNameList.clear();
        camUidList.clear();
        viewList.clear();
        camListdialog = null;
        clickPosition = -1;
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
        }
    }

    /**
     * 拖动回到摄像机按钮
     */

    @SuppressLint("ClickableViewAccessibility")
    private void dragButton() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) backToCamList.getLayoutParams();
        params.gravity = Gravity.END | Gravity.BOTTOM;
        backToCamList.setLayoutParams(params);
        backToCamList.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取触摸的二级制事件
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在悬浮窗的XY坐标值
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        //获得开始坐标值
                        downX = lastX;
                        downY = lastY;
                        // The bounds are refreshed from the root view on every press, so they
                        // follow its current size.
                        screenWidth = rootView.getWidth();
                        screenHeight = rootView.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The button moves by the raw finger delta since the last event. For
                        // example, a last x of 300 and a new x of 310 give a dx of 10, and the
                        // view shifts 10 px right.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        //防四界出屏
                        // 左边出屏
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        // 右侧出屏
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();

                        }
                        // 上侧出屏
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        // 底下出屏
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        // The last position is updated only after moving, so the next delta is
                        // measured from here.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 px of the press on both axes counts as a tap. For
                        // example, a press at x 100 and a release at 104 is a tap, while a release
                        // at 107 is a drag.
                        final int i = 5;
                        isClickNotMove = Math.abs((int) (event.getRawX() - downX)) <= i && Math.abs((int) (event.getRawY() - downY)) <= i;
                        break;
                }
                return false;
            }
        });
    }


}
