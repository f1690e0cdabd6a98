/*
 * Shows the smart-home device types that can be added to the current camera, as a list of integer
 * type codes. After a confirmation dialog it opens SmartHomeAddActivity for the chosen type. The
 * list is rebuilt on every onStart, and type 7 is included only when the camera's protocol version
 * is at least PROTOCOL_VERSION_18. A tap first requires a connected camera. Types 6 and 5 also
 * need PROTOCOL_VERSION_17 or newer; otherwise the firmware screen opens instead.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartHomeAddAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeSelectActivity extends BaseActivity {
    @BindView(R.id.toolbar_title) TextView     toolbarTitle;
    @BindView(R.id.smart_home_select_recyclerView) RecyclerView smartHomeSelectRecyclerView;
    /**
     * The adapter is given this same list instance, so getSmartHomeDevList refills it in place and
     * only has to call notifyDataSetChanged.
     */
    private List<Integer> smartHomeDevList = new ArrayList<>();

    private SmartHomeAddAdapter smartHomeAddAdaPter;

    private Camera mCamera;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_home_select;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getText(R.string.smart_home_select_device));
        smartHomeAddAdaPter = new SmartHomeAddAdapter(smartHomeDevList);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        smartHomeSelectRecyclerView.setLayoutManager(mLayoutManager);
        smartHomeSelectRecyclerView.setAdapter(smartHomeAddAdaPter);
        smartHomeAddAdaPter.setOnItemClickListener(selectDevOnClick);
        // The camera is read once here, but its connection state is checked again on each tap.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSmartHomeDevList();
    }


    private void getSmartHomeDevList(){
        // Clearing first keeps repeated onStart calls from duplicating rows. Example: below
        // protocol 18 the list is 1, 2, 3, 4, 6 (five rows); from 18 on, 7 is appended as a sixth
        // row.
        smartHomeDevList.clear();
        smartHomeDevList.add(1);
        smartHomeDevList.add(2);
        smartHomeDevList.add(3);
        smartHomeDevList.add(4);
        smartHomeDevList.add(6);
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_18) {
            smartHomeDevList.add(7);//外接传感器
        }
        smartHomeAddAdaPter.notifyDataSetChanged();
    }


    @OnClick({R.id.toolbar_back})
    public void UIClick(final View view) {
        switch (view.getId()) {
            case R.id.toolbar_back://返回键
                onBackPressed();
                break;
        }
    }

    private BaseQuickAdapter.OnItemClickListener selectDevOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Adding a device needs a live connection, so a tap while disconnected only shows a
            // snackbar and stops.
            if (mCamera == null || !mCamera.isConnected()) {
                SnackbarUtils
                        .Long(smartHomeSelectRecyclerView, getString(R.string.device_unconnect))
                        .danger().show();
                return;
            }

            // A position outside the list is ignored without feedback.
            if (!ListUtil.isEmpty(smartHomeDevList)
                && position >= 0
                && position < smartHomeDevList.size()) {
                if (smartHomeDevList.get(position) == 6 || smartHomeDevList.get(position) == 5) {
                    //门铃或者OS 需要判断设备版本
                    if (Config
                            .getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
                        addDevDialog(smartHomeDevList.get(position));
                    } else {
                        gotoFirmwareAty(SmartHomeSelectActivity.this);
                    }
                } else {
                    addDevDialog(smartHomeDevList.get(position));
                }
            }
        }
    };


    private void addDevDialog(final int deviceType){
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_home_confirm_selected_device))
                .positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(SmartHomeSelectActivity.this, SmartHomeAddActivity.class);
                        Bundle bundle = new Bundle();
                        // The chosen type code travels under the key "SmartHomeAddActivity", so
                        // the add screen has to read it with that same key.
                        bundle.putInt("SmartHomeAddActivity", deviceType);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Because this screen closes right after the add screen starts, going back
                        // from the add screen skips the type list.
                        onBackPressed();
                    }
                }).build();
        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing() && !materialDialog.isShowing()) {
            materialDialog.show();
        }
    }



    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }
}
