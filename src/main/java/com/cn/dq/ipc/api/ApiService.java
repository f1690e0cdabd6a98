/*
 * Declares the app's HTTP calls as Retrofit annotations, and Retrofit builds the implementation at
 * runtime from these signatures. The calls cover accounts, cameras, alarms, cloud storage,
 * payments and locks. Most methods are form-encoded POSTs. Their @Field keys become body pairs,
 * and their paths are either relative query strings such as "?m=user&a=login" or AppConfig
 * constants, both resolved against the Retrofit instance's base URL. Each method returns an RxJava
 * 1 Observable carrying the raw body as a String or a bean parsed from it. The interface holds no
 * state, so callers pass session values such as loginToken on every call, and several paths are
 * shared by methods that differ only in the fields they send.
 */
package com.cn.dq.ipc.api;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.bean.IAvatarResult;
import com.cn.dq.ipc.bean.IBindResult;
import com.cn.dq.ipc.bean.ICamera;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.bean.IRandomCode;
import com.cn.dq.ipc.bean.IResult;
import com.cn.dq.ipc.bean.IShare;
import com.cn.dq.ipc.bean.OSSFederationToken;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Because every method returns rx.Observable, the Retrofit instance that creates this service
 * needs an RxJava 1 call adapter; without one Retrofit cannot create any of these calls. Keys go
 * out exactly as spelled, so UserName, user_name, Type and type are distinct keys and must not be
 * normalised. A null String argument makes Retrofit leave that key out of the body. An int field
 * is always sent, as decimal text.
 */
public interface ApiService {
    /**
     * This is one of four calls that take only a uid and send no loginToken. The others are
     * queryCloudServices, acceptCallSync and getFaceUrl, which takes only user_name.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=card")
    Observable<String> queryCard(@Field("uid") String uid);

    /**
     * Sends the new address under mail_name with its kind in mail_type, together with both a
     * mail_code and a secret value; callers supply all seven values positionally.
     */
    @FormUrlEncoded
    @POST("?m=user&a=updateMail")
    Observable<String> updateEmail(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("secret") String secret, @Field("type") int type);

    /**
     * UserId is an int, so an id of 12 is written as "UserId=12". cameraGetAllAlarmCount further
     * down sends the same fields without alarm_type.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_count")
    Observable<String> cameraGetAlarmCount(@Field("uid") String uid, @Field("type") int type, @Field("UserId") int userId, @Field("alarm_type") int alarm_type);

    /**
     * One generic param string travels with type. Its format is not fixed here, so each caller
     * builds it.
     */
    @FormUrlEncoded
    @POST("?m=user&a=updateInfo")
    Observable<String> updateInfo(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("param") String param, @Field("type") int type);

    /**
     * area and uid are sent as plain strings next to the session pair; a null area is omitted from
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=schemes")
    Observable<String> getCloudStorageSchemes(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("area") String area, @Field("uid") String uid);

    /**
     * One of four methods posting to user/register. Each sends way plus a different identity key:
     * user_name here, mail_name in registerWithMailCode and registerByEmail, and sms_mobile in
     * registerByMobile.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerByName(@Field("way") int way, @Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("type") int type);

    /**
     * UserId is a String here, in cameraAccessRecordsWithDate and in cameraPicAlarmDownloadWithDate, but an int
     * elsewhere. Both reach the form body as text, so callers must pass the same digits either
     * way.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_cloud_video_all_day")
    Observable<String> getCloudVideoAllDay(@Field("uid") String uid, @Field("UserId") String userId, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("date") String date);

    /**
     * Same shape as mobileCodeMatch, with mail_name, mail_type and mail_code in place of the sms_
     * keys, posted to user/mailMatch instead of smsMatch.
     */
    @FormUrlEncoded
    @POST("?m=user&a=mailMatch")
    Observable<String> emailCodeMatch(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("type") int type);

