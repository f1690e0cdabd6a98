/*
 * Calls onMultiClick when five clicks land within 3000 ms of the first; the clicks in between do
 * nothing.
 */
package app.ui.click;

import android.view.View;

/**
 * 点击事件触发点。包装View.OnClickListener，捕获点击事件并回调onMultiClick
 */
public abstract class SafeClickListener implements View.OnClickListener {

    /**
     * Counts clicks since the last reset; it drops back to 0 only on the fifth click.
     */
    private int clickCount = 0;

    /**
     * 记录第一次点击时间
     */
    private long firstClickTime = 0;
    /**
     * 记录第N次点击时间
     */
    private long fifthClickTime = 0;


    @Override
    public void onClick(View v) {

        // 第一次点击
        clickCount++;
        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();

          /*
            第N次点击
         */
        } else if (clickCount == 5) {
            // Example: first click at 1000 ms and fifth at 3500 ms gives 2500 < 3000, so it fires;
            // a fifth at 4200 ms gives 3200 and does not. Either way the reset below makes the
            // next click start a new window.
            fifthClickTime = System.currentTimeMillis();
            // 判断时间间隔
            if (fifthClickTime - firstClickTime < 3000) {
                onMultiClick(v);
            }
            clickCount = 0;
            firstClickTime = 0;
            fifthClickTime = 0;
        }
    }

    /**
     * 捕获N次点击时触发
     */
    protected abstract void onMultiClick(View v);
}
