package com.cn.dq.ipc.login;

import android.content.Context;

import com.cn.dq.ipc.bean.ILoginResult;

/**
 * Login outcomes reported back to the caller, which decides whether to retry, show a toast or
 * redirect to LoginActivity.
 */
public interface ILoginCallback {

    void loginSuccess(Context mContext);

    /**
     * 常规登录回调
     * @param mContext  当前上下文
     * @param result 登录失败状态信息
     */
    void loginFail(Context mContext, ILoginResult result);

    /**
     * 第三方登录失败回调
     * @param mContext 当前上下文
     * @param result 登录失败状态信息
     */
    void loginFailByThreeWay(Context mContext, ILoginResult result);

    /**
     *@param mContext 当前上下文
     * 发生异常
     */
    void loginException(Context mContext,int type);
}
