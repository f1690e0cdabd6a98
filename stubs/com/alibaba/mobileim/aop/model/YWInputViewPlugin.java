// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class YWInputViewPlugin {
    private int id;
    private View view;

    public int getId() {
        return id;
    }

    public View getView() {
        return view;
    }
}
