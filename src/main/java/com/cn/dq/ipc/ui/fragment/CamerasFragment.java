/*
 * Hosts one child fragment at a time in R.id.fragment_container: either the camera list or the
 * four-picture view. Both children are created in onCreate and reused by the replace methods,
 * which only create a new one if the field is null. Every swap goes through MyFragmentManager for
 * this fragment, and initView always starts with the camera list.
 */
package com.cn.dq.ipc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseFragment;
import com.orhanobut.logger.Logger;

/**
 *  摄像头管理 -- 摄像头列表
 */

public class CamerasFragment extends BaseFragment{
    private View rootView;
    private CameraListFragment cameraListFragment = null;
    private FourPictureFragment fourPictureFragment = null;
    /**
     * Container id used by every replace and stack call; it is set in onCreate.
     */
    int mFragmentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creating both children here lets view recreation reuse the same instances.
        cameraListFragment = new CameraListFragment();
        fourPictureFragment = new FourPictureFragment();
        mFragmentId = R.id.fragment_container;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.i("CamerasFragment--onCreateView");
        // Only adds a log line; view creation is left to the base fragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup parent) {
        Logger.i("CamerasFragment--getRootView");
        rootView = inflater.inflate(R.layout.fragment_cameras, parent, false);
        return rootView;
    }

    @Override
    protected void initView() {
        Logger.d("CamerasFragment initView  replaceCameraListFragment");
        replaceCameraListFragment();
    }
    public void replaceCameraListFragment(){
        if(cameraListFragment ==null){
            cameraListFragment = new CameraListFragment();
        }
        replaceFragment(cameraListFragment);
    }
    public void replaceFourPictureFragment(){
        if(fourPictureFragment ==null){
            fourPictureFragment = new FourPictureFragment();
        }
        replaceFragment(fourPictureFragment);
    }
    @Override
    protected void initData() {

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    public MyFragmentManager getMyFragmentManager() {
        Logger.d("CamerasFragment--getMyFragmentManager");
        return MyFragmentManager.getManager(this);
    }
    public void replaceFragment(Fragment newFrag) {
        Logger.d("CamerasFragment--replaceFragment");
        // The replacement is done without a transition animation.
        getMyFragmentManager()
                .replaceFragmentWithoutTransition(mFragmentId, newFrag);
    }

    public void addFragmentToStack(Fragment frag) {
        // addFragmentToStack added fragment to fragment stack
        getMyFragmentManager().addFragmentToStack(mFragmentId, frag);
    }

}
