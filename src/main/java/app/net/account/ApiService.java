package app.net.account;

import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.OSSFederationToken;

import g.d_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the account, cloud, alarm and lock services. Every path except
 * getAccessToken is only a query string, so the request goes to the base URL's own path and only m
 * and a change. Form keys are sent exactly as written, and their casing differs between endpoints:
 * user_name or UserName, type or Type, userId or UserId. Copy the key from a neighbouring method
 * with care. Null String arguments are left out of the form body entirely, and int arguments are
 * sent as decimal text.
 */
interface ApiService {
    /**
     * This is one of four calls that take only a uid and send no loginToken. The others are
     * queryServices, sendCallAlarm and getFaceUrl, which takes only user_name.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=card")
    d_2<String> queryCard(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("?m=user&a=updateMail")
    d_2<String> updateMail(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("secret") String secret, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_count")
    d_2<String> queryAlarmCount(@Field("uid") String uid, @Field("type") int type, @Field("UserId") int userId, @Field("alarm_type") int alarm_type);

    @FormUrlEncoded
    @POST("?m=user&a=updateInfo")
    d_2<String> updateInfo(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("param") String param, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=cloud&a=schemes")
    d_2<String> querySchemes(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("area") String area, @Field("uid") String uid);

    /**
     * Four register methods share this path and differ by their fields and the way value passed
     * in. Keep way consistent with the field set each variant sends.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    d_2<String> registerWithEmail(@Field("way") int way, @Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("type") int type, @Field("email") String email);

    /**
     * UserId is a String here, in getVisitList and in downloadCameraPicAlarm, but an int
     * elsewhere. Both reach the form body as text, so callers must pass the same digits either
     * way.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_cloud_video_all_day")
    d_2<String> getCloudVideoAllDay(@Field("uid") String uid, @Field("UserId") String userId, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("date") String date);

    @FormUrlEncoded
    @POST("?m=user&a=mailMatch")
    d_2<String> matchMail(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("type") int type);

    @FormUrlEncoded
    @POST("access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code")
    d_2<String> getAccessToken(@Field("appid") String appid, @Field("secret") String secret, @Field("code") String code, @Field("grant_type") String grant_type);

    /**
     * Start and end are sent as Strings. alarm_cloud_next_day is a separate int, so it is not
     * folded into the end value.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_cloud_switch_set")
    d_2<String> setAlarmCloudSwitch(@Field("uid") String uid, @Field("user_name") String user_name, @Field("alarm_cloud_switch") int alarm_cloud_switch
            , @Field("alarm_cloud_start") String alarm_cloud_start, @Field("alarm_cloud_end") String alarm_cloud_end, @Field("alarm_cloud_next_day") int alarm_cloud_next_day
            , @Field("type") int type, @Field("loginToken") String loginToken);

    @FormUrlEncoded
    @POST("?m=user&a=register")
    d_2<String> registerWithMailCode(@Field("way") int way, @Field("mail_name") String mail_name, @Field("mail_type") int mail_type
            , @Field("mail_code") String mail_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * ids travels as one form value. Any separators inside it are percent-encoded like the rest of
     * the body.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_delBulk")
    d_2<String> deleteCameraPicAlarms(@Field("uid") String uid, @Field("UserId") int userId, @Field("ids") String ids, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int type, @Field("alarm_type") int alarm_type);

    @FormUrlEncoded
    @POST("?m=YunShan&a=queryorder")
    d_2<String> queryYunShanOrder(@Field("uid") String uid, @Field("userId") int userId, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=googlePay&a=orderPay")
    d_2<String> payGoogleOrder(@Field("orderId") String orderId, @Field("UserName") String userName, @Field("loginToken") String loginToken);

    /**
     * The form body has thirteen fields. contacts is a single String, so any list it holds must be
     * pre-serialised by the caller.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=set_user_smart_lock_alarm")
    d_2<String> setSmartLockAlarm(@Field("uid") String uid, @Field("UserId") int userId, @Field("user_phone") String user_phone
            , @Field("alarm_addr") String alarm_addr, @Field("area_code") String area_code, @Field("property_phone") String property_phone
            , @Field("contacts") String contacts, @Field("property_status") int property_status, @Field("call_police_status") int call_police_status
            , @Field("call_contacts_type") int call_contacts_type, @Field("type") int type, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    /**
     * Three methods post to user/login and send different field sets. loginWithThirdParty adds
     * code, openid, unionid, refresh_token and cp, and loginWithNickname adds nickname and
     * unionid. Only this variant sends is_md5. All three parse into ILoginResult, while most other
     * methods return the raw body as a String. The Retrofit instance therefore needs a converter
     * for both kinds.
     */
    @FormUrlEncoded
    @POST("?m=user&a=login")
    d_2<ILoginResult> login(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("message_lang") String message_lang, @Field("is_md5") int is_md5);

