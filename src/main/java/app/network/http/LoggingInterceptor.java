package app.network.http;

import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;

import app.rx.RxBus;

import d.b0;
import d.c0;
import d.d0;
import d.e0;
import d.v;
import d.w;

import e.c_2;
import e.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor implements v {

    /**
     * 默认被解码的格式
     */
    private final Charset charset = Charset.forName("UTF-8");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    @Override
    public d0 intercept(v.a_2 chain) throws IOException {

        //1.请求的转换
        b0 request = chain.request();
        String requestBody = null;
        c0 body = request.a();
        if (body != null) {
            c_2 buffer = new c_2();
            body.writeTo(buffer);
            Charset charset = this.charset;
            w contentType = body.contentType();
            if (contentType != null)
                charset = contentType.b(charset);
            requestBody = buffer.C(charset);
        }
        f_2.f("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.g(), request.i(), request.e(), requestBody);

        //2.响应的处理
        long t1 = System.nanoTime();
        d0 response = chain.proceed(request);
        long t2 = System.nanoTime();
        long duration =  TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        e0 responseBody = response.d();
        e_2 source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        c_2 buffer = source.b();
        Charset charset = this.charset;
        w contentType = responseBody.contentType();
        if (contentType != null){
            try {
                charset = contentType.b(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        String bodyRes = buffer.clone().C(charset);

        if (request.i().toString().contains("lockHistoryByGet")) {//蓝牙锁导出记录
            RxBus.getInstance().post("event_export_ble_unlock_records", buffer);
        }
        if (request.i().toString().contains("shareHistory")) {//电子钥匙导出开锁记录
            RxBus.getInstance().post("event_export_ele_key_unlock_records", buffer);
        }

        // 3.http状态码
        int statusCode = response.k();
        f_2.f("收到响应 %s%s %sms\n请求url：%s\n响应headers: %s\n响应body：%s",
                response.k(),response.w(), duration,
                response.G().i(), response.r(), bodyRes);
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_HTTP_STATUS_CODE", statusCode);

        // 4.记录服务器的时间，解析失败时记为0
        String date = response.m("Date");
        try {
            Date date1 = dateFormat.parse(date);
            BaseApplication.getInstance().setLastTimestamp(date1.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.getInstance().setLastTimestamp(0);
        }
        return response;
    }

}
