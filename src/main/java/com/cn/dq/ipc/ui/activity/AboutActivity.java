/*
 * About screen. It inflates activity_about, sets the toolbar title, and shows the localized
 * current-version label followed by a colon and the version name from LocaleUtils. Tapping the
 * toolbar back icon finishes the screen.
 */
package com.cn.dq.ipc.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.LocaleUtils;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {
    /**
     * These fields are package-visible because the generated AboutActivity_ViewBinding assigns
     * them directly.
     */
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.about_version_tv)
    TextView versionTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        toolBarTitle.setText(getString(R.string.about_desc));
        versionTv.setText(getResources().getString(R.string.current_version)+":"+ LocaleUtils.getVersionName());
    }

    @OnClick(R.id.toolbar_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
