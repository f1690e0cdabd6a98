/*
 * Container fragment that shows either the camera list or the four-picture view in the child
 * container fragment_container, swapping them through ChildFragmentHelper. Each child fragment is
 * created on first request and kept, so later swaps reuse the same instance. Building the view
 * always starts with the camera list.
 */
package com.callatro.module.ipc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import b.app.module.ipc.IdRes;
import app.res.LayoutRes2;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseFragment;

public class CamerasFragment extends BaseFragment {

    int containerId;
    private CameraListFragment cameraListFragment = null;
    private FourPictureFragment fourPictureFragment = null;

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        f_2.f("CamerasFragment--getRootView");
        // The inflated root is also kept in rootView2, and BaseFragment receives it as the content
        // view.
        rootView2 = inflater.inflate(LayoutRes2.fragment_cameras, container, false);
        return rootView2;
    }

    private View rootView2;

    @Override
    protected void initView() {
        f_2.b("CamerasFragment initView  replaceCameraListFragment");
        showCameraListFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which Android runs before the view is created, so it is ready for the
        // first replace that initView makes.
        containerId = IdRes.fragment_container;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        f_2.f("CamerasFragment--onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public ChildFragmentHelper getMyFragmentManager() {
        f_2.b("CamerasFragment--getMyFragmentManager");
        // Gets a helper for this fragment on each call. The helper's replaceFragment performs the
        // actual swap into containerId.
        return ChildFragmentHelper.create(this);
    }


    public void showCameraListFragment() {
        // Created lazily and reused, so switching back to the list shows the same fragment
        // instance.
        if (cameraListFragment == null) {
            cameraListFragment = new CameraListFragment();
        }

        replaceFragment(cameraListFragment);
    }


    public void showFourPictureFragment() {
        if (fourPictureFragment == null) {
            fourPictureFragment = new FourPictureFragment();
        }

        replaceFragment(fourPictureFragment);
    }

    public void replaceFragment(Fragment fragment) {
        f_2.b("CamerasFragment--replaceFragment");
        // Every switch goes through here, always into the same container id.
        getMyFragmentManager().replaceFragment(containerId, fragment);
    }
}
