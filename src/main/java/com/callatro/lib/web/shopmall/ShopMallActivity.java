package com.callatro.lib.web.shopmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callatro.lib.web.AgentWebFragment;
import com.callatro.lib.web.IdRes;
import com.callatro.lib.web.LayoutRes;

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
        setContentView(LayoutRes.web_activity_web);
        container =  findViewById(IdRes.container_framelayout);
        fragmentManager = getSupportFragmentManager();

        hostUrl = getIntent().getStringExtra("host");
        addWebFragment();
    }

    private void addWebFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        webFragment = ShopMallFragment.newInstance(bundle);
        fragmentTransaction.add(IdRes.container_framelayout, webFragment, ShopMallFragment.class.getName());
        bundle.putString("url_key", hostUrl);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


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
