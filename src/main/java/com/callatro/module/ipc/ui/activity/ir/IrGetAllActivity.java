/*
 * Shows a screen with a back control and a start button; tapping start fires two brand-list
 * requests and one remote-list request and writes each reply or error to the log. onCreate
 * registers the activity with AppManager and reads the current camera. initData sets the title,
 * keeps the screen on and wires both clicks through RxView. onBackPressed calls AppManager before
 * the normal back handling, and onDestroy drops the keep-screen-on flag.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.R;

import butterknife.BindView;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ir.IrApiHttp;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

import java.util.ArrayList;

public class IrGetAllActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Read once in onCreate from the application-wide current camera.
     */
    private Camera camera;

    @BindView(R.id.ir_start)
    TextView startBtn;

    private ArrayList<Object> brandlistAll = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_ir_get_all;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        toolbarTitle.setText("抓取IR数据");
        // The keep-screen-on flag stays set while this activity lives and is cleared only in
        // onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run after the bound views exist, since RxView.clicks dereferences toolbarBack and
        // startBtn.
        bindClickListeners();
    }

    private void bindClickListeners() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.clicks(startBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadIrData();
            }
        });
    }

    // Requests the brand lists (zh and en) and a remote list, only logging the responses.
    private void loadIrData() {
        // The three requests are independent and subscribed one after another, so their replies
        // can reach the log in any order. Each tap on the start button begins a new round using
        // the current user name and login token.
        IrApiHttp.getInstance().getBrandList("zh", AppConfig.getUserName(), AppConfig.getLoginToken()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                Log.d("IrGetAllActivity","-getBrandList--zh-s = " + s );

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("IrGetAllActivity", "getBrandList zh failed", throwable);
            }
        });
        IrApiHttp.getInstance().getBrandList("en", AppConfig.getUserName(), AppConfig.getLoginToken()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                Log.d("IrGetAllActivity","-getBrandList--en-s = " + s );

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("IrGetAllActivity", "getBrandList en failed", throwable);
            }
        });
        IrApiHttp.getInstance().getRemoteList(104, AppConfig.getUserName(), AppConfig.getLoginToken()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                Log.d("IrGetAllActivity","-getRemoteList--en-s = " + s );

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("IrGetAllActivity", "getRemoteList failed", throwable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // AppManager.finishActivity runs before super.onBackPressed, pairing with the addActivity
        // call made in onCreate.
        AppManager.getAppManager().finishActivity(IrGetAllActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(IrGetAllActivity.this);
        camera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
