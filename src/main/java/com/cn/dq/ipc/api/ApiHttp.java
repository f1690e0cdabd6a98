/*
 * Wraps the app's remote calls behind one shared object: account, login, verification codes,
 * cameras, alarm records, cloud storage, payments and uploads. Each request method fetches a
 * client from RetrofitClient.getDefault with the current HOST_TYPE, calls the matching client
 * method and returns its Observable. All but getOSSFederationToken pass that Observable through
 * RxSchedulers.io_main() first. Shared state is static: HOST_TYPE, read again on each call, and
 * the constant loginServiceType, which many methods add to the arguments they forward. Several
 * methods fix literal codes in argument slots, so one client endpoint serves several record kinds
 * or registration routes. Apart from those literals and the device language, the methods forward
 * arguments unchanged and do no checking, so results and errors come straight from the client's
 * Observable.
 */
package com.cn.dq.ipc.api;

import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.bean.IAvatarResult;
import com.cn.dq.ipc.bean.IBindResult;
import com.cn.dq.ipc.bean.ICamera;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.bean.IRandomCode;
import com.cn.dq.ipc.bean.IResult;
import com.cn.dq.ipc.bean.IShare;
import com.cn.dq.ipc.bean.OSSFederationToken;
import com.cn.dq.ipc.http.RetrofitClient;
import com.cn.dq.ipc.util.DeviceUtil;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Has no instance fields, so the single instance is only a handle: each method's behaviour depends
 * on its arguments and the two static fields.
 */
public class ApiHttp {

    /**
     * Public and writable from any code, and never read when the class loads. Each request method
     * reads it at the moment it is called and passes it to RetrofitClient.getDefault. A change
     * therefore affects only Observables built afterwards; ones already returned keep the client
     * chosen when they were built.
     */
    public static int HOST_TYPE = -1;
    /**
     * Created lazily by the first getInstance call, then never replaced or cleared.
     */
    private static ApiHttp instance;

