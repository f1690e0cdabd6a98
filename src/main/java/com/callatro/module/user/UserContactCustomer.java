/*
 * Shows a screen titled with the app name whose only action is the toolbar back button. onCreate
 * binds the views and registers the screen with AppManager; the back tap removes it again through
 * AppManager.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

@Route(path = "/user/UserContactCustomer")
public class UserContactCustomer extends BaseActivity {


    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;


    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_contact_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity before it is registered with AppManager.
        ButterKnife.bind(this);
        AppManager.getInstance().pushActivity(this);
    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked() {
        // Back is handled only through AppManager here, without calling onBackPressed; f_2.b then
        // receives a fixed string.
        AppManager.getInstance().finishActivity(this);
        b.n.a.f_2.b("退出");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(R.string.app_name);
    }
}
