// State of the replacement vendor server (see VendorServer): accounts, sessions, verification
// codes, devices with their owner and shares, alarms, releases, cloud plans and orders
// (CloudState) and OSS credentials.
// Every operation runs under the lock of this object; the HTTP and socket sides only call these
// methods and turn the result codes into replies.
package server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class VendorState {

    // Result codes the app knows (BaseActivity.showShortErrorToast, bind/share/unbind handlers).
    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int LOGIN_INVALID = 2;
    public static final int NO_DATA = 3;
    public static final int USER_INVALID = 4;
    public static final int USER_EXISTS = 5;
    public static final int USER_EMPTY = 6;
    public static final int PWD_FORMAT = 7;
    public static final int PWD_ERROR = 8;
    public static final int EMAIL_INVALID = 9;
    public static final int EMAIL_NOT_EXIST = 10;
    public static final int CODE_INVALID = 12;
    public static final int ACCOUNT_LOCKED = 32;
    public static final int MOBILE_BOUND = 40;
    public static final int EMAIL_BOUND = 41;
    public static final int SECRET_INVALID = 45;
    public static final int SECRET_EMPTY = 46;
    public static final int SECRET_ERROR = 47;
    public static final int MOBILE_SAME = 49;
    public static final int EMAIL_SAME = 51;
    public static final int SMS_MOBILE_EMPTY = 53;
    public static final int SMS_MOBILE_INVALID = 54;
    public static final int SMS_CODE_EMPTY = 58;
    public static final int SMS_CODE_ERROR = 59;
    public static final int SMS_MATCHED = 60;
    public static final int EMAIL_NAME_INVALID = 62;
    public static final int EMAIL_CODE_EMPTY = 67;
    public static final int EMAIL_CODE_ERROR = 68;
    public static final int EMAIL_MATCHED = 69;
    public static final int THIRD_NICKNAME_EMPTY = 81;
    public static final int THIRD_OPENID_EMPTY = 82;
    public static final int WX_REFRESH_EMPTY = 83;
    // Socket bind/share/unbind codes (ConfigureResultActivity, CameraShareActivity, CameraSettingActivity).
    public static final int ALREADY_BOUND_SELF = 8;
    public static final int BOUND_TO_OTHER = 9;
    public static final int UID_INVALID = 7;
    public static final int NOT_MASTER = 10;
    public static final int SHARE_USER_INVALID = 6;
    public static final int ALREADY_SHARED = 12;
    public static final int SHARE_SELF = 16;
    public static final int CARD_INVALID = 8009;

    /** Failed password logins before the account is locked (AppConfig.USER_LOGIN_TOTAL_TIMES). */
    public static final int MAX_LOGIN_FAILURES = 5;
    public static final long LOCK_MILLIS = 10 * 60 * 1000L;
    public static final long CODE_MILLIS = 10 * 60 * 1000L;
    /** Camera password the app assumes for a new device (md5 of the factory password). */
    public static final String FACTORY_CAMERA_PASSWORD = md5("888888");

    public static final class Account {
        public final int id;
        public final String name;
        public String password;
        public String email;
        public String mobile;
        public String nickname = "";
        /** Login way of the account: 0 mobile, 1 email, 2 name, 3 QQ, 4 WeChat, 5 Facebook. */
        public int way;
        public String loginToken;
        public String avatarPath = "";
        public String avatarBucket = "";
        public String avatarEndpoint = "";
        public int failedLogins;
        public long lockedUntil;
        /** Picture code from user/verifyCode, checked by user/resetMethod. */
        public String captcha;
        /** Secret issued by smsMatch/mailMatch for the next updateMobile/updateMail. */
        public String secret;
        public String answer;

        Account(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }

        public boolean isThirdParty() {
            return way >= 3;
        }
    }

    public static final class Device {
        public final String uid;
        public String name;
        public String password = FACTORY_CAMERA_PASSWORD;
        public int modelId = 1;
        public String gid = "-1";
        public String version = "";
        /** Owner; null while the device is bound to nobody. */
        public Account master;
        /** Account names the owner shared the device with, in share order. */
        public final Set<String> sharees = new LinkedHashSet<>();
        /** Push switch per account name (control 15 / push_setting); 1 when never set. */
        public final Map<String, Integer> isPush = new HashMap<>();
        public int shareEnabled = 1;
        public int alarmStatus;
        /** LiteOS power state: 200 awake, 300 standby. */
        public int liteState = 200;
        public long standbySince = System.currentTimeMillis() / 1000L;
        public long lastHeartbeat = System.currentTimeMillis() / 1000L;

        Device(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    public static final class Code {
        public final String target;
        public final int purpose;
        public final String code;
        public final long expires;

        Code(String target, int purpose, String code, long expires) {
            this.target = target;
            this.purpose = purpose;
            this.code = code;
            this.expires = expires;
        }
    }

    public static final class Alarm {
        public final long id;
        public final String uid;
        public final int type;
        public final String picPath;
        public final String time;
        public final String message;
        public int answer;
        public String bucket = "";
        public String endpoint = "";
        /** Ids of the accounts that have listed this alarm (read marker for alarm_count). */
        public final Set<Integer> seenBy = new LinkedHashSet<>();

        Alarm(long id, String uid, int type, String picPath, String time, String message) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.picPath = picPath;
            this.time = time;
            this.message = message;
        }
    }

    public static final class Release {
        public String version;
        public String name;
        public String path;
        public String size = "";
        public String time = "";
        public String description = "";
        public String edescription = "";
        public String md5 = "";
        public int isForce;
        public String bucket = "";
        public String endpoint = "";
    }

    public static final class OssCredential {
        public final String accessKeyId;
        public final String accessKeySecret;
        public final String securityToken;
        public final String role;
        public final String account;
        public final long expiresAt;

        OssCredential(String accessKeyId, String accessKeySecret, String securityToken, String role, String account, long expiresAt) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.role = role;
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    /** Result of an operation on a device: a code and, on success, the device touched. */
    public static final class Result {
        public final int code;
        public final Device device;
        /** Accounts that must be told (sharees on unbind, the target of a share, the owner...). */
        public final List<String> notify;

        Result(int code, Device device, List<String> notify) {
            this.code = code;
            this.device = device;
            this.notify = notify;
        }

        static Result of(int code) {
            return new Result(code, null, new ArrayList<String>());
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final List<Code> codes = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();
    public final Map<String, Release> appReleases = new HashMap<>();
    /** Firmware by chipId + "/" + isDev. */
    public final Map<String, Release> firmware = new HashMap<>();
    /** By access key id; shared by the servers of this class loader: a temporary credential stays
     *  good until it expires, across a restart of the API server (the store checks it). */
    public static final Map<String, OssCredential> ossCredentials = new java.util.concurrent.ConcurrentHashMap<>();
    /** Smart lock alarm settings by device uid (set_user_smart_lock_alarm). */
    public final Map<String, Map<String, String>> lockAlarmSettings = new HashMap<>();
    /** Cloud plans, orders, refill cards and the payment stand-in. */
    public final CloudState cloud = new CloudState(this, "pk_test_" + new SecureRandom().nextInt(Integer.MAX_VALUE));
    /** Account and system messages, sent through the push service. */
    public final UserMessages messages = new UserMessages(this);
    /** OSS bucket and endpoint the app writes to (oss_params). */
    public String ossWriteBucket = System.getProperty("vendor.oss.bucket", "acmecam");
    public String ossWriteEndpoint = System.getProperty("vendor.oss.endpoint", "http://oss-cn-hongkong.aliyuncs.com");

    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 10001;
    private long nextAlarmId = 1;

    // ------------------------------------------------------------------ accounts

    /** A new own account (login way 2); for an existing name only the password is set. */
    public synchronized Account createAccount(String name, String password) {
        Account a = accounts.get(name);
        if (a != null) {
            a.password = password;
            return a;
        }
        a = new Account(nextAccountId++, name, password);
        a.way = 2;
        accounts.put(name, a);
        return a;
    }

    public synchronized Account account(String name) {
        return name == null ? null : accounts.get(name);
    }

    /** Account by name, bound mobile or bound email, as the login form accepts all three. */
    public synchronized Account findByLogin(String login) {
        if (isEmpty(login)) {
            return null;
        }
        Account a = accounts.get(login);
        if (a != null) {
            return a;
        }
        for (Account x : accounts.values()) {
            if (login.equals(x.mobile) || login.equalsIgnoreCase(nullToEmpty(x.email))) {
                return x;
            }
        }
        return null;
    }

    public synchronized Account findByMobile(String mobile) {
        for (Account x : accounts.values()) {
            if (!isEmpty(mobile) && mobile.equals(x.mobile)) {
                return x;
            }
        }
        return null;
    }

    public synchronized Account findByEmail(String email) {
        for (Account x : accounts.values()) {
            if (!isEmpty(email) && email.equalsIgnoreCase(nullToEmpty(x.email))) {
                return x;
            }
        }
        return null;
    }

    /** The account when the token is its current login token, else null. */
    public synchronized Account auth(String name, String token) {
        Account a = account(name);
        if (a == null || isEmpty(token) || !token.equals(a.loginToken)) {
            return null;
        }
        return a;
    }

    public synchronized String newLoginToken(Account a) {
        a.loginToken = randomHex(32);
        return a.loginToken;
    }

    // ------------------------------------------------------------------ verification codes

    /** Makes a 6-digit code for target (a mobile number or an email) and purpose. */
    public synchronized String issueCode(String target, int purpose) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.add(new Code(target, purpose, code, System.currentTimeMillis() + CODE_MILLIS));
        VendorServer.log("verification code for " + target + " (purpose " + purpose + "): " + code);
        return code;
    }

    /** True when code is the newest unexpired code for target and purpose; it is used up then. */
    public synchronized boolean checkCode(String target, int purpose, String code) {
        if (isEmpty(target) || isEmpty(code)) {
            return false;
        }
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code c = codes.get(i);
            if (c.target.equalsIgnoreCase(target) && c.purpose == purpose) {
                if (c.code.equals(code) && c.expires > System.currentTimeMillis()) {
                    codes.remove(i);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /** Newest code sent to target (mobile, email) or to the mobile/email of the account so named. */
    public synchronized String lastCode(String target) {
        Account a = account(target);
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code c = codes.get(i);
            if (c.target.equalsIgnoreCase(target)
                    || (a != null && (c.target.equals(a.mobile) || c.target.equalsIgnoreCase(nullToEmpty(a.email))))) {
                return c.code;
            }
        }
        return null;
    }

    public synchronized String newSecret(Account a) {
        a.secret = randomHex(16);
        return a.secret;
    }

    public synchronized String newCaptcha(Account a) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        a.captcha = sb.toString();
        VendorServer.log("picture code for " + a.name + ": " + a.captcha);
        return a.captcha;
    }

    // ------------------------------------------------------------------ devices

    public synchronized Device device(String uid) {
        return uid == null ? null : devices.get(uid);
    }

    /** Devices the account owns, then the devices shared with it. */
    public synchronized List<Device> devicesOf(Account a) {
        List<Device> own = new ArrayList<>();
        List<Device> shared = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.master == a) {
                own.add(d);
            } else if (d.sharees.contains(a.name)) {
                shared.add(d);
            }
        }
        own.addAll(shared);
        return own;
    }

    public synchronized boolean canSee(Account a, Device d) {
        return d != null && a != null && (d.master == a || d.sharees.contains(a.name));
    }

    /** Seeds or binds: the device is bound to the account (created when unknown). */
    public synchronized Device addDevice(Account a, String uid, String name) {
        Device d = devices.get(uid);
        if (d == null) {
            d = new Device(uid, name);
            devices.put(uid, d);
        } else if (name != null) {
            d.name = name;
        }
        d.master = a;
        return d;
    }

    /** A camera that reached the server by itself (LanCameraResponder): known, bound to nobody yet. */
    public synchronized Device deviceOnline(String uid, String gid) {
        Device d = devices.get(uid);
        if (d == null) {
            d = new Device(uid, "camera");
            devices.put(uid, d);
        }
        d.gid = gid;
        return d;
    }

    public synchronized Result bind(Account a, String uid) {
        if (isEmpty(uid) || "NULL".equals(uid)) {
            return Result.of(FAIL);
        }
        Device d = devices.get(uid);
        if (d != null && d.master == a) {
            return new Result(ALREADY_BOUND_SELF, d, new ArrayList<String>());
        }
        if (d != null && d.master != null) {
            return new Result(BOUND_TO_OTHER, d, new ArrayList<String>());
        }
        d = addDevice(a, uid, "camera");
        return new Result(OK, d, new ArrayList<String>());
    }

    /** Owner unbinds: the device is free again and its shares end. */
    public synchronized Result unbind(Account a, String uid) {
        Device d = devices.get(uid);
        if (d == null || d.master == null) {
            return Result.of(UID_INVALID);
        }
        if (d.master != a) {
            return Result.of(NOT_MASTER);
        }
        List<String> notify = new ArrayList<>(d.sharees);
        d.master = null;
        d.sharees.clear();
        d.isPush.clear();
        return new Result(OK, d, notify);
    }

    public synchronized Result rename(Account a, String uid, String name) {
        Device d = devices.get(uid);
        if (d == null || d.master == null) {
            return Result.of(UID_INVALID);
        }
        if (d.master != a) {
            return Result.of(NOT_MASTER);
        }
        if (isEmpty(name)) {
            return Result.of(FAIL);
        }
        d.name = name;
        return new Result(OK, d, new ArrayList<>(d.sharees));
    }

    public synchronized Result share(Account a, String uid, String shareUserName) {
        Device d = devices.get(uid);
        if (d == null || d.master == null) {
            return Result.of(UID_INVALID);
        }
        if (d.master != a) {
            return Result.of(NOT_MASTER);
        }
        if (a.name.equals(shareUserName)) {
            return Result.of(SHARE_SELF);
        }
        Account target = findByLogin(shareUserName);
        if (target == null) {
            return Result.of(SHARE_USER_INVALID);
        }
        if (target == a) {
            return Result.of(SHARE_SELF);
        }
        if (d.shareEnabled == 0) {
            return Result.of(11);
        }
        if (d.sharees.contains(target.name)) {
            return Result.of(ALREADY_SHARED);
        }
        d.sharees.add(target.name);
        List<String> notify = new ArrayList<>();
        notify.add(target.name);
        return new Result(OK, d, notify);
    }

    /** Owner takes a share back from shareUserName. */
    public synchronized Result cancelShare(Account a, String uid, String shareUserName) {
        Device d = devices.get(uid);
        if (d == null || d.master == null) {
            return Result.of(UID_INVALID);
        }
        if (d.master != a) {
            return Result.of(NOT_MASTER);
        }
        Account target = findByLogin(shareUserName);
        if (target == null || !d.sharees.remove(target.name)) {
            return Result.of(SHARE_USER_INVALID);
        }
        d.isPush.remove(target.name);
        List<String> notify = new ArrayList<>();
        notify.add(target.name);
        return new Result(OK, d, notify);
    }

    /** A sharee drops a device shared with it; the owner is told. */
    public synchronized Result leaveShare(Account a, String uid) {
        Device d = devices.get(uid);
        if (d == null || d.master == null || !d.sharees.remove(a.name)) {
            return Result.of(UID_INVALID);
        }
        d.isPush.remove(a.name);
        List<String> notify = new ArrayList<>();
        notify.add(d.master.name);
        return new Result(OK, d, notify);
    }

    /** A device reset by hand: it is freed; owner and sharees are told. */
    public synchronized Result reset(String uid) {
        Device d = devices.get(uid);
        if (d == null || d.master == null) {
            return Result.of(UID_INVALID);
        }
        List<String> notify = new ArrayList<>();
        notify.add(d.master.name);
        notify.addAll(d.sharees);
        d.master = null;
        d.sharees.clear();
        d.isPush.clear();
        return new Result(OK, d, notify);
    }

    /** Names of all accounts that see the device. */
    public synchronized List<String> watchers(Device d) {
        List<String> names = new ArrayList<>();
        if (d.master != null) {
            names.add(d.master.name);
        }
        names.addAll(d.sharees);
        return names;
    }

    // ------------------------------------------------------------------ alarms

    public synchronized Alarm addAlarm(String uid, int type, String picPath, String message) {
        return addAlarm(uid, type, picPath, message, new Date());
    }

    /** An alarm the device reported at the given time. */
    public synchronized Alarm addAlarm(String uid, int type, String picPath, String message, Date at) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at);
        Alarm al = new Alarm(nextAlarmId++, uid, type, picPath, time, message);
        al.bucket = ossWriteBucket;
        al.endpoint = ossWriteEndpoint;
        alarms.add(al);
        return al;
    }

    /** Alarms of one device and type, newest first (by time), inside [start, end] when given. */
    public synchronized List<Alarm> alarmsOf(String uid, int type, String start, String end) {
        List<Alarm> list = new ArrayList<>();
        for (int i = alarms.size() - 1; i >= 0; i--) {
            Alarm al = alarms.get(i);
            if (al.uid.equals(uid) && al.type == type
                    && (isEmpty(start) || al.time.compareTo(start) >= 0)
                    && (isEmpty(end) || al.time.compareTo(end) <= 0)) {
                list.add(al);
            }
        }
        list.sort((x, y) -> y.time.compareTo(x.time));
        return list;
    }

    // ------------------------------------------------------------------ OSS

    public synchronized OssCredential issueOssCredential(Account a, String role, int seconds) {
        OssCredential c = new OssCredential("STS." + randomHex(16), randomHex(30), randomHex(64),
                role, a.name, System.currentTimeMillis() + seconds * 1000L);
        ossCredentials.put(c.accessKeyId, c);
        return c;
    }

    // ------------------------------------------------------------------ helpers

    public synchronized String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
