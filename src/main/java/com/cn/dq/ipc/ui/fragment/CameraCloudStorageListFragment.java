/*
 * Shows the user's cloud storage entries for their cameras in a pull-to-refresh list, and opens
 * playback or a user page when a row is tapped. Each onStart, and each bus event for network back,
 * camera list loaded, rename or unbind, leads either to an empty-state message or to a server
 * request whose parsed result replaces mCloudStorageList in place. The adapter reads that same
 * list, so every change goes through clear, addAll or remove followed by a notify. The empty view
 * is switched on only by picEmpty and off again when real rows arrive. Callbacks check isVisible
 * or isFinishing before they touch views.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraCloudStorageListAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudStorageList;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @Description: 摄像头云存储列表
 */

public class CameraCloudStorageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private CameraCloudStorageListAdapter cameraCloudStorageAdapter;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.camera_cloud_storage__swipeLayout)
    SwipeRefreshLayout cameraCloudStorageSwipeLayout;
    @BindView(R.id.camera_cloud_storage_recyclerView)
    RecyclerView cameraCloudStorageRecyclerView;
    /**
     * Text inside the adapter's empty view; picEmpty writes the message for the current empty
     * reason into it.
     */
    private TextView emptyViewTv;
    /**
     * Backing rows for the adapter. The same instance is handed to the adapter in initView and is
     * only changed in place, never reassigned, so each clear, addAll or remove must be followed by
     * a notify.
     */
    private List<CloudStorageList> mCloudStorageList = new ArrayList<>();

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_cloud_storage, container, false);
    }

    @Override
    protected void initView() {
        if (cameraCloudStorageSwipeLayout != null) {
            cameraCloudStorageSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraCloudStorageSwipeLayout.setOnRefreshListener(this);
            if (getActivity() != null) {
                cameraCloudStorageSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tool_bar));
            }
        }
        ((SimpleItemAnimator) cameraCloudStorageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Rows only change their content, never the RecyclerView's own size, so updates need not
        // re-measure the whole view.
        cameraCloudStorageRecyclerView.setHasFixedSize(true);
        cameraCloudStorageRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cameraCloudStorageAdapter = new CameraCloudStorageListAdapter(this, mCloudStorageList);
        cameraCloudStorageAdapter.openLoadAnimation(2);
        cameraCloudStorageRecyclerView.setAdapter(cameraCloudStorageAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, cameraCloudStorageRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        // Makes the message visible once; what it says is set later by picEmpty.
        RxView.visibility(emptyViewTv).call(true);
        cameraCloudStorageAdapter.setEmptyView(emptyView);
        // Starts with the empty view hidden, so nothing shows before the first load decides
        // between rows and a message.
        cameraCloudStorageAdapter.isUseEmpty(false);
        cameraCloudStorageAdapter.setOnItemChildClickListener(cloudStorageClick);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        registerRxBus();
        // With no cameras there is nothing to query, so the no-camera message is shown instead of
        // making a request.
        if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
            picEmpty(getString(R.string.no_camera));
        } else {
            getCloudStorageList();
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        if (CameraCloudStorageListFragment.this.isFinishing()) {
                            return;
                        }
                        // Only a value of 1 triggers the rename refresh; other values are ignored.
                        if (ret == 1) {
                            renameCamera();
                        }
                    }
                }, this

        );
        mRxManager.on("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (CameraCloudStorageListFragment.this.isFinishing()) {
                    return;
                }
                Logger.d("CameraCloudStorageListFragment--mRxManager EVENT_NETWORD_CONNET");
                // Same decision as onStart, rerun when connectivity returns.
                if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                    picEmpty(getString(R.string.no_camera));
                } else {
                    getCloudStorageList();
                }

            }
        }, this);
        // The camera list can arrive after onStart found none (the tab opened right after login).
        mRxManager.on("event_camera_list_success", new Action1<List<Camera>>() {
            @Override
            public void call(List<Camera> cameras) {
                if (CameraCloudStorageListFragment.this.isFinishing()) {
                    return;
                }
                getCloudStorageList();
            }
        }, this);
        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (CameraCloudStorageListFragment.this.isFinishing()) {
                    return;
                }
                // Drops only the row for the unbound camera's uid.
                removeCloudStorageList(uid);
            }
        }, this);
    }

    /**
     * @Description: 获取摄像头云存储列表数据
     */
    private void getCloudStorageList() {
        // A request is only made while the view is shown; otherwise the call does nothing.
        if (!isVisible()) {
            return;
        }
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiHttp.getInstance().cameraCloudStorageList(AppConfig.getUserName(), AppConfig.getLoginToken(), userId).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("CameraCloudStorageFragment---------result = " + result);
                // The reply can arrive after the view is gone, so views are touched only while the
                // fragment is still visible.
                if (!isVisible()) {
                    return;
                }
                // Stops the pull-to-refresh spinner whether or not rows came back.
                cameraCloudStorageSwipeLayout.setRefreshing(false);
                List<CloudStorageList> cloudStorages = JsonParser.parseCloudStorageList(result);
                // A non-empty result replaces all rows; an empty one clears them and shows the
                // no-data message.
                if (!ListUtil.isEmpty(cloudStorages)) {

                    notifyDataSetChanged(cloudStorages);
                } else {
                    picEmpty(getString(R.string.cloud_storage_no_data));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable.toString());
                if (!isVisible()) {
                    return;
                }
                cameraCloudStorageSwipeLayout.setRefreshing(false);
                // On failure the existing rows are kept; the failure message replaces the list
                // only when nothing was shown yet.
                if (ListUtil.isEmpty(mCloudStorageList)) {
                    picEmpty(getString(R.string.get_failed));
                }
            }
        });

    }

    private void notifyDataSetChanged(List<CloudStorageList> cloudStorages) {
        mCloudStorageList.clear();
        mCloudStorageList.addAll(cloudStorages);
        // Hides any empty message left from an earlier picEmpty before the new rows are drawn.
        cameraCloudStorageAdapter.isUseEmpty(false);
        cameraCloudStorageAdapter.notifyDataSetChanged();
    }

    /**
     * Copies camera names from the app's camera list into matching rows after a rename event. The
     * loop stops after the first row whose name differs, so one event updates one row, and rows
     * with no matching camera are left alone.
     */
    private void renameCamera() {
        if (!ListUtil.isEmpty(mCloudStorageList)) {
            Camera camera;
            for (CloudStorageList cloud : mCloudStorageList) {
                camera = CameraUtil.searchCameraById(cloud.getUid());
                if (camera != null) {
                    String oldName = cloud.getName();
                    String newName = camera.getName();
                    if (!oldName.equals(newName)) {
                        cloud.setName(newName);
                        cameraCloudStorageAdapter.notifyDataSetChanged();
                        break;

                    }
                }
            }
        }
    }


    /**
     * Removes the first row whose uid equals the given one. If that was the last row, the no-data
     * message takes its place; otherwise the list is redrawn. For example, rows A and B with uid B
     * leave just A.
     */
    private void removeCloudStorageList(String uId) {
        if (!ListUtil.isEmpty(mCloudStorageList)) {
            CloudStorageList tmpCameraList;
            for (int i = 0; i < mCloudStorageList.size(); i++) {
                tmpCameraList = mCloudStorageList.get(i);
                if (tmpCameraList.getUid().equals(uId)) {
                    // The loop breaks right after this removal, so the shifted indexes are never
                    // read.
                    mCloudStorageList.remove(tmpCameraList);
                    if (mCloudStorageList.size() == 0) {
                        picEmpty(getString(R.string.cloud_storage_no_data));
                    } else {
                        cameraCloudStorageAdapter.notifyDataSetChanged();
                    }
                    break;
                }

            }
        }
    }

    /**
     * Shows an empty state: it clears all rows, puts the given text in the empty view and turns
     * that view on.
     */
    private void picEmpty(String pic) {
        clearAllNotify();
        emptyViewTv.setText(pic);
        cameraCloudStorageAdapter.isUseEmpty(true);
    }

    private void clearAllNotify() {
        mCloudStorageList.clear();
        if (isVisible()) {
            // Pooled row views from the old data are dropped together with the rows.
            cameraCloudStorageRecyclerView.getRecycledViewPool().clear();
        }
        cameraCloudStorageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        Logger.d("CameraCloudStorageFragment---------onDestroyView  ");
    }

    @Override
    public void onRefresh() {
        // Without a network no request is made, so the spinner has to be stopped here or it would
        // keep spinning.
        if (NetUtils.isNetworkConnected()) {
            getCloudStorageList();
        } else {
            showShortToast(R.string.net_err);
            cameraCloudStorageSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Handles taps on the row layout only. Unbound rows, and rows where isMaster is 0, get a
     * Camera built from the row's own data as the current camera and open playback. Other rows
     * look up the bound camera by uid and open the user page.
     */
    private BaseQuickAdapter.OnItemChildClickListener cloudStorageClick = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.layout_camera_cloud_storage) {
                int size = mCloudStorageList.size();
                // Guards against a position outside the current list, such as a tap on a row that
                // was removed or cleared before the click arrived. With 3 rows, only positions 0
                // to 2 pass.
                if (position >= 0 && size > 0 && size > position) {
                    CloudStorageList cloudStorageList = mCloudStorageList.get(position);
                    if (cloudStorageList.isUnBind() || cloudStorageList.getIsMaster() == 0) {
                        Camera camera = new Camera(cloudStorageList.getUid(), cloudStorageList.getName(),
                                StringUtils.md5Password("888888"), 1, PreferencesUtils.getInt(BaseApplicationLike.context(), "userId"),
                                AppConfig.getUserName(), -1, -1, -1, -1,
                                cloudStorageList.getStatus());
                        BaseApplicationLike.getInstance().setCurCamera(camera);
                        startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                    } else {
                        BaseApplicationLike.getInstance().setCurCamera(CameraUtil.searchCameraById(mCloudStorageList.get(position).getUid()));
                        startActivity(new Intent(getActivity(), CloudStorageUserActivity.class));
                    }

                }
            }

        }
    };

}
