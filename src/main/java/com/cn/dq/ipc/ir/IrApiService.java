package com.cn.dq.ipc.ir;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 说明：Ir接口请求
 */
public interface IrApiService {
    /**
     * Every path is a query-string constant from IRConstants, resolved against the client's base
     * URL and sent as a form POST. The server receives the field names, not the Java parameter
     * names: getIrDetails sends data as irId, and insertIrBrandList sends kshort as short.
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_DEV_ID)
    Observable<String> getIrDevId(@Field("UserName") String UserName,
                                  @Field("loginToken") String loginToken,
                                  @Field("type") int type,
                                  @Field("uid") String uid
    );

    /**
     * 说明：获取IR列表
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_QUERY)
    Observable<String> getIrList(@Field("UserName") String UserName,
                                 @Field("loginToken") String loginToken,
                                 @Field("type") int type,
                                 @Field("uid") String uid);

    /**
     * 说明：摄像头绑定IR
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_BIND)
    Observable<String> cameraBindIr(@Field("UserName") String UserName,
                                    @Field("loginToken") String loginToken,
                                    @Field("type") int type,
                                    @Field("data") String data);

    /**
     * 说明：摄像头解绑IR
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_UNBIND)
    Observable<String> cameraUnBindIr(@Field("UserName") String UserName,
                                      @Field("loginToken") String loginToken,
                                      @Field("type") int type,
                                      @Field("data") String data);


    /**
     * 说明：获取IR图库
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_QUERY_MAP)
    Observable<String> getIrDetails(@Field("UserName") String UserName,
                                    @Field("loginToken") String loginToken,
                                    @Field("type") int type,
                                    @Field("irId") String data);

    /**
     * 说明：匹配IR
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_SEARCH_MAP)
    Observable<String> checkIrExist(@Field("UserName") String UserName,
                                    @Field("loginToken") String loginToken,
                                    @Field("type") int type,
                                    @Field("tId") int tId,
                                    @Field("rmodel") String rmodel,
                                    @Field("srcCode") String srcCode
    );

    /**
     * 说明：插入ir遥控内容
     *
     * @param UserName   用户名
     * @param loginToken 用户token
     * @param type       用户类型
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_INSERT)
    Observable<String> insertIr(@Field("UserName") String UserName,
                                @Field("loginToken") String loginToken,
                                @Field("type") int type,
                                @Field("mapPath") String mapPath,
                                @Field("rs") String rs,
                                @Field("bucket_name") String bucket_name,
                                @Field("end_point") String end_point);


    /**
     * 说明：插入品牌
     *
     * @param bid     品牌id
     * @param common  是否常用
     * @param zh_name 品牌名称
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_INSERT_BRAND)
    Observable<String> insertIrBrand(@Field("bid") int bid,
                                     @Field("zh_name") String zh_name,
                                     @Field("common") int common);

    /**
     * 说明：插入品牌列表
     *
     * @param bid       品牌id
     * @param v         版本号
     * @param t         类型
     * @param be_rmodel 添加前的rmodel
     * @param rmodel    ir设备名称 一般格式是"集代+数字" 比如：ir100251008
     * @param rdesc     描述
     * @param order_no  品牌全局排序
     * @param zip       类型是否为zip 1表示是，0表示否
     * @param kn        绑定信息
     * @param rid       自定义升级文件generateCdbId
     * @param src       条码
     * @param kshort    命令集地址
     * @param order     品牌内排序
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_INSERT_BRAND_LIST)
    Observable<String> insertIrBrandList(@Field("bid") int bid,
                                         @Field("v") int v,
                                         @Field("t") int t,
                                         @Field("be_rmodel") String be_rmodel,//添加前的rmodel
                                         @Field("rmodel") String rmodel,
                                         @Field("rdesc") String rdesc,
                                         @Field("order_no") int order_no,
                                         @Field("zip") int zip,
                                         @Field("kn") String kn,
                                         @Field("rid") String rid,
                                         @Field("src") String src,
                                         @Field("short") String kshort,
                                         @Field("order") int order);

    /**
     * lang is sent ahead of the credential fields, unlike the other authenticated calls.
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_GET_BRAND_LIST)
    Observable<String> getBrandList(@Field("lang") String lang,
                                    @Field("UserName") String UserName,
                                    @Field("loginToken") String loginToken,
                                    @Field("type") int type
    );

    /**
     * bid selects the brand whose remotes are listed, with the same credential and type fields as
     * getBrandList.
     */
    @FormUrlEncoded
    @POST(IRConstants.IR_GET_REMOTE_LIST)
    Observable<String> getRemoteList(@Field("bid") int bid,
                                     @Field("UserName") String UserName,
                                     @Field("loginToken") String loginToken,
                                     @Field("type") int type
    );
}
