/*
 * Abstract click listener that counts clicks in instance fields and calls the subclass's
 * onFiveClick when the fifth click lands within 3000 ms of the first.
 */
package com.cn.dq.ipc.interf;

import android.view.View;

/**
 * 限时五次点击监听
 */
public abstract class OnFiveClickListener implements View.OnClickListener {
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;

    @Override
    public void onClick(View v) {
        count++;
        if (count == 1) {
            firClick = System.currentTimeMillis();
        } else if (count == 5) {
            secClick = System.currentTimeMillis();
            // Example: a first click at 0 ms and a fifth at 3500 ms is not under 3000, so nothing
            // fires, but the count still resets and the next click starts a new window.
            if (secClick - firClick < 3000) {
                onFiveClick(v);
            }
            count = 0;
            firClick = 0;
            secClick = 0;
        }
    }

    protected abstract void onFiveClick(View v);
}
