/*
 * Hosts a ShopMallFragment that opens the address passed in the "host" intent extra, and gives
 * that fragment first chance at each key press. onCreate inflates the layout and gets the
 * FragmentManager before addWebFragment runs, because the transaction is started from that
 * manager.
 */
package com.callatro.lib.web.shopmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn.dq.ipc.ui.fragment.AgentWebFragment;
import com.cn.dq.ipc.R;

public class ShopMallActivity extends AppCompatActivity {


    FrameLayout container;

    private FragmentManager fragmentManager;
    private AgentWebFragment webFragment;
    private String hostUrl;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_web);
        container =  findViewById(R.id.container_framelayout);
        fragmentManager = getSupportFragmentManager();

        // A missing extra yields null, which is then stored under url_key as-is.
        hostUrl = getIntent().getStringExtra("host");
        addWebFragment();
    }

    /**
     * Places the fragment in container_framelayout and tags it with the fragment class name.
     */
    private void addWebFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        webFragment = ShopMallFragment.newInstance(bundle);
        fragmentTransaction.add(R.id.container_framelayout, webFragment, ShopMallFragment.class.getName());
        // The entry goes into the same Bundle object that was handed to newInstance above, after
        // that call but before the commit.
        bundle.putString("url_key", hostUrl);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The fragment sees each key first. The default Activity handling runs only if the fragment
     * returns false, or if no fragment has been created.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(null != webFragment){
            if(webFragment.onFragmentKeyDown(keyCode,event)){
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
