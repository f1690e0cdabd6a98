/*
 * Plain record of one order, with 25 fields that are each read and written through a matching
 * getter and setter. There is no constructor and there are no checks, so strings start null and
 * ints start at 0 until set. Nothing here works out one field from another: prices, times, periods
 * and counts are stored exactly as given.
 */
package com.callatro.module.ipc.bean;

/**
 * Fields are either String or int, with no nested objects, so an instance can be copied by copying
 * each field.
 */
public class CardFlowOrder {

    private String uid;
    private int card_type;
    private int pay_status;
    private int pay_model;
    private String pkg_name;
    private String trade_no;
    private int user_id;
    private int server_status;
    private String iccid;
    private String area;
    /**
     * is_deleted is an int, not a boolean. Any meaning given to its values is set outside this
     * class.
     */
    private int is_deleted;
    /**
     * end_time, created_at and start_time are 32-bit ints, so each holds at most 2,147,483,647.
     */
    private int end_time;
    private int created_at;
    private String order_no;
    /**
     * The accessors for pPeriod, cPeriod and pType capitalise the first letter after get, which
     * gives getPPeriod rather than getpPeriod. Code that finds properties by getter name sees that
     * spelling.
     */
    private int pPeriod;
    private int cPeriod;
    private int quota;
    private int count;
    private String productIdentifier;
    private int pType;
    private int start_time;
    private int app_system;
    /**
     * The price is kept as text next to a separate currency string. Nothing here parses it as a
     * number, so sums or comparisons need parsing first.
     */
    private String pay_price;
    private String currency;
    private String pkg_no;

    public String getUid() {
        return uid;
    }

    public int getCard_type() {
        return card_type;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPay_model() {
        return pay_model;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getServer_status() {
        return server_status;
    }

    public String getIccid() {
        return iccid;
    }

    public String getArea() {
        return area;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPPeriod() {
        return pPeriod;
    }

    public int getCPeriod() {
        return cPeriod;
    }

    public int getQuota() {
        return quota;
    }

    public int getCount() {
        return count;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public int getPType() {
        return pType;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getApp_system() {
        return app_system;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPkg_no() {
        return pkg_no;
    }

    /**
     * Each setter stores its argument as is, including null for strings, without copying or
     * trimming.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_model(int pay_model) {
        this.pay_model = pay_model;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setServer_status(int server_status) {
        this.server_status = server_status;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPPeriod(int pPeriod) {
        this.pPeriod = pPeriod;
    }

    public void setCPeriod(int cPeriod) {
        this.cPeriod = cPeriod;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setApp_system(int app_system) {
        this.app_system = app_system;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPkg_no(String pkg_no) {
        this.pkg_no = pkg_no;
    }
}
