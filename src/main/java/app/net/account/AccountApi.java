/*
 * Wraps the account, device and family endpoints of AccountService behind a lazily created
 * singleton, with one method per remote call. Each method looks up the service through
 * RetrofitClient using the current ApiConfig.envIndex and forwards its arguments, usually adding
 * ApiConfig.envFlag and sometimes fixed literals. It returns the call's d_2 result. Every method
 * except getOssToken passes that result through b with RxTransformers.computationToMain().
 * exchangeAuthCode alone builds its service with RetrofitClient.createService(5, ...) instead of
 * the environment index. The class keeps no per-call state, and user name, user id and login token
 * values that are not parameters are read from AppConfig when the method runs.
 */
package app.net.account;

import app.network.http.RetrofitClient;
import app.rx.RxTransformers;
import app.camera.wakeup.DeviceUtil;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.OSSFederationToken;

import g.d_2;

/**
 * 账号/用户管理相关 API
 */
public class AccountApi {

    /**
     * Shared instance, created on the first getInstance call and never reset. The class has no
     * other fields, so this object serves only as the access point for the methods.
     */
    private static AccountApi instance = null;

    /**
     * Private, so getInstance is the only way to obtain an AccountApi.
     */
    private AccountApi() {}

    /**
     * synchronized makes the null check and the creation one step, so threads racing on the first
     * call still get the same object. Every later call also takes the class lock.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * The caller's five values keep their order, and ApiConfig.envFlag is appended as the last
     * service argument.
     */
    public d_2<String> bindMobile(String bizUserId, String loginToken, String mobileCountryCode, int smsTemplateId, String mobile) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .bindMobile(bizUserId, loginToken, mobileCountryCode, smsTemplateId, mobile, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Takes no arguments: the user name comes from AppConfig.getResolvedUserName() at call time,
     * so the request follows whichever account AppConfig reports at that moment. No envFlag is
     * sent.
     */
    public d_2<String> getUserInfo() {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getUserInfo(AppConfig.getResolvedUserName())
                .b(RxTransformers.computationToMain());
    }

    /**
     * The service order differs from this signature: envFlag goes fourth, between accountTypeVal
     * and accountId. Keep the two orders aligned when editing either side.
     */
    public d_2<String> registerAccount(String bizUserId, String loginToken, String accountTypeVal, String accountId, String account, int smsTemplateId, String mobileCountryCode, String smsNumber) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).registerAccount(bizUserId, loginToken, accountTypeVal, ApiConfig.envFlag, accountId, account, smsTemplateId, mobileCountryCode, smsNumber)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Besides envFlag it adds getRequestExtra() from BaseApplication's app component. That value
     * is fetched anew on every call, so a change to it reaches the next request.
     */
    public d_2<String> sendSmsCode(String mobile, int smsTemplateId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).sendSmsCode(mobile, smsTemplateId, ApiConfig.envFlag, BaseApplication.getInstance().getAppComponent().getRequestExtra())
                .b(RxTransformers.computationToMain());
    }

    /**
     * Sends the same request extra as sendSmsCode. oldPwd and newPwd are forwarded as given,
     * followed by accountType and envFlag.
     */
    public d_2<String> changePassword(String account, String oldPwd, String newPwd, int accountType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).changePassword(account, oldPwd, newPwd, accountType, ApiConfig.envFlag, BaseApplication.getInstance().getAppComponent().getRequestExtra())
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag sits third, before accountId, and the nickname and avatar values follow in the
     * caller's order.
     */
    public d_2<String> updateNickname(String bizUserId, String loginToken, String accountId, String newNickname, int nicknameType, String newAvatar, int avatarType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).updateNickname(bizUserId, loginToken, ApiConfig.envFlag, accountId, newNickname, nicknameType, newAvatar, avatarType)
                .b(RxTransformers.computationToMain());
    }

    /**
     * This is the only method that returns the service result without the
     * b(RxTransformers.computationToMain()) step. Callers receive it exactly as AccountService
     * produces it, and any such handling is left to them.
     */
    public d_2<OSSFederationToken> getOssToken(String appBundleId, String appVersionName, String bizUserId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getOssToken(appBundleId, appVersionName, bizUserId, ApiConfig.envFlag);
    }

    /**
     * No parameters and no envFlag. The request carries only what AccountService and
     * RetrofitClient add themselves.
     */
    public d_2<String> logout() {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .logout()
                .b(RxTransformers.computationToMain());
    }

    /**
     * Only appBundleId comes from the caller; the user name and login token are read from
     * AppConfig at call time.
     */
    public d_2<String> queryDevice(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .queryDevice(appBundleId, AppConfig.getResolvedUserName(), AppConfig.getLoginToken())
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag is inserted third, between productKey and loginType.
     */
    public d_2<ILoginResult> loginByPassword(String iotId, String productKey, int loginType, String deviceId, int protocolVal) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).loginByPassword(iotId, productKey, ApiConfig.envFlag, loginType, deviceId, protocolVal)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The five caller values keep their order, with envFlag appended last.
     */
    public d_2<String> addDevice(String appBundleId, String appVersionName, String productKey, int loginType, String deviceId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).addDevice(appBundleId, appVersionName, productKey, loginType, deviceId, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The app identifiers and accountId are forwarded in order, followed by envFlag.
     */
    public d_2<String> unbindThirdParty(String appBundleId, String appVersionName, String accountId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).unbindThirdParty(appBundleId, appVersionName, accountId, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * loginName is forwarded unchanged; no trimming or format check happens here.
     */
    public d_2<String> checkAccountExists(String appBundleId, String appVersionName, String loginName) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).checkAccountExists(appBundleId, appVersionName, loginName, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The third argument is fixed at 0, and identity comes from AppConfig. For example, deviceId
     * "x" with channel 2 sends x, 2, 0, the user name, the token and envFlag.
     */
    public d_2<String> getDeviceStatus(String deviceId, int channel) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getDeviceStatus(deviceId, channel, 0, AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag is placed third, ahead of groupId, deviceName and scene.
     */
    public d_2<String> setDeviceName(String appBundleId, String appVersionName, String groupId, String deviceName, String scene) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .setDeviceName(appBundleId, appVersionName, ApiConfig.envFlag, groupId, deviceName, scene)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The second argument is fixed at 5, and loginType moves to the end after envFlag. So
     * loginBySms(pk, id, 3) sends pk, 5, id, envFlag, 3.
     */
    public d_2<ILoginResult> loginBySms(String productKey, String deviceId, int loginType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).loginBySms(productKey, 5, deviceId, ApiConfig.envFlag, loginType)
                .b(RxTransformers.computationToMain());
    }

    /**
     * hmacSha256 and cid are passed through unchanged, and no signature is computed in this
     * method. envFlag is inserted after appVersionName.
     */
    public d_2<ILoginResult> loginByThirdParty(String appBundleId, String appVersionName, int accountTypeVal, String accountId, String hmacSha256, String cid) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).loginByThirdParty(appBundleId, appVersionName, ApiConfig.envFlag, accountTypeVal, accountId, hmacSha256, cid)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Adds AppConfig.getUserId() alongside the resolved user name and login token, all three read
     * at call time.
     */
    public d_2<String> queryUserDevices(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).queryUserDevices(appBundleId, AppConfig.getUserId(), AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Only appBundleId is forwarded; neither envFlag nor any AppConfig value is added.
     */
    public d_2<String> deleteAccount(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).deleteAccount(appBundleId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The leading argument is fixed at 1, and envFlag comes before iotId.
     */
    public d_2<String> resetPassword(String appBundleId, String appVersionName, String iotId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).resetPassword(1, appBundleId, appVersionName, ApiConfig.envFlag, iotId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Fixed values surround accountId: the service gets 1, accountId, 0, mobileCountryCode,
     * password and envFlag.
     */
    public d_2<String> sendVerifyCode(String accountId, String mobileCountryCode, String password) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).sendVerifyCode(1, accountId, 0, mobileCountryCode, password, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Uses a fixed 0 in the first and third positions. envFlag precedes deviceId, so deviceId is
     * the last argument.
     */
    public d_2<String> checkPhone(String accountId, String smsCode, String mobileCountryCode, String deviceId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).checkPhone(0, accountId, 0, smsCode, mobileCountryCode, ApiConfig.envFlag, deviceId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The leading argument is fixed at 2, and loginToken follows envFlag at the end.
     */
    public d_2<String> modifyEmail(String productKey, String deviceId, String loginToken) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).modifyEmail(2, productKey, deviceId, ApiConfig.envFlag, loginToken)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The caller's four values keep their order, with envFlag appended last.
     */
    public d_2<String> unbindDevice(String bizUserId, String loginToken, String bindDeviceId, int loginType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).unbindDevice(bizUserId, loginToken, bindDeviceId, loginType, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The middle argument is fixed at 1, between bizUserId and envFlag.
     */
    public d_2<String> getLatestVersion(String bizUserId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getLatestVersion(bizUserId, 1, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag is inserted after appVersionName. grantType and grantToken are forwarded as plain
     * strings without checks.
     */
    public d_2<String> refreshToken(String appBundleId, String appVersionName, int sceneType, String productKey, String grantType, String grantToken) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).refreshToken(appBundleId, appVersionName, ApiConfig.envFlag, sceneType, productKey, grantType, grantToken)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Two fixed 1s are sent, in the first and fourth positions, around appBundleId and
     * appVersionName.
     */
    public d_2<String> getShareInfo(String appBundleId, String appVersionName, String accountId, String shareType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getShareInfo(1, appBundleId, appVersionName, 1, accountId, shareType, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Sends only identifiers and flags; no file data passes through this method. envFlag is placed
     * after loginToken.
     */
    public d_2<String> uploadAvatar(String bizUserId, String loginToken, int sceneType, String productKey, String grantType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).uploadAvatar(bizUserId, loginToken, ApiConfig.envFlag, sceneType, productKey, grantType)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Same argument shape as getShareInfo, except the leading fixed value is 0 instead of 1.
     */
    public d_2<String> getAvatarUrl(String appBundleId, String appVersionName, String accountId, String docsType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getAvatarUrl(0, appBundleId, appVersionName, 1, accountId, docsType, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Forwards just the two app identifiers; envFlag is not added.
     */
    public d_2<String> bindThirdParty(String appBundleId, String appVersionName) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).bindThirdParty(appBundleId, appVersionName)
                .b(RxTransformers.computationToMain());
    }

    /**
     * A fixed 1 is inserted between appBundleId and appVersionName.
     */
    public d_2<String> getUserDevices(String appBundleId, String appVersionName) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getUserDevices(appBundleId, 1, appVersionName, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Takes eight caller strings. envFlag lands fifth, after legacySharedAccounts, so from domain
     * onward the service order is shifted by one compared with this signature.
     */
    public d_2<String> updateProfile(String bizUserId, String loginToken, String nssaiGroups, String legacySharedAccounts, String domain, String nssaiSnssaiList, String operation, String assocActions) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).updateProfile(bizUserId, loginToken, nssaiGroups, legacySharedAccounts, ApiConfig.envFlag, domain, nssaiSnssaiList, operation, assocActions)
                .b(RxTransformers.computationToMain());
    }

    /**
     * startTime and endTime are forwarded as strings without parsing or checks, so their format is
     * whatever the caller supplies.
     */
    public d_2<String> getDeviceHistory(String bizUserId, String loginToken, String deviceId, int eventType, String startTime, String endTime) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getDeviceHistory(bizUserId, loginToken, deviceId, eventType, startTime, endTime, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * pageNo is forwarded as given, with envFlag placed between it and signature.
     */
    public d_2<String> searchDevices(String appBundleId, String appVersionName, int sceneType, String productKey, String grantType, int pageNo, String signature) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).searchDevices(appBundleId, appVersionName, sceneType, productKey, grantType, pageNo, ApiConfig.envFlag, signature)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Same argument shape as getDeviceHistory, with settingType in the slot where that method
     * sends eventType.
     */
    public d_2<String> getDeviceSettings(String bizUserId, String loginToken, String deviceId, int settingType, String startTime, String endTime) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getDeviceSettings(bizUserId, loginToken, deviceId, settingType, startTime, endTime, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Delegates to AccountService.getDeviceLogs, the same service call used by the getDeviceLogs
     * wrapper below. Its last argument is fixed at 5, where that wrapper passes maxLogs.
     */
    public d_2<String> getFamilyMembers(String bizUserId, int productKeyVal, String loginToken, String loginType, String accountType) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getDeviceLogs(bizUserId, productKeyVal, loginToken, loginType, accountType, ApiConfig.envFlag, 5)
                .b(RxTransformers.computationToMain());
    }

    /**
     * dbAccountId and tenantId are forwarded in order, before envFlag.
     */
    public d_2<String> setFamilyRole(String appBundleId, String appVersionName, String dbAccountId, String tenantId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).setFamilyRole(appBundleId, appVersionName, dbAccountId, tenantId, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * agreementVersion moves to the end, after envFlag.
     */
    public d_2<String> inviteMember(String memberId, String familyId, int agreementVersion) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).inviteMember(memberId, familyId, ApiConfig.envFlag, agreementVersion)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Sends the caller's loginToken and also AppConfig.getLoginToken(). The two differ whenever
     * the caller passes a token other than the stored one.
     */
    public d_2<String> removeMember(String appVersionName, String loginToken) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .removeMember(appVersionName, loginToken, AppConfig.getResolvedUserName(), AppConfig.getLoginToken())
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag goes second, between deviceName and protocolVal.
     */
    public d_2<String> getMessageCount(String deviceName, int protocolVal, int phoneCountry) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getMessageCount(deviceName, ApiConfig.envFlag, protocolVal, phoneCountry)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The platform string is fixed to "android" and the user name comes from AppConfig. No envFlag
     * is sent.
     */
    public d_2<String> getCountryCodes(String appBundleId, String appId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getCountryCodes(AppConfig.getResolvedUserName(), "android", appBundleId, appId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * token comes first, then envFlag, ahead of bizUserId and appBundleId.
     */
    public d_2<String> getNotifications(String token, String bizUserId, String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getNotifications(token, ApiConfig.envFlag, bizUserId, appBundleId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Returns a typed IAvatarResult. envFlag sits between bizUserId and loginToken.
     */
    public d_2<IAvatarResult> getAvatarToken(String appBundleId, String appVersionName, String bizUserId, String loginToken, String deviceId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getAvatarToken(appBundleId, appVersionName, bizUserId, ApiConfig.envFlag, loginToken, deviceId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Both bizUserIdStr and bizUserId are forwarded in order. maxLogs fills the slot that
     * getFamilyMembers fixes at 5.
     */
    public d_2<String> getDeviceLogs(String phoneCountry, int protocolVal, String bizUserIdStr, String bizUserId, String iotId, int maxLogs) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getDeviceLogs(phoneCountry, protocolVal, bizUserIdStr, bizUserId, iotId, ApiConfig.envFlag, maxLogs)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Ten service arguments: envFlag is inserted third, and the app component's request extra goes
     * just before countryCode.
     */
    public d_2<ILoginResult> loginByQrCode(String qrCodeUrl, String deviceInfo, int appType, String appVersion, String platformType, String platformVersion, String envType, String countryCode) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .loginByQrCode(qrCodeUrl, deviceInfo, ApiConfig.envFlag, appType, appVersion, platformType, platformVersion, envType, BaseApplication.getInstance().getAppComponent().getRequestExtra(), countryCode)
                .b(RxTransformers.computationToMain());
    }

    /**
     * commandVersion is this method's first parameter but is sent sixth, after envFlag. The other
     * values keep their relative order.
     */
    public d_2<String> syncSettings(int commandVersion, String thirdPartyType, String action, String loginToken, String commandType, String commandBody, String requestId, String httpMethod, String path) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).syncSettings(thirdPartyType, action, loginToken, commandType, ApiConfig.envFlag, commandVersion, commandBody, requestId, httpMethod, path)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Twelve caller values keep their order, with envFlag inserted between version and eventTime.
     */
    public d_2<String> reportDeviceEvent(String firmwareVersion, int triggerType, String accountId, String domain, String id, String eventType, String action, int eventCnt, int abilitySpec, int version, String eventTime, String state) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).reportDeviceEvent(firmwareVersion, triggerType, accountId, domain, id, eventType, action, eventCnt, abilitySpec, version, ApiConfig.envFlag, eventTime, state)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The result is typed as IShare rather than a raw string, and envFlag is appended last.
     */
    public d_2<IShare> getShareToken(String appBundleId, String appVersionName, String loginToken) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getShareToken(appBundleId, appVersionName, loginToken, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag comes third, before sceneType and pushStatus.
     */
    public d_2<String> getPushStatus(String appBundleId, String appVersionName, int sceneType, String pushStatus) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getPushStatus(appBundleId, appVersionName, ApiConfig.envFlag, sceneType, pushStatus)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Only appBundleId is the caller's; the user name and login token come from AppConfig.
     */
    public d_2<String> getPrivacyPolicy(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getPrivacyPolicy(appBundleId, AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * signature is forwarded last, after envFlag.
     */
    public d_2<String> getUserAgreement(String appBundleId, String appVersionName, String signature) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getUserAgreement(appBundleId, appVersionName, ApiConfig.envFlag, signature)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Mixes caller and stored identity. It sends the caller's bizUserId, loginToken and iotId,
     * then AppConfig.getUserId(), region, a fixed 0, AppConfig's user name and token, and envFlag.
     */
    public d_2<String> getFirmwareInfo(String bizUserId, String loginToken, String iotId, int region) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getFirmwareInfo(bizUserId, loginToken, iotId, AppConfig.getUserId(), region, 0, AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag is inserted third, before the three site values.
     */
    public d_2<String> getDeviceRecords(String roomId, String roomName, int siteCode, int siteSubCode, String siteCity) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getDeviceRecords(roomId, roomName, ApiConfig.envFlag, siteCode, siteSubCode, siteCity)
                .b(RxTransformers.computationToMain());
    }

    /**
     * timelineTimestamp is forwarded as a string, followed by envFlag.
     */
    public d_2<String> getTimelineEvents(String bizUserId, String loginToken, String deviceId, int eventType, String timelineTimestamp) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class).getTimelineEvents(bizUserId, loginToken, deviceId, eventType, timelineTimestamp, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Only appBundleId is forwarded, with no envFlag.
     */
    public d_2<String> logoutDevice(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .logoutDevice(appBundleId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * Sends the fixed strings "cn" and "apk" and the version code from
     * DeviceUtil.getVersionCode(), so each request reports the running build's version.
     */
    public d_2<String> getAppUpdate(String appBundleId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getAppUpdate(appBundleId, "cn", "apk", DeviceUtil.getVersionCode(), AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag is placed third, ahead of alarmCnt and uploadId.
     */
    public d_2<String> getDeviceGroups(String appBundleId, String bizUserId, int alarmCnt, String uploadId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getDeviceGroups(appBundleId, bizUserId, ApiConfig.envFlag, alarmCnt, uploadId)
                .b(RxTransformers.computationToMain());
    }

    /**
     * envFlag comes before bizUserId and fileAcl.
     */
    public d_2<String> getAlarmList(String appBundleId, String appVersionName, String bizUserId, String fileAcl) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getAlarmList(appBundleId, appVersionName, ApiConfig.envFlag, bizUserId, fileAcl)
                .b(RxTransformers.computationToMain());
    }

    /**
     * A fixed 5 follows envFlag and comes just before authorization.
     */
    public d_2<String> getPlugins(String appBundleId, String appVersionName, String bizUserId, String fileAcl, String authorization) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getPlugins(appBundleId, appVersionName, bizUserId, fileAcl, ApiConfig.envFlag, 5, authorization)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The only method that builds its service with RetrofitClient.createService(5, ...) rather
     * than from ApiConfig.envIndex, so the environment index does not affect it. The grant type is
     * fixed to "authorization_code", and no envFlag is sent.
     */
    public d_2<String> exchangeAuthCode(String code, String accountId, String smsCodeHex) {
        return RetrofitClient.createService(5, AccountService.class)
                .exchangeAuthCode(code, accountId, smsCodeHex, "authorization_code")
                .b(RxTransformers.computationToMain());
    }

    /**
     * domainFlag and requestId are forwarded in order, followed by envFlag.
     */
    public d_2<String> getDeviceInfo(String bizUserId, String loginToken, int domainFlag, String requestId) {
        return RetrofitClient.getInstance(ApiConfig.envIndex, AccountService.class)
                .getDeviceInfo(bizUserId, loginToken, domainFlag, requestId, ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }
}
