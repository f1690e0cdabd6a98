/*
 * Checks the help page's round trip over the JS bridge without a script engine. The test fires
 * onPageFinished and reads the bridge message the app evaluated in the web view. It answers
 * through the native interface with the video list embedded in the page's own HTML. Then it reads
 * the app's next message and downloads each video from the URL it carries. bridgeCall parses only
 * the most recently evaluated script, so every read reflects the latest message the app sent.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.user.HelpWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/**
 * The help page the app ships, shown in a web view that talks to the app over the JS bridge. The
 * test plays the web engine (no script runs here): it finishes the page load and answers the
 * app's bridge call the way the page's handler does, from the page's own video list.
 */
public class HelpWebTest extends MeCase {
    /**
     * Captures the JSON argument of the native-to-page dispatch call; the greedy .* spans from the
     * first '{' to the last '}' that comes before ');'.
     */
    private static final Pattern BRIDGE_CALL = Pattern.compile("_handleMessageFromNative\\((\\{.*\\})\\);");

    @Test
    public void helpPageGetsItsVideosThroughTheBridge() throws Exception {
        String bucket = server.state().ossWriteBucket;
        byte[] install = "install video".getBytes(StandardCharsets.UTF_8);
        byte[] use = "use video".getBytes(StandardCharsets.UTF_8);
        // Both videos go into the write bucket, and the URLs in the app's answer must serve
        // exactly these bytes.
        server.oss().put(bucket, "help/video/install.mp4", install, "video/mp4");
        server.oss().put(bucket, "help/video/use.mp4", use, "video/mp4");

        Activity help = open(R.id.help_and_description);
        assertEquals(HelpWebActivity.class, help.getClass());
        WebView web = Steps.find(help.findViewById(R.id.container_framelayout), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/index.html", url);
        String page = read(help.getAssets().open("help/index.html"));

        // the page has loaded: the app asks it for its videos, telling it the language
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        JSONObject ask = bridgeCall(web);
        assertEquals("getClientLanguage", ask.getString("handlerName"));
        assertEquals("en", ask.getString("data"));
        // The page's video list is the JSON inside the element with id 'videos'; the test adds the
        // language the app sent and replies under the callbackId, as the page handler would.
        JSONObject videos = JSONObject.parseObject(between(page, "id=\"videos\">", "</script>"));
        videos.put("country", ask.getString("data"));
        bridge(web).onReply(ask.getString("callbackId"), videos.toJSONString());

        // the app answers with where each video can be downloaded
        assertTrue(Steps.waitFor(() -> "getVideoSrcSources".equals(bridgeCall(web).getString("handlerName")), 5000));
        JSONObject sources = JSONObject.parseObject(bridgeCall(web).getString("data"));
        assertEquals("en", sources.getString("country"));
        assertArrayEquals(install, download(sources.getString("install")));
        assertArrayEquals(use, download(sources.getString("use")));
    }

    private static JSONObject bridgeCall(WebView web) {
        // A null result, when nothing has been evaluated yet, is treated as empty text so the
        // matcher still works.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        Matcher m = BRIDGE_CALL.matcher(js == null ? "" : js);
        // No match gives an empty JSONObject, whose getString returns null, so the wait above
        // stays false instead of throwing.
        return m.find() ? JSONObject.parseObject(m.group(1)) : new JSONObject();
    }

    private static com.github.lzyzsd.jsbridge.BridgeWebView.NativeSide bridge(WebView web) {
        // The app's native side is registered under the name JsBridgeNative, and the cast gives
        // access to onReply.
        return (com.github.lzyzsd.jsbridge.BridgeWebView.NativeSide) shadowOf(web).getJavascriptInterface("JsBridgeNative");
    }

    private static byte[] download(String base64Url) throws Exception {
        // Each source value is a Base64-encoded URL; it is decoded as UTF-8 and trimmed of
        // surrounding whitespace before it is requested.
        String url = new String(Base64.decode(base64Url, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
        // A plain OkHttp client fetches the URL, try-with-resources closes the response, and any
        // status other than 200 fails the test.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String between(String s, String from, String to) {
        // For example, with s = 'a<x>b</y>', from '<x>' and to '</y>', a is 1 + 3 = 4 and the
        // result is 'b', the text between the markers, trimmed.
        int a = s.indexOf(from) + from.length();
        return s.substring(a, s.indexOf(to, a)).trim();
    }
}
