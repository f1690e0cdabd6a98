/*
 * Activity that shows the common splash layout, registers itself with AppManager on creation, and
 * removes itself again on back press before the default handling runs. removeFromParent detaches a
 * view from its ViewGroup parent and leaves null views and other kinds of parent as they are.
 */
package com.callatro.lib.common.advertise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cn.dq.ipc.R;

import butterknife.BindView;

import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;

public class ChineseAd extends BaseActivity {
    @BindView(R.id.splash_container)
    ViewGroup container;


    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity_splash;
    }


    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(ChineseAd.class);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

    }


    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {

    }

    /**
     * A view that still has a parent cannot be added to another container, because addView throws
     * in that case, so this detaches it first.
     */
    public static void removeFromParent(View adElement) {
        if (adElement != null) {
            ViewParent parent = adElement.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup mAdContainer = (ViewGroup) parent;
                mAdContainer.removeView(adElement);
            }
        }
    }

}
