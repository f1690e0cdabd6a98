package com.callatro.module.ipc.ir;

import android.content.Context;

import androidx.annotation.NonNull;

import com.callatro.lib.common.base.BaseApplication;

import d.b0;
import d.d0;
import d.v;
import d.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.network.http.LoggingInterceptor;
import app.network.http.SslHelper;
import app.net.account.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;

    private Retrofit retrofit;
    private IrApi api;

    private RetrofitClient(int env) {
        v httpHeaderInterceptor = new v() {
            @Override
            public d0 intercept(@NonNull v.a_2 chain) throws IOException {
                b0.a_2 builder = chain.request().h();
                builder.a("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                builder.a("Content-Type", "application/json");
                return chain.proceed(builder.b());
            }
        };

        Context context = BaseApplication.getContext();
        SslHelper.SslConfig httpConfig = SslHelper.createSslConfig(context);
        y.b_2 okHttpClient = new y.b_2();
        okHttpClient.e(5656L, TimeUnit.MILLISECONDS);
        okHttpClient.a(httpHeaderInterceptor);
        okHttpClient.a(new LoggingInterceptor());
        okHttpClient.q(httpConfig.socketFactory, httpConfig.trustManager);

        y client = okHttpClient.c();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConfig.getHost(env))
                .build();
        api = retrofit.create(IrApi.class);
    }

    public static IrApi getApi() {
        if(instance == null){
            instance = new RetrofitClient(ApiConfig.envIndex);
        }
        return instance.api;
    }
}
