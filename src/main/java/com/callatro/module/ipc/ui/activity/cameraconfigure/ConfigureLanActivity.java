/*
 * Shows the cable-connection instructions, reached from ConfigureCameraActivity's next button at
 * launch mode 153 and app status 151. The next button opens ConfigureLanResultActivity, and back
 * leaves through AppManager. The activity registers with AppManager in onCreate, so the removal on
 * back has a matching entry.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.modules.ipc.res.LayoutIds;
import app.res.StringIds;
import app.modules.ipc.res.ViewIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

public class ConfigureLanActivity extends BaseCircularMenuActivity {

    @BindView(4260)
    ImageView toolbar_back;
    @BindView(4265)
    TextView toolbar_title;
    @BindView(3612)
    TextView lanConfigTxt;
    @BindView(3291)
    TextView configureLanNext;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_configure_lan;
    }

    @OnClick({4260, 3291})

    public void UIClick(View v) {

        // The branches compare against ViewIds, and any other id falls through without action.
        int id = v.getId();
        if (id == ViewIds.toolbar_back) {
            onBackPressed();
        } else if (id == ViewIds.configure_lan_next) {
            startActivity(new Intent(ConfigureLanActivity.this,
                    ConfigureLanResultActivity.class));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(StringIds.connection_cable));
    }

    @Override
    public void onBackPressed() {
        // Unregisters from AppManager before the normal back handling finishes the activity.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
