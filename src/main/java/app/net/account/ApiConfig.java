/*
 * Maps numeric server ids to base URL strings and adjusts URL schemes by Android version. Id 1
 * builds its URL from a stored preference, ids 2 to 5 map to fixed strings, and any other id
 * returns an empty string.
 */
package app.net.account;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.camera.wakeup.PreferenceUtil;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;

public class ApiConfig {

    public static int envFlag;
    public static int envIndex = -1;

    // 按id返回服务器地址，未知id返回空串
    public static String getHost(int id) {
        String url = "";
        f_2.b("wx--ApiConfig--getHost-1->" + id);
        switch (id) {
            case 2:
                url = "https://web.vendor-cloud.example/";
                break;

            case 3:
                url = "http://img.vendor-cloud.example/";
                break;

            case 4:
                url = "http://test.vendor-cloud.example/";
                break;

            case 1:
                // The stored "local_ip_address" value defaults to empty, which sends id 1 to the
                // fixed fallback URL below.
                String ip = PreferenceUtil.getStringOr(BaseApplication.getContext(), "local_ip_address", "");
                if (!TextUtils.isEmpty(ip)) {
                    if (ip.contains(".com")) {
                        url = "http://" + ip;
                    } else {
                        url = "http://" + ip + ":8888/webApi/";
                    }
                } else {
                    url = "http://10.168.1.216:8888/webApi/";
                }
                break;

            case 5:
                url = "https://api.weixin.qq.com/sns/oauth2/";
                break;

            default:
                break;
        }
        return url;
    }

    public static String withDefaultAppName(String appName) {
        // Null or empty names fall back to the fixed default name.
        return TextUtils.isEmpty(appName) ? "sampleapp" : appName;
    }

    /**
     * 兼容http和https的统一替换
     */
    public static String normalizeScheme(@Nullable String host) {
        // Null or empty input is replaced by a fixed default host before the scheme is handled.
        if (TextUtils.isEmpty(host)) {
            host = "http://oss-cn-hongkong.aliyuncs.com";
        }

        if (host.startsWith("https:") || host.startsWith("http:")) {
            // On API 28 (P) and later, every "http:" anywhere in the string becomes "https:".
            // Earlier versions turn every "https:" into "http:".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return host.replaceAll("http:", "https:");
            } else {
                return host.replaceAll("https:", "http:");
            }
        } else {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "https://" : "http://").concat(host);
        }
    }
}
