/*
 * Receives login outcomes; LoginPresenter passes way code 2 for password, 8 for pin, 3 for QQ and
 * 4 for WeChat.
 */
package com.callatro.lib.common.base;

import android.content.Context;

import com.callatro.lib.common.bean.ILoginResult;

public interface LoginListener {
    void onLoginError(Context context, int way);

    void onLoginFail(Context context, ILoginResult iLoginResult);

    void onLoginSuccess(Context context);

    void onThirdPartyLoginFail(Context context, ILoginResult iLoginResult, int way);
}