    @POST("access_token")
    Observable<String> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * Retrofit writes the pairs in parameter order, but the server reads them by key. Reordering
     * parameters here therefore changes nothing on the wire. It does silently swap values at call
     * sites that pass adjacent Strings, such as alarm_cloud_start and alarm_cloud_end.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=alarm_cloud_switch_set")
    Observable<String> setAlarmCloudSwitch(@Field("uid") String uid, @Field("user_name") String user_name, @Field("alarm_cloud_switch") int alarm_cloud_switch
            , @Field("alarm_cloud_start") String alarm_cloud_start, @Field("alarm_cloud_end") String alarm_cloud_end, @Field("alarm_cloud_next_day") int alarm_cloud_next_day
            , @Field("type") int type, @Field("loginToken") String loginToken);

    /**
     * Registration through an emailed code: way, address, its mail_type, the code and the password
     * go to the shared user/register path.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerWithMailCode(@Field("way") int way, @Field("mail_name") String mail_name, @Field("mail_type") int mail_type
            , @Field("mail_code") String mail_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * ids is a single form value, so the caller must join the selected ids into one string before
     * the call. This method mixes capitalised UserName, UserId and Type with lowercase alarm_type.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_delBulk")
    Observable<String> cameraPicAlarmDelBulk(@Field("uid") String uid, @Field("UserId") int userId, @Field("ids") String ids, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int type, @Field("alarm_type") int alarm_type);

    /**
     * userId is lowercase here, unlike the UserId key of the camera_alarm calls, even though both
     * take an int.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=queryorder")
    Observable<String> queryYunShanOrder(@Field("uid") String uid, @Field("userId") int userId, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * Sends only the order id and the session pair; the account key is capitalised UserName.
     */
    @FormUrlEncoded
    @POST("?m=googlePay&a=orderPay")
    Observable<String> payGoogleOrder(@Field("orderId") String orderId, @Field("UserName") String userName, @Field("loginToken") String loginToken);

    /**
     * Thirteen fields in one body. contacts is a single string, so any list of contacts must be
     * encoded by the caller. The three int statuses are sent as decimal text. The lookup
     * counterpart is cameraGetSmartlockAlarm, which posts to a different action.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=set_user_smart_lock_alarm")
    Observable<String> cameraSetSmartlockAlarm(@Field("uid") String uid, @Field("UserId") int userId, @Field("user_phone") String user_phone
            , @Field("alarm_addr") String alarm_addr, @Field("area_code") String area_code, @Field("property_phone") String property_phone
            , @Field("contacts") String contacts, @Field("property_status") int property_status, @Field("call_police_status") int call_police_status
            , @Field("call_contacts_type") int call_contacts_type, @Field("type") int type, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    /**
     * Three methods post to user/login and send different field sets. wxLogin adds
     * code, openid, refresh_token and cp, and qqLogin adds nickname. All three parse into ILoginResult, while most other
     * methods return the raw body as a String. The Retrofit instance therefore needs a converter
     * for both kinds.
     */
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> loginNew(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("message_lang") String message_lang);

    /**
     * Parsed directly into OSSFederationToken. Type is capitalised here, unlike type in
     * getOssUpdateParams' sibling calls.
     */
    @FormUrlEncoded
    @POST("?m=sts&a=app_certificate")
    Observable<OSSFederationToken> getOSSFederationToken(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("roleArn") String roleArn, @Field("Type") int type);

