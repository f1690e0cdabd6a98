/*
 * Screen for picking one of three anti-flicker levels for the current camera. initData loads the
 * option labels and marks the stored level, reading CameraDetail on an io thread and filling the
 * list on the main thread. Tapping a different row sends the level through IpcApi. A non-negative
 * reply only starts a loading timeout. The real outcome arrives later as an Integer on the
 * "event_set_antiflicker" RxBus channel, where 1 means success. The timeout callback posts -999 on
 * that same channel, so success, failure and timeout all meet in one listener that updates
 * flashing_val, CameraDetail and the checked row.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.MotionDetectionAdapter;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

//闪烁隐藏
public class CameraFlashingActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.flashing_rv)
    RecyclerView flashing_rv;

    /**
     * Built once in initView around flashing_txts and selectArray, so both must be changed in
     * place, never reassigned.
     */
    private MotionDetectionAdapter flashAdapter = null;
    private List<String> flashing_txts;
    /**
     * Maps row index to checked state for the adapter; indices 0..LIGHT_SIZE-1 are always written
     * together so exactly one or zero rows are true.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray(LIGHT_SIZE);
    private Subscription setAntiflickerSubscription;

    private final static int LIGHT_LEVEL_Light = 0;
    private final static int LIGHT_LEVEL_MIDDLE = 1;
    private final static int LIGHT_LEVEL_Dark = 2;
    /**
     * Number of selectable levels; bounds every loop that rewrites selectArray.
     */
    private final static int LIGHT_SIZE = 3;

    /**
     * msgWhat id given to the loading timeout and matched again in timeOutHandler.
     */
    private final static int typeSetAntiflicker = 0;

    /**
     * Level requested by the last tap, held until the RxBus result confirms or rejects it.
     */
    private int setPostion = -1;
    /**
     * Confirmed level; starts at -1 and changes only on a success event, so before any success
     * every row tap, including the row already shown checked, sends a request.
     */
    private int flashing_val = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_flashing;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.flashing_hidden));
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        flashing_txts = new ArrayList<String>();
        flashing_rv.setLayoutManager(manager);
        flashing_rv.addItemDecoration(decoration);
        // Row taps go through itemClickListener rather than an adapter click callback.
        flashing_rv.addOnItemTouchListener(itemClickListener);
        flashAdapter = new MotionDetectionAdapter(flashing_txts, selectArray);
        flashing_rv.setAdapter(flashAdapter);
    }

    @Override
    protected void initData() {
        initConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
        setRxClick();
    }

    private void registerRxBus() {

        //设置防闪烁
        mRxManager.on("event_set_antiflicker", new Action1() {
            @Override
            public void call(Object o) {
                handleSetAntiflickerEvent((Integer) o);
            }

            public void handleSetAntiflickerEvent(Integer callbackType) {
                // Drops results after the screen starts finishing and any type that
                // isCallbackTypeTimeout rejects.
                if (isFinishing() || isCallbackTypeTimeout(callbackType)) {
                    return;
                }
                // Only 1 counts as success; e.g. a tap on row 2 followed by 1 sets flashing_val to
                // 2 and selectArray to {0:false, 1:false, 2:true}, while -999 from the timeout
                // shows the failure toast.
                if (callbackType == 1) {
                    flashing_val = setPostion;
                    BaseApplicationLike.getInstance().getCameraDetail().setFlashing(flashing_val);
                    for (int i = 0; i < LIGHT_SIZE; i++) {
                        selectArray.put(i, i == flashing_val);
                    }
                    flashAdapter.notifyDataSetChanged();
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void initConfig() {
        final CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // The emitted 1 is only a trigger; map runs on the io scheduler, and delivery is moved to
        // the main thread because notifyData touches the adapter.
        Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, List<String>>() {
                    @Override
                    public List<String> call(Integer type) {
                        // With no CameraDetail every row is unchecked; otherwise the row whose
                        // index equals getFlashing() is checked, and a value outside 0..2 checks
                        // none.
                        if (cameraDetail != null) {
                            int flick = cameraDetail.getFlashing();
                            for (int i = 0; i < LIGHT_SIZE; i++) {
                                selectArray.put(i, i == flick);
                            }
                        } else {
                            for (int i = 0; i < LIGHT_SIZE; i++) {
                                selectArray.put(i, false);
                            }
                        }
                        return Arrays.asList(getResources().getStringArray(R.array.flashing_hidden));
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // An empty label list leaves the adapter as it was.
                        if (!ListUtil.isEmpty(strings)) {
                            notifyData(strings);
                        }
                    }
                });
    }

    /**
     * Refills the same list object given to the adapter, then redraws all rows.
     */
    private void notifyData(List<String> list) {
        flashing_txts.clear();
        flashing_txts.addAll(list);
        flashAdapter.notifyDataSetChanged();
    }

    private void setRxClick() {
        com.jakewharton.rxbinding.view.RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleBackClick(aVoid);
                    }

                    public void handleBackClick(Void aVoid) {
                        onBackPressed();
                    }
                });
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            // Re-tapping the confirmed level sends nothing.
            if (flashing_val != position) {
                setAntiflicker(position);
            }
        }
    };

    /**
     * Shows loading and records the requested level first, because the success event reads
     * setPostion rather than carrying the level itself.
     */
    private void setAntiflicker(int postion) {
        showLoading();
        setPostion = postion;
        setAntiflickerSubscription = IpcApi.getInstance()
                .setAntiflicker(postion)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer retVal) {
                        handleAntiflickerResult(retVal);
                    }

                    public void handleAntiflickerResult(Integer retVal) {
                        if (isFinishing()) {
                            return;
                        }
                        // A negative return means the request was not sent, so loading ends here;
                        // otherwise loading stays up until the RxBus event or the timeout arrives.
                        if (retVal < 0) {
                            hideLoading();
                            showShortToast(R.string.set_failed);
                        } else {
                            openLoadingTimeoutHandler(typeSetAntiflicker, CameraFlashingActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        unSubscribe(setAntiflickerSubscription);
        super.onDestroy();
    }


    @Override
    public void timeOutHandler(int msgWhat) {
        // Turns a timeout into a failure event on the normal result channel, so one listener
        // handles both cases.
        if (msgWhat == typeSetAntiflicker) {
            RxBus.getInstance().post("event_set_antiflicker", -999);
        }
    }
}
