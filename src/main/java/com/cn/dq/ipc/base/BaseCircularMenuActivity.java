/*
 * Adds a customer-service circular menu to BaseActivity screens, driven by the
 * show_customer_service_menu preference. The menu is created in onCreate when the flag is set and
 * torn down at onStart once the flag has been cleared. It is told to stop in onStop and destroyed
 * before the base teardown in onDestroy.
 */
package com.cn.dq.ipc.base;

import android.os.Bundle;

import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.circularmenu.CustomerServiceCircularMenuView;

public abstract class BaseCircularMenuActivity extends BaseActivity{

    private CustomerServiceCircularMenuView serviceMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu")){
            serviceMenu = new CustomerServiceCircularMenuView(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once removed here, the menu is not rebuilt by later onStart calls even if the flag is
        // set again; only a new onCreate creates it.
        if(!PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu") && serviceMenu != null){
            serviceMenu.setDestroy();
            serviceMenu = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(serviceMenu != null){
            serviceMenu.setStop();
        }
    }

    @Override
    protected void onDestroy() {
        if(serviceMenu != null){
            serviceMenu.setDestroy();
        }
        serviceMenu = null;
        super.onDestroy();
    }
}
