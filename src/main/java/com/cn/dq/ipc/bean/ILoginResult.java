/*
 * Holds a login response as a mutable bean. The single constructor fills every field of this class
 * except loginName, and it hands the bucket name and end point to BaseOssBean. The getters and
 * setters then read or replace one field each, with no checks or conversion. toString gives a
 * readable line built from this class's own fields.
 */
package com.cn.dq.ipc.bean;

/**
 * Description:     登录返回的结果
 */

public class ILoginResult extends BaseOssBean {
    /**
     * Response fields. Getters return whatever was set, including null for strings and 0 for ints
     * that were never filled.
     */
    private String state;
    private int type;
    private String desc;
    /**
     * These seven Strings share one declaration but are separate fields. Each one starts as null
     * until the constructor assigns it from its own parameter.
     */
    private String id, email, loginToken, avatarPath, level, mobile,nickname;
    /**
     * retry, timeout and way are plain ints with no range enforced. A 0 here is whatever the
     * caller passed to the constructor or a setter.
     */
    private int retry, timeout, way;
    /**
     * loginName is not a constructor parameter. It stays null until setLoginName is called.
     */
    private String loginName;

    /**
     * The underscore spelling carries through to the accessors, for example getAccess_token and
     * setExpires_in.
     */
    private String access_token;
    private String refresh_token;
    private String openid;
    private int expires_in;

    private String cp;
    private String password;
    /**
     * is_md5 is an int, not a boolean. This class stores whatever number it is given and never
     * reads it itself.
     */
    private int is_md5;

    /**
     * The argument order must match the parameter list exactly. Many neighbouring parameters share
     * a type, so swapped arguments still compile without error.
     */
    public ILoginResult(String state, int type, String desc, String id, String email, String loginToken, String avatarPath, String level, String mobile, String nickname, int retry, int timeout, int way, String access_token, String refresh_token, String openid, int expires_in, String cp, String bucketName, String endPoint,String password,int is_md5) {
        // Every field of this class except loginName is assigned from the argument in the same
        // position. state is argument 1, cp is argument 18, and bucketName and endPoint are
        // arguments 19 and 20.
        this.state = state;
        this.type = type;
        this.desc = desc;
        this.id = id;
        this.email = email;
        this.loginToken = loginToken;
        this.avatarPath = avatarPath;
        this.level = level;
        this.mobile = mobile;
        this.nickname = nickname;
        this.retry = retry;
        this.timeout = timeout;
        this.way = way;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.openid = openid;
        this.expires_in = expires_in;
        this.cp = cp;
        // password and is_md5 come after bucketName and endPoint in the parameter list, so they
        // take arguments 21 and 22 of the call.
        this.password=password;
        this.is_md5=is_md5;
        // bucketName and endPoint are not kept here. They go to the BaseOssBean setters and are
        // read back through the base class getters.
        super.setBucket_name(bucketName);
        super.setEnd_point(endPoint);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getCp() {
        return cp;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getId() {
        return id;
    }

    public int getIs_md5() {
        return is_md5;
    }

    public String getLevel() {
        return level;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * The password is returned exactly as it was stored. Nothing in this class looks at is_md5
     * when reading or writing it.
     */
    public String getPassword() { return password; }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getRetry() {
        return retry;
    }

    public String getState() {
        return state;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    public int getWay() {
        return way;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The value is stored as given. This class attaches no unit to expires_in and does no
     * arithmetic on it.
     */
    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_md5(int is_md5) {
        this.is_md5 = is_md5;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * No constructor takes loginName, so this setter is the only place the field gets a value.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) { this.password = password; }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * state is a String while type is an int. They are stored independently, and nothing here
     * links one to the other.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWay(int way) {
        this.way = way;
    }

    /**
     * A field that was never set shows as the text null, because string concatenation turns a null
     * reference into "null". For example, loginName appears as loginName='null' until setLoginName
     * is called.
     */
    @Override
    public String toString() {
        // The output includes every field of this class, but not the bucket name or end point held
        // by the base class.
        return "ILoginResult{" +
                "state='" + state + '\'' +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", avatarPath='" + avatarPath + '\'' +
                ", level='" + level + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", loginName='" + loginName + '\'' +
                ", retry=" + retry +
                ", timeout=" + timeout +
                ", way=" + way +
                ", access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", expires_in=" + expires_in +
                ", cp='" + cp + '\'' +
                ", password='" + password + '\'' +
                ", is_md5=" + is_md5 +
                '}';
    }
}