    /**
     * Parsed directly into OSSFederationToken. Type is capitalised here, unlike type in
     * getOssParams' sibling calls.
     */
    @FormUrlEncoded
    @POST("?m=sts&a=app_certificate")
    d_2<OSSFederationToken> getOssFederationToken(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("roleArn") String roleArn, @Field("Type") int type);

    /**
     * Parsed into IShare, and the user name is sent under the key UserName.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=share_list")
    d_2<IShare> getShareList(@Field("UserName") String user_name, @Field("loginToken") String loginToken, @Field("uid") String uid, @Field("Type") int type);

    @FormUrlEncoded
    @POST("?m=googlePay&a=index")
    d_2<String> getGooglePayIndex(@Field("orderId") String orderId, @Field("optps") String optps, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    /**
     * page, size, stime and etime are Strings and are sent as given. lockType and type are ints.
     */
    @FormUrlEncoded
    @POST("?m=lock&a=ipcGetLockOpenLog")
    d_2<String> getLockOpenLog(@Field("uid") String uid, @Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("page") String page, @Field("size") String size, @Field("lockType") int lockType, @Field("stime") String stime, @Field("etime") String etime);

    @FormUrlEncoded
    @POST("?m=camera&a=music_list")
    d_2<String> getMusicList(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("page") String page, @Field("size") String size, @Field("style") int style, @Field("lang") String lang, @Field("gid") int gid);

    @FormUrlEncoded
    @POST("?m=camera&a=visit_list")
    d_2<String> getVisitList(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("page") String page, @Field("size") String size, @Field("stime") String stime, @Field("etime") String etime);