    /**
     * Synchronized so that two threads making the first call cannot both see null and create two
     * instances. Every later call still takes the lock, then returns the same object.
     */
    public static synchronized ApiHttp getInstance() {
        if (instance == null) {
            instance = new ApiHttp();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ApiHttp() {
    }

    /**
     * Forwards the username alone, with no loginServiceType, and yields a typed IRandomCode rather
     * than a raw string.
     */
    public Observable<IRandomCode> beforeRegister(String username) {
        return RetrofitClient.getDefault(HOST_TYPE).beforeRegister(username)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Also omits loginServiceType. The reply is parsed into the generic IResult type, not left as
     * a string.
     */
    public Observable<IResult> sendForgetRandomCode(String username) {
        return RetrofitClient.getDefault(HOST_TYPE).sendForgetRandomCode(username)
                .compose(RxSchedulers.io_main());
    }

    /**
     * loginServiceType is inserted as the third argument, after the two credentials. loginNew
     * differs by also sending a login way and a message language.
     */
    public Observable<ILoginResult> login(String username, String password) {
        return RetrofitClient.getDefault(HOST_TYPE).login(username, password, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The reply comes back as a raw String that the caller must parse itself.
     */
    public Observable<String> getAnswerRandomCode(String username) {
        return RetrofitClient.getDefault(HOST_TYPE).getAnswerRandomCode(username, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The language is read from DeviceUtil.getLanguageForHttp() when this is called and goes into
     * the first slot, ahead of username and email, so callers cannot choose it. The getEmailCode
     * overloads take the language as a parameter instead.
     */
    public Observable<String> getEmailRandomCode(String username, String email) {
        return RetrofitClient.getDefault(HOST_TYPE).getEmailRandomCode(DeviceUtil.getLanguageForHttp(), username, email, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends credentials, random code and email in one request, in the order received, with
     * loginServiceType last; the reply is parsed into IBindResult.
     */
    public Observable<IBindResult> emailRegister(String username, String password, String randomCode, String email) {
        return RetrofitClient.getDefault(HOST_TYPE).emailRegister(username, password, randomCode, email, loginServiceType)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Same shape as emailRegister, but carries an answer in the slot where emailRegister carries
     * the email.
     */
    public Observable<IBindResult> questionRegister(String username, String password, String randomCode, String answer) {
        return RetrofitClient.getDefault(HOST_TYPE).questionRegister(username, password, randomCode, answer, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only the two credentials and loginServiceType go out; no code or answer is required.
     */
    public Observable<IBindResult> simpleRegister(String username, String password) {
        return RetrofitClient.getDefault(HOST_TYPE).simpleRegister(username, password, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Overload without a session: only the mobile and sms_type go out, followed by
     * loginServiceType and a fixed string literal that callers cannot change.
     */
    public Observable<String> getMobileCode(String sms_mobile, int sms_type) {
        return RetrofitClient.getDefault(HOST_TYPE).getMobileCode(sms_mobile, sms_type, loginServiceType, "el")
                .compose(RxSchedulers.io_main());
    }

    /**
     * Session overload: puts user_name and loginToken first, then sends the same trailing fixed
     * literal as the other overload.
     */
    public Observable<String> getMobileCode(String user_name, String loginToken, String sms_mobile, int sms_type) {
        return RetrofitClient.getDefault(HOST_TYPE).getMobileCode(user_name, loginToken, sms_mobile, sms_type, loginServiceType, "el")
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends sms_type along with the mobile and the entered code, so the caller must pass the same
     * type it used when requesting a code. The match result comes back as a raw string.
     */
    public Observable<String> mobileCodeMatch(String user_name, String loginToken, String sms_mobile, int sms_type, String sms_code) {
        return RetrofitClient.getDefault(HOST_TYPE).mobileCodeMatch(user_name, loginToken, sms_mobile, sms_type, sms_code, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Overload without a session. The caller supplies the language here, unlike the email code
     * methods that read it from DeviceUtil.
     */
    public Observable<String> getEmailCode(String user_name, String mail_name, int mail_type, String language) {
        return RetrofitClient.getDefault(HOST_TYPE).getEmailCode(user_name, mail_name, mail_type,language, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Session overload: inserts loginToken between user_name and mail_name; the remaining order
     * matches the overload without a session.
     */
    public Observable<String> getEmailCode(String user_name, String loginToken, String mail_name, int mail_type, String language) {
        return RetrofitClient.getDefault(HOST_TYPE).getEmailCode(user_name, loginToken, mail_name, mail_type, language, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Mirror of mobileCodeMatch for email: mail_type and the entered mail_code go with the
     * address, and loginServiceType goes last.
     */
    public Observable<String> emailCodeMatch(String user_name, String loginToken, String mail_name, int mail_type, String mail_code) {
        return RetrofitClient.getDefault(HOST_TYPE).emailCodeMatch(user_name, loginToken, mail_name, mail_type, mail_code, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Fixes two integer slots at 0: one before the mobile and one between the mobile and the code.
     * Example: registerByMobile("m", "c", "p") forwards (0, "m", 0, "c", "p", 1), since
     * loginServiceType is 1. registerByEmail and registerByName put 1 and 2 in the leading slot.
     */
    public Observable<String> registerByMobile(String sms_mobile, String sms_code, String user_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).registerByMobile(0, sms_mobile, 0, sms_code, user_pwd, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Leading literal 1. Only the address and password are forwarded; no verification code travels
     * with this call.
     */
    public Observable<String> registerByEmail(String mail_name, String user_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).registerByEmail(1, mail_name, user_pwd, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Leading literal 2, then the name, the password and loginServiceType.
     */
    public Observable<String> registerByName(String user_name, String user_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).registerByName(2, user_name, user_pwd, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * way and message_lang are placed after loginServiceType, not next to the credentials; the
     * reply is parsed into ILoginResult, as in login.
     */
    public Observable<ILoginResult> loginNew(String user_name, String user_pwd, int way, String message_lang) {
        return RetrofitClient.getDefault(HOST_TYPE).loginNew(user_name, user_pwd, loginServiceType, way, message_lang)
                .compose(RxSchedulers.io_main());
    }

    /**
     * loginServiceType fills both the second and third slots. For user "u" the client receives
     * ("u", 1, 1).
     */
    public Observable<String> resetAccountCode(String user_name) {
        return RetrofitClient.getDefault(HOST_TYPE).resetAccountCode(user_name, loginServiceType, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * The code sits between two copies of loginServiceType. For user "u" and code "k" the client
     * receives ("u", 1, "k", 1).
     */
    public Observable<String> resetPwdWay(String user_name, String code) {
        return RetrofitClient.getDefault(HOST_TYPE).resetPwdWay(user_name, loginServiceType, code, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Leading literal 0, matching resetPwdByEmail's 1. loginServiceType fills two slots: one after
     * sms_mobile and one at the end.
     */
    public Observable<String> resetPwdByMobile(String user_name, String sms_mobile, String sms_code, String user_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).resetPwdByMobile(0, user_name, sms_mobile, loginServiceType, sms_code, user_pwd, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * Same layout as resetPwdByMobile, with leading literal 1 and the mail address and mail code
     * in place of the mobile and SMS code.
     */
    public Observable<String> resetPwdByEmail(String user_name, String mail_name, String mail_code, String user_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).resetPwdByEmail(1, user_name, mail_name, loginServiceType, mail_code, user_pwd, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * Needs the session, the type, the new code and a secret together. All six values are
     * forwarded in order, with loginServiceType appended.
     */
    public Observable<String> updateMobile(String user_name, String loginToken, String sms_mobile, int sms_type, String sms_code, String secret) {
        return RetrofitClient.getDefault(HOST_TYPE).updateMobile(user_name, loginToken, sms_mobile, sms_type, sms_code, secret, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * Email counterpart of updateMobile, with the same argument order and the same trailing
     * loginServiceType.
     */
    public Observable<String> updateEmail(String user_name, String loginToken, String mail_name, int mail_type, String mail_code, String secret) {
        return RetrofitClient.getDefault(HOST_TYPE).updateEmail(user_name, loginToken, mail_name, mail_type, mail_code, secret, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * modifyPwd sends an identical argument list to a separate client method, so choosing between
     * them picks a different endpoint, not different data.
     */
    public Observable<String> updatePwd(String user_name, String loginToken, String oldPwd, String newPwd) {
        return RetrofitClient.getDefault(HOST_TYPE).updatePwd(user_name, loginToken, oldPwd, newPwd, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * Needs a session token; the new nickname is forwarded as given.
     */
    public Observable<String> modifyNickname(String user_name, String loginToken, String nickname) {
        return RetrofitClient.getDefault(HOST_TYPE).modifyNickname(user_name, loginToken, nickname, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * nickname is placed after way. No fixed literal is added, unlike wxLogin.
     */
    public Observable<ILoginResult> qqLogin(String user_name, String user_pwd, int way, String nickname, String message_lang) {
        return RetrofitClient.getDefault(HOST_TYPE).qqLogin(user_name, user_pwd, loginServiceType, way, nickname, message_lang)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Inserts the same fixed string literal used by the getMobileCode overloads between
     * refresh_token and message_lang, and puts loginServiceType right after the credentials.
     */
    public Observable<ILoginResult> wxLogin(String user_name, String user_pwd, int way, String code, String openid, String refresh_token, String message_lang) {
        return RetrofitClient.getDefault(HOST_TYPE).wxLogin(user_name, user_pwd, loginServiceType, way, code, openid, refresh_token, "el", message_lang)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Declared in the middle of the class, but Java lets the methods above use it. Being a static
     * final int set from a literal, it is inlined where it is used, so changing it changes the
     * argument in every call that forwards it.
     */
    public static final int loginServiceType = 1;


    /**
     * Only the caller-built body goes out; no user name, token or loginServiceType is added.
     */
    public Observable<IAvatarResult> uploadAvatar(RequestBody body) {
        return RetrofitClient.getDefault(HOST_TYPE).uploadAvatar(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Reads the device language at call time and puts it first, before username and
     * loginServiceType.
     */
    public Observable<String> emailResetPwdRandomCode(String username) {
        return RetrofitClient.getDefault(HOST_TYPE).emailResetPwdRandomCode(DeviceUtil.getLanguageForHttp(),username, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the new password together with the random code; the reply is a raw string.
     */
    public Observable<String> emailResetPwd(String username, String password, String randomCode) {
        return RetrofitClient.getDefault(HOST_TYPE).emailResetPwd(username, password, randomCode, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike emailResetPwdRandomCode, sends no language.
     */
    public Observable<String> questionResetPwdRandomCode(String username) {
        return RetrofitClient.getDefault(HOST_TYPE).questionResetPwdRandomCode(username, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Carries the answer alongside the random code and the new password.
     */
    public Observable<String> questionResetPwd(String username, String password, String randomCode, String answer) {
        return RetrofitClient.getDefault(HOST_TYPE).questionResetPwd(username, password, randomCode, answer, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Needs a session. The device language goes first, as in the other DeviceUtil-based code
     * requests.
     */
    public Observable<String> getEmailModifyQARandomCode(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).getEmailModifyQARandomCode(DeviceUtil.getLanguageForHttp(),username, loginToken, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends only the new answer, with no old one; compare questionModifyQA, which sends both.
     */
    public Observable<String> emailModifyQA(String username, String loginToken, String randomCode, String newAnswer) {
        return RetrofitClient.getDefault(HOST_TYPE).emailModifyQA(username, loginToken, randomCode, newAnswer, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Question-route code request: no language, just the session pair and loginServiceType.
     */
    public Observable<String> getAnswerModifyRandomCode(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).getAnswerModifyRandomCode(username,loginToken, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends both the old and the new answer, in that order, after the random code.
     */
    public Observable<String> questionModifyQA(String username, String loginToken, String randomCode, String oldAnswer, String newAnswer) {
        return RetrofitClient.getDefault(HOST_TYPE).questionModifyQA(username, loginToken, randomCode, oldAnswer, newAnswer, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same arguments as updatePwd, but a different client method.
     */
    public Observable<String> modifyPwd(String userName, String loginToken, String oldPwd,String newPwd) {
        return RetrofitClient.getDefault(HOST_TYPE).modifyPwd(userName, loginToken, oldPwd,newPwd, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Code request for changing the email by answering a question; like other question-route
     * requests, it carries no language.
     */
    public Observable<String> getAnswerModifyEmailRandomCode(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).getAnswerModifyEmailRandomCode(username,loginToken, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Needs the code, the answer and the new email together; they are forwarded in that order.
     */
    public Observable<String> questionModifyEmail(String username, String loginToken, String randomCode, String answer, String email) {
        return RetrofitClient.getDefault(HOST_TYPE).questionModifyEmail(username, loginToken, randomCode, answer, email, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Email-route code request for changing the email, prefixed with the device language.
     */
    public Observable<String> emailResetEmailRandomCode(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).emailResetEmailRandomCode(DeviceUtil.getLanguageForHttp(),username, loginToken, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Note the argument order: email comes before randomCode, the reverse of emailModifyQA's
     * layout.
     */
    public Observable<String> emailResetEmail(String username, String loginToken, String email, String randomCode) {
        return RetrofitClient.getDefault(HOST_TYPE).emailResetEmail(username, loginToken, email, randomCode, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Code request for verifying the current email; the device language goes first.
     */
    public Observable<String> emailVerifyEmailRandomCode(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).emailVerifyEmailRandomCode(DeviceUtil.getLanguageForHttp(),username, loginToken, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Completes verification with just the session and the random code.
     */
    public Observable<String> emailVerifyEmail(String username, String loginToken, String randomCode) {
        return RetrofitClient.getDefault(HOST_TYPE).emailVerifyEmail(username, loginToken, randomCode, loginServiceType)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Camera binding calls send user name, token and uid only, without loginServiceType, and parse
     * the reply into IBindResult.
     */
    public Observable<IBindResult> bindCamera(String username, String loginToken, String uid) {
        return RetrofitClient.getDefault(HOST_TYPE).bindCamera(username, loginToken, uid)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument layout as bindCamera, forwarded to the unbind endpoint.
     */
    public Observable<IBindResult> unBindCamera(String username, String loginToken, String uid) {
        return RetrofitClient.getDefault(HOST_TYPE).unBindCamera(username, loginToken, uid)
                .compose(RxSchedulers.io_main());
    }

    /**
     * camera_name is appended after uid; there is still no loginServiceType.
     */
    public Observable<IBindResult> cameraRename(String username, String loginToken, String uid, String camera_name) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraRename(username, loginToken, uid, camera_name)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike cameraRename, appends loginServiceType and returns a raw string instead of
     * IBindResult.
     */
    public Observable<String> cameraChangePwd(String username, String loginToken, String uid, String camera_pwd) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraChangePwd(username, loginToken, uid, camera_pwd, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * camera_share and type are forwarded unchanged, with no loginServiceType.
     */
    public Observable<String> cameraShareSetting(String username, String loginToken, String uid, int camera_share, int type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraShareSetting(username, loginToken, uid, camera_share, type)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same layout as cameraShareSetting, with the push flag in place of the share flag.
     */
    public Observable<String> cameraPushSetting(String username, String loginToken, String uid, int camera_push, int type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraPushSetting(username, loginToken, uid, camera_push, type)
                .compose(RxSchedulers.io_main());
    }

    /**
     * share_user_name names the account that receives the share; the reply is parsed into
     * IBindResult.
     */
    public Observable<IBindResult> cameraShare(String username, String loginToken, String uid, String share_user_name) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraShare(username, loginToken, uid, share_user_name)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same arguments as cameraShare, sent to the cancel endpoint.
     */
    public Observable<IBindResult> cameraCancelShare(String username, String loginToken, String uid, String share_user_name) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraCancelShare(username, loginToken, uid, share_user_name)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes no target user, only the camera uid, and returns a raw string.
     */
    public Observable<String> cameraDeleteShare(String username, String loginToken, String uid ) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraDeleteShare(username, loginToken, uid)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The only camera call here whose reply is parsed into ICamera; it needs just the session
     * pair.
     */
    public Observable<ICamera> cameraListGet(String username, String loginToken) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraListGet(username, loginToken)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike the other share calls, appends loginServiceType; the reply is parsed into IShare.
     */
    public Observable<IShare> cameraShareUserGet(String username, String loginToken, String uid) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraShareUserGet(username, loginToken, uid, loginServiceType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * type is passed through as given, with no loginServiceType.
     */
    public Observable<String> cameraLogList(String username, String loginToken, int type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraLogList(username, loginToken, type)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Same layout as cameraLogList.
     */
    public Observable<String> cameraQuestionCategory(String username, String loginToken, int type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraQuestionCategory(username, loginToken, type)
                .compose(RxSchedulers.io_main());
    }
    /**
     * categoryId comes before type, and both are forwarded as given.
     */
    public Observable<String> cameraQuestionList(String username, String loginToken, int categoryId, int type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraQuestionList(username, loginToken,categoryId,type )
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike the category and list calls, appends loginServiceType instead of a type.
     */
    public Observable<String> cameraQuestionDetail(String username, String loginToken, int questionId) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraQuestionDetail(username, loginToken,questionId, loginServiceType )
                .compose(RxSchedulers.io_main());
    }


    /**
     * loginServiceType is placed before chipId, not at the end. isDev is passed as a string,
     * unchanged.
     */
    public Observable<String> cameraUpgradeList(String username, String loginToken,int chipId, String isDev) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraUpgradeList(username, loginToken,loginServiceType, chipId, isDev)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Fixes the record type at 0 in the slot after loginServiceType. For uid "x", page "1" and
     * size "20", the client receives ("x", userId, username, token, 1, 0, "1", "20"). The same
     * client method serves cloud storage with 5 and LiteOS short video with 7.
     */
    public Observable<String> cameraPicAlarmDownload(String uid, String userId, String username, String
             loginToken, String page, String size) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDownload(uid, userId, username,
                                                                           loginToken, loginServiceType, 0, page, size).compose(RxSchedulers
                                                                                                                                        .io_main());
    }

    /**
     * The caller's alarmType, first in this method's parameters, moves to the sixth client slot.
     * The two time bounds go last, after page and size.
     */
    public Observable<String> cameraPicAlarmDownloadWithDate(int alarmType, String uid, String userId, String
            username, String loginToken, String page, String size,String sTime, String eTime) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDownloadWithDate(uid, userId, username,
                loginToken, loginServiceType, alarmType, page, size,sTime,eTime).compose(RxSchedulers
                .io_main());
    }

    /**
     * userId is an int here, while the download methods take it as a String. ids is a single
     * string forwarded as given, and the caller picks the record type.
     */
    public Observable<String> cameraPicAlarmDelBulk(String uid, int userId, String ids, String userName, String
            loginToken,int alarm_type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelBulk(uid, userId, ids, userName,
                                                                          loginToken, loginServiceType,alarm_type).compose(RxSchedulers.io_main());
    }

    /**
     * Same layout as cameraPicAlarmDelBulk, but with no ids.
     */
    public Observable<String> cameraPicAlarmDelAll(String uid, int userId, String userName, String
            loginToken,int alarm_type) {
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelAll(uid, userId, userName,
                                                                         loginToken, loginServiceType,alarm_type).compose(RxSchedulers.io_main());
    }

    /**
     * loginServiceType goes right after the token; page and size are strings, and style is an int.
     */
    public Observable<String> getMusicList(String username, String loginToken, String page,String size, int style,String device_language) {
        return RetrofitClient.getDefault(HOST_TYPE).getMusicList(username, loginToken, loginServiceType, page, size, style,device_language)
                                                                  .compose(RxSchedulers
                                                                                   .io_main());
    }

    /**
     * Needs no session; the reply is parsed into AppUpgrade.
     */
    public Observable<AppUpgrade> updateApp(String appid) {
        return RetrofitClient.getDefault(HOST_TYPE).updateApp(appid, loginServiceType).compose(RxSchedulers.io_main());
    }

    /**
     * Returned exactly as the client produces it, without the io_main() transformer the other
     * methods apply, so the caller decides its scheduling.
     */
    public Observable<OSSFederationToken> getOSSFederationToken(String user_name, String loginToken, String roleArn) {
        return RetrofitClient.getDefault(HOST_TYPE).getOSSFederationToken(user_name, loginToken, roleArn,loginServiceType);
    }

    /**
     * avatarPath is sent before loginToken, unlike the usual user name and token pair;
     * loginServiceType sits between the token and the bucket details.
     */
    public Observable<IAvatarResult> userAvatarModify(String user_name, String avatarPath, String loginToken,String bucketName, String endpoint) {
        return RetrofitClient.getDefault(HOST_TYPE).userAvatarModify(user_name, avatarPath, loginToken, loginServiceType,bucketName, endpoint).compose(RxSchedulers.io_main());
    }

    public Observable<String> cameraAccessRecords(String uid, String userId, String username,
                                                  String loginToken,String page ,String size) {
        // Inserts a literal 1 after the token; no loginServiceType is forwarded.
        return RetrofitClient.getDefault(HOST_TYPE).cameraAccessRecords(uid, userId, username, loginToken, 1, page, size)
                .compose(RxSchedulers.io_main());
    }

    public Observable<String> cameraAccessRecordsWithDate(String uid, String userId, String username,
                                                  String loginToken,String page, String size, String sTime, String eTime) {
        // Same literal 1 as cameraAccessRecords; the time bounds are appended after page and size.
        return RetrofitClient.getDefault(HOST_TYPE).cameraAccessRecordsWithDate(uid, userId, username, loginToken,
                1, page, size, sTime, eTime)
                .compose(RxSchedulers.io_main());
    }


    public Observable<String> cameraVoiceAlarmDownload(String uid, String userId, String username,
                                               String loginToken,String page ,String size) {
        // Sends two literals, 1 and 1, before page and size.
        return RetrofitClient.getDefault(HOST_TYPE).cameraVoiceAlarmDownload(uid, userId, username, loginToken,
                                                                             1,1, page, size)
                .compose(RxSchedulers.io_main());
    }


    //呼叫记录
    public Observable<String> cameraCallRecordsDownload(String uid, String userId, String username,
                                                      String loginToken, String page, String size) {
        // Uses literals 1 and 2. liteOSCallRecordsDownload calls the same client method but puts 6
        // in the second slot.
        return RetrofitClient.getDefault(HOST_TYPE).cameraCallRecordsDownload(uid, userId, username, loginToken,
                1, 2, page, size)
                .compose(RxSchedulers.io_main());
    }

    //LiteOS呼叫记录
    public Observable<String> liteOSCallRecordsDownload(String uid, String userId, String username,
                                                        String loginToken, String page, String size) {
        // Reuses cameraCallRecordsDownload on the client with a 6 in place of 2.
        return RetrofitClient.getDefault(HOST_TYPE).cameraCallRecordsDownload(uid, userId, username, loginToken,
                1, 6, page, size)
                .compose(RxSchedulers.io_main());
    }


    public Observable<String> acceptCallSync(String uid, String alarm_path) {
        // Sends only the uid and alarm_path, without user name, token or loginServiceType.
        return RetrofitClient.getDefault(HOST_TYPE).acceptCallSync(uid, alarm_path).compose(RxSchedulers
                                                                                                    .io_main());
    }




    //---------------------------------cloud service start-----------------------------------------
    //获取套餐列表
    public Observable<String> getCloudStorageSchemes(String username, String loginToken,String area,
                                              String uid) {
        // area and uid are appended after loginServiceType.
        return RetrofitClient.getDefault(HOST_TYPE)
                .getCloudStorageSchemes(username,loginToken, loginServiceType, area, uid)
                .compose(RxSchedulers.io_main());
    }

    //创建账单
    public Observable<String> createCloudStorageOrder(String username, String loginToken,int schemeId,
                                                final int userId, String uid) {
        // The final on userId only prevents reassignment inside this method; it does not affect
        // what is sent.
        return RetrofitClient.getDefault(HOST_TYPE)
                .createCloudStorageOrder(username,loginToken, loginServiceType, schemeId, userId, uid)
                .compose(RxSchedulers.io_main());
    }
    //获取账单列表
    public Observable<String> getCloudStorageOrderList(String username, String loginToken,final int
            userId, String uid) {
        // Lists orders for one user and uid; the reply is a raw string.
        return RetrofitClient.getDefault(HOST_TYPE)
                .getCloudStorageOrderList(username,loginToken, loginServiceType, userId, uid)
                .compose(RxSchedulers.io_main());
    }


    //取消账单
    public Observable<String> cancelCloudServiceOrder(String username, String loginToken, String orderId) {
        // Identifies the order only by orderId; no uid is sent.
        return RetrofitClient.getDefault(HOST_TYPE)
                .cancelCloudServiceOrder(username,loginToken, loginServiceType, orderId)
                .compose(RxSchedulers.io_main());
    }

    //刷新套餐服务
    public Observable<String> queryCloudServices(String uid) {
        // Only the uid is sent; no session.
        return RetrofitClient.getDefault(HOST_TYPE)
                .queryCloudServices(uid)
                .compose(RxSchedulers.io_main());
    }

    //激活云实体卡
    public Observable<String> ActivationCloudEntityCard(String username, String loginToken,final int
            userId, String uid, String secretKey,String area) {
        // secretKey and area follow uid; loginServiceType sits right after the token.
        return RetrofitClient.getDefault(HOST_TYPE)
                .ActivationCloudEntityCard(username,loginToken, loginServiceType,userId, uid,secretKey,area)
                .compose(RxSchedulers.io_main());
    }

    //激活云餐实体卡
    public Observable<String> ActivationCloudMealCard(String username, String loginToken,final int
            userId, String uid,String area) {
        // Same layout as ActivationCloudEntityCard, without secretKey.
        return RetrofitClient.getDefault(HOST_TYPE)
                .ActivationCloudMealCard(username,loginToken, loginServiceType,userId, uid,area)
                .compose(RxSchedulers.io_main());
    }


    //获取阿里的支付json
    public Observable<String> getAliOrder() {
        // Takes no arguments at all, so nothing identifies a user or an order in this request.
        return RetrofitClient.getDefault(HOST_TYPE)
                .getAliOrder()
                .compose(RxSchedulers.io_main());
    }

    //支付账单
    public Observable<String> payCloudStorageOrder(String username, String loginToken, String orderId, String payType,
                                                   String stripeToken) {
        // payType and stripeToken are forwarded as given after orderId.
        return RetrofitClient.getDefault(HOST_TYPE)
                .payCloudStorageOrder(username,loginToken, loginServiceType, orderId, payType,stripeToken)
                .compose(RxSchedulers.io_main());
    }

    //查询用户云存储列表
    public Observable<String> cameraCloudStorageList(String username, String loginToken, final int userId) {
        // Needs only the session pair and the numeric userId; no uid.
        return RetrofitClient.getDefault(HOST_TYPE).cameraCloudStorageList(username, loginToken, loginServiceType, userId)
                .compose(RxSchedulers.io_main());
    }


    //云存储文件列表下载
    public Observable<String> cameraCloudStorageFileDownload(String uid, String userId, String username, String
            loginToken, String page, String size) {
        // The same client call as cameraPicAlarmDownload, with 5 in the record-type slot instead
        // of 0.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDownload(uid, userId, username,
                                                                           loginToken, loginServiceType, 5, page, size).compose(RxSchedulers
                                                                                                                                        .io_main());
    }

    public Observable<String> cameraCloudStorageFileDownloadWithDate(String uid, String userId, String
            username, String loginToken, String page, String size,String sTime, String eTime) {
        // Delegates to the dated alarm download with the record type fixed at 5, so callers cannot
        // pass one.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDownloadWithDate(uid, userId, username,
                loginToken, loginServiceType, 5, page, size,sTime,eTime).compose(RxSchedulers
                .io_main());
    }

    //云存文件片删除
    public Observable<String> cameraCloudStorageFileDelBulk(String uid, int userId, String ids, String
            userName, String loginToken) {
        // Record type fixed at 5 in the last slot.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelBulk(uid, userId, ids, userName,
                                                                           loginToken, loginServiceType,5).compose(RxSchedulers.io_main());
    }

    //云存文件全删
    public Observable<String> cameraCloudStorageFileDelAll(String uid, int userId, String userName, String
            loginToken) {
        // Deletes all records of type 5 for the uid and user.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelAll(uid, userId, userName,
                                                                          loginToken, loginServiceType,5).compose(RxSchedulers.io_main());
    }
    //---------------------------------cloud service end-----------------------------------------


    //---------------------------------LiteOS短视频 start-------------------------------------------
    //LiteOS短视频文件列表下载
    public Observable<String> liteOSShortVideoFileDownload(String uid, String userId, String username, String
            loginToken, String page, String size) {
        // Record type 7 in the same slot where cloud storage uses 5.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDownload(uid, userId, username,
                loginToken, loginServiceType, 7, page, size).compose(RxSchedulers
                .io_main());
    }

    //LiteOS短视频文件删除
    public Observable<String> liteOSShortVideoFileDelBulk(String uid, int userId, String ids, String
            userName, String loginToken) {
        // Bulk delete through the shared client method with type 7.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelBulk(uid, userId, ids, userName,
                loginToken, loginServiceType,7).compose(RxSchedulers.io_main());
    }

    //LiteOS短视频文件全删
    public Observable<String> liteOSShortVideoFileDelAll(String uid, int userId, String userName, String
            loginToken) {
        // Delete all through the shared client method with type 7.
        return RetrofitClient.getDefault(HOST_TYPE).cameraPicAlarmDelAll(uid, userId, userName,
                loginToken, loginServiceType,7).compose(RxSchedulers.io_main());
    }
    //---------------------------------LiteOS短视频 end---------------------------------------------


    //-----------------------------------云锁 start-------------------------------------------------
    //设置云锁报警
    public Observable<String> cameraSetSmartLockAlarm(String uid, int userId, String userPhone, String alarmAddr,
                                                 String areaCode, String propertyPhone, String contacts, int propertyStatus, int callPoliceStatus,
                                                 int callContactsType,String userName,String loginToken) {
        // Maps to the client's cameraSetSmartlockAlarm (lowercase "l"). loginServiceType comes
        // after the ten alarm fields, and userName and loginToken go last, not first.
        return RetrofitClient.getDefault(HOST_TYPE)
                .cameraSetSmartlockAlarm(uid, userId, userPhone, alarmAddr, areaCode, propertyPhone, contacts,
                                         propertyStatus, callPoliceStatus, callContactsType, loginServiceType,userName,loginToken)
                .compose(RxSchedulers.io_main());
    }

    //获取云锁报警
    public Observable<String> cameraGetSmartLockAlarm(String uid,String userName,String loginToken) {
        // uid goes first; loginServiceType is followed by the session pair.
        return RetrofitClient.getDefault(HOST_TYPE).cameraGetSmartlockAlarm(uid, loginServiceType,userName,loginToken).compose
                (RxSchedulers.io_main());
    }
    //--------------------------------云锁 end------------------------------------------------------



    //获取告警小红点
    public Observable<String> cameraGetAlarmCount(String uid, int userId, int alarmType) {
        // alarmType is the caller's choice here, forwarded after userId.
        return RetrofitClient.getDefault(HOST_TYPE).cameraGetAlarmCount(uid, loginServiceType, userId, alarmType)
                .compose(RxSchedulers.io_main());
    }

    public Observable<String> cameraGetAllAlarmCount(String uid, int userId) {
        // Same as cameraGetAlarmCount without alarmType.
        return RetrofitClient.getDefault(HOST_TYPE).cameraGetAllAlarmCount(uid, loginServiceType, userId)
                .compose(RxSchedulers.io_main());
    }


    //------------------------------获取Stripe支付的token---------------------------
    public Observable<String> getStripeTokenFromServer(String username, String loginToken,
                                                              String cp) {
        // cp is forwarded unchanged after loginServiceType.
        return RetrofitClient.getDefault(HOST_TYPE)
                .getStripeTokenFromServer(username, loginToken, loginServiceType, cp).compose(RxSchedulers.io_main());
    }

    public Observable<String> getOssUpdateParams() {
        // Takes no arguments; the reply is a raw string, unlike getOSSFederationToken's typed
        // result.
        return RetrofitClient.getDefault(HOST_TYPE)
                .getOssUpdateParams().compose(RxSchedulers.io_main());
    }
}
