/*
 * Shows the current camera's lock users as a paged list. It opens a user's settings on tap, opens
 * the add screen while slots remain, and deletes non-admin users after a long press. Each request
 * goes out through ApiSocketClient as a message built by IpcJsonCodec, together with a loading
 * view and a 20-unit timeout. The answer arrives later as an mRxManager event ("get_lock_user" or
 * "delete_lock_user"), whose handler hides the loading view and closes the timeout. The page
 * counter, the item list and the last YL19LockUserListInfo are shared by the request code, the
 * event handlers and timeOutHandler.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.yl19.SmartLockUserListAdapter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TimeOutHandlerCallback so that openLoadingTimeoutHandler can call timeOutHandler with
 * the request code when no answer arrives in time.
 */
public class YL19SmartLockUserListActivity extends BaseActivity implements TimeOutHandlerCallback {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_user_list_recyclerView)
    RecyclerView userRecyclerView;
    @BindView(R.id.smart_lock_user_count_tv)
    TextView userCountTv;

    private Camera camera; // 操作的摄像机

    private SmartLockUserListAdapter adapter;
    /**
     * The same list object is handed to the adapter in initView, so every change here must be
     * followed by a notify call before the RecyclerView shows it.
     */
    private List<YL19LockUserItem> userItems;
    /**
     * Holds the last non-empty list response, with the admin and normal user counts and limits
     * that successful deletes adjust locally. It stays null until the first non-empty list
     * arrives.
     */
    private YL19LockUserListInfo userListInfo;

    /**
     * Set only by updateCanAddUser, after each list load and each successful delete, so it stays
     * false until a list has arrived.
     */
    private boolean canAddUser = false;
    /**
     * Written only when a delete is confirmed and read when the delete result arrives, so the
     * reply removes the row that was confirmed.
     */
    private int selectedPosition; // 点击的位置
    /**
     * Zero-based page number sent with each list request: reset in onStart, raised by load-more
     * and lowered again when a list request times out.
     */
    private byte loadMorePage = 0;

    /**
     * Once both the admin and normal slots are full, the add button only shows a danger snackbar.
     */
    @OnClick({R.id.toolbar_back, R.id.add_user_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();

        } else if (id == R.id.add_user_btn) {
            if (canAddUser) {
                openAddUserActivity();

            } else {
                SnackbarUtils snackBar = SnackbarUtils.Long(userRecyclerView, getString(R.string.common_ble_lock_user_max));
                snackBar.danger();
                snackBar.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also removes the activity from the AppManager stack it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_smart_lock_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Handlers are registered in onCreate, not onStart, so each onStart only sends a fresh
        // list request.
        registerCallbacks();
    }

    @Override
    protected void initData() {
        camera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(this.getString(R.string.common_ble_lock_user_manage));

        // Change animations are off so that notifyDataSetChanged does not cross-fade every row.
        userRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) userRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        userRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        userItems = new ArrayList<>();
        adapter = new SmartLockUserListAdapter(userItems);
        adapter.openLoadAnimation(2);
        userRecyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage(userRecyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        // Load-more is wired here but switched on or off for each response in onUserListLoaded.
        adapter.setOnLoadMoreListener(loadMoreListener, userRecyclerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reloads from page 0, so the list is refreshed after returning from the add
        // or settings screens; onUserListLoaded clears old rows for page 0.
        loadMorePage = 0;
        requestUserList(loadMorePage);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtil.isEmpty(userItems)) {
                YL19LockUserItem item = userItems.get(position);
                openUserSetActivity(item);
            }
        }
    };

    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            showDeleteUserDialog(position);
            return true;
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before sending; on a list timeout (code 11) timeOutHandler
            // steps it back so the next load-more asks for the same page.
            loadMorePage++;
            requestUserList(loadMorePage);
        }
    };

    private void openUserSetActivity(YL19LockUserItem item) {
        Intent intent = new Intent();
        intent.setClass(this, YL19SmartLockUserSetActivity.class);
        intent.putExtra("event_user_set_user_info", item);
        startActivity(intent);
    }

    private void showDeleteUserDialog(final int position) {
        final YL19LockUserItem item = userItems.get(position);

        // 删除管理员提示
        if (item.getUser_id() == 0) {
            // A user_id of 0 marks the admin, which cannot be deleted; this dialog's only button
            // has an empty callback, so it just closes.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.common_ble_lock_delete_admin_refuse);
            builder.positiveText(getString(R.string.confirm));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                }
            });
            MaterialDialog dialog = builder.build();
            // Showing a dialog on a finishing activity can fail because its window is going away,
            // so the dialog is skipped then.
            if (!isFinishing()) {
                dialog.show();
            }

            return;
        }

        // 删除用户提示
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The confirmation names the user by inserting getLockUserName into the hint format
        // string.
        builder.title(R.string.common_ble_lock_delete_user_title);
        builder.content(String.format(getString(R.string.common_ble_lock_delete_user_hint), item.getLockUserName()));
        builder.positiveText(getString(R.string.delete));
        builder.negativeText(getString(R.string.cancel));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showLoading();
                // Code 12 marks the delete request so that timeOutHandler can tell it apart from
                // the list request.
                openLoadingTimeoutHandler(20, 12, YL19SmartLockUserListActivity.this);

                // The position is recorded only on confirm, because onDeleteUserResult removes the
                // row by this index.
                selectedPosition = position;
                ApiSocketClient.sendData(IpcJsonCodec.buildDeleteUserRequest(camera.getUid(), AppConfig.getUserId(), item.getUser_id()));
            }
        });

        MaterialDialog dialog = builder.build();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 请求用户列表
     *
     * @param page 第几页，资料
     */
    private void requestUserList(int page) {
        // Code 11 lets timeOutHandler treat a missing answer as a failed page load.
        showLoading();
        // Code 11 marks the list request for timeOutHandler.
        openLoadingTimeoutHandler(20, 11, this);
        ApiSocketClient.sendData(IpcJsonCodec.buildQueryListRequest(camera.getUid(), AppConfig.getUserId(), page));
    }

    private void openAddUserActivity() {
        Intent intent = new Intent();
        intent.setClass(this, YL19SmartLockUserAddActivity.class);
        // This is only reached when canAddUser is true, and canAddUser is set only after a list
        // has arrived, so userListInfo is non-null here.
        intent.putExtra("event_user_set_user_list_info", userListInfo);
        startActivity(intent);
    }

    private void registerCallbacks() {
        // 请求用户列表
        mRxManager.on("get_lock_user", new Action1<YL19LockUserListInfo>() {
            @Override
            public void call(YL19LockUserListInfo info) {
                // Events that arrive after the activity started finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                YL19SmartLockUserListActivity.this.hideLoading();
                YL19SmartLockUserListActivity.this.closeLoadingTimeoutHandler();
                // An empty page only hides the loading view; the list, the counts and the
                // load-more state stay as they were.
                if (!ListUtil.isEmpty(info.getLockUserItems())) {
                    onUserListLoaded(info);
                }
            }
        });

        // 删除用户回调
        mRxManager.on("delete_lock_user", new Action1<Integer>() {
            @Override
            public void call(Integer deleteResult) {
                if (isFinishing()) {
                    return;
                }
                YL19SmartLockUserListActivity.this.hideLoading();
                YL19SmartLockUserListActivity.this.closeLoadingTimeoutHandler();
                // Any result other than 0 is shown as a failed delete.
                onDeleteUserResult(deleteResult);
            }
        });
    }

    private void onDeleteUserResult(int deleteResult) {
        if (deleteResult == 0) {
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarTitle, getString(R.string.delete_success));
            snackBar.confirm();
            snackBar.show();

            // 删除用户要更新人数统计
            YL19LockUserItem item = userItems.get(selectedPosition);
            if (item.getUserType() == 0) {
                userListInfo.setUserAdminCur((short) (userListInfo.getUserAdminCur() - 1));

            } else if (item.getUserType() == 1) {
                userListInfo.setUserNorCur((short) (userListInfo.getUserNorCur() - 1));
            }

            userItems.remove(selectedPosition);
            // The counts below are refreshed locally from the adjusted userListInfo instead of
            // re-requesting the list.
            adapter.notifyDataSetChanged();
            updateCanAddUser(userListInfo);

            userCountTv.setText(String.format(getString(R.string.common_ble_lock_user_count_hint),
                    userListInfo.getUserAdminCur(), userListInfo.getUserAdminMax(),
                    userListInfo.getUserNorCur(), userListInfo.getUserNorMax()));

        } else {
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarTitle, getString(R.string.delete_failed));
            snackBar.danger();
            snackBar.show();
        }
    }

    private void onUserListLoaded(YL19LockUserListInfo userListInfo) {
        this.userListInfo = userListInfo;
        // Page 0 replaces the rows and later pages append to them.
        if (loadMorePage == 0) {
            userItems.clear();
        }
        userItems.addAll(this.userListInfo.getLockUserItems());
        updateCanAddUser(this.userListInfo);

        userCountTv.setText(String.format(getString(R.string.common_ble_lock_user_count_hint),
                userListInfo.getUserAdminCur(), userListInfo.getUserAdminMax(),
                userListInfo.getUserNorCur(), userListInfo.getUserNorMax()));

        // 处理上拉加载
        boolean canLoadMore = (userListInfo.getUserNorCur() + userListInfo.getUserAdminCur()) > userListInfo.getPageUserNum();
        adapter.setEnableLoadMore(canLoadMore);
        if (userItems.size() >= (userListInfo.getUserNorCur() + userListInfo.getUserAdminCur())) {
            adapter.loadMoreEnd();

        } else {
            adapter.loadMoreComplete();
        }

        adapter.notifyDataSetChanged();
    }

    private void updateCanAddUser(YL19LockUserListInfo userListInfo) {
        // True while either kind has a free slot. Example: admins 1/1 and normal 5/10 give true;
        // admins 1/1 and normal 10/10 give false.
        canAddUser = (userListInfo.getUserAdminCur() < userListInfo.getUserAdminMax()) || (userListInfo.getUserNorCur() < userListInfo.getUserNorMax());
    }

    @Override
    public void timeOutHandler(int requestCode) {
        // The loading view is hidden for every timeout code.
        hideLoading();
        if (requestCode == 11) {
            // 列表请求超时
            adapter.loadMoreFail();
            loadMorePage--;
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
            snackBar.danger();
            snackBar.show();

        } else if (requestCode == 12) {
            // 删除用户超时
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
            // A delete timeout leaves the list and the counts unchanged.
            snackBar.danger();
            snackBar.show();
        }
    }
}
