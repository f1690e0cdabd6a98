/*
 * Error screen for a library load failure, using the crash layout: one button restarts the app at
 * AppStart and the other, relabelled, closes it, both using the config from the intent.
 */
package com.callatro.lib.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.lib.core.R;
import app.common.lib.core.R2;

import butterknife.BindView;

public final class LoadLibErrorActivity extends BaseActivity {

    @BindView(R2.id.customactivityoncrash_error_activity_restart_button)
    Button restartButton;
    @BindView(R2.id.customactivityoncrash_error_activity_more_info_button)
    Button moreInfoButton;
    @BindView(R2.id.customactivityoncrash_error_activity_txt)
    TextView errorTxt;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_customactivityoncrash_default_error_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        restartButton.setText(R.string.crash_error_activity_restart_app);
        // The "more info" button is reused as a close button.
        moreInfoButton.setText(R.string.crash_error_activity_close_app);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CrashActivityHelper.Config config = CrashActivityHelper.getConfig(getIntent());

        // Uses the bound button, so it must run after super.onCreate.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart target is always AppStart, whatever the intent holds.
                Intent intent = new Intent(LoadLibErrorActivity.this, AppStart.class);
                CrashActivityHelper.restartApplication(LoadLibErrorActivity.this, intent, config);
            }
        });


        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashActivityHelper.closeApplication(LoadLibErrorActivity.this, config);
            }
        });


    }
}
