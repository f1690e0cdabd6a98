/*
 * Signs a user in by one of three routes (account and password, WeChat, or QQ), each sending a
 * request through ApiHttp and subscribing to its single ILoginResult. A result whose state is
 * "success" sets NetworkHandle's isLogin flag, writes route-specific values and then the shared
 * profile values into preferences, and calls loginSuccess. A "fail" state calls a failure method,
 * and any other state does nothing. Request errors and blank inputs both go to loginException with
 * a route code: 2 for account, 4 for WeChat, 3 for QQ. Each route keeps only its latest
 * Subscription, which stop() cancels.
 */
package com.cn.dq.ipc.login;

import android.content.Context;
import android.text.TextUtils;

import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

public class Login {
	private Subscription loginSubscription;
	private Subscription qqLoginSubscription;
	private Subscription wxLoginSubscription;
	/**
	 * May be null; every callback call below checks it first, so a Login built with null still
	 * saves preferences but reports nothing.
	 */
	private ILoginCallback loginCallback = null;

	public Login(ILoginCallback loginCallback)
	{
		this.loginCallback = loginCallback;
	}

	public void login(final Context mContext, final String username, final String pwd)
	{


		// A blank or null username or password skips the request and reports loginException with
		// code 2 at once.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			loginSubscription = ApiHttp.getInstance().loginNew(username, pwd, 2, DeviceUtil.getLanguageForHttp())
					.subscribe(new Action1<ILoginResult>() {
						@Override
						public void call(ILoginResult result) {

							Logger.d("Login--login = " + result);
							if (result.getState().equals("success")) { // 登陆成功

								NetworkHandle.getInstance().isLogin = true;
								// The stored user name comes from the server's login name, not
								// from the username argument, while the stored password is the one
								// passed in.
								PreferencesUtils.putString(BaseApplicationLike.context(), "UserName", result.getLoginName());
								PreferencesUtils.putString(BaseApplicationLike.context(), "Password", pwd);
								// Profile fields shared by all routes are written before the
								// callback fires, so loginSuccess can already read them from
								// preferences.
								saveCommonLoginPreferences(result);


								if (loginCallback != null)
								{
									loginCallback.loginSuccess(mContext);
								}
							} else if (result.getState().equals("fail")) { // 登陆失败

								// A "fail" state hands the whole result to loginFail, whereas the
								// WeChat and QQ routes use loginFailByThreeWay.
								if (loginCallback != null)
								{
									loginCallback.loginFail(mContext, result);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

							Logger.e("Login--login = " + throwable.toString());
							if (loginCallback != null)
							{
								// Any error from the request stream ends here with the same code 2
								// as blank input, so the code alone does not tell the two cases
								// apart.
								loginCallback.loginException(mContext, 2);
							}
						}
					});
		} else {
			Logger.e("Login--weChatLogin = username or pwd is null");
			if (loginCallback != null)
			{
				loginCallback.loginException(mContext, 2);
			}
		}
	}

	/**
	 * Only username and pwd are checked; code, openid and refresh_token go to wxLogin unchecked.
	 */
	public void weChatLogin(final Context mContext,final String username, final String pwd, String code, String openid, String refresh_token)
	{

		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {

			Logger.d("Login-------------weChatLogin");
			wxLoginSubscription = ApiHttp.getInstance().wxLogin(username, pwd, Config.LOGIN_WAY_WX, code,openid,refresh_token, DeviceUtil.getLanguageForHttp())
					.subscribe(new Action1<ILoginResult>() {
						@Override
						public void call(ILoginResult result) {
							Logger.d("Login--weChatLogin = " + result);
							if (result.getState().equals("success")) { // 登陆成功

								NetworkHandle.getInstance().isLogin = true;
								// Both share_username and wx_openid get the openid returned in the
								// response.
								PreferencesUtils.putString(BaseApplicationLike.context(), "share_username", result.getOpenid());
								long gmtUnixTime = DateUtil.getGMTUnixTimeByCalendar();
								// Stored after integer division by 1000, so a value of 5,999
								// becomes 5.
								PreferencesUtils.putLong(BaseApplicationLike.context(), "wx_start_time", gmtUnixTime / 1000L);

								PreferencesUtils.putString(BaseApplicationLike.context(), "wx_openid", result.getOpenid());
								PreferencesUtils.putString(BaseApplicationLike.context(), "wx_access_token", result.getAccess_token());
								PreferencesUtils.putString(BaseApplicationLike.context(), "refresh_token", result.getRefresh_token());
								PreferencesUtils.putInt(BaseApplicationLike.context(), "wx_expires_in", result.getExpires_in());

								saveCommonLoginPreferences(result);


								if (loginCallback != null)
								{
									loginCallback.loginSuccess(mContext);
								}

							} else if (result.getState().equals("fail")) { // 登陆失败

								if (loginCallback != null)
								{
									// WeChat failures report through loginFailByThreeWay with the
									// full result.
									loginCallback.loginFailByThreeWay(mContext,result);
								}
							}

						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Logger.e("Login--weChatLogin = " + throwable.toString());
							if (loginCallback != null)
							{
								// WeChat request errors and blank input both report code 4.
								loginCallback.loginException(mContext, 4);
							}

						}
					});

		} else {
			Logger.e("Login--weChatLogin = username or pwd is null");
			if (loginCallback != null)
			{
				loginCallback.loginException(mContext, 4);
			}
		}


	}

	/**
	 * Takes no credentials: it reads the QQ openid and nickname from preferences, so both must be
	 * saved there before this is called.
	 */
	public void QQLogin(final Context mContext)
	{

		final String username = PreferencesUtils.getString(BaseApplicationLike.context(), "qq_openid");
		final String nickname = PreferencesUtils.getString(BaseApplicationLike.context(), "nickname");
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(nickname)) {

			Logger.d("Login-------------QQLogin--username = " + username + "--nickname = " + nickname);
			Logger.d("Login-------------QQLogin---way = 3");
			// Sends the stored openid as the user name, a fixed password string, the QQ route
			// constant and the stored nickname.
			qqLoginSubscription = ApiHttp.getInstance().qqLogin(username,
					"QQ_LOGIN_PASSWORD_PLACEHOLDER",
					Config.LOGIN_WAY_QQ,nickname, DeviceUtil.getLanguageForHttp())
					.subscribe(new Action1<ILoginResult>() {
						@Override
						public void call(ILoginResult result) {
							Logger.d("Login--QQLogin = " + result);
							if (result.getState().equals("success")) { // 登陆成功

								NetworkHandle.getInstance().isLogin = true;
								// Here share_username gets the locally stored openid, while the
								// WeChat route uses the openid from the response.
								PreferencesUtils.putString(BaseApplicationLike.context(), "share_username", username);

								// This overwrites the "nickname" key read above with the nickname
								// from the server.
								saveCommonLoginPreferences(result);
								if (loginCallback != null)
								{
									loginCallback.loginSuccess(mContext);
								}
							} else if (result.getState().equals("fail")) { // 登陆失败
								if (loginCallback != null)
								{
									loginCallback.loginFailByThreeWay(mContext,result);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Logger.e("Login--QQLogin = " + throwable.toString());
							if (loginCallback != null)
							{
								// QQ request errors and missing stored values both report code 3.
								loginCallback.loginException(mContext, 3);
							}

						}
					});

		} else {
			Logger.e("Login--QQLogin = username or pwd is null");
			if (loginCallback != null)
			{
				loginCallback.loginException(mContext, 3);
			}
		}

	}

	/**
	 * Used by all three routes. It stores the token, contact details, level, route, avatar
	 * location and nickname from the result, sets refresh to true and records the current time.
	 */
	private void saveCommonLoginPreferences(ILoginResult result) {
		PreferencesUtils.putString(BaseApplicationLike.context(), "loginToken", result.getLoginToken());


		PreferencesUtils.putString(BaseApplicationLike.context(), "email",result.getEmail());
		PreferencesUtils.putString(BaseApplicationLike.context(), "mobile",result.getMobile());
		PreferencesUtils.putString(BaseApplicationLike.context(), "level",result.getLevel());


		PreferencesUtils.putInt(BaseApplicationLike.context(), "login_way",result.getWay());
		PreferencesUtils.putString(BaseApplicationLike.context(), "avatar_path",result.getAvatarPath());
		PreferencesUtils.putString(BaseApplicationLike.context(), "avatar_bucket_name",result.getBucket_name());
		PreferencesUtils.putString(BaseApplicationLike.context(), "avatar_endpoint",result.getEnd_point());
		PreferencesUtils.putString(BaseApplicationLike.context(), "nickname",result.getNickname());

		PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);

		PreferencesUtils.putLong(BaseApplicationLike.context(), "login_timestamp", System.currentTimeMillis());
		// The clock is read twice, once stored as a long and once as a decimal string, so the two
		// values can differ slightly.
		PreferencesUtils.putString(BaseApplicationLike.context(), "user_ImageChangeTime", System.currentTimeMillis()+"");
	}

	private void unSubscribe(Subscription subscription)
	{
		RxUtils.unSubscribe(subscription);
	}

	/**
	 * Passes each held subscription to RxUtils; a field is still null if its route was never
	 * started.
	 */
	public void stop()
	{
		unSubscribe(loginSubscription);
		unSubscribe(qqLoginSubscription);
		unSubscribe(wxLoginSubscription);

	}
}
