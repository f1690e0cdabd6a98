/*
 * Wraps a sharing response: a state string, a numeric type, a description and a list of users.
 * Each User holds identity and display fields, plus a bucket name and endpoint stored through its
 * BaseOssBean parent. The getters for user name and nickname return an empty string instead of
 * null, so callers can display them directly.
 */
package com.cn.dq.ipc.bean;

import android.text.TextUtils;

import java.util.List;

public class IShare {
    private String state;
    private int type;
    private String desc;
    private List<User> data;

    /**
     * Stores the list reference as given; it is not copied and null is not replaced, so getData
     * can return null.
     */
    public IShare(String state, int type, String desc, List<User> data) {
        this.state = state;
        this.type = type;
        this.desc = desc;
        this.data = data;
    }

    public List<User> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setData(List<User> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ICamera{" +
                "state='" + state + '\'' +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so a User can only be created through an IShare instance
     * (outer.new User(...)), and each User keeps a reference to that outer object.
     */
    public class User extends BaseOssBean{

        private String uid;
        private String name;
        private String avatarPath;
        private String userName;
        private String nickname;
        private String way;

        public User(String uid, String name, String avatarPath, String userName, String nickname, String way, String bucketName, String endPoint) {
            this.uid = uid;
            this.name = name;
            this.avatarPath = avatarPath;
            this.userName = userName;
            this.nickname = nickname;
            this.way = way;
            // Bucket name and endpoint go through the parent's setters rather than into fields of
            // this class.
            super.setBucket_name(bucketName);
            super.setEnd_point(endPoint);
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so either case
            // yields "". Other getters such as getName or getUid may still return null.
            return TextUtils.isEmpty(nickname) ? "" : nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return TextUtils.isEmpty(userName) ? "" : userName;
        }

        public String getWay() {
            return way;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWay(String way) {
            this.way = way;
        }

        @Override
        public String toString() {
            return "User{" +
                    "uid='" + uid + '\'' +
                    ", name='" + name + '\'' +
                    ", avatarPath='" + avatarPath + '\'' +
                    ", userName='" + userName + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", way='" + way + '\'' +
                    ", bucketName=" + getBucket_name() +
                    ", endpoint=" + getEnd_point() +
                    '}';
        }
    }
}
