/*
 * Time-zone UI hooks: toasts from resource ids, optionally with an image resource, plus showing
 * and hiding a loading state and opening timeout handling.
 */
package com.cn.dq.ipc.interf;

public interface ITimeZoneInter {

    void showTimeZoneToast(int res);

    void showTimeZoneToastWithImg(int res, int imgRes);

    void showTimeZoneLoad();

    void hideTimeZoneLoad();

    void openTimeZoneTimeOutHandle();
}
