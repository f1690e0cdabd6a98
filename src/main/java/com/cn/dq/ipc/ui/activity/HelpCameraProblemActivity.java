/*
 * Help menu with a titled toolbar and two entries. One entry opens HelpInstallationNotesActivity
 * and the other opens HelpUseDescriptionActivity. The screen adds itself to ActivityStack in
 * onCreate, and the toolbar back button closes it through that same stack.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.ActivityStack;

public class HelpCameraProblemActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_camera_problem;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.user_help);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityStack.finishActivity close this screen when the back
        // button is pressed.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * All three ids share one handler; an id matching none of the cases is ignored.
     */
    @OnClick({R.id.toolbar_back, R.id.help_install_video_and_feedback, R.id.help_use_video_and_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.help_install_video_and_feedback:
                startActivity(new Intent(this, HelpInstallationNotesActivity.class));
                break;
            case R.id.help_use_video_and_feedback:
                startActivity(new Intent(this, HelpUseDescriptionActivity.class));
                break;
        }
    }
}
