/*
 * Shows a bundled HTML help page inside a web fragment placed in the activity's container. On a
 * fresh start it adds the fragment under its class-name tag. After recreation it finds the
 * fragment again by that tag. Key presses go to the fragment first.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.fragment.AgentWebFragment;
import com.cn.dq.ipc.ui.fragment.JsBridgeWebFragment;

public class HelpWebActivity extends AppCompatActivity {

     FrameLayout mFrameLayout;
    private FragmentManager mFragmentManager;
    private AgentWebFragment mAgentWebFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面
        setContentView(R.layout.activity_help_web);
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            openFragment();
        } else {
            // After recreation the fragment manager has already restored the fragment, so only the
            // reference is recovered, using the same tag openFragment adds it under.
            mAgentWebFragment = (AgentWebFragment) mFragmentManager.findFragmentByTag(JsBridgeWebFragment.class.getName());
        }
    }

    /**
     * 打开对应的Fragment
     */
    private void openFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Bundle mBundle = new Bundle();
        // The fragment is added with its class name as the tag, which is the key onCreate's
        // restore branch searches for.
        ft.add(R.id.container_framelayout, mAgentWebFragment = JsBridgeWebFragment.getInstance(mBundle), JsBridgeWebFragment.class.getName());
        mBundle.putString("url_key", "file:///android_asset/help/index.html");
        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no fragment, the default handling runs. With a fragment, true is returned if the
        // fragment consumes the key, and the default handling runs otherwise.
        return mAgentWebFragment == null ? super.onKeyDown(keyCode, event) : mAgentWebFragment.onFragmentKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
