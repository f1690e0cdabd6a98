/*
 * Pay-method flags read by CloudStoragePayClient.payOrder, plus region codes and currency symbols.
 */
package com.cn.dq.ipc.alipay;

public class PayConfig {
    //支付选择方式
    public static final int FLAG_ALI_PAY = 1;
    public static final int FLAG_WX_PAY = 2;
    public static final int FLAG_STRIPE_PAY = 3;

    //地区
    public static final String AREA_CN = "cn";
    public static final String AREA_EN = "en";
    //货币单位￥
    public static final String UNIT_CNY = "￥";
    public static final String UNIT_USD = "$";
}
