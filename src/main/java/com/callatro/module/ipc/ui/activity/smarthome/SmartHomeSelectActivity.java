/*
 * Lists the kinds of smart home device that can be added and opens the add screen for the one the
 * user picks. onStart rebuilds the deviceTypes list that the adapter shows. A tap on an item
 * checks the current camera's connection and the stored sync value, then shows a confirm dialog.
 * Confirming opens SmartHomeAddActivity with the picked type and closes this screen.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.SmartHomeAddAdapter;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeSelectActivity extends BaseIpcActivity {


    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_home_select_recyclerView)
    RecyclerView smartHomeSelectRecyclerView;

    private SmartHomeAddAdapter adapter;
    /**
     * Device type codes in display order; the adapter is built from this list and the click
     * listener indexes it by list position.
     */
    private List<Integer> deviceTypes = new ArrayList<Integer>();
    private Camera camera;

    /**
     * Positions outside the list are ignored. An absent or disconnected camera gets a short gray
     * snackbar instead of a dialog.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            if (camera != null && camera.isConnected()) {
               if (!ListUtils.isEmpty(deviceTypes) && position >= 0 && position < deviceTypes.size()) {
                    // Types 5 and 6 also need a stored sync value of at least 17. For example,
                    // tapping type 6 with a value of 16 shows the not-supported tip, while a value
                    // of 17 opens the confirm dialog. Every other type goes straight to the
                    // dialog.
                    if (deviceTypes.get(position) == 6 ||
                            deviceTypes.get(position) == 5) {
                       if (RecordStorage.getLastSyncTime() >= 17L) {
                           showConfirmDialog(deviceTypes.get(position));
                       } else {
                          showNotSupportedTip(SmartHomeSelectActivity.this);
                       }
                    } else {
                        showConfirmDialog(deviceTypes.get(position));
                    }
                }
            } else {
                SnackBarHelper snackBar = SnackBarHelper.makeShort(smartHomeSelectRecyclerView, getString(StringIds.device_unconnect));
                snackBar.setBackgroundGray();
                snackBar.show();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_home_select;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getText(StringIds.smart_home_select_device));
        adapter = new SmartHomeAddAdapter(deviceTypes);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(SmartHomeSelectActivity.this, LinearLayoutManager.VERTICAL, false);
        smartHomeSelectRecyclerView.setLayoutManager(layoutManager);
        smartHomeSelectRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // The camera is read only here, so the click listener keeps using this instance until
        // initData runs again.
        camera = BaseApplication.getInstance().getCurrentCamera();
    }

    /**
     * Runs on every onStart so the list follows the current sync value: a value of 17 gives [1, 2,
     * 3, 4, 6], and 18 or more appends 7. It uses adapter, so initData must have run first or
     * notifyDataSetChanged throws a NullPointerException.
     */
    private void refreshDeviceTypes() {
        deviceTypes.clear();
        deviceTypes.add(1);
        deviceTypes.add(2);
        deviceTypes.add(3);
        deviceTypes.add(4);
        deviceTypes.add(6);
        if (RecordStorage.getLastSyncTime() >= 18L) {
            deviceTypes.add(7);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack it was pushed onto in onCreate, then
        // does the normal back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back})
    public void UIClick(View view) {
        if (view.getId() == IdRes.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshDeviceTypes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * 显示选择Home设备的Dialog
     */
    private void showConfirmDialog(final int position) {
        // The value passed in is a device type code taken from deviceTypes. The confirm callback
        // hands it on as the extra under the key "SmartHomeAddActivity".
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(StringIds.smart_home_confirm_selected_device));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));

        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(SmartHomeSelectActivity.this, SmartHomeAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SmartHomeAddActivity", position);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing this screen right after starting the add screen leaves the add screen
                // in its place, so Back from there does not return to the selection list.
                onBackPressed();
            }
        });

        MaterialDialog confirmDialog = builder.d();
        // The dialog is shown only while the activity is not finishing, so no window is opened for
        // a screen that is going away.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

}
