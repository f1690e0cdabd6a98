/*
 * Describes one user notice message: a title, body text, jump link, picture path, message time,
 * message type and a control int. It extends BaseOssBean. The full constructor passes the bucket
 * name and end point to that base class through its setters, so both kinds of fields are filled in
 * one call.
 */
package com.cn.dq.ipc.bean;

public class UserMsgNoticeBean extends BaseOssBean {

    /**
     * Carried as given; nothing in this class checks or interprets the value.
     */
    private int control;
    private String notice_title;
    private String notice_content;
    private String jump_link;
    private String pic_path;
    private long message_time;
    private int message_type;

    public UserMsgNoticeBean() {
    }

    /**
     * Sets the seven fields of this class directly, then calls the base setters for bucket_name
     * and end_point, since those fields belong to BaseOssBean rather than to this class.
     */
    public UserMsgNoticeBean(int control, String notice_title, String notice_content, String jump_link, String pic_path, long message_time, int message_type, String bucket_name, String end_point) {
        this.control = control;
        this.notice_title = notice_title;
        this.notice_content = notice_content;
        this.jump_link = jump_link;
        this.pic_path = pic_path;
        this.message_time = message_time;
        this.message_type = message_type;
        super.setBucket_name(bucket_name);
        super.setEnd_point(end_point);
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public long getMessage_time() {
        return message_time;
    }

    public void setMessage_time(long message_time) {
        this.message_time = message_time;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    @Override
    public String toString() {
        // Produces a key:value text in braces for logging. message_time is wrapped in quotes
        // although it is a number, and the base-class bucket_name and end_point are not included.
        return "{" +
                "control:" + control +
                ", notice_title:'" + notice_title + '\'' +
                ", notice_content:'" + notice_content + '\'' +
                ", jump_link:'" + jump_link + '\'' +
                ", pic_path:'" + pic_path + '\'' +
                ", message_time:'" + message_time + '\'' +
                ", message_type:" + message_type +
                '}';
    }
}
