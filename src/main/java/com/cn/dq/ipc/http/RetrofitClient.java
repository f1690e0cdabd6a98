/*
 * Builds one Retrofit ApiService per host type and caches it in a static SparseArray, so later
 * calls for the same type reuse it. Each service runs on an OkHttp client that adds a
 * form-urlencoded Content-Type header, logs traffic, uses the SSL settings from HttpsCertificate
 * and times out connects after 5656 ms. Two more factory methods build other clients. The Glide
 * client reuses only the SSL setup. The ping client reuses only the connect timeout and is used
 * for a blocking reachability check.
 */
package com.cn.dq.ipc.http;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.cn.dq.ipc.api.ApiService;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    /**
     * Connect timeout in milliseconds, shared by the API clients and the ping client.
     */
    private static final int CONNECT_TIME_OUT = 5656;

    private Retrofit retrofit;
    private ApiService mService;
    /**
     * Each constructor call overwrites this, so it holds the client of the host type built most
     * recently.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Keyed by host type; the initial capacity of 3 only presizes the array, which grows if more
     * types are used.
     */
    private static SparseArray<RetrofitClient> sRetrofitManager = new SparseArray<>(3);
    private RetrofitClient(int hostType) {
        // addHeader appends, so a request that already carries a Content-Type ends up with two
        // values.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(@ParametersAreNonnullByDefault @NonNull Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                        .build();
                return chain.proceed(request);
            }
        };
        HttpsCertificate.SSLParams sslParams = HttpsCertificate.getSocketFactory(BaseApplicationLike.context());
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(new LoggingInterceptor())
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .retryOnConnectionFailure(true)
                .build();
        // Scalars is registered before Gson because Retrofit uses the first factory that accepts a
        // type, and Gson accepts any type, so String bodies would otherwise go to Gson.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConfig.getHost(hostType))
                .build();
        mService = retrofit.create(ApiService.class);
    }

    /**
     * Calling this twice with the same hostType constructs the client once; the second call
     * returns the cached service.
     */
    public static ApiService getDefault(int hostType){
        RetrofitClient retrofitManager = sRetrofitManager.get(hostType);
        if(retrofitManager == null){
            retrofitManager = new RetrofitClient(hostType);
            sRetrofitManager.put(hostType,retrofitManager);
        }
        return retrofitManager.mService;
    }


    //供Glide Module使用 okhttp 需要验证证书 所以这里需要重新构建okhttp
    public static OkHttpClient getGlideOkHttpClient() {
        HttpsCertificate.SSLParams sslParams = HttpsCertificate.getSocketFactory(BaseApplicationLike.context());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // When no socket factory is available, the Glide client keeps OkHttp's default TLS setup.
        if (sslParams.sSLSocketFactory != null) {
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        return builder.build();
    }

    private static OkHttpClient getPingOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 测试网络使用是打开
     */
    public static boolean isCouldPingServer() {
        // The request is a blocking call, so it must not run on Android's main thread. Only a 2xx
        // response returns true; a non-2xx response or an IOException returns false.
        Request request = new Request.Builder()
                .url("https://www.baidu.com/")
                .build();
        Call call = getPingOkHttpClient().newCall(request);
        String result;
        try {
            Response execute = call.execute();
            // Closing the response releases the connection; isSuccessful reads only the status
            // code, so checking it after close still works.
            execute.close();
            if (execute.isSuccessful()) {
                result = "success";
                Logger.d("SocketService--ping--result = " + result);
                return true;
            } else {
                result = "failed";
            }

        } catch (IOException e) {
            e.printStackTrace();
            result = "IOException";
            Logger.d("SocketService--ping--result = " + e.toString());

        }
        // Reached on a non-2xx response or an IOException; after an IOException this logs a second
        // line that just says "IOException".
        Logger.d("SocketService--ping--result = " + result);
        return false;
    }
}
