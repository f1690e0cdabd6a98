/*
 * Error screen shown when the native decoder library fails to load. It reuses the crash screen
 * layout with its own message and button labels. One button restarts the app from AppStart, and
 * the other closes the app. Both pass along the event listener read from the launching intent.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.CustomActivityOnCrash;

public final class LoadLibErrorActivity extends BaseActivity {


    @BindView(R.id.customactivityoncrash_error_activity_restart_button)
    Button restartButton;
    @BindView(R.id.customactivityoncrash_error_activity_more_info_button)
    Button moreInfoButton;
    @BindView(R.id.customactivityoncrash_error_activity_txt)
    TextView errorTxt;

    @Override
    protected int getLayoutResId() {
        return R.layout.customactivityoncrash_default_error_activity;
    }

    @Override
    protected void initView() {
        // The layout is the generic crash screen, so the text and both button labels are replaced
        // here.
        errorTxt.setText(R.string.load_lib_error_txt);
        restartButton.setText(R.string.crash_error_activity_restart_app);
        moreInfoButton.setText(R.string.crash_error_activity_close_app);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The listener comes from the intent that opened this screen; it may be absent if that
        // intent carried none.
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());

        {
            // The buttons are used right after super.onCreate, so they must already be bound by
            // then or this line fails.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(LoadLibErrorActivity.this, AppStart.class);
                    // Restarts the application starting at AppStart, which checks the decoder
                    // again.
                    CustomActivityOnCrash.restartApplicationWithIntent(LoadLibErrorActivity.this, intent, eventListener);
                }
            });
        }


        {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(LoadLibErrorActivity.this, eventListener);
                }
            });
        }


    }
}
