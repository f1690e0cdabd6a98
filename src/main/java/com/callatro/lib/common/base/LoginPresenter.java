/*
 * Runs four login flows (password, SMS pin, QQ and WeChat) through AccountApi and reports each
 * outcome to the LoginListener given at construction, which may be null and is checked before
 * every call. Each public login method first rejects empty input with onLoginError and that flow's
 * code. Otherwise it passes a result callback and an error callback to S and keeps what S returns
 * in a field, so that cancelLogins can cancel it. On a "success" state a callback sets
 * NetworkHandle's isLogin, writes flow-specific preferences plus the common ones in saveLoginInfo,
 * and then calls onLoginSuccess.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.receiver.NetworkHandle;

import app.net.account.AccountApi;
import app.rx.RxBus;
import app.rx.RxSubscriptions;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;

import b.n.a.f_2;

import g.k;
import g.n.b_2;

import java.util.Locale;

public class LoginPresenter {
    /**
     * Password and pin logins share loginSubscription, so starting one replaces the stored handle
     * of any earlier password or pin login without cancelling it, and cancelLogins reaches only
     * the latest one.
     */
    private k loginSubscription;
    private LoginListener loginListener;
    private k qqSubscription;
    private k weChatSubscription;

    public LoginPresenter(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Writes the preferences common to every successful login through the application context, not
     * the caller's context. refresh is always set to true. The clock is read twice:
     * login_timestamp is stored as a long, while user_ImageChangeTime gets the millisecond count
     * as decimal text.
     */
    private void saveLoginInfo(ILoginResult iLoginResult, int way) {
        PreferenceUtil.putString(BaseApplication.getContext(), "loginToken", iLoginResult.getLoginToken());
        PreferenceUtil.putString(BaseApplication.getContext(), "email", iLoginResult.getEmail());
        PreferenceUtil.putString(BaseApplication.getContext(), "mobile", iLoginResult.getMobile());
        PreferenceUtil.putString(BaseApplication.getContext(), "level", iLoginResult.getLevel());
        PreferenceUtil.putInt(BaseApplication.getContext(), "login_way", iLoginResult.getWay());
        PreferenceUtil.putString(BaseApplication.getContext(), "avatar_path", iLoginResult.getAvatarPath());
        PreferenceUtil.putString(BaseApplication.getContext(), "avatar_bucket_name", iLoginResult.getBucket_name());
        PreferenceUtil.putString(BaseApplication.getContext(), "avatar_endpoint", iLoginResult.getEnd_point());
        PreferenceUtil.putString(BaseApplication.getContext(), "nickname", iLoginResult.getNickname());
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        PreferenceUtil.putLong(BaseApplication.getContext(), "login_timestamp", System.currentTimeMillis());
        PreferenceUtil.putString(BaseApplication.getContext(), "user_ImageChangeTime", System.currentTimeMillis() + "");
    }

    /**
     * All cancellation goes through RxSubscriptions.unsubscribeQuietly, which receives the field
     * as it stands, including a field that was never assigned.
     */
    private void unsubscribe(k subscription) {
        RxSubscriptions.unsubscribeQuietly(subscription);
    }

    /**
     * Takes the QQ identity from stored preferences rather than from arguments, so those entries
     * must be written before this call. openId and nickname must be non-empty, or code 3 is
     * reported. unionId may be empty and is sent as stored, along with way 3 and the device's
     * short language.
     */
    public void loginWithQQ(Context context) {
        String openId = PreferenceUtil.getString2(BaseApplication.getContext(), "qq_openid");
        String unionId = PreferenceUtil.getString2(BaseApplication.getContext(), "qq_unionid");
        String nickname = PreferenceUtil.getString2(BaseApplication.getContext(), "nickname");
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(nickname)) {
            f_2.d("Login--QQLogin = username or pwd is null");
            if (this.loginListener != null) {
                this.loginListener.onLoginError(context, 3);
                return;
            }
            return;
        }
        f_2.b("Login-------------QQLogin--username = " + openId + "--nickname = " + nickname);
        f_2.b("Login-------------QQLogin---way = 3");
        this.qqSubscription = AccountApi.getInstance().loginByQQ(openId, "PASSWORD_PLACEHOLDER", 3, nickname, unionId, DeviceUtil.getShortLanguage()).S(new b_2<ILoginResult>() {
            @Override
            public void call(ILoginResult iLoginResult) {
                f_2.b("Login--QQLogin = " + iLoginResult);
                // As in every flow here, only the exact states "success" and "fail" lead to a
                // listener call; any other state leaves the listener uncalled.
                if (iLoginResult.getState().equals("success")) {
                    NetworkHandle.getInstance().isLogin = true;
                    PreferenceUtil.putString(BaseApplication.getContext(), "share_username", iLoginResult.getLoginName());
                    // sp_is_md5 ends up 0 after QQ, WeChat and type-0 password logins, and 1 after
                    // a pin login.
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_is_md5", 0);
                    // Preferences are written before onLoginSuccess, so the listener can already
                    // read the stored login data.
                    LoginPresenter.this.saveLoginInfo(iLoginResult, 4);
                    if (LoginPresenter.this.loginListener != null) {
                        LoginPresenter.this.loginListener.onLoginSuccess(context);
                    }
                } else if (iLoginResult.getState().equals("fail") && LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onThirdPartyLoginFail(context, iLoginResult, 3);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.d("Login--QQLogin = " + throwable.toString());
                if (LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginError(context, 3);
                }
            }
        });
    }

    /**
     * An empty username or password reports code 2 and sends nothing. loginType is passed to the
     * request and, on success, also decides whether the account-name entries are rewritten.
     */
    public void loginWithPassword(final Context context, final String username, final String password, final int loginType) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            f_2.d("Login = username or pwd is null");
            if (this.loginListener != null) {
                this.loginListener.onLoginError(context, 2);
                return;
            }
            return;
        }
        this.loginSubscription = AccountApi.getInstance().loginByPassword(username, password, 2, DeviceUtil.getShortLanguage(), loginType).S(new b_2<ILoginResult>() {
            @Override
            public void call(ILoginResult iLoginResult) {
                f_2.b("Login--login = " + iLoginResult);
                if (iLoginResult.getState().equals("success")) {
                    NetworkHandle.getInstance().isLogin = true;
                    // Only loginType 0 clears phoneUserName and records UserName and sp_is_md5;
                    // any other type leaves those entries as they were.
                    if (loginType == 0) {
                        PreferenceUtil.putString(BaseApplication.getContext(), "phoneUserName", "");
                        PreferenceUtil.putString(BaseApplication.getContext(), "UserName", iLoginResult.getLoginName());
                        PreferenceUtil.putInt(BaseApplication.getContext(), "sp_is_md5", 0);
                    }
                    // The password the caller entered is stored as given, for every loginType.
                    PreferenceUtil.putString(BaseApplication.getContext(), "Password", password);
                    LoginPresenter.this.saveLoginInfo(iLoginResult, 2);
                    if (LoginPresenter.this.loginListener != null) {
                        LoginPresenter.this.loginListener.onLoginSuccess(context);
                    }
                } else if (iLoginResult.getState().equals("fail") && LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginFail(context, iLoginResult);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.d("Login--login Throwable = " + throwable.toString());
                // The error text is posted as the login_Throwable event before the listener is
                // told, so that event fires even when the listener is null.
                RxBus.getInstance().post("login_Throwable", throwable.toString());
                if (LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginError(context, 2);
                }
            }
        });
    }

    /**
     * An empty phone number or pin reports code 8. The handle is stored in loginSubscription, the
     * same field the password flow uses.
     */
    public void loginWithPin(Context context, String phoneNumber, String pin) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pin)) {
            f_2.d("pinLogin = phoneNum or pin is null");
            if (this.loginListener != null) {
                this.loginListener.onLoginError(context, 8);
                return;
            }
            return;
        }
        this.loginSubscription = AccountApi.getInstance().loginBySms(phoneNumber, pin, 8).S(new b_2<ILoginResult>() {
            @Override
            public void call(ILoginResult iLoginResult) {
                f_2.b("Login--pinLogin-result->" + iLoginResult);
                if (iLoginResult.getState().equals("success")) {
                    NetworkHandle.getInstance().isLogin = true;
                    // Stores the phone number, the password returned in the result (not the pin)
                    // and the pin login name, and blanks UserName, which a type-0 password login
                    // fills.
                    PreferenceUtil.putString(BaseApplication.getContext(), "phoneUserName", phoneNumber);
                    PreferenceUtil.putString(BaseApplication.getContext(), "Password", iLoginResult.getPassword());
                    PreferenceUtil.putString(BaseApplication.getContext(), "pinUserName", iLoginResult.getLoginName());
                    PreferenceUtil.putString(BaseApplication.getContext(), "UserName", "");
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_is_md5", 1);
                    LoginPresenter.this.saveLoginInfo(iLoginResult, 1);
                    if (LoginPresenter.this.loginListener != null) {
                        LoginPresenter.this.loginListener.onLoginSuccess(context);
                    }
                } else if (iLoginResult.getState().equals("fail") && LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginFail(context, iLoginResult);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.b("Login--pinLogin-->" + throwable);
                RxBus.getInstance().post("login_Throwable", throwable.toString());
                if (LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginError(context, 8);
                }
            }
        });
    }

    /**
     * Cancels the three stored handles; it leaves the fields and the listener as they are.
     */
    public void cancelLogins() {
        unsubscribe(this.loginSubscription);
        unsubscribe(this.qqSubscription);
        unsubscribe(this.weChatSubscription);
    }

    /**
     * username and password must be non-empty, or code 4 is reported. The other arguments go to
     * loginByQrCode unchecked, together with way 4 and the short language.
     */
    public void loginWithWeChat(Context context, String username, String password, String nickname, String unionId, String avatarUrl, String gender) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            f_2.d("Login--weChatLogin = username or pwd is null");
            if (this.loginListener != null) {
                this.loginListener.onLoginError(context, 4);
                return;
            }
            return;
        }
        f_2.b("Login-------------weChatLogin");
        this.weChatSubscription = AccountApi.getInstance().loginByQrCode(username, password, 4, nickname, unionId, avatarUrl, gender, DeviceUtil.getShortLanguage()).S(new b_2<ILoginResult>() {
            @Override
            public void call(ILoginResult iLoginResult) {
                f_2.b("Login--weChatLogin = " + iLoginResult);
                if (iLoginResult.getState().equals("success")) {
                    NetworkHandle.getInstance().isLogin = true;
                    PreferenceUtil.putString(BaseApplication.getContext(), "share_username", iLoginResult.getLoginName());
                    long nowUtcMillis = DateUtil.nowUtcMillis();
                    // wx_start_time is stored in whole seconds, and integer division drops the
                    // remainder: 1234567 ms becomes 1234.
                    PreferenceUtil.putLong(BaseApplication.getContext(), "wx_start_time", nowUtcMillis / 1000);
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_openid", iLoginResult.getOpenid());
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_access_token", iLoginResult.getAccess_token());
                    PreferenceUtil.putString(BaseApplication.getContext(), "refresh_token", iLoginResult.getRefresh_token());
                    PreferenceUtil.putInt(BaseApplication.getContext(), "wx_expires_in", iLoginResult.getExpires_in());
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_is_md5", 0);
                    LoginPresenter.this.saveLoginInfo(iLoginResult, 3);
                    f_2.b("Login--call-getCountry->" + Locale.getDefault().getCountry());
                    if (LoginPresenter.this.loginListener != null) {
                        LoginPresenter.this.loginListener.onLoginSuccess(context);
                    }
                } else if (iLoginResult.getState().equals("fail") && LoginPresenter.this.loginListener != null) {
                    // A "fail" state goes to onThirdPartyLoginFail with code 4.
                    LoginPresenter.this.loginListener.onThirdPartyLoginFail(context, iLoginResult, 4);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.d("Login--weChatLogin = " + throwable.toString());
                if (LoginPresenter.this.loginListener != null) {
                    LoginPresenter.this.loginListener.onLoginError(context, 4);
                }
            }
        });
    }
}
