/*
 * Request bodies are copied into a separate buffer before the call proceeds. The response body is
 * fully buffered and then read from a clone, so later code can still read it. Decoding uses the
 * charset from each body's content type, falling back to UTF-8.
 */
package com.cn.dq.ipc.http;

import com.orhanobut.logger.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

/**
 * Logs each request and its response (status, time taken, headers and body) through Logger.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * 默认被解码的格式
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        //1.请求的转换
        Request request = chain.request();
        String requestBody = null;
        RequestBody body = request.body();
        if (body != null) {
            // Writing the body into its own Buffer gives a readable copy for the log line.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = this.charset;
            MediaType contentType = body.contentType();
            if (contentType != null)
                charset = contentType.charset(charset);
            requestBody = buffer.readString(charset);
        }
        Logger.i("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.method(), request.url(), request.headers(), requestBody);

        //2.响应的处理
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        long duration =  TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = this.charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null){
            try {
                charset = contentType.charset(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading from a clone leaves the buffered bytes in place, so whatever reads the response
        // body later still gets the full content.
        String bodyRes = buffer.clone().readString(charset);

        // 3.http状态码
        Logger.i("收到响应 %s%s %sms\n请求url：%s\n响应headers: %s\n响应body：%s",
                response.code(),response.message(), duration,
                response.request().url(), response.headers(), bodyRes);
        // The same response object is returned, and its source already holds the fully buffered
        // body.
        return response;
    }

}
