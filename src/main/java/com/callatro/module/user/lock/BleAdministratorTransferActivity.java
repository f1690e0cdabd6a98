/*
 * Shows the logged-in user's lock administrator transfers in two tabs and lets the user answer or
 * cancel them. A refresh clears allTransfers, then loadTransferList fetches pages of 20 and
 * appends each one until a page comes back short or empty. The total is then split into
 * inTransfers (user id equals share_id) and outTransfers (user id equals user_id), and updateList
 * rebinds the visible tab's adapter. Incoming pending rows open an accept or reject dialog whose
 * answer goes over HTTP, while outgoing pending rows open a cancel dialog that sends a socket
 * message. A successful HTTP reply or the socket result on event_send_admin_transfer_res starts a
 * full reload.
 */
package com.callatro.module.user.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v4.widget.SwipeRefreshLayout;

import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;
import com.callatro.lib.common.bean.lock.AdminTransferInfo;
import com.cn.dq.ipc.R;
import com.callatro.module.user.adapter.AdminTransferAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/BleAdministratorTransferActivity")
public class BleAdministratorTransferActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.transfer_message_tab)
    SegmentTabLayout transferMessageTab;

    @BindView(R.id.ll_admin_transfer_in_list)
    LinearLayout llAdminTransferIn;
    @BindView(R.id.admin_transfer_in_swipeLayout)
    SwipeRefreshLayout swAdminTransferIn;
    @BindView(R.id.rv_admin_transfer_in)
    RecyclerView rvAdminTransferIn;

    @BindView(R.id.ll_admin_transfer_out_list)
    LinearLayout llAdminTransferOut;
    @BindView(R.id.admin_transfer_out_swipeLayout)
    SwipeRefreshLayout swAdminTransferOut;
    @BindView(R.id.rv_admin_transfer_out)
    RecyclerView rvAdminTransferOut;

    private AdminTransferAdapter inAdapter;
    private AdminTransferAdapter outAdapter;

    /**
     * Accumulates every page of the current load. Only onRefresh empties it, so pages appended
     * before a failed load stay until the next refresh.
     */
    private List<AdminTransferInfo> allTransfers;
    /**
     * Replaced by a new filtered list after each finished load, so an adapter keeps the older list
     * until setNewData hands it the new one. updateList does this for the visible tab, and
     * onTabSelect does it for the other tab.
     */
    private List<AdminTransferInfo> inTransfers;
    private List<AdminTransferInfo> outTransfers;
    private MaterialDialog actionDialog;
    private MaterialDialog cancelDialog;

    /**
     * 0 is the incoming tab and 1 the outgoing tab, matching SegmentTabLayout positions. Both
     * outgoing click listeners check it before offering a cancel.
     */
    private int currentTab = 0;
    /**
     * Next page number to request, starting at 1. It is reset by onRefresh and after an empty
     * page.
     */
    private byte page = 1;

    /**
     * Refuse maps to action 2 and accept to action 1, the same values that submitTransferResult
     * sends to the server.
     */
    private final BaseQuickAdapter.OnItemChildClickListener inChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            AdminTransferInfo transfer = inTransfers.get(position);
            if (view.getId() == R.id.ll_refuse_transfer) {
                showAcceptRejectDialog(2, transfer);
            } else if (view.getId() == R.id.ll_accept_transfer) {
                showAcceptRejectDialog(1, transfer);
            }
        }
    };

    /**
     * Tapping an outgoing row offers a cancel only on tab 1 and only for status 0; any other tap
     * does nothing.
     */
    private final BaseQuickAdapter.OnItemClickListener outItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AdminTransferInfo transfer = outTransfers.get(position);
            if (currentTab == 1 && transfer.getStatus() == 0) {
                showCancelDialog(transfer);
            }
        }
    };

    /**
     * The adapter registers refuse and accept clicks on every row, but on an outgoing pending row
     * only refuse is visible. Either child leads to the same cancel dialog under the same checks
     * as a row tap.
     */
    private final BaseQuickAdapter.OnItemChildClickListener outChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            AdminTransferInfo transfer = outTransfers.get(position);
            if (currentTab == 1 && transfer.getStatus() == 0) {
                showCancelDialog(transfer);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_administrator_transfer;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.common_user_msg);

        swAdminTransferIn.setColorSchemeColors(getResources().getColor(R.color.common_always_toolbar));
        swAdminTransferIn.setOnRefreshListener(this);
        // Both spinners start visible because initData loads right away. updateList or the offline
        // branch of onRefresh stops them.
        swAdminTransferIn.setRefreshing(true);

        swAdminTransferOut.setColorSchemeColors(getResources().getColor(R.color.common_always_toolbar));
        swAdminTransferOut.setOnRefreshListener(this);
        swAdminTransferOut.setRefreshing(true);

        ((SimpleItemAnimator) rvAdminTransferIn.getItemAnimator()).setSupportsChangeAnimations(false);
        rvAdminTransferIn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ((SimpleItemAnimator) rvAdminTransferOut.getItemAnimator()).setSupportsChangeAnimations(false);
        rvAdminTransferOut.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // initView creates these lists, and initData's load and the listeners use them. The
        // adapters are built on two of them, and onRefresh clears the third.
        allTransfers = new ArrayList<>();
        inTransfers = new ArrayList<>();
        outTransfers = new ArrayList<>();

        inAdapter = new AdminTransferAdapter(inTransfers);
        inAdapter.openLoadAnimation(2);
        rvAdminTransferIn.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvAdminTransferIn.setAdapter(inAdapter);
        // The in list listens only for child clicks, while the out list listens for both row and
        // child clicks.
        inAdapter.setOnItemChildClickListener(inChildClickListener);

        outAdapter = new AdminTransferAdapter(outTransfers);
        outAdapter.openLoadAnimation(2);
        rvAdminTransferOut.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvAdminTransferOut.setAdapter(outAdapter);
        outAdapter.setOnItemClickListener(outItemClickListener);
        outAdapter.setOnItemChildClickListener(outChildClickListener);

        // Inflated against the RecyclerView without attaching, so it takes that parent's layout
        // params. The adapter shows it while its list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, rvAdminTransferIn, false);
        TextView tvEmptyView = emptyView.findViewById(R.id.empty_view_tv);
        tvEmptyView.setText(getString(R.string.common_no_data_2));
        tvEmptyView.setVisibility(View.VISIBLE);
        inAdapter.setEmptyView(emptyView);

        View emptyViewOut = LayoutInflater.from(this).inflate(R.layout.common_empty_view, rvAdminTransferOut, false);
        TextView tvEmptyViewOut = emptyViewOut.findViewById(R.id.empty_view_tv);
        tvEmptyViewOut.setText(getString(R.string.common_no_data_2));
        tvEmptyViewOut.setVisibility(View.VISIBLE);
        outAdapter.setEmptyView(emptyViewOut);
    }

    @Override
    protected void initData() {
        // Starts the first load. The argument is ignored by reloadAfterAction.
        reloadAfterAction(1);
        setupTabs();
        setupBackButton();
        registerTransferResultListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, posts event_transfer_back on RxBus and removes the
        // activity from the AppManager stack it joined in onCreate.
        RxBus.getInstance().post("event_transfer_back", "onBackPressed");
        AppManager.getAppManager().removeActivity(BleAdministratorTransferActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dialog built by the latest showAcceptRejectDialog or showCancelDialog is
        // tracked, and it is dismissed here so it does not outlive the window.
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    @Override
    public void onRefresh() {
        if(NetUtils.isNetworkConnected()) {
            showLoading();
            // Clearing the list and resetting the page before the first request keeps a reload
            // from appending duplicates to pages already held.
            allTransfers.clear();
            page = 1;
            loadTransferList(1);
        } else {
            // After the view binding's unbind these fields are null, so they are checked before
            // use.
            if (swAdminTransferIn != null) {
                swAdminTransferIn.setRefreshing(false);
            }
            if (swAdminTransferOut != null) {
                swAdminTransferOut.setRefreshing(false);
            }
            showShortToast(R.string.common_net_err);
        }
    }

    /**
     * Action 1 labels the positive button as accept and action 2 as reject, and the value is
     * passed on to submitTransferResult. Loading shows at once and stays until the reload's
     * updateList or a failed reply hides it.
     */
    private void showAcceptRejectDialog(final int action, final AdminTransferInfo info) {
        String tips = action == 1 ? getString(R.string.common_ble_accept) : getString(R.string.common_ble_admin_transfer_reject);
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
        materialDialog.content(getString(R.string.common_ble_admin_transfer_title));
        materialDialog.canceledOnTouchOutside(false);
        materialDialog.positiveText(tips);
        materialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showLoading();
                if (action == 1) {
                    submitTransferResult(info.getId(), 1);
                } else if (action == 2){
                    submitTransferResult(info.getId(), 2);
                }
            }
        });
        materialDialog.negativeText(R.string.common_cancel);
        // Each call builds a new dialog and replaces the field, which is why onDestroy can dismiss
        // only the latest one.
        actionDialog = materialDialog.build();
        // Showing is skipped once the activity is finishing, when its window can no longer host a
        // dialog.
        if (!isFinishing() && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * No loading indicator is shown, because the outcome arrives later as a socket event handled
     * in registerTransferResultListener.
     */
    private void showCancelDialog(final AdminTransferInfo info) {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
        materialDialog.content(getString(R.string.common_ble_admin_transfer_cancel));
        materialDialog.canceledOnTouchOutside(false);
        materialDialog.positiveText(R.string.common_confirm);
        materialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Type 2 is the cancel request. The lock is identified by its MAC and the other
                // party by share_user_name.
                sendCancelTransfer(info.getMac(), 2, info.getShare_user_name());
            }
        });
        materialDialog.negativeText(R.string.common_cancel);
        cancelDialog = materialDialog.build();
        if (!isFinishing() && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    private void setupTabs() {
        // Tab positions 0 and 1 index common_transfer_tab and become currentTab.
        String[] tabArray = getResources().getStringArray(R.array.common_transfer_tab);
        transferMessageTab.setTabData(tabArray);
        transferMessageTab.setCurrentTab(0);
        transferMessageTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Switching tabs rebinds that tab's list, because updateList refreshed only the
                // tab that was visible when the load finished.
                currentTab = position;
                if (position == 0) {
                    // RxBinding's visibility action maps true to VISIBLE and false to GONE.
                    RxView.visibility(llAdminTransferIn).call(true);
                    RxView.visibility(llAdminTransferOut).call(false);
                    inAdapter.setNewData(inTransfers);
                } else if (position == 1) {
                    RxView.visibility(llAdminTransferIn).call(false);
                    RxView.visibility(llAdminTransferOut).call(true);
                    outAdapter.setNewData(outTransfers);
                }
            }
        });
    }

    private void setupBackButton() {
        // throttleFirst passes the first click in each two-second window and drops the rest, so a
        // quick double tap runs onBackPressed once.
        RxView.clicks(toolbarBack).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
    }

    private void registerTransferResultListener() {
        // The socket reply's type code decides the outcome. Code 0 reloads, and code 10 shows the
        // not-main-user message and still reloads. Any other code only shows a failure toast and
        // leaves the lists unchanged.
        mRxManager.on("event_send_admin_transfer_res", new Action1<String>() {
            @Override
            public void call(String jsonStr) {
                int res = JsonParser.getType(jsonStr);
                if (res == 0) {
                    reloadAfterAction(3);
                } else if (res == 10) {
                    showShortToast(getString(R.string.common_socket_device_uid_not_main));
                    reloadAfterAction(4);
                } else {
                    showShortToast(getString(R.string.common_fail_desc));
                }
            }
        });
    }

    /**
     * Builds the incoming list from records whose share_id equals the current user id as a string,
     * e.g. id 42 matches share_id "42". A list that ListUtil.isEmpty reports as empty yields a new
     * empty list.
     */
    private List<AdminTransferInfo> filterByShareId(List<AdminTransferInfo> allList) {
        List<AdminTransferInfo> result = new ArrayList<>();
        if (!ListUtil.isEmpty(allList)) {
            for (AdminTransferInfo transfer : allList) {
                if (String.valueOf(AppConfig.getUserId()).equals(transfer.getShare_id())) {
                    result.add(transfer);
                }
            }
        }
        return result;
    }

    /**
     * Builds the outgoing list with the same comparison against user_id, so a record naming the
     * user on both sides lands in both lists.
     */
    private List<AdminTransferInfo> filterByUserId(List<AdminTransferInfo> allList) {
        List<AdminTransferInfo> result = new ArrayList<>();
        if (!ListUtil.isEmpty(allList)) {
            for (AdminTransferInfo transfer : allList) {
                if (String.valueOf(AppConfig.getUserId()).equals(transfer.getUser_id())) {
                    result.add(transfer);
                }
            }
        }
        return result;
    }

    /**
     * The action code is ignored. Every caller, whether initData, a successful reply or the socket
     * result, gets the same full refresh.
     */
    private void reloadAfterAction(int action) {
        onRefresh();
    }

    /**
     * Ends a load whatever its outcome. It hides loading, stops both spinners and rebinds only the
     * current tab's adapter; action is not read.
     */
    private void updateList(int action) {
        hideLoading();
        swAdminTransferIn.setRefreshing(false);
        swAdminTransferOut.setRefreshing(false);
        if (currentTab == 0) {
            inAdapter.setNewData(inTransfers);
        } else if (currentTab == 1) {
            outAdapter.setNewData(outTransfers);
        }
    }

    /**
     * Requests the page held in page with a page size of "20", which must agree with the size
     * check below. The method calls itself while pages come back full. With 45 records it fetches
     * 20, 20 and 5, then splits the total on the third reply. With exactly 40 records the third
     * reply has empty data, which resets page and splits the 40 already held.
     */
    private void loadTransferList(int action) {
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).getAdminTransferList(UserSession.getAccount(), UserSession.getToken(), String.valueOf(AppConfig.getUserId()), String.valueOf(page), "20")
                .compose(RxSchedulers.io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        int code = JsonParser.getType(json);
                        if (code == 0) {
                            String data = JsonParser.getData(json);
                            if (!StringUtils.isEmpty(data)) {
                                List<AdminTransferInfo> pageTransfers = JSON.parseArray(data, AdminTransferInfo.class);
                                allTransfers.addAll(pageTransfers);
                                // A short page, including an empty array, is treated as the last
                                // one.
                                if (pageTransfers.size() < 20) {
                                    inTransfers = filterByShareId(allTransfers);
                                    outTransfers = filterByUserId(allTransfers);
                                    updateList(1);
                                } else {
                                    page++;
                                    loadTransferList(2);
                                }
                            } else {
                                page = 1;
                                inTransfers = filterByShareId(allTransfers);
                                outTransfers = filterByUserId(allTransfers);
                                updateList(2);
                            }
                        } else {
                            // On an error code the in and out lists are not rebuilt, so the tabs
                            // keep the previous load while allTransfers keeps any pages appended
                            // so far.
                            updateList(3);
                            showShortToast(getString(R.string.common_fail_desc));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request ends the load the same way, but with a different toast.
                        updateList(3);
                        showShortToast(getString(R.string.common_tutk_data_exception));
                    }
                });
    }

    /**
     * Sends the user's reply for transfer id, 1 to accept or 2 to reject. On code 0 it reloads and
     * leaves hideLoading to the reload's updateList. On any other code the toast appends the code,
     * e.g. code 5 shows the failure text followed by "-->5".
     */
    private void submitTransferResult(int id, int action) {
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).replyAdminTransfer(UserSession.getAccount(), UserSession.getToken(), String.valueOf(AppConfig.getUserId()), String.valueOf(id), action)
                .compose(RxSchedulers.io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        int code = JsonParser.getType(s);
                        if (code == 0) {
                            reloadAfterAction(2);
                        } else {
                            hideLoading();
                            showShortToast(getString(R.string.common_fail_desc).concat("-->").concat(String.valueOf(code)));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d("BleAdministratorTransferActivity--call-->" + throwable);
                        hideLoading();
                        showShortToast(R.string.common_tutk_data_exception);
                    }
                });
    }

    /**
     * Sends over the socket without waiting for an answer, and the result returns as
     * event_send_admin_transfer_res. The three push fields go out as empty strings.
     */
    private void sendCancelTransfer(String lockMac, int type, String shareUserName) {
        ApiSocketClient.sendData(buildTransferMessage(lockMac, type, shareUserName, "", "", ""));
    }

    /**
     * The socket request for a lock's administrator transfer (type 2 cancels it), in the envelope
     * of the account's other socket requests (CloudMessage) and with the control number of the
     * server's master-transfer messages (2025, LockSocketResponseHandler.handleMasterTransfer).
     * The three push fields are sent as given.
     */
    private static String buildTransferMessage(String lockMac, int type, String shareUserName, String push_title, String push_desc, String push_time) {
        JSONObject json = new JSONObject();
        json.put("action", 0);
        json.put("from", 0);
        json.put("control", 2025);
        // The credentials here come from AppConfig, while the HTTP requests in this class use
        // UserSession's account and token.
        json.put("UserName", AppConfig.getUserName());
        json.put("loginToken", AppConfig.getLoginToken());
        json.put("mac", lockMac);
        json.put("type", type);
        json.put("shareUserName", shareUserName);
        json.put("push_title", push_title);
        json.put("push_desc", push_desc);
        json.put("push_time", push_time);
        return json.toString();
    }
}
