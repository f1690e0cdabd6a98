package com.callatro.lib.common.bean.lock;

/**
 * One administrator transfer of a BLE lock, as listed by the server and parsed with fastjson
 * (BleAdministratorTransferActivity); shown by AdminTransferAdapter. user_id is the account that
 * hands the lock over, share_id the one that receives it; status 0 is pending, 1 to 3 index
 * R.array.user_transfer_state.
 */
public class AdminTransferInfo {
    private int id;
    private String user_id;
    private String share_id;
    private String share_name;
    private String share_user_name;
    private String lock_name;
    private String mac;
    private String ctime;
    private int status;

    public AdminTransferInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getShare_user_name() {
        return share_user_name;
    }

    public void setShare_user_name(String share_user_name) {
        this.share_user_name = share_user_name;
    }

    public String getLock_name() {
        return lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Unix seconds, as a decimal string.
     */
    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