    @FormUrlEncoded
    @POST("?m=user&a=smsMatch")
    d_2<String> matchSms(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile
            , @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=cloud&a=queryOrder")
    d_2<String> queryCloudOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("?m=user&a=login")
    d_2<ILoginResult> loginWithThirdParty(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("code") String code, @Field("openid") String openid, @Field("unionid") String unionid
            , @Field("refresh_token") String refresh_token, @Field("cp") String cp, @Field("message_lang") String message_lang);

    @FormUrlEncoded
    @POST("?m=cloud&a=entityCard")
    d_2<String> getEntityCard(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid, @Field("secretKey") String secretKey, @Field("area") String area);

    @FormUrlEncoded
    @POST("?m=user&a=LoginOrRegister")
    d_2<ILoginResult> loginOrRegister(@Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("type") int type, @Field("way") int way);

    @GET("?m=sts&a=oss_params")
    d_2<String> getOssParams();

    @FormUrlEncoded
    @POST("?m=user&a=register")
    d_2<String> registerBySms(@Field("way") int way, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type
            , @Field("sms_code") String sms_code, @Field("user_pwd") String user_pwd, @Field("type") int type, @Field("email") String email);

    @FormUrlEncoded
    @POST("?m=YunShan&a=cancelorder")
    d_2<String> cancelYunShanOrder(@Field("orderId") String orderId, @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=cloud&a=queryServices")
    d_2<String> queryServices(@Field("uid") String uid);

    /**
     * The old and new passwords are sent as form fields under OldPwd and NewPwd, with a
     * capitalised Type.
     */
    @FormUrlEncoded
    @POST("?m=user&a=passwordModify")
    d_2<String> changePassword(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("OldPwd") String OldPwd
            , @Field("NewPwd") String NewPwd, @Field("Type") int Type);

    /**
     * Parsed into IAvatarResult. bucket_name and end_point go along with avatarPath in the same
     * request.
     */
    @FormUrlEncoded
    @POST("?m=user&a=avatarModify")
    d_2<IAvatarResult> updateAvatar(@Field("user_name") String user_name, @Field("avatarPath") String avatarPath, @Field("loginToken") String loginToken
            , @Field("Type") int Type, @Field("bucket_name") String bucket_name, @Field("end_point") String end_point);

    @FormUrlEncoded
    @POST("?m=camera&a=call")
    d_2<String> sendCallAlarm(@Field("uid") String uid, @Field("alarm_path") String alarm_path);

    @FormUrlEncoded
    @POST("?m=cloud&a=getServices")
    d_2<String> getServices(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("?m=share&a=getFaceUrl")
    d_2<String> getFaceUrl(@Field("user_name") String user_name);

    @FormUrlEncoded
    @POST("?m=cloud&a=payOrder")
    d_2<String> payCloudOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("orderId") String orderId, @Field("payType") String payType, @Field("stripeToken") String stripeToken);

    /**
     * schemeId is a String here, but in cloud/createOrder it is an int.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=createorder")
    d_2<String> createYunShanOrder(@Field("uid") String uid, @Field("schemeId") String schemeId, @Field("pkgNo") String pkgNo
            , @Field("userId") int userId, @Field("payModel") int payModel, @Field("appSystem") int appSystem
            , @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * resetPwd has a mail variant here and an SMS variant below, and both send the reset flag
     * first.
     */
    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    d_2<String> resetPassword(@Field("reset") int reset, @Field("user_name") String user_name, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_user_lock_info")
    d_2<String> getUserLockInfo(@Field("uid") String uid, @Field("type") int type, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_download")
    d_2<String> downloadCameraPicAlarm(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String user_name
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("page") String page, @Field("size") String size, @Field("stime") String stime, @Field("etime") String etime);

    /**
     * Two methods share user/mail. This one sends loginToken, and sendMailCodeForUser omits it.
     */
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    d_2<String> sendMailCode(@Field("user_name") String userName, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("lang") String lang, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=YunShan&a=payorder")
    d_2<String> payYunShanOrder(@Field("orderId") String orderId, @Field("payModel") int payModel, @Field("appSystem") int appSystem
            , @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=user&a=resetMethod")
    d_2<String> verifyResetMethod(@Field("user_name") String user_name, @Field("code_type") int code_type, @Field("code") String code, @Field("type") int type);

    /**
     * Same action as sendMailCode but without loginToken.
     */
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    d_2<String> sendMailCodeForUser(@Field("user_name") String userName, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("lang") String lang, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=user&a=login")
    d_2<ILoginResult> loginWithNickname(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("nickname") String nickname, @Field("unionid") String unionid, @Field("message_lang") String message_lang);

    @FormUrlEncoded
    @POST("?m=LockUpgrade&a=uploadLog")
    d_2<String> uploadLockLog(@Field("user_name") String user_name, @Field("way") String way, @Field("country") String country, @Field("error_log") String error_log);

    @FormUrlEncoded
    @POST("?m=user&a=verifyCode")
    d_2<String> verifyCode(@Field("user_name") String user_name, @Field("code_type") int code_type, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=user&a=sms")
    d_2<String> sendSms(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("type") int type, @Field("cp") String cp);

    @FormUrlEncoded
    @POST("?m=cloud&a=mealCard")
    d_2<String> createMealCard(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid, @Field("area") String area);

    @FormUrlEncoded
    @POST("?m=user&a=nickname")
    d_2<String> modifyNickname(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("nickname") String nickname, @Field("type") int type);

    /**
     * schemeId is an int here, unlike the String in YunShan/createorder.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=createOrder")
    d_2<String> createCloudOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("schemeId") int schemeId, @Field("userId") int userId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("?m=user&a=cancelAccount")
    d_2<String> cancelAccount(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("code") String code, @Field("code_type") int codeType, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=cloud&a=cancelOrder")
    d_2<String> cancelCloudOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("orderId") String orderId);

    /**
     * The argument named user_name is sent as sms_mobile. Unlike sendSms, this carries neither
     * user_name nor loginToken.
     */
    @FormUrlEncoded
    @POST("?m=user&a=sms")
    d_2<String> sendSmsCode(@Field("sms_mobile") String user_name, @Field("sms_type") int sms_type, @Field("type") int type, @Field("cp") String cp);

    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    d_2<String> resetPasswordBySms(@Field("reset") int reset, @Field("user_name") String user_name, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * The argument named user_name is sent under the key mail_name. The request carries no
     * user_name key.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    d_2<String> registerWithEmailOnly(@Field("way") int way, @Field("mail_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("type") int type, @Field("email") String email);

    @FormUrlEncoded
    @POST("?m=YunShan&a=cardpurchase")
    d_2<String> purchaseCard(@Field("uid") String uid, @Field("area") String area, @Field("system") String system, @Field("app_version") int app_version, @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * chipId is an int and isDev is a String. Both use the capitalised Type key.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=upgrade_list")
    d_2<String> getUpgradeList(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("chipId") int chipId, @Field("isDev") String isDev);

    @FormUrlEncoded
    @POST("?m=user&a=updateMobile")
    d_2<String> updateMobile(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile
            , @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("secret") String secret, @Field("type") int type);
}
