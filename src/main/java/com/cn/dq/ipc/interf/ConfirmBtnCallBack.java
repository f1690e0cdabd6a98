/*
 * One hook, onConfirm, with no arguments and no result, for the implementer to act on.
 */
package com.cn.dq.ipc.interf;

/**
 * 主界面弹窗按钮点击回调
 */
public interface ConfirmBtnCallBack {

    void onConfirm();
}
