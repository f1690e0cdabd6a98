package com.cn.dq.ipc.interf;

import android.view.KeyEvent;

/**
 * The host forwards onKeyDown here, and a true return means the fragment consumed the event.
 */
public interface FragmentKeyDown {
    /**
     * fragment 监听keyDown事件 目前只处理按钮事件 onKeyDown
     *
     * @param keyCode 键code
     * @param event   event
     * @return 是否消费该事件
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