    /**
     * The argument named user_name is sent under UserName. The body is parsed into IShare rather
     * than returned as text.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=share_list")
    Observable<IShare> cameraShareUserGet(@Field("UserName") String user_name, @Field("loginToken") String loginToken, @Field("uid") String uid, @Field("Type") int type);

    /**
     * optps is passed through as an opaque string alongside the order id and session pair.
     */
    @FormUrlEncoded
    @POST("?m=googlePay&a=index")
    Observable<String> getGooglePayIndex(@Field("orderId") String orderId, @Field("optps") String optps, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    /**
     * page and size are Strings, so a caller passes text such as "1" and "20". stime and etime
     * bound the log window, and lockType is sent as an int.
     */
    @FormUrlEncoded
    @POST("?m=lock&a=ipcGetLockOpenLog")
    Observable<String> getLockOpenLog(@Field("uid") String uid, @Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("page") String page, @Field("size") String size, @Field("lockType") int lockType, @Field("stime") String stime, @Field("etime") String etime);

    /**
     * One page of the administrator transfers of BLE locks that the account hands over or
     * receives; the list is under "data".
     */
    @FormUrlEncoded
    @POST("?m=lock&a=getAdminTransferList")
    Observable<String> getAdminTransferList(@Field("UserName") String userName, @Field("loginToken") String loginToken
            , @Field("userId") String userId, @Field("page") String page, @Field("size") String size);

    /**
     * Accepts (action 1) or refuses (action 2) the administrator transfer with the given id.
     */
    @FormUrlEncoded
    @POST("?m=lock&a=replyAdminTransfer")
    Observable<String> replyAdminTransfer(@Field("UserName") String userName, @Field("loginToken") String loginToken
            , @Field("userId") String userId, @Field("id") String id, @Field("action") int action);

    /**
     * Paged like getLockOpenLog with string page and size; style is an int and lang a string.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=music_list")
    Observable<String> getMusicList(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("page") String page, @Field("size") String size, @Field("style") int style, @Field("lang") String lang);

    /**
     * The dated form of cameraAccessRecords. It adds stime and etime and posts to
     * camera/visit_list, while the undated form uses AppConfig.CAMERA_ACCESS_RECORDS.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=visit_list")
    Observable<String> cameraAccessRecordsWithDate(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("page") String page, @Field("size") String size, @Field("stime") String stime, @Field("etime") String etime);

    /**
     * Checks an SMS code for the number in sms_mobile. The shape mirrors emailCodeMatch.
     */
    @FormUrlEncoded
    @POST("?m=user&a=smsMatch")
    Observable<String> mobileCodeMatch(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile
            , @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("type") int type);

    /**
     * userId is an int and uid a string; the reply comes back as unparsed text.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=queryOrder")
    Observable<String> getCloudStorageOrderList(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid);

    /**
     * user_name and user_pwd are still declared, so a caller without them passes null and Retrofit
     * drops those keys from the body.
     */
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> wxLogin(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("code") String code, @Field("openid") String openid
            , @Field("refresh_token") String refresh_token, @Field("cp") String cp, @Field("message_lang") String message_lang);

    /**
     * Differs from ActivationCloudMealCard by the secretKey field and the entityCard action; both
     * bind the activation to userId and uid.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=entityCard")
    Observable<String> ActivationCloudEntityCard(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid, @Field("secretKey") String secretKey, @Field("area") String area);

    /**
     * Posts to user/LoginOrRegister with no user_name or password, only the SMS number, its type
     * and code. Like the login calls, the reply is parsed into ILoginResult.
     */
    @FormUrlEncoded
    @POST("?m=user&a=LoginOrRegister")
    Observable<ILoginResult> loginOrRegister(@Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("type") int type, @Field("way") int way);

    @GET("?m=sts&a=oss_params")
    Observable<String> getOssUpdateParams();

    /**
     * The SMS form of registration: the number, its sms_type, the code and a password go to
     * user/register.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerByMobile(@Field("way") int way, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type
            , @Field("sms_code") String sms_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * Cancels by orderId alone, with no uid, unlike createYunShanOrder.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=cancelorder")
    Observable<String> cancelYunShanOrder(@Field("orderId") String orderId, @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * Sends only uid.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=queryServices")
    Observable<String> queryCloudServices(@Field("uid") String uid);

    /**
     * Posts to user/passwordModify with capitalised Type. modifyPwd sends the same other keys to
     * AppConfig.MODIFY_PWD with lowercase type.
     */
    @FormUrlEncoded
    @POST("?m=user&a=passwordModify")
    Observable<String> updatePwd(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("OldPwd") String OldPwd
            , @Field("NewPwd") String NewPwd, @Field("Type") int Type);

    /**
     * Sends only a path string with bucket_name and end_point, never file bytes. uploadAvatar is
     * the variant that carries a multipart body, and both parse into IAvatarResult.
     */
    @FormUrlEncoded
    @POST("?m=user&a=avatarModify")
    Observable<IAvatarResult> userAvatarModify(@Field("user_name") String user_name, @Field("avatarPath") String avatarPath, @Field("loginToken") String loginToken
            , @Field("Type") int Type, @Field("bucket_name") String bucket_name, @Field("end_point") String end_point);

    /**
     * Sends uid and alarm_path only.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=call")
    Observable<String> acceptCallSync(@Field("uid") String uid, @Field("alarm_path") String alarm_path);

    /**
     * Lists services by account and userId; unlike queryCloudServices it needs the session pair.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=getServices")
    Observable<String> cameraCloudStorageList(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId);

    /**
     * The single user_name field is the whole body.
     */
    @FormUrlEncoded
    @POST("?m=share&a=getFaceUrl")
    Observable<String> getFaceUrl(@Field("user_name") String user_name);

    /**
     * If stripeToken is null, Retrofit omits the key rather than sending an empty value. payType
     * is passed through as a string.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=payOrder")
    Observable<String> payCloudStorageOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("orderId") String orderId, @Field("payType") String payType, @Field("stripeToken") String stripeToken);

    /**
     * schemeId and pkgNo are strings here, while createCloudStorageOrder sends schemeId as an int.
     * payModel and appSystem are ints, also taken by payYunShanOrder.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=createorder")
    Observable<String> createYunShanOrder(@Field("uid") String uid, @Field("schemeId") String schemeId, @Field("pkgNo") String pkgNo
            , @Field("userId") int userId, @Field("payModel") int payModel, @Field("appSystem") int appSystem
            , @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * Shares user/resetPwd with resetPwdByMobile. Both send reset and user_name, and this one adds
     * the mail_ code fields in place of the sms_ ones.
     */
    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    Observable<String> resetPwdByEmail(@Field("reset") int reset, @Field("user_name") String user_name, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("mail_code") String mail_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * Reads back lock-alarm settings by uid with lowercase type and user_name.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=get_user_lock_info")
    Observable<String> cameraGetSmartlockAlarm(@Field("uid") String uid, @Field("type") int type, @Field("user_name") String user_name, @Field("loginToken") String loginToken);

    /**
     * The undated cameraPicAlarmDownload plus stime and etime, posted to the relative
     * camera_pic_alarm_download action instead of the AppConfig path.
     */
    @FormUrlEncoded
    @POST("?m=camera_alarm&a=camera_pic_alarm_download")
    Observable<String> cameraPicAlarmDownloadWithDate(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String user_name
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("page") String page, @Field("size") String size, @Field("stime") String stime, @Field("etime") String etime);

    /**
     * Two methods share user/mail. This one sends loginToken, and the other getEmailCode omits it.
     */
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    Observable<String> getEmailCode(@Field("user_name") String userName, @Field("loginToken") String loginToken, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("lang") String lang, @Field("type") int type);

    /**
     * Pays an existing order by orderId, with the same payModel and appSystem ints that
     * createYunShanOrder takes.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=payorder")
    Observable<String> payYunShanOrder(@Field("orderId") String orderId, @Field("payModel") int payModel, @Field("appSystem") int appSystem
            , @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * code_type is an int selecting how the code in code was delivered; no session token is sent.
     */
    @FormUrlEncoded
    @POST("?m=user&a=resetMethod")
    Observable<String> resetPwdWay(@Field("user_name") String user_name, @Field("code_type") int code_type, @Field("code") String code, @Field("type") int type);

    /**
     * Same action as the getEmailCode above but without loginToken.
     */
    @FormUrlEncoded
    @POST("?m=user&a=mail")
    Observable<String> getEmailCode(@Field("user_name") String userName, @Field("mail_name") String mail_name
            , @Field("mail_type") int mail_type, @Field("lang") String lang, @Field("type") int type);

    /**
     * Login with nickname in place of wxLogin's code, openid, refresh_token and cp.
     */
    @FormUrlEncoded
    @POST("?m=user&a=login")
    Observable<ILoginResult> qqLogin(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type
            , @Field("way") int way, @Field("nickname") String nickname, @Field("message_lang") String message_lang);

    /**
     * way is a String here, while the register and login calls send way as an int. No session
     * token is sent.
     */
    @FormUrlEncoded
    @POST("?m=LockUpgrade&a=uploadLog")
    Observable<String> uploadLockLog(@Field("user_name") String user_name, @Field("way") String way, @Field("country") String country, @Field("error_log") String error_log);

    /**
     * Requests a code for user_name with the given code_type; no session token is sent.
     */
    @FormUrlEncoded
    @POST("?m=user&a=verifyCode")
    Observable<String> resetAccountCode(@Field("user_name") String user_name, @Field("code_type") int code_type, @Field("type") int type);

    /**
     * Overloaded with the four-argument getMobileCode, and Java picks by argument count: six
     * arguments call this one, four call the other.
     */
    @FormUrlEncoded
    @POST("?m=user&a=sms")
    Observable<String> getMobileCode(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("type") int type, @Field("cp") String cp);

    /**
     * Like ActivationCloudEntityCard but without secretKey, posted to the mealCard action.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=mealCard")
    Observable<String> ActivationCloudMealCard(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("userId") int userId, @Field("uid") String uid, @Field("area") String area);

    /**
     * Sends the new nickname under nickname with the session pair.
     */
    @FormUrlEncoded
    @POST("?m=user&a=nickname")
    Observable<String> modifyNickname(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("nickname") String nickname, @Field("type") int type);

    /**
     * schemeId is an int here, unlike the String schemeId of createYunShanOrder.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=createOrder")
    Observable<String> createCloudStorageOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type
            , @Field("schemeId") int schemeId, @Field("userId") int userId, @Field("uid") String uid);

    /**
     * The codeType parameter is sent under code_type next to the code itself.
     */
    @FormUrlEncoded
    @POST("?m=user&a=cancelAccount")
    Observable<String> cancelAccount(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("code") String code, @Field("code_type") int codeType, @Field("type") int type);

    /**
     * Finds the account name bound to a mobile number (code_type 0) or an email (code_type 1)
     * with the code sent to it; the reply carries the name under "UserName".
     */
    @FormUrlEncoded
    @POST("?m=user&a=findAccount")
    Observable<String> findAccount(@Field("account") String account, @Field("code") String code
            , @Field("code_type") int codeType, @Field("type") int type);

    /**
     * Sets the account's three security questions. event is a JSON object whose "ask_answer"
     * value is the JSON list of {question key: answer hash} entries.
     */
    @FormUrlEncoded
    @POST("?m=user&a=setSecurityQuestion")
    Observable<String> setSecurityQuestion(@Field("loginToken") String loginToken, @Field("user_name") String user_name
            , @Field("userId") String userId, @Field("event") String event);

    /**
     * Cancels by orderId with the session pair; no uid is sent.
     */
    @FormUrlEncoded
    @POST("?m=cloud&a=cancelOrder")
    Observable<String> cancelCloudServiceOrder(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type, @Field("orderId") String orderId);

    /**
     * The argument named user_name is sent as sms_mobile. Unlike the other getMobileCode, this carries neither
     * user_name nor loginToken.
     */
    @FormUrlEncoded
    @POST("?m=user&a=sms")
    Observable<String> getMobileCode(@Field("sms_mobile") String user_name, @Field("sms_type") int sms_type, @Field("type") int type, @Field("cp") String cp);

    /**
     * Seven positional fields, the sms_ counterpart of resetPwdByEmail on the same path.
     */
    @FormUrlEncoded
    @POST("?m=user&a=resetPwd")
    Observable<String> resetPwdByMobile(@Field("reset") int reset, @Field("user_name") String user_name, @Field("sms_mobile") String sms_mobile, @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * The parameter named user_name goes out as mail_name. No code or mail_type is sent, which is
     * what separates this from registerWithMailCode.
     */
    @FormUrlEncoded
    @POST("?m=user&a=register")
    Observable<String> registerByEmail(@Field("way") int way, @Field("mail_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("type") int type);

    /**
     * app_version is sent as an int and system as free text.
     */
    @FormUrlEncoded
    @POST("?m=YunShan&a=cardpurchase")
    Observable<String> purchaseCard(@Field("uid") String uid, @Field("area") String area, @Field("system") String system, @Field("app_version") int app_version, @Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * chipId is an int, and isDev is passed as a string rather than a boolean.
     */
    @FormUrlEncoded
    @POST("?m=camera&a=upgrade_list")
    Observable<String> cameraUpgradeList(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("chipId") int chipId, @Field("isDev") String isDev);

    /**
     * The sms_ twin of updateEmail, including the extra secret field.
     */
    @FormUrlEncoded
    @POST("?m=user&a=updateMobile")
    Observable<String> updateMobile(@Field("user_name") String user_name, @Field("loginToken") String loginToken, @Field("sms_mobile") String sms_mobile
            , @Field("sms_type") int sms_type, @Field("sms_code") String sms_code, @Field("secret") String secret, @Field("type") int type);

    // ---- requests of the program with no counterpart above; paths from AppConfig ----

    @FormUrlEncoded
    @POST(AppConfig.BEFORE_REGISTER)
    Observable<IRandomCode> beforeRegister(@Field("user_name") String user_name);

    /**
     * Parsed into IResult, whereas beforeRegister above parses into IRandomCode.
     */
    @FormUrlEncoded
    @POST(AppConfig.BEFORE_FORGET)
    Observable<IResult> sendForgetRandomCode(@Field("user_name") String user_name);

    /**
     * The minimal login: only name, password and type. loginNew adds way and message_lang.
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<ILoginResult> login(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * No session token; only user_name and type.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_CODE)
    Observable<String> getAnswerRandomCode(@Field("user_name") String user_name, @Field("type") int type);

    @FormUrlEncoded
    @POST(AppConfig.EMAIL_CODE)
    Observable<String> getEmailRandomCode(@Query("lang") String lang, @Field("user_name") String user_name, @Field("email") String email
            , @Field("type") int type);

    /**
     * emailRegister and questionRegister post to the same path; the first sends email, the
     * second answer.
     */
    @FormUrlEncoded
    @POST(AppConfig.REGISTER)
    Observable<IBindResult> emailRegister(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("randomCode") String randomCode, @Field("email") String email, @Field("type") int type);

    /**
     * Same path and field set as emailRegister, with answer in place of email.
     */
    @FormUrlEncoded
    @POST(AppConfig.REGISTER)
    Observable<IBindResult> questionRegister(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("randomCode") String randomCode, @Field("answer") String answer, @Field("type") int type);

    /**
     * The shortest registration: name, password and type, with no randomCode.
     */
    @FormUrlEncoded
    @POST(AppConfig.REGISTER2_SIMPLE)
    Observable<IBindResult> simpleRegister(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd, @Field("type") int type);

    /**
     * A multipart body built by the caller (the avatar file and the account fields).
     */
    @POST(AppConfig.AVATAR_MODIFY)
    Observable<IAvatarResult> uploadAvatar(@Body RequestBody body);

    /**
     * lang again travels in the URL while user_name and type travel in the body.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_FORGET_CODE)
    Observable<String> emailResetPwdRandomCode(@Query("lang") String lang, @Field("user_name") String user_name, @Field("type") int type);

    /**
     * Submits randomCode with the new user_pwd.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_FORGET)
    Observable<String> emailResetPwd(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("randomCode") String randomCode, @Field("type") int type);

    /**
     * The question-based counterpart of emailResetPwdRandomCode, with no lang query.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_FORGET_CODE)
    Observable<String> questionResetPwdRandomCode(@Field("user_name") String user_name, @Field("type") int type);

    /**
     * Sends the new password together with randomCode and answer.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_FORGET)
    Observable<String> questionResetPwd(@Field("user_name") String user_name, @Field("user_pwd") String user_pwd
            , @Field("randomCode") String randomCode, @Field("answer") String answer, @Field("type") int type);

    /**
     * The path already ends in "lang="; the language still goes as the lang query value.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_MODIFY_QA_CODE)
    Observable<String> getEmailModifyQARandomCode(@Query("lang") String lang, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * The parameter newAnswer is sent under the key answer.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_MODIFY_QA)
    Observable<String> emailModifyQA(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("randomCode") String randomCode, @Field("answer") String newAnswer, @Field("type") int type);

    /**
     * The session pair and type only.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_MODIFY_CODE)
    Observable<String> getAnswerModifyRandomCode(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("type") int type);

    /**
     * Unlike emailModifyQA, this sends both oldAnswer and newAnswer with randomCode.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_MODIFY)
    Observable<String> questionModifyQA(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("randomCode") String randomCode, @Field("oldAnswer") String oldAnswer, @Field("newAnswer") String newAnswer
            , @Field("type") int type);

    /**
     * Form keys OldPwd and NewPwd are capitalised while type is lowercase.
     */
    @FormUrlEncoded
    @POST(AppConfig.MODIFY_PWD)
    Observable<String> modifyPwd(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("OldPwd") String OldPwd, @Field("NewPwd") String NewPwd, @Field("type") int type);

    /**
     * The session pair and type only.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_MODIFY_EMAIL_CODE)
    Observable<String> getAnswerModifyEmailRandomCode(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("type") int type);

    /**
     * Sends answer and the new email together with randomCode.
     */
    @FormUrlEncoded
    @POST(AppConfig.ANSWER_MODIFY_EMAIL)
    Observable<String> questionModifyEmail(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("randomCode") String randomCode, @Field("answer") String answer, @Field("email") String email
            , @Field("type") int type);

    /**
     * The path already ends in "lang="; the language still goes as the lang query value.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_RESET_CODE)
    Observable<String> emailResetEmailRandomCode(@Query("lang") String lang, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * email comes before randomCode here, the reverse of other code-submitting calls. Positional
     * String arguments must follow this order, or the two values swap silently.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_RESET)
    Observable<String> emailResetEmail(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("email") String email, @Field("randomCode") String randomCode, @Field("type") int type);

    /**
     * lang is a query value; the session fields go in the body.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_VERIFY_CODE)
    Observable<String> emailVerifyEmailRandomCode(@Query("lang") String lang, @Field("user_name") String user_name
            , @Field("loginToken") String loginToken, @Field("type") int type);

    /**
     * Confirms with randomCode alone; no email is resent.
     */
    @FormUrlEncoded
    @POST(AppConfig.EMAIL_VERIFY)
    Observable<String> emailVerifyEmail(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("randomCode") String randomCode, @Field("type") int type);

    /**
     * Parsed into IBindResult; sends only the session pair and the camera uid.
     */
    @FormUrlEncoded
    @POST(AppConfig.BIND_CAMERA)
    Observable<IBindResult> bindCamera(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid);

    /**
     * Same field set as bindCamera, posted to UNBIND_CAMERA.
     */
    @FormUrlEncoded
    @POST(AppConfig.UNBIND_CAMERA)
    Observable<IBindResult> unBindCamera(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid);

    /**
     * camera_name carries the new name for uid.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_RENAME)
    Observable<IBindResult> cameraRename(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("camera_name") String camera_name);

    /**
     * Unlike the IBindResult calls above, this adds Type and returns raw text.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_CHANGE_PASSWORD)
    Observable<String> cameraChangePwd(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("camera_pwd") String camera_pwd, @Field("Type") int type);

    /**
     * camera_share is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_SHARE_SETTING)
    Observable<String> cameraShareSetting(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("camera_share") int camera_share, @Field("Type") int type);

    /**
     * Same shape as cameraShareSetting, with camera_push in place of camera_share.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_PUSH_SETTING)
    Observable<String> cameraPushSetting(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("camera_push") int camera_push, @Field("Type") int type);

    /**
     * share_user_name names the account the camera is shared with; the reply is an IBindResult.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_SHARE)
    Observable<IBindResult> cameraShare(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("share_user_name") String share_user_name);

    /**
     * Same fields as cameraShare, posted to CAMERA_CANCEL_SHARE.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_CANCEL_SHARE)
    Observable<IBindResult> cameraCancelShare(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid
            , @Field("share_user_name") String share_user_name);

    /**
     * Sends no share_user_name, only the session pair and uid.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_DELETE_SHARE)
    Observable<String> cameraDeleteShare(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("uid") String uid);

    /**
     * Parsed into ICamera; needs only the session pair.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_LIST_GET)
    Observable<ICamera> cameraListGet(@Field("UserName") String userName, @Field("loginToken") String loginToken);

    /**
     * The session pair and Type only.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_LOG_LIST)
    Observable<String> cameraLogList(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("Type") int type);

    /**
     * The session pair and Type; categoryId for cameraQuestionList is an int.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_QUESTION_CATEGORY)
    Observable<String> cameraQuestionCategory(@Field("UserName") String userName, @Field("loginToken") String loginToken, @Field("Type") int type);

    /**
     * categoryId is an int.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_QUESTION_LIST)
    Observable<String> cameraQuestionList(@Field("UserName") String userName, @Field("loginToken") String loginToken
            , @Field("categoryId") int categoryId, @Field("Type") int type);

    /**
     * questionId is an int.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_QUESTION_DETAIL)
    Observable<String> cameraQuestionDetail(@Field("UserName") String userName, @Field("loginToken") String loginToken
            , @Field("questionId") int questionId, @Field("Type") int type);

    /**
     * The undated form of cameraPicAlarmDownloadWithDate; alarm_type picks the record kind.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_PIC_ALARM_DOWNLOAD)
    Observable<String> cameraPicAlarmDownload(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String user_name
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("page") String page, @Field("size") String size);

    /**
     * Shares the capitalised UserId, UserName and Type keys with cameraPicAlarmDelBulk but sends
     * no ids.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_PIC_ALARM_DELALL)
    Observable<String> cameraPicAlarmDelAll(@Field("uid") String uid, @Field("UserId") int userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int type, @Field("alarm_type") int alarm_type);

    /**
     * appid and type only, with no session; parsed into AppUpgrade.
     */
    @FormUrlEncoded
    @POST(AppConfig.APPUPGRADE)
    Observable<AppUpgrade> updateApp(@Field("appid") String appid, @Field("type") int type);

    /**
     * page and size are Strings, like the other paged calls.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_ACCESS_RECORDS)
    Observable<String> cameraAccessRecords(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("page") String page, @Field("size") String size);

    /**
     * Cry alarms go to the alarm download path with their own alarm_type.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_PIC_ALARM_DOWNLOAD)
    Observable<String> cameraVoiceAlarmDownload(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("page") String page, @Field("size") String size);

    /**
     * Call records (alarm_type 2, LiteOS 6) go to the alarm download path too.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_PIC_ALARM_DOWNLOAD)
    Observable<String> cameraCallRecordsDownload(@Field("uid") String uid, @Field("UserId") String userId, @Field("UserName") String userName
            , @Field("loginToken") String loginToken, @Field("Type") int Type, @Field("alarm_type") int alarm_type, @Field("page") String page, @Field("size") String size);

    /**
     * A GET with no parameters, so not form-encoded.
     */
    @GET(AppConfig.GET_ORDER_ALI_PAY)
    Observable<String> getAliOrder();

    /**
     * The total over all alarm types: the same path as cameraGetAlarmCount without alarm_type.
     */
    @FormUrlEncoded
    @POST(AppConfig.CAMERA_GET_ALARM_COUNT)
    Observable<String> cameraGetAllAlarmCount(@Field("uid") String uid, @Field("type") int type, @Field("UserId") int userId);

    /**
     * cp is passed as a string with the session pair and type.
     */
    @FormUrlEncoded
    @POST(AppConfig.GET_STRIPE_TOKEN)
    Observable<String> getStripeTokenFromServer(@Field("user_name") String user_name, @Field("loginToken") String loginToken
            , @Field("type") int type, @Field("cp") String cp);
}
