/*
 * Plain record of one scheme, with twelve fields that each have a getter and a setter, and a
 * toString that prints all of them. Prices are kept as strings in two fields. Nothing here
 * validates values or links them to each other.
 */
package com.callatro.module.ipc.bean;

/**
 * There is no constructor, so schemeId, quota, count and the type and period ints start at 0 and
 * the strings start null.
 */
public class CardFlowScheme {

    private int schemeId;
    private int bType;
    private int cPeriod;
    private String name;
    private int pPeriod;
    private int pType;
    /**
     * orig_price and pre_price stay strings, so comparing them as text can give results that
     * differ from comparing them as numbers.
     */
    private String orig_price;
    private String pre_price;
    private int quota;
    private String pkgNo;
    private int count;
    private String productIdentifier;

    /**
     * Like the order record, bType, cPeriod, pPeriod and pType use accessors such as getBType,
     * with the letter after get in capitals.
     */
    public int getBType() {
        return bType;
    }

    public int getCPeriod() {
        return cPeriod;
    }

    public String getName() {
        return name;
    }

    public int getPPeriod() {
        return pPeriod;
    }

    public int getPType() {
        return pType;
    }

    public String getOrig_price() {
        return orig_price;
    }

    public String getPre_price() {
        return pre_price;
    }

    public int getQuota() {
        return quota;
    }

    public String getPkgNo() {
        return pkgNo;
    }

    public int getCount() {
        return count;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public int getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public void setBType(int bType) {
        this.bType = bType;
    }

    public void setCPeriod(int cPeriod) {
        this.cPeriod = cPeriod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPPeriod(int pPeriod) {
        this.pPeriod = pPeriod;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public void setOrig_price(String orig_price) {
        this.orig_price = orig_price;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setPkgNo(String pkgNo) {
        this.pkgNo = pkgNo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. For example,
        // name "A" with quota 5 appears as name='A', quota=5. A null string prints as 'null'
        // inside the quotes.
        return "CardFlowScheme{" +
                "schemeId=" + schemeId +
                ", bType=" + bType +
                ", cPeriod=" + cPeriod +
                ", name='" + name + '\'' +
                ", pPeriod=" + pPeriod +
                ", pType=" + pType +
                ", orig_price='" + orig_price + '\'' +
                ", pre_price='" + pre_price + '\'' +
                ", quota=" + quota +
                ", pkgNo='" + pkgNo + '\'' +
                ", count=" + count +
                ", productIdentifier='" + productIdentifier + '\'' +
                '}';
    }
}
