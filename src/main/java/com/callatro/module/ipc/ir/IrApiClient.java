/*
 * Gives callers one entry point to the IrApi endpoints. Each public method forwards its arguments
 * unchanged to the matching method on RetrofitClient.getApi(), supplies ApiConfig.envFlag as the
 * type field, and passes RxTransformers.computationToMain() to b on the result before returning
 * it. Callers reach it through getInstance, which creates one shared object lazily. The object
 * keeps no per-call state, so calls may come in any order.
 */
package com.callatro.module.ipc.ir;

import g.d_2;
import app.net.account.ApiConfig;
import oss.client.OssManager;
import app.rx.RxTransformers;

public class IrApiClient {

    /**
     * Lazily created shared object; written only inside getInstance.
     */
    private static IrApiClient instance;

    /**
     * Tests instance both before and after taking the lock on OssManager.class, so once it is set,
     * later calls return it without locking.
     */
    public static IrApiClient getInstance() {
        if (instance == null) {
            synchronized (OssManager.class) {
                if (instance == null) {
                    instance = new IrApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * jsonPara is sent unchanged as the data field, with no serialization or validation here.
     */
    public d_2<String> submitData(String userName, String loginToken, String jsonPara){
        return RetrofitClient.getApi().submitData(userName, loginToken,
                ApiConfig.envFlag, jsonPara)
                .b(RxTransformers.computationToMain());
    }

    public d_2<String> unbindIr(String userName, String loginToken, String jsonPara){
        return RetrofitClient.getApi().unbindIr(userName, loginToken,
                ApiConfig.envFlag, jsonPara)
                .b(RxTransformers.computationToMain());
    }

    public d_2<String> searchIr(String userName, String loginToken,
                                int tId, String rmodel, String srcCode){
        return RetrofitClient.getApi().searchIr(userName, loginToken,
                ApiConfig.envFlag, tId, rmodel, srcCode)
                .b(RxTransformers.computationToMain());
    }

    /**
     * The local argument fills the lang form field.
     */
    public d_2<String> getBrandList(String local, String userName, String loginToken){
        return RetrofitClient.getApi().getIrBrandList(local, userName, loginToken,
                ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    public d_2<String> queryIrMap(String userName, String loginToken, String irId){
        return RetrofitClient.getApi().queryIrMap(userName, loginToken,
                ApiConfig.envFlag, irId)
                .b(RxTransformers.computationToMain());
    }

    public d_2<String> queryIrByUid(String UserName, String loginToken, String uid){
        return RetrofitClient.getApi().queryIrByUid(UserName, loginToken, ApiConfig.envFlag,
                uid)
                .b(RxTransformers.computationToMain());
    }

    public d_2<String> queryIr(String UserName, String loginToken, String uid) {
        return RetrofitClient.getApi().queryIr(UserName, loginToken, ApiConfig.envFlag,
                uid)
                .b(RxTransformers.computationToMain());
    }

    /**
     * bid is passed first to match the field order IrApi declares.
     */
    public d_2<String> getRemoteList(int bid, String UserName, String loginToken) {
        return RetrofitClient.getApi().getIrRemoteList(bid, UserName, loginToken,
                ApiConfig.envFlag)
                .b(RxTransformers.computationToMain());
    }

    /**
     * All four storage arguments are forwarded as given; none is checked for null here.
     */
    public d_2<String> insertIr(String userName, String loginToken,
                                String mapPath, String rs,
                                String bucket_name, String end_point) {

        return RetrofitClient.getApi().insertIr(userName, loginToken, ApiConfig.envFlag,
                mapPath, rs, bucket_name, end_point)
                .b(RxTransformers.computationToMain());
    }
}
