/*
 * Declares the Retrofit endpoints for infrared remote operations as form-encoded POST calls, each
 * declared to return d_2<String>. Every method sends UserName, loginToken and an int type field,
 * which IrApiClient fills from ApiConfig.envFlag, plus fields specific to that call. Most paths
 * choose the action through the a= query parameter on the shared m=ir module path.
 */
package com.callatro.module.ipc.ir;

import g.d_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IrApi {

    /**
     * The data field carries json exactly as the caller built it; nothing here serializes or
     * checks it.
     */
    @FormUrlEncoded
    @POST("")
    d_2<String> submitData(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                           @Field("type") int type, @Field("data") String json);

    @FormUrlEncoded
    @POST("?m=ir&a=unbind")
    d_2<String> unbindIr(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                  @Field("type") int type, @Field("data") String json);

    /**
     * Besides the shared fields, search sends tId as an int and rmodel and srcCode as strings, all
     * forwarded unchanged from IrApiClient.searchIr.
     */
    @FormUrlEncoded
    @POST("?m=ir&a=search")
    d_2<String> searchIr(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                         @Field("type") int type,
                          @Field("tId") int tId,
                          @Field("rmodel") String rmodel,
                          @Field("srcCode") String srcCode);

    /**
     * lang comes first here, unlike the other calls; IrApiClient.getBrandList fills it from its
     * local argument.
     */
    @FormUrlEncoded
    @POST("?m=ir&a=get_ir_brand_list")
    d_2<String> getIrBrandList(@Field("lang") String lang,
                               @Field("UserName") String UserName,
                               @Field("loginToken") String loginToken, @Field("type") int type);

    @FormUrlEncoded
    @POST("?m=ir&a=queryIrMap")
    d_2<String> queryIrMap(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                           @Field("type") int type, @Field("irId") String irId);

    @FormUrlEncoded
    @POST("")
    d_2<String> queryIrByUid(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                             @Field("type") int type, @Field("uid") String uid);


    /**
     * queryIr takes the same four fields as queryIrByUid and differs only in its POST path.
     */
    @FormUrlEncoded
    @POST("?m=ir&a=query")
    d_2<String> queryIr(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                        @Field("type") int type, @Field("uid") String uid);

    /**
     * bid is the first field, and IrApiClient.getRemoteList passes its arguments in this same
     * order.
     */
    @FormUrlEncoded
    @POST("?m=ir&a=get_ir_remote_list")
    d_2<String> getIrRemoteList(@Field("bid") int bid, @Field("UserName") String UserName, @Field("loginToken") String loginToken,
                                @Field("type") int type);

    /**
     * The four storage fields are sent as given; IrApiClient.insertIr passes them straight
     * through.
     */
    @FormUrlEncoded
    @POST("?m=ir&a=insert")
    d_2<String> insertIr(@Field("UserName") String UserName, @Field("loginToken") String loginToken,
                         @Field("type") int type, @Field("mapPath") String mapPath,
                         @Field("rs") String rs,
                         @Field("bucket_name") String bucket_name,
                         @Field("end_point") String end_point);
}
