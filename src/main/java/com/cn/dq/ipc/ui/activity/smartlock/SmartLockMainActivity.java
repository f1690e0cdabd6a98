/*
 * Hosts two tabs in one fragment container, one for network locks and one for standard locks, and
 * picks the starting tab from the "isSupportSmartLock" intent extra. clickNetworkLock and
 * clickNormalLock each swap in their fragment, move the tab underline, recolor both tab labels,
 * and show or hide the add button. Taps reach UIClick, which refuses the network tab when it is
 * unsupported and lets the network fragment decide whether the add button may open its add screen.
 * On a timeout, a "get_resp" result with an error state is posted on the
 * "event_camera_smart_lock_data" RxBus channel that carries lock data.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.ui.fragment.NetworkSmartLockFragment;
import com.cn.dq.ipc.ui.fragment.NormalSmartLockFragment;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

/**
 * 门锁主页面（标准门锁、网络门锁）
 */
public class SmartLockMainActivity extends BaseActivity implements TimeOutHandlerCallback {

    private static final String TAG = "SmartLockMainActivity";
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.add_smart_lock_btn)
    ImageView addSmartLockBtn;
    @BindView(R.id.lock_network_tv)
    TextView lockNetworkTv;
    @BindView(R.id.lock_standard_tv)
    TextView lockStandardTv;
    @BindView(R.id.lock_network_view)
    View lockNetworkView;
    @BindView(R.id.lock_standard_view)
    View lockStandardView;
    private FragmentManager fragmentManager;
    private NormalSmartLockFragment normalSmartLockFragment;
    private NetworkSmartLockFragment networkSmartLockFragment;
    /**
     * Read from the intent in initView and false when the extra is absent; it decides the first
     * tab and whether later taps on the network tab are allowed.
     */
    boolean isSupportSmartLock;
    /**
     * Container id that every replaceFragment call targets.
     */
    int mFragmentId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_main;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        isSupportSmartLock = intent.getBooleanExtra("isSupportSmartLock", false);
        mFragmentId = R.id.smartlcok_fragment_container;

        toolbarTitle.setText(getString(R.string.smart_lock_main));
        //防止进入离开界面(熄灭)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fragmentManager = getSupportFragmentManager();
        // Both fragments are created once here and reused on every tab switch, so switching back
        // shows the same instance rather than a new one.
        networkSmartLockFragment = new NetworkSmartLockFragment();
        normalSmartLockFragment = new NormalSmartLockFragment();

        //判断是否支持智能门锁
        if (isSupportSmartLock) {
            clickNetworkLock();
        } else {
            clickNormalLock();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Activity之间管理
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkSmartLockFragment = null;
    }

    @OnClick({
            R.id.toolbar_back, R.id.lock_network_tv, R.id.lock_standard_tv, R.id.add_smart_lock_btn
    })
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.add_smart_lock_btn:
                // The add button is only visible while the network tab is shown, because
                // clickNetworkLock shows it and clickNormalLock hides it. The network fragment's
                // isAddSmartLock flag then chooses between opening its add screen and showing the
                // max-session warning.
                if (networkSmartLockFragment.isAddSmartLock) {
                    networkSmartLockFragment.startAddActivity();
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.smart_lock_max_session)).danger().show();
                }
                break;
            case R.id.lock_network_tv://网络门锁
                // When network locks are unsupported, the current tab stays as it is and only a
                // warning is shown.
                if (isSupportSmartLock) {
                    clickNetworkLock();
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.play_not_have_addition1)).danger().show();
                }
                break;
            case R.id.lock_standard_tv://标准门锁
                clickNormalLock();
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //finishActivity
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish path, including back and toolbar back, returns
        // CAMERA_PLAY_ACTIVITY_RESULT_CODE to the caller.
        setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    /**
     * 替换Fragment
     */
    public void replaceFragment(Fragment newFrag) {
        Logger.d(TAG + "--replaceFragment");
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // for example when a tap arrives late. The cost is that the change can be lost if the
        // activity is later restored.
        trans.replace(mFragmentId, newFrag).commitAllowingStateLoss();

    }

    public void clickNetworkLock() {
        replaceFragment(networkSmartLockFragment);
        RxView.visibility(lockNetworkView).call(true);
        // With INVISIBLE as the value for false, the hidden underline keeps its layout space, so
        // the tab row does not shift when tabs change.
        RxView.visibility(lockStandardView, View.INVISIBLE).call(false);
        lockNetworkTv.setTextColor(ContextCompat.getColor(this, R.color.tool_bar));
        lockStandardTv.setTextColor(ContextCompat.getColor(this, R.color.msg_title));
        // The one-argument form hides with GONE when false, so the add button frees its space on
        // the standard tab.
        RxView.visibility(addSmartLockBtn).call(true);
    }

    public void clickNormalLock() {
        replaceFragment(normalSmartLockFragment);
        RxView.visibility(lockNetworkView, View.INVISIBLE).call(false);
        RxView.visibility(lockStandardView).call(true);
        lockNetworkTv.setTextColor(ContextCompat.getColor(this, R.color.msg_title));
        lockStandardTv.setTextColor(ContextCompat.getColor(this, R.color.tool_bar));
        RxView.visibility(addSmartLockBtn).call(false);
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1: {
                //超时：发送错误状态的结果事件
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("get_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", iSmartLockResult);
                break;
            }
            default:
                break;
        }
    }
}
