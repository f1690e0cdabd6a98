/*
 * Shows the signed-in user's cloud-storage entries in a pull-to-refresh list and routes taps to
 * playback or user screens. Loading starts in onStart, on a swipe refresh and on a network-connect
 * event. The account API is called with the stored user name, token and user id, and the JSON
 * string is parsed. The result either replaces the contents of cloudStorageList or switches the
 * adapter to its empty view with a message. cloudStorageList is the one list shared with the
 * adapter, so each change goes through it and is followed by a notify call, and bus events for
 * rename and unbind patch it without a new request.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cloudstorage.IpcJsonCodec;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraHelper;
import app.net.account.AccountApi;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.R2;
import app.res.StringIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.CameraCloudStorageListAdapter;
import com.callatro.module.ipc.bean.CloudStorageList;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;

import g.n.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/camera/CloudStorageListFragment")
public class CameraCloudStorageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The four view fields are assigned by CameraCloudStorageListFragment_ViewBinding and set back
     * to null by its unbind, so they are only usable while the view exists.
     */
    @BindView(R2.id.toolbar)
    RelativeLayout toolBar;
    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R2.id.camera_cloud_storage__swipeLayout)
    SwipeRefreshLayout cameraCloudStorageSwipeLayout;
    @BindView(R2.id.camera_cloud_storage_recyclerView)
    RecyclerView cameraCloudStorageRecyclerView;
    /**
     * Created in initView; every method that notifies it assumes initView has already run.
     */
    private CameraCloudStorageListAdapter cameraCloudStorageAdapter;
    /**
     * Same list instance the adapter renders; it is only cleared and refilled in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<CloudStorageList> cloudStorageList = new ArrayList<>();
    /**
     * Text view inside the adapter's empty view; showEmptyMessage writes into it the reason the
     * list is empty.
     */
    private TextView emptyViewText;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // returned unattached.
        return inflater.inflate(LayoutRes2.fragment_main_tab_cloud_storage, container, false);
    }

    @Override
    protected void initView() {
        // The argument is true when the app component does not report the toolbar as hidden.
        a_2.h(toolBar).call(!BaseApplication.getInstance().getAppComponent().isToolbarHidden());

        if (cameraCloudStorageSwipeLayout != null) {
            cameraCloudStorageSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraCloudStorageSwipeLayout.setOnRefreshListener(this);

            // ContextCompat.getColor needs a context, so the refresh colour is skipped while the
            // fragment has no activity.
            if (getActivity() != null) {
                cameraCloudStorageSwipeLayout.setColorSchemeColors(ContextCompat.getColor(
                        getActivity(), ColorRes.common_always_toolbar));
            }
        }

        ((SimpleItemAnimator) cameraCloudStorageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Item changes never resize the RecyclerView itself, which lets it skip a full relayout on
        // adapter updates.
        cameraCloudStorageRecyclerView.setHasFixedSize(true);

        cameraCloudStorageRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
        // The adapter is given the field list itself, so later clear, addAll and remove calls on
        // cloudStorageList change what it shows once it is notified.
        cameraCloudStorageAdapter = new CameraCloudStorageListAdapter(this, cloudStorageList);
        cameraCloudStorageAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        cameraCloudStorageRecyclerView.setAdapter(cameraCloudStorageAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.common_empty_view, cameraCloudStorageRecyclerView, false);
        emptyViewText = emptyView.findViewById(IdRes.empty_view_tv);
        a_2.h(emptyViewText).call(true);
        // The empty view is installed but disabled here; only showEmptyMessage turns it on and
        // showCloudStorageList turns it off again, so it does not appear before a load or camera
        // check asks for it.
        cameraCloudStorageAdapter.setEmptyView(emptyView);
        cameraCloudStorageAdapter.isUseEmpty(false);
        cameraCloudStorageAdapter.setOnItemChildClickListener(itemChildClickListener);

    }

    /**
     * Empties the shared list and refreshes the adapter. The recycled view pool is dropped only
     * while the fragment is visible, discarding cached item views that held the old entries.
     */
    private void clearCameraList() {
        cloudStorageList.clear();
        if (this.isVisible()) {
            cameraCloudStorageRecyclerView.getRecycledViewPool().clear();
        }
        cameraCloudStorageAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only to clicks on the child view with id layout_camera_cloud_storage. The bounds
     * check rejects stale positions, for example position 3 when the list now holds 3 entries
     * after a removal.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == IdRes.layout_camera_cloud_storage) {
                int size = cloudStorageList.size();
                if (position >= 0 && size > 0 && size > position) {
                    CloudStorageList storageList = cloudStorageList.get(position);
                    // For entries that are unbound or whose master flag is 0, a new Camera is
                    // built from the entry's uid, name and status plus the stored user id and
                    // resolved user name, and made current before playback opens.
                    if (storageList.isUnBind() || storageList.getIsMaster() == 0) {
                        // Unbound or non-owner device: build a temporary camera for playback
                        Camera camera = new Camera(
                                storageList.getUid(),
                                storageList.getName(),
                                PathUtils.encode("888888"), 1, PreferenceUtil.getInt(BaseApplication.getContext(), "userId"),
                                AppConfig.getResolvedUserName(), -1, -1, -1, -1,
                                storageList.getStatus(), 0, "",0);
                        BaseApplication.getInstance().setCurrentCamera(camera);
                        startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                    } else {
                        // Otherwise the current camera is whatever CameraHelper finds for the
                        // entry's uid, and the user screen opens.
                        BaseApplication.getInstance().setCurrentCamera(CameraHelper
                                .findCameraByUid(cloudStorageList.get(position).getUid()));
                        startActivity(new Intent(getActivity(), CloudStorageUserActivity.class));
                    }
                }
            }

        }
    };

    /**
     * Nothing is loaded here; fetching starts in onStart.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any progress indicator left from this screen once its view is gone.
        dismissProgress();
        f_2.b("CameraCloudStorageFragment---------onDestroyView  ");
    }

    @Override
    public void onRefresh() {
        // Without network no request is made, so the spinner is stopped here; otherwise only the
        // request's callbacks stop it.
        if (NetworkUtil.isNetworkAvailable()) {
            loadCloudStorageList();
        } else {
            showTipResId(StringIds.net_err);
            cameraCloudStorageSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Requests the list with the stored credentials; the first callback receives the response
     * string, the second the error. Both ignore the outcome unless the fragment is visible, since
     * the bound views may already be gone.
     */
    private void loadCloudStorageList(){
        AccountApi.getInstance().getCloudStorageList(AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(), AppConfig.getUserId())
                .S(new b_2<String>() {
                    @Override
                    public void call(String result) {
                        f_2.b("CameraCloudStorageFragment---------result = " + result);
                        if(isVisible()){
                            cameraCloudStorageSwipeLayout.setRefreshing(false);
                            List<CloudStorageList> list = IpcJsonCodec.parseCloudStorageList(result);
                            // A parse that yields no entries shows the no-data message and clears
                            // any entries shown before.
                            if (!ListUtils.isEmpty(list)) {
                                showCloudStorageList(list);
                            } else {
                                showEmptyMessage(getString(StringIds.cloud_storage_no_data));
                            }
                        }

                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.d(throwable.toString());
                        if(isVisible()) {
                            cameraCloudStorageSwipeLayout.setRefreshing(false);
                            // On failure, existing entries stay on screen; the failure message
                            // appears only when there is nothing else to show.
                            if (ListUtils.isEmpty(cloudStorageList)) {
                                showEmptyMessage(getString(StringIds.get_failed));
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the shared list's contents in place and hides the empty view.
     */
    private void showCloudStorageList(List<CloudStorageList> list) {
        cloudStorageList.clear();
        cloudStorageList.addAll(list);
        cameraCloudStorageAdapter.isUseEmpty(false);
        cameraCloudStorageAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list before enabling the empty view, so the message never appears next to stale
     * entries.
     */
    private void showEmptyMessage(String message) {
        clearCameraList();
        emptyViewText.setText(message);
        cameraCloudStorageAdapter.isUseEmpty(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        registerRxEvents();

        // With no cameras the no-camera message is shown first, but the request still runs and a
        // non-empty answer replaces that message.
        if (ListUtils.isEmpty(BaseApplication.getInstance().getCameras())) {
            showEmptyMessage(getString(StringIds.no_camera));
        }
        loadCloudStorageList();
    }

    /**
     * Subscribes to three bus events with this fragment as owner; each handler returns early when
     * isActivityGone reports the activity gone.
     */
    private void registerRxEvents() {
        requestManager.on("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isActivityGone()) {
                    return;
                }

                // Only a result of 0 triggers a name sync; other values are ignored.
                if (result == 0) {
                    syncCameraNames();
                }
            }
        }, CameraCloudStorageListFragment.this);

        requestManager.on("EVENT_INTEGER_$_NETWORD_CONNET", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isActivityGone()) {
                    return;
                }
                f_2.b("CameraCloudStorageListFragment--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
                // Repeats the onStart sequence once the network connects.
                if(ListUtils.isEmpty(BaseApplication.getInstance().getCameras())){
                    showEmptyMessage(getString(StringIds.no_camera));
                }
                loadCloudStorageList();
            }
        }, this);

        requestManager.on("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new b_2<String>() {
            @Override
            public void call(String uid) {
                if (isActivityGone()) {
                    return;
                }
                removeCloudStorageByUid(uid);
            }
        }, CameraCloudStorageListFragment.this);
    }
    /**
     * Removes the first entry whose uid equals the unbound uid. The loop exits right after the
     * removal, so the iterator is not advanced over the changed list; if that removal empties the
     * list, the no-data message takes the place of the adapter refresh.
     */
    private void removeCloudStorageByUid(String uid){
        if (!ListUtils.isEmpty(cloudStorageList)) {
            Iterator<CloudStorageList> it = cloudStorageList.iterator();
            while (it.hasNext()) {
                CloudStorageList storageList = it.next();
                if (storageList.getUid().equals(uid)) {
                    cloudStorageList.remove(storageList);
                    if(cloudStorageList.size() == 0){
                        showEmptyMessage(getString(StringIds.cloud_storage_no_data));
                        return;
                    }
                    cameraCloudStorageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Copies the matching camera's name onto an entry when they differ, skipping entries with no
     * matching camera. It stops after the first entry it renames, refreshing the adapter once.
     */
    private void syncCameraNames() {
        if (!ListUtils.isEmpty(cloudStorageList)) {
            for (CloudStorageList storageList : cloudStorageList) {
                Camera camera = CameraHelper
                        .findCameraByUid(storageList.getUid());
                if (camera == null) {
                    continue;
                }
                if (!storageList.getName().equals(camera.getName())) {
                    storageList.setName(camera.getName());
                    cameraCloudStorageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
