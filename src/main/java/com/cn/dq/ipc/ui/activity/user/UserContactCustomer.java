/*
 * Contact-customer screen that only sets its toolbar title and closes itself through AppManager
 * when the back arrow is tapped.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.orhanobut.logger.Logger;

public class UserContactCustomer extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_contact_customer;
    }

    @Override
    protected void initView() {
        // The title is set from a string resource and never changes.
        toolbarTitle.setText(R.string.user_contact_customer_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Adding the activity to AppManager lets onViewClicked close it through the same manager.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * The back arrow bypasses onBackPressed and asks AppManager to finish this activity, then
     * writes a debug log.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        AppManager.getAppManager().finishActivity(this);
        Logger.d("退出");
    }
}
