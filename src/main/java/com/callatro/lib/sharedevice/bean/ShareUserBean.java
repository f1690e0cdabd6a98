package com.callatro.lib.sharedevice.bean;

import com.cn.dq.ipc.bean.BaseOssBean;

/**
 * One user a device is shared with, as MultiDeviceShareActivity parses it with fastjson from the
 * items of the share list's "data" array (hence the setters). way 3 is a QQ user and 4 a WeChat
 * user, both shown by nickname; bucket_name and end_point locate an OSS avatar.
 */
public class ShareUserBean extends BaseOssBean {
    private int way;
    private String nickname;
    private String userName;
    private String avatarPath;

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
