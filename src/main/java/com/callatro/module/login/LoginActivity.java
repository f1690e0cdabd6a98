/*
 * Runs the sign-in screen: account and password, SMS code, QQ and WeChat login, plus entry points
 * to an offline mode when the network or server fails. Handlers bound in bindClickEvents check the
 * fields and privacy consent, then handleLoginType dispatches on a type code (2 password, 8 SMS, 3
 * QQ, 4 WeChat) to LoginPresenter, which answers through this activity's LoginListener methods. A
 * success passes through enterMainOrStartSocket, and the events subscribed in
 * registerEventListeners either complete navigation or report failures. The fields loginWay,
 * lastLoginWay, privacyAgreed and retryCount carry the form choice, consent and retry count
 * between these methods. The WeChat authorization reply arrives through BaseApplication and is
 * read in onResume.
 */
package com.callatro.module.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.ui.click.SafeClickListener;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.net.account.ApiConfig;
import oss.client.OssManager;
import app.socket.ApiSocketClient;
import app.camera.wakeup.AuthUtil;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.LocaleUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import app.util.file.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.LoginListener;
import com.callatro.lib.common.base.LoginPresenter;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.base.t.CacheChecker;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.widget.AppInstallUtils;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.lib.common.widget.edittext.SimpleTextWatcher;
import com.callatro.lib.common.widget.html.HtmlUtil;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.lib.push.vendor.VendorPush;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.concurrent.TimeUnit;

/**
 * 登录页：账号密码登录、短信验证码登录、QQ登录、微信登录，无网络时提供离线模式入口
 */
@Route(path = "/login/Login")
public class LoginActivity extends BaseActivity implements LoginListener {
    /**
     * WeChat application id, read from settings in initData; fetchWxOpenId sends it with
     * wxAppSecret and the auth code to exchange the code for tokens.
     */
    private static String wxAppId;
    /**
     * Replaced by a freshly created and registered instance on every loginWithWechat call; only
     * that method uses it.
     */
    private static IWXAPI wxApi;
    @BindView(R2.id.login_iv_app_icon)
    ImageView appIcon;
    @BindView(R2.id.et_username)
    LoginAutoCompleteEdit inputPhoneEdt;
    @BindView(R2.id.et_user_yzm)
    LoginAutoCompleteEdit inputPinEdt;
    @BindView(R2.id.iv_recently_login_way)
    ImageView ivRecentlyLogin;
    @BindView(R2.id.ll_user_pin_login)
    LinearLayout llPinLogin;
    @BindView(R2.id.login_ll_option_password)
    LinearLayout llPwdAccountLogin;
    @BindView(R2.id.ll_recently_login_way)
    LinearLayout llRecentlyLogin;
    @BindView(R2.id.forget_pwd_btn)
    TextView mBtnForgetPwdBtn;
    @BindView(R2.id.btn_user_login)
    TextView mBtnLogin;
    @BindView(R2.id.btn_register)
    TextView mBtnRegister;
    @BindView(R2.id.cb_remember_password)
    AppCompatCheckBox mCbRememberPassword;
    @BindView(R2.id.et_acceptant)
    LoginAutoCompleteEdit mEdtAccount;
    @BindView(R2.id.et_password)
    LoginEditText mEdtPwd;
    @BindView(R2.id.user_confirm_icon)
    ImageView mIconPrivacy;
    @BindView(R2.id.iv_login_qq)
    ImageView mIvLoginQq;
    @BindView(R2.id.iv_login_wx)
    ImageView mIvLoginWx;
    @BindView(R2.id.ll_login_layer)
    View mLlLoginLayer;
    @BindView(R2.id.ll_login_option_layer)
    LinearLayout mLlLoginOptions;
    @BindView(R2.id.ll_login_pull)
    LinearLayout mLlLoginPull;
    @BindView(R2.id.register_find_register_privacy_content)
    TextView mTvPrivacy;
    @BindView(R2.id.toolbar_title)
    TextView mTvToolBarTitle;
    @BindView(R2.id.btn_random_code)
    TextView randomCodeGetBtn;
    @BindView(R2.id.btn_login_way_switch)
    TextView switchLoginModeBtn;
    @BindView(R2.id.tv_recently_login_way)
    TextView tvRecentlyLogin;
    /**
     * Link for the WeChat customer service chat item in showOfflineModeDialog. It stays null until
     * loadServerUrls gets an answer or falls back to its default.
     */
    private String customerServiceUrl;
    /**
     * Created anew on each loginWithQq call and passed both to tencent.login and to
     * Tencent.onActivityResultData, so the QQ result reaches the listener of the latest attempt.
     */
    private IUiListener qqLoginListener;
    /**
     * Filled lazily by getKeyguardManager; read it through that getter, not directly.
     */
    private KeyguardManager keyguardManager;
    private boolean uploadingErrorLog;
    /** 页面链接 */
    private String pageUrl;
    /**
     * Consent to the privacy terms. It is reset to false in initViews and flipped by the privacy
     * icon and by accepting showPrivacyDialog; checkPrivacyAgreed gates the login, QQ, WeChat and
     * options-panel actions on it.
     */
    private boolean privacyAgreed;
    /**
     * Created in initData, then cancelled and nulled in onDestroy. Every login path goes through
     * it, and results come back through the LoginListener methods of this activity.
     */
    private LoginPresenter loginPresenter;
    /**
     * Created in onCreate from the configured QQ app id; QqAuthListener stores the open id and
     * token on it, and fetchQqUnionId requires its session to be valid.
     */
    private Tencent tencent;
    private UserInfo qqUserInfo;
    /**
     * Decoded in initData from the stored "appsecret" preference; used only in the code exchange
     * of fetchWxOpenId.
     */
    private String wxAppSecret;
    /**
     * Starts null. initData passes its value to BaseApplication.setWechatResp, and onResume
     * overwrites it with BaseApplication.getWechatResp() to pick up a WeChat authorization reply.
     */
    private BaseResp wxResp = null;
    /**
     * Records which form is on screen for the switch button: 8 means the SMS form, 1 the password
     * form. The branch of initViews for languages other than Simplified Chinese leaves it at its
     * default 0.
     */
    private int lastLoginWay;
    /**
     * 登录方式
     */
    private int loginWay;

    /**
     * 获取验证码时无网络的次数
     */
    private int verifyFailCount = 0;
    /**
     * Count of automatic re-login attempts, shared by onLoginFail and onThirdPartyLoginFail.
     * Failures with the count at 0 and at 1 retry and raise it to 1 and 2; the next unhandled
     * failure opens the offline mode dialog instead.
     */
    private int retryCount;

