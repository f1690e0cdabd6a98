/*
 * Builds Retrofit service proxies for a server id, taking the base URL from ApiConfig.getHost.
 * Each client adds a form-encoded Content-Type header, request logging and an SSL setup from
 * SslHelper. getInstance caches one client per service interface and rebuilds it when a different
 * id is requested, while createService builds a new client on every call. ping sends one request
 * to a fixed public URL through a separate minimal client and returns the result as a boolean.
 */
package app.network.http;

import androidx.annotation.NonNull;

import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;

import app.net.account.ApiConfig;

import d.b0;
import d.d0;
import d.v;
import d.y;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient<T> {

    /**
     * Keyed by service interface class, so each interface holds at most one client at a time,
     * whatever id it was last built with.
     */
    private static Map<Class<?>, RetrofitClient> instances = new HashMap<>(3);

    private T service;

    /**
     * The id this client was built for, compared in getInstance to decide whether the cached
     * client can be reused.
     */
    private int id;

    private RetrofitClient(int id, Class<T> serviceClass) {
        this.id = id;

        // Every request passing through is rebuilt with a Content-Type of form-urlencoded data in
        // UTF-8 before the chain continues.
        v httpHeaderInterceptor = new v() {
            @Override
            public d0 intercept(@NonNull v.a_2 chain) throws IOException {
                b0.a_2 builder = chain.request().h();
                builder.a("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return chain.proceed(builder.b());
            }
        };

        // The SSL socket factory and trust manager both come from SslHelper, built with the
        // application context.
        SslHelper.SslConfig config = SslHelper.createSslConfig(BaseApplication.getContext());

        y.b_2 builder = new y.b_2();
        builder.e(5656L, TimeUnit.MILLISECONDS);
        builder.a(httpHeaderInterceptor);
        builder.a(new LoggingInterceptor());
        builder.q(config.socketFactory, config.trustManager);
        builder.o(true);
        y okHttpClient = builder.c();

        // The scalars converter is registered before Gson, so String bodies are handled by it and
        // other types reach Gson. Calls are adapted for RxJava. Retrofit rejects an empty base
        // URL, so an unknown id fails here.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConfig.getHost(id))
                .build();

        service = retrofit.create(serviceClass);
    }


    /**
     * Reuses the cached service only when it was built with the same id. Otherwise a new client
     * replaces the entry, so alternating ids for one interface rebuilds it on every call. The cast
     * is unchecked because the map holds raw types.
     */
    public static <T> T getInstance(int id, Class<T> clazz) {
        RetrofitClient ins = instances.get(clazz);
        if (ins == null || ins.id != id) {
            ins = new RetrofitClient<>(id, clazz);
            instances.put(clazz, ins);
        }
        return (T) ins.service;
    }

    // 每次新建实例，不使用缓存
    public static <T> T createService(int id, Class<T> clazz) {
        f_2.b("wx--RetrofitClient--getDefault-->"+ id);
        return new RetrofitClient<>(id, clazz).service;
    }

    /**
     * Client used only by ping, given the same 5656 millisecond value as the main client but none
     * of its interceptors or SSL setup.
     */
    private static y buildClient() {
        y.b_2 builder = new y.b_2();
        builder.e(5656L, TimeUnit.MILLISECONDS);
        return builder.c();
    }


    /**
     * Returns true only when the response check succeeds. A failed check or an IOException logs
     * the outcome and returns false.
     */
    public static boolean ping() {
        String result;
        b0.a_2 builder = new b0.a_2();
        builder.l("https://www.baidu.com/");
        b0 request = builder.b();

        try {
            y okHttpClient = buildClient();
            d0 response = okHttpClient.a(request).execute();
            response.close();
            if (response.u()) {
                result = "success";
                f_2.b("SocketService--ping--result = " + result);
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "IOException";
            f_2.b("SocketService--ping--result = " + e.toString());
        }

        f_2.b("SocketService--ping--result = " + result);
        return false;
    }

}
