// HTTP half of the replacement vendor server (see VendorServer for the list of requests).
// Each request is "?m=<module>&a=<action>" on any path, with form fields in the body
// (application/x-www-form-urlencoded, UTF-8) or in the query; the answer is JSON with
// "state" ("success"/"fail"), "type" (0 = ok, else a code the app maps to a message) and "desc".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import server.VendorState.Account;
import server.VendorState.Alarm;
import server.VendorState.Device;
import server.VendorState.OssCredential;
import server.VendorState.Release;
import server.VendorState.Result;

import static server.VendorState.isEmpty;

final class HttpApi implements HttpHandler {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{5,20}$");
    private static final int STS_SECONDS = 3600;

    private final VendorState state;
    private final SocketApi socket;
    private final CloudApi cloud;
    private final IrCloud ir;
    private final HttpServer server;
    private final ExecutorService executor;

    HttpApi(VendorState state, SocketApi socket, int port) throws IOException {
        this.state = state;
        this.socket = socket;
        this.cloud = new CloudApi(state);
        this.ir = new IrCloud(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(VendorServer.HOST), port), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        ir.stop();
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (contentType == null || !contentType.toLowerCase(Locale.US).startsWith("multipart/"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String m = p.get("m");
        String a = p.get("a");
        JSONObject r;
        try {
            r = dispatch(m == null ? "" : m.toLowerCase(Locale.US), a == null ? "" : a.toLowerCase(Locale.US), p);
        } catch (RuntimeException e) {
            r = fail(VendorState.FAIL, "server error: " + e);
        }
        String out = r.toJSONString();
        VendorServer.log("http " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
                + "?m=" + m + "&a=" + a + " " + VendorServer.mask(p) + " -> type=" + r.get("type"));
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject dispatch(String m, String a, Map<String, String> p) {
        if ("ir".equals(m)) {
            return ir.vendor(a, p);
        }
        switch (m + "/" + a) {
            // ---- accounts
            case "user/login":
            case "account/login":
                return login(p);
            case "user/register":
                return register(p);
            case "account/register2":
                p.put("way", "2");
                return register(p);
            case "user/sms":
                return smsCode(p);
            case "user/mail":
                return mailCode(p);
            case "user/smsmatch":
                return codeMatch(p, false);
            case "user/mailmatch":
                return codeMatch(p, true);
            case "user/updatemobile":
                return updateContact(p, false);
            case "user/updatemail":
                return updateContact(p, true);
            case "user/passwordmodify":
            case "account/passwordmodify":
                return passwordModify(p);
            case "user/nickname":
                return nickname(p);
            case "user/avatarmodify":
                return avatarModify(p);
            case "user/verifycode":
                return verifyCode(p);
            case "user/resetmethod":
                return resetMethod(p);
            case "user/resetpwd":
                return resetPwd(p);
            // ---- devices
            case "camera/camera_list":
                return cameraList(p);
            case "camera/bind":
            case "camera/unbind":
            case "camera/rename":
            case "camera/share":
            case "camera/unshare":
            case "camera/delshare":
                return cameraOp(a, p);
            case "camera/repwd":
            case "camera/push_setting":
            case "camera/share_setting":
                return cameraSetting(a, p);
            case "camera/share_list":
                return shareList(p);
            case "camera/upgrade_list":
                return upgradeList(p);
            case "camera/call":
                return acceptCall(p);
            case "camera/music_list":
            case "camera/log_list":
            case "camera/question_category":
            case "camera/question_list":
            case "camera/visit_list":
                return emptyList(p);
            case "camera/question":
                return authed(p) == null ? fail(VendorState.LOGIN_INVALID, "login invalid") : fail(VendorState.NO_DATA, "no such question");
            // ---- alarms
            case "camera_alarm/camera_pic_alarm_download":
                return alarmDownload(p);
            case "camera_alarm/camera_pic_alarm_delbulk":
            case "camera_alarm/camera_pic_alarm_delall":
                return alarmDelete(p, a.endsWith("delall"));
            case "camera_alarm/alarm_count":
                return alarmCount(p);
            case "camera_alarm/get_user_lock_info":
                return lockAlarmGet(p);
            case "camera_alarm/set_user_smart_lock_alarm":
                return lockAlarmSet(p);
            // ---- cloud storage (CloudApi)
            // ---- storage token, upgrades
            case "sts/app_certificate":
                return ossToken(p);
            case "sts/oss_params":
                return ossParams();
            case "upgrade/upgrade":
                return appUpgrade(p);
            default:
                JSONObject r = "cloud".equals(m) ? cloud.dispatch(a, p) : null;
                return r != null ? r : fail(VendorState.FAIL, "unsupported request m=" + m + "&a=" + a);
        }
    }

    // ================================================================== accounts

    private JSONObject login(Map<String, String> p) {
        int way = intOf(p.get("way"), 2);
        if (way >= 3) {
            return thirdPartyLogin(p, way);
        }
        String name = p.get("user_name");
        String pwd = p.get("user_pwd");
        if (isEmpty(name) || isEmpty(pwd)) {
            return fail(VendorState.USER_EMPTY, "user name and password required");
        }
        synchronized (state) {
            Account acc = state.findByLogin(name.trim());
            if (acc == null || acc.isThirdParty()) {
                return fail(VendorState.LOGIN_INVALID, "account does not exist");
            }
            long now = System.currentTimeMillis();
            if (acc.lockedUntil > now) {
                JSONObject r = fail(VendorState.ACCOUNT_LOCKED, "account locked");
                r.put("timeout", (acc.lockedUntil - now + 999) / 1000);
                return r;
            }
            if (!pwd.equals(acc.password)) {
                acc.failedLogins++;
                if (acc.failedLogins >= VendorState.MAX_LOGIN_FAILURES) {
                    acc.failedLogins = 0;
                    acc.lockedUntil = now + VendorState.LOCK_MILLIS;
                    JSONObject r = fail(VendorState.ACCOUNT_LOCKED, "account locked");
                    r.put("timeout", VendorState.LOCK_MILLIS / 1000);
                    return r;
                }
                JSONObject r = fail(VendorState.PWD_ERROR, "wrong password");
                r.put("retry", acc.failedLogins);
                return r;
            }
            acc.failedLogins = 0;
            acc.lockedUntil = 0;
            state.newLoginToken(acc);
            return loginResult(acc, way);
        }
    }

    /** QQ (3), WeChat (4) and Facebook (5): the account is the open id, made on first login. */
    private JSONObject thirdPartyLogin(Map<String, String> p, int way) {
        String openid = way == 4 && !isEmpty(p.get("openid")) ? p.get("openid") : p.get("user_name");
        String nickname = p.get("nickname");
        if (isEmpty(openid)) {
            return fail(VendorState.THIRD_OPENID_EMPTY, "openid empty");
        }
        if (way == 3 && isEmpty(nickname)) {
            return fail(VendorState.THIRD_NICKNAME_EMPTY, "nickname empty");
        }
        if (way == 4 && isEmpty(p.get("code")) && isEmpty(p.get("refresh_token"))) {
            return fail(VendorState.WX_REFRESH_EMPTY, "refresh token empty");
        }
        synchronized (state) {
            Account acc = state.account(openid);
            if (acc != null && !acc.isThirdParty()) {
                return fail(VendorState.USER_EXISTS, "name taken by an own account");
            }
            if (acc == null) {
                acc = state.createAccount(openid, null);
            }
            acc.way = way;
            if (!isEmpty(nickname)) {
                acc.nickname = nickname;
            }
            state.newLoginToken(acc);
            JSONObject r = loginResult(acc, way);
            r.put("openid", openid);
            r.put("access_token", state.randomHex(32));
            r.put("refresh_token", isEmpty(p.get("refresh_token")) ? state.randomHex(32) : p.get("refresh_token"));
            r.put("expires_in", 7200);
            return r;
        }
    }

    private JSONObject loginResult(Account acc, int way) {
        JSONObject r = ok();
        r.put("id", String.valueOf(acc.id));
        r.put("loginName", acc.name);
        r.put("loginToken", acc.loginToken);
        r.put("email", VendorState.nullToEmpty(acc.email));
        r.put("mobile", VendorState.nullToEmpty(acc.mobile));
        r.put("nickname", acc.nickname);
        r.put("level", "0");
        r.put("avatarPath", acc.avatarPath);
        r.put("bucket_name", acc.avatarBucket);
        r.put("end_point", acc.avatarEndpoint);
        r.put("way", way);
        r.put("retry", 0);
        r.put("timeout", 0);
        r.put("cp", "el");
        r.put("is_md5", 0);
        return r;
    }

    /** way 2 by name, 1 by email, 0 by mobile with an SMS code (sms_type 0). */
    private JSONObject register(Map<String, String> p) {
        String wayText = p.get("way");
        if (isEmpty(wayText)) {
            return fail(38, "registration method empty");
        }
        int way = intOf(wayText, -1);
        String pwd = p.get("user_pwd");
        String name;
        synchronized (state) {
            switch (way) {
                case 2:
                    name = trim(p.get("user_name"));
                    if (isEmpty(name)) {
                        return fail(VendorState.USER_EMPTY, "user name empty");
                    }
                    break;
                case 1:
                    name = trim(p.get("mail_name"));
                    if (isEmpty(name)) {
                        return fail(VendorState.USER_EMPTY, "email empty");
                    }
                    if (!EMAIL.matcher(name).matches()) {
                        return fail(VendorState.EMAIL_INVALID, "email invalid");
                    }
                    if (p.containsKey("mail_code")
                            && !state.checkCode(name, intOf(p.get("mail_type"), 0), p.get("mail_code"))) {
                        return fail(VendorState.EMAIL_CODE_ERROR, "email code wrong");
                    }
                    break;
                case 0:
                    name = trim(p.get("sms_mobile"));
                    if (isEmpty(name)) {
                        return fail(VendorState.SMS_MOBILE_EMPTY, "mobile empty");
                    }
                    if (!MOBILE.matcher(name).matches()) {
                        return fail(VendorState.SMS_MOBILE_INVALID, "mobile invalid");
                    }
                    if (isEmpty(p.get("sms_code"))) {
                        return fail(VendorState.SMS_CODE_EMPTY, "sms code empty");
                    }
                    break;
                default:
                    return fail(39, "registration method invalid");
            }
            if (state.findByLogin(name) != null) {
                return fail(VendorState.USER_EXISTS, "account exists");
            }
            if (isEmpty(pwd)) {
                return fail(VendorState.PWD_FORMAT, "password empty");
            }
            if (way == 0 && !state.checkCode(name, intOf(p.get("sms_type"), 0), p.get("sms_code"))) {
                return fail(VendorState.SMS_CODE_ERROR, "sms code wrong");
            }
            Account acc = state.createAccount(name, pwd);
            acc.way = way;
            if (way == 1) {
                acc.email = name;
            } else if (way == 0) {
                acc.mobile = name;
            }
            JSONObject r = ok();
            r.put("user_name", acc.name);
            return r;
        }
    }

    /**
     * sms_type 0 register (number must be free), 1 reset password (number must be bound to an
     * account), 2 bind mobile (logged in; the number is the bound one or a free one).
     */
    private JSONObject smsCode(Map<String, String> p) {
        String mobile = trim(p.get("sms_mobile"));
        if (isEmpty(mobile)) {
            return fail(VendorState.SMS_MOBILE_EMPTY, "mobile empty");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return fail(VendorState.SMS_MOBILE_INVALID, "mobile invalid");
        }
        if (isEmpty(p.get("sms_type"))) {
            return fail(55, "sms type empty");
        }
        int type = intOf(p.get("sms_type"), -1);
        synchronized (state) {
            Account owner = state.findByMobile(mobile);
            switch (type) {
                case 0:
                    if (state.findByLogin(mobile) != null) {
                        return fail(VendorState.USER_EXISTS, "mobile already registered");
                    }
                    break;
                case 1:
                    if (owner == null) {
                        return fail(VendorState.SMS_MOBILE_INVALID, "mobile not bound to any account");
                    }
                    break;
                case 2: {
                    Account acc = authed(p);
                    if (acc == null) {
                        return fail(VendorState.LOGIN_INVALID, "login invalid");
                    }
                    if (owner != null && owner != acc) {
                        return fail(48, "mobile bound to another account");
                    }
                    break;
                }
                default:
                    return fail(56, "sms type invalid");
            }
            state.issueCode(mobile, type);
            return ok();
        }
    }

    /** mail_type 1 reset password (the account's own email), 3 bind email (logged in). */
    private JSONObject mailCode(Map<String, String> p) {
        String mail = trim(p.get("mail_name"));
        if (isEmpty(mail)) {
            return fail(61, "email empty");
        }
        if (!EMAIL.matcher(mail).matches()) {
            return fail(VendorState.EMAIL_INVALID, "email invalid");
        }
        if (isEmpty(p.get("mail_type"))) {
            return fail(63, "mail type empty");
        }
        int type = intOf(p.get("mail_type"), -1);
        synchronized (state) {
            Account owner = state.findByEmail(mail);
            switch (type) {
                case 0:
                    if (state.findByLogin(mail) != null) {
                        return fail(VendorState.USER_EXISTS, "email already registered");
                    }
                    break;
                case 1: {
                    Account acc = state.findByLogin(p.get("user_name"));
                    if (acc == null) {
                        return fail(VendorState.EMAIL_NAME_INVALID, "user name invalid");
                    }
                    if (owner != acc) {
                        return fail(VendorState.EMAIL_NOT_EXIST, "email not bound to this account");
                    }
                    break;
                }
                case 3: {
                    Account acc = authed(p);
                    if (acc == null) {
                        return fail(VendorState.LOGIN_INVALID, "login invalid");
                    }
                    if (owner != null && owner != acc) {
                        return fail(50, "email bound to another account");
                    }
                    break;
                }
                default:
                    return fail(64, "mail type invalid");
            }
            state.issueCode(mail, type);
            return ok();
        }
    }

    /** Checks a code sent to the bound mobile/email; success (60/69) carries the update secret. */
    private JSONObject codeMatch(Map<String, String> p, boolean mail) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String target = trim(p.get(mail ? "mail_name" : "sms_mobile"));
            String code = p.get(mail ? "mail_code" : "sms_code");
            int purpose = intOf(p.get(mail ? "mail_type" : "sms_type"), -1);
            if (isEmpty(code)) {
                return fail(mail ? VendorState.EMAIL_CODE_EMPTY : VendorState.SMS_CODE_EMPTY, "code empty");
            }
            if (!state.checkCode(target, purpose, code)) {
                return fail(mail ? VendorState.EMAIL_CODE_ERROR : VendorState.SMS_CODE_ERROR, "code wrong");
            }
            JSONObject r = fail(mail ? VendorState.EMAIL_MATCHED : VendorState.SMS_MATCHED, "code matched");
            r.put("state", "success");
            r.put("secret", state.newSecret(acc));
            return r;
        }
    }

    /** Binds a new mobile/email; when one is bound already, the secret of its match is needed. */
    private JSONObject updateContact(Map<String, String> p, boolean mail) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String target = trim(p.get(mail ? "mail_name" : "sms_mobile"));
            String code = p.get(mail ? "mail_code" : "sms_code");
            int purpose = intOf(p.get(mail ? "mail_type" : "sms_type"), -1);
            String current = mail ? acc.email : acc.mobile;
            if (isEmpty(target)) {
                return fail(mail ? 61 : VendorState.SMS_MOBILE_EMPTY, "target empty");
            }
            if (!(mail ? EMAIL : MOBILE).matcher(target).matches()) {
                return fail(mail ? VendorState.EMAIL_INVALID : VendorState.SMS_MOBILE_INVALID, "target invalid");
            }
            if (!isEmpty(current)) {
                String secret = p.get("secret");
                if (isEmpty(secret)) {
                    return fail(VendorState.SECRET_EMPTY, "secret empty");
                }
                if (!secret.equals(acc.secret)) {
                    return fail(VendorState.SECRET_ERROR, "secret wrong");
                }
                if (target.equalsIgnoreCase(current)) {
                    return fail(mail ? VendorState.EMAIL_SAME : VendorState.MOBILE_SAME, "same as the bound one");
                }
            }
            Account owner = mail ? state.findByEmail(target) : state.findByMobile(target);
            if (owner != null && owner != acc) {
                return fail(mail ? 50 : 48, "bound to another account");
            }
            if (isEmpty(code)) {
                return fail(mail ? VendorState.EMAIL_CODE_EMPTY : VendorState.SMS_CODE_EMPTY, "code empty");
            }
            if (!state.checkCode(target, purpose, code)) {
                return fail(mail ? VendorState.EMAIL_CODE_ERROR : VendorState.SMS_CODE_ERROR, "code wrong");
            }
            if (mail) {
                acc.email = target;
            } else {
                acc.mobile = target;
            }
            acc.secret = null;
            return ok();
        }
    }

    private JSONObject passwordModify(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String oldPwd = p.get("OldPwd");
            String newPwd = p.get("NewPwd");
            if (isEmpty(newPwd)) {
                return fail(VendorState.PWD_FORMAT, "new password empty");
            }
            if (oldPwd == null || !oldPwd.equals(acc.password)) {
                return fail(VendorState.PWD_ERROR, "old password wrong");
            }
            acc.password = newPwd;
            return ok();
        }
    }

    private JSONObject nickname(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String nickname = trim(p.get("nickname"));
            if (isEmpty(nickname)) {
                return fail(VendorState.USER_EMPTY, "nickname empty");
            }
            acc.nickname = nickname;
            return ok();
        }
    }

    private JSONObject avatarModify(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            if (isEmpty(p.get("avatarPath"))) {
                return fail(VendorState.USER_EMPTY, "avatar path empty");
            }
            acc.avatarPath = p.get("avatarPath");
            acc.avatarBucket = VendorState.nullToEmpty(p.get("bucket_name"));
            acc.avatarEndpoint = VendorState.nullToEmpty(p.get("end_point"));
            return ok();
        }
    }

    /** Find password, step 1: a picture code for the account, shown by the app. */
    private JSONObject verifyCode(Map<String, String> p) {
        synchronized (state) {
            Account acc = state.findByLogin(trim(p.get("user_name")));
            if (acc == null || acc.isThirdParty()) {
                return fail(VendorState.LOGIN_INVALID, "account does not exist");
            }
            JSONObject r = ok();
            r.put("code", state.newCaptcha(acc));
            return r;
        }
    }

    /** Find password, step 2: the picture code is checked; desc lists the bound mobile and email. */
    private JSONObject resetMethod(Map<String, String> p) {
        synchronized (state) {
            Account acc = state.findByLogin(trim(p.get("user_name")));
            if (acc == null || acc.isThirdParty()) {
                return fail(VendorState.LOGIN_INVALID, "account does not exist");
            }
            String code = p.get("code");
            if (isEmpty(code) || acc.captcha == null || !acc.captcha.equalsIgnoreCase(code.trim())) {
                return fail(VendorState.CODE_INVALID, "picture code wrong");
            }
            acc.captcha = null;
            if (isEmpty(acc.mobile) && isEmpty(acc.email)) {
                return fail(VendorState.FAIL, "No mobile number or email is bound to this account, so its password cannot be reset.");
            }
            JSONObject r = ok();
            JSONObject desc = new JSONObject(true);
            desc.put("mobile", VendorState.nullToEmpty(acc.mobile));
            desc.put("email", VendorState.nullToEmpty(acc.email));
            r.put("desc", desc);
            return r;
        }
    }

    /** Find password, step 3: reset 0 by SMS code, 1 by email code. */
    private JSONObject resetPwd(Map<String, String> p) {
        synchronized (state) {
            Account acc = state.findByLogin(trim(p.get("user_name")));
            if (acc == null || acc.isThirdParty()) {
                return fail(VendorState.LOGIN_INVALID, "account does not exist");
            }
            int reset = intOf(p.get("reset"), -1);
            if (reset == 0) {
                String mobile = trim(p.get("sms_mobile"));
                if (isEmpty(mobile) || !mobile.equals(acc.mobile)) {
                    return fail(VendorState.SMS_MOBILE_INVALID, "mobile not bound to this account");
                }
                if (isEmpty(p.get("sms_code"))) {
                    return fail(VendorState.SMS_CODE_EMPTY, "sms code empty");
                }
                if (isEmpty(p.get("user_pwd"))) {
                    return fail(VendorState.PWD_FORMAT, "password empty");
                }
                if (!state.checkCode(mobile, intOf(p.get("sms_type"), 1), p.get("sms_code"))) {
                    return fail(VendorState.SMS_CODE_ERROR, "sms code wrong");
                }
            } else if (reset == 1) {
                String mail = trim(p.get("mail_name"));
                if (isEmpty(mail) || !mail.equalsIgnoreCase(VendorState.nullToEmpty(acc.email))) {
                    return fail(VendorState.EMAIL_NOT_EXIST, "email not bound to this account");
                }
                if (isEmpty(p.get("mail_code"))) {
                    return fail(VendorState.EMAIL_CODE_EMPTY, "email code empty");
                }
                if (isEmpty(p.get("user_pwd"))) {
                    return fail(VendorState.PWD_FORMAT, "password empty");
                }
                if (!state.checkCode(mail, intOf(p.get("mail_type"), 1), p.get("mail_code"))) {
                    return fail(VendorState.EMAIL_CODE_ERROR, "email code wrong");
                }
            } else {
                return fail(isEmpty(p.get("reset")) ? 43 : 44, "reset method invalid");
            }
            acc.password = p.get("user_pwd");
            acc.failedLogins = 0;
            acc.lockedUntil = 0;
            acc.loginToken = null;
            return ok();
        }
    }

    // ================================================================== devices

    private JSONObject cameraList(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            JSONObject r = ok();
            r.put("data", SocketApi.deviceList(state, acc));
            return r;
        }
    }

    /** The HTTP forms of bind, unbind, rename, share, unshare and delshare. */
    private JSONObject cameraOp(String action, Map<String, String> p) {
        Account acc;
        Result res;
        int control;
        String uid = p.get("uid");
        synchronized (state) {
            acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            switch (action) {
                case "bind":
                    control = 4;
                    res = state.bind(acc, uid);
                    break;
                case "unbind":
                    control = 5;
                    res = state.unbind(acc, uid);
                    break;
                case "rename":
                    control = 6;
                    res = state.rename(acc, uid, p.get("camera_name"));
                    break;
                case "share":
                    control = 7;
                    res = state.share(acc, uid, p.get("share_user_name"));
                    break;
                case "unshare":
                    control = 8;
                    res = state.cancelShare(acc, uid, p.get("share_user_name"));
                    break;
                default:
                    control = 9;
                    res = state.leaveShare(acc, uid);
                    break;
            }
        }
        JSONObject msg = new JSONObject(new LinkedHashMap<String, Object>(p));
        msg.put("UserName", acc.name);
        msg.put("shareUserName", p.get("share_user_name"));
        socket.notifyOthers(control, acc, res, msg);
        JSONObject r = res.code == VendorState.OK ? ok() : fail(res.code, "camera request refused");
        r.put("uid", uid);
        return r;
    }

    private JSONObject cameraSetting(String action, Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            Device d = state.device(p.get("uid"));
            if (!state.canSee(acc, d)) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            if ("push_setting".equals(action)) {
                d.isPush.put(acc.name, intOf(p.get("camera_push"), 1));
                return ok();
            }
            if (d.master != acc) {
                return fail(VendorState.NOT_MASTER, "not the owner");
            }
            if ("repwd".equals(action)) {
                if (isEmpty(p.get("camera_pwd"))) {
                    return fail(VendorState.PWD_FORMAT, "camera password empty");
                }
                d.password = p.get("camera_pwd");
            } else {
                d.shareEnabled = intOf(p.get("camera_share"), 1);
            }
            return ok();
        }
    }

    private JSONObject shareList(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            Device d = state.device(p.get("uid"));
            if (d == null || d.master == null) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            if (d.master != acc) {
                return fail(VendorState.NOT_MASTER, "not the owner");
            }
            JSONArray data = new JSONArray();
            for (String name : d.sharees) {
                Account s = state.account(name);
                if (s == null) {
                    continue;
                }
                JSONObject u = new JSONObject(true);
                u.put("uid", d.uid);
                u.put("name", d.name);
                u.put("avatarPath", s.avatarPath);
                u.put("userName", s.name);
                u.put("nickname", s.nickname);
                u.put("way", String.valueOf(s.way));
                u.put("bucket_name", s.avatarBucket);
                u.put("end_point", s.avatarEndpoint);
                data.add(u);
            }
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    private JSONObject upgradeList(Map<String, String> p) {
        synchronized (state) {
            if (authed(p) == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String isDev = isEmpty(p.get("isDev")) ? "0" : p.get("isDev");
            Release rel = state.firmware.get(p.get("chipId") + "/" + isDev);
            if (rel == null) {
                return fail(VendorState.NO_DATA, "no firmware for this chip");
            }
            JSONObject data = new JSONObject(true);
            data.put("name", rel.name);
            data.put("size", rel.size);
            data.put("time", rel.time);
            data.put("content", rel.description);
            data.put("econtent", rel.edescription);
            data.put("version", rel.version);
            data.put("path", rel.path);
            data.put("md5", rel.md5);
            data.put("isForce", rel.isForce);
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    /** The callee answered a doorbell call: the call record is marked answered. */
    private JSONObject acceptCall(Map<String, String> p) {
        synchronized (state) {
            for (Alarm al : state.alarms) {
                if (al.uid.equals(p.get("uid")) && al.picPath != null && al.picPath.equals(p.get("alarm_path"))) {
                    al.answer = 1;
                    return ok();
                }
            }
            return fail(VendorState.NO_DATA, "no such call");
        }
    }

    /** Lists the server keeps no entries for yet (music, logs, help questions, visit records). */
    private JSONObject emptyList(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            if (p.containsKey("uid") && !state.canSee(acc, state.device(p.get("uid")))) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            JSONObject r = ok();
            r.put("data", new JSONArray());
            return r;
        }
    }

    // ================================================================== alarms

    private JSONObject alarmDownload(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            Device d = state.device(p.get("uid"));
            if (!state.canSee(acc, d)) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            List<Alarm> all = state.alarmsOf(d.uid, intOf(p.get("alarm_type"), 0), p.get("stime"), p.get("etime"));
            int page = Math.max(1, intOf(p.get("page"), 1));
            int size = Math.max(1, intOf(p.get("size"), 20));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                Alarm al = all.get(i);
                al.seenBy.add(acc.id);
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(al.id));
                o.put("uid", al.uid);
                o.put("picPath", al.picPath);
                o.put("time", al.time);
                o.put("answer", al.answer);
                o.put("type", al.type);
                o.put("message", al.message);
                o.put("bucket_name", al.bucket);
                o.put("end_point", al.endpoint);
                data.add(o);
            }
            JSONObject r = ok();
            r.put("total", all.size());
            r.put("data", data);
            return r;
        }
    }

    private JSONObject alarmDelete(Map<String, String> p, boolean all) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            Device d = state.device(p.get("uid"));
            if (!state.canSee(acc, d)) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            int type = intOf(p.get("alarm_type"), 0);
            Set<String> ids = new HashSet<>();
            if (!all) {
                String raw = VendorState.nullToEmpty(p.get("ids")).trim();
                if (raw.startsWith("[")) {
                    for (Object o : JSON.parseArray(raw)) {
                        ids.add(String.valueOf(o));
                    }
                } else {
                    for (String s : raw.split(",")) {
                        if (!s.trim().isEmpty()) {
                            ids.add(s.trim());
                        }
                    }
                }
                if (ids.isEmpty()) {
                    return fail(VendorState.NO_DATA, "no ids");
                }
            }
            int removed = 0;
            for (Iterator<Alarm> it = state.alarms.iterator(); it.hasNext(); ) {
                Alarm al = it.next();
                if (al.uid.equals(d.uid) && al.type == type && (all || ids.contains(String.valueOf(al.id)))) {
                    it.remove();
                    removed++;
                }
            }
            JSONObject r = ok();
            r.put("count", removed);
            return r;
        }
    }

    /** Alarms the user (UserId) has not listed yet; without alarm_type, over all types. */
    private JSONObject alarmCount(Map<String, String> p) {
        synchronized (state) {
            int userId = intOf(p.get("UserId"), -1);
            boolean anyType = isEmpty(p.get("alarm_type"));
            int type = intOf(p.get("alarm_type"), 0);
            int count = 0;
            for (Alarm al : state.alarms) {
                if (al.uid.equals(p.get("uid")) && (anyType || al.type == type) && !al.seenBy.contains(userId)) {
                    count++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("count", count);
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    private static final String[] LOCK_FIELDS = {"user_phone", "alarm_addr", "area_code", "property_phone",
            "contacts", "property_status", "call_police_status", "call_contacts_type"};

    private JSONObject lockAlarmGet(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            Map<String, String> s = state.lockAlarmSettings.get(p.get("uid"));
            if (s == null) {
                // nothing set yet: an empty record, which the alarm screen then fills in
                s = new LinkedHashMap<>();
            }
            JSONObject data = new JSONObject(true);
            data.put("uid", p.get("uid"));
            data.put("user_id", intOf(s.get("user_id"), acc.id));
            for (String f : LOCK_FIELDS) {
                if (f.endsWith("_status") || f.endsWith("_type")) {
                    data.put(f, intOf(s.get(f), 0));
                } else {
                    data.put(f, VendorState.nullToEmpty(s.get(f)));
                }
            }
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    private JSONObject lockAlarmSet(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            if (!state.canSee(acc, state.device(p.get("uid")))) {
                return fail(VendorState.UID_INVALID, "no such camera");
            }
            Map<String, String> s = new LinkedHashMap<>();
            s.put("user_id", p.get("UserId"));
            for (String f : LOCK_FIELDS) {
                s.put(f, p.get(f));
            }
            state.lockAlarmSettings.put(p.get("uid"), s);
            return ok();
        }
    }

    // ================================================================== storage token, upgrades

    private JSONObject ossToken(Map<String, String> p) {
        synchronized (state) {
            Account acc = authed(p);
            if (acc == null) {
                return fail(VendorState.LOGIN_INVALID, "login invalid");
            }
            String role = isEmpty(p.get("roleArn")) ? "read" : p.get("roleArn");
            OssCredential c = state.issueOssCredential(acc, role, STS_SECONDS);
            JSONObject data = new JSONObject(true);
            data.put("accessKeyId", c.accessKeyId);
            data.put("accessKeySecret", c.accessKeySecret);
            data.put("securityToken", c.securityToken);
            data.put("duration", STS_SECONDS);
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    private JSONObject ossParams() {
        synchronized (state) {
            JSONObject write = new JSONObject(true);
            write.put("bucket_name", state.ossWriteBucket);
            write.put("end_point", state.ossWriteEndpoint);
            JSONArray endpoints = new JSONArray();
            endpoints.add(state.ossWriteEndpoint);
            JSONObject data = new JSONObject(true);
            data.put("endpoint_list", endpoints);
            data.put("write", write);
            JSONObject r = ok();
            r.put("data", data);
            return r;
        }
    }

    private JSONObject appUpgrade(Map<String, String> p) {
        synchronized (state) {
            Release rel = state.appReleases.get(p.get("appid"));
            if (rel == null) {
                return fail(VendorState.NO_DATA, "no release for this app");
            }
            JSONObject r = ok();
            r.put("version", rel.version);
            r.put("name", rel.name);
            r.put("path", rel.path);
            r.put("description", rel.description);
            r.put("edescription", rel.edescription);
            r.put("bucket_name", rel.bucket);
            r.put("end_point", rel.endpoint);
            return r;
        }
    }

    // ================================================================== helpers

    /** The account of user_name/UserName when loginToken is its current token. */
    private Account authed(Map<String, String> p) {
        String name = p.get("user_name") != null ? p.get("user_name") : p.get("UserName");
        return state.auth(name, p.get("loginToken"));
    }

    static JSONObject ok() {
        JSONObject r = new JSONObject(true);
        r.put("state", "success");
        r.put("type", 0);
        r.put("desc", "success");
        return r;
    }

    static JSONObject fail(int type, String desc) {
        JSONObject r = new JSONObject(true);
        r.put("state", "fail");
        r.put("type", type);
        r.put("desc", desc);
        return r;
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the raw text
            }
            if (!v.isEmpty() || !into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
