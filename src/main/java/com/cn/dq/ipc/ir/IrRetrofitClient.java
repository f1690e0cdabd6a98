/*
 * Builds one Retrofit-backed IrApiService and hands it out through a static field. The constructor
 * assembles an OkHttp client with a header interceptor, a logging interceptor and the SSL socket
 * factory and trust manager from HttpsCertificate. It then points Retrofit at AppConfig.getHost
 * for the given environment. getDefault creates the instance on its first call from
 * ApiHttp.HOST_TYPE and returns the same api afterwards, so the host is fixed by whatever
 * HOST_TYPE holds at that first call.
 */
package com.cn.dq.ipc.ir;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.http.HttpsCertificate;
import com.cn.dq.ipc.http.LoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client of the IR requests, on the same host as ApiHttp.
 */
public class IrRetrofitClient {

    /**
     * Set on the first getDefault call and never replaced afterwards.
     */
    private static IrRetrofitClient instance;

    private Retrofit retrofit;
    private IrApiService api;

    private IrRetrofitClient(int env) {
        // Rebuilds each outgoing request with extra headers before passing it on down the chain.
        Interceptor httpHeaderInterceptor = new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                builder.addHeader("Content-Type", "application/json");
                return chain.proceed(builder.build());
            }
        };

        Context context = BaseApplicationLike.context();
        HttpsCertificate.SSLParams httpConfig = HttpsCertificate.getSocketFactory(context);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Only the connect timeout is set here, to 5656 ms; read and write timeouts stay at
        // OkHttp's defaults.
        okHttpClient.connectTimeout(5656L, TimeUnit.MILLISECONDS);
        okHttpClient.addInterceptor(httpHeaderInterceptor);
        okHttpClient.addInterceptor(new LoggingInterceptor());
        okHttpClient.sslSocketFactory(httpConfig.sSLSocketFactory, httpConfig.trustManager);

        OkHttpClient client = okHttpClient.build();

        // Retrofit asks converter factories in the order added, so String bodies go through the
        // scalars converter and other types fall through to Gson.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConfig.getHost(env))
                .build();
        api = retrofit.create(IrApiService.class);
    }

    public static IrApiService getDefault() {
        if(instance == null){
            instance = new IrRetrofitClient(ApiHttp.HOST_TYPE);
        }
        // Every caller shares this one api object.
        return instance.api;
    }
}