    /**
     * Brings the third-party options in: mLlLoginPull animates to translationY 0 and mLlLoginLayer
     * to alpha 1 over duration ms. suffix is the progress fraction that the last animation stored
     * in the layer's tag; onViewClicked uses it to shorten the run after an interrupted toggle.
     */
    private void showLoginOptions(final int height, float suffix, int duration) {
        mLlLoginPull.animate().translationYBy(height * suffix).translationY(0).setDuration(duration).start();
        mLlLoginLayer
                .animate()
                .alphaBy(1f - suffix)
                .alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    // The layer may be GONE after a previous hide, so it is made visible as the
                    // fade starts.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mLlLoginLayer != null) {
                            mLlLoginLayer.setVisibility(View.VISIBLE);
                        }
                    }

                    // The animator passed here is a ValueAnimator whose animated value is the
                    // progress reached. Storing it in the tag lets the next toggle in
                    // onViewClicked scale its duration; for example, cancelled at 0.4, the next
                    // run takes 360 × 0.4 = 144 ms.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object o = ((ValueAnimator) animation).getAnimatedValue();
                            if (o != null && mLlLoginLayer != null) {
                                mLlLoginLayer.setTag(o);
                            }
                        }
                    }

                    // A run that completes leaves 1.0 in the tag, so the next toggle gets the full
                    // 360 ms.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object o = ((ValueAnimator) animation).getAnimatedValue();
                            if (o != null && mLlLoginLayer != null) {
                                mLlLoginLayer.setTag(o);
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Click handler on the app icon. It opens showApModeDialog only when the settings enable AP
     * mode; otherwise the click has no effect.
     */
    private SafeClickListener appIconClickListener = new SafeClickListener() {
        @Override
        protected void onMultiClick(View v) {
            if (BaseApplication.getInstance().getSettings().isApModeEnabled()) {
                showApModeDialog();
            }
        }
    };

    /**
     * Routes a login type code: 4 WeChat, 3 QQ, 8 SMS code, 2 account and password; any other
     * value does nothing. The third-party cases check the network here, while the form cases leave
     * that to prepareLogin. Type 2 calls prepareLogin(0) because prepareLogin treats 0 as the
     * password form and every other value as the phone form.
     */
    private void handleLoginType(int type) {
        switch (type) {
            case 4:
                // For an offline third-party login, ApiConfig.envFlag 2 lets tryOfflineLogin offer
                // the offline lock page; any other value only shows a disconnect toast. The QQ
                // case below follows the same rule.
                if (!NetworkUtil.isNetworkAvailable()) {
                    if (ApiConfig.envFlag == 2) {
                        tryOfflineLogin();
                    } else {
                        showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                    }
                } else {
                    loginWithWechat();
                }
                break;
            case 3:
                if (!NetworkUtil.isNetworkAvailable()) {
                    if (ApiConfig.envFlag == 2) {
                        tryOfflineLogin();
                    } else {
                        showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                    }
                } else {
                    loginWithQq();
                }
                break;
            // 短信验证码登录
            case 8:
                if (prepareLogin(8)) {
                    loginWithPin();
                }
                break;
            // 账号密码登录
            case 2:
                if (prepareLogin(0)) {
                    loginWithPassword();
                }
                break;
        }
    }

    /**
     * Returns the consent flag. On false it also hides the keyboard and shakes the privacy icon;
     * callers choose whether to follow with showPrivacyDialog or to stop.
     */
    private boolean checkPrivacyAgreed() {
        if (!privacyAgreed) {
            hideKeyboard(LoginActivity.this);
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_shake);
            mIconPrivacy.startAnimation(shake);
        }
        return privacyAgreed;
    }

    /**
     * 检查手机号输入
     *
     * @return true-通过，false-未通过
     */
    private boolean validatePhoneInput() {
        // The checks run in order and stop at the first failure: empty field, a length other than
        // 11 characters (a 10-digit entry fails here), then the network. Only a passing result
        // lets the SMS request go out.
        if (inputPhoneEdt.length() == 0) {
            inputPhoneEdt.setError(getString(R.string.account_login_desc));
            inputPhoneEdt.requestFocus();
            return false;
        } else if (inputPhoneEdt.length() != 11) {
            inputPhoneEdt.setError(getString(R.string.mobile_format_error));
            inputPhoneEdt.requestFocus();
            return false;
        } else if (!NetworkUtil.isNetworkAvailable()) {
            // With no network the reaction alternates. The first tap shows a toast and sets
            // verifyFailCount to 1; the next opens showOfflineDialog and resets it to 0, and the
            // cycle repeats.
            if (verifyFailCount == 0) {
                showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                verifyFailCount++;
            } else {
                showOfflineDialog();
                verifyFailCount = 0;
            }
            return false;
        }
        return true;
    }

    /**
     * Shown when a login is rejected for VPN use. Its MaterialDialog.m callback opens the VPN
     * settings screen; if starting that activity throws, it opens the general settings screen
     * instead, then dismisses the dialog.
     */
    private void showVpnDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.warning);
        builder.h(R.string.close_vpn);
        builder.T(R.string.confirm);
        builder.I(R.string.cancel);
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                try {
                    startActivity(new Intent("android.settings.VPN_SETTINGS"));
                } catch (Exception e) {
                    startActivity(new Intent("android.settings.SETTINGS"));
                }
                dialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.d();
        // The dialog is shown only while the activity is not finishing, so an event that arrives
        // during finish does not put it over a closing screen.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Offers offline mode only when the local database holds offline lock records; an empty list
     * gets just the disconnect toast.
     */
    private void tryOfflineLogin() {
        if (!DBHelper.getInstance().getAllOfflineLockList().isEmpty()) {
            showOfflineDialog();
        } else {
            // 若本地没有智能锁 则通知用户网络错误
            showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
        }
    }

    /**
     * 检查账号密码输入
     *
     * @param loginWay 登录方式
     * @return true-通过，false-未通过
     */
    private boolean validateLoginInput(int loginWay) {
        // Checks only that the fields are filled, with no format or network check; prepareLogin
        // repeats these checks and adds those. loginWay 8 checks the phone and code fields, any
        // other value the account and password fields, and a missing password also shows a toast.
        b.n.a.f_2.b("LoginActivity--enterAccountAndPassword-loginWay->" + loginWay);
        if (loginWay == 8) {
            b.n.a.f_2.b("LoginActivity--enterAccountAndPassword-inputPhoneEdt->" + inputPhoneEdt.length());
            if (inputPhoneEdt.length() == 0) {
                inputPhoneEdt.setError(getString(R.string.account_login_desc));
                inputPhoneEdt.requestFocus();
                return false;
            } else if (inputPinEdt.length() == 0) {
                inputPinEdt.setError(getString(R.string.account_pw_desc));
                inputPinEdt.requestFocus();
                return false;
            }
        } else {
            b.n.a.f_2.b("LoginActivity--enterAccountAndPassword-mEdtAccount-mEdtAccount->" + mEdtAccount.getText().toString());
            if (mEdtAccount.length() == 0) {
                mEdtAccount.setError(getString(R.string.account_login_desc));
                mEdtAccount.requestFocus();
                return false;
            } else if (mEdtPwd.getTextString().length() == 0) {
                mEdtPwd.setError(getString(R.string.account_pw_desc));
                mEdtPwd.requestFocus();
                showIconToastText(getString(R.string.account_pw_desc), R.drawable.common_ic_toast_notice);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取页面链接
     */
    private void loadServerUrls() {
        // Fetches the page and customer service links. A reply of type 0 supplies "path" and
        // "server_path"; any other type and any error put the built-in default links in both
        // fields. The assignments happen in the callbacks, so both fields may still be null right
        // after this call.
        AccountApi.getInstance().getUserInfo().S(new g.n.b_2<String>() {
            @Override
            public void call(String result) {
                if (CloudMessage.getType(result) == 0) {
                    String data = CloudMessage.getData(result);
                    String path = CloudMessage.getFieldValue(data, "path");
                    String server_path = CloudMessage.getFieldValue(data, "server_path");
                    b.n.a.f_2.b("UserMainFragment--call-path->" + path);
                    b.n.a.f_2.b("UserMainFragment--call-server_path->" + server_path);
                    pageUrl = path;
                    customerServiceUrl = server_path;
                } else {
                    pageUrl = "https://page.example/";
                    customerServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KFID";
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageUrl = "https://page.example/";
                customerServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KFID";
            }
        });
    }

    /**
     * Requests an SMS code for the phone number, passing 5 as the second argument. Progress is
     * shown first and dismissed in both result callbacks.
     */
    private void requestSmsCode(final String mobilePhone) {
        showProgress();
        AccountApi.getInstance().sendSmsCode(mobilePhone, 5).S(new g.n.b_2<String>() {
            @Override
            public void call(String s) {
                b.n.a.f_2.b("RegisterActivity--getMobileCode = " + s);
                dismissProgress();
                int type = CloudMessage.getType(s);
                // Type 0 means the code was sent: focus moves to the code field, and the button is
                // greyed and disabled until startSmsCountdown re-enables it.
                if (type == 0) {
                    BaseActivity.showIconToastText(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
                    inputPinEdt.requestFocus();
                    randomCodeGetBtn.setTextColor(Color.LTGRAY);
                    randomCodeGetBtn.setEnabled(false);
                    startSmsCountdown();
                } else {
                    // Other types go to handleResponseCode from the base class; only when it
                    // returns false is the generic failure toast shown.
                    boolean success = handleResponseCode(type);
                    if (!success) {
                        BaseActivity.showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgress();
                b.n.a.f_2.d(throwable.toString());
                BaseActivity.showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
            }
        });
    }

    /**
     * 获取qq unionId
     */
    private void fetchQqUnionId() {
        // Needs a valid QQ session; without one only an error toast appears. The union id is saved
        // under the "qq_unionid" preference when the reply arrives, and nothing waits for it.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    b.n.a.f_2.b("LoginActivity--BaseUiListener-onComplete-getUnionId->" + o.toString());
                    b.a.b.e_2 obj = b.a.b.a_2.s(String.valueOf(o));
                    String unionid = obj.Q("unionid");
                    PreferenceUtil.putString(BaseApplication.getContext(), "qq_unionid", unionid);
                }

                @Override
                public void onError(UiError uiError) {
                    BaseActivity.showIconToastText(getString(R.string.qq_login_authorize_error)
                            + String.valueOf(uiError.errorCode), R.drawable.common_ic_toast_notice);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int i) {
                }
            };
            UnionInfo info = new UnionInfo(LoginActivity.this, tencent.getQQToken());
            info.getUnionId(listener);
        } else {
            BaseActivity.showIconToastText(getString(R.string.qq_login_authorize_error), R.drawable.common_ic_toast_notice);
        }
    }

    /**
     * Reverse of showLoginOptions: mLlLoginPull animates to a translationY equal to the panel
     * height, and mLlLoginLayer to alpha 0.
     */
    private void hideLoginOptions(final int height, float suffix, int duration) {
        mLlLoginPull.animate().translationYBy((height - height * suffix)).translationY(height).setDuration(duration).start();
        mLlLoginLayer
                .animate()
                .alphaBy(1f * suffix)
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object o = ((ValueAnimator) animation).getAnimatedValue();
                            if (o != null && mLlLoginLayer != null) {
                                mLlLoginLayer.setTag(o);
                            }
                        }
                    }

                    // Stores the progress fraction in the same way as on cancel, and sets the
                    // layer GONE when the run ends.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object o = ((ValueAnimator) animation).getAnimatedValue();
                            if (o != null && mLlLoginLayer != null) {
                                mLlLoginLayer.setTag(o);
                            }
                        }
                        if (mLlLoginLayer != null) {
                            mLlLoginLayer.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    /**
     * Both hints are skipped when a non-empty "logout_force" extra is present. Otherwise a
     * non-empty connectivity-change extra shows the network error hint, and only without it does a
     * test-account timeout extra show its hint.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && TextUtils.isEmpty(intent.getStringExtra("logout_force"))) {
            if (!TextUtils.isEmpty(intent.getStringExtra("android.net.conn.CONNECTIVITY_CHANGE"))) {
                showHintDialog(R.string.http_response_network_error);
            } else if (!TextUtils.isEmpty(intent.getStringExtra("logout_test_account_timeout"))) {
                showHintDialog(R.string.test_account_timeout);
            }
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     */
    public static void hideKeyboard(Activity context) {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Account and password are trimmed before use. The account "demouser" with a non-empty
     * password goes to showTestAccountDialog instead; other input shows progress and hands the
     * credentials to the presenter, whose result arrives in onLoginSuccess or onLoginFail.
     */
    private void loginWithPassword() {
        String txtAccount = mEdtAccount.getText().toString().trim();
        String txtPassword = mEdtPwd.getText().toString().trim();
        // 测试登录
        if (!TextUtils.isEmpty(txtAccount) && !TextUtils.isEmpty(txtPassword) && txtAccount.equals("demouser")) {
            showTestAccountDialog(txtAccount, txtPassword);
            return;
        }
        showProgress();
        loginPresenter.loginWithPassword(this, txtAccount, txtPassword, 0);
    }

    /**
     * A new listener is stored before the install check, so onActivityResult forwards the QQ
     * result to it. Without the QQ app only a toast appears.
     */
    private void loginWithQq() {
        qqLoginListener = new QqAuthListener();
        if (!AppInstallUtils.isQqInstalled(this)) {
            showIconToastRes(R.string.tip_no_qq, R.drawable.common_ic_toast_failed);
        } else {
            tencent.login(this, "all", qqLoginListener);
        }
    }

    /**
     * Without the WeChat package only a toast appears. Otherwise a SendAuth request with scope
     * "snsapi_userinfo" is sent; the reply is read back from BaseApplication in onResume and leads
     * to fetchWxOpenId.
     */
    private void loginWithWechat() {
        if (!AppInstallUtils.isPackageInstalled(this, "com.tencent.mm")) {
            showIconToastRes(R.string.tip_no_wechat, R.drawable.common_ic_toast_failed);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, BaseApplication.getInstance().getSettings().getWxAppId(), true);
            wxApi.registerApp(BaseApplication.getInstance().getSettings().getWxAppId());
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            wxApi.sendReq(req);
        }
    }

    /**
     * 离线模式提示弹窗
     */
    private void showOfflineDialog() {
        // Offline dialog. When the keyguard is secure, its MaterialDialog.m callback first asks
        // for the device credential with request code 89, and onActivityResult opens the offline
        // lock page only on RESULT_OK. Without a secure keyguard the page opens directly, provided
        // RouteNavigator.navigateTo reports the route as available.
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.warm_reminder);
        builder.h(R.string.camera_netwrok_disconnect);
        builder.T(R.string.elservererror_offline);
        builder.J(getString(R.string.strUpgradeDialogRetryBtn));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                if (getKeyguardManager().isKeyguardSecure()) {
                    Intent intent = getKeyguardManager().createConfirmDeviceCredentialIntent(null, null);
                    // createConfirmDeviceCredentialIntent can return null; in that case nothing
                    // starts.
                    if (intent != null) {
                        startActivityForResult(intent, 89);
                    }
                } else {
                    if (RouteNavigator.navigateTo("/lock/OfflineSmartLockActivity")) {
                        b.a.a.a.c.a_2.c().a("/lock/OfflineSmartLockActivity").navigation();
                    }
                }
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called from handleLoginType and from the retries in onLoginFail. An empty phone or code
     * makes it return without any message or request.
     */
    private void loginWithPin() {
        String txtAccount = inputPhoneEdt.getText().toString().trim();
        String txtPin = inputPinEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(txtAccount) && !TextUtils.isEmpty(txtPin)) {
            showProgress();
            loginPresenter.loginWithPin(this, txtAccount, txtPin);
        }
    }

    /**
     * Gate run just before a form login; it returns true only when the device is online and the
     * input passes. Offline it always returns false: cached mesh data leads to the offline mode
     * dialog with flag 3, otherwise envFlag 2 tries the offline lock page and other values show a
     * toast.
     */
    private boolean prepareLogin(int loginWay) {
        if (!NetworkUtil.isNetworkAvailable()) {
            if (CacheChecker.hasCachedMeshData()) {
                showOfflineModeDialog(3);
            } else {
                if (ApiConfig.envFlag == 2) {
                    tryOfflineLogin();
                } else {
                    showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                }
            }
            return false;
        } else {
            // loginWay 0 is the password form. Both fields must be filled, then any account other
            // than "demouser" must pass the PathUtils account and password format checks.
            // "demouser" skips those checks but is refused, with the wrong-password message filled
            // with "0", unless ApiConfig.envFlag is 4 or 1.
            if (loginWay == 0) {
                String txtAccount = mEdtAccount.getText().toString().trim();
                String txtPassword = mEdtPwd.getText().toString().trim();
                b.n.a.f_2.b("LoginActivity--prepareForLogin-account->" + txtAccount);
                if (mEdtAccount.length() == 0) {
                    mEdtAccount.setError(getString(R.string.account_login_desc));
                    mEdtAccount.requestFocus();
                    return false;
                } else if (mEdtPwd.getTextString().length() == 0) {
                    mEdtPwd.setError(getString(R.string.account_pw_desc));
                    mEdtPwd.requestFocus();
                    return false;
                } else {
                    if (!txtAccount.equals("demouser")) {
                        // 校验账号格式
                        if (!PathUtils.isAccountValid(txtAccount)) {
                            BaseActivity.showIconToastText(getString(R.string.account_format_error), R.drawable.common_ic_toast_notice);
                            mEdtAccount.requestFocus();
                            return false;
                        } else if (!PathUtils.isPasswordValid(txtPassword)) {
                            BaseActivity.showIconToastText(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
                            mEdtPwd.requestFocus();
                            return false;
                        }
                    } else if (ApiConfig.envFlag != 4 && ApiConfig.envFlag != 1) {
                        BaseActivity.showMessageText(String.format(getString(R.string.http_response_user_pwd_error_login), "0"));
                        return false;
                    }
                }
            } else {
                // Any other loginWay checks only that the phone and code fields are not empty.
                if (inputPhoneEdt.length() == 0) {
                    inputPhoneEdt.setError(getString(R.string.account_login_desc));
                    inputPhoneEdt.requestFocus();
                    return false;
                } else if (inputPinEdt.length() == 0) {
                    inputPinEdt.setError(getString(R.string.account_pw_desc));
                    inputPinEdt.requestFocus();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 注册事件监听
     */
    private void registerEventListeners() {
        // Subscribes all the login-related event handlers; onCreate calls it. The night-mode
        // handler finishes every other activity before applying the mode, then recreates this one.
        EventHub.subscribe("EVENT_INTEGER_$_COMMON_CHANGE_NIGHT_MODE",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer mode) {
                        AppManager.getInstance().finishAllActivitiesExcept(LoginActivity.class.getSimpleName());
                        AppCompatDelegate.setDefaultNightMode(mode);
                        recreate();
                    }
                });
        // 登陆成功
        EventHub.subscribe("EVENT_INTEGER_$_LOGIN_SUCCESS",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer loginType) {
                        // Handlers that touch the UI return early once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // Only loginType 0 counts as success; other values show a retry toast and
                        // keep this screen open. On success, launch mode 153 and logout false are
                        // stored before navigating.
                        if (loginType == 0) {
                            PreferenceUtil.putInt(BaseApplication.getContext(), "sp_launch_mode", 153);
                            PreferenceUtil.putBoolean(BaseApplication.getContext(), "logout", false);
                            PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_customer_service_menu", true);
                            String errLog = PreferenceUtil.getString(BaseApplication.getContext(), "upload_error_log");
                            b.n.a.f_2.b("LoginActivity--EVENT_INTEGER_$_LOGIN_SUCCESS-errLog->" + errLog);
                            // A stored error log is uploaded with the SIM country. Only a
                            // successful upload clears it, so after a failed upload the log is
                            // sent again on the next success.
                            if (!errLog.isEmpty() || !"".equals(errLog)) {
                                AccountApi.getInstance().uploadErrorLog(LocaleUtil.getSimCountry(BaseApplication.getContext()), errLog).S(new g.n.b_2<String>() {
                                    @Override
                                    public void call(String data) {
                                        b.n.a.f_2.b("LoginActivity--socket登录成功-上传登录错误日志->" + data);
                                        uploadingErrorLog = false;
                                        PreferenceUtil.putString(BaseApplication.getContext(), "upload_error_log", "");
                                    }
                                }, new g.n.b_2<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        b.n.a.f_2.b("LoginActivity--上传登录错误日志异常->" + throwable);
                                        uploadingErrorLog = false;
                                    }
                                });
                            }
                            // Test accounts go to the test main route if RouteNavigator has it,
                            // otherwise an error with code -1000 is shown; other accounts go to
                            // the main route. This activity is finished in either case.
                            if (AppConfig.isTestAccount()) {
                                if (RouteNavigator.navigateTo("/app/TestAccountMainActivity")) {
                                    b.a.a.a.c.a_2.c().a("/app/TestAccountMainActivity").navigation();
                                } else {
                                    BaseActivity.showMessageText(String.format(getString(R.string.common_error_with_code), -1000));
                                }
                            } else {
                                b.a.a.a.c.a_2.c().a("/app/MainActivity").navigation();
                            }
                            AppManager.getInstance().finishActivity(LoginActivity.this);
                        } else {
                            showIconToastRes(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                        }
                    }
                });
        // 登陆失败
        EventHub.subscribe("EVENT_INTEGER_$_LOGIN_FAILED",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer code) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // Codes 2 and -999 get their own toasts; every other code opens the
                        // offline mode dialog with flag 1.
                        if (code == 2) {
                            showIconToastRes(R.string.socket_login_invalid, R.drawable.common_ic_toast_failed);
                        } else if (code == -999) {
                            showIconToastRes(R.string.socket_netwrork_connect_timeout_error, R.drawable.common_ic_toast_failed);
                        } else {
                            showOfflineModeDialog(1);
                        }
                    }
                });
        // 登陆vpn异常
        EventHub.subscribe("EVENT_INTEGER_$_LOGIN_FAILED_VPN",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer flag) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        showVpnDialog();
                    }
                });
        // 网络断连
        EventHub.subscribe("EVENT_INTEGER_$_NETWORD_DISCONNET",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer i) {
                        if (isFinishing()) {
                            return;
                        }
                        // Only clears NetworkHandle's isLogin flag; the screen does not change.
                        NetworkHandle.getInstance().isLogin = false;
                    }
                });
        // 体验账号登陆异常
        EventHub.subscribe("EVENT_INTEGER_$_SOCKET_TEST_ACCOUNT_MAX",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer i) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // Stops the socket service before showing the test-account limit message.
                        stopService(new Intent(LoginActivity.this, SocketService.class));
                        BaseActivity.showMessageRes(R.string.test_account_max);
                    }
                });
        // 记录错误日志
        EventHub.subscribe("EVENT_INTEGER_$_LOGIN_HTTP_STATUS_CODE",
                new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer httpCode) {
                        b.n.a.f_2.b("LoginActivity-->call-httpCode->" + httpCode);
                        // Only non-null codes of 500 or more are handled. A text with the code is
                        // stored under "upload_error_log", to be uploaded after the next
                        // successful login, and the offline mode dialog opens with flag 2. Lower
                        // codes and null are ignored.
                        if (httpCode != null && httpCode >= 500) {
                            PreferenceUtil.putString(BaseApplication.getContext(),
                                    "upload_error_log",
                                    "LoginActivity-->call-httpCode->".concat(String.valueOf(httpCode)));
                            showOfflineModeDialog(2);
                        }
                    }
                });
        // 登录异常
        EventHub.subscribe("login_Throwable",
                new g.n.b_2<String>() {
                    @Override
                    public void call(String data) {
                        BaseActivity.showIconToastText(data, R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickEvents() {
        // Register opens RegisterActivity for result 88; onActivityResult copies the returned user
        // name into the account field.
        b.k.a.b.a_2.c(mBtnRegister)
                .Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 88);
                    }
                });
        // 点击登录按钮
        b.k.a.b.a_2.c(mBtnLogin)
                .Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        // The field checks come before the consent check, so an incomplete form
                        // reports its error even without consent. Without consent, the privacy
                        // dialog carries the intended type 2 or 8 and runs that login once
                        // accepted.
                        b.n.a.f_2.b("LoginActivity--call-loginType->" + loginWay);
                        if (validateLoginInput(loginWay)) {
                            if (!checkPrivacyAgreed()) {
                                if (loginWay == 2) {
                                    showPrivacyDialog(2);
                                } else {
                                    showPrivacyDialog(8);
                                }
                            } else {
                                if (loginWay == 2) {
                                    handleLoginType(2);
                                } else {
                                    handleLoginType(8);
                                }
                            }
                        }
                    }
                });
        // 点击qq登录
        b.k.a.b.a_2.c(mIvLoginQq)
                .Z(3, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        // QQ and WeChat skip the field checks and only need consent, passing type
                        // 3 or 4.
                        if (!checkPrivacyAgreed()) {
                            showPrivacyDialog(3);
                        } else {
                            handleLoginType(3);
                        }
                    }
                });
        // 点击微信登录
        b.k.a.b.a_2.c(mIvLoginWx)
                .Z(3, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        if (!checkPrivacyAgreed()) {
                            showPrivacyDialog(4);
                        } else {
                            handleLoginType(4);
                        }
                    }
                });
        // 切换登录方式
        b.k.a.b.a_2.c(switchLoginModeBtn)
                .Z(1, TimeUnit.SECONDS)
                .S(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        b.n.a.f_2.b("LoginActivity--call-loginType->" + loginWay);
                        String phoneUsername = AppConfig.getPhoneUserName();
                        // lastLoginWay 8 means the SMS form is showing, so the password form is
                        // brought up. The stored phone user name, when present, goes into the
                        // account field with the password cleared, and loginWay becomes 2 with
                        // lastLoginWay 1. The other branch brings up the SMS form with the phone
                        // user name or an empty field and sets both values to 8.
                        if (lastLoginWay == 8) {
                            b.k.a.b.a_2.h(llPwdAccountLogin).call(true);
                            b.k.a.b.a_2.h(llPinLogin).call(false);
                            switchLoginModeBtn.setText(getString(R.string.common_login_mobile));
                            if (!phoneUsername.isEmpty()) {
                                mEdtAccount.setText(phoneUsername);
                                mEdtPwd.setText("");
                            }
                            loginWay = 2;
                            lastLoginWay = 1;
                        } else {
                            b.k.a.b.a_2.h(llPwdAccountLogin).call(false);
                            b.k.a.b.a_2.h(llPinLogin).call(true);
                            switchLoginModeBtn.setText(getString(R.string.common_login_account));
                            if (!phoneUsername.isEmpty()) {
                                inputPhoneEdt.setText(phoneUsername);
                            } else {
                                inputPhoneEdt.setText("");
                            }
                            loginWay = 8;
                            lastLoginWay = 8;
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.b("LoginActivity--call-throwable->" + throwable);
                    }
                });
        // 获取短信验证码
        b.k.a.b.a_2.c(randomCodeGetBtn)
                .S(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void unused) {
                        // The code is requested only after validatePhoneInput passes, using the
                        // trimmed phone number.
                        if (validatePhoneInput()) {
                            requestSmsCode(inputPhoneEdt.getText().toString().trim());
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.b("LoginActivity--call-获取验证码->" + throwable);
                    }
                });
    }

    /**
     * Plain hint dialog with one message resource, shown only while the activity is not finishing.
     */
    private void showHintDialog(int message) {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.hint);
        builder.h(message);
        builder.T(R.string.confirm);
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Runs after the QQ nickname is fetched. Progress stays on screen until a LoginListener
     * callback or a login event handler dismisses it.
     */
    private void loginAfterQqAuth() {
        showProgress();
        loginPresenter.loginWithQQ(this);
    }

    /**
     * Builds the offline mode choices in a 4-slot array. Slot 0 is contact service for Simplified
     * Chinese and email otherwise. With envFlag 2, the next slots are WeChat, offline and
     * check-version if WeChat is installed, or offline and check-version if not; other envs get
     * only check-version. Unused slots stay null, for example envFlag 2, English, no WeChat gives
     * [email, offline, check version, null]. flag does not change the items.
     */
    private void showOfflineModeDialog(int flag) {
        b.n.a.f_2.b("LoginActivity--showOfflineMode-code->" + flag);
        final String[] items = new String[4];
        if (DeviceUtil.isSimplifiedChinese(BaseApplication.getContext())) {
            items[0] = getResources().getString(R.string.contact_service);
        } else {
            items[0] = getResources().getString(R.string.elservererror_email);
        }
        if (ApiConfig.envFlag == 2) {
            if (AppInstallUtils.isPackageInstalled(this, "com.tencent.mm")) {
                items[1] = getResources().getString(R.string.elservererror_wechat);
                items[2] = getResources().getString(R.string.elservererror_offline);
                items[3] = getResources().getString(R.string.check_version);
            } else {
                items[1] = getResources().getString(R.string.elservererror_offline);
                items[2] = getResources().getString(R.string.check_version);
            }
        } else {
            items[1] = getResources().getString(R.string.check_version);
        }
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.h(R.string.elservererror_tip);
        builder.B(items);
        builder.F(getResources().getColor(R.color.common_font_toolbar));
        builder.C(new MaterialDialog.h_2() {
            @Override
            public void a(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                // Null slots are ignored. Choices are identified by comparing their text with the
                // resource strings, so if two of those strings were equal the earlier branch would
                // win.
                if (items[which] == null) {
                    return;
                }
                if (items[which].equals(getResources().getString(R.string.elservererror_email))) {
                    String[] email = {"support@company.example"};
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, email);
                    b.n.a.f_2.f("邮箱-------" + intent.resolveActivity(getPackageManager()));
                    // Above SDK 29 the mail intent is started whenever the device has the WebView
                    // feature. Up to 29 it is started only when resolveActivity finds a handler;
                    // otherwise a toast appears.
                    if (DeviceUtil.getSdkVersion() > 29) {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
                            b.n.a.f_2.f("打开邮箱-------" + intent.resolveActivity(getPackageManager()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_install_email), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_install_email), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (items[which].equals(getResources().getString(R.string.elservererror_wechat))) {
                    // 获取小程序API
                    IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WX_APP_ID");
                    // Launches the release build of the configured WeChat mini program.
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else if (items[which].equals(getResources().getString(R.string.check_version))) {
                    // Opens the market page for this package; a failure to start is caught and
                    // reported with a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_install_mark), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else if (items[which].equals(getResources().getString(R.string.elservererror_offline))) {
                    // Same keyguard-then-offline-page flow as in showOfflineDialog, ending in
                    // onActivityResult with request code 89.
                    if (getKeyguardManager().isKeyguardSecure()) {
                        Intent intent = getKeyguardManager().createConfirmDeviceCredentialIntent(null, null);
                        if (intent != null) {
                            startActivityForResult(intent, 89);
                        }
                    } else {
                        if (RouteNavigator.navigateTo("/lock/OfflineSmartLockActivity")) {
                            b.a.a.a.c.a_2.c().a("/lock/OfflineSmartLockActivity").navigation();
                        }
                    }
                } else if (items[which].equals(getResources().getString(R.string.contact_service))) {
                    // Opens the WeChat customer service chat with customerServiceUrl when WeChat
                    // is installed and reports a supported API of at least 671090490. Lower values
                    // show an upgrade toast, and a missing WeChat shows the not-installed toast.
                    if (AppInstallUtils.isPackageInstalled(LoginActivity.this, "com.tencent.mm")) {
                        //获取WXAPI
                        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseApplication.getInstance().getSettings().getWxAppId(), false);
                        if (api.getWXAppSupportAPI() >= 671090490) {
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = "YOUR_CORP_ID"; // 企业ID
                            req.url = customerServiceUrl;
                            api.sendReq(req);
                        } else {
                            BaseActivity.showToastText("当前微信版本过低，请升级微信");
                        }
                    } else {
                        BaseActivity.showIconToastText(getResources().getString(R.string.tip_no_wechat), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        });
        builder.I(R.string.cancel);
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Server login with the WeChat tokens. The union id is read from the "wx_unionid" preference
     * that fetchWxOpenId stores just before calling this; that caller passes an empty access
     * token.
     */
    private void loginWithWechatTokens(String accessToken, String openId, String refreshToken) {
        showProgress();
        String wxUnionId = PreferenceUtil.getString(BaseApplication.getContext(), "wx_unionid");
        loginPresenter.loginWithWeChat(LoginActivity.this, "demouser8888", "demouser8888", accessToken, openId, wxUnionId, refreshToken);
    }

    /**
     * Consent dialog opened by a blocked login. Its MaterialDialog.m callback flips privacyAgreed,
     * which is false whenever the shown callers reach this dialog, so it becomes true. The
     * callback then persists the flag, updates the icon and resumes the login with loginType.
     */
    private void showPrivacyDialog(final int loginType) {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.warm_reminder);
        builder.n(R.layout.login_activity_context_text_item, true);
        builder.f(false);
        builder.J(getString(R.string.cancel));
        // 同意
        builder.U(getString(R.string.common_agree));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                privacyAgreed = !privacyAgreed;
                PreferenceUtil.putBoolean(LoginActivity.this, "SP_APP_IS_FIRST_LAUNCH_1", privacyAgreed);
                mIconPrivacy.setImageResource(!privacyAgreed ? R.drawable.common_ic_photo_unpick : R.drawable.common_ic_photo_pick);
                handleLoginType(loginType);
            }
        });
        MaterialDialog dialog = builder.d();
        // The privacy text goes into the TextView of the custom layout, with LinkMovementMethod so
        // its HTML links respond to taps.
        TextView contentText = (TextView) dialog.r().findViewById(R.id.login_context_textview);
        contentText.setText(HtmlUtil.fromHtml(getString(R.string.common_privacy_register_1)));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 显示ap提示弹窗
     */
    private void showApModeDialog() {
        // AP mode entry. When RouteNavigator has the route, its callback stores launch mode 152,
        // navigates to the AP mode home and finishes this activity; otherwise it shows an error
        // with code -1000.
        if (isFinishing()) {
            return;
        }
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.hint);
        builder.h(R.string.ap_mode_op);
        builder.k(Color.RED);
        builder.T(R.string.confirm);
        builder.I(R.string.cancel);
        builder.f(false);
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                if (RouteNavigator.navigateTo("/app/APModeHomeActivity")) {
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_launch_mode", 152);
                    b.a.a.a.c.a_2.c().a("/app/APModeHomeActivity").navigation();
                    AppManager.getInstance().finishActivity(LoginActivity.this);
                } else {
                    BaseActivity.showMessageText(String.format(getString(R.string.common_error_with_code), -1000));
                }
            }
        });
        MaterialDialog dialog = builder.d();
        dialog.show();
    }

    /**
     * socket 服务在运行且已连接则进入主页，否则启动 socket 服务
     */
    private void enterMainOrStartSocket() {
        // When the socket service is running and connected, the login completes here: progress is
        // dismissed, the launch flags are stored and the main or test route opens. Otherwise the
        // service is started and progress stays; the event handlers in registerEventListeners
        // dismiss it.
        if (RunningAppUtil.isServiceRunning(AppConfig.serviceName) && ApiSocketClient.getInstance().isConnected()) {
            dismissProgress();
            b.n.a.f_2.f("socket Service is Worked");
            PreferenceUtil.putInt(BaseApplication.getContext(), "sp_launch_mode", 153);
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_customer_service_menu", true);
            if (AppConfig.isTestAccount()) {
                if (RouteNavigator.navigateTo("/app/TestAccountMainActivity")) {
                    b.a.a.a.c.a_2.c().a("/app/TestAccountMainActivity").navigation();
                } else {
                    BaseActivity.showMessageText(String.format(getString(R.string.common_error_with_code), -1000));
                }
            } else {
                b.a.a.a.c.a_2.c().a("/app/MainActivity").navigation();
            }
            AppManager.getInstance().finishActivity(LoginActivity.this);
        } else {
            b.n.a.f_2.d("socket Service is not Worked");
            // From Android O on, a service started from the app has to be started as a foreground
            // service, so startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, SocketService.class));
            } else {
                startService(new Intent(this, SocketService.class));
            }
        }
    }

    /**
     * Confirmation for the demo account. Confirming sends the same credentials straight to the
     * presenter, bypassing loginWithPassword, so this dialog does not open again.
     */
    private void showTestAccountDialog(final String account, final String pwd) {
        if (isFinishing()) {
            return;
        }
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.hint);
        builder.h(R.string.test_account_reminder);
        builder.k(Color.RED);
        builder.T(R.string.confirm);
        builder.I(R.string.cancel);
        builder.f(false);
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                showProgress();
                loginPresenter.loginWithPassword(LoginActivity.this, account, pwd, 0);
            }
        });
        MaterialDialog dialog = builder.d();
        dialog.show();
    }

    /**
     * 开始短信验证码倒计时
     */
    private void startSmsCountdown() {
        // 120000 ms countdown with a tick every 1000 ms. The label shows whole seconds left, for
        // example 95400 ms shows 95. onFinish restores the button's state, text and color. Both
        // steps skip their work once the activity is finishing or the view is null.
        new CountDownTimer(120000L, 1000) {
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    if (randomCodeGetBtn != null) {
                        randomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                }
            }

            public void onFinish() {
                if (!isFinishing()) {
                    if (randomCodeGetBtn != null) {
                        randomCodeGetBtn.setEnabled(true);
                        randomCodeGetBtn.setText(getString(R.string.get_code));
                        randomCodeGetBtn.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.common_font_toolbar));
                    }
                }
            }
        }.start();
    }

    /**
     * Drops the push registrations: all FCM topics, and for both vendor managers the alias of the
     * resolved user name (only when non-empty), all topics and push itself. onCreate calls it on
     * every start of the login screen.
     */
    private void unbindPushTopics() {
        // fcm
        FcmPush.getInstance().unsetAllTopic(this);
        // xiaomi
        if (!TextUtils.isEmpty(AppConfig.getResolvedUserName())) {
            MiPushManager.getInstance().unsetAlias(this, AppConfig.getResolvedUserName());
            VendorPush.getInstance().unsetAlias(getApplication(), AppConfig.getResolvedUserName());
        }
        MiPushManager.getInstance().unsetAllTopic(this);
        MiPushManager.getInstance().disablePush(this);

        VendorPush.getInstance().unsetAllTopic(getApplication());
        VendorPush.getInstance().disablePush(getApplication());
    }

    @Override
    protected int getLayoutResId() {
        // Layout resource for this screen, handed to BaseActivity.
        return R.layout.login_activity_login;
    }

    @Override
    protected void initData() {
        b.n.a.f_2.b("LoginActivity--initData-->");
        // Setup: presenter, logout flag true, OSS parameter fetch, WeChat id and decoded secret,
        // WeChat reply handoff and server link request. The presenter must exist before any login
        // handler runs.
        loginPresenter = new LoginPresenter(this);
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "logout", true);
        OssManager.getInstance().fetchOssParams();
        wxAppId = BaseApplication.getInstance().getSettings().getWxAppId();
        wxAppSecret = new String(AuthUtil.decodeBase64(PreferenceUtil.getString(LoginActivity.this, "appsecret")));
        BaseApplication.getInstance().setWechatResp(wxResp);
        loadServerUrls();
    }

    @Override
    protected void initViews() {
        // Fills the form; the privacy text gets LinkMovementMethod so its HTML links work.
        String privacyText = getString(R.string.common_privacy_register);
        mTvPrivacy.setText(HtmlUtil.fromHtml(privacyText));
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        b.k.a.b.a_2.h(mLlLoginLayer).call(false);
        appIcon.setOnClickListener(appIconClickListener);
        b.k.a.b.a_2.h(mLlLoginPull).call(BaseApplication.getInstance().getSettings().isThirdLoginVisible());
        // 账号、手机号、密码
        String username = AppConfig.getUserName();
        String phoneUsername = AppConfig.getPhoneUserName();
        String userPassword = AppConfig.getPassword();
        // In Simplified Chinese, a stored account name selects the password form (loginWay 2,
        // lastLoginWay 1); otherwise the SMS form with the stored phone name (both 8). Other
        // languages get only the password form with loginWay 2, and the switch button is also
        // passed false.
        if (DeviceUtil.isSimplifiedChinese(BaseApplication.getContext())) {
            // 账号不为空则切换为账号密码登录输入框
            if (!TextUtils.isEmpty(username)) {
                b.k.a.b.a_2.h(llPwdAccountLogin).call(true);
                b.k.a.b.a_2.h(llPinLogin).call(false);
                mEdtAccount.setText(username);
                switchLoginModeBtn.setText(getString(R.string.common_login_mobile));
                lastLoginWay = 1;
                loginWay = 2;
            } else {
                b.k.a.b.a_2.h(llPwdAccountLogin).call(false);
                b.k.a.b.a_2.h(llPinLogin).call(true);
                if (!phoneUsername.isEmpty()) {
                    inputPhoneEdt.setText(phoneUsername);
                }
                switchLoginModeBtn.setText(getString(R.string.common_login_account));
                lastLoginWay = 8;
                loginWay = 8;
            }
        } else {
            b.k.a.b.a_2.h(llPwdAccountLogin).call(true);
            b.k.a.b.a_2.h(llPinLogin).call(false);
            b.k.a.b.a_2.h(switchLoginModeBtn).call(false);
            if (!TextUtils.isEmpty(username)) {
                mEdtAccount.setText(username);
            }
            loginWay = 2;
        }
        // 记住密码初始化
        boolean isRemeberPwd = PrefKeys.isRememberPwd();
        b.n.a.f_2.b("LoginActivity--initView isRemeberPwd=" + isRemeberPwd);
        mCbRememberPassword.setChecked(isRemeberPwd);
        // The saved password is restored only when the remember preference is on and a password is
        // stored.
        if (isRemeberPwd && !TextUtils.isEmpty(userPassword)) {
            mEdtPwd.setText(userPassword);
            mEdtPwd.setClearText(true);
        }
        // 记住密码监听器
        mCbRememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                b.n.a.f_2.b("LoginActivity--setOnCheckedChangeListener isChecked=" + isChecked);
                PreferenceUtil.putBoolean(BaseApplication.getContext(), "Rememberpwd", isChecked);
            }
        });
        // 账号输入变化时清空密码
        mEdtAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account text clears the password. The watcher is attached
                // after the fields are filled above, so restoring the account at startup does not
                // wipe the restored password.
                mEdtPwd.setText("");
                mEdtPwd.setClearText(false);
            }
        });
        // Consent resets, and is persisted as false, on every view setup, so each visit has to
        // accept the terms again.
        privacyAgreed = false;
        PreferenceUtil.putBoolean(this, "SP_APP_IS_FIRST_LAUNCH_1", false);
        mIconPrivacy.setImageResource(R.drawable.common_ic_unpick);
        bindClickEvents();
        // Prepares the external folders named by RecordStorage for the two record types.
        FileUtils.getOrCreateExternalDir(RecordStorage.bleRecordDir, this);
        FileUtils.getOrCreateExternalDir(RecordStorage.eleKeyRecordDir, this);
    }

    @Override
    public void onThirdPartyLoginFail(Context mContext, ILoginResult mResult, int mThirdWay) {
        dismissProgress();
        int type = mResult.getType();
        boolean success = handleResponseCode(type);
        if (!success) {
            if (retryCount >= 2) {
                showOfflineModeDialog(5);
            } else {
                if (mThirdWay == 3) {
                    loginWithQq();
                    retryCount++;
                } else if (mThirdWay == 4) {
                    loginWithWechat();
                    retryCount++;
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(Context mContext) {
        b.n.a.f_2.h("LoginActivity").k("Login CallBack loginSuccess");
        enterMainOrStartSocket();
    }

    /**
     * Lazy lookup of the keyguard service, reused by both offline flows.
     */
    public KeyguardManager getKeyguardManager() {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager;
    }

    public void fetchWxOpenId(String code) {
        // Exchanges the WeChat auth code for tokens. A reply without "errcode" saves the open id,
        // union id, access token and refresh token in preferences, then logs in through
        // loginWithWechatTokens; a reply with it shows the code in a toast.
        b.n.a.f_2.b("wx--LoginActivity--getWXOpenId-wxAppId->" + wxAppId);
        AccountApi.getInstance().exchangeAuthCode(wxAppId, wxAppSecret, code).S(new g.n.b_2<String>() {
            @Override
            public void call(String result) {
                b.a.b.e_2 resultObj = b.a.b.a_2.s(String.valueOf(result));
                String errCode = resultObj.Q("errcode");
                b.n.a.f_2.b("LoginActivity--call-errcode->" + errCode);
                if (errCode == null) {
                    String accessToken = resultObj.Q("access_token");
                    String refreshToken = resultObj.Q("refresh_token");
                    String openid = resultObj.Q("openid");
                    String unionid = resultObj.Q("unionid");
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_openid", openid);
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_unionid", unionid);
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_access_token", accessToken);
                    PreferenceUtil.putString(BaseApplication.getContext(), "refresh_token", refreshToken);
                    // 登录服务器
                    loginWithWechatTokens("", openid, refreshToken);
                } else {
                    BaseActivity.showIconToastText(getString(R.string.qq_login_authorize_error)
                            + errCode, R.drawable.common_ic_toast_notice);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11101 goes to the QQ SDK with the current qqLoginListener. Request 88 comes from
        // RegisterActivity: the new user name fills the account field, and both the stored
        // "Password" preference and the password field are cleared. Request 89 is the device
        // credential check, and only RESULT_OK opens the offline lock page.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        if (requestCode == 88 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            mEdtAccount.setText(bundle.getString("username"));
            PreferenceUtil.putString(BaseApplication.getContext(), "Password", "");
            mEdtPwd.setText("");
            BaseActivity.showIconToastText(getString(R.string.register_success), R.drawable.common_ic_toast_success);
        }
        if (requestCode == 89) {
            if (resultCode == Activity.RESULT_OK) {
                if (RouteNavigator.navigateTo("/lock/OfflineSmartLockActivity")) {
                    b.a.a.a.c.a_2.c().a("/lock/OfflineSmartLockActivity").navigation();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity through AppManager before the default back handling.
        AppManager.getInstance().finishActivity(LoginActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.n.a.f_2.b("LoginActivity--onCreate-->");
        // Keeps a single login screen: an older LoginActivity still held by AppManager is finished
        // before this one is pushed. The lookup runs before pushActivity so that it cannot find
        // this instance.
        Activity activity = AppManager.findActivity(LoginActivity.class);
        if (activity != null) {
            if (!activity.isFinishing()) {
                AppManager.getInstance().finishActivity(activity);
            }
        }
        AppManager.getInstance().pushActivity(LoginActivity.this);
        // The init helper runs only while its inited flag is false, and setInited(true) keeps
        // later login screens from repeating it.
        if (BaseApplication.getInstance().getInitHelper() != null) {
            if (!BaseApplication.getInstance().getInitHelper().isInited()) {
                BaseApplication.getInstance().getInitHelper().init(getApplicationContext());
                BaseApplication.getInstance().getInitHelper().setInited(true);
            }
        }
        // 注册登陆事件
        registerEventListeners();
        // 处理intent传递的参数
        handleIntentExtras();
        // 解绑推送主题
        unbindPushTopics();
        b.n.a.f_2.b("LoginActivity--onCreate-getQQBASE64->" + new String(AuthUtil.decodeBase64(AuthUtil.getSessionToken())));
        // The Tencent instance is created here; the QQ handlers rely on it existing.
        tencent = Tencent.createInstance(BaseApplication.getInstance().getSettings().getQqAppId(), this);
        PreferenceUtil.putInt(BaseApplication.getContext(), "sp_lock_is_choose_list", AppConfig.loginWayOne);
    }

    @Override
    protected void onDestroy() {
        // Dismisses progress and cancels pending logins through the presenter, then drops the
        // presenter.
        dismissProgress();
        if (loginPresenter != null) {
            loginPresenter.cancelLogins();
            loginPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it; handleIntentExtras itself runs
        // only in onCreate.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.n.a.f_2.b("LoginActivity--onResume-->");
        // Picks up a WeChat reply stored by BaseApplication. Only a SendAuth reply with ERR_OK
        // that is a SendAuth.Resp carries a code for fetchWxOpenId; anything else is ignored.
        wxResp = BaseApplication.getInstance().getWechatResp();
        if (wxResp != null) {
            b.n.a.f_2.b("wx--LoginActivity--onResume-resp->" + wxResp.toString());
            if (wxResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && wxResp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (wxResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) wxResp).code;
                    fetchWxOpenId(code);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Refreshes the recently used account panel on each start. With no network, NetworkHandle
        // is marked as not logged in, and the QQ icon is passed the isChineseLanguage result.
        super.onStart();
        b.n.a.f_2.b("LoginActivity--onStart-->");
        // 无网络时重置登录状态
        if (!NetworkUtil.isNetworkAvailable()) {
            NetworkHandle.getInstance().isLogin = false;
        }
        // 是否显示qq
        b.k.a.b.a_2.h(mIvLoginQq).call(DeviceUtil.isChineseLanguage());
        // 默认登录方式、上次登录方式
        if (!AppConfig.isThirdPartyLogin()) {
            //账号、手机号
            String username = AppConfig.getUserName();
            String phoneUsername = AppConfig.getPhoneUserName();
            b.n.a.f_2.b("LoginActivity--onStart-->" + username);
            // For account logins the stored account name takes precedence over the phone name.
            // With neither, the panel becomes INVISIBLE and keeps its space.
            if (!TextUtils.isEmpty(username)) {
                tvRecentlyLogin.setText(AppConfig.getUserName());
                ivRecentlyLogin.setImageResource(R.drawable.common_ic_share_account);
            } else if (!TextUtils.isEmpty(phoneUsername)) {
                tvRecentlyLogin.setText(AppConfig.getPhoneUserName());
                ivRecentlyLogin.setImageResource(R.drawable.common_ic_phone);
            } else {
                llRecentlyLogin.setVisibility(View.INVISIBLE);
            }
        } else {
            // For third-party logins, 3 shows the stored QQ nickname, 4 the WeChat nickname or
            // else the resolved user name, and any other value hides the panel. This local
            // loginWay shadows the field of the same name.
            int loginWay = AppConfig.getLoginWay();
            b.n.a.f_2.b("LoginActivity--initView-loginWay->" + loginWay);
            if (loginWay == 3) {
                String nickname = PreferenceUtil.getString(BaseApplication.getContext(), "nickname");
                tvRecentlyLogin.setText(nickname);
                ivRecentlyLogin.setImageResource(R.drawable.common_ic_share_qq);
            } else if (loginWay == 4) {
                //微信昵称、微信默认名字
                if (!TextUtils.isEmpty(AppConfig.getNickname())) {
                    tvRecentlyLogin.setText(AppConfig.getNickname());
                } else {
                    tvRecentlyLogin.setText(AppConfig.getResolvedUserName());
                }
                ivRecentlyLogin.setImageResource(R.drawable.common_ic_share_wechat);
            } else {
                llRecentlyLogin.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick({R2.id.forget_pwd_btn, R2.id.ll_login_pull, R2.id.ll_login_layer, R2.id.user_confirm_icon})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.forget_pwd_btn) {
            startActivity(new Intent(this, FindPasswordActivity.class));
            return;
        }
        // Toggling the options panel needs consent. Running animations are cancelled first, which
        // makes their listeners store the progress reached in the layer's tag; suffix then scales
        // the 360 ms duration, so 0.5 gives 180 ms. A non-null tag on mLlLoginPull marks the panel
        // as shown.
        if (id == R.id.ll_login_pull || id == R.id.ll_login_layer) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            mLlLoginPull.animate().cancel();
            mLlLoginLayer.animate().cancel();

            int optionHeight = mLlLoginOptions.getHeight();
            float suffix = 1.0f;
            if (mLlLoginLayer.getTag() != null && mLlLoginLayer.getTag() instanceof Float) {
                suffix = (Float) mLlLoginLayer.getTag();
            }
            int duration = (int) (360 * suffix);
            if (mLlLoginPull.getTag() != null) { // 已显示，隐藏它
                mLlLoginPull.setTag(null);
                hideLoginOptions(optionHeight, suffix, duration);
            } else { // 未显示，显示它
                mLlLoginPull.setTag(true);
                showLoginOptions(optionHeight, suffix, duration);
            }
        } else if (id == R.id.user_confirm_icon) {
            // The privacy icon toggles consent directly, persists it and swaps the checked and
            // unchecked images.
            privacyAgreed = !privacyAgreed;
            PreferenceUtil.putBoolean(LoginActivity.this, "SP_APP_IS_FIRST_LAUNCH_1", privacyAgreed);
            mIconPrivacy.setImageResource(!privacyAgreed ? R.drawable.common_ic_photo_unpick : R.drawable.common_ic_photo_pick);
        }
    }

    @Override
    public void onLoginFail(Context mContext, ILoginResult mResult) {
        // Password or SMS login failure. A positive retry value shows the wrong-password message
        // with AppConfig.maxLoginRetry minus retry; if that limit were 5 and retry 2, the text
        // would get 3.
        dismissProgress();
        int type = mResult.getType();
        int retry = mResult.getRetry();
        if (retry > 0) {
            BaseActivity.showIconToastText(
                    String.format(
                            getString(R.string.http_response_user_pwd_error_login),
                            "" + (AppConfig.maxLoginRetry - retry)),
                    R.drawable.common_ic_toast_failed);
        } else {
            // Otherwise handleResponseCode may handle the code. An unhandled failure stores a
            // dated log for upload after the next success. An SMS login with type 57 only shows a
            // toast; other failures repeat the same login up to two times, then open the offline
            // mode dialog with flag 4.
            boolean success = handleResponseCode(type);
            if (!success) {
                PreferenceUtil.putString(BaseApplication.getContext(), "upload_error_log", DateUtil.getChineseDateTime().concat(" 登录失败错误回调-->") + mResult.toString());
                if (loginWay == 8 && type == 57) {
                    BaseActivity.showToastText("短信码失效");
                    return;
                }
                if (retryCount >= 2) {
                    showOfflineModeDialog(4);
                } else {
                    if (loginWay == 8) {
                        loginWithPin();
                    } else {
                        loginWithPassword();
                    }
                    retryCount++;
                }
            }
        }
    }

    @Override
    public void onLoginError(Context mContext, int mParam) {
        // Any login error opens the offline mode dialog with flag 6.
        dismissProgress();
        showOfflineModeDialog(6);
    }

    //qq授权回调
    private class QqAuthListener implements IUiListener {
        /**
         * QQ authorization reply: the open id, access token and expiry are saved to preferences
         * and set on tencent. The union id request runs on its own, and the server login starts
         * only after the user info call returns a nickname. A user info error shows a toast and
         * stops, and a caught parsing exception is printed with no login following.
         */
        @Override
        public void onComplete(Object o) {
            b.n.a.f_2.b("LoginActivity--BaseUiListener--onComplete-QQ授权成功->");
            b.a.b.e_2 obj = b.a.b.a_2.s(String.valueOf(o));
            try {
                String openId = obj.Q("openid");
                String accessToken = obj.Q("access_token");
                String expiresIn = obj.Q("expires_in");
                PreferenceUtil.putString(BaseApplication.getContext(), "qq_openid", openId);
                PreferenceUtil.putString(BaseApplication.getContext(), "qq_access_token", accessToken);
                PreferenceUtil.putString(BaseApplication.getContext(), "qq_expires_in", expiresIn);
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expiresIn);
                fetchQqUnionId();
                QQToken token = tencent.getQQToken();
                qqUserInfo = new UserInfo(getApplicationContext(), token);
                qqUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o2) {
                        b.n.a.f_2.b("LoginActivity--BaseUiListener--onComplete-数据2->" + o2.toString());
                        b.a.b.e_2 obj2 = b.a.b.a_2.s(String.valueOf(o2));
                        String nickname = obj2.Q("nickname");
                        PreferenceUtil.putString(BaseApplication.getContext(), "nickname", nickname);
                        loginAfterQqAuth();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        BaseActivity.showIconToastText(getString(R.string.qq_login_authorize_error)
                                + String.valueOf(uiError.errorCode), R.drawable.common_ic_toast_notice);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWarning(int i) {
                    }
                });
            } catch (b.a.b.d_2 e) {
                e.printStackTrace();
            }
        }

        /**
         * An authorization error shows the QQ error toast with the SDK error code; cancel and
         * warning show nothing.
         */
        @Override
        public void onError(UiError uiError) {
            b.n.a.f_2.b("LoginActivity--BaseUiListener--onError-->" + uiError);
            BaseActivity.showIconToastText(getString(R.string.qq_login_authorize_error)
                    + String.valueOf(uiError.errorCode), R.drawable.common_ic_toast_notice);
        }

        @Override
        public void onCancel() {
            b.n.a.f_2.b("LoginActivity--BaseUiListener--onCancel-->");
        }

        @Override
        public void onWarning(int i) {
            b.n.a.f_2.b("LoginActivity--BaseUiListener--onWarning-->" + i);
        }
    }
}
