package com.callatro.lib.common.advertise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.common.lib.core.R;
import app.common.lib.core.R2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

/**
 * Splash-style activity that only registers itself with AppManager; view and data setup are left
 * empty.
 */
public class ChineseAd extends BaseActivity {
    @BindView(R2.id.splash_container)
    ViewGroup container;


    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity_splash;
    }


    @Override
    public void onBackPressed() {
        // Removes this class from AppManager before the default back handling finishes the
        // activity.
        AppManager.getInstance().finishActivityByClass(ChineseAd.class);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

    }


    @Override
    protected void initViews() {

    }


    @Override
    protected void initData() {

    }

    /**
     * Detaches a view from its parent; a null view or a parent that is not a ViewGroup leaves it
     * untouched.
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
