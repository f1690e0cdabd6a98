/*
 * Singleton facade over IrRetrofitClient.getDefault() for the IR endpoints. Each method forwards
 * its arguments, adds a fixed value of 1 where the call takes one, applies RxSchedulers.io_main()
 * and returns the resulting Observable<String>. The shared instance is the only state the class
 * holds.
 */
package com.cn.dq.ipc.ir;

import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.obvivia.OSSManager;

import rx.Observable;

public class IrApiHttp {
    private static IrApiHttp instance;

    /**
     * Double-checked lazy creation: the unlocked null test skips locking once the instance exists,
     * and the second test under the lock stops a thread that waited for the lock from creating
     * another instance.
     */
    public static IrApiHttp getInstance() {
        if (instance == null) {
            // The lock is the OSSManager class object, so this shares a monitor with any other
            // code that synchronizes on that class.
            synchronized (OSSManager.class) {
                if (instance == null) {
                    instance = new IrApiHttp();
                }
            }
        }

        return instance;
    }

    /**
     * The literal 1 goes in the third position, after UserName and loginToken, both here and in
     * the six methods that follow.
     */
    public Observable<String> getIrDevId(String UserName, String loginToken, String uid) {
        return IrRetrofitClient.getDefault().getIrDevId(UserName, loginToken, 1, uid).compose(RxSchedulers.io_main());
    }

    public Observable<String> getIrList(String UserName, String loginToken, String uid) {
        return IrRetrofitClient.getDefault().getIrList(UserName, loginToken, 1, uid).compose(RxSchedulers.io_main());
    }

    public Observable<String> cameraBindIr(String UserName, String loginToken, String jsonData) {
        return IrRetrofitClient.getDefault().cameraBindIr(UserName, loginToken, 1, jsonData).compose(RxSchedulers.io_main());
    }

    public Observable<String> cameraUnBindIr(String UserName, String loginToken, String jsonData) {
        return IrRetrofitClient.getDefault().cameraUnBindIr(UserName, loginToken, 1, jsonData).compose(RxSchedulers.io_main());
    }

    public Observable<String> getIrDetails(String UserName, String loginToken, String irId) {
        return IrRetrofitClient.getDefault().getIrDetails(UserName, loginToken, 1, irId).compose(RxSchedulers.io_main());
    }

    public Observable<String> checkIrExist(String UserName, String loginToken, int tId, String rmodel, String srcCode) {
        return IrRetrofitClient.getDefault()
                .checkIrExist(UserName, loginToken, 1, tId, rmodel, srcCode)
                .compose(RxSchedulers.io_main());
    }

    public Observable<String> insertIr(String UserName, String loginToken, String mapPath, String rs, String bucketName, String endPoint) {
        return IrRetrofitClient.getDefault()
                .insertIr(UserName, loginToken, 1, mapPath, rs, bucketName, endPoint)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Unlike the methods above, the two brand insert calls pass no user name or token, and irId is
     * forwarded as the first client argument.
     */
    public Observable<String> insertIrBrand(int irId, String zh_name, int common) {
        return IrRetrofitClient.getDefault().insertIrBrand(irId, zh_name, common).compose(RxSchedulers.io_main());
    }

    public Observable<String> insertIrBrandList(int bid, int v, int t, String be_rmodel,
                                                String rmodel, String rdesc, int order_no, int zip,
                                                String kn, String rid, String src, String kshort, int order) {
        return IrRetrofitClient.getDefault()
                .insertIrBrandList(bid, v, t, be_rmodel, rmodel, rdesc, order_no, zip, kn, rid, src, kshort, order)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Here and in getRemoteList the fixed 1 goes last, after the user name and token, with lang or
     * id placed first.
     */
    public Observable<String> getBrandList(String lang, String userName, String loginToken) {
        return IrRetrofitClient.getDefault().getBrandList(lang, userName, loginToken, 1).compose(RxSchedulers.io_main());
    }


    public Observable<String> getRemoteList(int id, String userName, String loginToken) {
        return IrRetrofitClient.getDefault().getRemoteList(id, userName, loginToken, 1).compose(RxSchedulers.io_main());
    }

}
