/*
 * Routed web screen at "/web/Web" that shows a URL in a JsBridgeWebFragment. onCreate takes the
 * URL from ARouter injection or from the intent extras and registers the activity with AppManager.
 * It then adds the fragment, or shows a coded error and backs out when no URL is present. Key
 * presses go to the fragment first.
 */
package com.callatro.lib.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.util.log.LogUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

@Route(path = "/web/Web")
public class WebActivity extends AppCompatActivity {

    @Autowired
    String url = "";

    FrameLayout containerLayout;
    private FragmentManager fragmentManager;
    private AgentWebFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebLayoutRes.web_activity_web);
        containerLayout = findViewById(WebIdRes.container_framelayout);
        fragmentManager = getSupportFragmentManager();
        // Injection has to run before the URL check below reads the field.
        ARouter.getInstance().inject(this);
        AppManager.getInstance().pushActivity(this);
        // Falls back to the "url" entry of the extras when injection left the field empty or null.
        if (TextUtils.isEmpty(url) && getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
        }
        LogUtil.debug("WebActivity--url = " + url);
        if (!TextUtils.isEmpty(url)) {
            openFragment(url);
        } else {
            // With no URL, a coded error message is shown and the activity backs out instead of
            // showing a blank page.
            BaseActivity.showMessageText(String.format(getString(StringResourceIds.common_error_with_code), 1101));
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The URL goes under "url_key" in the bundle given as the fragment's arguments; commit
     * schedules the add, and any exception is only logged, leaving the container empty.
     */
    private void openFragment(String url) {
        try {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            JsBridgeWebFragment jsBridgeWebFragment = JsBridgeWebFragment.newInstance(bundle);
            webFragment = jsBridgeWebFragment;
            beginTransaction.add(WebIdRes.container_framelayout, webFragment, JsBridgeWebFragment.class.getName());
            bundle.putString("url_key", url);
            beginTransaction.commit();
        } catch (Exception e) {
            LogUtil.debug("WebActivity--openFragment-E->" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes the activity; AppManager is told here and again in
        // onDestroy.
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key event first; only when it does not consume it does the
        // activity's default handling run.
        if (webFragment != null) {
            if (webFragment.onFragmentKeyDown(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Removes the entry pushed onto the AppManager stack in onCreate, whatever path closed this activity.
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
